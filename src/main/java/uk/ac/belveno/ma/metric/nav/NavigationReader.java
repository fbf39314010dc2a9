/*
 * Builds the navigation tree from an XML file in two passes. node walks the DOM depth-first,
 * creating one tree node for each element and recording ids and links in the reader's own state.
 * read then resolves each link's ref against the recorded ids. A new reader for each call keeps
 * one file's ids and links apart from another's. A tag missing from TAGS, or a ref that matches no
 * id, stops the read with an exception.
 */
package uk.ac.belveno.ma.metric.nav;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the navigation data file into a tree of NavigationTreeNodes, one node for each element.
 * A node's type is the index of its element's name in TAGS, and each link is pointed at the node
 * whose id it names once the whole file is read.
 */
public class NavigationReader
{
    /**
     * The order here must match the type constants in NavigationTreeNode, because a tag's index
     * becomes the node's type; for example, "item" at index 4 is ITEM.
     */
    private static final String[] TAGS = {"navigation", "associate", "author", "extension", "item",
                                          "maintainer", "parameter", "title", "synopsis",
                                          "prerequisite", "organisation", "syllabus", "block",
                                          "course", "document", "exercise", "exploration",
                                          "subject", "module", "topic"};

    /**
     * Maps each id attribute to its node; a later element with the same id replaces the earlier
     * one.
     */
    private HashMap ids = new HashMap();
    /**
     * Links are held here until the whole file is read, so a link may name an element that appears
     * after it.
     */
    private Vector links = new Vector();

    public static NavigationTreeNode read(URL url) throws Exception
    {
        NavigationReader nr = new NavigationReader();
        NavigationTreeNode root = nr.node(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                          .parse(url.toString()).getDocumentElement());
        for (int i = 0; i < nr.links.size(); i++)
        {
            Link link = (Link) nr.links.get(i);
            // A ref with no matching id gives null here, which is reported below.
            link.target = (NavigationTreeNode) nr.ids.get(link.ref);
            if (link.target == null)
            {
                throw new Exception("Navigation data: no node has the id " + link.ref);
            }
        }
        return root;
    }

    private NavigationTreeNode node(Element e) throws Exception
    {
        // indexOf gives -1 for an unknown tag, which the -1 case rejects; the short cast keeps
        // every index, as TAGS has 20 entries.
        short type = (short) Arrays.asList(TAGS).indexOf(e.getTagName());
        NavigationTreeNode ntn;
        switch (type)
        {
            case NavigationTreeNode.ORGANISATION : ntn = new Organisation(e.getAttribute("name"), e.getAttribute("synopsis"), e.getAttribute("contact"));
                                                   break;
            case NavigationTreeNode.ITEM         : ntn = new Item(e.getAttribute("summary"), e.getAttribute("specification"), e.getAttribute("notes"));
                                                   break;
            case NavigationTreeNode.DOCUMENT     : ntn = new Document(e.getAttribute("page"));
                                                   break;
            case NavigationTreeNode.EXERCISE     : ntn = new Exercise(e.getAttribute("class"));
                                                   break;
            case NavigationTreeNode.EXPLORATION  : ntn = new Exploration(e.getAttribute("class"));
                                                   break;
            // Text content is trimmed so that whitespace from the XML layout does not reach the
            // title shown in the tree.
            case NavigationTreeNode.TITLE        : ntn = new Title(e.getTextContent().trim());
                                                   break;
            case NavigationTreeNode.SYNOPSIS     : ntn = new Synopsis(e.getTextContent().trim());
                                                   break;
            // A syllabus names its target item in the item attribute, not in ref.
            case NavigationTreeNode.SYLLABUS     : ntn = new Syllabus(e.getAttribute("item"));
                                                   // Each link type is queued so that read can point it
                                                   // at its target.
                                                   links.add(ntn);
                                                   break;
            case NavigationTreeNode.PREREQUSITE  : ntn = new Prerequsite(e.getAttribute("ref"));
                                                   links.add(ntn);
                                                   break;
            case NavigationTreeNode.ASSOCIATE    : ntn = new Associate(e.getAttribute("ref"));
                                                   links.add(ntn);
                                                   break;
            case NavigationTreeNode.EXTENSION    : ntn = new Extension(e.getAttribute("ref"));
                                                   links.add(ntn);
                                                   break;
            case NavigationTreeNode.PARAMETER    : ntn = new Parameter(e.getAttribute("name"));
                                                   break;
            case -1                              : throw new Exception("Navigation data: unknown element " + e.getTagName());
            // author and maintainer hold their name as text; the others as a name attribute
            default                              : ntn = new NavigationTreeNode(type, e.hasAttribute("name") ? e.getAttribute("name") : e.getTextContent().trim());
        }
        // An element of any type may carry an id, links included.
        if (e.hasAttribute("id"))
        {
            ids.put(e.getAttribute("id"), ntn);
        }
        // Child nodes include text and comments; only elements become tree nodes, added in
        // document order.
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            if (nl.item(i) instanceof Element)
            {
                ntn.add(node((Element) nl.item(i)));
            }
        }
        return ntn;
    }
}
