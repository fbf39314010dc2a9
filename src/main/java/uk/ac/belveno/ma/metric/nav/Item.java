package uk.ac.belveno.ma.metric.nav;

/**
 * An item of a syllabus, in a block; the tree shows its summary.
 */
public class Item extends NavigationTreeNode
{
    private String specification;
    private String notes;

    public Item(String summary, String specification, String notes)
    {
        // The summary is the node's name, so the tree shows it; specification and notes are kept
        // apart.
        super(ITEM, summary);
        this.specification = specification;
        this.notes = notes;
    }

    public String getSummary()
    {
        return getName();
    }

    public String getSpecification()
    {
        return specification;
    }

    public String getNotes()
    {
        return notes;
    }
}
