/*
 * Builds the main application window: a left column with a navigation panel above a quick search
 * box, a tree view selector and a task monitor, and a right column with a working panel above a
 * notes panel, all joined by nested split panes. The constructor also builds a menu bar. Items
 * that register a listener send their events to actionPerformed, except Exit, whose listener is
 * the MetricMain passed in. actionPerformed opens a new frame for each tool pick, creates
 * calculator frames, and creates the About, Glossary and Manual browser frames on first use and
 * reuses them later. A single static SearchFrame is shared by every instance; setUpSearchPanel
 * fills it with title and synopsis maps and the navigation panel, and the Search item shows it.
 * Any exception thrown while handling a menu action goes to the MetricMain's exception processor.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.tools.complexIterativeMapsPlottingTool.ComplexIterativeMaps;
import uk.ac.belveno.ma.metric.tools.newComplexLocusPlottingTool.NewComplexLocusPlottingTool;
import uk.ac.belveno.ma.metric.tools.newContourPlottingTool.NewContourPlottingTool;
import uk.ac.belveno.ma.metric.tools.newContourPlottingTool3D.NewContourPlottingTool3D;
import uk.ac.belveno.ma.metric.tools.newImplicitPlottingTool.NewImplicitPlottingTool;
import uk.ac.belveno.ma.metric.tools.indefiniteIntegralsByTangentFieldsTool.IndefiniteIntegralsByTangentFieldsTool;
import uk.ac.belveno.ma.metric.tools.numericalIntegrationTool.NumericalIntegrationTool;
import uk.ac.belveno.ma.metric.tools.parametricPlottingTool.ParametricPlottingTool;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;
import uk.ac.belveno.ma.metric.tools.newPlottingTool3D.NewPlottingTool3D;
import uk.ac.belveno.ma.metric.tools.polarPlottingTool.PolarPlottingTool;
import uk.ac.belveno.ma.metric.tools.recurrenceRelationsPlottingTool.RecurrenceRelationsPlottingTool;
import uk.ac.belveno.ma.metric.tools.scientificCalculator.ScientificCalculatorFrame;
import uk.ac.belveno.ma.metric.tools.sequenceSeriesPlottingTool.SequenceSeriesPlottingTool;
import uk.ac.belveno.ma.metric.tools.simpleCalculator.SimpleCalculatorFrame;

/**
 * The frame is its own ActionListener, so every menu item that registers "this" is routed through
 * the single actionPerformed below. Items are told apart by comparing the event source against the
 * menu item fields.
 */
public class MetricFrame extends JFrame implements ActionListener {
    
    /**
     * Set first in the constructor because almost every later step reads it: TASK_MONITOR for the
     * task monitor view, LOADER to resolve help page URLs, EXCEPTION_PROCESSOR for error
     * reporting, and the object itself as the Exit item's listener.
     */
    public MetricMain metricMain;
    
    /**
     * Built from metricMain.TASK_MONITOR with this frame as its second argument. It is public, so
     * other code can reach it directly as well as through its place in the left column.
     */
    public TaskMonitorGui taskMonitorGui;
    
    /**
     * Top half of the left vertical split. It is also handed to the search frame in
     * setUpSearchPanel, so search results act on this same panel instance.
     */
    private NavigationPanel navPanel;
    /**
     * Public, and placed in row 1 of the grid panel between the quick search box and the task
     * monitor.
     */
    public NavigationTreeViewSelector navViewPanel;
    private WorkingPanel workingPanel;
    private NotesPanel notesPanel;
    
    /**
     * Three split panes nest as follows. jspltNavVsNavView splits the left column vertically,
     * jspWorkingVsNotes splits the right column vertically, and jspNavVsWorkingAndNotes joins
     * those two side by side.
     */
    private JSplitPane jspltNavVsNavView;
    private JSplitPane jspWorkingVsNotes;
    private JSplitPane jspNavVsWorkingAndNotes;
    
    /**
     * Holds the quick search panel, the tree view selector and the task monitor in one column. It
     * forms the lower half of the left split.
     */
    private JPanel jpnlTaskAndTreeView;
    private ExtendedGridBagLayout egblTaskAndTreeView;
    
    //Dialogs
    
    private SimpleCalculatorFrame simpleCalculatorFrame;
    /**
     * These calculator fields are reassigned every time their menu item is picked, so each keeps
     * only the most recently created frame.
     */
    private ScientificCalculatorFrame scientificCalculatorFrame;

    //! frames for displaying html documents, about, glossary and help
    private WebBrowserFrame aboutFrame,
                            glossaryFrame,
                            manualFrame;



