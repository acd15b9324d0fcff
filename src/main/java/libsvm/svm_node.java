package libsvm;

import java.io.Serializable;

/**
 * One feature of a sparse vector. A vector is an svm_node[] in ascending index order; an absent
 * index counts as 0.
 */

public class svm_node implements Serializable
{
    //! feature index
    public int index;
    //! feature value
    public double value;
}
