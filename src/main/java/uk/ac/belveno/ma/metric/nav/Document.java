package uk.ac.belveno.ma.metric.nav;

/**
 * A document: an HTML page, named by its class-path resource path.
 */
public class Document extends Resource
{
    public Document(String page)
    {
        // The page path is kept as the node's name.
        super(DOCUMENT, page);
    }

    public String getPage()
    {
        return getName();
    }
}
