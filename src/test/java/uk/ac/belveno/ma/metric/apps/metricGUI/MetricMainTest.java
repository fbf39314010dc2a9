/*
 * Starts the whole program once through MetricMain and drives it as a user would, by clicking
 * buttons, menu items, tree rows and links, then reading window titles, tree rows, tab titles and
 * page text. All tests share the one program and its navigation tree, so each test that depends on
 * a view chooses its syllabus first. Changes to Swing components run on the event thread through
 * edt, and waitFor gives the program time to open windows and load pages before anything is read.
 */
package uk.ac.belveno.ma.metric.apps.metricGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.gui.AboutResourceFrame;
import uk.ac.belveno.ma.metric.gui.NavigationTreeViewSelector;
import uk.ac.belveno.ma.metric.gui.QuickSearchPanel;
import uk.ac.belveno.ma.metric.gui.ResourcePopupMenu;
import uk.ac.belveno.ma.metric.gui.SearchFrame;
import uk.ac.belveno.ma.metric.gui.WebBrowserFrame;
import uk.ac.belveno.ma.metric.tools.newPlottingTool3D.NewPlottingTool3D;

/**
 * The program as a user meets it, started through MetricMain: the trees of the views, the Tools
 * and Help menus, and loading resources from the tree, its pop-up menu and the search.
 */
class MetricMainTest
{
    static MetricMain mm;
    static JTree tree;

    @BeforeAll
    static void start() throws Exception
    {
        mm = new MetricMain();
        // The first JTree found in the navigation panel is the one every test reads.
        tree = find(mm.metricFrame.getNavigationPanel(), JTree.class).get(0);
        Thread.sleep(500);
        assertEquals("Engineering Prerequisites", tree.getModel().getRoot().toString());
    }

