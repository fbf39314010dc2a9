package uk.ac.belveno.ma.metric.tools.polarPlottingTool;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.CoordTransformer;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.PolarAxesPlotter;
import uk.ac.belveno.ma.metric.plotting.PolarGridPlotter;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Plots r = f(theta) for theta from theta min to theta max, on polar graph paper.
 */
public class PolarPlottingTool extends PlottingTool
{
   CoordTransformer coordTransformer;

   public PolarPlottingTool()
   {
      super(new String[] {"r(theta) =", "from", "to"}, new String[] {"4sin(2theta)", "0", "2pi"});
   }

   protected void drawGraphPaper()
   {
      mathPainter.setPaint(Color.lightGray);
      // The grid is drawn before the axes so the axes and ticks paint over it.
      new PolarGridPlotter(mathPainter).drawGrid();
      mathPainter.setPaint(Color.blue);
      PolarAxesPlotter polarAxesPlotter = new PolarAxesPlotter(mathPainter);
      polarAxesPlotter.drawAxes();
      polarAxesPlotter.drawTicks();
   }

   /**
    * The transformer's u is theta and its v is r = f(theta), mapped to (r cos(theta), r sin(theta)).
    */
   protected void drawPlot() throws Exception
   {
      double thetaMin = value(1);
      coordTransformer = new CoordTransformer(mathPainter);
      // The seventh argument is the span, not the end of the range: with the defaults 0 and 2pi,
      // the curve is sampled across a span of 2pi.
      coordTransformer.setPoints("r*cos(theta)", "r*sin(theta)", "theta", "r", jtxtInputs[0].getText(), thetaMin, value(2) - thetaMin, N_POINTS);
      new CurvePlotter(mathPainter, coordTransformer).plot();
   }
}
