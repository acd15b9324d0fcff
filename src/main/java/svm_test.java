import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

/**
 * Test LIBSVM local 
 *
 */
public class svm_test
{

    // --------------------------------------------------------------------------------------
    public static void main(String argv[]) throws IOException
    {
        svm_test t = new svm_test();
        t.test();
    }

    public void test()
    {
        // our data set -- x->y relation is samples[i]->labels[i]
        List labels= new ArrayList();
        
        // Labels pair with the rows of samples by position. The four points form XOR (equal bits
        // give 0), which no straight line separates, so the RBF kernel is used.
        labels.add(0.0); // 00->0
        labels.add(1.0); // 01->1
        labels.add(1.0); // 10->1
        labels.add(0.0); // 11->0

        // interpret the above data as numbers
        int nExamples = 4; // number of input vectors to train on
        int inputLength = 2; // number of input features (values) in a vector
        
        double[][] samples= new double[nExamples][inputLength];
        samples[0][0]= 0; samples[0][1]= 0;
        samples[1][0]= 0; samples[1][1]= 1;
        samples[2][0]= 1; samples[2][1]= 0;
        samples[3][0]= 1; samples[3][1]= 1;    
        
        int m = nExamples;
        int n = inputLength;
        Vector<Double> vy = new Vector<Double>();
        Vector<svm_node[]> vx = new Vector<svm_node[]>();
        int max_index = 0;        
        for (int k=0;k<m;k++)
        {
            svm_node[] x = new svm_node[n];
            for (int j=0;j<n;j++)
            {
                x[j] = new svm_node();
                // Feature indices are 1-based here, so the two features get indices 1 and 2.
                x[j].index = j+1;
                x[j].value = samples[k][j];
                
                System.out.print(x[j].index+":"+x[j].value+" ");
            }
            System.out.println();
            // Indices rise with j, so the last node holds the largest index. The n>0 guard avoids
            // reading x[-1] for empty vectors. Here max_index ends at 2.
            if(n>0) max_index = Math.max(max_index, x[n-1].index);
            vx.addElement(x);
            // The list is raw, so the cast is needed. The autoboxed 0.0 and 1.0 entries are
            // Double, so it holds.
            vy.addElement((Double) labels.get(k));
                
        }
        svm_problem prob = new svm_problem();
        // Equals m, because exactly one label was added per sample.
        prob.l = vy.size();
        prob.x = new svm_node[prob.l][];
        for(int i=0;i<prob.l;i++)
            prob.x[i] = vx.elementAt(i);
        
        prob.y = new double[prob.l];
        for(int i=0;i<prob.l;i++)
            prob.y[i] = vy.elementAt(i);
        
        svm_parameter param = new svm_parameter();
        param.setDefaults();

        //set the kernel type to rbf
        param.kernel_type = svm_parameter.RBF;
        
        // regularization parameter (penalty for outliers)
        param.C = 10;

        // This is printed before gamma is filled in below.
        param.print();
        // default gamma is 1/number of features
        if(param.gamma == 0 && max_index > 0)
            param.gamma = 1.0/max_index;
        
        // build a model that best fits the data
        svm_model model = svm.svm_train(prob, param);
        
        // save the model to disk
        String model_file_name = System.getProperty("model_file_name", "/Users/demo_user/Desktop/svm_test-2.model");
        try {
            // A failed save is only printed. Prediction still runs from the in-memory model.
            svm.svm_save_model(model_file_name, model);
        } catch (Exception e) {
            System.out.println("Exception: "+e);
        }

        
        
        // ------------------------------Prediction with  model-------------------

        
        // prepare features for prediction
        svm_node[] x = new svm_node[inputLength];
        // Uses the same 1-based indices as training. The value 3 lies outside the 0..1 range seen
        // in training.
        x[0] = new svm_node();
        x[0].index = 1;
        x[0].value = 1;
        x[1] = new svm_node();
        x[1].index = 2;
        x[1].value = 3;
        
        
        // predict and print result
        double v;
        // For classification the result is one of the training label values, here 0.0 or 1.0.
        v = svm.svm_predict(model,x);
        System.out.println(v);


        System.out.println("Finished...");

        

    }
}
