package uk.ac.belveno.ma.metric.tools.complexIterativeMapsPlottingTool;

import java.awt.Color;

import uk.ac.belveno.ma.metric.parsing.Complex;
import uk.ac.belveno.ma.metric.parsing.ComplexParser;
import uk.ac.belveno.ma.metric.plotting.AxesPlotter;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Escape-time pictures of a complex map z -> f(z, c). Each cell of the window is a starting z,
 * coloured by the number of iterations its orbit takes to leave the escape radius; the points
 * whose orbits stay inside are black.
 */
public class ComplexIterativeMaps extends PlottingTool
{
   /**
    * The side of a cell in pixels.
    */
   private static final int CELL_SIZE = 3;
   private ComplexParser complexParser;
   private double[] dblaryC;
   private int intIterations;
   private double dblRadius;

   public ComplexIterativeMaps()
   {
      // Inputs in order: 0 f, 1 c, 2 iterations, 3 radius. drawPlot reads them by these indexes.
      super(new String[] {"f(z, c) =", "c =", "iterations", "radius"}, new String[] {"z^2+c", "0", "50", "2"});
      plotSettingsPanel.setXmin(-2);
      plotSettingsPanel.setXmax(2);
      plotSettingsPanel.setYmin(-2);
      plotSettingsPanel.setYmax(2);
   }

   /**
    * The picture covers the paper, so the axes are drawn over it by drawPlot.
    */
   protected void drawGraphPaper()
   {
   }

   /**
    * The map is tried once at z = 0 first, since ComplexParser finds an unknown name only when it
    * evaluates it.
    */
   protected void drawPlot() throws Exception
   {
      complexParser = new ComplexParser(jtxtInputs[0].getText(), new String[] {"z", "c"});
      dblaryC = Complex.toDoublePair(jtxtInputs[1].getText());
      // The cast drops any fraction. Zero iterations only tests the starting z.
      intIterations = (int)value(2);
      dblRadius = value(3);
      complexParser.getComplexValue(new double[][] {{0, 0}, dblaryC});
      // Cells are filled in pixels, as NewPlottingTool3D fills its paper, so that they tile
      // without seams; the painter's rendering area starts at (0, 0).
      for (int px = 0; px < mathPainter.getWidth(); px += CELL_SIZE)
         for (int py = 0; py < mathPainter.getHeight(); py += CELL_SIZE)
         {
            // Each cell is sampled at its centre, 1.5 pixels in. Example: xMin -2, scale 100 and
            // px 0 give re = -1.985.
            int intEscape = iterationsToEscape(mathPainter.getXMin() + (px + CELL_SIZE / 2.0) / mathPainter.getXScaleFactor(),
                                               mathPainter.getYMin() + mathPainter.getYRange() - (py + CELL_SIZE / 2.0) / mathPainter.getYScaleFactor());
            // The hue cycles every 16 escape counts. An escape at 0, already outside the radius,
            // is red.
            mathPainter.setPaint(intEscape < 0 ? Color.black : Color.getHSBColor(intEscape / 16f, 0.8f, 1f));
            // The last row and column of cells may run past the edge, where the clip from
            // setGraphics cuts them.
            mathPainter.graphics.fillRect(px, py, CELL_SIZE, CELL_SIZE);
         }
      AxesPlotter axesPlotter = new AxesPlotter(mathPainter);
      mathPainter.setPaint(Color.white);
      axesPlotter.drawAxes();
      axesPlotter.drawTicks();
      axesPlotter.drawLabels("Re", "Im");
   }

   /**
    * The number of applications of the map after which the orbit of z = re + im i first lies
    * outside the escape radius, or -1 if it stays inside for all the iterations.
    */
   int iterationsToEscape(double re, double im) throws Exception
   {
      // zc[1] stays c. Only zc[0] is replaced by each iterate.
      double[][] zc = {{re, im}, dblaryC};
      // k runs to intIterations inclusive, so the last iterate is tested too. Example: 50
      // iterations give 50 applications of the map and 51 tests.
      for (int k = 0; k <= intIterations; k++)
      {
         if (Complex.abs(zc[0]) > dblRadius)
            return k;
         if (k < intIterations)
            zc[0] = complexParser.getComplexValue(zc);
      }
      return -1;
   }
}
