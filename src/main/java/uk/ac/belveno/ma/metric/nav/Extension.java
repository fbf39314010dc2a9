package uk.ac.belveno.ma.metric.nav;

/**
 * A link to a resource that is an extension of the resource holding it.
 */
public class Extension extends Link
{
    public Extension(String ref)
    {
        // The EXTENSION type is what lets Resource.getExtensions pick this child out.
        super(EXTENSION, ref);
    }
}
