/*
 * Builds one content-settings panel for a 3D surface plot. It holds a function field with a
 * rendered HTML preview, x and y range fields, point and mesh counts, and a button that opens a
 * separate style window. Caret moves in the function field re-render the preview. Releasing Enter
 * in any text field, or toggling the line or points checkbox, asks the parent to redraw.
 * setupGraphics must run before drawPlot, which paints with the plotters it creates on the
 * parent's shared mathPainter.
 */
package uk.ac.belveno.ma.metric.tools.newPlottingTool3D;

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
import uk.ac.belveno.ma.metric.plotting.CurvePlotter3D;
import uk.ac.belveno.ma.metric.plotting.PointPlotter3D;
import uk.ac.belveno.ma.metric.plotting.SurfaceCoordGenerator3D;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

// CSP -> Content Setting Panel

class Plot3DCSP extends JPanel implements CaretListener, KeyListener, ItemListener, ActionListener {
    
    // layout
    ExtendedGridBagLayout layout;
    
    // Static style panel Components
    private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
    
    // content settings components
    JLabel funcLbl;
    /**
     * Function text; its caret listener keeps funcJEP in step and its key listener triggers
     * redraws.
     */
    JTextField funcTFd;
    /**
     * Rendered preview of the function; it is built inside a try, so a formatting failure is only
     * printed.
     */
    JEditorPane funcJEP;
    /**
     * Starts selected, matching the inheritRanges default of true.
     */
    JCheckBox inheritRangesCBx;
    JLabel xMinLbl, xMaxLbl, yMinLbl, yMaxLbl, xNPointsLbl, yNPointsLbl, xNMeshLbl, yNMeshLbl;
    JTextField xMinTFd, xMaxTFd, yMinTFd, yMaxTFd, xNPointsTFd, yNPointsTFd, xNMeshTFd, yNMeshTFd;
    JButton localStylesBtn;
    
    // plot style frame & panel
    JFrame plotStyleFrame;
    JPanel plotStylePanel;
    
    // panel components
    JLabel plotLabelLbl;
    JTextField plotLabelTFd;
    /**
     * Read at draw time by drawPlot rather than cached, so a toggle takes effect on the redraw it
     * triggers.
     */
    JCheckBox lineCBx, pointCBx;
    /**
     * Its current colour is what drawPlot paints with; plotColor only seeds it.
     */
    SelectColorButton plotColorBtn;
    
    /**
     * Initial label and colour as passed to the constructor; they are copied into the style
     * components below.
     */
    String plotLabel;
    Color plotColor;
    
    boolean settingsAltered;
    /**
     * Mirrors inheritRangesCBx; changed only through setInheritRanges.
     */
    boolean inheritRanges = true;
    
    /**
     * Supplies the fonts, text and maths sizes, mathPainter, window range fields, tab pane and
     * draw() used throughout.
     */
    NewPlottingTool3D parentPanel;
    
    /**
     * Created by setupGraphics; both plotters below are given this same generator.
     */
    SurfaceCoordGenerator3D surfaceCoordGenerator;
    CurvePlotter3D curvePlotter;
    PointPlotter3D pointPlotter;
    
    double xMin, xMax, yMin, yMax, zMin, zMax;
    
