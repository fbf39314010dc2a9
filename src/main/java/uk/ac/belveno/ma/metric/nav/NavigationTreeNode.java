package uk.ac.belveno.ma.metric.nav;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the navigation content, one for each element of the navigation data file. The type
 * says which element it is, and the name, its name attribute or its text, is what toString shows.
 */
public class NavigationTreeNode extends DefaultMutableTreeNode
{
    /**
     * Each value is the index of its element name in NavigationReader.TAGS; change both together.
     */
    public static final short NAVIGATION = 0;
    public static final short ASSOCIATE = 1;
    public static final short AUTHOR = 2;
    public static final short EXTENSION = 3;
    public static final short ITEM = 4;
    public static final short MAINTAINER = 5;
    public static final short PARAMETER = 6;
    public static final short TITLE = 7;
    public static final short SYNOPSIS = 8;
    public static final short PREREQUSITE = 9;
    public static final short ORGANISATION = 10;
    public static final short SYLLABUS = 11;
    public static final short BLOCK = 12;
    public static final short COURSE = 13;
    public static final short DOCUMENT = 14;
    public static final short EXERCISE = 15;
    public static final short EXPLORATION = 16;
    public static final short SUBJECT = 17;
    public static final short MODULE = 18;
    public static final short TOPIC = 19;

    private short type;

    public NavigationTreeNode(short type, String name)
    {
        // The name is the user object, so DefaultMutableTreeNode's toString shows it.
        super(name);
        this.type = type;
    }

    public short getType()
    {
        return type;
    }

    public String getName()
    {
        // The constructor always stores a String here, so the cast holds.
        return (String) getUserObject();
    }

    /**
     * Returns the first child of the given type, or null if there is none.
     */
    public NavigationTreeNode getChildOfType(short type)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            // Every child is assumed to be a NavigationTreeNode, as the reader adds only those.
            NavigationTreeNode ntn = (NavigationTreeNode) getChildAt(i);
            if (ntn.getType() == type)
            {
                return ntn;
            }
        }
        return null;
    }

    /**
     * Fills an array of the array's type with every child of the given type, in order.
     */
    protected Object[] getChildrenOfType(short type, Object[] array)
    {
        java.util.Vector vec = new java.util.Vector();
        for (int i = 0; i < getChildCount(); i++)
        {
            if (((NavigationTreeNode) getChildAt(i)).getType() == type)
            {
                vec.add(getChildAt(i));
            }
        }
        // Passing an empty array of the wanted type makes the returned array that type, so callers
        // can cast it.
        return vec.toArray(array);
    }

    public NavigationTreeNode getParentAsNavigationTreeNode()
    {
        // Null at the root of the tree.
        return (NavigationTreeNode) getParent();
    }
}
