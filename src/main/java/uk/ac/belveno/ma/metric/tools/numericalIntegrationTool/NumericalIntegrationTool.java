package uk.ac.belveno.ma.metric.tools.numericalIntegrationTool;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.text.DecimalFormat;

import javax.swing.JComboBox;

import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.mathematics.calculus.integration.RiemannSum;
import uk.ac.belveno.ma.metric.mathematics.calculus.integration.SimpsonsRule;
import uk.ac.belveno.ma.metric.mathematics.calculus.integration.TrapezoidalRule;
import uk.ac.belveno.ma.metric.parsing.Parser;
import uk.ac.belveno.ma.metric.plotting.AlternatingRegionPlotter;
import uk.ac.belveno.ma.metric.plotting.CoordGenerator;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.HistogramPlotter;
import uk.ac.belveno.ma.metric.plotting.MathCoords;
import uk.ac.belveno.ma.metric.plotting.MathCoordsVector;
import uk.ac.belveno.ma.metric.plotting.RegionPlotter;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Numerical definite integration of f(x) from a to b with n subintervals, by a Riemann sum (equal
 * partition with midpoint samples, or random partition and tags), the trapezoidal rule or
 * Simpson's rule. The value is shown, and f is drawn with the rule's rectangles, trapezia or
 * panels under the exact region, which is shaded see-through.
 */
public class NumericalIntegrationTool extends PlottingTool
{
   public static final String[] RULES = {"Riemann sum, equal partition", "Riemann sum, random partition", "Trapezoidal rule", "Simpson's rule"};
   private static final Color EXACT_COLOR = new Color(255, 0, 0, 60), RULE_COLOR1 = new Color(170, 200, 255), RULE_COLOR2 = new Color(200, 255, 200);
   private static final DecimalFormat RESULT_FORMAT = new DecimalFormat("0.######");
   JComboBox jcbRule = new JComboBox(RULES);
   /**
    * The rule's shapes as last drawn: the Riemann sum's rectangles (bar i from x[i] to x[i+1] at
    * height y[i]) or the trapezia or Simpson panels, one MathCoords each.
    */
   MathCoords mcRectangles;
   MathCoordsVector mcvPanels;

   public NumericalIntegrationTool()
   {
      super(new String[] {"f(x) =", "a =", "b =", "n ="}, new String[] {"x^2", "0", "1", "4"});
      ((ExtendedGridBagLayout)jpnlInputs.getLayout()).add(jcbRule, jpnlInputs, 0, 3, 4, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      jcbRule.addActionListener(this);
      plotSettingsPanel.setXmin(-0.5);
      plotSettingsPanel.setXmax(1.5);
      plotSettingsPanel.setYmin(-0.5);
      plotSettingsPanel.setYmax(1.5);
   }

   /**
    * f is tried at a first, because the Riemann sums go on with NaN where f has no value.
    * Simpson's rule throws its own message for an odd n.
    */
   protected void drawPlot() throws Exception
   {
      String strFunction = jtxtInputs[0].getText();
      double dblLower = value(1), dblUpper = value(2);
      int intSubintervals = (int)value(3);
      double dblResult;
      new Parser(strFunction, new String[] {"x"}).getValue(dblLower);
      mcRectangles = null;
      mcvPanels = new MathCoordsVector(mathPainter);
      switch (jcbRule.getSelectedIndex())
      {
         case 0:
         case 1:
            RiemannSum riemannSum = new RiemannSum(strFunction, dblLower, dblUpper, intSubintervals);
            dblResult = jcbRule.getSelectedIndex() == 0 ? riemannSum.getEqualPartitionRiemannSum() : riemannSum.getRandomPartitionRiemannSum();
            // The last bar's height is repeated as the closing point's y, which sets no bar.
            mcRectangles = new MathCoords(mathPainter);
            for (int i = 0; i <= intSubintervals; i++)
               mcRectangles.appendPoint(riemannSum.getSubintervalBoundary(i), riemannSum.getFunctionSample(Math.min(i, intSubintervals - 1)));
            HistogramPlotter histogramPlotter = new HistogramPlotter(mathPainter, mcRectangles);
            mathPainter.setPaint(RULE_COLOR1);
            histogramPlotter.fillPolygons();
            mathPainter.setPaint(Color.blue);
            histogramPlotter.drawPolygons();
            break;
         case 2:
            TrapezoidalRule trapezoidalRule = new TrapezoidalRule(strFunction, "x", dblLower, dblUpper, intSubintervals);
            dblResult = trapezoidalRule.getResult();
            for (int i = 0; i < intSubintervals; i++)
               mcvPanels.addMathCoords(panel(trapezoidalRule.getXvalue(i), trapezoidalRule.getXinterval(), trapezoidalRule.getYvalue(i), Double.NaN, trapezoidalRule.getYvalue(i + 1)));
            break;
         default:
            SimpsonsRule simpsonsRule = new SimpsonsRule(strFunction, "x", dblLower, dblUpper, intSubintervals);
            dblResult = simpsonsRule.getResult();
            for (int i = 0; i < intSubintervals; i += 2)
               mcvPanels.addMathCoords(panel(simpsonsRule.getXvalue(i), 2 * simpsonsRule.getXinterval(), simpsonsRule.getYvalue(i), simpsonsRule.getYvalue(i + 1), simpsonsRule.getYvalue(i + 2)));
      }
      new AlternatingRegionPlotter(mathPainter, mcvPanels, RULE_COLOR1, RULE_COLOR2).plot();
      mathPainter.setPaint(Color.blue);
      new CurvePlotter(mathPainter, mcvPanels).plot();
      CoordGenerator cgExact = new CoordGenerator(mathPainter);
      cgExact.setPoints(strFunction, "x", dblLower, dblUpper - dblLower, N_POINTS);
      mathPainter.setPaint(EXACT_COLOR);
      new RegionPlotter(mathPainter, cgExact).plot();
      mathPainter.setPaint(Color.red);
      super.drawPlot();
      jtaOutput.setText("Integral \u2248 " + RESULT_FORMAT.format(dblResult));
   }

   /**
    * The top of one panel from x0 to x0 + width, sampled at 21 points: the chord from y0 to y2,
    * or, when the middle value y1 is a number, the parabola through the three values.
    */
   private MathCoords panel(double x0, double width, double y0, double y1, double y2)
   {
      MathCoords mcPanel = new MathCoords(mathPainter);
      for (int i = 0; i <= 20; i++)
      {
         double t = i / 10.0;
         mcPanel.appendPoint(x0 + t * width / 2, Double.isNaN(y1) ? y0 + t * (y2 - y0) / 2 : y0 * (t - 1) * (t - 2) / 2 - y1 * t * (t - 2) + y2 * t * (t - 1) / 2);
      }
      return mcPanel;
   }
}
