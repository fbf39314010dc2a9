package uk.ac.belveno.ma.metric.nav;

/**
 * The synopsis of a resource.
 */
public class Synopsis extends NavigationTreeNode
{
    public Synopsis(String text)
    {
        // The text is the node's name, so the tree shows it.
        super(SYNOPSIS, text);
    }

    public String getText()
    {
        return getName();
    }
}
