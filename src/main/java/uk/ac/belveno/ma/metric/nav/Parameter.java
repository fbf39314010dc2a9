package uk.ac.belveno.ma.metric.nav;

/**
 * A parameter that an exploration is given.
 */
public class Parameter extends NavigationTreeNode
{
    public Parameter(String name)
    {
        // The name attribute is the node's name.
        super(PARAMETER, name);
    }
}
