package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.parsing.ArrayComparing;
import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 * The question loop shared by the exercises here: a fixed list of questions, each with a hint and
 * a worked solution, asked in order, and the list of those skipped.
 */
public abstract class QuestionSet implements QuestionInterface {

	/** Shown after a wrong answer that getAnalysed recognised. */
	protected static final String FEEDBACK_PROMPT = "<br><font color='red'>METRIC thinks it knows why you made this error; press 'Feedback'</font>";

	/** The variable of answers typed as expressions in x, and where they are compared. */
	private static final String[] X = {"x"};
	/**
	 * Both ends of the interval lie above 0, so an answer such as ln(x) or 1/x is defined wherever
	 * it is compared.
	 */
	private static final double[][] X_DOMAIN = {{0.5, 2}};

	/**
	 * The three lists are parallel, one entry a question, and are all indexed by current.
	 */
	protected final String[] questions, hints, workings;

	/** The index of the current question in the lists above. */
	protected int current = -1;

	/**
	 * Each call of getQuestion() takes the next index, so it may be called at most getnQuestions()
	 * times before reading past the end.
	 */
	private int nextQuestion = 0;
	/**
	 * Place k holds the index of the k-th question skipped; one place per question, since a pass
	 * skips each at most once.
	 */
	private final int[] skipped;

	protected QuestionSet(String[] questions, String[] hints, String[] workings) {
		this.questions = questions;
		this.hints = hints;
		this.workings = workings;
		skipped = new int[questions.length];
	}

	public int getnQuestions() {
		return questions.length;
	}

	public String getQuestion() {
		current = nextQuestion++;
		return questions[current];
	}

	public String getQuestion(int i) {
		// i is a place in the skipped list, not a question index.
		current = skipped[i];
		return questions[current];
	}

	public void skipCurrentQuestion(int k) {
		skipped[k] = current;
	}

	/**
	 * getQuestion(int) always reads the skipped list, and a question skipped again in review
	 * only overwrites a place already reviewed, so nothing needs switching here.
	 */
	public void activateSkippedQuestionReview() {
	}

	public String getHelp() {
		return hints[current];
	}

	public String getWorking() {
		return workings[current];
	}

	/**
	 * True if the two arrays of expressions agree, cell by cell, at five random points of the
	 * domains (see ArrayComparing). An expression that does not parse agrees with nothing.
	 */
	protected static boolean sameValues(String[][] array1, String[][] array2, String[] variables, double[][] domains) {
		try {
			for (int i = 0; i < 5; i++)
				if (!ArrayComparing.compareExpressionArrays(array1, array2, variables, domains, 1e-6))
					return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True if the answer is an expression in x alone that Parser reads.
	 */
	protected static boolean parsesInX(String answer) {
		try {
			// Only whether reading and evaluating at x = 1 throws matters; the value is discarded,
			// and a variable other than x fails.
			new Parser(answer, X).getValue(new double[] {1});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** True if the two expressions in x agree (see sameValues). */
	protected static boolean sameInX(String expression1, String expression2) {
		return sameValues(new String[][] {{expression1}}, new String[][] {{expression2}}, X, X_DOMAIN);
	}
}
