package uk.ac.belveno.ma.metric.tools.newContourPlottingTool;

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
import uk.ac.belveno.ma.metric.plotting.AxesPlotter;
import uk.ac.belveno.ma.metric.plotting.GridPlotter;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/**
 * Swing panel for the contour plotter. Each tab holds one ContourPlotCSP, and the shared
 * window fields set the x and y ranges of the graph paper. Panel, key and button events all lead
 * to a full redraw.
 */
public class NewContourPlottingTool extends JPanel implements ExplorationInterface, ActionListener, KeyListener, MathPainterPanelListener
{

   private static final ExtendedGridBagLayout mainPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout windowSettingsPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout controlPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
   MathPainterPanel graphicsPanel;
   MathPainter mathPainter;
   AxesPlotter axesPlotter;
   GridPlotter gridPlotter;
   ContourPlotCSP contentSettingsPanel = new ContourPlotCSP(this, "Plot 1", Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");
   JPanel windowSettingsPanel = new JPanel(true);
   JPanel controlPanel = new JPanel(true);
   JTabbedPane contentSettingsTabbedPane = new JTabbedPane();  JFrame styleFrame = new JFrame();
   JPanel stylePanel = new JPanel(true);
   private static final int TEXT_SIZE = 16, MATH_SIZE = 18;
   private static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 14);
   private static final Font FIELD_FONT = new Font("SansSerif", Font.PLAIN, 16);
   protected int currentTextSize;
   protected int currentMathSize;
   protected Font currentLabelFont;
   protected Font currentFieldFont;
   Color[] defaultColorWheel = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN};
   int defaultColorWheelSize = 7;
   int defaultColorIndex = 0;
   int plotIndex = 1;
   JLabel windowXMinLbl = new JLabel("xMin");
   JTextField windowXMinTFd = new JTextField("-1.2        ");
   JLabel windowXMaxLbl = new JLabel("xMax");
   JTextField windowXMaxTFd = new JTextField("1.2        ");
   JLabel windowYMinLbl = new JLabel("yMin");
   JTextField windowYMinTFd = new JTextField("-1.2        ");
   JLabel windowYMaxLbl = new JLabel("yMax");
   JTextField windowYMaxTFd = new JTextField("1.2        ");
   JButton globalStylesBtn = new JButton("Global Styles...");
   private double windowXMin, windowXMax, windowYMin, windowYMax;

   JButton eraseCurvesBtn = new JButton("Erase All");
   JButton drawCurvesBtn = new JButton("Draw All");
   JButton newPlotBtn = new JButton("New Plot");
   JButton deletePlotBtn = new JButton("Delete This");
   JButton textPlusBtn = new JButton("   Text+   ");
   JButton textMinusBtn = new JButton("   Text-   ");

   public NewContourPlottingTool()
   {
      super(true);
      currentTextSize = TEXT_SIZE;
      currentMathSize = MATH_SIZE;
      currentLabelFont = LABEL_FONT;
      currentFieldFont = FIELD_FONT;
      graphicsPanel = new MathPainterPanel();
      graphicsPanel.addMathPainterPanelListener(this);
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
      globalStylesBtn.setFont(LABEL_FONT);
      windowXMinTFd.setFont(FIELD_FONT);
      windowXMaxTFd.setFont(FIELD_FONT);
      windowYMinTFd.setFont(FIELD_FONT);
      windowYMaxTFd.setFont(FIELD_FONT);
      windowSettingsPanelLayout.add(windowXMinLbl, windowSettingsPanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowXMinTFd, windowSettingsPanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowXMaxLbl, windowSettingsPanel, 2, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowXMaxTFd, windowSettingsPanel, 3, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowYMinLbl, windowSettingsPanel, 0, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowYMinTFd, windowSettingsPanel, 1, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowYMaxLbl, windowSettingsPanel, 2, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowYMaxTFd, windowSettingsPanel, 3, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(globalStylesBtn, windowSettingsPanel, 1, 2, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowXMinTFd.addKeyListener(this);
      windowXMaxTFd.addKeyListener(this);
      windowYMinTFd.addKeyListener(this);
      windowYMaxTFd.addKeyListener(this);
      globalStylesBtn.addActionListener(this);
      //Initialize CP
      controlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Controls",
                                                              TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, LABEL_FONT));
      controlPanel.setLayout(controlPanelLayout);
      drawCurvesBtn.setFont(LABEL_FONT);
      eraseCurvesBtn.setFont(LABEL_FONT);
      newPlotBtn.setFont(LABEL_FONT);
      deletePlotBtn.setFont(LABEL_FONT);
      controlPanelLayout.add(drawCurvesBtn, controlPanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(eraseCurvesBtn, controlPanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(newPlotBtn, controlPanel, 2, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      controlPanelLayout.add(deletePlotBtn, controlPanel, 3, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      drawCurvesBtn.addActionListener(this);
      eraseCurvesBtn.addActionListener(this);
      newPlotBtn.addActionListener(this);
      deletePlotBtn.addActionListener(this);
      //Initialize main panel.
      setLayout(mainPanelLayout);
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

   /**
    * graphicsPanel.init() must supply the painter before initializeGraphics and the first tab's
    * setupGraphics use it. setBase is called after all drawing and before update.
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

   /**
    * Maps the window fields onto the drawing area, leaving a 5% margin on each side. A field that
    * does not parse as a number throws NumberFormatException out of here and out of every caller.
    */
   public void initializeGraphics()
   {
      axesPlotter = new AxesPlotter(mathPainter);
      gridPlotter = new GridPlotter(mathPainter);
      int width = graphicsPanel.getOffScreenImage().getWidth();
      int height = graphicsPanel.getOffScreenImage().getHeight();
      mathPainter.setRenderingArea(width / 20, height / 20, 18 * width / 20, 18 * height / 20);
      windowXMin = new Double(windowXMinTFd.getText()).doubleValue();
      windowXMax = new Double(windowXMaxTFd.getText()).doubleValue();
      windowYMin = new Double(windowYMinTFd.getText()).doubleValue();
      windowYMax = new Double(windowYMaxTFd.getText()).doubleValue();
      mathPainter.setMathArea(windowXMin, windowYMin, windowXMax - windowXMin, windowYMax - windowYMin);
      mathPainter.setScales();
   }

   /**
    * Fills the whole drawing area white, then draws the grid in light grey and the axes, ticks and
    * labels in blue using the current label font.
    */
   public void drawGraphPaper()
   {
      mathPainter.setPaint(Color.white);
      mathPainter.graphics.fill(new Rectangle(0, 0, graphicsPanel.getOffScreenImage().getWidth(), graphicsPanel.getOffScreenImage().getHeight()));
      mathPainter.setPaint(Color.lightGray);
      gridPlotter.drawGrid();
      mathPainter.setPaint(Color.blue);
      axesPlotter.drawAxes();
      axesPlotter.drawTicks(currentLabelFont);
      axesPlotter.drawLabels("x", "y", currentLabelFont);
   }

   /**
    * Full redraw: clear, re-read every field, draw the paper, draw all plots, then set the base
    * and refresh.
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
    * Regenerates and draws the level curves of every tab, in tab order: zN levels of f from zMin
    * to zMax, both included. A tab whose function fails to parse draws nothing, and the other tabs
    * still draw.
    */
   public void drawPlots()
   {
      ContourPlotCSP thiscsp;
      String funcString;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double xMin, xMax, yMin, yMax, zMin, zMax;
      int xNMesh, yNMesh, zN;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (ContourPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         if (thiscsp.inheritRanges) {
            thiscsp.xMinTFd.setText(windowXMinTFd.getText());
            thiscsp.xMaxTFd.setText(windowXMaxTFd.getText());
            thiscsp.yMinTFd.setText(windowYMinTFd.getText());
            thiscsp.yMaxTFd.setText(windowYMaxTFd.getText());
         }
         xMin = new Double(thiscsp.xMinTFd.getText()).doubleValue();
         xMax = new Double(thiscsp.xMaxTFd.getText()).doubleValue();
         yMin = new Double(thiscsp.yMinTFd.getText()).doubleValue();
         yMax = new Double(thiscsp.yMaxTFd.getText()).doubleValue();
         zMin = new Double(thiscsp.zMinTFd.getText()).doubleValue();
         zMax = new Double(thiscsp.zMaxTFd.getText()).doubleValue();
         xNMesh = new Integer(thiscsp.xNMeshTFd.getText()).intValue();
         yNMesh = new Integer(thiscsp.yNMeshTFd.getText()).intValue();
         zN = new Integer(thiscsp.zNTFd.getText()).intValue();
         try {
            thiscsp.contourCoordGenerator.clearMathCoords();
            thiscsp.contourCoordGenerator.setPoints(funcString, "x", "y", xMin, yMin, xMax - xMin, yMax - yMin, xNMesh, yNMesh, zMin, zMax - zMin, zN);
         }
         catch (Exception e) {
         }
         contentSettingsTabbedPane.setTitleAt(i, thiscsp.plotLabelTFd.getText());
         thiscsp.drawPlot();
         thiscsp.settingsAltered = false;
      }
   }

   // Procedures for ExplorationInterface.
   public Component getComponent()
   {
      return this;
   }

   // Procedures for MathPainterPanelListener.
   public void mathPainterPanelResized()
   {
      draw();
   }

   /**
    * The graphics panel is not clickable, so no mouse events arrive here.
    */
   public void mathPainterPanelAction(MathPainterPanelEvent mppe)
   {
   }

   // Procedures for KeyListener.
   public void keyPressed(KeyEvent ke)
   {
   }

   public void keyTyped(KeyEvent ke)
   {
   }

   /**
    * Only Enter acts, and it redraws with whatever the fields now hold.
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
      if (ae.getSource() == newPlotBtn) {
         plotIndex++;
         defaultColorIndex++;
         if (defaultColorIndex == defaultColorWheelSize) {
            defaultColorIndex = 0;
         }
         // A new plot starts from the current window x and y ranges and current fonts.
         ContourPlotCSP newcsp = new ContourPlotCSP(this, "Plot " + plotIndex, defaultColorWheel[defaultColorIndex], currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowXMinTFd.getText(), windowXMaxTFd.getText(), windowYMinTFd.getText(), windowYMaxTFd.getText());
         newcsp.setupGraphics();
         contentSettingsTabbedPane.add("Plot " + plotIndex, newcsp);
         contentSettingsTabbedPane.setSelectedIndex(contentSettingsTabbedPane.indexOfTab("Plot " + plotIndex));
         draw();
      } else if (ae.getSource() == deletePlotBtn) {
         contentSettingsTabbedPane.remove(contentSettingsTabbedPane.getSelectedIndex());
         draw();
      } else if (ae.getSource() == eraseCurvesBtn) {
         graphicsPanel.clearCompletely();
         initializeGraphics();
         drawGraphPaper();
         graphicsPanel.setBase();
         graphicsPanel.update();
      } else if (ae.getSource() == drawCurvesBtn) {
         draw();
      } else if (ae.getSource() == globalStylesBtn) {
         styleFrame = new JFrame("Global Style Settings");
         stylePanel = new JPanel();
         stylePanel.setLayout(stylePanelLayout);
         stylePanelLayout.add(textPlusBtn, stylePanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
         stylePanelLayout.add(textMinusBtn, stylePanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
         styleFrame.getContentPane().setLayout(new GridLayout(1, 0));
         styleFrame.add(stylePanel);
         styleFrame.setSize(300, 300);
         styleFrame.setVisible(true);
      } else if (ae.getSource() == textPlusBtn) {
         // Text and maths sizes always move together by 1.
         currentTextSize++;
         currentMathSize++;
         updateFonts();
      } else if (ae.getSource() == textMinusBtn) {
         currentTextSize--;
         currentMathSize--;
         updateFonts();
      }
   }

   /**
    * Rebuilds fonts from currentTextSize. The label font is 2 points smaller, so the default 16
    * gives 14, matching LABEL_FONT. Each tab then updates its own fonts.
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
      globalStylesBtn.setFont(currentLabelFont);
      windowXMinTFd.setFont(currentFieldFont);
      windowXMaxTFd.setFont(currentFieldFont);
      windowYMinTFd.setFont(currentFieldFont);
      windowYMaxTFd.setFont(currentFieldFont);
      controlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Controls",
                                                              TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, currentLabelFont));
      drawCurvesBtn.setFont(currentLabelFont);
      eraseCurvesBtn.setFont(currentLabelFont);
      newPlotBtn.setFont(currentLabelFont);
      deletePlotBtn.setFont(currentLabelFont);
      textPlusBtn.setFont(currentLabelFont);
      textMinusBtn.setFont(currentLabelFont);
      contentSettingsTabbedPane.setFont(currentLabelFont);
      int nTabs = contentSettingsTabbedPane.getTabCount();
      for (int i = 0; i < nTabs; i++) {
         ContourPlotCSP thiscsp = (ContourPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         thiscsp.updateFonts();
      }
   }
}
