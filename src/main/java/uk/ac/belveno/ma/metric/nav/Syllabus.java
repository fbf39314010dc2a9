package uk.ac.belveno.ma.metric.nav;

/**
 * A link from a resource to a syllabus item it serves.
 */
public class Syllabus extends Link
{
    public Syllabus(String ref)
    {
        super(SYLLABUS, ref);
    }

    public Item getSyllabusItem()
    {
        // The link must target an item, or this cast fails.
        return (Item) getLinkTarget();
    }
}
