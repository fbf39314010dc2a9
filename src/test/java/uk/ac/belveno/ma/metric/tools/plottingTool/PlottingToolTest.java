/*
 * Drives plotting tools through their real Swing interface on the event thread. show mounts a tool
 * in a visible 600x400 frame and calls init, type fills the input fields and clicks Draw, and
 * redPixels counts pure-red pixels in the off-screen image. The other tool tests import show and
 * type statically. The tests here check the points computed at start, the recomputation on zoom,
 * the recovery after a bad expression and the y range when y is scaled to x.
 */
package uk.ac.belveno.ma.metric.tools.plottingTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class PlottingToolTest
{
   /** Builds the tool as MetricFrame does: added to a 600x400 frame, shown, then init(). */
   public static <T extends PlottingTool> T show(T tool) throws Exception
   {
      // Building the frame and calling init run together on the event thread, so the tool is sized
      // and visible before init.
      SwingUtilities.invokeAndWait(() -> {
         JFrame frame = new JFrame();
         frame.getContentPane().add(tool);
         frame.setSize(600, 400);
         frame.setVisible(true);
         tool.init();
      });
      // The resize that showing the frame queued redraws once more after init: let it finish.
      SwingUtilities.invokeAndWait(() -> {});
      return tool;
   }

   /** Types the texts into the tool's fields, presses Draw and returns the output shown. */
   public static String type(PlottingTool tool, String... texts) throws Exception
   {
      SwingUtilities.invokeAndWait(() -> {
         for (int i = 0; i < texts.length; i++)
            tool.jtxtInputs[i].setText(texts[i]);
         tool.jbutDraw.doClick();
      });
      // A successful draw leaves this text empty, and a failure starts it with "Cannot draw", as
      // the tests assert.
      return tool.jtaOutput.getText();
   }

   private static int redPixels(PlottingTool tool)
   {
      // Only pixels exactly equal to Color.red count, so the threshold of 100 used below means a
      // curve was drawn.
      BufferedImage image = tool.graphicsPanel.getOffScreenImage().getSnapshot();
      int n = 0;
      for (int x = 0; x < image.getWidth(); x++)
         for (int y = 0; y < image.getHeight(); y++)
            if (image.getRGB(x, y) == Color.red.getRGB()) n++;
      return n;
   }

   @Test
   void plotsTypedFunctionsRedrawsOnZoomAndReportsBadOnes() throws Exception
   {
      PlottingTool tool = show(new PlottingTool());
      // Before anything is typed, init has already sampled a function whose first y value is 25/4
      // = 6.25.
      assertEquals(25 / 4.0, tool.coordGenerator.getYPoints()[0], 1e-9);
      assertEquals("", type(tool, "sin(x)"));
      assertTrue(redPixels(tool) > 100);
      SwingUtilities.invokeAndWait(() -> {
         for (Component c : tool.plotSettingsPanel.getComponents())
            if (c instanceof AbstractButton && ((AbstractButton)c).getText().startsWith("Zoom In"))
               ((AbstractButton)c).doClick();
      });
      double[] x = tool.coordGenerator.getXPoints(), y = tool.coordGenerator.getYPoints();
      // One Zoom In gives an x range of 8, from -4 to 4, across N_POINTS samples.
      assertEquals(8, tool.mathPainter.getXRange(), 1e-9);
      assertEquals(-4, x[0], 1e-9);
      assertEquals(4, x[PlottingTool.N_POINTS - 1], 1e-9);
      // Every y matches sin(x) to 1e-12, so zoom resamples the typed function at the new x values.
      for (int i = 0; i < x.length; i++)
         assertEquals(Math.sin(x[i]), y[i], 1e-12);
      // "x+*2" is rejected and the plot is blanked, and a valid expression afterwards draws again.
      assertTrue(type(tool, "x+*2").startsWith("Cannot draw"));
      assertEquals(0, redPixels(tool));
      assertEquals("", type(tool, "sin(x)"));
      assertTrue(redPixels(tool) > 100);
   }

   @Test
   void zoomKeepsBothAxesInProportionWhenScaled() throws Exception
   {
      PlottingTool tool = show(new PlottingTool());
      SwingUtilities.invokeAndWait(() -> {
         // The order matters: y is scaled to x first, then the zoom applies to both axes.
         for (String label : new String[] {"Scale y axis to x axis", "Zoom In"})
            for (Component c : tool.plotSettingsPanel.getComponents())
               if (c instanceof AbstractButton && ((AbstractButton)c).getText().startsWith(label))
                  ((AbstractButton)c).doClick();
      });
      double ratio = tool.mathPainter.getHeight() / (double)tool.mathPainter.getWidth();
      assertEquals(8, tool.mathPainter.getXRange(), 1e-9);
      // With the painter's height/width as ratio, an x range of 8 gives a y range of 8 times
      // ratio.
      assertEquals(8 * ratio, tool.mathPainter.getYRange(), 1e-9);
   }
}
