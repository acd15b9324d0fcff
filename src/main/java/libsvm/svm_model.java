package libsvm;

import java.io.Serializable;

/**
 * This stores an SVM model as a non-pointer-based structure.
 *
 */

public class svm_model implements Serializable
{
    //! parameter
    public svm_parameter param; 
    //! number of classes [k==1 regression, ] [k==2 binary classification] [k>2 multiclassification]
    int nr_class;
    //! total number of support vectors 
    int l; 
    //! the support vectors as sparse vectors
    public svm_node[][] SV;
    /**
     * Fields without the public modifier are reachable only from classes in package libsvm.
     */
    double[][] sv_coef;
    double[] rho;
    
    double[] probA;
    double[] probB;
    //! maps class index (< nr_class) to class value
    public int[] label; 

    int[] nSV;

}
