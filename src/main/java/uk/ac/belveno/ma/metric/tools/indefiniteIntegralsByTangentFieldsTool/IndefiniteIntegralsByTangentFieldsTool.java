package uk.ac.belveno.ma.metric.tools.indefiniteIntegralsByTangentFieldsTool;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import uk.ac.belveno.ma.metric.mathematics.calculus.integration.SimpsonsRule;
import uk.ac.belveno.ma.metric.parsing.Parser;
import uk.ac.belveno.ma.metric.plotting.ArrowFieldPlotter;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.MathCoords;
import uk.ac.belveno.ma.metric.plotting.MathCoordsVector;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.tools.plottingTool.PlottingTool;

/**
 * Indefinite integrals of f(x) as the solutions of dy/dx = f(x): the tangent field over the
 * window and, for each point clicked on the plot, the integral curve through it,
 * y = y0 + (integral of f from x0 to x), by Simpson's rule.
 */
public class IndefiniteIntegralsByTangentFieldsTool extends PlottingTool
{
   private static final int FIELD_MESH = 20;
   /**
    * The clicked points, and the integral curves through them as last drawn.
    */
   MathCoords mcClickedPoints = new MathCoords();
   MathCoordsVector mcvIntegralCurves;

   public IndefiniteIntegralsByTangentFieldsTool()
   {
      super(new String[] {"dy/dx = f(x) ="}, new String[] {"x"});
   }

   /**
    * f is tried first, since the arrow plotter and Simpson's rule would meet its error at every
    * point. The field's unit vectors (1, f)/|(1, f)| give every segment the same length on screen;
    * it is set after the painter's scales, which it reads.
    */
   protected void drawPlot() throws Exception
   {
      // The brackets keep the input whole when it is squared or divided below. For example, x+1
      // becomes (x+1)^2, not x+1^2.
      String strSlope = "(" + jtxtInputs[0].getText() + ")";
      new Parser(strSlope, new String[] {"x"}).getValue(0.0);
      // Arrows sit at the centres of a 20 by 20 grid. Example: xMin -4 and xRange 8 give step 0.4
      // and x = -3.8, ..., 3.8.
      double dblXStep = mathPainter.getXRange() / FIELD_MESH, dblYStep = mathPainter.getYRange() / FIELD_MESH;
      MathCoordsVector mcvField = new MathCoordsVector(mathPainter);
      for (int j = 0; j < FIELD_MESH; j++)
      {
         MathCoords mcRow = new MathCoords(mathPainter);
         for (int i = 0; i < FIELD_MESH; i++)
            mcRow.appendPoint(mathPainter.getXMin() + (i + 0.5) * dblXStep, mathPainter.getYMin() + (j + 0.5) * dblYStep);
         mcvField.addMathCoords(mcRow);
      }
      ArrowFieldPlotter arrowFieldPlotter = new ArrowFieldPlotter(mathPainter, mcvField);
      arrowFieldPlotter.setField("1/sqrt(1+" + strSlope + "^2)", strSlope + "/sqrt(1+" + strSlope + "^2)", "x", "y");
      mathPainter.setPaint(Color.gray);
      arrowFieldPlotter.plot(ArrowFieldPlotter.OMIT_HEADS, 0.6 * dblXStep, ArrowFieldPlotter.SCREEN_LENGTH);
      // The curves are rebuilt on every draw from the clicked points.
      mcvIntegralCurves = new MathCoordsVector(mathPainter);
      mathPainter.setPaint(Color.red);
      for (int k = 0; k < mcClickedPoints.getNPoints(); k++)
      {
         double x0 = mcClickedPoints.getXPoints()[k], y0 = mcClickedPoints.getYPoints()[k];
         MathCoords mcCurve = new MathCoords(mathPainter);
         for (int i = 0; i < N_POINTS; i++)
         {
            // x runs from xMin to xMin + xRange, with both ends included.
            double x = mathPainter.getXMin() + i * mathPainter.getXRange() / (N_POINTS - 1);
            // Each point integrates from x0 afresh with 20 intervals, so a clicked point costs
            // N_POINTS integrations.
            mcCurve.appendPoint(x, y0 + new SimpsonsRule(strSlope, "x", x0, x, 20).getResult());
         }
         mcvIntegralCurves.addMathCoords(mcCurve);
         mathPainter.drawCircle(x0, y0);
      }
      new CurvePlotter(mathPainter, mcvIntegralCurves).plot();
   }

   /**
    * Draw, or Enter in the field, starts again without curves, as f may have changed.
    */
   public void actionPerformed(ActionEvent ae)
   {
      // Changes from the settings panel, such as the window, keep the clicked points.
      if (ae.getSource() != plotSettingsPanel)
         mcClickedPoints = new MathCoords();
      super.actionPerformed(ae);
   }

   public void mathPainterPanelAction(MathPainterPanelEvent mppe)
   {
      // Presses, releases and drags are ignored. Only a completed click adds a point.
      if (mppe.getMouseEvent().getID() != MouseEvent.MOUSE_CLICKED)
         return;
      // Points are stored in math units, so they stay at the same place in the plane when the
      // window changes.
      mcClickedPoints.appendPoint(mppe.getMathSpaceX(), mppe.getMathSpaceY());
      draw();
   }
}
