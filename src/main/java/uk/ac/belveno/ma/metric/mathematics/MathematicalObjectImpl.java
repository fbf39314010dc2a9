package uk.ac.belveno.ma.metric.mathematics;

/**
  * MathematicalObjectImpl is the basic implementation of MathematicalObject
  *
  */
public class MathematicalObjectImpl implements MathematicalObject
{
    // DATA
    /** This object's parent .. or null*/
    protected MathematicalObject parent;
    /** The object's children .. or null*/
    protected MathematicalObject[] children;
    
    /** The maximum number of children this element may have. A value of -1 means the 
     *  element can have unlimitedly many children. */
    public static final int MAXIMUM_NUMBER_OF_CHILDREN=-1;

     /** Description of the general mathematical object */
   public static final String DESCRIPTION =
	"MathematicalObjectImpl is the generic mathematical object from which all others are derived.";
       
   // METHODS
    // Constructors
    /**
      * Generic constructor - sets the parent object
      */
    public MathematicalObjectImpl(MathematicalObject p)    {parent=p;}

   // Administration Methods
    /** This method is overridden to allow for the user to determine the type of object*/
    public int      getType(){return MATHEMATICAL_OBJECT_IMPL;}

    /** This method is overridden to allow for the user to view a description of this object*/
    public String   getDescription(){return DESCRIPTION;}
    
    public String toString()
    {
	return "MathematicalObjectImpl";
    }
    
   // State Request Methods
    public MathematicalObject       getParent()                      {return parent;}
    /**
     * Returns the stored array itself, not a copy. It is null until setChildren is called, because
     * the constructor sets only the parent.
     */
    public MathematicalObject[]     getChildren()                    {return children;}
    /**
     * -1 means no limit, so callers must treat it as unbounded rather than compare child counts
     * against it.
     */
    public int                      maximumNumberOfChildren()        {return MAXIMUM_NUMBER_OF_CHILDREN;}
    /**
     * The generic object accepts any child type at any position. The position is not checked
     * against maximumNumberOfChildren.
     */
    public boolean                  allowsChildOfType(int clazz, int position){ return true;}
    
    // Update Methods
    public void setParent(MathematicalObject newParent)              throws MathematicalHierarchyException {parent = newParent;}
    /**
     * Neither setter validates, so the declared exception is never thrown here. The new children's
     * parent links are left unchanged.
     */
    public void setChildren(MathematicalObject[] newChildren)        throws MathematicalHierarchyException {children=newChildren;}
}
