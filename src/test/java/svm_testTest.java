/*
 * Runs svm_test's main with System.out captured and the model path passed in the model_file_name
 * system property, then checks the printed parameters, the saved model text and the final
 * prediction. run restores System.out and clears the property in a finally block, so a failing run
 * leaves neither behind for later tests.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class svm_testTest
{
    static String run(String model_file_name) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before it is read back.
        System.setOut(new PrintStream(buffer, true));
        System.setProperty("model_file_name", model_file_name);
        try { svm_test.main(new String[0]); }
        finally { System.setOut(out); System.clearProperty("model_file_name"); }
        // Dropping carriage returns lets the expected newline-joined strings match where the line
        // separator is \r\n.
        return buffer.toString().replace("\r", "");
    }

    //! the XOR run prints the parameters, saves the model where the setting says and predicts (1,3) as 0
    @Test
    public void xor_run_saves_and_predicts() throws Exception
    {
        File file = File.createTempFile("svm_test", ".model");
        file.deleteOnExit();
        String printed = run(file.getPath());
        assertTrue(printed, printed.contains("svm type: C_SVC\n\t kernel type: RBF\n\t    features: CHAR_SEQUENCE\n\t           C: 10.0\n\t       gamma: 0.0\n"));
        assertTrue(printed, printed.endsWith("\t  End: SVM parameters\n0.0\nFinished...\n"));
        String model = new String(Files.readAllBytes(file.toPath()));
        assertTrue(model, model.contains("gamma 0.5\n") && model.contains("total_sv 4\n"));

        // a failed save is printed, and prediction still runs
        printed = run(new File(file.getPath()+".missing", "x.model").getPath());
        // The .missing parent directory is never created, so the save fails and its
        // FileNotFoundException must appear in the output.
        assertTrue(printed, printed.contains("Exception: java.io.FileNotFoundException"));
        assertTrue(printed, printed.endsWith("0.0\nFinished...\n"));
    }

    //! print names the svm types past NU_SVR too
    @Test
    public void print_names_svm_types_5_to_7()
    {
        libsvm.svm_parameter param = new libsvm.svm_parameter();
        param.setDefaults();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try { param.svm_type = libsvm.svm_parameter.R2q; param.print(); }
        finally { System.setOut(out); }
        assertTrue(buffer.toString(), buffer.toString().contains("svm type: R2q"));
    }
}