    /**
     * Depth-first search of the whole component tree, so matches in nested panels are found;
     * results come in the order the components are nested.
     */
    static <T> List<T> find(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Polls every 100 ms for up to 100 tries, about ten seconds, and does not fail on its own when
     * the condition stays false, so the caller's assertion reports it.
     */
    static void waitFor(BooleanSupplier b) throws Exception
    {
        for (int i = 0; i < 100 && !b.getAsBoolean(); i++)
            Thread.sleep(100);
        // The extra pause and the empty event-thread task let events queued before this point be
        // handled before the caller reads anything.
        Thread.sleep(300);
        edt(() -> {});
    }

    static JFrame frame(String title) throws Exception
    {
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isVisible() && w instanceof JFrame && ((JFrame) w).getTitle().equals(title)));
        // If several visible frames share the title, reduce keeps the last one in the list of
        // windows.
        return (JFrame) Arrays.stream(Window.getWindows()).filter(w -> w.isVisible() && w instanceof JFrame && ((JFrame) w).getTitle().equals(title)).reduce((a, b) -> b).get();
    }

    static JEditorPane page(String title) throws Exception
    {
        JEditorPane jep = ((WebBrowserFrame) frame(title)).getHyperlinkListeningJEditorPane();
        waitFor(() -> jep.getDocument().getLength() > 0);
        return jep;
    }

    /** Clicks the link with this href in a page. */
    static void clickLink(JEditorPane jep, String href) throws Exception
    {
        HTMLDocument doc = (HTMLDocument) jep.getDocument();
        HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.A);
        // Steps through the page's anchors until one has exactly the given href.
        while (!href.equals(it.getAttributes().getAttribute(HTML.Attribute.HREF)))
            it.next();
        // One character into the link text, so the point clicked lies inside the link and not on
        // its boundary.
        int offset = it.getStartOffset() + 1;
        edt(() -> {
            try
            {
                Rectangle r = jep.modelToView(offset);
                jep.dispatchEvent(new MouseEvent(jep, MouseEvent.MOUSE_CLICKED, 0, 0, r.x, r.y + 2, 1, false, MouseEvent.BUTTON1));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    static int scrolled(JEditorPane jep)
    {
        // The pane sits directly in a scroll pane's viewport; the view's y is how far the page has
        // scrolled down, 0 at the top.
        return ((JViewport) jep.getParent()).getViewPosition().y;
    }

    static int row(String text)
    {
        for (int i = 0; i < tree.getRowCount(); i++)
            if (tree.getPathForRow(i).getLastPathComponent().toString().equals(text))
                return i;
        // Rows inside collapsed nodes are not counted, so -1 means the text is not shown; tests
        // compare these numbers to check order in the tree.
        return -1;
    }

    static void syllabus(int index) throws Exception
    {
        NavigationTreeViewSelector selector = mm.metricFrame.navViewPanel;
        // The syllabus button is pressed before the index is chosen, both in one event-thread
        // task.
        edt(() -> { selector.jbutSyllabus.doClick(); selector.jcbSyllabus.setSelectedIndex(index); });
    }

    static ResourcePopupMenu rightClick(String text) throws Exception
    {
        Rectangle r = tree.getRowBounds(row(text));
        edt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3)));
        // The pop-up trigger flag on the press opens the menu, which is then taken as the first
        // element of the current menu selection path.
        return (ResourcePopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }

    static String workingTab()
    {
        JTabbedPane jtp = find(mm.metricFrame.getWorkingPanel(), JTabbedPane.class).get(0);
        // Null unless exactly one tab is open, so a test expecting a title also checks that
        // nothing else is open.
        return jtp.getTabCount() == 1 ? jtp.getTitleAt(0) : null;
    }

    @Test
    void eachViewShowsItsTree() throws Exception
    {
        syllabus(0);
        assertTrue(row("Surfaces in 3D") > row("Surfaces z = f(x, y)"));
        edt(() -> mm.metricFrame.navViewPanel.jbutTopic.doClick());
        assertEquals("All Topics", tree.getModel().getRoot().toString());
        // Recurrence Relations must follow Sequences and Series, and Functions and their Graphs
        // must be absent from the topic tree.
        assertTrue(row("Recurrence Relations") > row("Sequences and Series") && row("Functions and their Graphs") < 0);
        syllabus(1);
        assertEquals("Edexcel", tree.getModel().getRoot().toString());
        assertTrue(row("Polar Curves") > row("Further Pure Mathematics FP2"));
        syllabus(2);
        assertEquals("OCR", tree.getModel().getRoot().toString());
        assertEquals(-1, row("Polar Curves"));
    }

    @Test
    void eachToolsItemOpensItsFrame() throws Exception
    {
        JMenu tools = mm.metricFrame.getJMenuBar().getMenu(1);
        List<JMenuItem> items = new ArrayList<>();
        for (Component c : tools.getMenuComponents())
            if (c instanceof JMenu)
                for (Component d : ((JMenu) c).getMenuComponents())
                    items.add((JMenuItem) d);
            else
                items.add((JMenuItem) c);
        // Counts the items of the Tools menu, taking items from one level of submenus.
        assertEquals(15, items.size());
        for (JMenuItem item : items)
        {
            List<Window> before = Arrays.asList(Window.getWindows());
            edt(item::doClick);
            // A window counts as opened if it is visible and was not listed before the click;
            // disposing it keeps the next item from matching the same window.
            waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isVisible() && !before.contains(w)));
            Window opened = Arrays.stream(Window.getWindows()).filter(w -> w.isVisible() && !before.contains(w)).findFirst().orElse(null);
            assertTrue(opened != null, item.getText());
            opened.dispose();
        }
    }

    @Test
    void helpPagesShowAndManualLinksScroll() throws Exception
    {
        JMenu help = mm.metricFrame.getJMenuBar().getMenu(2);
        edt(() -> { help.getItem(0).doClick(); help.getItem(1).doClick(); help.getItem(2).doClick(); });
        assertTrue(page("metric: About").getText().contains("learning mathematics"));
        assertTrue(page("metric: Glossary").getText().contains("Recurrence relation"));
        JEditorPane manual = page("metric: Manual");
        assertEquals(0, scrolled(manual));
        // The Manual must start at the top, so a scroll after the click comes from following the
        // link to the tools section.
        clickLink(manual, "#tools");
        waitFor(() -> scrolled(manual) > 0);
        assertTrue(scrolled(manual) > 0);
    }

    @Test
    void explorationChosenInTreeOpensInWorkingPanel() throws Exception
    {
        syllabus(0);
        edt(() -> tree.setSelectionRow(row("Surfaces in 3D")));
        assertEquals("Surfaces in 3D", workingTab());
        assertTrue(find(mm.metricFrame.getWorkingPanel(), NewPlottingTool3D.class).get(0).isShowing());
    }

    @Test
    void prerequisiteDocumentOpensAndItsGlossaryLinkOpensGlossaryAtTerm() throws Exception
    {
        syllabus(0);
        // Items of the pop-up menu are taken by position: 0 for resource information, 2 for
        // prerequisites, 3 for associated resources.
        JMenu prerequsites = (JMenu) rightClick("Plotting Graphs").getComponent(2);
        edt(prerequsites.getItem(0)::doClick);
        JEditorPane document = page(WebBrowserFrame.WINDOW_TITLE);
        assertTrue(document.getText().contains("Functions and their Graphs"));
        clickLink(document, "../help/glossary/glossary.html#graph");
        JEditorPane glossary = page("metric: Glossary");
        waitFor(() -> scrolled(glossary) > 0);
        // The Graph entry's top must match the scroll position to within 20 pixels, so the
        // glossary opened at that term.
        assertEquals(glossary.modelToView(glossary.getText(0, glossary.getDocument().getLength()).indexOf("Graph\n")).y, scrolled(glossary), 20);
    }

    @Test
    void linkTargetOutsideTheTreeShownSwitchesToAllTopics() throws Exception
    {
        syllabus(2);
        // Polar Curves is not in the OCR tree shown, so following the associate link has to switch
        // views.
        JMenu associates = (JMenu) rightClick("Parametric Curves").getComponent(3);
        assertEquals("Polar Curves", associates.getItem(0).getText());
        edt(associates.getItem(0)::doClick);
        assertTrue(mm.metricFrame.navViewPanel.jbutTopic.isSelected() && !mm.metricFrame.navViewPanel.jcbSyllabus.isEnabled());
        assertEquals("All Topics", tree.getModel().getRoot().toString());
        assertEquals("Polar Curves", tree.getSelectionPath().getLastPathComponent().toString());
        assertEquals("Polar Curves", workingTab());
    }

    @Test
    void aboutShowsTheSyllabusPaths() throws Exception
    {
        syllabus(0);
        edt(((JMenuItem) rightClick("Plotting Graphs").getComponent(0))::doClick);
        JEditorPane about = find(frame("metric: Resource Information").getContentPane(), JEditorPane.class).get(0);
        String text = about.getDocument().getText(0, about.getDocument().getLength());
        assertTrue(text.contains("Engineering Prerequisites : Mathematics for Engineering : Functions : Graphs : Graphs of functions"), text);
        assertTrue(text.contains("OCR : GCE Mathematics : Core Mathematics 1 : Graphs : Graphs of functions"), text);
    }

    @Test
    void searchListsMatchingActivitiesAndAResultSelectsIt() throws Exception
    {
        syllabus(0);
        JTextField quick = find(find(mm.metricFrame.getContentPane(), QuickSearchPanel.class).get(0), JTextField.class).get(0);
        edt(() -> { quick.setText("curves"); quick.postActionEvent(); });
        JEditorPane results = find(frame("metric: Search").getContentPane(), JEditorPane.class).get(0);
        assertTrue(results.getText().contains("found 2 matches"));
        // The href is matched exactly as written, and the chosen result must become both the tree
        // selection and the only working tab.
        clickLink(results, "arse.html");
        String selected = tree.getSelectionPath().getLastPathComponent().toString();
        assertTrue(selected.endsWith(" Curves"));
        assertEquals(selected, workingTab());
        // The second search goes through the search frame's own field, and its results replace
        // those in the same pane.
        edt(() -> { SearchFrame.JTEXTFIELD_SEARCH_TEXT.setText("nowhere"); SearchFrame.JTEXTFIELD_SEARCH_TEXT.postActionEvent(); });
        assertTrue(results.getText().contains("found 0 matches"));
    }
}
