/*
 * Shows the complex iterative maps tool and checks its picture and its escape counts: black pixels
 * where an orbit stays, a negative count from iterationsToEscape for points that stay and a
 * positive one for points that escape. It also zooms in through the settings panel and types new
 * maps, where an unknown name gives a message starting "Cannot draw".
 */
package uk.ac.belveno.ma.metric.tools.complexIterativeMapsPlottingTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.show;
import static uk.ac.belveno.ma.metric.tools.plottingTool.PlottingToolTest.type;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.gui.PlotSettingsPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

class ComplexIterativeMapsTest
{
	/** True if the picture is black (the orbit stays) at the given fraction of its width, at 0.4 of its height, off the axes. */
	private static boolean stays(ComplexIterativeMaps cim, double across) throws Exception
	{
		// Read on the event thread, after the redraws that a resize queues there.
		BufferedImage[] image = new BufferedImage[1];
		// The MathPainterPanel is the tool's first child.
		SwingUtilities.invokeAndWait(() -> image[0] = ((MathPainterPanel)cim.getComponent(0)).getOffScreenImage().getSnapshot());
		return image[0].getRGB((int)(across * image[0].getWidth()), (int)(0.4 * image[0].getHeight())) == 0xFF000000;
	}

	@Test
	void pointsThatStayAreBlackAndZoomRedraws() throws Exception
	{
		ComplexIterativeMaps cim = show(new ComplexIterativeMaps());
		// On the first picture, 0.55 and 0.7 of the width are black and 0.75 is not.
		assertTrue(stays(cim, 0.55) && stays(cim, 0.7) && !stays(cim, 0.75));
		assertTrue(cim.iterationsToEscape(0.99, 0) < 0 && cim.iterationsToEscape(0, -1) < 0 && cim.iterationsToEscape(0.72, 0.72) > 0);
		// Every button in a PlotSettingsPanel whose text starts with "Zoom In" is clicked, on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> {
			for (Component p : cim.getComponents())
				if (p instanceof PlotSettingsPanel)
					for (Component c : ((PlotSettingsPanel)p).getComponents())
						if (c instanceof AbstractButton && ((AbstractButton)c).getText().startsWith("Zoom In"))
							((AbstractButton)c).doClick();
		});
		// After zooming, 0.75 of the width also falls on black.
		assertTrue(stays(cim, 0.75));
		// An empty message means the map was accepted; with "z^2+c" and -1 in the next field, 0,
		// -1 and 1 stay and 2 escapes after one iteration.
		assertEquals("", type(cim, "z^2+c", "-1"));
		assertTrue(cim.iterationsToEscape(0, 0) < 0 && cim.iterationsToEscape(-1, 0) < 0 && cim.iterationsToEscape(1, 0) < 0);
		assertEquals(1, cim.iterationsToEscape(2, 0));
		// The unknown name w, or q in the second field, is refused.
		assertTrue(type(cim, "z^2+w").startsWith("Cannot draw"));
		assertTrue(type(cim, "z^2+c", "1+q").startsWith("Cannot draw"));
	}
}
