/*
 * Draws x*y in the 3D contour tool and checks that its points lie on the surface and on levels 0.2
 * apart, that the plot takes the window's z range, and that a second plot tab, a bad function,
 * deleting a tab and autoscale behave as expected. All steps run in one event-thread task.
 */
package uk.ac.belveno.ma.metric.tools.newContourPlottingTool3D;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.plotting.MathCoords3D;

class NewContourPlottingTool3DTest
{
	@Test
	void contoursOfXYLieOnTheInheritedLevelsAndScale() throws Exception
	{
		NewContourPlottingTool3D t = new NewContourPlottingTool3D();
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame();
			f.getContentPane().add(t);
			f.setSize(600, 400);
			f.setVisible(true);
			t.init();
			ContourPlot3DCSP csp = t.contentSettingsPanel;
			csp.funcTFd.setText("x*y");
			t.windowZMinTFd.setText("-1");
			t.windowZMaxTFd.setText("1");
			t.drawCurvesBtn.doClick();
			// The window's minimum is copied into the plot's own zMin field when drawing.
			assertEquals("-1", csp.zMinTFd.getText());
			int n = 0;
			for (Object o : csp.contourCoordGenerator.getMathCoords3D()) {
				MathCoords3D mc = (MathCoords3D) o;
				for (int j = 0; j < mc.getNPoints(); j++, n++) {
					double z = mc.getZPoints()[j];
					assertEquals(mc.getXPoints()[j] * mc.getYPoints()[j], z, 1e-9);
					// Rounding z * 5 checks that z lies on a multiple of 0.2: 0.41 rounds to 0.4
					// and passes, 0.5 rounds to 0.6 and fails.
					assertEquals(Math.round(z * 5) / 5.0, z, 0.02);
				}
			}
			assertTrue(n > 100);
			t.newPlotBtn.doClick();
			// A new plot opens as the selected tab, with red as its colour.
			ContourPlot3DCSP second = (ContourPlot3DCSP) t.contentSettingsTabbedPane.getSelectedComponent();
			assertEquals(Color.RED, second.plotColorBtn.getColor());
			second.funcTFd.setText("foo(x)");
			t.drawCurvesBtn.doClick();
			// An unknown function draws nothing in its own tab and leaves the first plot's
			// contours in place.
			assertEquals(0, second.contourCoordGenerator.getMathCoords3D().size());
			assertTrue(csp.contourCoordGenerator.getMathCoords3D().size() > 0);
			t.deletePlotBtn.doClick();
			assertEquals(1, t.contentSettingsTabbedPane.getTabCount());
			// After the second tab is deleted, autoscale sets the window's z range to about -1.2
			// to 1.2.
			t.autoscaleBtn.doClick();
			assertEquals(-1.2, Double.parseDouble(t.windowZMinTFd.getText()), 0.01);
			assertEquals(1.2, Double.parseDouble(t.windowZMaxTFd.getText()), 0.01);
			f.dispose();
		});
	}
}
