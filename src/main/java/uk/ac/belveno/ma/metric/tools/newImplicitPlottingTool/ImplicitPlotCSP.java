/*
 * A Swing panel that edits one implicit-equation plot: an equation field with a live 2D-formatted
 * preview, range and mesh fields, and line, point and colour controls shown in a separate style
 * window. Pressing Enter in any text field, or toggling the line or point boxes, asks the parent
 * tool to redraw. The range checkbox instead switches the range fields between read-only copies of
 * the parent's window ranges and editable values. setupGraphics must run before drawPlot, because
 * drawPlot uses the two plotters it builds; both plotters share one ImplicitCoordGenerator and the
 * parent's mathPainter.
 */
package uk.ac.belveno.ma.metric.tools.newImplicitPlottingTool;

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
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.gui.SelectColorButton;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.ImplicitCoordGenerator;
import uk.ac.belveno.ma.metric.plotting.PointPlotter;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

/**
 * The panel is its own caret, key, item and action listener, so each handler checks the event
 * source to decide what to do.
 */
class ImplicitPlotCSP extends JPanel implements CaretListener, KeyListener, ItemListener, ActionListener { //content setting panel for curve or points
  //layout
  ExtendedGridBagLayout layout;
  
  //style layout
  private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
  
  //parent
  NewImplicitPlottingTool parentPanel;

  //source controls
  //underlying function
  JLabel funcLbl;
  JTextField funcTFd;
  JEditorPane funcJEP;
  //primary source ranges
  JCheckBox inheritRangesCBx;
  /**
   * Starts true to match the initially selected checkbox, and is changed only through
   * setInheritRanges.
   */
  boolean inheritRanges;
  JLabel xMinLbl;
  JTextField xMinTFd;
  JLabel xMaxLbl;
  JTextField xMaxTFd;
  JLabel yMinLbl;
  JTextField yMinTFd;
  JLabel yMaxLbl;
  JTextField yMaxTFd;
  //mesh source controls
  JLabel xNMeshLbl;
  JTextField xNMeshTFd;
  JLabel yNMeshLbl;
  JTextField yNMeshTFd;
  
  //style controls
  JButton localStylesBtn;
  /**
   * Both the frame and its panel are replaced each time the style button is pressed.
   */
  JFrame plotStyleFrame;
  JPanel plotStylePanel;
  //labelling controls
  JLabel plotLabelLbl;
  JTextField plotLabelTFd;
  JCheckBox lineCBx;
  JCheckBox pointCBx;
  //stylistic controls
  SelectColorButton plotColorBtn;
  
  //labelling values
  String plotLabel;
  /**
   * The initial colour is also handed to plotColorBtn, and drawing reads the colour from that
   * button, so a choice made in the style window takes effect.
   */
  Color plotColor;
  
  //status flags
  boolean settingsAltered;
  
  //plotting components
  ImplicitCoordGenerator implicitCoordGenerator;
  CurvePlotter curvePlotter;
  PointPlotter pointPlotter;
  
  //source ranges
  double xMin,xMax;
  double yMin,yMax;
  
