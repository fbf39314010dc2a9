/*
 * Marks 2 by 2 matrix answers cell by cell against a fixed answer table for each question. A wrong
 * answer is then checked against one typical error, whose single analysis is shown if it matches.
 * The questions, answer tables, typical errors and analyses share one question order.
 */
package uk.ac.belveno.ma.metric.exercises;

/**
 * Sums, products and inverses of 2 by 2 matrices, typed cell by cell; each cell may be any
 * expression with the right value, such as 6/10 or 0.6.
 */
public class MatricesExercise extends QuestionSet implements ArrayQuestionInterface {

	/**
	 * Rows of cell expressions. The inverse is written in tenths, such as 6/10, because each cell
	 * is an expression rather than a decimal.
	 */
	private static final String[][][] ANSWERS = {
		{{"1", "3"}, {"4", "4"}},
		{{"2", "1"}, {"4", "3"}},
		{{"6/10", "-7/10"}, {"-2/10", "4/10"}}};

	/** A wrong answer often given to each question, and what it tells of the error made. */
	private static final String[][][] TYPICAL_ERRORS = {
		{{"1", "1"}, {"2", "4"}},
		{{"3", "4"}, {"1", "2"}},
		{{"6", "-7"}, {"-2", "4"}}};
	private static final String[] ANALYSES = {
		"You have worked out <b>A</b> &minus; <b>B</b>. To add two matrices, add the entries in the same places.",
		"You have worked out <b>BA</b>. Matrix products depend on the order: in <b>AB</b> each entry is a row of <b>A</b> times a column of <b>B</b>.",
		"You swapped and changed signs correctly but forgot to divide by the determinant, 4 &times; 6 &minus; 7 &times; 2 = 10."};

	/**
	 * A and B are shared by the first two questions and built once, so both questions show the
	 * same matrices.
	 */
	private static final String A = "<b>A</b> = <table class='maths'><tr><td>1</td><td>2</td></tr><tr><td>3</td><td>4</td></tr></table>"
		+ " and <b>B</b> = <table class='maths'><tr><td>0</td><td>1</td></tr><tr><td>1</td><td>0</td></tr></table>";

	public MatricesExercise() {
		super(new String[] {
			"Given " + A + " work out <b>A</b> + <b>B</b>.",
			"Given " + A + " work out the product <b>AB</b>.",
			"Find the inverse of <table class='maths'><tr><td>4</td><td>7</td></tr><tr><td>2</td><td>6</td></tr></table>"},
		new String[] {
			"Add the matrices entry by entry.",
			"The entry in row <i>i</i> and column <i>j</i> of <b>AB</b> is row <i>i</i> of <b>A</b> times column <i>j</i> of <b>B</b>: multiply the pairs of entries and add.",
			"The inverse of the matrix with rows (<i>a</i>, <i>b</i>) and (<i>c</i>, <i>d</i>) is the matrix with rows (<i>d</i>, &minus;<i>b</i>) and (&minus;<i>c</i>, <i>a</i>), divided by the determinant <i>ad</i> &minus; <i>bc</i>."},
		new String[] {
			"Row 1: 1 + 0 = 1, 2 + 1 = 3. Row 2: 3 + 1 = 4, 4 + 0 = 4.",
			"Row 1: 1&times;0 + 2&times;1 = 2, 1&times;1 + 2&times;0 = 1. Row 2: 3&times;0 + 4&times;1 = 4, 3&times;1 + 4&times;0 = 3.",
			"The determinant is 4&times;6 &minus; 7&times;2 = 10. Swapping 4 and 6 and changing the signs of 7 and 2 gives rows (6, &minus;7) and (&minus;2, 4); dividing by 10 gives rows (0.6, &minus;0.7) and (&minus;0.2, 0.4)."});
	}

	public boolean getExpressionMark(String[][] answer) {
		// For question 1, AB has rows (1×0 + 2×1, 1×1 + 2×0) = (2, 1) and (3×0 + 4×1, 3×1 + 4×0) =
		// (4, 3), the table that ANSWERS[1] holds.
		return sameValues(answer, ANSWERS[current], new String[0], new double[0][]);
	}

	public boolean getAnalysed(String[][] answer) {
		// For question 1, the answer with rows (3, 4) and (1, 2), which is BA, matches
		// TYPICAL_ERRORS[1].
		return sameValues(answer, TYPICAL_ERRORS[current], new String[0], new double[0][]);
	}

	public String getAnalysis(String[][] answer) {
		// One text per question, returned whatever the answer is. It fits only answers that
		// getAnalysed matched.
		return ANALYSES[current];
	}

	public String[][] getCorrectAnswerArray() {
		// Cells come back as written, such as 6/10 rather than 0.6.
		return ANSWERS[current];
	}

	public String getFeedbackPrompt() {
		return FEEDBACK_PROMPT;
	}
}
