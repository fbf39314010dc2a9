/*
 * Opens each graphical exercise panel in a real frame, either alone or through the main window's
 * tree, then acts as a user: typing, choosing a radio button or clicking a point of the plot, and
 * checking the mark and the colours drawn. Steps that touch Swing run on the event thread through
 * edt, and plot content is judged by scanning the pixels of the panel's off-screen image for exact
 * colours. Helpers from ExercisePanelsTest find components, read the mark text and type into
 * fields.
 */
package uk.ac.belveno.ma.metric.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.ac.belveno.ma.metric.gui.ExercisePanelsTest.find;
import static uk.ac.belveno.ma.metric.gui.ExercisePanelsTest.text;
import static uk.ac.belveno.ma.metric.gui.ExercisePanelsTest.type;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.exercises.CurveRecognitionExercise;
import uk.ac.belveno.ma.metric.exercises.RootsExercise;
import uk.ac.belveno.ma.metric.exercises.StraightLineExercise;
import uk.ac.belveno.ma.metric.exercises.TranslationExercise;
import uk.ac.belveno.ma.metric.exercises.TurningPointExercise;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * Each graphical panel with its exercise, opened as the navigation opens it: the plot shows, a
 * right answer gets a tick and a wrong one a cross, and the hint, solution or feedback draws.
 */
class GraphicalExercisePanelsTest
{
	/**
	 * The green the worked solutions are checked for, not Color.GREEN, which is (0, 255, 0).
	 */
	static final Color GREEN = new Color(0, 128, 0);

