package libsvm;

import java.io.Serializable;

/**
 * class for the support vector formulation under LIBSVM.
 * 
 * A list of labeled examples used as training data or testing.
 *
 */

public class svm_problem implements Serializable
{
    //! number examples in problem
    public int l;
    //! the labels for all examples
    public double[] y;
    //! the example/b_vector ( x[w]->index;x[w]->value) represents an example
    public svm_node[][] x;
    
    //! names
    public String[] names;
    //! domain sequences
    public String[] domainSeq;
    //! peptide sequences
    public String[] peptideSeq;
    //! organisms into which peptides were transferred 
    public String[] organismShort;
    //! technologies used to place peptides on a domain
    public String[] methodShort;
    
};
