package libsvm;

import java.io.Serializable;

/**
 * This holds the SVM learning parameters in a non-pointer based structure.
 *   
 */

public class svm_parameter implements Cloneable, Serializable
{
    /* svm_type */
    //! f(x) = sgn(SUM_i{ @f$alpha_i K(x,x_i) + b, where 0<=alpha_i<=C}
    public static final int C_SVC=0;
    //! f(x) = sgn(SUM_i{@f$alpha_i K(x,x_i) + b, where 0<@f$alpha_i}
    public static final int NU_SVC=1;
    //! outlier detection
    public static final int ONE_CLASS=2;
    //! real-valued simple regression estimation
    public static final int EPSILON_SVR=3;
    //! real-valued simple regression estimation where @f$nu is substituted for @f$epsilon
    public static final int NU_SVR=4;
    
    //for implementation of cSVC where cost is proportional to class sizes
    public static final int C_SVCq=5;
    
    //general R^2 encoding data
    public static final int R2=6;
    //R^2 encoding for Q
    public static final int R2q=7;
    

    /**
     * Indexed by svm_type in print(). Positions must match the svm_type constants C_SVC (0)
     * through R2q (7).
     */
    public String svmType[]={"C_SVC","NU_SVC","ONE_CLASS","EPSILON_SVR","NU_SVR","C_SVCq","R2","R2q"};
    
    /* kernel_type */
    //! linear: @f$u'\times v
    public static final int LINEAR=0;
    //! polynomial: @f$(\gamma u'\times v + coef0)^{degree}
    public static final int POLY=1;
    //! radial basis function: @f$exp(-\gamma|u-v|^2
    public static final int RBF=2;
    //! sigmoid: @f$tanh(\gamma u'\times v + coef0)
    public static final int SIGMOID=3;
    //! precomputed kernel (kernel values in training_set_file)
    public static final int PRECOMPUTED=4;
    //! mammoth
    public static final int MAMM_HAMM_PRECOMPUTED=5;
    //! needleman
    public static final int NEEDLEMAN_HAMM_PRECOMPUTED=6;
    //! rmsd
    public static final int RMSD_HAMM_PRECOMPUTED=7;
    
    //! normalize the kernel
    public static final int NORMALIZE=0;
    
    
    /**
     * Values for kernel_computation. They index kernelComp, so the order of both must match.
     */
    public static final int OFFLINE=0;
    public static final int ONLINE=1;
    /**
     * Positions must match the kernel constants LINEAR (0) through RMSD_HAMM_PRECOMPUTED (7),
     * because print() indexes this array with kernel_type.
     */
    public String kernelType[]={"LINEAR","POLY","RBF","SIGMOID","PRECOMPUTED", "MAMMOTH-HAMMING", "NEEDLEMAN-HAMMING", "RMSD-HAMMING"};
    public String kernelComp[]={"OFFLINE","ONLINE"};
    
    //! type of parameter svm   
    public int svm_type;
    //! type of kernel function
    public int kernel_type;
    //! is the kernel normalized?
    public int kernel_normalize;
    //! offline/online
    public int kernel_computation;
    //! for poly
    public int degree;       /* for poly */
    //! for rbf/poly/sigmoid
    public double gamma;     /* for rbf/poly/sigmoid */
    //! for poly/sigmoid
    public double coef0;     /* for poly/sigmoid */

    //! encoding type & related fields
    public int data_encoding;
    /**
     * These values index dataEncoding by position, so renumbering one means reordering that array
     * too.
     */
    public static final int CHAR_SEQUENCE=0;
    public static final int BINARY_SEQUENCE=1;
    public static final int PHYSICOCHEMICAL=2;
    public static final int CHEN_CONTACTMAP=3;
    public static final int P0=4;
    public static final int PAIRWISE_POTENTIAL=5;
    public static final int STRUCT=6;
    public static final int SIDHU_CONTACTMAP=7;
    public static final int STRUCTSEQ=8;
    public static final int STRUCTXCM=9;
    public static final int  STRUCT_CONTACTMAP=10;
    public static final int  STRUCTXSEQ=11;

    
    /**
     * Static, unlike the other name arrays, so all instances share one copy.
     */
    public static String dataEncoding[]={"CHAR_SEQUENCE", "BINARY_SEQUENCE", "PHYSICOCHEMICAL", "CHEN CONTACT MAP", "P0", "PAIRWISE_POTENTIAL", "STRUCT", "SIDHU CONTACTMAP", "STRUCTSEQ", "STRUCTXCM", "STRUCT_CONTACTMAP", "STRUCTXSEQ"};
    
    /* these are for training only */
    //! cache memory size in MB
    public double cache_size; 
    public double eps;      /* stopping criteria */
    //! parameter C of C-SVC, epsilon-SVR, and nu-SVR
    public double C;         
    //! number of elements in the next two arrays
    public int nr_weight;        
    //! @see weight field below
    public int[] weight_label; 
    //! @see weight_label field above
    public double[] weight;

    public double nu;       /* for NU_SVC, ONE_CLASS, and NU_SVR */
    //! epsilon in the epsilon-insensitive loss function of EPSILON_SVR
    public double p;         
    //! use shrinking heuristics (1) or not (0)
    public int shrinking;    
    //! do probability estimates (1) or not (0)
    public int probability;

    //allows partially computing the kernel
    public boolean cal_partial;


    /**
     * Object.clone is shallow, so weight_label and weight stay shared between the original and the
     * copy.
     */
    public Object clone()
    {
       
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Reached only if cloning is refused. This class implements Cloneable, so that does
            // not happen here.
            return null;
        }
    }

    /** 	
    * Set the default SVM parameters,
    * meant to be used when none have been set by the user.	
    */
    public void setDefaults()
    {
        // data_encoding, kernel_computation and cal_partial are not set here. On a new object they
        // keep 0 or false, and data_encoding 0 is CHAR_SEQUENCE.
        svm_type = C_SVC;
        kernel_type = RBF;
        degree = 3;
        // Zero means the caller should replace it with 1/number of features. With two features
        // that gives 0.5.
        gamma = 0;   /* 1/num_features */
        coef0 = 0;
        nu = 0.5;
        cache_size = 200;
        C = 1;
        eps = 1e-3;
        p = 0.1;
        shrinking = 1;
        probability = 0;
        nr_weight = 0;
        // Empty arrays agree with nr_weight = 0.
        weight_label = new int[0];
        weight = new double[0];
        kernel_normalize = 0;
    }

    /**
     * Each type field indexes a name array, so a value outside that array's range makes the lookup
     * throw.
     */
    public void print(){
        System.out.println("\tStart: SVM parameters");
        System.out.println("\t    svm type: "+svmType[svm_type]);
        System.out.println("\t kernel type: "+kernelType[kernel_type]);
        System.out.println("\t    features: "+dataEncoding[data_encoding]);
        System.out.println("\t           C: "+C);
        System.out.println("\t       gamma: "+gamma);
        System.out.println("\t  End: SVM parameters");      
    }    
}
