package uk.ac.belveno.ma.metric.tools.parametricPlottingTool;

import uk.ac.belveno.ma.metric.plotting.CoordTransformer;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Plots (x(t), y(t)) for t from t min to t max.
 */
public class ParametricPlottingTool extends PlottingTool
{
   CoordTransformer coordTransformer;

   public ParametricPlottingTool()
   {
      super(new String[] {"x(t) =", "y(t) =", "t from", "to"}, new String[] {"4cos(t)", "3sin(t)", "0", "2pi"});
   }

   /**
    * The transformer's u is t and its v is held at 0, so x(t) and y(t) map t straight to the plane.
    */
   protected void drawPlot() throws Exception
   {
      double tMin = value(2);
      coordTransformer = new CoordTransformer(mathPainter);
      // The range is t max minus t min. The defaults 0 and 2pi give a range of about 6.283, one
      // full turn of the default ellipse.
      coordTransformer.setPoints(jtxtInputs[0].getText(), jtxtInputs[1].getText(), "t", "v", "0", tMin, value(3) - tMin, N_POINTS);
      new CurvePlotter(mathPainter, coordTransformer).plot();
   }
}
