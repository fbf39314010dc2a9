/*
 * Builds the girder and rod frames on the event thread, changes one input the way a user would,
 * and checks the mass per length, area and stiffness shown afterwards; each frame is disposed at
 * the end of its test.
 */
package uk.ac.belveno.ma.metric.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EngineeringFramesTest
{
	@Test
	void girderMaterialChangeRecomputesMassAndStiffness() throws Exception
	{
		// A one-element array holds the frame because the lambda run by invokeAndWait can only
		// capture an effectively final variable.
		GirderFrame[] f = new GirderFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			f[0] = new GirderFrame();
			f[0].init();
			f[0].msp.materialCombo.setSelectedIndex(1);
		});
		assertEquals("297.0", f[0].dsp.massPerLengthTFd.getText());
		assertEquals("0.11", f[0].rp.areaLbl2.getText());
		assertEquals("0.3914", f[0].rp.stiffnessLbl2.getText());
		f[0].dispose();
	}

	@Test
	void rodSideAndEnterRecomputesTheSection() throws Exception
	{
		RodFrame[] f = new RodFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			f[0] = new RodFrame();
			f[0].init();
			f[0].dsp.sideTFd.setText("0.2");
			// keyReleased is called directly with an Enter event; the expected area 0.04 is the
			// square of the typed side 0.2.
			f[0].dsp.keyReleased(new KeyEvent(f[0].dsp.sideTFd, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals("320.0", f[0].dsp.massPerLengthTFd.getText());
		assertEquals("0.04", f[0].rp.areaLbl2.getText());
		assertEquals("0.02667", f[0].rp.stiffnessLbl2.getText());
		f[0].dispose();
	}
}
