/*
 * Checks that the polar tool samples the typed r(theta) between the typed bounds and converts each
 * sample to Cartesian points. An expression in phi is rejected. For 1+cos(theta) from 0 to 2pi,
 * point i sits at theta = 2πi/(n−1).
 */
package uk.ac.belveno.ma.metric.tools.polarPlottingTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.type;

import org.junit.jupiter.api.Test;

class PolarPlottingToolTest
{
   @Test
   void plotsTypedCurveInPolarCoordinates() throws Exception
   {
      PolarPlottingTool tool = show(new PolarPlottingTool());
      // Before any typing, init has already produced points starting at x = 0.
      assertEquals(0, tool.coordTransformer.getXPoints()[0], 1e-9);
      assertTrue(type(tool, "1+cos(phi)").startsWith("Cannot draw"));
      assertEquals("", type(tool, "1+cos(theta)", "0", "2pi"));
      double[] x = tool.coordTransformer.getXPoints(), y = tool.coordTransformer.getYPoints();
      for (int i = 0; i < x.length; i++)
      {
         // At i = 0, theta = 0 and r = 2, so the point is (2, 0).
         double theta = 2 * Math.PI * i / (x.length - 1), r = 1 + Math.cos(theta);
         assertEquals(r * Math.cos(theta), x[i], 1e-9);
         assertEquals(r * Math.sin(theta), y[i], 1e-9);
      }
   }
}
