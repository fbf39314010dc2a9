package uk.ac.belveno.ma.metric.tools.recurrenceRelationsPlottingTool;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.MathCoords;
import uk.ac.belveno.ma.metric.plotting.PointPlotter;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Iterates u(n+1) = f(u(n)) from u(0) for N steps. It draws y = f(x) and y = x with the cobweb of
 * the iterates, and lists their values.
 */
public class RecurrenceRelationsPlottingTool extends PlottingTool
{
   MathCoords cobweb;

   public RecurrenceRelationsPlottingTool()
   {
      super(new String[] {"f(x) =", "u(0) =", "N ="}, new String[] {"cos(x)", "1", "20"});
      plotSettingsPanel.setXmin(-0.5);
      plotSettingsPanel.setXmax(1.5);
      plotSettingsPanel.setYmin(-0.5);
      plotSettingsPanel.setYmax(1.5);
   }

   /**
    * The cobweb starts at (u(0), 0) and runs up to the curve, across to y = x, up or down to the
    * curve again, and so on.
    */
   protected void drawPlot() throws Exception
   {
      // The curve is drawn first, so the diagonal and the cobweb paint over it.
      super.drawPlot();
      double u = value(1), xMax = mathPainter.getXMin() + mathPainter.getXRange();
      // N is cast toward zero. With N of 0 or less, only u(0) is plotted and listed.
      int steps = (int)value(2);
      mathPainter.setPaint(Color.black);
      // Both ends use the x range, so the line y = x spans the plot's full width whatever the y
      // range is.
      mathPainter.drawLine(mathPainter.getXMin(), mathPainter.getXMin(), xMax, xMax);
      cobweb = new MathCoords(mathPainter);
      cobweb.appendPoint(u, 0);
      StringBuffer values = new StringBuffer("u(0) = " + u);
      for (int n = 1; n <= steps; n++)
      {
         double next = coordGenerator.func(u);
         // Each step adds two points: up or down to (u, f(u)), then across to (f(u), f(u)). For
         // cos(x) from 1 that gives (1, 0), (1, 0.5403), (0.5403, 0.5403).
         cobweb.appendPoint(u, next);
         cobweb.appendPoint(next, next);
         u = next;
         // Only the listing is rounded, to 4 decimals. u keeps full precision for the next step,
         // and u(0) is listed as entered.
         values.append(",  u(" + n + ") = " + Math.round(u * 10000.0) / 10000.0);
      }
      mathPainter.setPaint(Color.blue);
      new CurvePlotter(mathPainter, cobweb).plot();
      new PointPlotter(mathPainter, cobweb).plot();
      jtaOutput.setText(values.toString());
   }
}
