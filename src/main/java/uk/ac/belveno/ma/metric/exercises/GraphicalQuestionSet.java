package uk.ac.belveno.ma.metric.exercises;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.function.DoubleConsumer;

import javax.swing.Timer;

import uk.ac.belveno.ma.metric.parsing.Parser;
import uk.ac.belveno.ma.metric.plotting.AxesPlotter;
import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter;
import uk.ac.belveno.ma.metric.plotting.GridPlotter;
import uk.ac.belveno.ma.metric.plotting.MathCoords;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * The question loop of the graphical exercises, which are their own questions (getExercise returns
 * this), with the drawing they share: squared paper with axes as the base, curves y = f(x, t) and
 * marked points over it, and animations that redraw a frame over the base again and again.
 */
public abstract class GraphicalQuestionSet extends QuestionSet {

	/** x and y run from -WINDOW to WINDOW; equal scales widen one of the two. */
	private static final double WINDOW = 6;

	/** An animation runs through this many steps of STEP_MS milliseconds, then starts again. */
	private static final int STEPS = 60, STEP_MS = 50;

	/** The painter of the last base drawn; the drawings over it use it. */
	protected MathPainter mp;

	/**
	 * Null until the first animation. Only the last timer started is kept and stopped.
	 */
	private Timer timer;
	private int step;

	protected GraphicalQuestionSet(String[] questions, String[] hints, String[] workings) {
		super(questions, hints, workings);
	}

	public QuestionInterface getExercise() {
		return this;
	}

	public void drawBase(MathPainterPanel mpp) {
		// An animation still running would otherwise keep redrawing over the new base.
		stopAnimation();
		// A start of -WINDOW and a width of 2 * WINDOW give -6 to 6 on each axis before the scales
		// are made equal.
		mp = mpp.init(-WINDOW, -WINDOW, 2 * WINDOW, 2 * WINDOW, MathPainterPanel.EQUAL_SCALES);
		mp.setPaint(Color.WHITE);
		// Fills the whole range, including any widening made for equal scales.
		mp.fillRect(mp.getXMin(), mp.getYMin(), mp.getXRange(), mp.getYRange());
		mp.setPaint(Color.LIGHT_GRAY);
		// Grid lines fall every unit, while ticks fall every 2 units.
		new GridPlotter(mp).drawGrid(1, 1);
		mp.setPaint(Color.BLACK);
		AxesPlotter ap = new AxesPlotter(mp);
		ap.drawAxes(0, 0);
		ap.drawTicks(0, 0, 2, 2, AxesPlotter.ROUNDED, AxesPlotter.ROUNDED);
		ap.drawLabels(0, 0, "x", "y");
		// Comes last, so that the base holds the whole background.
		mpp.setBase();
	}

	/** Draws y = f across the window, f being an expression in x and t, at the time t given. */
	protected void plot(String f, double t, Color colour) {
		try {
			Parser parser = new Parser(f, new String[] {"x", "t"});
			// 201 samples give 200 steps of XRange / 200, which is 0.06 on a range 12 wide.
			double[] x = new double[201], y = new double[201];
			for (int i = 0; i < x.length; i++) {
				x[i] = mp.getXMin() + i * mp.getXRange() / (x.length - 1);
				// The values are given in the order of the names, x then t.
				y[i] = parser.getValue(new double[] {x[i], t});
			}
			MathCoords mc = new MathCoords(mp);
			mc.setPoints(x, y);
			mp.setPaint(colour);
			mp.graphics.setStroke(new BasicStroke(2));
			new CurvePlotter(mp, mc).plot();
			// The curve is drawn with a stroke of 2, then reset to 1 so that later drawing is thin
			// again.
			mp.graphics.setStroke(new BasicStroke(1));
		} catch (Exception e) {
			// An expression that fails to parse or evaluate is reported on the console, and the
			// curve is left out.
			e.printStackTrace();
		}
	}

	/** The value of f, an expression in x, at x. */
	protected static double value(String f, double x) {
		try {
			return new Parser(f, new String[] {"x"}).getValue(new double[] {x});
		} catch (Exception e) {
			// NaN for a bad expression; every comparison with it is false.
			return Double.NaN;
		}
	}

	/** Marks the point (x, y) with a dot and writes the label beside it. */
	protected void point(double x, double y, String label, Color colour) {
		mp.setPaint(colour);
		// A square 0.24 wide in maths units, centred on (x, y).
		mp.fillRect(x - 0.12, y - 0.12, 0.24, 0.24);
		mp.drawString(label, x, y, -8, 8);
	}

	/**
	 * Draws frame(0) now, then every STEP_MS milliseconds frame(t) over the base of mpp for t from
	 * 0 to 1 in STEPS steps and again from 0, updating mpp and its copy cp. It runs until the next
	 * base or animation, or until neither panel is shown.
	 */
	protected void animate(final MathPainterPanel mpp, final CopyPanel cp, final DoubleConsumer frame) {
		stopAnimation();
		// Each animation starts again from t = 0.
		step = 0;
		frame.accept(0);
		timer = new Timer(STEP_MS, ae -> {
			// Stops once both windows are hidden or closed, so the timer does not run on for
			// nothing.
			if (!mpp.isShowing() && !cp.isShowing()) {
				stopAnimation();
				return;
			}
			// step takes STEPS + 1 values, 0 to 60, so t reaches exactly 1 before it wraps to 0.
			// One cycle is 61 ticks of 50 ms, about 3 seconds.
			step = (step + 1) % (STEPS + 1);
			// The panel is cleared before each frame is drawn over the base.
			mpp.clear();
			frame.accept(step / (double) STEPS);
			mpp.update();
			cp.update();
		});
		// A Swing Timer fires on the event dispatch thread, so the frames are drawn there.
		timer.start();
	}

	protected void stopAnimation() {
		// The timer stays set after it is stopped. Stopping it again does nothing.
		if (timer != null)
			timer.stop();
	}
}
