/*
 * Iterates a typed recurrence from a typed seed for a typed number of steps, checking both the
 * listed values and the cobweb points.
 */
package uk.ac.belveno.ma.metric.tools.recurrenceRelationsPlottingTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.type;

import org.junit.jupiter.api.Test;

class RecurrenceRelationsPlottingToolTest
{
   @Test
   void cobwebOfCosineClosesOnItsFixedPoint() throws Exception
   {
      RecurrenceRelationsPlottingTool tool = show(new RecurrenceRelationsPlottingTool());
      assertTrue(type(tool, "cos(x)", "1", "20").contains("u(1) = 0.5403,  u(2) = 0.8576"));
      double[] x = tool.cobweb.getXPoints(), y = tool.cobweb.getYPoints();
      // Twenty steps give 41 points: one start point plus two per step.
      assertEquals(41, tool.cobweb.getNPoints());
      assertEquals(1, x[1]);
      // Point 1 is (u(0), u(1)) = (1, cos 1 ≈ 0.5403).
      assertEquals(Math.cos(1), y[1], 1e-12);
      assertEquals(0.739, x[40], 1e-3);
      // The last point lies on the diagonal near 0.739, where cos x = x.
      assertEquals(y[40], x[40]);
      assertTrue(type(tool, "cos(x)", "one").startsWith("Cannot draw"));
      assertTrue(type(tool, "cos(y)", "1").startsWith("Cannot draw"));
      // Halving from 1 gives 0.5, 0.25 and then 0.125.
      assertTrue(type(tool, "x/2", "1", "3").endsWith("u(3) = 0.125"));
   }
}
