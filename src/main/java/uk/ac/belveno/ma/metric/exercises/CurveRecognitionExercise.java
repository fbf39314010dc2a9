/*
 * Multiple-choice curve recognition over three questions. Every table is indexed first by the
 * current question and then by option, and CORRECT picks the option whose entry in FUNCTIONS is
 * the curve drawn. getMark records the option it marks in chosen, and drawAnalysis later plots
 * that option beside the right curve, so marking must come before the analysis is drawn. The
 * drawing methods paint with mp, the painter kept by the last drawBase, not with the panel passed
 * in, so drawBase must run first.
 */
package uk.ac.belveno.ma.metric.exercises;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * Multiple-choice questions: which function has the graph drawn?
 */
public class CurveRecognitionExercise extends GraphicalQuestionSet implements MCQuestionInterface, GraphicalExerciseInterface {

	/**
	 * Four HTML options per question, in the order of the questions, hints and workings given to
	 * the constructor. FUNCTIONS holds the same options, column for column, as plain expressions.
	 */
	private static final String[][] OPTIONS = {
		{"<i>y</i> = <i>x</i><sup class='maths'>2</sup>", "<i>y</i> = 2<sup class='maths'><i>x</i></sup>", "<i>y</i> = 2<i>x</i>", "<i>y</i> = <i>x</i> + 1"},
		{"<i>y</i> = cos(<i>x</i>)", "<i>y</i> = sin(<i>x</i>)", "<i>y</i> = sin(2<i>x</i>)", "<i>y</i> = 2 sin(<i>x</i>)"},
		{"<i>y</i> = <i>x</i><sup class='maths'>3</sup> &minus; 4<i>x</i>", "<i>y</i> = 4<i>x</i> &minus; <i>x</i><sup class='maths'>3</sup>", "<i>y</i> = <i>x</i><sup class='maths'>2</sup> &minus; 4", "<i>y</i> = <i>x</i><sup class='maths'>3</sup>"}};

	/** The function of each option, as drawn. */
	private static final String[][] FUNCTIONS = {
		{"x^2", "2^x", "2x", "x+1"},
		{"cos(x)", "sin(x)", "sin(2x)", "2sin(x)"},
		{"x^3-4x", "4x-x^3", "x^2-4", "x^3"}};

	/** The index of the right option of each question. */
	private static final int[] CORRECT = {1, 1, 0};

	/** Points of each graph that the hint marks. */
	private static final double[][][] POINTS = {
		{{0, 1}, {1, 2}, {2, 4}},
		{{0, 0}, {Math.PI / 2, 1}, {Math.PI, 0}},
		{{-2, 0}, {0, 0}, {2, 0}}};
	/**
	 * Labels for the dots in POINTS, in the same order. For question 0 the points (0, 1), (1, 2)
	 * and (2, 4) lie on 2^x, the option that CORRECT[0] = 1 picks.
	 */
	private static final String[][] POINT_LABELS = {
		{"(0, 1)", "(1, 2)", "(2, 4)"}, {"(0, 0)", "(\u03c0/2, 1)", "(\u03c0, 0)"}, {"(-2, 0)", "(0, 0)", "(2, 0)"}};

	/** What a wrong option tells of the error made, or null if nothing. */
	private static final String[][] ANALYSES = {
		{"<i>y</i> = <i>x</i><sup class='maths'>2</sup> is 0 at <i>x</i> = 0 and the same on both sides of the <i>y</i>-axis. The curve drawn is 1 at <i>x</i> = 0 and stays above the <i>x</i>-axis.", null, null, null},
		{"cos(0) = 1, but the curve drawn passes through the origin.", null, null, null},
		{null, "For large <i>x</i> the <i>x</i><sup class='maths'>3</sup> term wins: the curve drawn rises at the right, as <i>x</i><sup class='maths'>3</sup> does, while 4<i>x</i> &minus; <i>x</i><sup class='maths'>3</sup> falls there.", null, null}};

	/** The option chosen at the last marking. */
	private int chosen;

	public CurveRecognitionExercise() {
		super(new String[] {
			"Which function has the graph drawn?",
			"Which function has the graph drawn?",
			"Which function has the graph drawn?"},
		new String[] {
			"Read where the curve cuts the <i>y</i>-axis, and how it grows: the marked points double at each step.",
			"Where does the curve cut the <i>y</i>-axis, and how high does it reach?",
			"Read where the curve cuts the <i>x</i>-axis, and whether it rises or falls at the right."},
		new String[] {
			"The curve passes through (0, 1), (1, 2) and (2, 4): each step of 1 in <i>x</i> doubles <i>y</i>, so <i>y</i> = 2<sup class='maths'><i>x</i></sup>.",
			"The curve passes through the origin, reaches 1 at <i>x</i> = &pi;/2 and is 0 again at &pi;: <i>y</i> = sin(<i>x</i>).",
			"The curve cuts the <i>x</i>-axis at &minus;2, 0 and 2, so <i>y</i> = <i>kx</i>(<i>x</i> + 2)(<i>x</i> &minus; 2) = <i>k</i>(<i>x</i><sup class='maths'>3</sup> &minus; 4<i>x</i>); it rises at the right, so <i>k</i> = 1."});
	}

	public String[] getOptions() {
		return OPTIONS[current];
	}

	public boolean getMark(int i) {
		// Kept for drawAnalysis, which plots FUNCTIONS[current][chosen]. It is set whether the
		// option is right or wrong.
		chosen = i;
		return i == CORRECT[current];
	}

	public boolean getAnalysed(int i) {
		// A negative i gives false instead of indexing the table. For question 1, option 0 (cos)
		// has an analysis, while options 2 and 3 give false.
		return i >= 0 && ANALYSES[current][i] != null;
	}

	public String getAnalysis(int i) {
		return ANALYSES[current][i];
	}

	public String getCorrectAnswer() {
		return OPTIONS[current][CORRECT[current]];
	}

	public void drawQuestion(MathPainterPanel mpp) {
		// None of the functions uses t, so t = 0 draws a still curve. For question 2, CORRECT is 0
		// and the curve drawn is x^3-4x.
		plot(FUNCTIONS[current][CORRECT[current]], 0, Color.BLUE);
	}

	public void drawHint(MathPainterPanel mpp) {
		// The hint repeats the question curve and adds the red dots on top of it.
		drawQuestion(mpp);
		for (int i = 0; i < POINTS[current].length; i++)
			point(POINTS[current][i][0], POINTS[current][i][1], POINT_LABELS[current][i], Color.RED);
	}

	public void drawAnswer(MathPainterPanel mpp) {
		// Green, unlike the blue question curve. The formula is written at (-5.5, 5), near the top
		// left of the window.
		plot(FUNCTIONS[current][CORRECT[current]], 0, new Color(0, 128, 0));
		mp.drawString("y = " + FUNCTIONS[current][CORRECT[current]], -5.5, 5);
	}

	/** The right graph in green and the graph of the option chosen in red. */
	public void drawAnalysis(MathPainterPanel mpp) {
		drawAnswer(mpp);
		// If chosen is the right option, the red curve covers the green one.
		plot(FUNCTIONS[current][chosen], 0, Color.RED);
		// Written one unit below the answer's label at y = 5, so the two formulas do not overlap.
		mp.drawString("y = " + FUNCTIONS[current][chosen], -5.5, 4);
	}
}
