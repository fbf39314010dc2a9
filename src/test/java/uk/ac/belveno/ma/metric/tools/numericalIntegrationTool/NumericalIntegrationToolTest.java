/*
 * Checks the values printed and the shapes drawn by the numerical integration tool, for Simpson's
 * rule, the trapezoidal rule and the equal-partition Riemann sum on x^2 over [0, 1]. show and
 * type, taken from the plotting tool test, display the tool, enter its inputs and return the
 * output text.
 */
package uk.ac.belveno.ma.metric.tools.numericalIntegrationTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.type;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.mathematics.calculus.integration.RiemannSum;
import uk.ac.belveno.ma.metric.plotting.MathCoords;

class NumericalIntegrationToolTest
{
	@Test
	void rulesGiveTheirValuesAndDrawTheirShapes() throws Exception
	{
		NumericalIntegrationTool nit = show(new NumericalIntegrationTool());
		SwingUtilities.invokeAndWait(() -> nit.jcbRule.setSelectedIndex(3));
		// Simpson's rule is exact for x^2, giving 1/3. The single panel spans [0, 1], and its
		// point 10 lies at x = 0.5, where the parabola gives 0.25.
		assertEquals("Integral \u2248 0.333333", type(nit, "x^2", "0", "1", "2"));
		MathCoords panel = (MathCoords)nit.mcvPanels.getMathCoords().get(0);
		assertEquals(0.25, panel.getYPoints()[10], 1e-12);
		assertTrue(type(nit, "x^2", "0", "1", "3").contains("must be even"));
		SwingUtilities.invokeAndWait(() -> nit.jcbRule.setSelectedIndex(2));
		// With h = 0.25: 0.25*(0/2 + 0.0625 + 0.25 + 0.5625 + 1/2) = 0.34375, and there is one
		// trapezium per subinterval.
		assertEquals("Integral \u2248 0.34375", type(nit, "x^2", "0", "1", "4"));
		assertEquals(4, nit.mcvPanels.getMathCoords().size());
		SwingUtilities.invokeAndWait(() -> nit.jcbRule.setSelectedIndex(0));
		// The midpoints 0.125, 0.375, 0.625 and 0.875, squared, sum to 1.3125, and times 0.25 this
		// gives 0.328125. Bar 3 has the height 0.875^2.
		assertEquals("Integral \u2248 0.328125", type(nit, "x^2", "0", "1", "4"));
		assertEquals(0.875 * 0.875, nit.mcRectangles.getYPoints()[3], 1e-12);
		// The unknown name q makes drawing fail, so the output starts with Cannot draw. A
		// malformed function makes the RiemannSum constructor throw.
		assertTrue(type(nit, "x^2+q", "0", "1", "4").startsWith("Cannot draw"));
		assertThrows(IllegalArgumentException.class, () -> new RiemannSum("*x", 0, 1, 4));
	}
}
