package uk.ac.belveno.ma.metric.nav;

/**
 * The root of a syllabus: the organisation that sets it, with its courses below.
 */
public class Organisation extends NavigationTreeNode
{
    private String synopsis;
    private String contact;

    public Organisation(String name, String synopsis, String contact)
    {
        // The name shows in the tree; synopsis and contact come from attributes, not child nodes.
        super(ORGANISATION, name);
        this.synopsis = synopsis;
        this.contact = contact;
    }

    public String getSynopsis()
    {
        return synopsis;
    }

    public String getContact()
    {
        return contact;
    }
}
