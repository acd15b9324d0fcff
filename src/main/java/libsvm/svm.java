package libsvm;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trains C_SVC models, predicts with them and saves them as text.
 * A problem of k classes gets one binary machine per pair of classes.
 */

public class svm
{
    //! dot product of two sparse vectors in ascending index order
    static double dot(svm_node[] u, svm_node[] v)
    {
        // Two-pointer merge that needs both vectors in ascending index order; an index in only one
        // vector adds nothing. Example: {1:1, 2:2} and {2:5, 3:3} meet only at index 2, giving 2*5
        // = 10.
        double sum = 0;
        for(int i=0, j=0; i<u.length && j<v.length;)
        {
            if(u[i].index == v[j].index) sum += u[i++].value*v[j++].value;
            else if(u[i].index < v[j].index) i++;
            else j++;
        }
        return sum;
    }

    //! kernel value of u and v for param.kernel_type
    static double kernel(svm_node[] u, svm_node[] v, svm_parameter param)
    {
        switch(param.kernel_type)
        {
            case svm_parameter.LINEAR: return dot(u,v);
            case svm_parameter.POLY: return Math.pow(param.gamma*dot(u,v)+param.coef0, param.degree);
            // The squared distance is u.u + v.v - 2u.v. With the vectors above that is 5 + 34 - 20
            // = 19.
            case svm_parameter.RBF: return Math.exp(-param.gamma*(dot(u,u)+dot(v,v)-2*dot(u,v)));
            case svm_parameter.SIGMOID: return Math.tanh(param.gamma*dot(u,v)+param.coef0);
            default: throw new IllegalArgumentException("kernel_type "+param.kernel_type+" is not supported");
        }
    }

    /**
     * Solves the soft-margin dual of one binary machine over the vectors x[idx[t]] with labels
     * y[t] (+1 or -1): minimise 1/2 a'Qa - sum(a), 0 <= a <= C, y'a = 0, where
     * Q[t][s] = y[t]*y[s]*K(t,s). Each step moves the pair that violates the optimality
     * conditions most. Fills alpha and returns the bias rho.
     */
    static double solve(svm_node[][] x, int[] idx, double[] y, svm_parameter param, double[] alpha)
    {
        int n = idx.length;
        double C = param.C;
        //! G = Qa - 1, the gradient of the objective
        double[] G = new double[n];
        // This holds only while alpha is all zeros, since then Qa = 0. Callers must pass a zeroed
        // alpha.
        Arrays.fill(G, -1);
        while(true)
        {
            // up: largest -y*G over the vectors that may move up; low: smallest over those that may move down
            int i = -1, j = -1;
            double up = Double.NEGATIVE_INFINITY, low = Double.POSITIVE_INFINITY;
            for(int t=0;t<n;t++)
            {
                double v = -y[t]*G[t];
                // The pair moves alpha[i] by +y[i]*step and alpha[j] by -y[j]*step, so each side
                // admits only vectors that still have room in that direction.
                if((y[t] > 0 ? alpha[t] < C : alpha[t] > 0) && v > up) { up = v; i = t; }
                if((y[t] > 0 ? alpha[t] > 0 : alpha[t] < C) && v < low) { low = v; j = t; }
            }
            // When no vector qualifies on one side, up - low is -infinity and this returns. Past
            // this point i and j are always set.
            if(up - low < param.eps)
            {
                // rho = y*G on every free vector; with none free, the middle of [-up, -low]
                double sum = 0;
                int free = 0;
                for(int t=0;t<n;t++)
                    if(alpha[t] > 0 && alpha[t] < C) { sum += y[t]*G[t]; free++; }
                // Example with C = 0.1 on x=1 (+1) and x=3 (-1): G = [-1.2, -0.4], up = -0.4, low
                // = 1.2, so rho = -0.4.
                return free > 0 ? sum/free : -(up+low)/2;
            }
            double[] Ki = new double[n], Kj = new double[n];
            for(int t=0;t<n;t++)
            {
                Ki[t] = kernel(x[idx[t]], x[idx[i]], param);
                Kj[t] = kernel(x[idx[t]], x[idx[j]], param);
            }
            // alpha[i] += y[i]*step, alpha[j] -= y[j]*step keeps y'a fixed
            double curvature = Math.max(Ki[i]+Kj[j]-2*Ki[j], 1e-12);
            // First step of the two-point hard-margin case: gap 2, curvature 1 + 9 - 6 = 4, step
            // 0.5.
            double step = (up-low)/curvature;
            step = Math.min(step, y[i] > 0 ? C-alpha[i] : alpha[i]);
            step = Math.min(step, y[j] > 0 ? alpha[j] : C-alpha[j]);
            // Clamping absorbs rounding after the bound-limited step.
            alpha[i] = Math.min(Math.max(alpha[i]+y[i]*step, 0), C);
            alpha[j] = Math.min(Math.max(alpha[j]-y[j]*step, 0), C);
            // Q[t][i]*y[i]*step - Q[t][j]*y[j]*step reduces to this because y*y = 1 for labels of
            // +1 or -1.
            for(int t=0;t<n;t++)
                G[t] += y[t]*step*(Ki[t]-Kj[t]);
        }
    }