  /**
   * textSize and mathSize are used only for the first preview; later previews use the parent's
   * current sizes. The four range strings fill fields that start read-only, because ranges are
   * inherited at first.
   */
  public ImplicitPlotCSP(NewImplicitPlottingTool parentPanel,String plotLabel,Color plotColor,int textSize,int mathSize,Font labelFont,Font fieldFont,String xMinString,String xMaxString,String yMinString,String yMaxString){
    //initialise status flags
    inheritRanges=true;
    //set up the parentPanel
    this.parentPanel=parentPanel;
    //set up the layout
    layout=new ExtendedGridBagLayout();
    setLayout(layout);
    
    //set up the labels for plotproperties
    this.plotLabel=plotLabel;
    this.plotColor=plotColor;
    
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED),"Content Settings",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,labelFont));
    
    //create sourceControl components
    funcLbl=new JLabel("equation: ");
    funcTFd=new JTextField("x^2+y^2==1");
    // The preview is rendered from the same default equation that funcTFd starts with, so field
    // and preview agree when the panel first appears. Any exception is printed, and construction
    // continues.
    try{
      ParserDelegator tempDelegator=new ParserDelegator();
      funcJEP=new JEditorPane("text/html",MathsStyleHelper.getStyledHTML(TreeFormatter.format2D("x^2+y^2==1"),textSize,mathSize));
    }
    catch(Exception ex){    
      ex.printStackTrace();
      }
    inheritRangesCBx=new JCheckBox("inherit ranges",true);
    xMinLbl=new JLabel("xMin");
    xMinTFd=new JTextField(xMinString);
    xMaxLbl=new JLabel("xMax");
    xMaxTFd=new JTextField(xMaxString);
    yMinLbl=new JLabel("yMin");
    yMinTFd=new JTextField(yMinString);
    yMaxLbl=new JLabel("yMax");
    yMaxTFd=new JTextField(yMaxString);
    xNMeshLbl=new JLabel("x mesh");
    xNMeshTFd=new JTextField("20");
    yNMeshLbl=new JLabel("y mesh");
    yNMeshTFd=new JTextField("20");

    //create plotLabelPanel components
    localStylesBtn=new JButton("Plot Styles...");
    plotLabelLbl=new JLabel("Plot label");
    plotLabelTFd=new JTextField(plotLabel);
    lineCBx=new JCheckBox("show line",true);
    pointCBx=new JCheckBox("show points",false);

    plotColorBtn=new SelectColorButton(plotColor,"Plot Colour...");

    //set the fonts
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
    xNMeshLbl.setFont(labelFont);
    yNMeshLbl.setFont(labelFont);
    localStylesBtn.setFont(labelFont);
    
    funcTFd.setFont(fieldFont);
    xMinTFd.setFont(fieldFont);
    xMaxTFd.setFont(fieldFont);
    yMinTFd.setFont(fieldFont);
    yMaxTFd.setFont(fieldFont);
    xNMeshTFd.setFont(fieldFont);
    yNMeshTFd.setFont(fieldFont);
    
    //configure listeners on the text fields
    funcTFd.addCaretListener(this);
    funcTFd.addKeyListener(this);
    xMinTFd.addKeyListener(this);
    xMaxTFd.addKeyListener(this);
    yMinTFd.addKeyListener(this);
    yMaxTFd.addKeyListener(this);
    xNMeshTFd.addKeyListener(this);
    yNMeshTFd.addKeyListener(this);
    
    //listen to the plotLabel field
    plotLabelTFd.addKeyListener(this);    
    
    inheritRangesCBx.addItemListener(this);
    lineCBx.addItemListener(this);
    pointCBx.addItemListener(this);
    
    localStylesBtn.addActionListener(this);
    
    //range fields are read-only while ranges are inherited
    xMinTFd.setEditable(false);
    xMaxTFd.setEditable(false);
    yMinTFd.setEditable(false);
    yMaxTFd.setEditable(false);
    
    //add components to panel
    layout.add(funcLbl,this,0,0,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(funcTFd,this,1,0,3,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(funcJEP,this,1,1,3,1,100,100,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
    layout.add(inheritRangesCBx,this,1,2,3,1,100,100,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
    layout.add(xMinLbl,this,0,3,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(xMinTFd,this,1,3,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(xMaxLbl,this,2,3,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(xMaxTFd,this,3,3,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(yMinLbl,this,0,4,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(yMinTFd,this,1,4,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(yMaxLbl,this,2,4,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(yMaxTFd,this,3,4,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(xNMeshLbl,this,0,6,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(xNMeshTFd,this,1,6,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(yNMeshLbl,this,2,6,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.EAST);
    layout.add(yNMeshTFd,this,3,6,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
    layout.add(localStylesBtn,this,1,8,3,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
  }
  @Override
  public void caretUpdate(CaretEvent ce){ //updates formatting in real time
    // Only funcTFd registers this caret listener, but the check keeps other sources from
    // re-rendering the preview.
    if(ce.getSource()==funcTFd)
      update2DFormattingArea();
  }
  /**
   * Re-renders the equation text through TreeFormatter.format2D and MathsStyleHelper, using the
   * parent's current text and math sizes. If either call throws, which can happen mid-edit on a
   * partly typed equation such as "x^2+", setText is not reached, the trace is printed and the
   * preview keeps its previous content.
   */
  protected void update2DFormattingArea(){
    String funcString=funcTFd.getText();
    try{
      funcJEP.setText(MathsStyleHelper.getStyledHTML(TreeFormatter.format2D(funcString),parentPanel.currentTextSize,parentPanel.currentMathSize));
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
  }
  @Override
  public void keyPressed(KeyEvent ke){}
  @Override
  public void keyTyped(KeyEvent ke){}
  @Override
  public void keyReleased(KeyEvent ke){
    // The check runs on key release because keyTyped events carry VK_UNDEFINED as their key code,
    // so an Enter test there would never match.
    int kc=ke.getKeyCode(); //update the maths plot upon entry in one of the fields
    if(kc==KeyEvent.VK_ENTER)
      parentPanel.draw();
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie){ //handles checkbox changes
    // Item events fire on both select and deselect. Toggling the inherit box only changes
    // editability and copies ranges, without redrawing; toggling line or point redraws straight
    // away.
    if(ie.getSource()==inheritRangesCBx){
      setInheritRanges(inheritRangesCBx.isSelected());
    }
    else{
      parentPanel.draw(); //to redraw any changes (eg disabling a curve) 
    }
  }
  
  /**
   * This must run after the parent's mathPainter exists and before any drawPlot call. Calling it
   * again replaces the generator and both plotters.
   */
  public void setupGraphics(){ //sets up the plotting components so that they will be ready for drawing
    implicitCoordGenerator=new ImplicitCoordGenerator(parentPanel.mathPainter);
    curvePlotter=new CurvePlotter(parentPanel.mathPainter,implicitCoordGenerator);
    pointPlotter=new PointPlotter(parentPanel.mathPainter,implicitCoordGenerator);
  }
  //draws the plot
  public void drawPlot(){
    //draw the curve
    //set the paint
    parentPanel.mathPainter.setPaint(plotColorBtn.getColor());
    
    // The paint is set once, before either plotter runs, so the curve and the points share the
    // button's colour. With both boxes unchecked, only the paint changes and nothing is drawn.
    boolean showLine=lineCBx.isSelected(); //show lines?
    boolean showPoints=pointCBx.isSelected(); //show points?
    
    if(showLine) //plot lines
      curvePlotter.plot();
    if(showPoints) //plot points
      pointPlotter.plot(); 
    
  }
  /**
   * Unchecking makes the four fields editable and keeps whatever text they hold. Checking locks
   * them again and overwrites them with the texts of the parent's window range fields. No redraw
   * is triggered here.
   */
  public void setInheritRanges(boolean inheritRanges){
    this.inheritRanges=inheritRanges;
    xMinTFd.setEditable(!inheritRanges);
    xMaxTFd.setEditable(!inheritRanges);
    yMinTFd.setEditable(!inheritRanges);
    yMaxTFd.setEditable(!inheritRanges);
    
    if(inheritRanges){
      xMinTFd.setText(parentPanel.windowXMinTFd.getText());
      xMaxTFd.setText(parentPanel.windowXMaxTFd.getText());
      yMinTFd.setText(parentPanel.windowYMinTFd.getText());
      yMaxTFd.setText(parentPanel.windowYMaxTFd.getText());
    }
  }
  public void updateFonts(){
    // A new titled border is built because this is how the new label font reaches the "Content
    // Settings" title.
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED),"Content Settings",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,parentPanel.currentLabelFont));
    
    // Re-rendering the preview picks up the parent's current text and math sizes along with the
    // fonts.
    update2DFormattingArea();
    
    funcLbl.setFont(parentPanel.currentLabelFont);
    inheritRangesCBx.setFont(parentPanel.currentLabelFont);
    xMinLbl.setFont(parentPanel.currentLabelFont);
    xMaxLbl.setFont(parentPanel.currentLabelFont);
    yMinLbl.setFont(parentPanel.currentLabelFont);
    yMaxLbl.setFont(parentPanel.currentLabelFont);
    xNMeshLbl.setFont(parentPanel.currentLabelFont);
    yNMeshLbl.setFont(parentPanel.currentLabelFont);
    localStylesBtn.setFont(parentPanel.currentLabelFont);
    
    funcTFd.setFont(parentPanel.currentFieldFont);
    xMinTFd.setFont(parentPanel.currentFieldFont);
    xMaxTFd.setFont(parentPanel.currentFieldFont);
    yMinTFd.setFont(parentPanel.currentFieldFont);
    yMaxTFd.setFont(parentPanel.currentFieldFont);
    xNMeshTFd.setFont(parentPanel.currentFieldFont);
    yNMeshTFd.setFont(parentPanel.currentFieldFont);
    
    // The style-window controls are refreshed too, even when that window has never been opened, so
    // they show the current fonts whenever it next appears.
    plotLabelLbl.setFont(parentPanel.currentLabelFont);
    plotLabelTFd.setFont(parentPanel.currentFieldFont);
    lineCBx.setFont(parentPanel.currentLabelFont);
    pointCBx.setFont(parentPanel.currentLabelFont);
    plotColorBtn.setButtonFont(parentPanel.currentLabelFont);    
  }
  @Override
  public void actionPerformed(ActionEvent ae){
    // Each press builds a fresh frame and panel. Adding a Swing component to a new container
    // removes it from its old one, so the controls move into the newest window and any earlier
    // window is left without them.
    if(ae.getSource()==localStylesBtn){ //load a new window
      // The title uses whichever tab of the parent's tabbed pane is selected at the moment of the
      // press.
      plotStyleFrame=new JFrame("Plot Style Settings: "+parentPanel.contentSettingsTabbedPane.getTitleAt(parentPanel.contentSettingsTabbedPane.getSelectedIndex()));
      plotStylePanel=new JPanel();
      plotStylePanel.setLayout(stylePanelLayout);
      //add fields
      stylePanelLayout.add(plotLabelLbl,this.plotStylePanel,0,0,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.CENTER);
      stylePanelLayout.add(plotLabelTFd,this.plotStylePanel,1,0,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      stylePanelLayout.add(lineCBx,this.plotStylePanel,0,2,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      stylePanelLayout.add(pointCBx,this.plotStylePanel,1,2,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      stylePanelLayout.add(plotColorBtn,this.plotStylePanel,0,3,2,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

      // A GridLayout with one row and any number of columns lets the single style panel fill the
      // frame. The frame keeps JFrame's default close behaviour, which hides it rather than
      // disposing it.
      plotStyleFrame.getContentPane().setLayout(new GridLayout(1,0));
      plotStyleFrame.add(plotStylePanel);
      plotStyleFrame.setSize(300,300);
      plotStyleFrame.setVisible(true);
    }
  }
}
