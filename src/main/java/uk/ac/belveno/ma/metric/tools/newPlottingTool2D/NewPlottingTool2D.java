/*
 * Lays out four areas (the tab pane of per-plot settings, the window-range fields, the drawing
 * panel and the control buttons) and turns resizes, Enter in a window field and most buttons into
 * a full redraw. The painter only exists once graphicsPanel.init() has run in init(), so init()
 * must come before draw() or any handler that paints. Each redraw re-reads the four window fields
 * through initializeGraphics and remaps the drawing area, then hands over to the subclass hooks
 * for the per-tab work. Font sizes start from the constants and change only through the Text+ and
 * Text- buttons, which push new fonts to the shared widgets and to every tab.
 */
package uk.ac.belveno.ma.metric.tools.newPlottingTool2D;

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
 * Swing panel shared by the 2D plotters whose tabs each hold one CSP: the contour, implicit and
 * complex locus tools. The shared window fields set the ranges of the graph paper. Panel, key and
 * button events all lead to a full redraw. Each tool adds the first tab, builds its CSPs and draws
 * its plots.
 */
public abstract class NewPlottingTool2D extends JPanel implements ExplorationInterface, ActionListener, KeyListener, MathPainterPanelListener
{

   /**
    * These layouts are static, so one instance of each is shared by every tool built on this
    * class; each add call passes the container it places into.
    */
   private static final ExtendedGridBagLayout mainPanelLayout = new ExtendedGridBagLayout();
   protected static final ExtendedGridBagLayout windowSettingsPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout controlPanelLayout = new ExtendedGridBagLayout();
   private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
   /**
    * mathPainter stays null until init() takes it from graphicsPanel.init(); anything that paints
    * before then has no painter to use.
    */
   public MathPainterPanel graphicsPanel;
   public MathPainter mathPainter;
   /**
    * Both plotters are rebuilt on every initializeGraphics call, so they always hold the current
    * painter.
    */
   AxesPlotter axesPlotter;
   GridPlotter gridPlotter;
   protected JPanel windowSettingsPanel = new JPanel(true);
   JPanel controlPanel = new JPanel(true);
   public JTabbedPane contentSettingsTabbedPane = new JTabbedPane();
   JFrame styleFrame = new JFrame();
   JPanel stylePanel = new JPanel(true);
   /**
    * The label font is two points below TEXT_SIZE (14 against 16), the same gap updateFonts keeps
    * when it rebuilds the fonts from currentTextSize.
    */
   protected static final int TEXT_SIZE = 16, MATH_SIZE = 18;
   protected static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 14);
   protected static final Font FIELD_FONT = new Font("SansSerif", Font.PLAIN, 16);
   public int currentTextSize;
   public int currentMathSize;
   public Font currentLabelFont;
   public Font currentFieldFont;
   /**
    * defaultColorWheelSize matches the seven colours; the index wraps to 0 when it reaches 7.
    */
   protected Color[] defaultColorWheel = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN};
   int defaultColorWheelSize = 7;
   int defaultColorIndex = 0;
   /**
    * The first tab is "Plot 1", so the first New Plot click makes "Plot 2" with colour index 1
    * (red); the sixth click reaches index 7, which wraps back to black.
    */
   int plotIndex = 1;
   /**
    * The names of the axes on the graph paper.
    */
   protected String xAxisName = "x", yAxisName = "y";
   protected JLabel windowXMinLbl = new JLabel("xMin");
   /**
    * The trailing spaces widen the field's preferred size; they do no harm when parsing, because
    * Double trims surrounding whitespace.
    */
   public JTextField windowXMinTFd = new JTextField("-1.2        ");
   protected JLabel windowXMaxLbl = new JLabel("xMax");
   public JTextField windowXMaxTFd = new JTextField("1.2        ");
   protected JLabel windowYMinLbl = new JLabel("yMin");
   public JTextField windowYMinTFd = new JTextField("-1.2        ");
   protected JLabel windowYMaxLbl = new JLabel("yMax");
   public JTextField windowYMaxTFd = new JTextField("1.2        ");
   protected JButton globalStylesBtn = new JButton("Global Styles...");
   /**
    * Parsed copies of the window fields, written only in initializeGraphics.
    */
   private double windowXMin, windowXMax, windowYMin, windowYMax;

   public JButton eraseCurvesBtn = new JButton("Erase All");
   public JButton drawCurvesBtn = new JButton("Draw All");
   public JButton newPlotBtn = new JButton("New Plot");
   public JButton deletePlotBtn = new JButton("Delete This");
   public JButton textPlusBtn = new JButton("   Text+   ");
   public JButton textMinusBtn = new JButton("   Text-   ");

   protected NewPlottingTool2D()
   {
      // true asks JPanel for double buffering.
      super(true);
      currentTextSize = TEXT_SIZE;
      currentMathSize = MATH_SIZE;
      currentLabelFont = LABEL_FONT;
      currentFieldFont = FIELD_FONT;
      graphicsPanel = new MathPainterPanel();
      // Registering here makes a panel resize call mathPainterPanelResized, which redraws
      // everything.
      graphicsPanel.addMathPainterPanelListener(this);
      //Initialize CSPs; each tool adds its first tab.
      contentSettingsTabbedPane.setFont(LABEL_FONT);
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
      // Labels sit in columns 0 and 2 and fields in columns 1 and 3, with x in row 0 and y in row
      // 1; the styles button spans columns 1 to 2 in row 2.
      windowSettingsPanelLayout.add(windowXMinLbl, windowSettingsPanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowXMinTFd, windowSettingsPanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowXMaxLbl, windowSettingsPanel, 2, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowXMaxTFd, windowSettingsPanel, 3, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowYMinLbl, windowSettingsPanel, 0, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowYMinTFd, windowSettingsPanel, 1, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(windowYMaxLbl, windowSettingsPanel, 2, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
      windowSettingsPanelLayout.add(windowYMaxTFd, windowSettingsPanel, 3, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(globalStylesBtn, windowSettingsPanel, 1, 2, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      // Enter in any window field reaches keyReleased and redraws with the new ranges.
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
      // The settings go in column 0 and the drawing and controls in column 1; the x weights of 10
      // against 100 give most spare width to the graphics panel, and the y weights give most spare
      // height to the top row.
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
    * Builds the CSP of a new tab from the current window ranges and fonts.
    */
   protected abstract JPanel newContentSettingsPanel(String plotLabel, Color plotColor);

   /**
    * Sets up a tab's coordinate generator and plotters on the painter.
    */
   protected abstract void setupGraphics(Component csp);

   /**
    * Passes the current fonts on to a tab.
    */
   protected abstract void updateFonts(Component csp);

   /**
    * Regenerates and draws the plot of every tab, in tab order.
    */
   public abstract void drawPlots();

   /**
    * graphicsPanel.init() must supply the painter before initializeGraphics and the first tab's
    * setupGraphics use it. setBase is called after all drawing and before update.
    */
   public void init()
   {
      mathPainter = graphicsPanel.init();
      initializeGraphics();
      // Only tab 0 is set up here; each later tab is set up in actionPerformed before it is added.
      setupGraphics(contentSettingsTabbedPane.getComponentAt(0));
      drawBlankGraphPaper();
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
      // The size comes from the off-screen image, which is what the painter draws on.
      int width = graphicsPanel.getOffScreenImage().getWidth();
      int height = graphicsPanel.getOffScreenImage().getHeight();
      // Integer division sets the margins: for a 600-pixel width the rendering area starts at 30
      // and spans 540, leaving 30 on the right.
      mathPainter.setRenderingArea(width / 20, height / 20, 18 * width / 20, 18 * height / 20);
      windowXMin = new Double(windowXMinTFd.getText()).doubleValue();
      windowXMax = new Double(windowXMaxTFd.getText()).doubleValue();
      windowYMin = new Double(windowYMinTFd.getText()).doubleValue();
      windowYMax = new Double(windowYMaxTFd.getText()).doubleValue();
      // setMathArea takes an origin and extents, so -1.2 to 1.2 becomes origin -1.2 and width 2.4;
      // setScales must follow once both areas are set.
      mathPainter.setMathArea(windowXMin, windowYMin, windowXMax - windowXMin, windowYMax - windowYMin);
      mathPainter.setScales();
   }

   /**
    * Fills the whole drawing area white, then draws the graph paper on it.
    */
   protected void drawBlankGraphPaper()
   {
      mathPainter.setPaint(Color.white);
      // Fills the whole image, margins included, so no trace of earlier drawing stays outside the
      // rendering area.
      mathPainter.graphics.fill(new Rectangle(0, 0, graphicsPanel.getOffScreenImage().getWidth(), graphicsPanel.getOffScreenImage().getHeight()));
      drawGraphPaper();
   }

   /**
    * Draws the grid in light grey and the axes, ticks and labels in blue using the current label
    * font, over whatever is painted already.
    */
   public void drawGraphPaper()
   {
      mathPainter.setPaint(Color.lightGray);
      // The grid goes first so that the axes and ticks are painted over it.
      gridPlotter.drawGrid();
      mathPainter.setPaint(Color.blue);
      axesPlotter.drawAxes();
      axesPlotter.drawTicks(currentLabelFont);
      axesPlotter.drawLabels(xAxisName, yAxisName, currentLabelFont);
   }

   /**
    * Full redraw: clear, re-read every field, draw the paper, draw all plots, then set the base
    * and refresh.
    */
   public void draw()
   {
      // Clearing happens before the fields are read, so a field that fails to parse throws out of
      // here after the panel is cleared and before any paper or plot is drawn.
      graphicsPanel.clearCompletely();
      initializeGraphics();
      drawBlankGraphPaper();
      drawPlots();
      graphicsPanel.setBase();
      graphicsPanel.update();
   }

   // Procedures for ExplorationInterface.
   public Component getComponent()
   {
      return this;
   }

   // Procedures for MathPainterPanelListener.
   public void mathPainterPanelResized()
   {
      // A resize can change the off-screen image size, and the full redraw recomputes the
      // rendering area from it.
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

   public void keyReleased(KeyEvent ke)
   {
      // Only Enter is acted on, and only when the key is released.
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
         // Both counters move on every new plot and never move back, even when a tab is deleted,
         // so labels keep counting up from the highest so far.
         plotIndex++;
         defaultColorIndex++;
         if (defaultColorIndex == defaultColorWheelSize) {
            defaultColorIndex = 0;
         }
         // The new tab takes the current window text and the current fonts, not the defaults.
         JPanel newcsp = newContentSettingsPanel("Plot " + plotIndex, defaultColorWheel[defaultColorIndex]);
         setupGraphics(newcsp);
         contentSettingsTabbedPane.add("Plot " + plotIndex, newcsp);
         // The new tab is selected by looking up its title, which is "Plot " plus the new index.
         contentSettingsTabbedPane.setSelectedIndex(contentSettingsTabbedPane.indexOfTab("Plot " + plotIndex));
         draw();
      } else if (ae.getSource() == deletePlotBtn) {
         // Removes only the selected tab; the redraw then draws the tabs that remain.
         contentSettingsTabbedPane.remove(contentSettingsTabbedPane.getSelectedIndex());
         draw();
      } else if (ae.getSource() == eraseCurvesBtn) {
         // Erase All draws blank paper but keeps every tab, so Draw All brings the curves back.
         graphicsPanel.clearCompletely();
         initializeGraphics();
         drawBlankGraphPaper();
         graphicsPanel.setBase();
         graphicsPanel.update();
      } else if (ae.getSource() == drawCurvesBtn) {
         draw();
      } else if (ae.getSource() == globalStylesBtn) {
         // Each click builds a fresh frame and panel; adding the same two buttons to the new panel
         // moves them out of the earlier one, as Swing allows a component only one parent.
         styleFrame = new JFrame("Global Style Settings");
         stylePanel = new JPanel();
         stylePanel.setLayout(stylePanelLayout);
         stylePanelLayout.add(textPlusBtn, stylePanel, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
         stylePanelLayout.add(textMinusBtn, stylePanel, 1, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
         // GridLayout(1, 0) is a single row, so the style panel fills the frame.
         styleFrame.getContentPane().setLayout(new GridLayout(1, 0));
         styleFrame.add(stylePanel);
         styleFrame.setSize(300, 300);
         styleFrame.setVisible(true);
      } else if (ae.getSource() == textPlusBtn) {
         // Text and math sizes always change together, and no redraw follows, so the tick and axis
         // labels keep the old font until the next draw.
         currentTextSize++;
         currentMathSize++;
         updateFonts();
      } else if (ae.getSource() == textMinusBtn) {
         currentTextSize--;
         currentMathSize--;
         updateFonts();
      }
   }

   public void updateFonts()
   {
      // The label font stays two points below the field font: a text size of 17 gives a 15-point
      // bold label font and a 17-point plain field font.
      currentLabelFont = new Font("SansSerif", Font.BOLD, currentTextSize-2);
      currentFieldFont = new Font("SansSerif", Font.PLAIN, currentTextSize);
      // A border's font is fixed when it is created, so a new titled border is built rather than
      // the old one changed.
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
      // The shared widgets are done first, then each tab gets the new fonts through the subclass
      // hook.
      int nTabs = contentSettingsTabbedPane.getTabCount();
      for (int i = 0; i < nTabs; i++) {
         updateFonts(contentSettingsTabbedPane.getComponentAt(i));
      }
   }
}
