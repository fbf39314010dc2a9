/*
 * Draws z = x*y in the 3D plotting tool and checks that every point made lies on the surface, that
 * Enter in the function field redraws, that a second plot gets its own tab and colour and fails
 * alone on a bad function, that autoscale sets the z range and that dragging the plot turns the
 * eye direction. All steps run in one event-thread task, with events dispatched straight to the
 * components.
 */
package uk.ac.belveno.ma.metric.tools.newPlottingTool3D;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.plotting.MathCoords3D;
import uk.ac.belveno.ma.metric.plotting.MathCoordsVector3D;

class NewPlottingTool3DTest
{
	/** The number of points made, each checked to lie on z = x*y. An odd mesh puts a line near 0. */
	static int pointsOnXY(MathCoordsVector3D g)
	{
		int n = 0;
		// The assertion inside fails the test on the first point off the surface, so a count comes
		// back only when all points fit.
		for (Object o : g.getMathCoords3D()) {
			MathCoords3D mc = (MathCoords3D) o;
			for (int j = 0; j < mc.getNPoints(); j++, n++) {
				assertEquals(mc.getXPoints()[j] * mc.getYPoints()[j], mc.getZPoints()[j], 1e-9);
			}
		}
		return n;
	}

	@Test
	void surfaceRedrawsOnEnterAddsTabsTurnsAndScales() throws Exception
	{
		NewPlottingTool3D t = new NewPlottingTool3D();
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame();
			f.getContentPane().add(t);
			f.setSize(600, 400);
			f.setVisible(true);
			t.init();
			Plot3DCSP csp = t.contentSettingsPanel;
			csp.funcTFd.setText("x*y");
			csp.xNMeshTFd.setText("11");
			// A released Enter in the function field redraws without the draw button, using the
			// mesh count typed above.
			csp.funcTFd.dispatchEvent(new KeyEvent(csp.funcTFd, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			assertEquals(420, pointsOnXY(csp.surfaceCoordGenerator));
			t.newPlotBtn.doClick();
			Plot3DCSP second = (Plot3DCSP) t.contentSettingsTabbedPane.getSelectedComponent();
			assertEquals(Color.RED, second.plotColorBtn.getColor());
			second.funcTFd.setText("foo(x)");
			t.drawCurvesBtn.doClick();
			assertEquals(0, second.surfaceCoordGenerator.getMathCoords3D().size());
			// The bad second plot leaves the first plot's points unchanged.
			assertEquals(420, pointsOnXY(csp.surfaceCoordGenerator));
			t.deletePlotBtn.doClick();
			assertEquals(1, t.contentSettingsTabbedPane.getTabCount());
			t.autoscaleBtn.doClick();
			// Autoscale sets the window's z range to about -1.728 to 1.728, within 0.002.
			assertEquals(-1.728, Double.parseDouble(t.windowZMinTFd.getText()), 0.002);
			assertEquals(1.728, Double.parseDouble(t.windowZMaxTFd.getText()), 0.002);
			// A press at (100, 100) and a drag to (200, 100) move 100 pixels right; the longitude,
			// read as atan2 of the eye direction's y and x fields, is expected to end 0.5 below
			// atan2(-3, 2).
			t.graphicsPanel.dispatchEvent(new MouseEvent(t.graphicsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false));
			t.graphicsPanel.dispatchEvent(new MouseEvent(t.graphicsPanel, MouseEvent.MOUSE_DRAGGED, 0, 0, 200, 100, 1, false));
			double longi = Math.atan2(Double.parseDouble(t.yEyeDirectionTFd.getText()), Double.parseDouble(t.xEyeDirectionTFd.getText()));
			assertEquals(Math.atan2(-3, 2) - 0.5, longi, 1e-3);
			f.dispose();
		});
	}
}