    //Major Menus.
    private JMenuBar jmnubar;
        private JMenu jmnuFile;
            private JMenuItem jmitPrint;
            private JMenuItem jmitExit;
        private JMenu jmnuView;
            private JMenu jmnuLookAndFeel;
                private JMenuItem jmitCrossPlatform;
                private JMenuItem jmitThisPlatform;
                private JMenuItem jmitMetal;
                private JMenuItem jmitWindows;
                private JMenuItem jmitMotif;
                private JMenuItem jmitMac;
            private JMenu jmnuNavigation;
            /**
             * Makes the three navigation radio items mutually exclusive, so choosing one clears
             * the others.
             */
            private ButtonGroup bgShowResources;
            private JRadioButtonMenuItem jrbmiShowAll;
            private JRadioButtonMenuItem jrbmiNotesAndActivities;
            private JRadioButtonMenuItem jrbmiActivitiesOnly;
        private JMenu jmnuTools;
            private JMenu jmnuPlottingTools;
                private JMenuItem jmitSimpleCalculator;
                private JMenuItem jmitScientificCalculator;
                private JMenuItem jmitNumericalIntegrationTool;
                /**
                 * Created disabled and without a listener, so picking it can never reach
                 * actionPerformed.
                 */
                private JMenuItem jmitMessageBoard;
                private JMenuItem jmitPlottingTool;
                private JMenuItem jmitImplicitPlottingTool;
                private JMenuItem jmitParametricPlottingTool;
                private JMenuItem jmitPolarPlottingTool;
                private JMenuItem jmitRecurrenceRelationsPlottingTool;
                private JMenuItem jmitSequenceSeriesPlottingTool;
                private JMenuItem jmitNumericalIndefiniteIntegrationTool;
                private JMenuItem jmitComplexLocusPlottingTool;
                private JMenuItem jmitPlottingTool3D;
                private JMenuItem jmitContourPlottingTool;
                private JMenuItem jmitContourPlottingTool3D;
                private JMenuItem jmitComplexIterativeMapsPlottingTool;
        private JMenu jmnuHelp;
            private JMenuItem jmitAbout;
            private JMenuItem jmitGlossary;
            private JMenuItem jmitManual;
            private JMenuItem jmitComments;
            private JMenuItem jmitBug;
            private JMenuItem jmitSearch;   //! add a search to menu
    
    /**
     * One instance per class, created when the class loads and shared by every MetricFrame. It is
     * static so the search panel and the Search menu item always refer to the same frame.
     */
    private static final SearchFrame searchFrame = new SearchFrame();

    /**
     * Static but reassigned by each constructor call to a new panel bound to the shared
     * searchFrame. The field therefore holds the panel of the most recently built MetricFrame.
     */
    private static QuickSearchPanel quickSearchPanel;

    /**
     * Builds the components first, then lays them out in split panes, then builds the menus. It
     * finally sets the size but does not show the frame, so the caller must make it visible. The
     * declared Exception lets failures from the panel constructors propagate to the caller.
     */
    public MetricFrame(MetricMain _metricMain) throws Exception
    {
        super("metric");

        metricMain = _metricMain;

        // The task monitor view needs metricMain already assigned, because it reads its
        // TASK_MONITOR.
        taskMonitorGui = new TaskMonitorGui(metricMain.TASK_MONITOR, this);

        navPanel = new NavigationPanel(metricMain);
        
        // Binds the quick search box to the shared static searchFrame, so it searches the same
        // data that setUpSearchPanel fills in.
        quickSearchPanel = new QuickSearchPanel(searchFrame); 

        navViewPanel = new NavigationTreeViewSelector(_metricMain);
        
        workingPanel = new WorkingPanel(metricMain);
        
        notesPanel = new NotesPanel(_metricMain);

        jpnlTaskAndTreeView = new JPanel();
        egblTaskAndTreeView = new ExtendedGridBagLayout();
        jpnlTaskAndTreeView.setLayout(egblTaskAndTreeView);
        // Each of the three components takes a full-width row with a vertical weight of 0 and
        // horizontal fill. The column's spare height is therefore not handed to any of them. In
        // the left split, extra height goes to the navigation panel instead.
        egblTaskAndTreeView.add(quickSearchPanel,
                                jpnlTaskAndTreeView,
                                0,0,   //x,y
                                1,1,   //width,height
                                100,0, //weightx,weighty
                                GridBagConstraints.HORIZONTAL,
                                GridBagConstraints.SOUTH,
                                0,0,2,2,
                                0,0
                               );
        
        egblTaskAndTreeView.add(navViewPanel,
                                jpnlTaskAndTreeView,
                                0,1,   //x,y
                                1,1,   //width,height
                                100,0, //weightx,weighty
                                GridBagConstraints.HORIZONTAL,
                                GridBagConstraints.SOUTH,
                                0,0,2,2,
                                0,0
                               );
        
        // Matches the two rows above except for the last argument, which is 2 here instead of 0.
        egblTaskAndTreeView.add(taskMonitorGui,
                                jpnlTaskAndTreeView,
                                0,2,   //x,y
                                1,1,   //width,height
                                100,0, //weightx,weighty
                                GridBagConstraints.HORIZONTAL,
                                GridBagConstraints.SOUTH,
                                0,0,2,2,
                                0,2
                               );
                               
        // The second argument, false, turns off continuous layout. The panels are laid out again
        // only when the divider is released, not while it is being dragged.
        jspltNavVsNavView = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                           false,
                                           navPanel,
                                           jpnlTaskAndTreeView);

