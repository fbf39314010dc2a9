package uk.ac.belveno.ma.metric.exercises;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;

/**
 * A tangent slides along a curve; click on the curve where the tangent is horizontal. The click is
 * read to the nearest whole x.
 */
public class TurningPointExercise extends FreeformGraphicalQuestionSet implements AnimatedDynamicGraphicalExerciseInterface {

	/**
	 * Parallel to the questions. The answers are the x of each turning point; every typical error
	 * is 0, a click on the y-axis.
	 */
	private static final String[] FUNCTIONS = {"(x-1)^2-3", "4-(x+2)^2", "x^2/2-3x+2"};

	public TurningPointExercise() {
		super(new String[] {
			"Watch the tangent slide along <i>y</i> = (<i>x</i> &minus; 1)<sup class='maths'>2</sup> &minus; 3, and click on the curve where the tangent is horizontal.",
			"Watch the tangent slide along <i>y</i> = 4 &minus; (<i>x</i> + 2)<sup class='maths'>2</sup>, and click on the curve where the tangent is horizontal.",
			"Watch the tangent slide along <i>y</i> = <i>x</i><sup class='maths'>2</sup>/2 &minus; 3<i>x</i> + 2, and click on the curve where the tangent is horizontal."},
		new String[] {
			"Compare the tangent with the level orange line as it moves; its gradient is written beside it. Where is it zero?",
			"The tangent is horizontal at the top of the curve.",
			"The gradient is <i>x</i> &minus; 3. Where is it zero?"},
		new String[] {
			"The gradient is 2(<i>x</i> &minus; 1), zero at <i>x</i> = 1: the turning point is (1, &minus;3).",
			"The gradient is &minus;2(<i>x</i> + 2), zero at <i>x</i> = &minus;2: the turning point is (&minus;2, 4).",
			"The gradient is <i>x</i> &minus; 3, zero at <i>x</i> = 3: the turning point is (3, &minus;2.5)."},
		new String[] {"1", "-2", "3"},
		new String[] {"0", "0", "0"},
		new String[] {
			"You clicked on the <i>y</i>-axis, where <i>x</i> = 0. The tangent there still slopes: its gradient is &minus;2.",
			"You clicked on the <i>y</i>-axis, where <i>x</i> = 0. The tangent there still slopes: its gradient is &minus;4.",
			"You clicked on the <i>y</i>-axis, where <i>x</i> = 0. The tangent there still slopes: its gradient is &minus;3."});
	}

	/** The tangent to the curve at x, with its gradient written beside it. */
	private void tangent(double x, Color colour) {
		String f = FUNCTIONS[current];
		// Central difference with h = 1e-4: m = (f(x+h) - f(x-h)) / 2h. For (x-1)^2-3 at x = 0
		// this gives -2, exact for a quadratic up to rounding.
		double y = value(f, x), m = (value(f, x + 1e-4) - value(f, x - 1e-4)) / 2e-4;
		mp.setPaint(colour);
		// Spans 1.5 either side in x, so a steeper tangent draws longer.
		mp.drawLine(x - 1.5, y - 1.5 * m, x + 1.5, y + 1.5 * m);
		point(x, y, String.format("gradient %.1f", m), colour);
	}

	private void curve() {
		plot(FUNCTIONS[current], 0, Color.BLUE);
		if (clickedX != null)
			point(clickedX, value(FUNCTIONS[current], clickedX), "x = " + clickedX, Color.RED);
	}

	/** The tangent sliding from x = -5 to x = 5. */
	public void drawQuestion(MathPainterPanel mpp, CopyPanel cp) {
		animate(mpp, cp, t -> {
			curve();
			// Maps t in [0, 1] onto x in [-5, 5]; e.g. t = 0.6 gives x = 1.
			tangent(10 * t - 5, Color.MAGENTA);
		});
	}

	/** The sliding tangent beside a level line through its point. */
	public void drawHint(MathPainterPanel mpp, CopyPanel cp) {
		animate(mpp, cp, t -> {
			curve();
			double x = 10 * t - 5, y = value(FUNCTIONS[current], x);
			mp.setPaint(Color.ORANGE);
			mp.drawLine(x - 1.5, y, x + 1.5, y);
			tangent(x, Color.MAGENTA);
		});
	}

	/** The tangent sliding to the turning point and stopping there for a moment. */
	public void drawAnswer(MathPainterPanel mpp, CopyPanel cp) {
		double x = Double.parseDouble(answers[current]);
		animate(mpp, cp, t -> {
			plot(FUNCTIONS[current], 0, Color.BLUE);
			// Starts 2 left of the turning point and reaches it at t = 2/3, then stays there. For
			// answer 3: x = 1 at t = 0, 2 at t = 1/3, and 3 from t = 2/3 on.
			tangent(x - 2 + 2 * Math.min(1, 1.5 * t), new Color(0, 128, 0));
		});
	}

	/** The tangent where you clicked, in red, and at the turning point, in green. */
	public void drawAnalysis(MathPainterPanel mpp, CopyPanel cp) {
		stopAnimation();
		plot(FUNCTIONS[current], 0, Color.BLUE);
		// Every answer must read as a number.
		tangent(Double.parseDouble(answers[current]), new Color(0, 128, 0));
		if (clickedX != null)
			tangent(clickedX, Color.RED);
	}

	/** The animation running draws the question again without the click. */
	public void clearAnswer(MathPainterPanel mpp) {
		clickedX = null;
	}

	/** A click answers; the animation running shows the point clicked. */
	public void mathPainterPanelAction(MathPainterPanel mpp, MathPainterPanelEvent mppe) {
		click(mppe);
	}
}
