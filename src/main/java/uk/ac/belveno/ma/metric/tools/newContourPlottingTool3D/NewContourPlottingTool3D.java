/*
 * Builds a Swing workspace that draws contour curves of functions of x and y inside a 3D box, one
 * function per tab, under a shared window of box bounds and eye direction. Every redraw runs the
 * same pipeline: read the window fields into the painter, paint white paper with box edges, ticks
 * and labels, then regenerate and draw every tab in tab order. Enter in a window field, the
 * buttons, a resize and mouse drags on the graphics panel all lead into that pipeline. init must
 * run once before any drawing, since it creates the painter and axes plotter that each drawing
 * step uses. The eye text fields hold the lasting viewpoint: dragging rewrites them, and each
 * redraw derives the angles from them again.
 */
package uk.ac.belveno.ma.metric.tools.newContourPlottingTool3D;

import java.awt.Color;
import java.awt.Component;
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
 * Swing panel for the 3D contour plotter, after NewPlottingTool3D. Each tab holds one
 * ContourPlot3DCSP, whose contours are lifted onto the surface z = f(x, y), and the shared window
 * fields set the box bounds and the viewpoint.
 */
public class NewContourPlottingTool3D extends JPanel implements ExplorationInterface, ActionListener, KeyListener, MathPainterPanelListener3D
{

