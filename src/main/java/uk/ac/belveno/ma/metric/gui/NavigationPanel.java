package uk.ac.belveno.ma.metric.gui;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.exercises.AnimatedDynamicGraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.AnimatedGraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.ArrayQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.DynamicGraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.FreeformQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.GeneralQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.GraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.MCQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.QuestionInterface;
import uk.ac.belveno.ma.metric.explorations.ExplorationInterface;
import uk.ac.belveno.ma.metric.nav.Document;
import uk.ac.belveno.ma.metric.nav.Exercise;
import uk.ac.belveno.ma.metric.nav.Exploration;
import uk.ac.belveno.ma.metric.nav.NavigationReader;
import uk.ac.belveno.ma.metric.nav.NavigationTreeNode;
import uk.ac.belveno.ma.metric.nav.Resource;
import uk.ac.belveno.ma.metric.nav.Syllabus;

/**
 * The tree of resources in the navigation column. It shows the tree of the view chosen in the
 * NavigationTreeViewSelector, loads the resource selected in it, and shows a ResourcePopupMenu on a
 * right click over a resource. Each node of the tree shown holds a node of the navigation content.
 */
public class NavigationPanel extends JPanel implements TreeSelectionListener
{
    private static final String NAVIGATION_DATA = "uk/ac/belveno/ma/metric/navigation.xml";

    public MetricMain metricMain;
    private NavigationTreeNode ntnContent;
    /**
     * Keyed by title and by synopsis; a later resource with the same key replaces the earlier one.
     */
    private HashMap titles;
    private HashMap synopses;
    private JTree jtree;
    private JScrollPane jsp;
    private GridLayout gl;

    /**
     * metricMain.metricFrame is still null here, since the frame is being built.
     */
    public NavigationPanel(MetricMain metricMain) throws Exception
    {
        this.metricMain = metricMain;
        // Read once. Every view is built from this content, which is never changed.
        ntnContent = NavigationReader.read(metricMain.LOADER.getURL(NAVIGATION_DATA));
        // An empty placeholder until setNavigationTreeView sets a model.
        jtree = new JTree(new DefaultMutableTreeNode());
        jtree.addTreeSelectionListener(this);
        // Depending on the platform the pop-up trigger comes with the press or the release.
        jtree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                showPopupMenu(me);
            }

