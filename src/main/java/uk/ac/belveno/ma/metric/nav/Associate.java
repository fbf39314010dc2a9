package uk.ac.belveno.ma.metric.nav;

/**
 * A link to a resource that is associated with the resource holding it.
 */
public class Associate extends Link
{
    public Associate(String ref)
    {
        // The ASSOCIATE type is what lets Resource.getAssociates pick this child out.
        super(ASSOCIATE, ref);
    }
}
