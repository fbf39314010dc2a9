/*
 * Shows the complex locus tool in a frame and checks which side of a relation's boundary is
 * shaded, by reading single pixels at points of the plane and counting dark pixels. All steps run
 * in one event-thread task, so each click has redrawn before the next pixel is read. The photo,
 * interior and boundary checkboxes are toggled and then put back before new relations are typed
 * and drawn.
 */
package uk.ac.belveno.ma.metric.tools.newComplexLocusPlottingTool;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.plotting.MathPainter;

class NewComplexLocusPlottingToolTest
{
   /**
    * Set on the event thread and read by the helpers.
    */
   NewComplexLocusPlottingTool tool;

   /** The colour at a point of the plane, which the tool maps inside a 5% margin. */
   Color colourAt(double re, double im)
   {
      MathPainter mp = tool.mathPainter;
      BufferedImage image = tool.graphicsPanel.getOffScreenImage().getSnapshot();
      // A margin of one twentieth of the image comes first, and y is measured down from the top so
      // larger im lands higher; with xMin -1, an x scale of 100 and a width of 600, re 0.6 maps to
      // 30 + 160 = 190.
      int x = image.getWidth() / 20 + (int)(mp.getXScaleFactor() * (re - mp.getXMin()));
      int y = image.getHeight() / 20 + mp.getHeight() - (int)(mp.getYScaleFactor() * (im - mp.getYMin()));
      return new Color(image.getRGB(x, y));
   }

   /** Pixels drawn mostly in black, which only the boundary uses. */
   int darkPixels()
   {
      BufferedImage image = tool.graphicsPanel.getOffScreenImage().getSnapshot();
      int n = 0;
      for (int x = 0; x < image.getWidth(); x++)
         for (int y = 0; y < image.getHeight(); y++)
            if ((image.getRGB(x, y) & 0xc0c0c0) == 0) n++;
      return n;
   }

   @Test
   void shadesTheSideTheRelationPicks() throws Exception
   {
      SwingUtilities.invokeAndWait(() -> {
         tool = new NewComplexLocusPlottingTool();
         JFrame frame = new JFrame();
         frame.getContentPane().add(tool);
         frame.setSize(600, 400);
         frame.setVisible(true);
         tool.init();
         ComplexLocusPlotCSP csp = tool.contentSettingsPanel;
         // The starting relation gives two coordinate sets; (0.6, 0.4) is shaded cyan and the
         // points to either side stay white.
         assertEquals(2, csp.complexLocusCoordGenerator.getMathCoords().size());
         assertEquals(Color.CYAN, colourAt(0.6, 0.4));
         assertEquals(Color.WHITE, colourAt(0.2, 0.3));
         assertEquals(Color.WHITE, colourAt(1.1, 0.9));
         assertTrue(darkPixels() > 20);
         // photoCBx swaps the shaded side; a second click restores it.
         tool.photoCBx.doClick();
         assertEquals(Color.WHITE, colourAt(0.6, 0.4));
         assertEquals(Color.CYAN, colourAt(1.1, 0.9));
         tool.photoCBx.doClick();
         // Unticking interior removes the shading, and unticking boundary leaves no dark pixels,
         // so the boundary is the only dark drawing.
         tool.interiorCBx.doClick();
         assertEquals(Color.WHITE, colourAt(0.6, 0.4));
         tool.boundaryCBx.doClick();
         assertEquals(0, darkPixels());
         // Both are ticked again before new relations are drawn.
         tool.interiorCBx.doClick();
         tool.boundaryCBx.doClick();
         // For re(z)<0 only the left half plane is shaded.
         csp.funcTFd.setText("re(z)<0");
         tool.drawCurvesBtn.doClick();
         assertEquals(Color.CYAN, colourAt(-0.6, 0.4));
         assertEquals(Color.WHITE, colourAt(0.6, 0.4));
         csp.funcTFd.setText("abs(z-1)<=2");
         tool.drawCurvesBtn.doClick();
         assertEquals(Color.CYAN, colourAt(0.6, 0.4));
         assertEquals(Color.WHITE, colourAt(-1.1, -1.1));
         // An unknown variable gives no coordinate sets and nothing shaded.
         csp.funcTFd.setText("abs(w)<=1");
         tool.drawCurvesBtn.doClick();
         assertEquals(0, csp.complexLocusCoordGenerator.getMathCoords().size());
         assertEquals(Color.WHITE, colourAt(0.6, 0.4));
         frame.dispose();
      });
   }
}
