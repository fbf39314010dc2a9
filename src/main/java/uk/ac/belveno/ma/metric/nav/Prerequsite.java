package uk.ac.belveno.ma.metric.nav;

/**
 * A link to a resource that is a prerequisite of the resource holding it.
 */
public class Prerequsite extends Link
{
    public Prerequsite(String ref)
    {
        // The PREREQUSITE type is what lets Resource.getPrerequsites pick this child out.
        super(PREREQUSITE, ref);
    }
}