   private static final ExtendedGridBagLayout mainPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout windowSettingsPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout controlPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
   /**
    * graphicsPanel is created in the constructor, but mathPainter and axesPlotter stay null until
    * init, so draw, drawGraphPaper and the Scale button all depend on init having run.
    */
   ClickableMathPainterPanel3D graphicsPanel;
   MathPainter3D mathPainter;
   AxesPlotter3D axesPlotter;
   /**
    * The first tab is black, and all its ranges start at -1.2 to 1.2, the same as the window
    * fields.
    */
   ContourPlot3DCSP contentSettingsPanel = new ContourPlot3DCSP(this, "Plot 1", Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");
   JPanel windowSettingsPanel = new JPanel(true);
   JPanel controlPanel = new JPanel(true);
   JTabbedPane contentSettingsTabbedPane = new JTabbedPane();
   JFrame styleFrame = new JFrame();
   JPanel stylePanel = new JPanel(true);
   /**
    * These are only starting values; updateFonts and each new tab use the current sizes and fonts
    * below, which the Text+ and Text- buttons change.
    */
   private static final int TEXT_SIZE = 16, MATH_SIZE = 18;
   private static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 14);
   private static final Font FIELD_FONT = new Font("SansSerif", Font.PLAIN, 16);
   protected int currentTextSize;
   protected int currentMathSize;
   protected Font currentLabelFont;
   protected Font currentFieldFont;
   /**
    * Colours handed to new plots in turn; defaultColorWheelSize must equal the array length, since
    * it alone decides when the index wraps. defaultColorIndex is the colour last given and
    * plotIndex the number in the last new tab's name; neither goes back when a tab is deleted.
    */
   Color[] defaultColorWheel = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN};
   int defaultColorWheelSize = 7;
   int defaultColorIndex = 0;
   int plotIndex = 1;
   JLabel windowXMinLbl = new JLabel("xMin");
   /**
    * The trailing spaces only widen the initial field; new Double ignores surrounding white space
    * when the value is read.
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
    * The eye vector (2, -3, 2) gives a direction whose length dragging keeps; how far the eye sits
    * is set separately by eye dist.
    */
   JTextField xEyeDirectionTFd = new JTextField("2");
   JLabel yEyeDirectionLbl = new JLabel("eye y");
   JTextField yEyeDirectionTFd = new JTextField("-3");
   JLabel zEyeDirectionLbl = new JLabel("eye z");
   JTextField zEyeDirectionTFd = new JTextField("2");
   JLabel eyeDistanceLbl = new JLabel("eye dist");
   JTextField eyeDistanceTFd = new JTextField("6");
   JButton globalStylesBtn = new JButton("Global Styles...");
   /**
    * Parsed copies of the window fields, refreshed by every initializeGraphics call.
    */
   private double windowXMin, windowXMax, windowYMin, windowYMax, windowZMin, windowZMax;
   private double xEyeDirection, yEyeDirection, zEyeDirection;
   /**
    * lati and longi are the eye's angles in radians. For the eye vector (2, -3, 2), longi =
    * atan2(-3, 2) ≈ -0.983 and lati = atan2(2, √13) ≈ 0.507.
    */
   private double lati, longi, eyeDistance;
   /**
    * Last mouse position in user-space pixels: set on press and moved on each drag step, so every
    * delta is measured from the previous event.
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
    * Builds and wires the tabs, window settings and controls but draws nothing, because the
    * painter only exists after init.
    */
   public NewContourPlottingTool3D()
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
      xEyeDirectionLbl.setFont(LABEL_FONT);
      yEyeDirectionLbl.setFont(LABEL_FONT);
      zEyeDirectionLbl.setFont(LABEL_FONT);
      eyeDistanceLbl.setFont(LABEL_FONT);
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
      // Global Styles spans two columns under the eye fields.
      windowSettingsPanelLayout.add(globalStylesBtn, windowSettingsPanel, 1, 5, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      // These fields redraw only on a key release of Enter; typing alone leaves the picture
      // unchanged.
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
      // Tabs sit above the visual settings in the left column and the graphics above the controls
      // on the right; the weights give the graphics most of the width and the top row most of the
      // height.
      mainPanelLayout.add(contentSettingsTabbedPane, this, 0, 0, 1, 1, 10, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(windowSettingsPanel, this, 0, 1, 1, 1, 10, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(graphicsPanel, this, 1, 0, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(controlPanel, this, 1, 1, 1, 1, 100, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      //Miscellaneous.
      textPlusBtn.setFont(LABEL_FONT);
      textMinusBtn.setFont(LABEL_FONT);
      // The text-size buttons are not placed here; they appear in the Global Styles frame, but
      // they listen from the start.
      textPlusBtn.addActionListener(this);
      textMinusBtn.addActionListener(this);
   }
   
   /**
    * The painter is taken from the panel first, since initializeGraphics and every drawing step
    * use it. Only the first tab gets setupGraphics here because each new tab calls it when
    * created.
    */
   public void init()
   {
      mathPainter = graphicsPanel.init();
      initializeGraphics();
      contentSettingsPanel.setupGraphics();
      drawGraphPaper();
      drawPlots();
      graphicsPanel.setBase();
      graphicsPanel.update();
   }
   
   public void initializeGraphics()
   {
      axesPlotter = new AxesPlotter3D(mathPainter);
      // Leaves a twentieth of the panel as margin on each side, with integer division: a 400 by
      // 300 panel gives an area at (20, 15), 360 wide and 270 high.
      mathPainter.setRenderingArea(graphicsPanel.getSize().width / 20, graphicsPanel.getSize().height / 20, 18 * graphicsPanel.getSize().width / 20, 18 * graphicsPanel.getSize().height / 20);
      // A field that fails to parse throws NumberFormatException out of this method and the steps
      // below do not run; only the last branch of actionPerformed catches it.
      windowXMin = new Double(windowXMinTFd.getText()).doubleValue();
      windowXMax = new Double(windowXMaxTFd.getText()).doubleValue();
      windowYMin = new Double(windowYMinTFd.getText()).doubleValue();
      windowYMax = new Double(windowYMaxTFd.getText()).doubleValue();
      windowZMin = new Double(windowZMinTFd.getText()).doubleValue();
      windowZMax = new Double(windowZMaxTFd.getText()).doubleValue();
      xEyeDirection = new Double(xEyeDirectionTFd.getText()).doubleValue();
      yEyeDirection = new Double(yEyeDirectionTFd.getText()).doubleValue();
      zEyeDirection = new Double(zEyeDirectionTFd.getText()).doubleValue();
      // The angles are recomputed from the eye fields each time, so the four-decimal rounding
      // written by resetViewPoint feeds into the next drag.
      longi = Math.atan2(yEyeDirection, xEyeDirection);
      lati = Math.atan2(zEyeDirection, Math.sqrt(xEyeDirection * xEyeDirection + yEyeDirection * yEyeDirection));
      eyeDistance = new Double(eyeDistanceTFd.getText()).doubleValue();
      // The box is given as minimum plus width on each axis; a maximum below its minimum gives a
      // negative width.
      mathPainter.setMathSpace(windowXMin, windowYMin, windowZMin, windowXMax - windowXMin, windowYMax - windowYMin, windowZMax - windowZMin);
      mathPainter.setEyeDirection(xEyeDirection, yEyeDirection, zEyeDirection);
      mathPainter.setEyeDistanceAbsolute(eyeDistance);
      // These derived view settings are computed after the box, eye direction and distance are in
      // place.
      mathPainter.setXi();
      mathPainter.setEta();
      mathPainter.setHExtremes();
      mathPainter.setVExtremes();
      mathPainter.setScales();
   }
   
   /**
    * Keeps the length of the typed eye vector and points it at the given angles. For (2, -3, 2),
    * the length is √17 ≈ 4.123, so lati = 0 and longi = 0 give (4.1231, 0.0, 0.0). The parameters
    * shadow the fields, hence this.longi and this.lati.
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
      // Rounds to four decimals, e.g. 4.12310563 becomes 41231 / 10000.0 = 4.1231.
      xEyeDirectionTFd.setText(new Double(Math.round(xEyeDirection * 10000.0) / 10000.0).toString());
      yEyeDirectionTFd.setText(new Double(Math.round(yEyeDirection * 10000.0) / 10000.0).toString());
      zEyeDirectionTFd.setText(new Double(Math.round(zEyeDirection * 10000.0) / 10000.0).toString());
   }
   
   public void drawGraphPaper()
   {
      mathPainter.setPaint(Color.white);
      // Fills the whole panel rather than only the rendering area, so the margins are cleared too.
      mathPainter.graphics.fill(new Rectangle(0, 0, graphicsPanel.getSize().width, graphicsPanel.getSize().height));
      mathPainter.setPaint(Color.blue);
      axesPlotter.drawBoxEdges();
      // Ticks and labels use currentLabelFont, so a text-size change reaches the axes on the next
      // redraw.
      axesPlotter.drawTicks(currentLabelFont);
      axesPlotter.drawLabels("x", "y", "z", currentLabelFont);
   }
   
   /**
    * clearCompletely comes first and initializeGraphics re-reads the fields and panel size, so
    * window edits and resizes take effect before anything is painted.
    */
   public void draw()
   {
      graphicsPanel.clearCompletely();
      initializeGraphics();
      drawGraphPaper();
      drawPlots();
      graphicsPanel.setBase();
      graphicsPanel.update();
   }
   
   /**
    * Regenerates and draws each tab's contours in tab order on the one shared painter. A failed
    * parse of a field or function is swallowed, that tab draws with its coordinates cleared, and
    * the later tabs still draw.
    */
   public void drawPlots()
   {
      ContourPlot3DCSP thiscsp;
      String funcString;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double xMin, xMax, yMin, yMax, zMin, zMax;
      int xNMesh, yNMesh, zN;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (ContourPlot3DCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         // While a tab inherits, its own six range fields are overwritten on every redraw, so
         // edits to them show only after inheritance is switched off.
         if (thiscsp.inheritRanges) {
            thiscsp.xMinTFd.setText(windowXMinTFd.getText());
            thiscsp.xMaxTFd.setText(windowXMaxTFd.getText());
            thiscsp.yMinTFd.setText(windowYMinTFd.getText());
            thiscsp.yMaxTFd.setText(windowYMaxTFd.getText());
            thiscsp.zMinTFd.setText(windowZMinTFd.getText());
            thiscsp.zMaxTFd.setText(windowZMaxTFd.getText());
         }
         try {
            // Cleared before any parsing, so a tab whose settings fail draws no curves instead of
            // its previous ones.
            thiscsp.contourCoordGenerator.clearMathCoords3D();
            xMin = 1.000001 * new Double(thiscsp.xMinTFd.getText()).doubleValue();
            xMax = (new Double(thiscsp.xMaxTFd.getText())).doubleValue();
            yMin = (new Double(thiscsp.yMinTFd.getText())).doubleValue() / 1.000001;
            yMax = (new Double(thiscsp.yMaxTFd.getText())).doubleValue();
            zMin = (new Double(thiscsp.zMinTFd.getText())).doubleValue();
            zMax = (new Double(thiscsp.zMaxTFd.getText())).doubleValue();
            xNMesh = new Integer(thiscsp.xNMeshTFd.getText()).intValue();
            yNMesh = new Integer(thiscsp.yNMeshTFd.getText()).intValue();
            zN = new Integer(thiscsp.zNTFd.getText()).intValue();
            thiscsp.contourCoordGenerator.setPoints(funcString, "x", "y", xMin, yMin, xMax - xMin, yMax - yMin, xNMesh, yNMesh, zMin, zMax - zMin, zN);
         }
         catch (Exception e) {
         }
         // The tab title follows the tab's label field on each redraw.
         contentSettingsTabbedPane.setTitleAt(i, thiscsp.plotLabelTFd.getText());
         thiscsp.drawPlot();
         // Marks the tab as drawn with its current settings.
         thiscsp.settingsAltered = false;
      }
   }
   
   // Procedures for ExplorationInterface.
   public Component getComponent()
   {
      return this;
   }
   
   // Procedures for MathPainterPanelListener3D.
   public void mathPainterPanelResized3D()
   {
      draw();
   }
   
   /**
    * Only press, release and drag are handled; other mouse events are ignored.
    */
   public void mathPainterPanelAction3D(MathPainterPanelEvent3D mppe)
   {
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
      thisX = mppe.getUserSpaceX();
      thisY = mppe.getUserSpaceY();
   }
   
   public void mouseDraggedAction(MathPainterPanelEvent3D mppe)
   {
      int newX = mppe.getUserSpaceX();
      int newY = mppe.getUserSpaceY();
      int deltaX = newX - thisX;
      int deltaY = newY - thisY;
      // 200 pixels of drag make one radian: a 100-pixel drag to the right lowers longi by 0.5, and
      // a drag downward raises lati.
      double deltalongi = -(double)deltaX / 200.0;
      double deltalati = (double)deltaY / 200.0;
      // Latitude stays 0.001 short of ±π/2; at a pole cos(lati) is 0, which zeroes the x and y
      // parts and the atan2 in initializeGraphics would then lose the longitude.
      resetViewPoint(longi + deltalongi, Math.max(Math.min(lati + deltalati, Math.PI / 2.0 - 0.001), -Math.PI / 2.0 + 0.001));
      thisX = newX;
      thisY = newY;
      // Each drag step triggers a full redraw, including regenerating every tab's contours.
      draw();
   }
   
   public void mouseReleasedAction(MathPainterPanelEvent3D mppe)
   {
      // Repeats the last drag step; a release at the point of the last event gives zero deltas and
      // only redraws.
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
   
   public void keyReleased(KeyEvent ke)
   {
      // Only Enter redraws; other keys do nothing.
      switch (ke.getKeyCode()) {
         case(KeyEvent.VK_ENTER):
            draw();
            break;
      }
   }
   
   // Procedures for ActionListener.
   public void actionPerformed(ActionEvent ae)
   {
      // The counter and colour advance before use, so Plot 2 gets RED and Plot 8 wraps back to
      // BLACK. The new tab copies the current window ranges and fonts, becomes the selected tab,
      // and everything redraws.
      if (ae.getSource() == newPlotBtn) {
         plotIndex++;
         defaultColorIndex++;
         if (defaultColorIndex == defaultColorWheelSize) {
            defaultColorIndex = 0;
         }
         ContourPlot3DCSP newcsp = new ContourPlot3DCSP(this, "Plot " + plotIndex, defaultColorWheel[defaultColorIndex], currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowXMinTFd.getText(), windowXMaxTFd.getText(), windowYMinTFd.getText(), windowYMaxTFd.getText(), windowZMinTFd.getText(), windowZMaxTFd.getText());
         newcsp.setupGraphics();
         contentSettingsTabbedPane.add("Plot " + plotIndex, newcsp);
         contentSettingsTabbedPane.setSelectedIndex(contentSettingsTabbedPane.indexOfTab("Plot " + plotIndex));
         draw();
      } else if (ae.getSource() == deletePlotBtn) {
         // Removes the selected tab, then runs the same steps as draw.
         contentSettingsTabbedPane.remove(contentSettingsTabbedPane.getSelectedIndex());
         graphicsPanel.clearCompletely();
         initializeGraphics();
         drawGraphPaper();
         drawPlots();
         graphicsPanel.setBase();
         graphicsPanel.update();
      } else if (ae.getSource() == eraseCurvesBtn) {
         // Paints blank paper only; the tabs and their settings stay, so the next redraw brings
         // the curves back.
         graphicsPanel.clearCompletely();
         initializeGraphics();
         drawGraphPaper();
         graphicsPanel.setBase();
         graphicsPanel.update();
      } else if (ae.getSource() == drawCurvesBtn) {
         draw();
      } else if (ae.getSource() == globalStylesBtn) {
         // Each press builds a new frame around the two text-size buttons; adding them to the new
         // panel moves them there, since a Swing component has one parent.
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
         // After each tab's autoScale(false), reads the painter's z range and keeps the union over
         // all tabs. The bounds are rounded to three decimals, e.g. -1.23456 becomes
         // Math.round(-1234.56) / 1000.0 = -1.235, and written into the window z fields, so
         // inheriting tabs use them on the redraw.
         double newZMin = Double.POSITIVE_INFINITY;
         double newZMax = Double.NEGATIVE_INFINITY;
         int nTabs = contentSettingsTabbedPane.getTabCount();
         for (int i = 0; i < nTabs; i++) {
            ContourPlot3DCSP thiscsp = (ContourPlot3DCSP)(contentSettingsTabbedPane.getComponentAt(i));
            thiscsp.contourCoordGenerator.autoScale(false);
            double altZMin = mathPainter.getZMin();
            double altZMax = altZMin + mathPainter.getZRange();
            newZMin = Math.min(newZMin, altZMin);
            newZMax = Math.max(newZMax, altZMax);
         }
         newZMin = Math.round(1000.0 * newZMin) / 1000.0;
         newZMax = Math.round(1000.0 * newZMax) / 1000.0;
         windowZMinTFd.setText(newZMin + "");
         windowZMaxTFd.setText(newZMax + "");
         draw();
      } else if (ae.getSource() == textPlusBtn) {
         // Text and maths sizes move together by one; updateFonts rebuilds the fonts but does not
         // redraw.
         currentTextSize++;
         currentMathSize++;
         updateFonts();
      } else if (ae.getSource() == textMinusBtn) {
         currentTextSize--;
         currentMathSize--;
         updateFonts();
      } else {
         // Any other source redraws, and a failure is printed instead of thrown.
         try {
            draw();
         }  catch (Exception ex) {
            ex.printStackTrace();
         }  
      }
   }
   
   /**
    * Label fonts are two points below the text size and field fonts equal to it: a size of 16
    * gives bold 14 and plain 16, the starting fonts. The titled borders are rebuilt because their
    * font is fixed when each border is created, and each tab updates its own fonts.
    */
   public void updateFonts()
   {
      currentLabelFont = new Font("SansSerif", Font.BOLD, currentTextSize-2);
      currentFieldFont = new Font("SansSerif", Font.PLAIN, currentTextSize);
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
      for (int i = 0; i < nTabs; i++) {
         ContourPlot3DCSP thiscsp = (ContourPlot3DCSP)(contentSettingsTabbedPane.getComponentAt(i));
         thiscsp.updateFonts();
      }
   }
}
