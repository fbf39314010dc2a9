package uk.ac.belveno.ma.metric.mathematics;

/** 
 * An interface to define a mathematical object.
 * <BR> All mathematical objects are part of a hierarchy.  I.e., Vector is a (row) Matrix is a (matrix) MathematicalObject.
 *
 */
public interface MathematicalObject
{
    /** Integer definition of Mathematical Object mathematical object */
    public static final int MATHEMATICAL_OBJECT_IMPL          = 0;
    /** Integer definition of Mathematical Object matrix */
    public static final int MATRIX_IMPL                       = 120;
    /** Integer definition of Mathematical Object matrix element */
    public static final int MATRIX_ELEMENT_IMPL               = 121;
        
    /** 
      *	This method allows one to determine the type of object
      *	@return a program dependant numerical descriptor of the object's type
      */
    public int getType();
    
    /** 
      *	This method provides a description of the mathematical object, if applicable
      *	@return a description of the object
      */
    public String getDescription();

    /**
     *  Return a string representation of the object, if appropriate
     */
    public String toString();

    /**
      * Get a reference to the parent object
      * @return the parent object (null if no parent)
      */
    public MathematicalObject getParent();

    /**
      * Get a list of child objects
      * @return	a list of child objects (null if no children)
      */
    public MathematicalObject[] getChildren();

    /**
     * Return the maximum number of children for this element
     * @return the maximum number of children. -1 means infinitely many
     */
    public int maximumNumberOfChildren();

    /**
     * Returns true only if the specified type of child is allowed at position <code>child</code>
     * @param clazz     the type of the child
     * @param child     the position in an array at which this child will be placed
     * @return true only if this element allows a child of the given type at this position
     */
    public boolean allowsChildOfType(int clazz, int child);

    /**
      * Update the parent link
      * @param newParent  is the object the new parent should be
      * @exception MathematicalHierarchyException  if this element can't have a parent.
      */
    public void    setParent(MathematicalObject newParent) throws MathematicalHierarchyException;

    /**
      * 	Update the existing list of children
      *	@param newChildren is the array of objects that should be considered the children
      * 	@exception  MathematicalHierarchyException  if this element can't have these children.
      */
    public void	   setChildren(MathematicalObject[] newChildren) throws MathematicalHierarchyException;
}
