package uk.ac.belveno.ma.metric.nav;

/**
 * The title of a resource.
 */
public class Title extends NavigationTreeNode
{
    public Title(String text)
    {
        // The text is the node's name, so the tree shows it.
        super(TITLE, text);
    }

    public String getText()
    {
        return getName();
    }
}
