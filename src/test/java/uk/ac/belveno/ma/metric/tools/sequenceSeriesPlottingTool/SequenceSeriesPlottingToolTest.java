/*
 * Plots the terms and partial sums of a typed sequence in n up to a typed count, and checks the
 * text output and both point sets.
 */
package uk.ac.belveno.ma.metric.tools.sequenceSeriesPlottingTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.type;

import org.junit.jupiter.api.Test;

class SequenceSeriesPlottingToolTest
{
   @Test
   void partialSumsOfInverseSquaresApproachPiSquaredOverSix() throws Exception
   {
      SequenceSeriesPlottingTool tool = show(new SequenceSeriesPlottingTool());
      assertTrue(type(tool, "1/n^2", "10").contains("u(10) = 0.01, S(10) = 1.5498"));
      // Ten terms give 11 term points.
      assertEquals(11, tool.terms.getNPoints());
      // Index 1 holds 1/2² = 0.25, placed at x = 1.5.
      assertEquals(0.25, tool.terms.getYPoints()[1]);
      assertEquals(1.5, tool.terms.getXPoints()[1]);
      assertTrue(type(tool, "1/m^2").startsWith("Cannot draw"));
      type(tool, "1/n^2", "400");
      assertEquals(400, tool.partialSums.getXPoints()[399]);
      // S(400) falls short of π²/6 by about 1/400, which is inside 3e-3.
      assertEquals(Math.PI * Math.PI / 6, tool.partialSums.getYPoints()[399], 3e-3);
   }
}