        jspltNavVsNavView.setResizeWeight(1.0); //extra space goes to the navigation panel at the top.

        // Adds the small arrow buttons on the divider that collapse one side in a single click.
        // The other two split panes get the same setting.
        jspltNavVsNavView.setOneTouchExpandable(true);

        // The working panel goes on top and the notes panel below. No resize weight is set, so
        // JSplitPane's default of 0 gives any extra height to the notes panel.
        jspWorkingVsNotes = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                           false,
                                           workingPanel,
                                           notesPanel);

        jspWorkingVsNotes.setOneTouchExpandable(true);

        // Left side is the whole navigation column and right side is the working/notes column. Its
        // divider is the one moved by setNavVsWorkingAndNotesDividerLocation.
        jspNavVsWorkingAndNotes = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                 false,
                                                 jspltNavVsNavView,
                                                 jspWorkingVsNotes);


        jspNavVsWorkingAndNotes.setOneTouchExpandable(true);
        
        // Only the outermost split pane goes into the content pane. The other panels appear
        // through its nesting.
        getContentPane().add(jspNavVsWorkingAndNotes);

        //Main menu setting.

        jmnubar = new JMenuBar();

        // The bar is attached before the menus are added. Each menu shows up as soon as it is
        // added to the bar.
        setJMenuBar(jmnubar);

        jmnuFile = new JMenu("File");

        // Alt+F opens the File menu. View, Tools, Plotting Tools and Help get their mnemonics the
        // same way.
        jmnuFile.setMnemonic(KeyEvent.VK_F);

        jmnubar.add(jmnuFile);

        jmitPrint = new JMenuItem("Print");
        
        jmitPrint.addActionListener(this);

        // The second constructor argument is the mnemonic, so X selects Exit while the File menu
        // is open.
        jmitExit = new JMenuItem("Exit", KeyEvent.VK_X);

        // Exit events go to MetricMain rather than this frame, so MetricMain must be an
        // ActionListener. actionPerformed here never sees Exit.
        jmitExit.addActionListener(metricMain);

        jmnuFile.add(jmitExit);

        jmnuView = new JMenu("View");

        jmnuView.setMnemonic(KeyEvent.VK_V);

        jmnuLookAndFeel = new JMenu("Look & Feel");
        //*
        //*Menu for selecting between system presets and user defined presets
        //*
        jmnuLookAndFeel.setEnabled(false);
        
        jmnuView.add(jmnuLookAndFeel);
        //*
        //*Look & Feel sub menu entries for selecting system presets.
        //*
        jmitCrossPlatform = new JMenuItem("Cross Platform");
        
        jmnuLookAndFeel.add(jmitCrossPlatform);
        
        jmitThisPlatform = new JMenuItem("This Platform");
        
        jmnuLookAndFeel.add(jmitThisPlatform);
        
        jmitMetal = new JMenuItem("Metal");
        
        jmnuLookAndFeel.add(jmitMetal);
        
        jmitWindows = new JMenuItem("Windows");
        
        jmnuLookAndFeel.add(jmitWindows);
        
        jmitMotif = new JMenuItem("Motif");
        
        jmnuLookAndFeel.add(jmitMotif);
        
        jmitMac = new JMenuItem("Mac");
        
        jmnuLookAndFeel.add(jmitMac);
        //*
        //*A Navigation sub menu for displaying Full Schemes, Notes and Activities | Activities Only.
        //*
        jmnuNavigation = new JMenu("Navigation");
        //*
        //*buttongroup and associated JRadioButtonMenuItem entries for menu selection.
        //*
        bgShowResources = new ButtonGroup();
        
        // The three navigation radio items below each register this frame as listener.
        // actionPerformed matches all three in one branch and does nothing else with them.
        jrbmiShowAll = new JRadioButtonMenuItem("Show All");
        
        jrbmiShowAll.addActionListener(this);
        
        jmnuNavigation.add(jrbmiShowAll);
        
        jrbmiNotesAndActivities = new JRadioButtonMenuItem("Notes & Activities");
        
        jrbmiNotesAndActivities.addActionListener(this);
        
        jmnuNavigation.add(jrbmiNotesAndActivities);
        
        jrbmiActivitiesOnly = new JRadioButtonMenuItem("Activities Only");
        
        jrbmiActivitiesOnly.setSelected(true); // by default on display Activities Only are shown.
        
        jrbmiActivitiesOnly.addActionListener(this);
        
        jmnuNavigation.add(jrbmiActivitiesOnly);
        
        // Adding all three items to one group means selecting any of them clears the others.
        // Activities Only starts selected.
        bgShowResources.add(jrbmiShowAll);
        
        bgShowResources.add(jrbmiNotesAndActivities);
        
        bgShowResources.add(jrbmiActivitiesOnly);

        jmnuTools = new JMenu("Tools");

        jmnuTools.setMnemonic(KeyEvent.VK_T);

        jmnubar.add(jmnuTools);
        
        jmnuPlottingTools = new JMenu("Plotting Tools");

        jmnuPlottingTools.setMnemonic(KeyEvent.VK_P);

        jmnuTools.add(jmnuPlottingTools);
        
        // Each plotting item from here on follows the same three steps: create it with a mnemonic,
        // register this frame as listener, and add it to the Plotting Tools submenu.
        jmitPlottingTool = new JMenuItem("Plotting Tool", KeyEvent.VK_P);
        
        jmitPlottingTool.addActionListener(this);
        
        jmnuPlottingTools.add(jmitPlottingTool);

        jmitImplicitPlottingTool = new JMenuItem("Implicit Plotting Tool", KeyEvent.VK_I);

        jmitImplicitPlottingTool.addActionListener(this);
        
        jmnuPlottingTools.add(jmitImplicitPlottingTool);
        
        jmitParametricPlottingTool = new JMenuItem("Parametric Plotting Tool", KeyEvent.VK_A);

        jmitParametricPlottingTool.addActionListener(this);
        
        jmnuPlottingTools.add(jmitParametricPlottingTool);
        
        jmitPolarPlottingTool = new JMenuItem("Polar Plotting Tool", KeyEvent.VK_O);

        jmitPolarPlottingTool.addActionListener(this);
        
        jmnuPlottingTools.add(jmitPolarPlottingTool);

        jmitRecurrenceRelationsPlottingTool = new JMenuItem("Recurrence Relation Plotting Tool", KeyEvent.VK_R);

        jmitRecurrenceRelationsPlottingTool.addActionListener(this);

        jmnuPlottingTools.add(jmitRecurrenceRelationsPlottingTool);

        jmitSequenceSeriesPlottingTool = new JMenuItem("Sequences and Series Plotting Tool", KeyEvent.VK_S);

        jmitSequenceSeriesPlottingTool.addActionListener(this);

        jmnuPlottingTools.add(jmitSequenceSeriesPlottingTool);

        jmitComplexLocusPlottingTool = new JMenuItem("Complex Locus Plotting Tool", KeyEvent.VK_L);

        jmitComplexLocusPlottingTool.addActionListener(this);

        jmnuPlottingTools.add(jmitComplexLocusPlottingTool);

        jmitPlottingTool3D = new JMenuItem("3D Surface Plotting Tool", KeyEvent.VK_3);
        
        jmitPlottingTool3D.addActionListener(this);
        
        jmnuPlottingTools.add(jmitPlottingTool3D);
        
        jmitContourPlottingTool = new JMenuItem("Contour Plotting Tool", KeyEvent.VK_C);

        jmitContourPlottingTool.addActionListener(this);

        jmnuPlottingTools.add(jmitContourPlottingTool);

        jmitContourPlottingTool3D = new JMenuItem("3D Contour Plotting Tool", KeyEvent.VK_Q);

        jmitContourPlottingTool3D.addActionListener(this);

        jmnuPlottingTools.add(jmitContourPlottingTool3D);
        
        jmitComplexIterativeMapsPlottingTool = new JMenuItem("Complex Iterative Maps Plotting Tool", KeyEvent.VK_C);

        jmitComplexIterativeMapsPlottingTool.addActionListener(this);

        jmnuPlottingTools.add(jmitComplexIterativeMapsPlottingTool);
        
        // The calculators and the two integration tools sit directly under Tools, not in the
        // Plotting Tools submenu.
        jmitSimpleCalculator = new JMenuItem("Simple Calculator", KeyEvent.VK_C);

        jmitSimpleCalculator.addActionListener(this);

        jmnuTools.add(jmitSimpleCalculator);

        jmitScientificCalculator = new JMenuItem("Scientific Calculator", KeyEvent.VK_C);

        jmitScientificCalculator.addActionListener(this);

        jmnuTools.add(jmitScientificCalculator);

        jmitNumericalIntegrationTool = new JMenuItem("Numerical Definite Integration Tool", KeyEvent.VK_D);

        jmitNumericalIntegrationTool.addActionListener(this);

        jmnuTools.add(jmitNumericalIntegrationTool);

        jmitNumericalIndefiniteIntegrationTool = new JMenuItem("Numerical Indefinite Integration Tool", KeyEvent.VK_I);

        jmitNumericalIndefiniteIntegrationTool.addActionListener(this);

        jmnuTools.add(jmitNumericalIndefiniteIntegrationTool);

        jmitMessageBoard = new JMenuItem("Message Board");

        // Disabled and given no listener, like Send Comments and Report Bug below.
        jmitMessageBoard.setEnabled(false);

        jmnuHelp = new JMenu("Help");

        jmnuHelp.setMnemonic(KeyEvent.VK_H); //! Help in ALT-H now

        jmnubar.add(jmnuHelp);

        jmitAbout = new JMenuItem("About", KeyEvent.VK_A);

        jmitAbout.addActionListener(this);

        jmnuHelp.add(jmitAbout);

        jmitGlossary = new JMenuItem("Glossary", KeyEvent.VK_G);

        jmitGlossary.addActionListener(this);

        jmnuHelp.add(jmitGlossary);

        jmitManual = new JMenuItem("Manual", KeyEvent.VK_M);

        jmitManual.addActionListener(this);

        jmnuHelp.add(jmitManual);

        jmitComments = new JMenuItem("Send Comments");

        jmitComments.setEnabled(false);

        jmitBug = new JMenuItem("Report Bug");

        jmitBug.setEnabled(false);
        
        // Search is the only Help item whose handler shows the shared static search frame rather
        // than a browser frame.
        jmitSearch = new JMenuItem("Search", KeyEvent.VK_S);
        
        jmitSearch.setEnabled(true);
        
        jmitSearch.addActionListener(this);
        
        jmnuHelp.add(jmitSearch);

        //End main menu setting.

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // 800 by 600 is the starting size. Split pane dividers begin from the components'
        // preferred sizes until one of the divider setters below is called.
        setSize(800,600);
    }
    
    /**
    *<CODE>getNotesPanel</CODE> is a getter method for the notes panel.
    *@return the notes panel
    */
    public NotesPanel getNotesPanel()
    {
        return notesPanel;
    }

    /**
    *<CODE>getWorkingPanel</CODE> is a getter method for the working panel.
    *@return the working panel
    */
    public WorkingPanel getWorkingPanel() 
    {
        return workingPanel;
    }

    /**
    *<CODE>getNavigationPanel</CODE> is a getter method for the navigation panel.
    *@return the navigation panel
    */
    public NavigationPanel getNavigationPanel()
    {
        return navPanel;
    }
    
    /**
    *<CODE>setNotesWorkingDividerLocation</CODE> sets the location of the divider between the notes and the working panels.
    *It takes as parameter a double between 0.0 and 1.0.
    *@param dividerLocation the divider location
    *@see JSplitPane#setDividerLocation(double )
    */    
    public void setNotesWorkingDividerLocation(double dividerLocation) 
    {
        // Per JSplitPane, a value outside 0.0–1.0 raises IllegalArgumentException. The proportion
        // is applied to the pane's current height minus the divider size. For example, 0.25 on a
        // pane 410 pixels tall with a 10 pixel divider puts the divider at 100. The call has
        // little effect before the frame is laid out.
        jspWorkingVsNotes.setDividerLocation(dividerLocation);
    }
    
    /**
    *<CODE>setNotesWorkingDividerLocation</CODE> displays the panels at their preferred sizes.
    *@see JSplitPane#resetToPreferredSizes()
    */    
    public void setNotesWorkingDividerLocation() 
    {
        // This overload, which takes no arguments, drops any proportional location and lets the
        // working and notes panels take their preferred heights again.
        jspWorkingVsNotes.resetToPreferredSizes();
    }

    /**
    *<CODE>setNavVsWorkingAndNotesDividerLocation</CODE> sets the location of the divider between the navigation and working and notes panels.
    *It takes as parameter a double between 0.0 and 1.0.
    *@param dividerLocation the divider location
    *@see JSplitPane#setDividerLocation(double )
    */    
    public void setNavVsWorkingAndNotesDividerLocation(double dividerLocation) 
    {
        // Same range rule as the other setter, but applied to width. For example, 0.5 on a 790
        // pixel wide pane with a 10 pixel divider puts the divider at 390.
        jspNavVsWorkingAndNotes.setDividerLocation(dividerLocation);
    }
    
    /**
    *<CODE>setNavVsWorkingAndNotesDividerLocation</CODE> displays the panels at their preferred sizes.
    *@see JSplitPane#resetToPreferredSizes()
    */    
    public void setNavVsWorkingAndNotesDividerLocation() 
    {
        // Resets the left column's inner split first and then the outer horizontal split. The
        // working/notes split is left as it is.
        jspltNavVsNavView.resetToPreferredSizes();
        jspNavVsWorkingAndNotes.resetToPreferredSizes();
    }

    /**
     * Goes through a chain of identity checks on the event source and runs at most one branch. A
     * source that matches no branch prints a line to standard output. Any exception from a branch,
     * including from a tool's constructor or init, is caught and handed to EXCEPTION_PROCESSOR, so
     * one failing tool does not end event handling.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            if (ae.getSource() == jmitPrint)
            {
                // printing is not implemented
            }
            else if (ae.getSource() == jmitPlottingTool)
            {
                // Every pick creates a new tool and a new frame, so picking the item twice gives
                // two independent windows. The frame keeps JFrame's default close operation, so
                // closing it hides the window.
                PlottingTool pt = new PlottingTool();
                JFrame jfPlottingTool = new JFrame("metric: Plotting Tool"); 
                jfPlottingTool.getContentPane().add(pt);
                jfPlottingTool.setSize(600, 400);
                jfPlottingTool.setVisible(true);
                // init runs only after the tool has been added to a frame and the frame is
                // visible. The tool is therefore already inside a displayed container when it
                // initialises. Every tool branch below uses this same order.
                pt.init();
            }
            else if (ae.getSource() == jmitImplicitPlottingTool)
            {
                NewImplicitPlottingTool ipt = new NewImplicitPlottingTool();
                JFrame jfImplicitPlottingTool = new JFrame("metric: Implicit Plotting Tool"); 
                jfImplicitPlottingTool.getContentPane().add(ipt);
                jfImplicitPlottingTool.setSize(600, 400);
                jfImplicitPlottingTool.setVisible(true);
                ipt.init();
            }
            else if (ae.getSource() == jmitParametricPlottingTool)
            {
                ParametricPlottingTool ppt = new ParametricPlottingTool();
                JFrame jfParametricPlottingTool = new JFrame("metric: Parametric Plotting Tool"); 
                jfParametricPlottingTool.getContentPane().add(ppt);
                jfParametricPlottingTool.setSize(600, 400);
                jfParametricPlottingTool.setVisible(true);
                ppt.init();
            }
            else if (ae.getSource() == jmitPolarPlottingTool)
            {
                PolarPlottingTool popt = new PolarPlottingTool();
                JFrame jfPolarPlottingTool = new JFrame("metric: Polar Plotting Tool"); 
                jfPolarPlottingTool.getContentPane().add(popt);
                jfPolarPlottingTool.setSize(600, 400);
                jfPolarPlottingTool.setVisible(true);
                popt.init();
            }
            else if (ae.getSource() == jmitRecurrenceRelationsPlottingTool)
            {
                RecurrenceRelationsPlottingTool rrpt = new RecurrenceRelationsPlottingTool();
                JFrame jfRecurrenceRelationsPlottingTool = new JFrame("metric: Recurrence Relation Plotting Tool"); 
                jfRecurrenceRelationsPlottingTool.getContentPane().add(rrpt);
                jfRecurrenceRelationsPlottingTool.setSize(600, 400);
                jfRecurrenceRelationsPlottingTool.setVisible(true);
                rrpt.init();
            }
            else if (ae.getSource() == jmitSequenceSeriesPlottingTool)
            {
                SequenceSeriesPlottingTool sspt = new SequenceSeriesPlottingTool();
                JFrame jfSequenceSeriesPlottingTool = new JFrame("metric: Sequences and Series Plotting Tool");
                jfSequenceSeriesPlottingTool.getContentPane().add(sspt);
                jfSequenceSeriesPlottingTool.setSize(600, 400);
                jfSequenceSeriesPlottingTool.setVisible(true);
                sspt.init();
            }
            else if (ae.getSource() == jmitComplexLocusPlottingTool)
            {
                NewComplexLocusPlottingTool clpt = new NewComplexLocusPlottingTool();
                JFrame jfComplexLocusPlottingTool = new JFrame("metric: Complex Locus Plotting Tool");
                jfComplexLocusPlottingTool.getContentPane().add(clpt);
                jfComplexLocusPlottingTool.setSize(600, 400);
                jfComplexLocusPlottingTool.setVisible(true);
                clpt.init();
            }
            else if (ae.getSource() == jmitPlottingTool3D)
            {
                NewPlottingTool3D pt3d = new NewPlottingTool3D();
                JFrame jfPlottingTool3D = new JFrame("metric: 3D Surface Plotting Tool"); 
                jfPlottingTool3D.getContentPane().add(pt3d);
                jfPlottingTool3D.setSize(600, 400);
                jfPlottingTool3D.setVisible(true);
                pt3d.init();
            }
            else if (ae.getSource() == jmitContourPlottingTool)
            {
                NewContourPlottingTool cpt = new NewContourPlottingTool();
                JFrame jfContourPlottingTool = new JFrame("metric: Contour Plotting Tool");
                jfContourPlottingTool.getContentPane().add(cpt);
                jfContourPlottingTool.setSize(600, 400);
                jfContourPlottingTool.setVisible(true);
                cpt.init();
            }
            else if (ae.getSource() == jmitContourPlottingTool3D)
            {
                NewContourPlottingTool3D cpt3d = new NewContourPlottingTool3D();
                JFrame jfContourPlottingTool3D = new JFrame("metric: 3D Contour Plotting Tool");
                jfContourPlottingTool3D.getContentPane().add(cpt3d);
                jfContourPlottingTool3D.setSize(600, 400);
                jfContourPlottingTool3D.setVisible(true);
                cpt3d.init();
            }
            else if (ae.getSource() == jmitSimpleCalculator)
            {
                // Only constructs the frame. Nothing here sizes or shows it, and the field is
                // overwritten on each pick.
                simpleCalculatorFrame = new SimpleCalculatorFrame();
            }
            else if (ae.getSource() == jmitScientificCalculator)
            {
                scientificCalculatorFrame = new ScientificCalculatorFrame();
            }
            else if (ae.getSource() == jmitNumericalIntegrationTool)
            {
                NumericalIntegrationTool nit = new NumericalIntegrationTool();
                JFrame jfNumericalIntegrationTool = new JFrame("metric: Numerical Definite Integration Tool");
                jfNumericalIntegrationTool.getContentPane().add(nit);
                // The integration tool frames are larger than the 600 by 400 used for the plotting
                // tools: this one is 700 by 500, and the indefinite integration and iterative maps
                // frames are 800 by 700.
                jfNumericalIntegrationTool.setSize(700, 500);
                jfNumericalIntegrationTool.setVisible(true);
                nit.init();
            }
            else if (ae.getSource() == jmitNumericalIndefiniteIntegrationTool)
            {
                IndefiniteIntegralsByTangentFieldsTool niit = new IndefiniteIntegralsByTangentFieldsTool();
                JFrame jfNumericalIndefiniteIntegrationTool = new JFrame("metric: Numerical Indefinite Integration Tool");
                jfNumericalIndefiniteIntegrationTool.getContentPane().add(niit);
                jfNumericalIndefiniteIntegrationTool.setSize(800, 700);
                jfNumericalIndefiniteIntegrationTool.setVisible(true);
                niit.init();
            }
            else if (ae.getSource() == jmitComplexIterativeMapsPlottingTool)
            {
                ComplexIterativeMaps cim = new ComplexIterativeMaps();
                JFrame jfComplexIterativeMapsPlottingTool = new JFrame("metric: Complex Iterative Maps Plotting Tool");
                jfComplexIterativeMapsPlottingTool.getContentPane().add(cim);
                jfComplexIterativeMapsPlottingTool.setSize(800, 700);
                jfComplexIterativeMapsPlottingTool.setVisible(true);
                cim.init();
            }
            else if (ae.getSource() == jmitAbout)
            {
                // Built only on the first pick. Later picks reuse the same frame and only make it
                // visible again.
                if (aboutFrame == null)
                {
                    // The help page path is given relative to the MetricGUI.jar archive, with "!/"
                    // separating the jar from the entry inside it. LOADER turns that string into a
                    // URL. Its MalformedURLException or IOException lands in the catch at the end
                    // of this method.
                    aboutFrame = new WebBrowserFrame("metric: About",
                                                     metricMain.LOADER.relativeJarURLStringToURL("MetricGUI.jar" +
                                                                                                   "!/" +
                                                                                                   "uk/ac/belveno/ma/metric/" +
                                                                                                   "html/about/about.html"),
                                                     false,
                                                     350,225,
                                                     false,
                                                     metricMain);
                }
                
                aboutFrame.setVisible(true);
            }
            else if (ae.getSource() == jmitGlossary)
            {
                // This field is shared with glossaryLink. Whichever path creates the frame first
                // fixes its starting page, and the other path reuses it.
                if (glossaryFrame == null)
                {
                    glossaryFrame = new WebBrowserFrame("metric: Glossary",
                                                        metricMain.LOADER.relativeJarURLStringToURL("MetricGUI.jar!/uk/ac/belveno/ma/metric/html/help/glossary/glossary.html"),
                                                        true,
                                                        600,
                                                        400,
                                                        false,
                                                        metricMain);
                }
                
                glossaryFrame.setVisible(true);
            }
            else if (ae.getSource() == jmitManual)
            {
                if (manualFrame == null)
                {
                    // Unlike About and Glossary, an existing Manual frame is told to load the
                    // manual page again. Each pick therefore returns to the start of the manual
                    // even if the user had moved elsewhere.
                    manualFrame = new WebBrowserFrame("metric: Manual",
                                                      metricMain.LOADER.relativeJarURLStringToURL("MetricGUI.jar!/uk/ac/belveno/ma/metric/html/help/manual/manual.html"),
                                                      true,
                                                      600,
                                                      400,
                                                      false,
                                                      metricMain);
                }
                else
                {
                    manualFrame.load(metricMain.LOADER.relativeJarURLStringToURL("MetricGUI.jar!/uk/ac/belveno/ma/metric/html/help/manual/manual.html"));
                }
                
                manualFrame.setVisible(true);
            }
            else if (ae.getSource() == jrbmiShowAll || ae.getSource() == jrbmiNotesAndActivities || ae.getSource() == jrbmiActivitiesOnly)
            {
                // navigation view selection is not handled here
            }
            else if (ae.getSource() == jmitSearch)
            {
                // The size is set again on every pick, so any size the user gave the search window
                // is reset to 500 by 400 each time it is opened.
                searchFrame.setSize(500, 400);
                searchFrame.setVisible(true);
            }
            else
            {
                System.out.println("UNKNOWN ACTION EVENT");
            }
        }
        catch (Exception e)
        {
            metricMain.EXCEPTION_PROCESSOR.process(e);
        }
    }
    
    /**
     * Writes into the static searchFrame, so the most recent call from any MetricFrame sets what
     * the search window and quick search box work on. The raw HashMaps go to the search frame as
     * given.
     */
    public void setUpSearchPanel(HashMap names, HashMap synopsis)
    {
        searchFrame.setTitlesHashMap(names);
        searchFrame.setSynopsisHashMap(synopsis);
        searchFrame.setNavigationPanel(navPanel);
    }
    
    /**
     * Opens the glossary at the anchor named in the hyperlink event's URL. If the glossary frame
     * does not exist yet, it is created on that URL. If it already exists, its page is not
     * reloaded; the existing frame is only scrolled to the reference, which must then be present
     * in the loaded page. Only MalformedURLException and IOException are caught; any other
     * exception goes to the caller.
     */
    public void glossaryLink(HyperlinkEvent he)
    {
        try
        {
            if (glossaryFrame == null)
            {
                glossaryFrame = new WebBrowserFrame("metric: Glossary",
                                                    he.getURL(), // the glossary at the term, so it opens there once loaded
                                                    true,
                                                    600,
                                                    400,
                                                    false,
                                                    metricMain);
            
                // Gives other runnable threads a chance to run right after the frame is created
                // and before it is shown.
                Thread.yield();
            }
            
            glossaryFrame.setVisible(true);
            
            // getRef returns the part after "#", or null if the URL has none.
            // JEditorPane.scrollToReference then scrolls to the matching named anchor.
            glossaryFrame.getHyperlinkListeningJEditorPane().scrollToReference(he.getURL().getRef());
        }
        catch (MalformedURLException murle)
        {
            // Reported through the same processor that handles menu actions, with a fixed message
            // plus the flag and level exactly as shown.
            metricMain.EXCEPTION_PROCESSOR.process(murle,
                                                   true,
                                                   (short) 1,
                                                   "The jar URL for " +
                                                   "glossary HTML page is malformed. " +
                                                   "This is a programming error, correct the " +
                                                   "GLOSSARY_JARURL field in MetricMain."
                                                  );
        }
        catch (IOException ioe)
        {
            // Same reporting path as the malformed URL case above, with its own message about
            // building the glossary frame.
            metricMain.EXCEPTION_PROCESSOR.process(ioe,
                                                   true,
                                                   (short) 1,
                                                   "Problem constructing the " +
                                                   "WebBrowserFrame for " +
                                                   "the glossary."
                                                  );
        }
    } 
}