	@AfterEach
	void closeFrames()
	{
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	/** Added, laid out, then init(), in one event; the resize that follows draws the question. */
	static MathPainterPanel open(JPanel p, Runnable init) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame();
			f.add(p);
			f.setSize(1000, 600);
			f.setVisible(true);
			init.run();
		});
		// An empty task queued after the first runs only once the events already queued, such as
		// the resize, have been handled, so the question is drawn before the plot panel is
		// returned.
		SwingUtilities.invokeAndWait(() -> {});
		return find(p, MathPainterPanel.class).get(0);
	}

	/**
	 * Every pixel as packed ARGB, row by row, read from a snapshot of the off-screen image.
	 */
	static int[] pixels(MathPainterPanel mpp)
	{
		BufferedImage image = mpp.getOffScreenImage().getSnapshot();
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	static boolean shows(MathPainterPanel mpp, Color c)
	{
		// Compares full ARGB, alpha included; getRGB of an opaque Color has alpha 0xff, so only
		// opaque pixels of exactly that colour match.
		return Arrays.stream(pixels(mpp)).anyMatch(rgb -> rgb == c.getRGB());
	}

	static void click(MathPainterPanel mpp, double x, double y) throws Exception
	{
		MathPainter mp = mpp.getMathPainter();
		Component c = mpp.getComponent(0);
		// Maps math coordinates to pixels, y flipped so the top of the y range lands at pixel 0:
		// with xMin -5 and an x scale of 40, x = 2.2 gives ux = (2.2 + 5) * 40 = 288.
		int ux = (int) ((x - mp.getXMin()) * mp.getXScaleFactor()), uy = (int) ((mp.getYMin() + mp.getYRange() - y) * mp.getYScaleFactor());
		// The click goes to the plot panel's first child, with a click count of 1.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, ux, uy, 1, false)));
	}

	/** Runs a step of the user's on the event thread, as the frames shown need. */
	static void edt(Runnable step) throws Exception
	{
		SwingUtilities.invokeAndWait(step);
	}

	static void marks(JPanel p, JButton mark, String tickOrCross) throws Exception
	{
		edt(mark::doClick);
		assertEquals(tickOrCross, text(p, MarkPanel.class));
	}

	/**
	 * The mark panel's exact texts, a heavy check mark or heavy ballot X before the word.
	 */
	static final String TICK = "\u2714 Correct", CROSS = "\u2718 Incorrect";

	@Test
	void eachOpensFromTheTreeInItsPanel() throws Exception
	{
		MetricMain mm = new MetricMain();
		JTree tree = find(mm.metricFrame.getNavigationPanel(), JTree.class).get(0);
		// The topic button is pressed before any row is searched for.
		edt(mm.metricFrame.navViewPanel.jbutTopic::doClick);
		String[][] opened = {{"Straight Line Graphs", "NewGraphicalExercisePanel"}, {"Recognising Graphs", "NewGraphicalMultipleChoiceExercisePanel"},
				{"Where Graphs Cross the x-axis", "DynamicGraphicalExercisePanel"}, {"Moving Graphs", "AnimatedGraphicalExercisePanel"}, {"Turning Points", "AnimatedDynamicGraphicalExercisePanel"}};
		for (String[] o : opened)
		{
			// Rows are matched by the text of their last path component; selecting one opens its
			// exercise.
			edt(() -> {
				for (int i = 0; i < tree.getRowCount(); i++)
					if (tree.getPathForRow(i).getLastPathComponent().toString().equals(o[0]))
						tree.setSelectionRow(i);
			});
			// Lets the events queued by the selection run before the working panel is read.
			edt(() -> {});
			Component panel = find(mm.metricFrame.getWorkingPanel(), JTabbedPane.class).get(0).getComponentAt(0);
			assertEquals(o[1], panel.getClass().getSimpleName());
			// Blue pixels are taken as the question's plot having drawn.
			assertTrue(shows(find((Container) panel, MathPainterPanel.class).get(0), Color.BLUE));
		}
	}

	@Test
	void typedAnswerAboutAPlot() throws Exception
	{
		NewGraphicalExercisePanel p = new NewGraphicalExercisePanel(new StraightLineExercise());
		MathPainterPanel mpp = open(p, p::init);
		assertTrue(shows(mpp, Color.BLUE));
		edt(() -> type(p, "1+x+x"));
		// A right typed answer gets the tick and a different one the cross; the hint then draws in
		// red and the worked solution in the solution green.
		marks(p, p.jbutCheckAnswer, TICK);
		edt(() -> type(p, "x+2"));
		marks(p, p.jbutCheckAnswer, CROSS);
		edt(p.jbutHint::doClick);
		assertTrue(shows(mpp, Color.RED));
		edt(p.jbutWorkedSolution::doClick);
		assertTrue(shows(mpp, GREEN));
	}

	@Test
	void chosenAnswerAboutAPlot() throws Exception
	{
		NewGraphicalMultipleChoiceExercisePanel p = new NewGraphicalMultipleChoiceExercisePanel(new CurveRecognitionExercise());
		MathPainterPanel mpp = open(p, p::init);
		assertTrue(shows(mpp, Color.BLUE));
		// In find order the first radio button is a wrong choice for this question and the second
		// the right one.
		edt(() -> find(p, JRadioButton.class).get(0).setSelected(true));
		marks(p, p.jbutCheckAnswer, CROSS);
		// Feedback after the wrong choice draws in red.
		edt(p.jbutFeedback::doClick);
		assertTrue(shows(mpp, Color.RED));
		edt(() -> find(p, JRadioButton.class).get(1).setSelected(true));
		marks(p, p.jbutCheckAnswer, TICK);
	}

	@Test
	void answerClickedOnThePlot() throws Exception
	{
		DynamicGraphicalExercisePanel p = new DynamicGraphicalExercisePanel(new RootsExercise());
		MathPainterPanel mpp = open(p, p::init);
		// Marking before any click gives the cross; the click at (2.2, 0.3) earns the tick, after
		// which red shows on the plot.
		marks(p, p.jbutCheckAnswer, CROSS);
		click(mpp, 2.2, 0.3);
		marks(p, p.jbutCheckAnswer, TICK);
		assertTrue(shows(mpp, Color.RED));
		edt(p.jbutWorkedSolution::doClick);
		assertTrue(shows(mpp, GREEN));
	}

	@Test
	void movingPlotWithTypedAnswer() throws Exception
	{
		AnimatedGraphicalExercisePanel p = new AnimatedGraphicalExercisePanel(new TranslationExercise());
		MathPainterPanel mpp = open(p, p::init);
		// Two snapshots 300 ms apart differ, which shows the plot keeps moving without any input.
		int[] before = pixels(mpp);
		Thread.sleep(300);
		assertFalse(Arrays.equals(before, pixels(mpp)));
		edt(() -> type(p, "x^2-4x+4"));
		marks(p, p.jbutCheckAnswer, TICK);
		edt(() -> type(p, "(x+2)^2"));
		marks(p, p.jbutCheckAnswer, CROSS);
		edt(p.jbutHint::doClick);
		assertTrue(shows(mpp, Color.RED));
	}

	@Test
	void movingPlotWithClickedAnswer() throws Exception
	{
		AnimatedDynamicGraphicalExercisePanel p = new AnimatedDynamicGraphicalExercisePanel(new TurningPointExercise());
		MathPainterPanel mpp = open(p, p::init);
		marks(p, p.jbutCheckAnswer, CROSS);
		// The feedback button stays hidden when nothing has been clicked and shows only after a
		// wrong point, (0, -2), has been marked; (1, -3) is the point that earns the tick.
		assertFalse(p.jbutFeedback.isVisible());
		click(mpp, 0, -2);
		marks(p, p.jbutCheckAnswer, CROSS);
		assertTrue(p.jbutFeedback.isVisible());
		click(mpp, 1, -3);
		marks(p, p.jbutCheckAnswer, TICK);
		edt(p.jbutWorkedSolution::doClick);
		assertTrue(shows(mpp, GREEN));
	}
}
