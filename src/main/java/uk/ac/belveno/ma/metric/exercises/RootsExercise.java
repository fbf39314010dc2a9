/*
 * Asks where three graphs cross the x-axis, with the answer taken from a click on the plot. Each
 * draw method looks up the current question's function in FUNCTIONS and plots it, then adds the
 * clicked point, the x-axis or the root as that view needs. mathPainterPanelAction and clearAnswer
 * set or drop clickedX and then redraw the question, so the red marker follows the latest click.
 * drawAnalysis reuses drawAnswer and then drawQuestion, so the right root and the click appear
 * together.
 */
package uk.ac.belveno.ma.metric.exercises;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;

/**
 * Click on the plot where a graph crosses the x-axis; the click is read to the nearest whole x.
 */
public class RootsExercise extends FreeformGraphicalQuestionSet implements DynamicGraphicalExerciseInterface {

	/**
	 * Indexed by current, like the constructor's lists, so its order must match theirs. The third
	 * function, 4 - x^2/4, is zero at both 4 and -4, which is why its question asks for the
	 * positive axis.
	 */
	private static final String[] FUNCTIONS = {"2x-4", "x+3", "4-x^2/4"};

	public RootsExercise() {
		// All six lists run in question order. The fifth list, -4, 3, -4, holds the constant term,
		// the root with its sign flipped and the negative root; each is explained by the feedback
		// text at the same index.
		super(new String[] {
			"Click on the point where the line <i>y</i> = 2<i>x</i> &minus; 4 crosses the <i>x</i>-axis.",
			"Click on the point where the line <i>y</i> = <i>x</i> + 3 crosses the <i>x</i>-axis.",
			"Click on the point where the curve <i>y</i> = 4 &minus; <i>x</i><sup class='maths'>2</sup>/4 crosses the <b>positive</b> <i>x</i>-axis."},
		new String[] {
			"On the <i>x</i>-axis <i>y</i> = 0: find the <i>x</i> that makes 2<i>x</i> &minus; 4 zero.",
			"On the <i>x</i>-axis <i>y</i> = 0: find the <i>x</i> that makes <i>x</i> + 3 zero.",
			"On the <i>x</i>-axis <i>y</i> = 0, so <i>x</i><sup class='maths'>2</sup> = 16. Which of its two roots is positive?"},
		new String[] {
			"2<i>x</i> &minus; 4 = 0 gives 2<i>x</i> = 4, so <i>x</i> = 2: the line crosses at (2, 0).",
			"<i>x</i> + 3 = 0 gives <i>x</i> = &minus;3: the line crosses at (&minus;3, 0).",
			"4 &minus; <i>x</i><sup class='maths'>2</sup>/4 = 0 gives <i>x</i><sup class='maths'>2</sup> = 16, so <i>x</i> = 4 or <i>x</i> = &minus;4; the positive root is at (4, 0)."},
		new String[] {"2", "-3", "4"},
		new String[] {"-4", "3", "-4"},
		new String[] {
			"You clicked at <i>x</i> = &minus;4, the constant term of 2<i>x</i> &minus; 4. The line crosses the <i>x</i>-axis where <i>y</i> = 0.",
			"You clicked at <i>x</i> = 3: the sign is wrong. <i>x</i> + 3 is zero at <i>x</i> = &minus;3.",
			"That is where the curve crosses the negative <i>x</i>-axis."});
	}

	public void drawQuestion(MathPainterPanel mpp) {
		// clickedX stays null until a click, so the red marker appears only once there is an
		// answer to show.
		plot(FUNCTIONS[current], 0, Color.BLUE);
		if (clickedX != null)
			point(clickedX, 0, "x = " + clickedX, Color.RED);
	}

	/** The x-axis, where y = 0, drawn over the graph. */
	public void drawHint(MathPainterPanel mpp) {
		// The constant function 0 plots the x-axis itself. It is plotted first and the blue graph
		// second.
		plot("0", 0, Color.ORANGE);
		plot(FUNCTIONS[current], 0, Color.BLUE);
	}

	public void drawAnswer(MathPainterPanel mpp) {
		plot(FUNCTIONS[current], 0, Color.BLUE);
		// answers[current] goes through Double.parseDouble, so every answer in this exercise must
		// be a plain numeral. For the first question this marks (2, 0) in dark green.
		point(Double.parseDouble(answers[current]), 0, "(" + answers[current] + ", 0)", new Color(0, 128, 0));
	}

	public void drawAnalysis(MathPainterPanel mpp) {
		// The order matters: drawAnswer paints first and drawQuestion second, so the red click
		// lies over the green root when both fall at the same x. The function is plotted twice as
		// a result.
		drawAnswer(mpp);
		drawQuestion(mpp);
	}

	public void clearAnswer(MathPainterPanel mpp) {
		// The click is dropped before the redraw, so only the bare graph is shown.
		clickedX = null;
		drawQuestion(mpp);
	}

	/** A click answers and shows the point clicked on the x-axis. */
	public void mathPainterPanelAction(MathPainterPanel mpp, MathPainterPanelEvent mppe) {
		// The panel is repainted only when click returns true. It is cleared, redrawn and updated
		// in that order, so the old marker is wiped before the new one shows.
		if (click(mppe)) {
			mpp.clear();
			drawQuestion(mpp);
			mpp.update();
		}
	}
}
