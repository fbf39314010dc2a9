package uk.ac.belveno.ma.metric.nav;

/**
 * A resource of the navigation content: a document, an exercise or an exploration. Its title,
 * synopsis, author, maintainer and links are its children; the tree shows its title.
 */
public class Resource extends NavigationTreeNode
{
    public Resource(short type, String name)
    {
        super(type, name);
    }

    public Title getTitle()
    {
        // Single getters return the first child of that type, or null when there is none.
        return (Title) getChildOfType(TITLE);
    }

    public Synopsis getSynopsis()
    {
        return (Synopsis) getChildOfType(SYNOPSIS);
    }

    public NavigationTreeNode getAuthor()
    {
        return getChildOfType(AUTHOR);
    }

    public NavigationTreeNode getMaintainer()
    {
        return getChildOfType(MAINTAINER);
    }

    public Syllabus[] getSyllabuses()
    {
        // The empty Syllabus array sets the runtime type, so this cast holds.
        return (Syllabus[]) getChildrenOfType(SYLLABUS, new Syllabus[0]);
    }

    public Prerequsite[] getPrerequsites()
    {
        return (Prerequsite[]) getChildrenOfType(PREREQUSITE, new Prerequsite[0]);
    }

    public Associate[] getAssociates()
    {
        return (Associate[]) getChildrenOfType(ASSOCIATE, new Associate[0]);
    }

    public Extension[] getExtensions()
    {
        return (Extension[]) getChildrenOfType(EXTENSION, new Extension[0]);
    }

    public String toString()
    {
        // Every resource needs a title child; toString reads its text.
        return getTitle().getText();
    }
}