            public void mouseReleased(MouseEvent me)
            {
                showPopupMenu(me);
            }
        });
        jsp = new JScrollPane(jtree);
        gl = new GridLayout(1, 1);
        setLayout(gl);
        add(jsp);
    }

    /**
     * Shows the tree of a NavigationTreeView: all subjects and topics, or the organisation of a
     * syllabus, with the exercises and explorations below, and hands their titles and synopses to
     * the search.
     */
    public void setNavigationTreeView(int view)
    {
        NavigationTreeNode ntnRoot = ntnContent;
        // Views count the ORGANISATION children from 1; e.g. view 2 picks the second. View 0, or
        // one past the count, leaves the whole content as the root.
        int organisations = 0;
        for (int i = 0; i < ntnContent.getChildCount(); i++)
        {
            NavigationTreeNode ntn = (NavigationTreeNode) ntnContent.getChildAt(i);
            // Thanks to &&, the count goes up only for organisations. It passes view after a
            // match, so no later child matches and no break is needed.
            if (ntn.getType() == NavigationTreeNode.ORGANISATION && ++organisations == view)
            {
                ntnRoot = ntn;
            }
        }
        // Fresh maps each time, so the search holds only this view's resources. They must exist
        // before getViewNode fills them.
        titles = new HashMap();
        synopses = new HashMap();
        jtree.setModel(new DefaultTreeModel(getViewNode(ntnRoot)));
        // getRowCount grows as rows expand, so each new row is reached in turn and every level
        // opens.
        for (int i = 0; i < jtree.getRowCount(); i++)
        {
            jtree.expandRow(i);
        }
        // metricFrame must be set by now, so this is never called from the constructor.
        metricMain.metricFrame.setUpSearchPanel(titles, synopses);
    }

    /**
     * Returns the node shown for ntn: its courses, modules, blocks and items, or subjects and
     * topics, and its exercises and explorations; an item shows those that serve it.
     */
    private DefaultMutableTreeNode getViewNode(NavigationTreeNode ntn)
    {
        DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(ntn);
        // An item's own children are not shown. Instead the whole content is scanned for syllabus
        // nodes pointing at this item.
        if (ntn.getType() == NavigationTreeNode.ITEM)
        {
            for (Enumeration enuContent = ntnContent.preorderEnumeration(); enuContent.hasMoreElements();)
            {
                NavigationTreeNode ntnContentNode = (NavigationTreeNode) enuContent.nextElement();
                // Compared by identity: the syllabus must hold this very node.
                if (ntnContentNode.getType() == NavigationTreeNode.SYLLABUS && ((Syllabus) ntnContentNode).getSyllabusItem() == ntn)
                {
                    // The syllabus node's parent is the activity; if it is not an exercise or
                    // exploration, addActivity drops it.
                    addActivity(dmtn, ntnContentNode.getParentAsNavigationTreeNode());
                }
            }
            return dmtn;
        }
        for (int i = 0; i < ntn.getChildCount(); i++)
        {
            NavigationTreeNode child = (NavigationTreeNode) ntn.getChildAt(i);
            switch (child.getType())
            {
                case NavigationTreeNode.COURSE :
                case NavigationTreeNode.MODULE :
                case NavigationTreeNode.BLOCK :
                case NavigationTreeNode.ITEM :
                case NavigationTreeNode.SUBJECT :
                // Structure nodes recurse; everything else goes to addActivity, which keeps only
                // exercises and explorations.
                case NavigationTreeNode.TOPIC : dmtn.add(getViewNode(child));
                                                break;
                default : addActivity(dmtn, child);
            }
        }
        return dmtn;
    }

    /**
     * Adds an exercise or exploration to the tree shown and to the search; other nodes are left
     * out.
     */
    private void addActivity(DefaultMutableTreeNode dmtn, NavigationTreeNode ntn)
    {
        if (ntn.getType() == NavigationTreeNode.EXERCISE || ntn.getType() == NavigationTreeNode.EXPLORATION)
        {
            Resource resource = (Resource) ntn;
            // The shown node holds the resource itself, which selection and the pop-up menu read
            // back.
            dmtn.add(new DefaultMutableTreeNode(resource));
            titles.put(resource.getTitle(), resource);
            synopses.put(resource.getSynopsis(), resource);
        }
    }

    public void valueChanged(TreeSelectionEvent tse)
    {
        TreePath tp = jtree.getSelectionPath();
        // Null when the selection is cleared, as in setNavigationTreeSelectedNode; nothing loads
        // then.
        if (tp != null)
        {
            // Every shown node, the root included, holds a NavigationTreeNode.
            load((NavigationTreeNode) ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject());
        }
    }

    private void showPopupMenu(MouseEvent me)
    {
        TreePath tp = jtree.getPathForLocation(me.getX(), me.getY());
        // tp is null when the pointer is not over a row.
        if (me.isPopupTrigger() && tp != null)
        {
            Object node = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
            // Structure nodes get no menu.
            if (node instanceof Resource)
            {
                new ResourcePopupMenu((NavigationTreeNode) node, this).show(jtree, me.getX(), me.getY());
            }
        }
    }

    /**
     * Returns the path of the node shown for ntn, or null if the tree shown doesn't hold it.
     */
    private TreePath getTreePath(NavigationTreeNode ntn)
    {
        // Preorder and by identity, so a resource shown under several items gives its first place.
        Enumeration enuShown = ((DefaultMutableTreeNode) jtree.getModel().getRoot()).preorderEnumeration();
        while (enuShown.hasMoreElements())
        {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) enuShown.nextElement();
            if (dmtn.getUserObject() == ntn)
            {
                return new TreePath(dmtn.getPath());
            }
        }
        return null;
    }

    /**
     * Selects ntn in the tree shown and scrolls to it; the selection loads it, also when it was
     * selected already.
     */
    public void setNavigationTreeSelectedNode(NavigationTreeNode ntn)
    {
        TreePath tp = getTreePath(ntn);
        // Cleared first so that selecting the path already selected still fires valueChanged and
        // reloads. The clear itself fires with a null path, which is ignored.
        jtree.clearSelection();
        // For a node not shown tp is null: the tree is left with nothing selected and nothing
        // loads.
        jtree.setSelectionPath(tp);
        jtree.scrollPathToVisible(tp);
    }

    /**
     * Selects and loads the target of a link. A document, which no tree shows, just opens; any
     * other target not in the tree shown is found in the tree of all topics.
     */
    public void selectAndLoad(NavigationTreeNode ntn)
    {
        if (ntn.getType() == NavigationTreeNode.DOCUMENT)
        {
            load(ntn);
            return;
        }
        if (getTreePath(ntn) == null)
        {
            // If the node is missing from that tree too, the selection ends empty.
            metricMain.metricFrame.navViewPanel.setTopic();
        }
        setNavigationTreeSelectedNode(ntn);
    }

    /**
     * Opens a document in its own window, or puts an exercise or exploration in the working panel.
     */
    private void load(NavigationTreeNode ntn)
    {
        try
        {
            switch (ntn.getType())
            {
                case NavigationTreeNode.DOCUMENT : new WebBrowserFrame(metricMain.LOADER.getURL(((Document) ntn).getPage()), true, metricMain);
                                                   break;
                case NavigationTreeNode.EXERCISE : loadExercise((Exercise) ntn);
                                                   break;
                case NavigationTreeNode.EXPLORATION : Exploration exploration = (Exploration) ntn;
                                                      // The class needs a no-argument constructor
                                                      // reachable from here. Any failure is caught below.
                                                      ExplorationInterface ei = (ExplorationInterface) Class.forName(exploration.getClassName()).getDeclaredConstructor().newInstance();
                                                      metricMain.metricFrame.getWorkingPanel().addExploration(exploration.getTitle().getText(),
                                                                                                             exploration.getSynopsis().getText(),
                                                                                                             ei.getComponent());
                                                      // The notes panel is not used by an exploration, and the
                                                      // exploration is laid out before init, as a tool is shown before.
                                                      metricMain.metricFrame.setNotesWorkingDividerLocation(1.0);
                                                      metricMain.metricFrame.validate();
                                                      ei.init();
                                                      break;
            }
        }
        catch (Exception e)
        {
            // All failures end here, those of the reflection calls and of init included.
            metricMain.EXCEPTION_PROCESSOR.process(e);
        }
    }

    /**
     * Creates the exercise's class and puts the panel its interfaces call for in the working panel.
     */
    private void loadExercise(Exercise exercise) throws Exception
    {
        // The class needs a no-argument constructor reachable from here. A failure propagates to
        // load.
        Object questions = Class.forName(exercise.getClassName()).getDeclaredConstructor().newInstance();
        // The panel for the most particular interface the questions have. A panel with an init()
        // is shown before it is called, as the explorations are.
        if (questions instanceof AnimatedDynamicGraphicalExerciseInterface)
        {
            AnimatedDynamicGraphicalExercisePanel adgep = new AnimatedDynamicGraphicalExercisePanel((AnimatedDynamicGraphicalExerciseInterface) questions);
            showExercise(exercise, adgep);
            adgep.init();
        }
        else if (questions instanceof AnimatedGraphicalExerciseInterface)
        {
            AnimatedGraphicalExercisePanel agep = new AnimatedGraphicalExercisePanel((AnimatedGraphicalExerciseInterface) questions);
            showExercise(exercise, agep);
            agep.init();
        }
        else if (questions instanceof DynamicGraphicalExerciseInterface)
        {
            DynamicGraphicalExercisePanel dgep = new DynamicGraphicalExercisePanel((DynamicGraphicalExerciseInterface) questions);
            showExercise(exercise, dgep);
            dgep.init();
        }
        else if (questions instanceof GraphicalExerciseInterface && ((GraphicalExerciseInterface) questions).getExercise() instanceof MCQuestionInterface)
        {
            NewGraphicalMultipleChoiceExercisePanel ngmcep = new NewGraphicalMultipleChoiceExercisePanel((GraphicalExerciseInterface) questions);
            showExercise(exercise, ngmcep);
            ngmcep.init();
        }
        else if (questions instanceof GraphicalExerciseInterface)
        {
            NewGraphicalExercisePanel ngep = new NewGraphicalExercisePanel((GraphicalExerciseInterface) questions);
            showExercise(exercise, ngep);
            ngep.init();
        }
        else if (questions instanceof ArrayQuestionInterface)
            showExercise(exercise, new ArrayExercisePanel((QuestionInterface) questions));
        else if (questions instanceof MCQuestionInterface)
            showExercise(exercise, new MCExercisePanel((QuestionInterface) questions));
        else if (questions instanceof FreeformQuestionInterface)
            showExercise(exercise, new FreeformExercisePanel((QuestionInterface) questions));
        else
            showExercise(exercise, new GeneralExercisePanel((GeneralQuestionInterface) questions, new AnswerPanel()));
    }

    private void showExercise(Exercise exercise, Component exercisePanel)
    {
        metricMain.metricFrame.getWorkingPanel().addExercise(exercise.getTitle().getText(), exercise.getSynopsis().getText(), exercisePanel);
        // an exercise shows its hints and solutions itself, so the notes panel is left closed
        metricMain.metricFrame.setNotesWorkingDividerLocation(1.0);
        // Lays out the new panel and divider before an init() runs.
        metricMain.metricFrame.validate();
    }
}
