package uk.ac.belveno.ma.metric.nav;

/**
 * A reference from a resource to another node, named by its id in the navigation data file; the
 * reader sets the target once the whole file is read.
 */
public class Link extends NavigationTreeNode
{
    String ref;
    /**
     * Null until NavigationReader resolves ref after the whole file is read.
     */
    NavigationTreeNode target;

    public Link(short type, String ref)
    {
        // The ref doubles as the node's name.
        super(type, ref);
        this.ref = ref;
    }

    public NavigationTreeNode getLinkTarget()
    {
        return target;
    }
}
