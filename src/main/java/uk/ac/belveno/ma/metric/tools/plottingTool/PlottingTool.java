package uk.ac.belveno.ma.metric.tools.plottingTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import uk.ac.belveno.ma.metric.explorations.ExplorationInterface;
import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.gui.PlotSettingsPanel;
import uk.ac.belveno.ma.metric.parsing.Parser;
import uk.ac.belveno.ma.metric.plotting.AxesPlotter;
import uk.ac.belveno.ma.metric.plotting.ClickableMathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.CoordGenerator;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.GridPlotter;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/**
 * Swing panel that plots y = f(x). The window, zoom and scaling come from a PlotSettingsPanel, and
 * every change there, a Draw, an Enter in a field or a resize leads to a full redraw. The
 * parametric, polar, recurrence and sequence tools extend it with their own fields, drawPlot and
 * graph paper.
 */
public class PlottingTool extends JPanel implements ExplorationInterface, ActionListener, MathPainterPanelListener
{
   /**
    * Samples per curve, both ends of the range included.
    */
   protected static final int N_POINTS = 200;
   private ExtendedGridBagLayout mainPanelLayout = new ExtendedGridBagLayout();
   private ExtendedGridBagLayout inputPanelLayout = new ExtendedGridBagLayout();
   protected MathPainterPanel graphicsPanel = new ClickableMathPainterPanel();
   protected MathPainter mathPainter;
   protected PlotSettingsPanel plotSettingsPanel = new PlotSettingsPanel();
   protected JPanel jpnlInputs = new JPanel(true);
   protected JTextField[] jtxtInputs;
   protected JButton jbutDraw = new JButton("Draw");
   /**
    * Shows the values a tool computes, or why it could not draw.
    */
   protected JTextArea jtaOutput = new JTextArea(2, 9);
   protected CoordGenerator coordGenerator;

   public PlottingTool()
   {
      this(new String[] {"f(x) ="}, new String[] {"x^2/4"});
   }

   /**
    * One labelled field per label, two to a row, with Draw below them. The output area runs under
    * the graph.
    */
   protected PlottingTool(String[] labels, String[] texts)
   {
      super(true);
      jtxtInputs = new JTextField[labels.length];
      jpnlInputs.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Function"));
      jpnlInputs.setLayout(inputPanelLayout);
      for (int i = 0; i < labels.length; i++)
      {
         // texts needs at least as many entries as labels. The width 4 is only the preferred
         // column count.
         jtxtInputs[i] = new JTextField(texts[i], 4);
         // Enter in a field fires an action, and every action redraws.
         jtxtInputs[i].addActionListener(this);
         // Fields go two to a row. Field i goes to row i / 2, in columns 0–1 if i is even and 2–3
         // if odd, so field 2 lands on row 1, column 0.
         inputPanelLayout.add(new JLabel(labels[i]), jpnlInputs, 2 * (i % 2), i / 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
         inputPanelLayout.add(jtxtInputs[i], jpnlInputs, 2 * (i % 2) + 1, i / 2, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      }
      jtaOutput.setEditable(false);
      jtaOutput.setLineWrap(true);
      jtaOutput.setWrapStyleWord(true);
      // (n + 1) / 2 is the first free row: row 1 for one field, row 2 for four.
      inputPanelLayout.add(jbutDraw, jpnlInputs, 0, (labels.length + 1) / 2, 4, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      jbutDraw.addActionListener(this);
      plotSettingsPanel.addActionListener(this);
      graphicsPanel.addMathPainterPanelListener(this);
      setLayout(mainPanelLayout);
      mainPanelLayout.add(graphicsPanel, this, 0, 0, 2, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(new JScrollPane(jtaOutput), this, 0, 1, 2, 1, 100, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(jpnlInputs, this, 0, 2, 1, 1, 100, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      mainPanelLayout.add(plotSettingsPanel, this, 1, 2, 1, 1, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
   }

   /**
    * The painter starts on the window shown in the plot settings, which then follow the painter.
    */
   public void init()
   {
      // The painter takes the corner and then the extents, read here from the settings panel.
      mathPainter = graphicsPanel.init(plotSettingsPanel.getXmin(), plotSettingsPanel.getYmin(), plotSettingsPanel.getXmax() - plotSettingsPanel.getXmin(),
                                       plotSettingsPanel.getYmax() - plotSettingsPanel.getYmin(), MathPainterPanel.UNEQUAL_SCALES);
      plotSettingsPanel.setMathPainter(mathPainter);
      draw();
   }

   /**
    * Full redraw on the painter's current window. An expression or number that does not parse
    * stops the plot and is reported in the output area.
    */
   public void draw()
   {
      graphicsPanel.clearCompletely();
      mathPainter.setPaint(Color.white);
      // Paints over the math window only.
      mathPainter.fillRect(mathPainter.getXMin(), mathPainter.getYMin(), mathPainter.getXRange(), mathPainter.getYRange());
      drawGraphPaper();
      // The output is cleared on every draw so an earlier error does not stay shown.
      jtaOutput.setText("");
      jtaOutput.setForeground(Color.black);
      try
      {
         // Red is the default curve colour, and drawPlot can change it.
         mathPainter.setPaint(Color.red);
         drawPlot();
      }
      catch (Exception e)
      {
         // A ParseException carries its text in messageString. Other exceptions fall back to
         // getMessage, and a null message falls back to a fixed text.
         String message = (e instanceof Parser.ParseException) ? ((Parser.ParseException)e).messageString : e.getMessage();
         jtaOutput.setForeground(Color.red);
         jtaOutput.setText("Cannot draw: " + (message == null ? "an expression is not understood" : message));
      }
      // This runs after a failure too, so the graph paper still shows.
      graphicsPanel.update();
   }

   protected void drawGraphPaper()
   {
      mathPainter.setPaint(Color.lightGray);
      new GridPlotter(mathPainter).drawGrid();
      mathPainter.setPaint(Color.blue);
      AxesPlotter axesPlotter = new AxesPlotter(mathPainter);
      axesPlotter.drawAxes();
      axesPlotter.drawTicks();
      axesPlotter.drawLabels("x", "y");
   }

   /**
    * Plots y = f(x) across the window.
    */
   protected void drawPlot() throws Exception
   {
      coordGenerator = new CoordGenerator(mathPainter);
      coordGenerator.setPoints(jtxtInputs[0].getText(), "x", N_POINTS);
      new CurvePlotter(mathPainter, coordGenerator).plot();
   }

   /**
    * The number typed in field i, which may be an expression such as 2pi.
    */
   protected double value(int i) throws Exception
   {
      // The parser gets no variables, so the text must be a constant expression.
      return new Parser(jtxtInputs[i].getText()).getValue(new double[0]);
   }

   public void actionPerformed(ActionEvent ae)
   {
      draw();
   }

   public void mathPainterPanelResized()
   {
      // The scales are set first, so the redraw uses the new panel size.
      mathPainter.setScales();
      draw();
   }

   public void mathPainterPanelAction(MathPainterPanelEvent mppe)
   {
   }

   public Component getComponent()
   {
      return this;
   }
}
