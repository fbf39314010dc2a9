/*
 * Shows the parametric tool, types a curve with its parameter range and checks each point against
 * the curve at evenly spaced parameter values; a misspelt constant gives a "Cannot draw" message,
 * and a shorter range moves the end point.
 */
package uk.ac.belveno.ma.metric.tools.parametricPlottingTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.type;

import org.junit.jupiter.api.Test;

class ParametricPlottingToolTest
{
   @Test
   void plotsTypedCurveOverTheParameterRange() throws Exception
   {
      ParametricPlottingTool tool = show(new ParametricPlottingTool());
      // Before anything is typed, the first x point is 4.
      assertEquals(4, tool.coordTransformer.getXPoints()[0], 1e-9);
      assertEquals("", type(tool, "cos(3t)", "sin(2t)", "0", "2pi"));
      double[] x = tool.coordTransformer.getXPoints(), y = tool.coordTransformer.getYPoints();
      for (int i = 0; i < x.length; i++)
      {
         // The n points share the range evenly, so point i has t = 2 pi i / (n - 1); point 0 is t
         // = 0, giving (1, 0).
         double t = 2 * Math.PI * i / (x.length - 1);
         assertEquals(Math.cos(3 * t), x[i], 1e-9);
         assertEquals(Math.sin(2 * t), y[i], 1e-9);
      }
      assertTrue(type(tool, "cos(3t)", "sin(2t)", "0", "2pj").startsWith("Cannot draw"));
      assertEquals("", type(tool, "cos(3t)", "sin(2t)", "0", "pi"));
      // With the range 0 to pi the last x is cos(3 pi) = -1; x.length from the first curve is
      // reused, so the number of points is taken to be unchanged.
      assertEquals(-1, tool.coordTransformer.getXPoints()[x.length - 1], 1e-9);
   }
}