    public static svm_model svm_train(svm_problem prob, svm_parameter param)
    {
        // classes in order of first appearance, and the training vectors of each
        List<Integer> labels = new ArrayList<Integer>();
        List<List<Integer>> members = new ArrayList<List<Integer>>();
        for(int t=0;t<prob.l;t++)
        {
            // Labels are cast to int, so 1.5 and 1.9 land in the same class.
            int c = labels.indexOf((int) prob.y[t]);
            if(c < 0)
            {
                c = labels.size();
                labels.add((int) prob.y[t]);
                members.add(new ArrayList<Integer>());
            }
            members.get(c).add(t);
        }
        // With no training vectors k is 0, and the size k-1 below throws
        // NegativeArraySizeException. With one class no machine is trained and the model keeps no
        // support vectors.
        int k = labels.size();

        // coef[row][t]: y*alpha of training vector t, in the rows laid out as in svm_model.sv_coef
        double[][] coef = new double[k-1][prob.l];
        boolean[] is_sv = new boolean[prob.l];
        // One bias per pair, in the order (0,1), (0,2), ..., (1,2). svm_predict walks the pairs in
        // the same order.
        double[] rho = new double[k*(k-1)/2];
        int p = 0;
        for(int i=0;i<k;i++)
            for(int j=i+1;j<k;j++)
            {
                int ni = members.get(i).size(), n = ni+members.get(j).size();
                int[] idx = new int[n];
                double[] y = new double[n];
                for(int t=0;t<n;t++)
                {
                    idx[t] = t < ni ? members.get(i).get(t) : members.get(j).get(t-ni);
                    // Class i is the +1 side and class j the -1 side.
                    y[t] = t < ni ? 1 : -1;
                }
                double[] alpha = new double[n];
                rho[p++] = solve(prob.x, idx, y, param, alpha);
                for(int t=0;t<n;t++)
                    if(alpha[t] > 0)
                    {
                        is_sv[idx[t]] = true;
                        // Class i's vectors use row j-1 and class j's use row i. Each vector of
                        // class c then fills every row 0..k-2 exactly once, so pairs never
                        // overwrite each other.
                        coef[t < ni ? j-1 : i][idx[t]] = y[t]*alpha[t];
                    }
            }

        svm_model model = new svm_model();
        model.param = param;
        model.nr_class = k;
        model.rho = rho;
        model.label = new int[k];
        model.nSV = new int[k];
        List<Integer> sv = new ArrayList<Integer>();
        // Support vectors are grouped by class in label order, keeping training order within a
        // class. svm_predict finds each class's block from the nSV counts alone.
        for(int c=0;c<k;c++)
        {
            model.label[c] = labels.get(c);
            for(int t : members.get(c))
                if(is_sv[t]) { sv.add(t); model.nSV[c]++; }
        }
        model.l = sv.size();
        model.SV = new svm_node[model.l][];
        model.sv_coef = new double[k-1][model.l];
        for(int s=0;s<model.l;s++)
        {
            // The node arrays are shared with prob.x, not copied.
            model.SV[s] = prob.x[sv.get(s)];
            for(int r=0;r<k-1;r++)
                model.sv_coef[r][s] = coef[r][sv.get(s)];
        }
        return model;
    }

