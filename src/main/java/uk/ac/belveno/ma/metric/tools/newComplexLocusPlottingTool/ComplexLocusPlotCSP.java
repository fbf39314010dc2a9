/*
 * Provides the per-plot settings panel of a complex locus plotting tool. It holds a text field for
 * an inequality in z, a live HTML rendering of that inequality, the real and imaginary plotting
 * ranges, the mesh sizes, and a pop-up frame for label, line/point and colour choices. Edits go
 * back to the owning NewComplexLocusPlottingTool: its draw() is called when Enter is released in a
 * field or when a line or point box changes, and this panel reads its mathPainter, fonts and
 * window range fields. setupGraphics must run before drawPlot, because it builds the coordinate
 * generator and the three plotters that drawPlot uses.
 */
package uk.ac.belveno.ma.metric.tools.newComplexLocusPlottingTool;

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
import uk.ac.belveno.ma.metric.plotting.ComplexLocusCoordGenerator;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.PointPlotter;
import uk.ac.belveno.ma.metric.plotting.ScanningRegionPlotter;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

/**
 * Acts as its own listener for caret, key, item and action events, so each handler checks the
 * event source wherever more than one component can send it.
 */
class ComplexLocusPlotCSP
    extends JPanel
    implements CaretListener, KeyListener, ItemListener, ActionListener {

  //layout
  ExtendedGridBagLayout layout;
  /**
   * One static layout instance is shared by every ComplexLocusPlotCSP, and it is used only for the
   * style panels built in actionPerformed.
   */
  private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();;

  //components
  JLabel funcLbl;
  /**
   * Holds the locus expression: its caret listener re-renders funcJEP and its key listener redraws
   * on Enter.
   */
  JTextField funcTFd;
  /**
   * Shows the HTML produced from the expression by TreeFormatter.format2D and
   * MathsStyleHelper.getStyledHTML.
   */
  JEditorPane funcJEP;
  /**
   * Starts selected, matching inheritRanges, so the four range fields begin read-only.
   */
  JCheckBox inheritRangesCBx;
  JLabel reMinLbl;
  JTextField reMinTFd;
  JLabel reMaxLbl;
  JTextField reMaxTFd;
  JLabel imMinLbl;
  JTextField imMinTFd;
  JLabel imMaxLbl;
  JTextField imMaxTFd;
  JLabel reNMeshLbl;
  JTextField reNMeshTFd;
  JLabel imNMeshLbl;
  JTextField imNMeshTFd;
  JButton localStylesBtn;

  /**
   * Created anew on each press of localStylesBtn, and the style components below are placed in it
   * rather than in this panel.
   */
  JFrame plotStyleFrame;
  JPanel plotStylePanel;
  JLabel plotLabelLbl;
  JTextField plotLabelTFd;
  JCheckBox lineCBx, pointCBx;
  /**
   * These buttons supply the interior and boundary colours, which drawPlot reads on every call, so
   * a colour change takes effect on the next redraw.
   */
  SelectColorButton interiorColorBtn, boundaryColorBtn;

  /**
   * Initial values from the constructor; the colour buttons and the label field are seeded from
   * them.
   */
  String plotLabel;
  Color interiorColor;
  Color boundaryColor;

  boolean settingsAltered;
  boolean inheritRanges = true;

  //plot coordinator
  NewComplexLocusPlottingTool parentPanel;
  /**
   * Shared by all three plotters, so the region, curve and points are drawn from the same locus
   * coordinates.
   */
  ComplexLocusCoordGenerator complexLocusCoordGenerator;  
  CurvePlotter curvePlotter;
  PointPlotter pointPlotter;
  ScanningRegionPlotter regionPlotter;

  double reMin, reMax, imMin, imMax;

  //constructor
  public ComplexLocusPlotCSP(NewComplexLocusPlottingTool parentPanel,
			      String plotLabel,
			      Color interiorColor,
			      Color boundaryColor,
			      int textSize,
			      int mathSize,
			      Font labelFont,
			      Font fieldFont,
			      String reMinString,
			      String reMaxString,
			      String imMinString,
			      String imMaxString) {

    //pass a reference to the local instance of the PlottingTool we're created in
    this.parentPanel = parentPanel;

    layout = new ExtendedGridBagLayout();
    setLayout(layout);

    this.plotLabel = plotLabel;
    this.interiorColor = interiorColor;
    this.boundaryColor = boundaryColor;

    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),"Content Settings",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,labelFont));

    //set components
    funcLbl = new JLabel("locus: ");
    // The default expression is an annulus: for |z| = 0.75, (0.75-1)*(0.75-0.5) = -0.0625 <= 0, so
    // it holds; for |z| = 2, 1*1.5 = 1.5 > 0, so it fails; it therefore holds for 0.5 <= |z| <= 1.
    funcTFd = new JTextField("(abs(z)-1)*(abs(z)-0.5)<=0");

    try {
      new ParserDelegator();
      funcJEP = new JEditorPane("text/html",
				MathsStyleHelper.getStyledHTML(
								  TreeFormatter.format2D(funcTFd.getText()), 
								  textSize,
								  mathSize));
    }
    catch (Exception ex) {
      // A failure to format or render the expression is printed, and construction continues.
      ex.printStackTrace();
    }    

    inheritRangesCBx = new JCheckBox("inherit ranges", true);
    reMinLbl = new JLabel("reMin");
    reMinTFd = new JTextField(reMinString);
    reMaxLbl = new JLabel("reMax");
    reMaxTFd = new JTextField(reMaxString);
    imMinLbl = new JLabel("imMin");
    imMinTFd = new JTextField(imMinString);
    imMaxLbl = new JLabel("imMax");
    imMaxTFd = new JTextField(imMaxString);
    reNMeshLbl = new JLabel("re mesh");
    // Both mesh sizes default to 20.
    reNMeshTFd = new JTextField("20");
    imNMeshLbl = new JLabel("im mesh");
    imNMeshTFd = new JTextField("20");

    localStylesBtn = new JButton("Plot Styles...");

    plotLabelLbl = new JLabel("Plot label");
    plotLabelTFd = new JTextField(plotLabel);
    lineCBx = new JCheckBox("show line", true);
    pointCBx = new JCheckBox("show points", false);
    interiorColorBtn = new SelectColorButton(
					     interiorColor,
					     "Interior Colour...");
    boundaryColorBtn = new SelectColorButton(boundaryColor,"Plot Colour...");  


    //set fonts for the listed components
    plotLabelLbl.setFont(labelFont);
    plotLabelTFd.setFont(fieldFont);
    lineCBx.setFont(labelFont);
    pointCBx.setFont(labelFont);
    interiorColorBtn.setButtonFont(labelFont);
    boundaryColorBtn.setButtonFont(labelFont);


    funcLbl.setFont(labelFont);
    inheritRangesCBx.setFont(labelFont);
    reMinLbl.setFont(labelFont);
    reMaxLbl.setFont(labelFont);
    imMinLbl.setFont(labelFont);
    imMaxLbl.setFont(labelFont);
    reNMeshLbl.setFont(labelFont);
    imNMeshLbl.setFont(labelFont);

    localStylesBtn.setFont(labelFont);

    funcTFd.setFont(fieldFont);
    reMinTFd.setFont(fieldFont);
    reMaxTFd.setFont(fieldFont);
    imMinTFd.setFont(fieldFont);
    imMaxTFd.setFont(fieldFont);
    reNMeshTFd.setFont(fieldFont);
    imNMeshTFd.setFont(fieldFont);

    // Only funcTFd gets a caret listener, so only the expression preview updates while typing; the
    // other fields act only when Enter is released.
    funcTFd.addCaretListener(this);
    funcTFd.addKeyListener(this);
    reMinTFd.addKeyListener(this);
    reMaxTFd.addKeyListener(this);
    imMinTFd.addKeyListener(this);
    imMaxTFd.addKeyListener(this);
    reNMeshTFd.addKeyListener(this);
    imNMeshTFd.addKeyListener(this);
    plotLabelTFd.addKeyListener(this);
    // The inherit box only toggles ranges, while the line and point boxes trigger a redraw (see
    // itemStateChanged).
    inheritRangesCBx.addItemListener(this);
    lineCBx.addItemListener(this);
    pointCBx.addItemListener(this);
    localStylesBtn.addActionListener(this);

    // Read-only to match the initially selected inherit box; setInheritRanges keeps these fields
    // in step afterwards.
    reMinTFd.setEditable(false);
    reMaxTFd.setEditable(false);
    imMinTFd.setEditable(false);
    imMaxTFd.setEditable(false);

    //layout
    layout.add(funcLbl,this,0,0,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    // Four-column grid: labels sit in columns 0 and 2 and fields in columns 1 and 3, while the
    // expression, preview, inherit box and style button span columns 1 to 3.
    layout.add(funcTFd,this,1,0,3,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(funcJEP,this,1,1,3,1,100,100,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
    layout.add(inheritRangesCBx,this,1,2,3,1,100,100,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
    layout.add(reMinLbl,this,0,3,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(reMinTFd,this,1,3,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(reMaxLbl,this,2,3,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(reMaxTFd,this,3,3,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(imMinLbl,this,0,4,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(imMinTFd,this,1,4,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(imMaxLbl,this,2,4,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(imMaxTFd,this,3,4,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(reNMeshLbl,this,0,5,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(reNMeshTFd,this,1,5,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(imNMeshLbl,this,2,5,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(imNMeshTFd,this,3,5,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(localStylesBtn,this,1,6,3,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
  }  

  public void caretUpdate(CaretEvent ce) {
    // Fires on every caret move, including each typed character, so the preview follows the text.
    if (ce.getSource() == funcTFd) {
      update2DFormattingArea();
    }
  }

  /**
   * Uses the parent's current text and maths sizes rather than the constructor's, so updateFonts
   * can re-render the preview at new sizes by calling this.
   */
  protected void update2DFormattingArea() {
    String funcString = funcTFd.getText();
    try {
      funcJEP.setText(MathsStyleHelper.getStyledHTML(
						      TreeFormatter.format2D(funcString),
						      parentPanel.currentTextSize,
						      parentPanel.currentMathSize));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  } 

  public void keyPressed(KeyEvent ke) {
  }

  public void keyTyped(KeyEvent ke) {
  }

  /**
   * Enter released in any listened field redraws the whole plot through the parent; other keys do
   * nothing here, so field edits are applied only on Enter.
   */
  public void keyReleased(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      parentPanel.draw();
    }
    
  }

  public void itemStateChanged(ItemEvent ie) {
    // Toggling inheritance does not redraw; it only changes whether the range fields are editable
    // and, when switched on, copies the window ranges.
    if (ie.getSource() == inheritRangesCBx) {
      setInheritRanges(inheritRangesCBx.isSelected());
    }
    else {
      parentPanel.draw();
    }
  }

  public void setupGraphics() {
    // The parent's mathPainter is handed to each object only here, so this has to run again if the
    // parent replaces its painter.
    complexLocusCoordGenerator = new ComplexLocusCoordGenerator(parentPanel.mathPainter);  
    curvePlotter = new CurvePlotter(parentPanel.mathPainter,complexLocusCoordGenerator);
    pointPlotter = new PointPlotter(parentPanel.mathPainter,complexLocusCoordGenerator); 
    regionPlotter = new ScanningRegionPlotter(parentPanel.mathPainter,complexLocusCoordGenerator);
  } 

  public void drawPlot() {
	  // Parities are assigned before any branch runs, even when the region is not filled.
	  regionPlotter.assignParities();
	boolean showLine = lineCBx.isSelected();
	boolean showPoints = pointCBx.isSelected();
	if (parentPanel.interiorOption) {

		// Photo mode fills the background with the interior colour and passes the two colours to
		// setColors in the opposite order from the normal branch; in both branches the graph paper
		// is drawn after the region so it stays on top.
		if(parentPanel.photoOption){
		parentPanel.mathPainter.setPaint(interiorColorBtn.getColor());
		parentPanel.drawBackground();
		regionPlotter.setColors(Color.WHITE, interiorColorBtn.getColor());
		System.out.println("Plotting Region");    
		regionPlotter.plot(false);    
		parentPanel.drawGraphPaper();
    		}
		else{
      		parentPanel.mathPainter.setPaint(Color.white);
      		parentPanel.drawBackground();
      		regionPlotter.setColors(interiorColorBtn.getColor(),Color.WHITE);
      		System.out.println("Plotting Region");    
      		regionPlotter.plot(false);    
      		parentPanel.drawGraphPaper();
	
	}
    }
    else {
      // Without the interior option, only the background and graph paper are drawn before the
      // boundary.
      parentPanel.mathPainter.setPaint(Color.white);
      parentPanel.drawBackground();
      parentPanel.drawGraphPaper();
    }

    // The boundary colour is left as the current paint for the curve and point plotters; if
    // boundaryOption is off, nothing is drawn after the graph paper.
    parentPanel.mathPainter.setPaint(boundaryColorBtn.getColor());
    
    if (parentPanel.boundaryOption) {
      if (showLine) {
        curvePlotter.plot();
      }
      if (showPoints) {
        pointPlotter.plot();
      }
    }
    


  }


  /**
   * Turning inheritance off keeps whatever text the fields hold, so the user edits from the last
   * inherited values.
   */
  public void setInheritRanges(boolean inheritRanges) {
    this.inheritRanges = inheritRanges;
    reMinTFd.setEditable(!inheritRanges);
    reMaxTFd.setEditable(!inheritRanges);
    imMinTFd.setEditable(!inheritRanges);
    imMaxTFd.setEditable(!inheritRanges);
    if (inheritRanges) {
      // Copies text, not numbers, from the parent's window fields, so whatever is typed there
      // appears here unparsed.
      reMinTFd.setText(parentPanel.windowReMinTFd.getText());
      reMaxTFd.setText(parentPanel.windowReMaxTFd.getText());
      imMinTFd.setText(parentPanel.windowImMinTFd.getText());
      imMaxTFd.setText(parentPanel.windowImMaxTFd.getText());
    }


  }

  /**
   * Applies the parent's current fonts to every component, including those in the style frame,
   * even if that frame has never been opened.
   */
  public void updateFonts() {
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),"Content Settings",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,parentPanel.currentLabelFont));
    this.update2DFormattingArea();
    funcLbl.setFont(parentPanel.currentLabelFont);
    inheritRangesCBx.setFont(parentPanel.currentLabelFont);
    reMinLbl.setFont(parentPanel.currentLabelFont);
    reMaxLbl.setFont(parentPanel.currentLabelFont);
    imMinLbl.setFont(parentPanel.currentLabelFont);
    imMaxLbl.setFont(parentPanel.currentLabelFont);
    reNMeshLbl.setFont(parentPanel.currentLabelFont);
    imNMeshLbl.setFont(parentPanel.currentLabelFont);
    localStylesBtn.setFont(parentPanel.currentLabelFont);

    funcTFd.setFont(parentPanel.currentFieldFont);
    reMinTFd.setFont(parentPanel.currentFieldFont);
    reMaxTFd.setFont(parentPanel.currentFieldFont);
    imMinTFd.setFont(parentPanel.currentFieldFont);
    imMaxTFd.setFont(parentPanel.currentFieldFont);
    reNMeshTFd.setFont(parentPanel.currentFieldFont);
    imNMeshTFd.setFont(parentPanel.currentFieldFont);

    plotLabelLbl.setFont(parentPanel.currentLabelFont);
    plotLabelTFd.setFont(parentPanel.currentFieldFont);
    lineCBx.setFont(parentPanel.currentLabelFont);
    pointCBx.setFont(parentPanel.currentLabelFont);
    interiorColorBtn.setButtonFont(parentPanel.currentLabelFont);
    boundaryColorBtn.setButtonFont(parentPanel.currentLabelFont);
  }

  public void actionPerformed(ActionEvent ae) {
    // Each press builds a new frame and panel; adding the same style components to the new panel
    // takes them out of any earlier one, because a Swing component has only one parent, so an
    // older style frame is left without them.
    if (ae.getSource() == localStylesBtn) {
      // The title uses whichever content tab of the parent is selected at the moment of the press.
      plotStyleFrame = new JFrame("Plot Style Settings: "+parentPanel.contentSettingsTabbedPane.getTitleAt(parentPanel.contentSettingsTabbedPane.getSelectedIndex()));
      plotStylePanel = new JPanel();

      plotStylePanel.setLayout(stylePanelLayout);

      // Rows 0, 2, 3 and 4 are used, and both colour buttons span the two columns.
      stylePanelLayout.add(plotLabelLbl,plotStylePanel,0,0,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.CENTER);
      stylePanelLayout.add(plotLabelTFd,plotStylePanel,1,0,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

      stylePanelLayout.add(lineCBx,plotStylePanel,0,2,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      stylePanelLayout.add(pointCBx,plotStylePanel,1,2,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      stylePanelLayout.add(interiorColorBtn,plotStylePanel,0,3,2,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      stylePanelLayout.add(boundaryColorBtn,plotStylePanel,0,4,2,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

      (plotStyleFrame.getContentPane()).setLayout(new GridLayout(1,0));
      plotStyleFrame.add(plotStylePanel);
      // The frame opens at a fixed 300 by 300 size.
      plotStyleFrame.setSize(300,300);
      plotStyleFrame.setVisible(true);
    }
  }

}
