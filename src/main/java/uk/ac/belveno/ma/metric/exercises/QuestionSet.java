package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.parsing.ArrayComparing;

/**
 * The question loop shared by the exercises here: a fixed list of questions, each with a hint and
 * a worked solution, asked in order, and the list of those skipped.
 */
public abstract class QuestionSet implements QuestionInterface {

	protected final String[] questions, hints, workings;

	/** The index of the current question in the lists above. */
	protected int current = -1;

	private int nextQuestion = 0;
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
}
