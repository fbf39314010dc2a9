package uk.ac.belveno.ma.metric.mathematics;

/** A class to be thrown if an illegal hierarchal 
  * operation is performed on MathematicalObjects
  *
  */
public class MathematicalHierarchyException extends Exception
{
    public static final String DEFAULT_MESSAGE =
	"You have requested an illegal hierarchy operation.";
   /** Constructor with a given detail message */
    public MathematicalHierarchyException(String message) {
        super(message);
    }
    
    /** Constructor for generic exception */
    public MathematicalHierarchyException() {
	// A caller with no specific detail gets DEFAULT_MESSAGE, so getMessage() is never null for
	// this constructor.
	super(DEFAULT_MESSAGE);
    }
}
