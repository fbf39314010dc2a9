/*
 * Checks the contour tool's traced points against the function itself: each point's value must lie
 * on one of the requested levels, and the number of distinct levels met is counted, first for the
 * starting function and then for x+y with a typed range and count.
 */
package uk.ac.belveno.ma.metric.tools.newContourPlottingTool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TreeSet;
import java.util.function.DoubleBinaryOperator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.plotting.MathCoords;

class NewContourPlottingToolTest
{
   /** The levels f takes on the traced points, each of which must lie on a level of the step. */
   TreeSet<Long> levels(ContourPlotCSP csp, DoubleBinaryOperator f, double zMin, double zStep)
   {
      TreeSet<Long> levels = new TreeSet<Long>();
      for (Object o : csp.contourCoordGenerator.getMathCoords()) {
         MathCoords mc = (MathCoords)o;
         for (int i = 0; i < mc.getNPoints(); i++) {
            // The level index: x+y at (0.5, 0.5) with zMin -2 and step 1 gives (1 + 2) / 1 = 3.
            double level = (f.applyAsDouble(mc.getXPoints()[i], mc.getYPoints()[i]) - zMin) / zStep;
            // Each point must lie within 0.02 of a step of some level.
            assertEquals(Math.round(level), level, 0.02);
            levels.add(Math.round(level));
         }
      }
      return levels;
   }

   @Test
   void drawsTheRequestedLevels() throws Exception
   {
      SwingUtilities.invokeAndWait(() -> {
         NewContourPlottingTool tool = new NewContourPlottingTool();
         JFrame frame = new JFrame();
         frame.getContentPane().add(tool);
         frame.setSize(600, 400);
         frame.setVisible(true);
         tool.init();
         ContourPlotCSP csp = tool.contentSettingsPanel;
         // The starting contours are taken as x*x - y*y from -1.2 in steps of 0.24, and 11 levels
         // are met.
         assertEquals(11, levels(csp, (x, y) -> x * x - y * y, -1.2, 0.24).size());
         csp.funcTFd.setText("x+y");
         csp.zMinTFd.setText("-2");
         csp.zMaxTFd.setText("2");
         csp.zNTFd.setText("5");
         tool.drawCurvesBtn.doClick();
         // Five levels from -2 to 2 give a step of 1 and indices 0 to 4; the highest, 4, is level
         // 2.
         assertEquals(5, levels(csp, (x, y) -> x + y, -2, 1).size());
         assertEquals(4, (long)levels(csp, (x, y) -> x + y, -2, 1).last());
         frame.dispose();
      });
   }
}
