package uk.ac.belveno.ma.metric.tools.newComplexLocusPlottingTool;

import java.awt.Color;
import java.awt.Component;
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
 * Swing panel for the complex locus plotter. Each tab holds one ComplexLocusPlotCSP, and the shared
 * window fields set the real and imaginary ranges of the graph paper. The interior, boundary and
 * photo options apply to every tab. Panel, key, item and button events all lead to a full redraw.
 */
public class NewComplexLocusPlottingTool extends JPanel implements ExplorationInterface, ActionListener, ItemListener, KeyListener, MathPainterPanelListener
{

   private static final ExtendedGridBagLayout mainPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout windowSettingsPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout controlPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
   MathPainterPanel graphicsPanel;
   MathPainter mathPainter;
   AxesPlotter axesPlotter;
   GridPlotter gridPlotter;
   ComplexLocusPlotCSP contentSettingsPanel = new ComplexLocusPlotCSP(this, "Plot 1", Color.CYAN, Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");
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
   /**
    * Interior colours; every boundary starts black.
    */
   Color[] defaultColorWheel = {Color.CYAN, Color.PINK, Color.YELLOW, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.LIGHT_GRAY};
   int defaultColorWheelSize = 7;
   int defaultColorIndex = 0;
   int plotIndex = 1;
   JLabel windowReMinLbl = new JLabel("reMin");
   JTextField windowReMinTFd = new JTextField("-1.2        ");
   JLabel windowReMaxLbl = new JLabel("reMax");
   JTextField windowReMaxTFd = new JTextField("1.2        ");
   JLabel windowImMinLbl = new JLabel("imMin");
   JTextField windowImMinTFd = new JTextField("-1.2        ");
   JLabel windowImMaxLbl = new JLabel("imMax");
   JTextField windowImMaxTFd = new JTextField("1.2        ");
   JCheckBox interiorCBx = new JCheckBox("interior", true);
   JCheckBox boundaryCBx = new JCheckBox("boundary", true);
   JCheckBox photoCBx = new JCheckBox("photo", false);
   /**
    * interiorOption and boundaryOption follow their checkboxes. photoOption is set for each tab
    * before it draws: the photo checkbox, inverted when the relation holds at the lower-left
    * corner, since the generator always leaves that corner outside the regions it closes.
    */
   boolean interiorOption = true, boundaryOption = true, photoOption = false;
   JButton globalStylesBtn = new JButton("Global Styles...");
   private double windowReMin, windowReMax, windowImMin, windowImMax;

   JButton eraseCurvesBtn = new JButton("Erase All");
   JButton drawCurvesBtn = new JButton("Draw All");
   JButton newPlotBtn = new JButton("New Plot");
   JButton deletePlotBtn = new JButton("Delete This");
   JButton textPlusBtn = new JButton("   Text+   ");
   JButton textMinusBtn = new JButton("   Text-   ");

   public NewComplexLocusPlottingTool()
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
      windowReMinLbl.setFont(LABEL_FONT);
      windowReMaxLbl.setFont(LABEL_FONT);
      windowImMinLbl.setFont(LABEL_FONT);
      windowImMaxLbl.setFont(LABEL_FONT);
      interiorCBx.setFont(LABEL_FONT);
      boundaryCBx.setFont(LABEL_FONT);
      photoCBx.setFont(LABEL_FONT);
      globalStylesBtn.setFont(LABEL_FONT);
      windowReMinTFd.setFont(FIELD_FONT);
      windowReMaxTFd.setFont(FIELD_FONT);
      windowImMinTFd.setFont(FIELD_FONT);
      windowImMaxTFd.setFont(FIELD_FONT);
      windowSettingsPanelLayout.add(windowReMinLbl, windowSettingsPanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowReMinTFd, windowSettingsPanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowReMaxLbl, windowSettingsPanel, 2, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowReMaxTFd, windowSettingsPanel, 3, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowImMinLbl, windowSettingsPanel, 0, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowImMinTFd, windowSettingsPanel, 1, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowImMaxLbl, windowSettingsPanel, 2, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowImMaxTFd, windowSettingsPanel, 3, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(interiorCBx, windowSettingsPanel, 0, 2, 2, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(boundaryCBx, windowSettingsPanel, 2, 2, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(photoCBx, windowSettingsPanel, 3, 2, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(globalStylesBtn, windowSettingsPanel, 1, 3, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowReMinTFd.addKeyListener(this);
      windowReMaxTFd.addKeyListener(this);
      windowImMinTFd.addKeyListener(this);
      windowImMaxTFd.addKeyListener(this);
      interiorCBx.addItemListener(this);
      boundaryCBx.addItemListener(this);
      photoCBx.addItemListener(this);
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
      mathPainter.setPaint(Color.white);
      drawBackground();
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
      windowReMin = new Double(windowReMinTFd.getText()).doubleValue();
      windowReMax = new Double(windowReMaxTFd.getText()).doubleValue();
      windowImMin = new Double(windowImMinTFd.getText()).doubleValue();
      windowImMax = new Double(windowImMaxTFd.getText()).doubleValue();
      mathPainter.setMathArea(windowReMin, windowImMin, windowReMax - windowReMin, windowImMax - windowImMin);
      mathPainter.setScales();
   }

   /**
    * Fills the plot area with the current paint.
    */
   public void drawBackground()
   {
      mathPainter.fillRect(mathPainter.getXMin(), mathPainter.getYMin(), mathPainter.getXRange(), mathPainter.getYRange());
   }

   /**
    * Draws the grid in light grey and the axes, ticks and labels in blue using the current label
    * font, over whatever is painted already.
    */
   public void drawGraphPaper()
   {
      mathPainter.setPaint(Color.lightGray);
      gridPlotter.drawGrid();
      mathPainter.setPaint(Color.blue);
      axesPlotter.drawAxes();
      axesPlotter.drawTicks(currentLabelFont);
      axesPlotter.drawLabels("Re", "Im", currentLabelFont);
   }

   /**
    * Full redraw: clear, re-read every field, draw the paper, draw all plots, then set the base
    * and refresh. Each plot paints its own background and paper again, so the last tab's locus is
    * the one that shows.
    */
   public void draw()
   {
      graphicsPanel.clearCompletely();
      initializeGraphics();
      mathPainter.setPaint(Color.white);
      drawBackground();
      drawGraphPaper();
      drawPlots();
      graphicsPanel.setBase();
      graphicsPanel.update();
   }

   /**
    * Regenerates and draws the locus of every tab, in tab order. ComplexParser has no comparisons,
    * so a relation lhs op rhs (op one of <=, >=, ==, <, >, =) is traced as the zero set of
    * (lhs)-(rhs), and op decides which side is shaded. A tab whose relation fails to parse draws
    * an empty locus, and the window keeps working.
    */
   public void drawPlots()
   {
      ComplexLocusPlotCSP thiscsp;
      String funcString, relation;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double reMin, reMax, imMin, imMax;
      int reNMesh, imNMesh;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (ComplexLocusPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         relation = "";
         for (String op : new String[] {"<=", ">=", "==", "<", ">", "="}) {
            if (relation.equals("") && funcString.indexOf(op) >= 0) {
               relation = op;
               funcString = "(" + funcString.substring(0, funcString.indexOf(op)) + ")-(" + funcString.substring(funcString.indexOf(op) + op.length()) + ")";
            }
         }
         if (thiscsp.inheritRanges) {
            thiscsp.reMinTFd.setText(windowReMinTFd.getText());
            thiscsp.reMaxTFd.setText(windowReMaxTFd.getText());
            thiscsp.imMinTFd.setText(windowImMinTFd.getText());
            thiscsp.imMaxTFd.setText(windowImMaxTFd.getText());
         }
         reMin = new Double(thiscsp.reMinTFd.getText()).doubleValue();
         reMax = new Double(thiscsp.reMaxTFd.getText()).doubleValue();
         imMin = new Double(thiscsp.imMinTFd.getText()).doubleValue();
         imMax = new Double(thiscsp.imMaxTFd.getText()).doubleValue();
         reNMesh = new Integer(thiscsp.reNMeshTFd.getText()).intValue();
         imNMesh = new Integer(thiscsp.imNMeshTFd.getText()).intValue();
         photoOption = photoCBx.isSelected();
         try {
            thiscsp.complexLocusCoordGenerator.clearMathCoords();
            thiscsp.complexLocusCoordGenerator.setPoints(funcString, "z", reMin, imMin, reMax - reMin, imMax - imMin, reNMesh, imNMesh);
            double cornerValue = thiscsp.complexLocusCoordGenerator.getCornerValue();
            if ((relation.startsWith("<") && cornerValue < 0) || (relation.startsWith(">") && cornerValue > 0)) {
               photoOption = !photoOption;
            }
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

   // Procedures for ItemListener.
   public void itemStateChanged(ItemEvent ie)
   {
      interiorOption = interiorCBx.isSelected();
      boundaryOption = boundaryCBx.isSelected();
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
         // A new plot starts from the current window ranges and current fonts.
         ComplexLocusPlotCSP newcsp = new ComplexLocusPlotCSP(this, "Plot " + plotIndex, defaultColorWheel[defaultColorIndex], Color.BLACK, currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowReMinTFd.getText(), windowReMaxTFd.getText(), windowImMinTFd.getText(), windowImMaxTFd.getText());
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
         mathPainter.setPaint(Color.white);
         drawBackground();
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
      windowReMinLbl.setFont(currentLabelFont);
      windowReMaxLbl.setFont(currentLabelFont);
      windowImMinLbl.setFont(currentLabelFont);
      windowImMaxLbl.setFont(currentLabelFont);
      interiorCBx.setFont(currentLabelFont);
      boundaryCBx.setFont(currentLabelFont);
      photoCBx.setFont(currentLabelFont);
      globalStylesBtn.setFont(currentLabelFont);
      windowReMinTFd.setFont(currentFieldFont);
      windowReMaxTFd.setFont(currentFieldFont);
      windowImMinTFd.setFont(currentFieldFont);
      windowImMaxTFd.setFont(currentFieldFont);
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
         ComplexLocusPlotCSP thiscsp = (ComplexLocusPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         thiscsp.updateFonts();
      }
   }
}
