/*
 * Freeform differentiation over three questions. Each answer is handed to sameInX with
 * ANSWERS[current]. A wrong answer is then checked against the single TYPICAL_ERRORS entry of that
 * question, and if it matches, the question's one ANALYSES text is shown. All three tables and the
 * constructor's arrays share the same question order.
 */
package uk.ac.belveno.ma.metric.exercises;


/**
 * Differentiate a function of x, typing the derivative as an expression. Any expression equal to
 * the derivative is right, so 2*x and x+x both are.
 */
public class DifferentiationExercise extends QuestionSet implements FreeformQuestionInterface {

	/**
	 * Plain expressions in x that Parser reads. They are also returned as the right answer to
	 * show.
	 */
	private static final String[] ANSWERS = {"2*x", "6*x+5", "sin(x)+x*cos(x)"};

	/** A wrong answer often given to each question, and what it tells of the error made. */
	private static final String[] TYPICAL_ERRORS = {"x^3/3", "6*x", "cos(x)"};
	/**
	 * One text per question, not one per error. getAnalysis returns it without looking at the
	 * answer, so it fits only answers that getAnalysed matched.
	 */
	private static final String[] ANALYSES = {
		"Your answer is an integral of <i>x</i><sup class='maths'>2</sup>, not its derivative: to differentiate, multiply by the power and then <b>lower</b> it by one.",
		"You differentiated 3<i>x</i><sup class='maths'>2</sup> but left out the 5<i>x</i> term: differentiate a sum term by term, and the derivative of 5<i>x</i> is 5.",
		"You multiplied the derivatives of <i>x</i> and sin(<i>x</i>). The derivative of a product is not the product of the derivatives: use the product rule."};

	public DifferentiationExercise() {
		super(new String[] {
			"Differentiate <i>x</i><sup class='maths'>2</sup> with respect to <i>x</i>.",
			"Differentiate 3<i>x</i><sup class='maths'>2</sup> + 5<i>x</i> with respect to <i>x</i>.",
			"Differentiate <i>x</i> sin(<i>x</i>) with respect to <i>x</i>."},
		new String[] {
			"The derivative of <i>x</i><sup class='maths'><i>n</i></sup> is <i>n</i><i>x</i><sup class='maths'><i>n</i>&minus;1</sup>. Type your answer as, for example, 3*x^2.",
			"Differentiate each term on its own, then add the results.",
			"Use the product rule: (<i>uv</i>)' = <i>u</i>'<i>v</i> + <i>uv</i>', with <i>u</i> = <i>x</i> and <i>v</i> = sin(<i>x</i>)."},
		new String[] {
			"With <i>n</i> = 2: <i>d</i>/<i>dx</i> <i>x</i><sup class='maths'>2</sup> = 2<i>x</i><sup class='maths'>1</sup> = 2<i>x</i>.",
			"<i>d</i>/<i>dx</i> 3<i>x</i><sup class='maths'>2</sup> = 3 &times; 2<i>x</i> = 6<i>x</i> and <i>d</i>/<i>dx</i> 5<i>x</i> = 5, so the derivative is 6<i>x</i> + 5.",
			"<i>u</i> = <i>x</i> gives <i>u</i>' = 1 and <i>v</i> = sin(<i>x</i>) gives <i>v</i>' = cos(<i>x</i>), so the derivative is 1 &times; sin(<i>x</i>) + <i>x</i> cos(<i>x</i>) = sin(<i>x</i>) + <i>x</i> cos(<i>x</i>)."});
	}

	public String[] getVectorVariables() {
		// No answer uses vectors, so nothing is shown bold.
		return new String[0];
	}

	/**
	 * The answer must be an expression in x alone that Parser reads.
	 */
	public boolean getPatternMark(String answer) {
		return parsesInX(answer);
	}

	public boolean getExpressionMark(String answer) {
		// For example, the answer 5+6*x to question 1 is handed to sameInX together with "6*x+5".
		return sameInX(answer, ANSWERS[current]);
	}

	public boolean getAnalysed(String answer) {
		// For question 2, the answer cos(x) is the product of the two derivatives, 1 and cos(x),
		// and it matches TYPICAL_ERRORS[2].
		return sameInX(answer, TYPICAL_ERRORS[current]);
	}

	public String getAnalysis(String answer) {
		return ANALYSES[current];
	}

	public String getCorrectAnswerExpression() {
		return ANSWERS[current];
	}

	public String getFeedbackPrompt() {
		return FEEDBACK_PROMPT;
	}

	public boolean getFormatCorrectAnswer() {
		return true;
	}
}