    /**
     * Creates every component, applies the given fonts, registers this panel as listener, and
     * places the content components in an eight-row grid. The range fields take the supplied
     * strings as their initial text.
     */
    public Plot3DCSP(NewPlottingTool3D parentPanel, String plotLabel, Color plotColor, int textSize, int mathSize, Font labelFont, Font fieldFont, String xMinString, String xMaxString, String yMinString, String yMaxString) {
        
        this.parentPanel = parentPanel;
        layout = new ExtendedGridBagLayout();
        setLayout(layout);
        this.plotLabel = plotLabel;
        this.plotColor = plotColor;
        
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Content Settings",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                labelFont));
        
        funcLbl = new JLabel("f(x, y) = ");
        funcTFd = new JTextField("x^2-y^2");
        
        try {
            
            // loads the default HTML DTD before the editor pane is built
            new ParserDelegator();
            
            // Seeded with the same default expression as funcTFd, so field and preview agree
            // before the first caret event.
            funcJEP = new JEditorPane("text/html", MathsStyleHelper.getStyledHTML(TreeFormatter.format2D("x^2-y^2"), textSize, mathSize));
            
        } catch (Exception ex) { ex.printStackTrace(); }
        
        inheritRangesCBx = new JCheckBox("inherit ranges", true);
        xMinLbl = new JLabel("xMin");
        xMinTFd = new JTextField(xMinString);
        xMaxLbl = new JLabel("xMax");
        xMaxTFd = new JTextField(xMaxString);
        yMinLbl = new JLabel("yMin");
        yMinTFd = new JTextField(yMinString);
        yMaxLbl = new JLabel("yMax");
        yMaxTFd = new JTextField(yMaxString);
        xNPointsLbl = new JLabel("x points");
        // Default counts are 20 points and 10 mesh lines on each axis.
        xNPointsTFd = new JTextField("20");
        yNPointsLbl = new JLabel("y points");
        yNPointsTFd = new JTextField("20");
        xNMeshLbl = new JLabel("x mesh");
        xNMeshTFd = new JTextField("10");
        yNMeshLbl = new JLabel("y mesh");
        yNMeshTFd = new JTextField("10");
        localStylesBtn = new JButton("Plot Styles...");
        
        // style comp defaults
        plotLabelLbl = new JLabel("Plot label");
        // The style components are built now but only placed on screen when the style window is
        // opened.
        plotLabelTFd = new JTextField(this.plotLabel);
        lineCBx = new JCheckBox("show line", true);
        pointCBx = new JCheckBox("show points", false);
        plotColorBtn = new SelectColorButton(this.plotColor, "Plot Colour...");
        
        // set fonts
        
        plotLabelLbl.setFont(labelFont);
        plotLabelTFd.setFont(fieldFont);
        lineCBx.setFont(labelFont);
        pointCBx.setFont(labelFont);
        plotColorBtn.setButtonFont(labelFont);
        
        funcLbl.setFont(labelFont);
        inheritRangesCBx.setFont(labelFont);
        xMinLbl.setFont(labelFont);
        xMaxLbl.setFont(labelFont);
        yMinLbl.setFont(labelFont);
        yMaxLbl.setFont(labelFont);
        xNPointsLbl.setFont(labelFont);
        yNPointsLbl.setFont(labelFont);
        xNMeshLbl.setFont(labelFont);
        yNMeshLbl.setFont(labelFont);
        localStylesBtn.setFont(labelFont);
        
        funcTFd.setFont(fieldFont);
        xMinTFd.setFont(fieldFont);
        xMaxTFd.setFont(fieldFont);
        yMinTFd.setFont(fieldFont);
        yMaxTFd.setFont(fieldFont);
        xNPointsTFd.setFont(fieldFont);
        yNPointsTFd.setFont(fieldFont);
        xNMeshTFd.setFont(fieldFont);
        yNMeshTFd.setFont(fieldFont);
        
        // add listeners
        
        funcTFd.addCaretListener(this);
        // Only the function field has a caret listener; the other fields react to Enter alone.
        funcTFd.addKeyListener(this);
        xMinTFd.addKeyListener(this);
        xMaxTFd.addKeyListener(this);
        yMinTFd.addKeyListener(this);
        yMaxTFd.addKeyListener(this);
        xNPointsTFd.addKeyListener(this);
        yNPointsTFd.addKeyListener(this);
        xNMeshTFd.addKeyListener(this);
        yNMeshTFd.addKeyListener(this);
        
        // Enter in the plot label field, shown in the style window, also triggers a redraw.
        plotLabelTFd.addKeyListener(this);
        
        inheritRangesCBx.addItemListener(this);
        lineCBx.addItemListener(this);
        pointCBx.addItemListener(this);
        
        localStylesBtn.addActionListener(this);
        
        // Range fields start read-only because inherit starts selected. setInheritRanges is not
        // called here, so they show the constructor's strings rather than the parent's window
        // fields.
        xMinTFd.setEditable(false);
        xMaxTFd.setEditable(false);
        yMinTFd.setEditable(false);
        yMaxTFd.setEditable(false);
        
        // Grid of four columns: labels in column 0 (right-aligned) and column 2, fields in columns
        // 1 and 3; the function field, preview, checkbox and style button span columns 1 to 3.
        layout.add(funcLbl, this, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(funcTFd, this, 1, 0, 3, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(funcJEP, this, 1, 1, 3, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        layout.add(inheritRangesCBx, this, 1, 2, 3, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        layout.add(xMinLbl, this, 0, 3, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(xMinTFd, this, 1, 3, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(xMaxLbl, this, 2, 3, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(xMaxTFd, this, 3, 3, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(yMinLbl, this, 0, 4, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(yMinTFd, this, 1, 4, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(yMaxLbl, this, 2, 4, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(yMaxTFd, this, 3, 4, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(xNPointsLbl, this, 0, 5, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(xNPointsTFd, this, 1, 5, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(yNPointsLbl, this, 2, 5, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(yNPointsTFd, this, 3, 5, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(xNMeshLbl, this, 0, 6, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(xNMeshTFd, this, 1, 6, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(yNMeshLbl, this, 2, 6, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(yNMeshTFd, this, 3, 6, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(localStylesBtn, this, 1, 7, 3, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        
    }
    
    public void caretUpdate(CaretEvent ce) {
        
        // Fires on any caret move, including plain cursor motion with no edit, so the preview is
        // re-rendered more often than the text changes.
        if (ce.getSource() == funcTFd) update2DFormattingArea();
        
    }
    
    /**
     * Formats the expression with TreeFormatter.format2D and wraps it with MathsStyleHelper at the
     * parent's current sizes. On an exception the trace is printed and the preview keeps its
     * previous content.
     */
    protected void update2DFormattingArea() {
        
        // update JEditorPane to display function nicely
        String funcString = funcTFd.getText();
        
        try {
            
            funcJEP.setText(MathsStyleHelper.getStyledHTML(TreeFormatter.format2D(funcString), parentPanel.currentTextSize, parentPanel.currentMathSize));
            
        } catch (Exception ex) { ex.printStackTrace(); }
        
    }
    
    public void keyPressed(KeyEvent ke) {}
    
    public void keyTyped(KeyEvent ke) {}
    
    /**
     * Acts on release only; keyPressed and keyTyped are empty, and every key other than Enter is
     * ignored.
     */
    public void keyReleased(KeyEvent ke) {
        
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) parentPanel.draw();
        
    }
    
    public void itemStateChanged(ItemEvent ie) {
        
        // The show line and show points checkboxes redraw; the inherit checkbox does not.
        if (ie.getSource() == inheritRangesCBx) {
            
            // Runs on both select and deselect, with the new checkbox state.
            setInheritRanges(inheritRangesCBx.isSelected());
            
        } else parentPanel.draw();
        
    }
    
    /**
     * Call after the parent's mathPainter exists and before any drawPlot. Calling it again
     * replaces all three objects with fresh ones.
     */
    public void setupGraphics() {
        
        surfaceCoordGenerator = new SurfaceCoordGenerator3D(parentPanel.mathPainter);
        curvePlotter = new CurvePlotter3D(parentPanel.mathPainter, surfaceCoordGenerator);
        pointPlotter = new PointPlotter3D(parentPanel.mathPainter, surfaceCoordGenerator);
        
    }
    
    public void drawPlot() {
        
        // Sets the colour on the painter shared with the parent, so the paint stays changed even
        // when neither checkbox is selected.
        parentPanel.mathPainter.setPaint(plotColorBtn.getColor());
        
        boolean showLine = lineCBx.isSelected();
        boolean showPoints = pointCBx.isSelected();
        
        // The line is drawn before the points, so with both selected the points appear on top.
        if (showLine) curvePlotter.plot();
        if (showPoints) pointPlotter.plot();
        
    }
    
    /**
     * Turning inherit off makes the fields editable but leaves their text as last copied; turning
     * it on locks them and overwrites the text.
     */
    public void setInheritRanges(boolean inheritRanges) {
        
        this.inheritRanges = inheritRanges;
        
        // toggle text field editable
        xMinTFd.setEditable(!inheritRanges);
        xMaxTFd.setEditable(!inheritRanges);
        yMinTFd.setEditable(!inheritRanges);
        yMaxTFd.setEditable(!inheritRanges);
        
        // inherit min and max x and y
        if (inheritRanges) {
            // Copies the raw text of the parent's window fields, not parsed numbers, so invalid
            // text there is copied as is.
            xMinTFd.setText(parentPanel.windowXMinTFd.getText());
            xMaxTFd.setText(parentPanel.windowXMaxTFd.getText());
            yMinTFd.setText(parentPanel.windowYMinTFd.getText());
            yMaxTFd.setText(parentPanel.windowYMaxTFd.getText());
        }
        
    }
    
    /**
     * Re-reads the parent's current fonts and sizes. The border is recreated because a titled
     * border's font is fixed when it is built.
     */
    public void updateFonts() {
        
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Content Settings",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                parentPanel.currentLabelFont));
        
        // Re-renders the preview so it uses the parent's current text and maths sizes.
        update2DFormattingArea();
        
        // set fonts
        funcLbl.setFont(parentPanel.currentLabelFont);
        inheritRangesCBx.setFont(parentPanel.currentLabelFont);
        xMinLbl.setFont(parentPanel.currentLabelFont);
        xMaxLbl.setFont(parentPanel.currentLabelFont);
        yMinLbl.setFont(parentPanel.currentLabelFont);
        yMaxLbl.setFont(parentPanel.currentLabelFont);
        xNPointsLbl.setFont(parentPanel.currentLabelFont);
        yNPointsLbl.setFont(parentPanel.currentLabelFont);
        xNMeshLbl.setFont(parentPanel.currentLabelFont);
        yNMeshLbl.setFont(parentPanel.currentLabelFont);
        localStylesBtn.setFont(parentPanel.currentLabelFont);
        
        funcTFd.setFont(parentPanel.currentFieldFont);
        xMinTFd.setFont(parentPanel.currentFieldFont);
        xMaxTFd.setFont(parentPanel.currentFieldFont);
        yMinTFd.setFont(parentPanel.currentFieldFont);
        yMaxTFd.setFont(parentPanel.currentFieldFont);
        xNPointsTFd.setFont(parentPanel.currentFieldFont);
        yNPointsTFd.setFont(parentPanel.currentFieldFont);
        xNMeshTFd.setFont(parentPanel.currentFieldFont);
        yNMeshTFd.setFont(parentPanel.currentFieldFont);
        
        // Style components are updated even when the style window is closed, so opening it later
        // shows the current fonts.
        plotLabelLbl.setFont(parentPanel.currentLabelFont);
        plotLabelTFd.setFont(parentPanel.currentFieldFont);
        lineCBx.setFont(parentPanel.currentLabelFont);
        pointCBx.setFont(parentPanel.currentLabelFont);
        plotColorBtn.setButtonFont(parentPanel.currentLabelFont);
        
    }
    
    public void actionPerformed(ActionEvent ae) {
        
        // create local style panel
        
        if (ae.getSource() == localStylesBtn) {
            
            // Each click builds a new frame titled with the parent's currently selected tab title;
            // earlier frames are not closed.
            plotStyleFrame = new JFrame("Plot Style Settings: " + parentPanel.contentSettingsTabbedPane.getTitleAt(parentPanel.contentSettingsTabbedPane.getSelectedIndex()));
            
            plotStylePanel = new JPanel();
            
            // The layout object is static, so one instance is shared by every panel of this class
            // and every style window they open.
            plotStylePanel.setLayout(stylePanelLayout);
            
            // Adding the existing style components moves them into this new panel, because a Swing
            // component has only one parent, so they leave any earlier style window.
            stylePanelLayout.add(plotLabelLbl, plotStylePanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
            stylePanelLayout.add(plotLabelTFd, plotStylePanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            stylePanelLayout.add(lineCBx, plotStylePanel, 0, 2, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            stylePanelLayout.add(pointCBx, plotStylePanel, 1, 2, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            stylePanelLayout.add(plotColorBtn, plotStylePanel, 0, 3, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            
            // A one-row GridLayout lets the single style panel fill the whole frame.
            plotStyleFrame.getContentPane().setLayout(new GridLayout(1, 0));
            
            plotStyleFrame.add(plotStylePanel);
            
            // Fixed 300 by 300 size; the frame is not packed to its contents.
            plotStyleFrame.setSize(300, 300);
            
            plotStyleFrame.setVisible(true);
            
        }
        
    }
    
}
