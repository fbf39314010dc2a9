package uk.ac.belveno.ma.metric.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Loads the program's resources from the class path: icons, URLs and HTML pages.
 */
public class Loader
{
    /**
     * Loaded once when the class initialises; each is null if its image is not on the class path.
     */
    public static final Icon documentIcon = loadIcon("uk/ac/belveno/ma/metric/images/icons/document.png");
    public static final Icon exerciseIcon = loadIcon("uk/ac/belveno/ma/metric/images/icons/exercise.png");
    public static final Icon explorationIcon = loadIcon("uk/ac/belveno/ma/metric/images/icons/exploration.png");

    /**
     * One kit is shared by every document this Loader creates.
     */
    private HTMLEditorKit htmlEditorKit = new HTMLEditorKit();

    /**
     * Returns the icon at a class-path resource path (no leading slash), or null if there is none.
     */
    public Icon getIcon(String path)
    {
        return loadIcon(path);
    }

    private static Icon loadIcon(String path)
    {
        // The class loader takes paths without a leading slash.
        URL url = Loader.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    public URL getURL(String path)
    {
        return Loader.class.getClassLoader().getResource(path);
    }

    /**
     * Turns "MetricGUI.jar!/path" into the URL of that entry in the jar beside the code base when
     * the program runs from a jar, and into the class-path URL of the path when it runs from
     * classes.
     */
    public URL relativeJarURLStringToURL(String relativeJarURLString) throws MalformedURLException
    {
        // The location of this class's code: a jar file, or a classes directory.
        URL codeBase = Loader.class.getProtectionDomain().getCodeSource().getLocation();
        if (codeBase.getPath().endsWith(".jar"))
        {
            // Resolving against the jar's URL replaces its file name. For example, file:/app/x.jar
            // with "MetricGUI.jar!/p" gives file:/app/MetricGUI.jar!/p, and the "jar:" prefix
            // makes it a jar entry URL.
            return new URL("jar:" + new URL(codeBase, relativeJarURLString));
        }
        // Keeps what follows the first "!/", so the string must contain "!/".
        return getURL(relativeJarURLString.substring(relativeJarURLString.indexOf("!/") + 2));
    }

    public EditorKit getHTMLEditorKit()
    {
        return htmlEditorKit;
    }

    /**
     * Reads the page at url into a new document whose base is url, so its relative links resolve.
     */
    public HTMLDocument getHTMLDocument(URL url) throws IOException
    {
        HTMLDocument htmlDocument = (HTMLDocument) htmlEditorKit.createDefaultDocument();
        // The base is set before reading, so relative links and images resolve against url.
        htmlDocument.setBase(url);
        // The page is read as UTF-8, and the stream is closed on exit from the try.
        try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8"))
        {
            htmlEditorKit.read(reader, htmlDocument, 0);
        }
        catch (BadLocationException ble)
        {
            // Wrapped so callers handle only IOException.
            throw new IOException(ble);
        }
        return htmlDocument;
    }
}