    public static double svm_predict(svm_model model, svm_node[] x)
    {
        int k = model.nr_class;
        // start[c]: position in model.SV of class c's first support vector
        int[] start = new int[k];
        // Prefix sums of nSV, e.g. nSV {2,1,3} gives start {0,2,3}.
        for(int c=1;c<k;c++)
            start[c] = start[c-1]+model.nSV[c-1];
        // Each kernel value is computed once and shared by every pair.
        double[] kvalue = new double[model.l];
        for(int s=0;s<model.l;s++)
            kvalue[s] = kernel(x, model.SV[s], model.param);

        int[] votes = new int[k];
        int p = 0;
        for(int i=0;i<k;i++)
            for(int j=i+1;j<k;j++)
            {
                double sum = -model.rho[p++];
                for(int s=start[i];s<start[i]+model.nSV[i];s++)
                    sum += model.sv_coef[j-1][s]*kvalue[s];
                for(int s=start[j];s<start[j]+model.nSV[j];s++)
                    sum += model.sv_coef[i][s]*kvalue[s];
                // A decision value of exactly 0 votes for j.
                votes[sum > 0 ? i : j]++;
            }
        int best = 0;
        // The strict comparison gives ties to the lowest class index.
        for(int c=1;c<k;c++)
            if(votes[c] > votes[best]) best = c;
        return model.label[best];
    }

    public static void svm_save_model(String model_file_name, svm_model model) throws IOException
    {
        svm_parameter param = model.param;
        int kt = param.kernel_type;
        StringBuilder out = new StringBuilder();
        out.append("svm_type ").append(param.svmType[param.svm_type]).append('\n');
        out.append("kernel_type ").append(param.kernelType[kt]).append('\n');
        // Only the parameters the kernel uses are written.
        if(kt == svm_parameter.POLY)
            out.append("degree ").append(param.degree).append('\n');
        if(kt == svm_parameter.POLY || kt == svm_parameter.RBF || kt == svm_parameter.SIGMOID)
            out.append("gamma ").append(param.gamma).append('\n');
        if(kt == svm_parameter.POLY || kt == svm_parameter.SIGMOID)
            out.append("coef0 ").append(param.coef0).append('\n');
        out.append("nr_class ").append(model.nr_class).append('\n');
        out.append("total_sv ").append(model.l).append('\n');
        out.append("rho");
        for(double r : model.rho) out.append(' ').append(r);
        out.append("\nlabel");
        for(int c : model.label) out.append(' ').append(c);
        out.append("\nnr_sv");
        for(int c : model.nSV) out.append(' ').append(c);
        out.append("\nSV\n");
        for(int s=0;s<model.l;s++)
        {
            // Each line holds k-1 coefficients, then index:value pairs, each followed by a space.
            for(double[] row : model.sv_coef) out.append(row[s]).append(' ');
            for(svm_node node : model.SV[s]) out.append(node.index).append(':').append(node.value).append(' ');
            out.append('\n');
        }
        // The text is built in full before the file is opened. A failed write throws IOException
        // to the caller.
        try(FileWriter writer = new FileWriter(model_file_name))
        {
            writer.write(out.toString());
        }
    }
}
