/*
 * Builds an interactive 3D surface-plotting panel: a tab per surface on the left, view settings
 * below it, a drawing canvas on the right and a row of control buttons beneath. Every full redraw
 * follows the same order: clear the canvas, re-read the view fields into the painter through
 * initializeGraphics, paint the box and axes, let each tab draw its surface, then call setBase and
 * update. init must run once before any redraw, because it obtains the painter that every later
 * step uses. Mouse drags rotate the eye around the box by changing longitude and latitude. Button
 * clicks and the Enter key lead back into that same redraw path.
 */
package uk.ac.belveno.ma.metric.tools.newPlottingTool3D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import uk.ac.belveno.ma.metric.explorations.ExplorationInterface;
import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.plotting.AxesPlotter3D;
import uk.ac.belveno.ma.metric.plotting.ClickableMathPainterPanel3D;
import uk.ac.belveno.ma.metric.plotting.MathPainter3D;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent3D;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener3D;

/**
 * Acts as its own listener for buttons, text-field keys and canvas mouse events, so every user
 * action is dispatched from the handler methods below.
 */
public class NewPlottingTool3D extends JPanel implements ExplorationInterface, ActionListener, KeyListener, MathPainterPanelListener3D
{

   /**
    * These layouts are static, so one layout object serves every instance of this panel.
    */
   private static final ExtendedGridBagLayout mainPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout windowSettingsPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout controlPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
   /**
    * Canvas that owns the painter and reports resizes and mouse presses, drags and releases back
    * to this panel.
    */
   ClickableMathPainterPanel3D graphicsPanel;
   /**
    * Stays null until init runs; every drawing method below depends on it.
    */
   MathPainter3D mathPainter;
   AxesPlotter3D axesPlotter;
   /**
    * The first tab, which draws in black; tabs added later take their colour from
    * defaultColorWheel.
    */
   Plot3DCSP contentSettingsPanel = new Plot3DCSP(this, "Plot 1", Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");
   JPanel windowSettingsPanel = new JPanel(true);
   JPanel controlPanel = new JPanel(true);
   JTabbedPane contentSettingsTabbedPane = new JTabbedPane();  JFrame styleFrame = new JFrame();
   JPanel stylePanel = new JPanel(true);
   Dimension imageDimension;
   private static final int TEXT_SIZE = 16, MATH_SIZE = 18;
   private static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 14);
   private static final Font FIELD_FONT = new Font("SansSerif", Font.PLAIN, 16);
   protected int currentTextSize;
   protected int currentMathSize;
   protected Font currentLabelFont;
   protected Font currentFieldFont;
   String[] parseVariables = {"x", "y"};
   /**
    * Colour for each new tab; the index is advanced before use, so the first added tab is red, and
    * the index wraps to black after cyan.
    */
   Color[] defaultColorWheel = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN};
   /**
    * Must equal the length of defaultColorWheel (7), because the wrap check compares against this
    * value and not against the array.
    */
   int defaultColorWheelSize = 7;
   int defaultColorIndex = 0;
   /**
    * Counts tabs ever created and is never lowered on delete, so new titles such as "Plot 4" stay
    * distinct from remaining ones.
    */
   int plotIndex = 1;
   JLabel windowXMinLbl = new JLabel("xMin");
   /**
    * The trailing spaces only widen the field's preferred size; Double parsing trims them, so
    * "-1.2        " reads as -1.2.
    */
   JTextField windowXMinTFd = new JTextField("-1.2        ");
   JLabel windowXMaxLbl = new JLabel("xMax");
   JTextField windowXMaxTFd = new JTextField("1.2        ");
   JLabel windowYMinLbl = new JLabel("yMin");
   JTextField windowYMinTFd = new JTextField("-1.2        ");
   JLabel windowYMaxLbl = new JLabel("yMax");
   JTextField windowYMaxTFd = new JTextField("1.2        ");
   JLabel windowZMinLbl = new JLabel("zMin");
   JTextField windowZMinTFd = new JTextField("-1.2        ");

   JLabel windowZMaxLbl = new JLabel("zMax");
   JTextField windowZMaxTFd = new JTextField("1.2        ");
   JLabel xEyeDirectionLbl = new JLabel("eye x");
   /**
    * Initial eye direction (2, -3, 2), measured from the box; initializeGraphics turns it into
    * longitude and latitude.
    */
   JTextField xEyeDirectionTFd = new JTextField("2");
   JLabel yEyeDirectionLbl = new JLabel("eye y");
   JTextField yEyeDirectionTFd = new JTextField("-3");
   JLabel zEyeDirectionLbl = new JLabel("eye z");
   JTextField zEyeDirectionTFd = new JTextField("2");
   JLabel eyeDistanceLbl = new JLabel("eye dist");
   JTextField eyeDistanceTFd = new JTextField("6");
   JButton globalStylesBtn = new JButton("Global Styles...");
   private double windowXMin, windowXMax, windowYMin, windowYMax, windowZMin, windowZMax;
   private double xEyeDirection, yEyeDirection, zEyeDirection;
   /**
    * Angles of the eye direction in radians; drags change them, and resetViewPoint rebuilds the x,
    * y and z eye fields from them.
    */
   private double lati, longi, eyeDistance;
   /**
    * Last mouse position in canvas user space; each drag measures its step from here and then
    * moves it forward.
    */
   private int thisX, thisY;


   JButton eraseCurvesBtn = new JButton("Erase All");
   JButton drawCurvesBtn = new JButton("Draw All");
   JButton newPlotBtn = new JButton("New Plot");
   JButton deletePlotBtn = new JButton("Delete This");
   JButton autoscaleBtn = new JButton("Scale");
   JButton textPlusBtn = new JButton("   Text+   ");
   JButton textMinusBtn = new JButton("   Text-   ");

   /**
    * Only builds and wires the components; no drawing happens until init is called, since the
    * painter does not exist yet.
    */
   public NewPlottingTool3D()
   {
      super(true);
      currentTextSize = TEXT_SIZE;
      currentMathSize = MATH_SIZE;
      currentLabelFont = LABEL_FONT;
      currentFieldFont = FIELD_FONT;
      graphicsPanel = new ClickableMathPainterPanel3D();
      graphicsPanel.addMathPainterPanelListener3D(this);
      //Initialize CSPs.
      contentSettingsTabbedPane.setFont(LABEL_FONT);
      contentSettingsTabbedPane.add("Plot 1", contentSettingsPanel);
      //Initialize WSP.
      windowSettingsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Visual Settings",
                                                                     TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, LABEL_FONT));
      windowSettingsPanel.setLayout(windowSettingsPanelLayout);
      windowXMinLbl.setFont(LABEL_FONT);
      windowXMaxLbl.setFont(LABEL_FONT);
      windowYMinLbl.setFont(LABEL_FONT);
      windowYMaxLbl.setFont(LABEL_FONT);
      windowZMinLbl.setFont(LABEL_FONT);
      windowZMaxLbl.setFont(LABEL_FONT);
      windowZMinLbl.setFont(LABEL_FONT);
      xEyeDirectionLbl.setFont(LABEL_FONT);
      yEyeDirectionLbl.setFont(LABEL_FONT);
      zEyeDirectionLbl.setFont(LABEL_FONT);
      eyeDistanceLbl.setFont(LABEL_FONT);
      windowZMaxLbl.setFont(LABEL_FONT);
      globalStylesBtn.setFont(LABEL_FONT);
      windowXMinTFd.setFont(FIELD_FONT);
      windowXMaxTFd.setFont(FIELD_FONT);
      windowYMinTFd.setFont(FIELD_FONT);
      windowYMaxTFd.setFont(FIELD_FONT);
      windowZMinTFd.setFont(FIELD_FONT);
      windowZMaxTFd.setFont(FIELD_FONT);
      xEyeDirectionTFd.setFont(FIELD_FONT);
      yEyeDirectionTFd.setFont(FIELD_FONT);
      zEyeDirectionTFd.setFont(FIELD_FONT);
      eyeDistanceTFd.setFont(FIELD_FONT);
      // Arguments after the container are grid x, grid y, width, height, x weight, y weight, fill
      // and anchor, giving a four-column grid of label and field pairs.
      windowSettingsPanelLayout.add(windowXMinLbl, windowSettingsPanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowXMinTFd, windowSettingsPanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowXMaxLbl, windowSettingsPanel, 2, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowXMaxTFd, windowSettingsPanel, 3, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowYMinLbl, windowSettingsPanel, 0, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowYMinTFd, windowSettingsPanel, 1, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowYMaxLbl, windowSettingsPanel, 2, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowYMaxTFd, windowSettingsPanel, 3, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowZMinLbl, windowSettingsPanel, 0, 2, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowZMinTFd, windowSettingsPanel, 1, 2, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowZMaxLbl, windowSettingsPanel, 2, 2, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowZMaxTFd, windowSettingsPanel, 3, 2, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(xEyeDirectionLbl, windowSettingsPanel, 0, 3, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(xEyeDirectionTFd, windowSettingsPanel, 1, 3, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(yEyeDirectionLbl, windowSettingsPanel, 2, 3, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(yEyeDirectionTFd, windowSettingsPanel, 3, 3, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(zEyeDirectionLbl, windowSettingsPanel, 0, 4, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(zEyeDirectionTFd, windowSettingsPanel, 1, 4, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(eyeDistanceLbl, windowSettingsPanel, 2, 4, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(eyeDistanceTFd, windowSettingsPanel, 3, 4, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(globalStylesBtn, windowSettingsPanel, 1, 5, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      // Each view field redraws when Enter is released; see keyReleased.
      windowXMinTFd.addKeyListener(this);
      windowXMaxTFd.addKeyListener(this);
      windowYMinTFd.addKeyListener(this);
      windowYMaxTFd.addKeyListener(this);
      windowZMinTFd.addKeyListener(this);
      windowZMaxTFd.addKeyListener(this);
      xEyeDirectionTFd.addKeyListener(this);
      yEyeDirectionTFd.addKeyListener(this);
      zEyeDirectionTFd.addKeyListener(this);
      eyeDistanceTFd.addKeyListener(this);
      globalStylesBtn.addActionListener(this);
      //Initialize CP
      controlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Controls",
                                                              TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, LABEL_FONT));
      controlPanel.setLayout(controlPanelLayout);
      drawCurvesBtn.setFont(LABEL_FONT);
      eraseCurvesBtn.setFont(LABEL_FONT);
      newPlotBtn.setFont(LABEL_FONT);
      deletePlotBtn.setFont(LABEL_FONT);
      autoscaleBtn.setFont(LABEL_FONT);
      controlPanelLayout.add(drawCurvesBtn, controlPanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(eraseCurvesBtn, controlPanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(newPlotBtn, controlPanel, 2, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(deletePlotBtn, controlPanel, 3, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(autoscaleBtn, controlPanel, 4, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      drawCurvesBtn.addActionListener(this);
      eraseCurvesBtn.addActionListener(this);
      newPlotBtn.addActionListener(this);
      deletePlotBtn.addActionListener(this);
      autoscaleBtn.addActionListener(this);
      //Initialize main panel.
      setLayout(mainPanelLayout);
      // Settings column on the left, with low x weight; canvas and controls on the right, taking
      // most of the extra width.
      mainPanelLayout.add(contentSettingsTabbedPane, this, 0, 0, 1, 1, 10, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(windowSettingsPanel, this, 0, 1, 1, 1, 10, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(graphicsPanel, this, 1, 0, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(controlPanel, this, 1, 1, 1, 1, 100, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      //Miscellaneous.
      textPlusBtn.setFont(LABEL_FONT);
      textMinusBtn.setFont(LABEL_FONT);
      textPlusBtn.addActionListener(this);
      textMinusBtn.addActionListener(this);
   }
   
   public void init()
   {
      // Must come first: every later call here uses the painter returned by the canvas.
      mathPainter = graphicsPanel.init();
      initializeGraphics();
      // Sets up the first tab's drawing before drawPlots uses it; tabs added later do this in
      // actionPerformed.
      contentSettingsPanel.setupGraphics();
      drawGraphPaper();
      drawPlots();
      graphicsPanel.setBase();
      graphicsPanel.update();
   }
   
   public void initializeGraphics()
   {
      // Recreated on every redraw so it uses the current painter.
      axesPlotter = new AxesPlotter3D(mathPainter);
      // Leaves a 5% margin on each side: a 400 by 300 canvas gets an area starting at (20, 15) and
      // sized 360 by 270.
      mathPainter.setRenderingArea(graphicsPanel.getSize().width / 20, graphicsPanel.getSize().height / 20, 18 * graphicsPanel.getSize().width / 20, 18 * graphicsPanel.getSize().height / 20);
      // Set up maths space dimensions.
      windowXMin = new Double(windowXMinTFd.getText()).doubleValue();
      windowXMax = new Double(windowXMaxTFd.getText()).doubleValue();
      windowYMin = new Double(windowYMinTFd.getText()).doubleValue();
      windowYMax = new Double(windowYMaxTFd.getText()).doubleValue();
      windowZMin = new Double(windowZMinTFd.getText()).doubleValue();
      windowZMax = new Double(windowZMaxTFd.getText()).doubleValue();
      xEyeDirection = new Double(xEyeDirectionTFd.getText()).doubleValue();
      yEyeDirection = new Double(yEyeDirectionTFd.getText()).doubleValue();
      zEyeDirection = new Double(zEyeDirectionTFd.getText()).doubleValue();
      // For the default eye (2, -3, 2), longi = atan2(-3, 2) ≈ -0.983 and lati = atan2(2, √13 ≈
      // 3.606) ≈ 0.507.
      longi = Math.atan2(yEyeDirection, xEyeDirection);
      lati = Math.atan2(zEyeDirection, Math.sqrt(xEyeDirection * xEyeDirection + yEyeDirection * yEyeDirection));
      eyeDistance = new Double(eyeDistanceTFd.getText()).doubleValue();
      // Passes each axis as a start value and an extent, so -1.2 to 1.2 becomes start -1.2 with
      // range 2.4.
      mathPainter.setMathSpace(windowXMin, windowYMin, windowZMin, windowXMax - windowXMin, windowYMax - windowYMin, windowZMax - windowZMin);
      mathPainter.setEyeDirection(xEyeDirection, yEyeDirection, zEyeDirection);
      mathPainter.setEyeDistanceAbsolute(eyeDistance);
      // These setters are called in this order after the eye and space are set, ending with
      // setScales.
      mathPainter.setXi();
      mathPainter.setEta();
      mathPainter.setHExtremes();
      mathPainter.setVExtremes();
      mathPainter.setScales();
   }
   
   /**
    * Keeps the length of the typed eye vector and only turns it: for (2, -3, 2), rad = √17 ≈ 4.123
    * in every new direction.
    */
   protected void resetViewPoint(double longi, double lati)
   {
      xEyeDirection = new Double(xEyeDirectionTFd.getText()).doubleValue();
      yEyeDirection = new Double(yEyeDirectionTFd.getText()).doubleValue();
      zEyeDirection = new Double(zEyeDirectionTFd.getText()).doubleValue();
      double rad = Math.sqrt(xEyeDirection * xEyeDirection + yEyeDirection * yEyeDirection + zEyeDirection * zEyeDirection);
      double coslati = Math.cos(lati);
      xEyeDirection = rad * Math.cos(longi) * coslati;
      yEyeDirection = rad * Math.sin(longi) * coslati;
      zEyeDirection = rad * Math.sin(lati);
      this.longi = longi;
      this.lati = lati;
      // Writes back rounded to four decimals (1.23456 becomes 1.2346); initializeGraphics reads
      // these fields again, so the rounded values are the ones drawn.
      xEyeDirectionTFd.setText(new Double(Math.round(xEyeDirection * 10000.0) / 10000.0).toString());
      yEyeDirectionTFd.setText(new Double(Math.round(yEyeDirection * 10000.0) / 10000.0).toString());
      zEyeDirectionTFd.setText(new Double(Math.round(zEyeDirection * 10000.0) / 10000.0).toString());
   }
   
   public void drawGraphPaper()
   {
      mathPainter.setPaint(Color.white);
      // Paints the whole canvas white so nothing from an earlier frame shows through.
      mathPainter.graphics.fill(new Rectangle(0, 0, graphicsPanel.getSize().width, graphicsPanel.getSize().height));
      mathPainter.setPaint(Color.blue);
      axesPlotter.drawBoxEdges();
      axesPlotter.drawTicks(currentLabelFont);
      // Uses the current label font, so the axis text follows the Text+ and Text- buttons.
      axesPlotter.drawLabels("x", "y", "z", currentLabelFont);
   }
   
   /**
    * Full redraw; the delete and erase handlers repeat these steps inline, and erase leaves out
    * drawPlots.
    */
   public void draw()
   {
      graphicsPanel.clearCompletely();
      initializeGraphics();
      // Draw graph paper.
      drawGraphPaper();
      // Draw all plots
      drawPlots();
      graphicsPanel.setBase();
      graphicsPanel.update();
   }
   
   /**
    * Draws each tab in tab order, so later tabs paint over earlier ones where they overlap.
    */
   public void drawPlots()
   {
      Plot3DCSP thiscsp;
      String funcString;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double xMin, xMax, yMin, yMax;
      int xNPoints, yNPoints, xNMesh, yNMesh;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (Plot3DCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         // A tab that inherits ranges has its own x and y fields overwritten with the view's
         // before parsing, so edits made in the tab are lost.
         if (thiscsp.inheritRanges) {
            thiscsp.xMinTFd.setText(windowXMinTFd.getText());
            thiscsp.xMaxTFd.setText(windowXMaxTFd.getText());
            thiscsp.yMinTFd.setText(windowYMinTFd.getText());
            thiscsp.yMaxTFd.setText(windowYMaxTFd.getText());
         }
         try {
            // If any parse below throws, setPoints is skipped, but the title update and drawPlot
            // still run for this tab.
            thiscsp.surfaceCoordGenerator.clearMathCoords3D();
            // Perturb the lower bounds by a tiny factor.
            xMin = 1.000001 * new Double(thiscsp.xMinTFd.getText()).doubleValue();
            xMax = (new Double(thiscsp.xMaxTFd.getText())).doubleValue();
            yMin = (new Double(thiscsp.yMinTFd.getText())).doubleValue() / 1.000001;
            yMax = (new Double(thiscsp.yMaxTFd.getText())).doubleValue();
            // These must be integers; other text throws NumberFormatException, and this tab draws
            // nothing.
            xNPoints = new Integer(thiscsp.xNPointsTFd.getText()).intValue();
            yNPoints = new Integer(thiscsp.yNPointsTFd.getText()).intValue();
            xNMesh = new Integer(thiscsp.xNMeshTFd.getText()).intValue();
            yNMesh = new Integer(thiscsp.yNMeshTFd.getText()).intValue();
            thiscsp.surfaceCoordGenerator.setPoints(funcString, "x", "y", xMin, yMin, xMax - xMin, yMax - yMin, xNPoints, yNPoints, xNMesh, yNMesh);
         }
         catch (Exception e) {
         }
         // Tab titles follow the label field of each tab on every redraw.
         contentSettingsTabbedPane.setTitleAt(i, thiscsp.plotLabelTFd.getText());
         // Draw the plots
         thiscsp.drawPlot();
         // Cleared only after drawing, so the flag marks edits made since the last redraw.
         thiscsp.settingsAltered = false;
      }
   }
   
   // Procedures for ExplorationInterface.
   public Component getComponent()
   {
      // The host takes this panel itself as the component to show.
      return this;
   }
   
   // Procedures for MathPainterPanelListener3D.
   public void mathPainterPanelResized3D()
   {
      System.out.println("resized");
      // A full redraw is needed because initializeGraphics sizes the rendering area from the
      // canvas's current size.
      draw();
   }
   
   /**
    * Sends the three mouse event types to their handlers; clicks, moves and other events are
    * ignored.
    */
   public void mathPainterPanelAction3D(MathPainterPanelEvent3D mppe)
   {
      System.out.println("mathPainterPanelAction invoked");
      MouseEvent me = mppe.getMouseEvent();
      int eventType = me.getID();
      if (eventType == MouseEvent.MOUSE_PRESSED) {
         mousePressedAction(mppe);
      } else if (eventType == MouseEvent.MOUSE_RELEASED) {
         mouseReleasedAction(mppe);
      } else if (eventType == MouseEvent.MOUSE_DRAGGED) {
         mouseDraggedAction(mppe);
      }
   }
   
   public void mousePressedAction(MathPainterPanelEvent3D mppe)
   {
      System.out.println("pressed!");
      // Records the press point so the first drag step is measured from it.
      thisX = mppe.getUserSpaceX();
      thisY = mppe.getUserSpaceY();
   }
   
   public void mouseDraggedAction(MathPainterPanelEvent3D mppe)
   {
      int newX = mppe.getUserSpaceX();
      int newY = mppe.getUserSpaceY();
      int deltaX = newX - thisX;
      int deltaY = newY - thisY;
      // 200 pixels turn the view by one radian: dragging 100 pixels right gives deltalongi = -0.5,
      // and 100 pixels down raises latitude by 0.5.
      double deltalongi = -(double)deltaX / 200.0;
      double deltalati = (double)deltaY / 200.0;
      // Latitude is kept within 0.001 of ±π/2 (about ±1.5698), so the eye never reaches a pole,
      // where its x and y parts would be zero.
      resetViewPoint(longi + deltalongi, Math.max(Math.min(lati + deltalati, Math.PI / 2.0 - 0.001), -Math.PI / 2.0 + 0.001));
      // Moving the anchor forward makes each drag event apply only its own step, not the total
      // since the press.
      thisX = newX;
      thisY = newY;
      draw();
   }
   
   /**
    * Same steps as a drag, applying any motion between the last drag event and the release.
    */
   public void mouseReleasedAction(MathPainterPanelEvent3D mppe)
   {
      int newX = mppe.getUserSpaceX();
      int newY = mppe.getUserSpaceY();
      int deltaX = newX - thisX;
      int deltaY = newY - thisY;
      double deltalongi = -(double)deltaX / 200.0;
      double deltalati = (double)deltaY / 200.0;
      resetViewPoint(longi + deltalongi, Math.max(Math.min(lati + deltalati, Math.PI / 2.0 - 0.001), -Math.PI / 2.0 + 0.001));
      thisX = newX;
      thisY = newY;
      draw();
   }
   
   // Procedures for KeyListener.
   public void keyPressed(KeyEvent ke)
   {
   }
   
   public void keyTyped(KeyEvent ke)
   {
   }
   
   /**
    * Only Enter acts; it redraws, and the redraw re-reads every view field.
    */
   public void keyReleased(KeyEvent ke)
   {
      switch (ke.getKeyCode()) {
         case(KeyEvent.VK_ENTER):
            draw();
            break;
      }
   }
   
   // Procedures for ActionListener.
   public void actionPerformed(ActionEvent ae)
   {
      // A new tab takes the next colour and the current fonts, and starts with the view's x and y
      // ranges.
      if (ae.getSource() == newPlotBtn) {
         plotIndex++;
         defaultColorIndex++;
         if (defaultColorIndex == defaultColorWheelSize) {
            defaultColorIndex = 0;
         }
         Plot3DCSP newcsp = new Plot3DCSP(this, "Plot " + plotIndex, defaultColorWheel[defaultColorIndex], currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowXMinTFd.getText(), windowXMaxTFd.getText(), windowYMinTFd.getText(), windowYMaxTFd.getText());
         newcsp.setupGraphics();
         contentSettingsTabbedPane.add("Plot " + plotIndex, newcsp);
         // Selects the tab by its title; since plotIndex never repeats, that title is unique among
         // the tabs.
         contentSettingsTabbedPane.setSelectedIndex(contentSettingsTabbedPane.indexOfTab("Plot " + plotIndex));
         draw();
      } else if (ae.getSource() == deletePlotBtn) {
         // Removes whichever tab is selected, then redraws the same way draw() does.
         contentSettingsTabbedPane.remove(contentSettingsTabbedPane.getSelectedIndex());
         graphicsPanel.clearCompletely();
         initializeGraphics();
         drawGraphPaper();
         drawPlots();
         graphicsPanel.setBase();
         graphicsPanel.update();
      } else if (ae.getSource() == eraseCurvesBtn) {
         graphicsPanel.clearCompletely();
         initializeGraphics();
         drawGraphPaper();
         graphicsPanel.setBase();
         graphicsPanel.update();
      } else if (ae.getSource() == drawCurvesBtn) {
         draw();
      } else if (ae.getSource() == globalStylesBtn) {
         // Builds a new frame on each click; adding the two text buttons to the new panel moves
         // them out of any earlier one.
         styleFrame = new JFrame("Global Style Settings");
         stylePanel = new JPanel();
         stylePanel.setLayout(stylePanelLayout);
         stylePanelLayout.add(textPlusBtn, stylePanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
         stylePanelLayout.add(textMinusBtn, stylePanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
         styleFrame.getContentPane().setLayout(new GridLayout(1, 0));
         styleFrame.add(stylePanel);
         styleFrame.setSize(300, 300);
         styleFrame.setVisible(true);
      } else if (ae.getSource() == autoscaleBtn) {
         // Starts from the infinities so the first tab's values replace them in the min and max
         // below.
         double newZMin = Double.POSITIVE_INFINITY;
         double newZMax = Double.NEGATIVE_INFINITY;
         int nTabs = contentSettingsTabbedPane.getTabCount();
         for (int i = 0; i < nTabs; i++) {
            Plot3DCSP thiscsp = (Plot3DCSP)(contentSettingsTabbedPane.getComponentAt(i));
            // Each tab's generator is asked to rescale, and the painter's z range is then read
            // back; the loop keeps the union of all of them.
            thiscsp.surfaceCoordGenerator.autoScale(false);
            double altZMin = mathPainter.getZMin();
            double altZMax = altZMin + mathPainter.getZRange();
            newZMin = Math.min(newZMin, altZMin);
            newZMax = Math.max(newZMax, altZMax);
         }
         // Rounds to three decimals, so -0.98765 becomes -0.988, before writing the values into
         // the z fields and redrawing.
         newZMin = Math.round(1000.0 * newZMin) / 1000.0;
         newZMax = Math.round(1000.0 * newZMax) / 1000.0;
         windowZMinTFd.setText(newZMin + "");
         windowZMaxTFd.setText(newZMax + "");
         draw();
      } else if (ae.getSource() == textPlusBtn) {
         // Text size changes by one per click; only the text size feeds the fonts below.
         currentTextSize++;
         currentMathSize++;
         updateFonts();
      } else if (ae.getSource() == textMinusBtn) {
         currentTextSize--;
         currentMathSize--;
         updateFonts();
      } else {
         // Any other source redraws; its errors are printed rather than passed up to Swing.
         try {
            draw();
         }  catch (Exception ex) {
            ex.printStackTrace();
         }  
      }
   }
   
   /**
    * Labels are two points smaller than fields: text size 16 gives a bold 14 label font and a
    * plain 16 field font, which are the starting fonts.
    */
   public void updateFonts()
   {
      currentLabelFont = new Font("SansSerif", Font.BOLD, currentTextSize-2);
      currentFieldFont = new Font("SansSerif", Font.PLAIN, currentTextSize);
      // The titled border is rebuilt because it takes its font when created.
      windowSettingsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Visual Settings",
                                                                     TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, currentLabelFont));
      windowXMinLbl.setFont(currentLabelFont);
      windowXMaxLbl.setFont(currentLabelFont);
      windowYMinLbl.setFont(currentLabelFont);
      windowYMaxLbl.setFont(currentLabelFont);
      windowZMinLbl.setFont(currentLabelFont);
      windowZMaxLbl.setFont(currentLabelFont);
      xEyeDirectionLbl.setFont(currentLabelFont);
      yEyeDirectionLbl.setFont(currentLabelFont);
      zEyeDirectionLbl.setFont(currentLabelFont);
      eyeDistanceLbl.setFont(currentLabelFont);
      globalStylesBtn.setFont(currentLabelFont);
      windowXMinTFd.setFont(currentFieldFont);
      windowXMaxTFd.setFont(currentFieldFont);
      windowYMinTFd.setFont(currentFieldFont);
      windowYMaxTFd.setFont(currentFieldFont);
      windowZMinTFd.setFont(currentFieldFont);
      windowZMaxTFd.setFont(currentFieldFont);
      xEyeDirectionTFd.setFont(currentFieldFont);
      yEyeDirectionTFd.setFont(currentFieldFont);
      zEyeDirectionTFd.setFont(currentFieldFont);
      eyeDistanceTFd.setFont(currentFieldFont);
      controlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Controls",
                                                              TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, currentLabelFont));
      drawCurvesBtn.setFont(currentLabelFont);
      eraseCurvesBtn.setFont(currentLabelFont);
      newPlotBtn.setFont(currentLabelFont);
      deletePlotBtn.setFont(currentLabelFont);
      autoscaleBtn.setFont(currentLabelFont);
      textPlusBtn.setFont(currentLabelFont);
      textMinusBtn.setFont(currentLabelFont);
      contentSettingsTabbedPane.setFont(currentLabelFont);
      int nTabs = contentSettingsTabbedPane.getTabCount();
      // Each tab then updates its own fonts.
      for (int i = 0; i < nTabs; i++) {
         Plot3DCSP thiscsp = (Plot3DCSP)(contentSettingsTabbedPane.getComponentAt(i));
         thiscsp.updateFonts();
      }
   }
}
