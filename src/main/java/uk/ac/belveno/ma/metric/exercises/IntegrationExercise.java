package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.gui.AnswerPanel;
import uk.ac.belveno.ma.metric.gui.AnswerPanelInterface;
import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 * Indefinite integrals, answered in an AnswerPanel. An answer is right when it differs from the
 * integral by a constant, so x^3/3, x^3/3+C and x^3/3+1 are all right; C stands for the constant.
 */
public class IntegrationExercise extends QuestionSet implements GeneralQuestionInterface {

	/**
	 * C is always given the value 0, so the constant an answer carries makes no difference.
	 */
	private static final String[] VARIABLES = {"x", "C"};
	/**
	 * Answers are compared at these x only.
	 */
	private static final double[] POINTS = {0.3, 0.7, 1.2, 1.9, 2.6};

	private static final String[] ANSWERS = {"x^3/3+C", "sin(x)+C", "e^(2*x)/2+C"};

	/** The derivative of each integrand: the answer of one who differentiated instead. */
	private static final String[] DERIVATIVES = {"2*x", "-sin(x)", "2*e^(2*x)"};

	public IntegrationExercise() {
		super(new String[] {
			"Integrate <i>x</i><sup class='maths'>2</sup> with respect to <i>x</i>. Write the constant of integration as C.",
			"Integrate cos(<i>x</i>) with respect to <i>x</i>. Write the constant of integration as C.",
			"Integrate e<sup class='maths'>2<i>x</i></sup> with respect to <i>x</i>. Write the constant of integration as C."},
		new String[] {
			"Raise the power by one, then divide by the new power.",
			"Which function has cos(<i>x</i>) as its derivative?",
			"The derivative of e<sup class='maths'>2<i>x</i></sup> is 2e<sup class='maths'>2<i>x</i></sup>; what must you multiply by to undo the 2?"},
		new String[] {
			"&int; <i>x</i><sup class='maths'>2</sup> <i>dx</i> = <i>x</i><sup class='maths'>3</sup>/3 + C. Check: the derivative of <i>x</i><sup class='maths'>3</sup>/3 is 3<i>x</i><sup class='maths'>2</sup>/3 = <i>x</i><sup class='maths'>2</sup>.",
			"The derivative of sin(<i>x</i>) is cos(<i>x</i>), so &int; cos(<i>x</i>) <i>dx</i> = sin(<i>x</i>) + C.",
			"The derivative of e<sup class='maths'>2<i>x</i></sup>/2 is 2e<sup class='maths'>2<i>x</i></sup>/2 = e<sup class='maths'>2<i>x</i></sup>, so &int; e<sup class='maths'>2<i>x</i></sup> <i>dx</i> = e<sup class='maths'>2<i>x</i></sup>/2 + C."});
	}

	public String[] getVectorVariables() {
		return new String[0];
	}

	/**
	 * Reads the answer from the AnswerPanel and hands the panel the integral to show.
	 */
	public boolean getMark(AnswerPanelInterface answerPanel) {
		((AnswerPanel) answerPanel).setCorrectAnswerExpression(ANSWERS[current]);
		// The panel must be an AnswerPanel, or the cast throws. It is told the right answer before
		// the mark is worked out.
		return differByConstant(((AnswerPanel) answerPanel).getAnswer(), ANSWERS[current]);
	}

	public boolean getAnalysed(AnswerPanelInterface answerPanel) {
		// Compared up to a constant as well, so 2*x+5 also counts as the derivative of x^2.
		return differByConstant(((AnswerPanel) answerPanel).getAnswer(), DERIVATIVES[current]);
	}

	public String getAnalysis(AnswerPanelInterface answerPanel) {
		// One text serves every question.
		return "Your answer is the derivative of the function, not its integral: integrating undoes differentiating.";
	}

	/**
	 * True if the two expressions in x (and C, taken as 0) differ by the same amount at every
	 * sample point. An expression that does not parse is never right.
	 */
	private static boolean differByConstant(String expression1, String expression2) {
		try {
			Parser parser1 = new Parser(expression1, VARIABLES), parser2 = new Parser(expression2, VARIABLES);
			// The difference at the first point is the one every point must match. With C = 0,
			// x^3/3+1 against x^3/3+C gives 1 at every point.
			double difference = parser1.getValue(new double[] {POINTS[0], 0}) - parser2.getValue(new double[] {POINTS[0], 0});
			for (double x : POINTS)
				if (!(Math.abs(parser1.getValue(new double[] {x, 0}) - parser2.getValue(new double[] {x, 0}) - difference) < 1e-6))
					return false;
			return true;
		} catch (Exception e) {
			// An answer that does not parse or evaluate is marked wrong.
			return false;
		}
	}
}
