/*
 * Evaluates u(n) for each whole n from 1 to N with a Parser over the variable n and keeps a
 * running sum. It draws the terms as orange bars with dark outlines and the partial sums as red
 * points joined by a line. Both lists are also written to the output area, rounded to four decimal
 * places.
 */
package uk.ac.belveno.ma.metric.tools.sequenceSeriesPlottingTool;

import java.awt.Color;

import uk.ac.belveno.ma.metric.parsing.Parser;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.HistogramPlotter;
import uk.ac.belveno.ma.metric.plotting.MathCoords;
import uk.ac.belveno.ma.metric.plotting.PointPlotter;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Draws the terms u(n), n = 1..N, as bars and their partial sums S(n) as points joined by a line,
 * and lists both.
 */
public class SequenceSeriesPlottingTool extends PlottingTool
{
   /**
    * Bar n spans n - 0.5 to n + 0.5, so the terms hold N + 1 points, the last of height 0.
    */
   MathCoords terms, partialSums;

   public SequenceSeriesPlottingTool()
   {
      super(new String[] {"u(n) =", "N ="}, new String[] {"1/n^2", "10"});
      // The default window fits the default ten terms of 1/n^2: x from -1 to 11 holds bars 1 to
      // 10, and y up to 2 holds sums that stay below pi^2/6.
      plotSettingsPanel.setXmin(-1);
      plotSettingsPanel.setXmax(11);
      plotSettingsPanel.setYmin(-0.5);
      plotSettingsPanel.setYmax(2);
   }

   protected void drawPlot() throws Exception
   {
      Parser parser = new Parser(jtxtInputs[0].getText(), new String[] {"n"});
      // N is cast to int, which drops any fraction, so 10.7 gives 10; an N of 0 or less skips the
      // loop and leaves only the closing bar point.
      int nTerms = (int)value(1);
      double sum = 0;
      terms = new MathCoords(mathPainter);
      partialSums = new MathCoords(mathPainter);
      StringBuffer values = new StringBuffer();
      for (int n = 1; n <= nTerms; n++)
      {
         double u = parser.getValue(new double[] {n});
         sum += u;
         // Each term is stored at the left edge of its bar, so u(1) = 1 sits at 0.5 and the next
         // point at 1.5 closes that bar.
         terms.appendPoint(n - 0.5, u);
         partialSums.appendPoint(n, sum);
         values.append("u(" + n + ") = " + Math.round(u * 10000.0) / 10000.0 + ", S(" + n + ") = " + Math.round(sum * 10000.0) / 10000.0 + ";  ");
      }
      // Without this point the last term would have no right edge.
      terms.appendPoint(nTerms + 0.5, 0);
      HistogramPlotter histogramPlotter = new HistogramPlotter(mathPainter, terms);
      mathPainter.setPaint(Color.orange);
      histogramPlotter.fillPolygons();
      mathPainter.setPaint(Color.darkGray);
      histogramPlotter.drawPolygons();
      mathPainter.setPaint(Color.red);
      new CurvePlotter(mathPainter, partialSums).plot();
      new PointPlotter(mathPainter, partialSums).plot();
      jtaOutput.setText(values.toString());
   }
}
