/*
 * Builds a Swing settings panel for one contour plot of f(x, y) and relays its events to the
 * parent NewContourPlottingTool. The panel holds a function field with a live HTML rendering,
 * x/y/z range fields, mesh and contour counts, and a styles button that opens a separate frame for
 * the label, the line and point toggles and the colour. The constructor creates and lays out every
 * component and registers this panel as the listener. After that, Enter releases and line/point
 * toggles call the parent's draw(), while caret moves in the function field re-render the
 * formatted view. setupGraphics must run after the parent's mathPainter exists and before
 * drawPlot, which uses the plotters it creates. update2DFormattingArea and updateFonts read the
 * parent's current sizes and fonts, so those parent fields must be set first.
 */
package uk.ac.belveno.ma.metric.tools.newContourPlottingTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.gui.SelectColorButton;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.ContourCoordGenerator;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.PointPlotter;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

/**
 * Provides the content settings panel for a ContourPlot content type in
 * NewContourPlottingTool
 *
 *
 */
class ContourPlotCSP
        extends JPanel
        implements CaretListener, KeyListener, ItemListener, ActionListener {
//==============================================================================

    //layouts
    ExtendedGridBagLayout layout;
    /**
     * Static, so one layout object is shared by every instance of this panel and is reused each
     * time a styles frame is built.
     */
    private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();

    //subcomponents
    JLabel funcLbl;
    /**
     * Holds the raw function text; its caret listener re-renders funcJEP on every caret move,
     * including each typed character.
     */
    JTextField funcTFd;
    /**
     * Left null if building the initial HTML in the constructor throws.
     */
    JEditorPane funcJEP; //2D formatting of f(x,y)

    /**
     * Starts selected, matching the initial inheritRanges value and the read-only x/y fields.
     */
    JCheckBox inheritRangesCBx;

    JLabel xMinLbl;
    /**
     * The four x/y range fields are editable only while inheritRanges is false.
     */
    JTextField xMinTFd;

    JLabel xMaxLbl;
    JTextField xMaxTFd;

    JLabel yMinLbl;
    JTextField yMinTFd;

    JLabel yMaxLbl;
    JTextField yMaxTFd;

    /**
     * The z range fields are never locked by setInheritRanges and are not copied from the parent.
     */
    JLabel zMinLbl;
    JTextField zMinTFd;

    JLabel zMaxLbl;
    JTextField zMaxTFd;

    JLabel xNMeshLbl;
    JTextField xNMeshTFd;

    JLabel yNMeshLbl;
    JTextField yNMeshTFd;

    JLabel zNLbl;
    JTextField zNTFd;

    /**
     * Opens the style frame; the style components below live there, not in this panel.
     */
    JButton localStylesBtn;
    JFrame plotStyleFrame;
    JPanel plotStylePanel;
    JLabel plotLabelLbl;
    JTextField plotLabelTFd;
    JCheckBox lineCBx;
    JCheckBox pointCBx;
    /**
     * Seeded from plotColor, but drawPlot reads the colour back from this button, so a colour
     * picked here is what gets painted.
     */
    SelectColorButton plotColorBtn;

//data
    String plotLabel;
    /**
     * Used only to seed plotColorBtn at construction.
     */
    Color plotColor;

    boolean settingsAltered;
    /**
     * Mirrors inheritRangesCBx and is kept in step by setInheritRanges.
     */
    boolean inheritRanges = true;

//parent panel
    NewContourPlottingTool parentPanel;

//plotters and coordinate generators
    ContourCoordGenerator contourCoordGenerator;
    /**
     * Both plotters are given the same coordinate generator in setupGraphics; they stay null until
     * then.
     */
    CurvePlotter curvePlotter;
    PointPlotter pointPlotter;

    double xMin;
    double xMax;
    double yMin;
    double yMax;
    double zMin;
    double zMax;

//==============================================================================
    public ContourPlotCSP(
            NewContourPlottingTool parentPanel,
            String plotLabel, Color plotColor,
            int textSize, int mathSize,
            Font labelFont, Font fieldFont,
            String xMinString, String xMaxString,
            String yMinString, String yMaxString) {
//==============================================================================

        this.parentPanel = parentPanel;

        //create panel layout
        layout = new ExtendedGridBagLayout();
        // The layout.add calls below pass this panel as the container, so the layout must already
        // be installed on it.
        setLayout(layout);

    //receive plot-specific data

        this.plotLabel = plotLabel;
        this.plotColor = plotColor;

        // A TitledBorder fixes its font when it is made, which is why updateFonts builds a new
        // border instead of changing the font.
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Content Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, labelFont));

        funcLbl = new JLabel("f(x, y) = ");
        // This default must match the literal formatted below, or the rendered view will not match
        // the field until the caret first moves.
        funcTFd = new JTextField("x^2-y^2");


        // Any exception here is only printed; funcJEP then stays null and the panel is still
        // built.
        try {

            //instance is discarded; created only for its side effects
            new ParserDelegator();

            // Uses the sizes passed to the constructor; later re-renders use the parent's current
            // sizes instead.
            String formatted = MathsStyleHelper.getStyledHTML(TreeFormatter.format2D("x^2-y^2"), textSize, mathSize);

            // This constructor sets the content type to HTML and loads the styled markup in one
            // step.
            funcJEP = new JEditorPane("text/html", formatted);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // setInheritRanges is not called here, so the x/y fields show the constructor strings
        // rather than the parent's window fields until the box is toggled.
        inheritRangesCBx = new JCheckBox("inherit ranges", true);

        xMinLbl = new JLabel("xMin");
        xMinTFd = new JTextField(xMinString);

        xMaxLbl = new JLabel("xMax");
        xMaxTFd = new JTextField(xMaxString);

        yMinLbl = new JLabel("yMin");
        yMinTFd = new JTextField(yMinString);

        yMaxLbl = new JLabel("yMax");
        yMaxTFd = new JTextField(yMaxString);

        zMinLbl = new JLabel("zMin");
        // With no column count given, a JTextField's preferred width follows its text, so the
        // trailing spaces make these fields wider.
        zMinTFd = new JTextField("-1.2        ");

        zMaxLbl = new JLabel("zMax");
        zMaxTFd = new JTextField("1.2        ");

        xNMeshLbl = new JLabel("x mesh");
        // Defaults: a 20 by 20 mesh and 11 contour levels.
        xNMeshTFd = new JTextField("20");

        yNMeshLbl = new JLabel("y mesh");
        yNMeshTFd = new JTextField("20");

        zNLbl = new JLabel("number of contours");
        zNTFd = new JTextField("11");

        localStylesBtn = new JButton("Plot Styles...");

        plotLabelLbl = new JLabel("Plot label");
        // Seeded from the label passed in; the field lives in the style frame.
        plotLabelTFd = new JTextField(this.plotLabel);

        lineCBx = new JCheckBox("show line", true);
        pointCBx = new JCheckBox("show points", false);

        plotColorBtn = new SelectColorButton(this.plotColor, "Plot Colour...");

        plotLabelLbl.setFont(labelFont);
        plotLabelTFd.setFont(fieldFont);

        lineCBx.setFont(labelFont);
        pointCBx.setFont(labelFont);
        plotColorBtn.setButtonFont(labelFont);

        //set fonts

        funcLbl.setFont(labelFont);

        inheritRangesCBx.setFont(labelFont);

        xMinLbl.setFont(labelFont);

        xMaxLbl.setFont(labelFont);

        yMinLbl.setFont(labelFont);

        yMaxLbl.setFont(labelFont);

        zMinLbl.setFont(labelFont);

        zMaxLbl.setFont(labelFont);

        xNMeshLbl.setFont(labelFont);

        yNMeshLbl.setFont(labelFont);

        zNLbl.setFont(labelFont);

        localStylesBtn.setFont(labelFont);

        funcTFd.setFont(fieldFont);
        xMinTFd.setFont(fieldFont);
        xMaxTFd.setFont(fieldFont);
        yMinTFd.setFont(fieldFont);
        yMaxTFd.setFont(fieldFont);
        zMinTFd.setFont(fieldFont);
        zMaxTFd.setFont(fieldFont);
        xNMeshTFd.setFont(fieldFont);
        yNMeshTFd.setFont(fieldFont);
        zNTFd.setFont(fieldFont);

        //add listeners
        funcTFd.addCaretListener(this);
        // The key listener gives Enter-to-redraw; the caret listener drives the formatted preview.
        funcTFd.addKeyListener(this);

        // Every text field, including the read-only ones, redraws on Enter, because keyReleased
        // ignores which field fired.
        xMinTFd.addKeyListener(this);
        xMaxTFd.addKeyListener(this);
        yMinTFd.addKeyListener(this);
        yMaxTFd.addKeyListener(this);
        zMinTFd.addKeyListener(this);
        zMaxTFd.addKeyListener(this);

        xNMeshTFd.addKeyListener(this);
        yNMeshTFd.addKeyListener(this);
        zNTFd.addKeyListener(this);

        plotLabelTFd.addKeyListener(this);

        // itemStateChanged treats inheritRangesCBx separately from the two display checkboxes.
        inheritRangesCBx.addItemListener(this);
        lineCBx.addItemListener(this);
        pointCBx.addItemListener(this);
        localStylesBtn.addActionListener(this);

        //things which should be editable unless inheritRanges selected
        xMinTFd.setEditable(false);
        xMaxTFd.setEditable(false);
        yMinTFd.setEditable(false);
        yMaxTFd.setEditable(false);

    // Rows 0 to 8 run down the panel; labels sit in column 0 or 2 anchored EAST, and fields in
    // column 1 or 3 fill horizontally.
    layout.add(funcLbl, this,
                0, 0,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(funcTFd, this,
                1, 0,
                3, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    // The formatted view spans columns 1 to 3 directly under the function field and fills both
    // ways.
    layout.add(funcJEP, this,
                1, 1,
                3, 1,
                100, 100,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER);

    layout.add(inheritRangesCBx, this,
                1, 2,
                3, 1,
                100, 100,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER);

    layout.add(xMinLbl, this,
                0, 3,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(xMinTFd, this,
                1, 3,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(xMaxLbl, this,
                2, 3,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(xMaxTFd, this,
                3, 3,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(yMinLbl, this,
                0, 4,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(yMinTFd, this,
                1, 4,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(yMaxLbl, this,
                2, 4,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(yMaxTFd, this,
                3, 4,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(zMinLbl, this,
                0, 5,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(zMinTFd, this,
                1, 5,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(zMaxLbl, this,
                2, 5,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(zMaxTFd, this,
                3, 5,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(xNMeshLbl, this,
                0, 6,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(xNMeshTFd, this,
                1, 6,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(yNMeshLbl, this,
                2, 6,
                1, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(yNMeshTFd, this,
                3, 6,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    // The contour-count label spans three columns so its field lands alone in column 3.
    layout.add(zNLbl, this,
                0, 7,
                3, 1,
                100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);

    layout.add(zNTFd, this,
                3, 7,
                1, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    // The last row holds only the styles button; label, line, point and colour controls are placed
    // in the style frame instead.
    layout.add(localStylesBtn, this,
                1, 8,
                3, 1,
                100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    }

//==============================================================================
    @Override
    public void caretUpdate(CaretEvent ce) {
//==============================================================================

        if (ce.getSource() == funcTFd) {

            // Only funcTFd registers a caret listener, but the source check keeps other sources
            // from triggering a re-render.
            update2DFormattingArea();

        }

    }

//==============================================================================
    protected void update2DFormattingArea() {
//==============================================================================

        String funcString = funcTFd.getText();

        try {

            // Reads the parent's current text and maths sizes, because the sizes are baked into
            // the generated HTML.
            String formatted = MathsStyleHelper.getStyledHTML(TreeFormatter.format2D(funcString), parentPanel.currentTextSize, parentPanel.currentMathSize);

            funcJEP.setText(formatted);

        }
        catch (Exception ex) {
            // If formatting throws, setText is skipped, so the pane keeps its last successful
            // rendering.
            ex.printStackTrace();
        }

    }


//==============================================================================
    @Override
    public void keyPressed(KeyEvent ke) {
//==============================================================================

//==============================================================================
    }


//==============================================================================
    @Override
    public void keyTyped(KeyEvent ke) {
//==============================================================================

//==============================================================================
    }


//==============================================================================
    @Override
    public void keyReleased(KeyEvent ke) {
//==============================================================================

    //redraws when the return key is released in a textfield

        if (ke.getKeyCode() == KeyEvent.VK_ENTER)
            parentPanel.draw();

    }

//==============================================================================
    @Override
    public void itemStateChanged(ItemEvent ie) {
//==============================================================================

        if (ie.getSource() == inheritRangesCBx) {

            // Toggling inheritance changes editability and may copy ranges but does not redraw;
            // any other checkbox (show line, show points) redraws at once, on both select and
            // deselect.
            setInheritRanges(inheritRangesCBx.isSelected());

        }
        else
            parentPanel.draw();

    }

/**
 * sets up plotters and coordinate generators
 */
//==============================================================================
    public void setupGraphics
//==============================================================================
    ()
    {

        // Must be called after the parent has a mathPainter; calling it again replaces all three
        // objects.
        contourCoordGenerator = new ContourCoordGenerator(parentPanel.mathPainter);

        // Both plotters take the same generator, so line and point plots use one set of
        // coordinates.
        curvePlotter = new CurvePlotter(parentPanel.mathPainter, contourCoordGenerator);
        pointPlotter = new PointPlotter(parentPanel.mathPainter, contourCoordGenerator);

    }

//==============================================================================
    public void drawPlot() {
//==============================================================================

        parentPanel.mathPainter.setPaint(plotColorBtn.getColor());

        // The paint is set on the shared painter first, so both plotters draw in the button's
        // colour; with both boxes cleared nothing is drawn, and with both set the line is drawn
        // before the points.
        boolean showLine = lineCBx.isSelected();
        boolean showPoints = pointCBx.isSelected();

        if (showLine)
            curvePlotter.plot();

        if (showPoints)
            pointPlotter.plot();

    }

//==============================================================================
    public void setInheritRanges(boolean inheritRanges) {
//==============================================================================

        this.inheritRanges = inheritRanges;

        // Editability is always the inverse of the flag: inherited ranges are read-only.
        xMinTFd.setEditable(!inheritRanges);
        xMaxTFd.setEditable(!inheritRanges);
        yMinTFd.setEditable(!inheritRanges);
        yMaxTFd.setEditable(!inheritRanges);

        //set range values to that of global settings
        if (inheritRanges) {

            // Copies the parent's window field text as typed, without parsing; when inheritance is
            // turned off, the current text is left in place for editing.
            xMinTFd.setText(parentPanel.windowXMinTFd.getText() );
            xMaxTFd.setText(parentPanel.windowXMaxTFd.getText() );
            yMinTFd.setText(parentPanel.windowYMinTFd.getText() );
            yMaxTFd.setText(parentPanel.windowYMaxTFd.getText() );

        }

    }

//==============================================================================
    public void updateFonts() {
//==============================================================================

        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Content Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, parentPanel.currentLabelFont));

        // Re-renders the preview because the HTML carries the old sizes until it is rebuilt.
        update2DFormattingArea();

        // Each label and field gets the parent's current font, since the fonts set in the
        // constructor were fixed values.
        funcLbl.setFont(parentPanel.currentLabelFont);

        inheritRangesCBx.setFont(parentPanel.currentLabelFont);

        xMinLbl.setFont(parentPanel.currentLabelFont);

        xMaxLbl.setFont(parentPanel.currentLabelFont);

        yMinLbl.setFont(parentPanel.currentLabelFont);

        yMaxLbl.setFont(parentPanel.currentLabelFont);

        zMinLbl.setFont(parentPanel.currentLabelFont);

        zMaxLbl.setFont(parentPanel.currentLabelFont);

        xNMeshLbl.setFont(parentPanel.currentLabelFont);

        yNMeshLbl.setFont(parentPanel.currentLabelFont);

        zNLbl.setFont(parentPanel.currentLabelFont);

        localStylesBtn.setFont(parentPanel.currentLabelFont);

        funcTFd.setFont(parentPanel.currentFieldFont);
        xMinTFd.setFont(parentPanel.currentFieldFont);
        xMaxTFd.setFont(parentPanel.currentFieldFont);
        yMinTFd.setFont(parentPanel.currentFieldFont);
        yMaxTFd.setFont(parentPanel.currentFieldFont);
        zMinTFd.setFont(parentPanel.currentFieldFont);
        zMaxTFd.setFont(parentPanel.currentFieldFont);
        xNMeshTFd.setFont(parentPanel.currentFieldFont);
        yNMeshTFd.setFont(parentPanel.currentFieldFont);
        zNTFd.setFont(parentPanel.currentFieldFont);

        // The style-frame components are updated even if the frame has never been opened, so a
        // frame opened later shows the current fonts.
        plotLabelLbl.setFont(parentPanel.currentLabelFont);
        plotLabelTFd.setFont(parentPanel.currentFieldFont);

        lineCBx.setFont(parentPanel.currentLabelFont);
        pointCBx.setFont(parentPanel.currentLabelFont);
        plotColorBtn.setButtonFont(parentPanel.currentLabelFont);

    }

//==============================================================================
    @Override
    public void actionPerformed(ActionEvent ae) {
//==============================================================================

        if (ae.getSource() == localStylesBtn) {
            //bring up a frame to enable editing of current plot style

            plotStyleFrame = new JFrame("Plot Style Settings: "+parentPanel.contentSettingsTabbedPane.getTitleAt(parentPanel.contentSettingsTabbedPane.getSelectedIndex()));
            // A new frame and panel are made on every press; adding the shared style components
            // here detaches them from any earlier frame's panel, since a Swing component has only
            // one parent.
            plotStylePanel = new JPanel();

            // Uses the static layout shared by all instances and all earlier frames.
            plotStylePanel.setLayout(stylePanelLayout);

            stylePanelLayout.add(plotLabelLbl, plotStylePanel,
                                0, 0,
                                1, 1,
                                100, 100,
                                GridBagConstraints.NONE, GridBagConstraints.CENTER);

            stylePanelLayout.add(plotLabelTFd, plotStylePanel,
                                1, 0,
                                1, 1,
                                100, 100,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // Rows 0, 2 and 3 are used; row 1 is left empty.
            stylePanelLayout.add(lineCBx, plotStylePanel,
                                0, 2,
                                1, 1,
                                100, 100,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            stylePanelLayout.add(pointCBx, plotStylePanel,
                                1, 2,
                                1, 1,
                                100, 100,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // The colour button spans both columns of the last row.
            stylePanelLayout.add(plotColorBtn, plotStylePanel,
                                0, 3,
                                2, 1,
                                100, 100,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // A one-row GridLayout lets the single style panel fill the content pane.
            plotStyleFrame.getContentPane().setLayout(new GridLayout(1, 0));
            plotStyleFrame.add(plotStylePanel);
            // A fixed size is set rather than packing to the panel's preferred size; closing the
            // frame uses JFrame's default close action, which hides it.
            plotStyleFrame.setSize(300, 300);
            plotStyleFrame.setVisible(true);

        }

    }

//==============================================================================
}
//==============================================================================
