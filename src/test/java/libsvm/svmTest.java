package libsvm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class svmTest
{
    /**
     * Indices run 1, 2, 3, ... in order, as dot requires.
     */
    static svm_node[] vector(double... values)
    {
        svm_node[] x = new svm_node[values.length];
        for(int j=0;j<values.length;j++)
        {
            x[j] = new svm_node();
            x[j].index = j+1;
            x[j].value = values[j];
        }
        return x;
    }

    static svm_problem problem(double[] y, double[]... x)
    {
        svm_problem prob = new svm_problem();
        prob.l = y.length;
        prob.y = y;
        prob.x = new svm_node[prob.l][];
        for(int i=0;i<prob.l;i++)
            prob.x[i] = vector(x[i]);
        return prob;
    }

    static svm_parameter parameter(int kernel_type, double C, double gamma)
    {
        svm_parameter param = new svm_parameter();
        param.setDefaults();
        param.kernel_type = kernel_type;
        param.C = C;
        param.gamma = gamma;
        return param;
    }

    //! three classes, labels seen in the order 2, 1, 3: each point is predicted as its own class
    @Test
    public void three_classes_predict_their_own_points()
    {
        svm_problem prob = problem(new double[]{2,1,3,2,1,3},
            new double[]{0,5}, new double[]{0,0}, new double[]{5,0}, new double[]{1,5}, new double[]{1,0}, new double[]{5,1});
        svm_model model = svm.svm_train(prob, parameter(svm_parameter.RBF, 10, 0.5));
        // Labels keep their order of first appearance, not numeric order.
        assertArrayEquals(new int[]{2,1,3}, model.label);
        assertEquals(3, model.rho.length);
        for(int i=0;i<prob.l;i++)
            assertEquals(prob.y[i], svm.svm_predict(model, prob.x[i]), 0);
        // per pair, the coefficients of both classes sum to 0 (y'alpha = 0) only when each lies in its row:
        // pair (i,j) keeps class i's in row j-1 and class j's in row i
        int[] start = {0, model.nSV[0], model.nSV[0]+model.nSV[1]};
        for(int i=0;i<3;i++)
            for(int j=i+1;j<3;j++)
            {
                double sum = 0;
                for(int s=0;s<model.l;s++)
                {
                    // Class of position s, taken from the per-class blocks of nSV.
                    int c = s < start[1] ? 0 : s < start[2] ? 1 : 2;
                    if(c == i) sum += model.sv_coef[j-1][s];
                    if(c == j) sum += model.sv_coef[i][s];
                }
                assertEquals(0, sum, 1e-9);
            }
    }

    //! f(x) = w x - rho on two points x=1 (+1) and x=3 (-1) under a linear kernel
    @Test
    public void bias_from_free_vectors_and_from_bounds()
    {
        // Label 1 appears first, so x=1 is class 0, the +1 side.
        svm_problem prob = problem(new double[]{1,2}, new double[]{1}, new double[]{3});
        // hard margin: w = -1, so f(1) = 1 and f(3) = -1 give rho = -2, alpha = 0.5
        svm_model model = svm.svm_train(prob, parameter(svm_parameter.LINEAR, 100, 0));
        assertEquals(-2, model.rho[0], 1e-3);
        assertEquals(0.5, model.sv_coef[0][0], 1e-3);
        // C = 0.1 holds both alphas at C, none free: rho is the middle of its allowed range
        model = svm.svm_train(prob, parameter(svm_parameter.LINEAR, 0.1, 0));
        assertEquals(-0.4, model.rho[0], 1e-9);
        // w = 0.1*1 - 0.1*3 = -0.2, so f(x) = -0.2x + 0.4 is zero at 2. f(1.9) = +0.02 and f(2.1)
        // = -0.02.
        assertEquals(1.0, svm.svm_predict(model, vector(1.9)), 0);
        assertEquals(2.0, svm.svm_predict(model, vector(2.1)), 0);
    }

    //! pair (i,j) reads class i's coefficients in row j-1 and class j's in row i; each pair votes once,
    //! and with one vote for each class the lowest class index wins
    @Test
    public void pair_votes_read_their_rows_and_ties_go_to_the_first_class()
    {
        svm_model model = new svm_model();
        model.param = parameter(svm_parameter.LINEAR, 1, 0);
        model.nr_class = 3;
        model.l = 3;
        model.label = new int[]{7,8,9};
        model.nSV = new int[]{1,1,1};
        // Every support vector equals the input, so each kernel value is 1 and, with rho 0, a
        // decision value is its two coefficients added.
        model.SV = new svm_node[][]{vector(1), vector(1), vector(1)};
        model.rho = new double[3];
        // decision values: (0,1) -1+0, class 1 wins; (0,2) 2+0, class 0 wins; (1,2) -1-3, class 2 wins
        model.sv_coef = new double[][]{{-1, 0, 0}, {2, -1, -3}};
        assertEquals(7.0, svm.svm_predict(model, vector(1)), 0);
    }

    //! sparse vectors {1:1, 2:2} and {2:5, 3:3}: an absent index counts as 0
    @Test
    public void kernels_on_sparse_vectors()
    {
        svm_node[] u = vector(1, 2), v = vector(5, 3);
        v[0].index = 2;
        v[1].index = 3;
        svm_parameter param = parameter(svm_parameter.LINEAR, 1, 0.5);
        param.coef0 = 1;
        // Only index 2 is shared: 2*5 = 10.
        assertEquals(10, svm.kernel(u, v, param), 1e-12);
        param.kernel_type = svm_parameter.POLY;
        // (0.5*10 + 1)^3, with degree 3 from setDefaults.
        assertEquals(Math.pow(6, 3), svm.kernel(u, v, param), 1e-12);
        param.kernel_type = svm_parameter.RBF;
        // Squared distance 1 + 9 + 9 = 19 over indices 1, 2 and 3.
        assertEquals(Math.exp(-0.5*19), svm.kernel(u, v, param), 1e-12);
        param.kernel_type = svm_parameter.SIGMOID;
        assertEquals(Math.tanh(6), svm.kernel(u, v, param), 1e-12);
    }

    //! the saved file names the kernel's own parameters only
    @Test
    public void saved_model_file() throws Exception
    {
        // XOR points: no line separates the classes, so an RBF kernel is used.
        svm_problem prob = problem(new double[]{0,1,1,0},
            new double[]{0,0}, new double[]{0,1}, new double[]{1,0}, new double[]{1,1});
        File file = File.createTempFile("svm", ".model");
        file.deleteOnExit();
        svm.svm_save_model(file.getPath(), svm.svm_train(prob, parameter(svm_parameter.RBF, 10, 0.5)));
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(List.of("svm_type C_SVC", "kernel_type RBF", "gamma 0.5", "nr_class 2", "total_sv 4"), lines.subList(0, 5));
        assertTrue(lines.get(5).startsWith("rho "));
        assertEquals(List.of("label 0 1", "nr_sv 2 2", "SV"), lines.subList(6, 9));
        // Nine header lines plus one line per support vector: all four points are kept.
        assertEquals(13, lines.size());
        // Point (0,0) comes first as class 0's first training vector, after its single
        // coefficient.
        assertTrue(lines.get(9).matches("[-0-9.E]+ 1:0\\.0 2:0\\.0 "));

        svm_parameter param = parameter(svm_parameter.POLY, 10, 0.5);
        svm.svm_save_model(file.getPath(), svm.svm_train(prob, param));
        lines = Files.readAllLines(file.toPath());
        // POLY writes degree, gamma and coef0. RBF above writes gamma only.
        assertEquals(List.of("kernel_type POLY", "degree 3", "gamma 0.5", "coef0 0.0"), lines.subList(1, 5));
    }
}
