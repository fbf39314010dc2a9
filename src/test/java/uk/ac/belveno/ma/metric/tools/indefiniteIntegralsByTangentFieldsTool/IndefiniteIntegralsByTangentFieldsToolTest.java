/*
 * Clicks the middle of the tangent-field tool's plot and checks that the integral curve drawn
 * through it has 200 points, each on y = x * x / 2 to within 0.05.
 */
package uk.ac.belveno.ma.metric.tools.indefiniteIntegralsByTangentFieldsTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.plotting.MathCoords;

class IndefiniteIntegralsByTangentFieldsToolTest
{
	@Test
	void clickDrawsTheIntegralCurveThroughThePoint() throws Exception
	{
		IndefiniteIntegralsByTangentFieldsTool niit = show(new IndefiniteIntegralsByTangentFieldsTool());
		// The window runs from -5 to 5 both ways, so its middle is the origin.
		Component plot = ((Container)niit.getComponent(0)).getComponent(0);
		SwingUtilities.invokeAndWait(() -> plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, plot.getWidth() / 2, plot.getHeight() / 2, 1, false)));
		MathCoords curve = (MathCoords)niit.mcvIntegralCurves.getMathCoords().get(0);
		assertEquals(200, curve.getNPoints());
		// x * x / 2 is 0 at x = 0, so the expected curve passes through the clicked origin.
		for (int i = 0; i < curve.getNPoints(); i++)
			assertEquals(curve.getXPoints()[i] * curve.getXPoints()[i] / 2, curve.getYPoints()[i], 0.05);
	}
}
