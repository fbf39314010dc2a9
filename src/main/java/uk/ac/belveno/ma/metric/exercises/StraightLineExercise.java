/*
 * Shows a straight line and asks for its equation, typed as an expression in x. drawQuestion plots
 * answers[current] itself, so the graph being read and the answer it is marked against are the
 * same string. drawHint adds a red rise-and-run triangle built from POINTS, drawAnswer labels the
 * green line from LABELS, and drawAnalysis lays the typical error over the answer. POINTS, LABELS
 * and the six constructor lists must all stay in question order.
 */
package uk.ac.belveno.ma.metric.exercises;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * Read the equation of a straight line from its graph, typing its right-hand side.
 */
public class StraightLineExercise extends FreeformGraphicalQuestionSet implements GraphicalExerciseInterface {

	/** Two points of each line, (x1, y1) and (x2, y2), read in the hint; the first on the y-axis. */
	private static final double[][] POINTS = {{0, 1, 1, 3}, {0, 3, 3, 0}, {0, -2, 4, 0}};
	/**
	 * Used only as text by drawAnswer and never parsed, so these can be written for reading rather
	 * than for Parser.
	 */
	private static final String[] LABELS = {"y = 2x + 1", "y = 3 - x", "y = x/2 - 2"};

	public StraightLineExercise() {
		// In the fifth list, x+2 swaps m = 2 and c = 1, and x+3 drops the minus sign of the
		// gradient. 2*x-2 takes run over rise, 4/2 = 2 instead of 2/4. Each matches the feedback
		// at its index.
		super(new String[] {
			"The line drawn is <i>y</i> = <i>mx</i> + <i>c</i>. Type its right-hand side, for example 4*x-1.",
			"The line drawn is <i>y</i> = <i>mx</i> + <i>c</i>. Type its right-hand side.",
			"The line drawn is <i>y</i> = <i>mx</i> + <i>c</i>. Type its right-hand side."},
		new String[] {
			"<i>c</i> is where the line cuts the <i>y</i>-axis. The gradient <i>m</i> is the rise over the run between two points of the line: see the red triangle.",
			"A line that falls from left to right has a negative gradient.",
			"The run may be longer than the rise: the gradient is then a fraction."},
		new String[] {
			"The line cuts the <i>y</i>-axis at 1, so <i>c</i> = 1. From (0, 1) to (1, 3) it rises 2 in a run of 1, so <i>m</i> = 2: <i>y</i> = 2<i>x</i> + 1.",
			"The line cuts the <i>y</i>-axis at 3, so <i>c</i> = 3. From (0, 3) to (3, 0) it falls 3 in a run of 3, so <i>m</i> = &minus;1: <i>y</i> = 3 &minus; <i>x</i>.",
			"The line cuts the <i>y</i>-axis at &minus;2, so <i>c</i> = &minus;2. From (0, &minus;2) to (4, 0) it rises 2 in a run of 4, so <i>m</i> = 1/2: <i>y</i> = <i>x</i>/2 &minus; 2."},
		new String[] {"2*x+1", "3-x", "x/2-2"},
		new String[] {"x+2", "x+3", "2*x-2"},
		new String[] {
			"You swapped the gradient and the intercept: <i>m</i> is the number that multiplies <i>x</i>, and <i>c</i> is where the line cuts the <i>y</i>-axis.",
			"The line falls from left to right, so its gradient is negative.",
			"You divided the run by the rise. The gradient is the rise divided by the run."});
	}

	public void drawQuestion(MathPainterPanel mpp) {
		// Because the line is drawn from the answer expression, editing an answer changes the
		// picture to match.
		plot(answers[current], 0, Color.BLUE);
	}

	public void drawHint(MathPainterPanel mpp) {
		drawQuestion(mpp);
		// p holds x1, y1, x2 and y2. The first segment runs level from (x1, y1) to (x2, y1), which
		// is the run. The second goes up or down from (x2, y1) to (x2, y2), which is the rise. For
		// the first question that is (0,1) to (1,1), then (1,1) to (1,3): run 1, rise 2.
		double[] p = POINTS[current];
		mp.setPaint(Color.RED);
		mp.drawLine(p[0], p[1], p[2], p[1]);
		mp.drawLine(p[2], p[1], p[2], p[3]);
		// The int casts drop the ".0", so a label reads (0, 1). They show only the integer part,
		// so POINTS is written in whole numbers.
		point(p[0], p[1], "(" + (int) p[0] + ", " + (int) p[1] + ")", Color.RED);
		point(p[2], p[3], "(" + (int) p[2] + ", " + (int) p[3] + ")", Color.RED);
	}

	public void drawAnswer(MathPainterPanel mpp) {
		plot(answers[current], 0, new Color(0, 128, 0));
		// The label is written at a fixed place, (-5.5, 5) in plot coordinates, whatever the line
		// is.
		mp.drawString(LABELS[current], -5.5, 5);
	}

	/** The right line in green and the line of the typical error in red. */
	public void drawAnalysis(MathPainterPanel mpp) {
		drawAnswer(mpp);
		// The red error line is plotted after the green answer, so it lies on top where the two
		// cross.
		plot(typicalErrors[current], 0, Color.RED);
	}
}
