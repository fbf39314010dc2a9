/*
 * Drives the implicit plotter through its buttons on the Swing event thread and checks both the
 * traced coordinates and the painted pixels. points walks every MathCoords of a tab's generator,
 * asserts that each point satisfies the given equation to within 0.01, and counts the points.
 * blackPixels counts dark grey pixels in the off-screen snapshot. The single test edits equations
 * and mesh fields, then draws, erases, deletes a tab, toggles the line checkbox and enlarges the
 * text, checking the result after each step.
 */
package uk.ac.belveno.ma.metric.tools.newImplicitPlottingTool;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.function.DoubleBinaryOperator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.plotting.MathCoords;

class NewImplicitPlottingToolTest
{
   NewImplicitPlottingTool tool;

   /** Counts the traced points of a tab, each of which must lie on f = 0. */
   int points(ImplicitPlotCSP csp, DoubleBinaryOperator f)
   {
      int n = 0;
      for (Object o : csp.implicitCoordGenerator.getMathCoords()) {
         MathCoords mc = (MathCoords)o;
         for (int i = 0; i < mc.getNPoints(); i++, n++)
            assertEquals(0, f.applyAsDouble(mc.getXPoints()[i], mc.getYPoints()[i]), 0.01);
      }
      return n;
   }

   /** Grey pixels darker than mid-grey: only the black first plot paints them. */
   int blackPixels()
   {
      BufferedImage image = tool.graphicsPanel.getOffScreenImage().getSnapshot();
      int n = 0;
      for (int x = 0; x < image.getWidth(); x++)
         for (int y = 0; y < image.getHeight(); y++) {
            int rgb = image.getRGB(x, y) & 0xffffff;
            // A pixel counts when its red, green and blue bytes are equal and below 128, as in
            // 0x202020. Coloured curves fail the equal-bytes test.
            if (rgb >> 16 == (rgb & 255) && (rgb >> 8 & 255) == (rgb & 255) && (rgb & 255) < 128) n++;
         }
      return n;
   }

   @Test
   void drawsTypedEquationsTabByTab() throws Exception
   {
      // All the work runs inside invokeAndWait, so that creating the components, clicking and
      // reading the snapshot happen on the event thread, in that order.
      SwingUtilities.invokeAndWait(() -> {
         tool = new NewImplicitPlottingTool();
         JFrame frame = new JFrame();
         frame.getContentPane().add(tool);
         frame.setSize(600, 400);
         frame.setVisible(true);
         tool.init();
         ImplicitPlotCSP first = tool.contentSettingsPanel;
         // After init the first tab draws its default curve, which is checked as the unit circle.
         assertTrue(points(first, (x, y) -> x * x + y * y - 1) > 20);
         assertTrue(blackPixels() > 20);
         tool.newPlotBtn.doClick();
         ImplicitPlotCSP second = (ImplicitPlotCSP)tool.contentSettingsTabbedPane.getComponentAt(1);
         // drawPlots rewrites an equation with = as (lhs)-(rhs), so y=x^2 is traced as y-(x^2) =
         // 0.
         first.funcTFd.setText("x^2/4+y^2=1");
         second.funcTFd.setText("y=x^2");
         tool.drawCurvesBtn.doClick();
         assertTrue(points(first, (x, y) -> x * x / 4 + y * y - 1) > 10);
         assertTrue(points(second, (x, y) -> y - x * x) > 10);
         // The unknown name w makes the first tab fail after its coordinates are cleared. That tab
         // then has no points, so the null equation is never called, while the second tab still
         // draws.
         first.funcTFd.setText("x^2+w==1");
         tool.drawCurvesBtn.doClick();
         assertEquals(0, points(first, null));
         assertTrue(points(second, (x, y) -> y - x * x) > 10);
         String mesh = first.xNMeshTFd.getText();
         // A mesh count that is not an integer fails only in the first tab. The second tab must
         // still trace its new cubic.
         first.xNMeshTFd.setText("a");
         second.funcTFd.setText("y=x^3");
         tool.drawCurvesBtn.doClick();
         assertTrue(points(second, (x, y) -> y - x * x * x) > 10);
         first.xNMeshTFd.setText(mesh);
         first.funcTFd.setText("x^2+y^2==1");
         // Erasing removes the black curve. After deleting the second tab one tab remains, and
         // redrawing paints the circle again.
         tool.eraseCurvesBtn.doClick();
         assertEquals(0, blackPixels());
         tool.deletePlotBtn.doClick();
         assertEquals(1, tool.contentSettingsTabbedPane.getTabCount());
         tool.drawCurvesBtn.doClick();
         assertTrue(blackPixels() > 20);
         // Unchecking the line box hides the black curve, and the second click turns it back on
         // before the font check.
         first.lineCBx.doClick();
         assertEquals(0, blackPixels());
         first.lineCBx.doClick();
         tool.textPlusBtn.doClick();
         assertEquals(15, first.funcLbl.getFont().getSize());
         frame.dispose();
      });
   }
}
