/*
 * Checks MathPainter's conversion between math and pixel coordinates and its auto scaling to equal
 * scales, then MathPainterPanel's clear, which goes back to the image saved by setBase, against
 * clearCompletely, which wipes that base too.
 */
package uk.ac.belveno.ma.metric.plotting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MathPainterTest
{
	@Test
	void mathToPixelPutsYUpInsideTheRenderingArea()
	{
		MathPainter mp = new MathPainter();
		// A math area from (-1, 0), 4 wide and 2 high, on a 200 by 100 area at (10, 20): both
		// scales are 50 pixels per unit, so x = 3 maps to 10 + 4 * 50 = 210 and y = 0 to the
		// bottom edge 20 + 100 = 120; back again, pixel 45 gives (120 - 45) / 50 = 1.5.
		mp.setRenderingArea(10, 20, 200, 100);
		mp.setMathArea(-1, 0, 4, 2);
		mp.setScales();
		assertEquals(10, mp.mathToUserX(-1));
		assertEquals(210, mp.mathToUserX(3));
		assertEquals(120, mp.mathToUserY(0));
		assertEquals(20, mp.mathToUserY(2));
		assertEquals(1.0, mp.userToMathX(110), 1e-9);
		assertEquals(1.5, mp.userToMathY(45), 1e-9);
	}

	@Test
	void autoScaleWidensTheNarrowRangeAboutItsCentre()
	{
		MathPainter mp = new MathPainter();
		mp.setRenderingArea(0, 0, 400, 200);
		mp.setMathArea(-10, -10, 20, 20);
		// The y scale is 200 / 20 = 10, so the x range widens to 400 / 10 = 40 about its centre 0,
		// giving xMin -20 while y keeps its range.
		mp.autoScale();
		assertEquals(-20, mp.getXMin(), 1e-9);
		assertEquals(40, mp.getXRange(), 1e-9);
		assertEquals(-10, mp.getYMin(), 1e-9);
		assertEquals(10, mp.getXScaleFactor(), 1e-9);
		assertEquals(10, mp.getYScaleFactor(), 1e-9);
	}

	private static int rgb(MathPainterPanel mpp, int x, int y)
	{
		// Alpha is masked off so the colour compares with plain 0xrrggbb values.
		return mpp.getOffScreenImage().getSnapshot().getRGB(x, y) & 0xffffff;
	}

	@Test
	void clearGoesBackToTheBaseAndClearCompletelyWipesIt() throws Exception
	{
		MathPainterPanel mpp = new MathPainterPanel();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(mpp);
			frame.setSize(300, 300);
			frame.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
			MathPainter mp = mpp.init(0, 0, 1, 1, MathPainterPanel.UNEQUAL_SCALES);
			mp.setPaint(Color.red);
			// Red over the left half becomes the base; blue over everything is wiped by clear,
			// leaving red on the left and the background on the right.
			mp.fillRect(0, 0, 0.5, 1);
			mpp.setBase();
			mp.setPaint(Color.blue);
			mp.fillRect(0, 0, 1, 1);
			mpp.clear();
		});
		int w = mpp.getMathPainter().getWidth();
		assertEquals(0xff0000, rgb(mpp, w / 4, 10));
		assertEquals(mpp.getBackground().getRGB() & 0xffffff, rgb(mpp, 3 * w / 4, 10));
		SwingUtilities.invokeAndWait(() -> {
			// After clearCompletely the base is gone, so clear leaves only the background.
			mpp.clearCompletely();
			mpp.clear();
		});
		assertEquals(mpp.getBackground().getRGB() & 0xffffff, rgb(mpp, w / 4, 10));
		frame.dispose();
	}
}
