package uk.ac.belveno.ma.metric.exercises;

/**
 * The question loop that every exercise panel runs: a first pass over all questions in order,
 * where a question may be skipped, then a review pass over the skipped ones by index.
 */
public interface QuestionInterface {

	/** The number of questions in the test; it never changes. */
	public int getnQuestions();

	/** Moves on to the next question not yet asked, makes it current and returns its HTML. */
	public String getQuestion() throws Exception;

	/** After activateSkippedQuestionReview, makes skipped question i current and returns its HTML. */
	public String getQuestion(int i) throws Exception;

	/** Records the current question as skipped question k. */
	public void skipCurrentQuestion(int k);

	/** Switches getQuestion(int) over to the questions skipped so far. */
	public void activateSkippedQuestionReview();

	/** The hint for the current question, as HTML. */
	public String getHelp() throws Exception;

	/** The worked solution of the current question, as HTML. */
	public String getWorking() throws Exception;
}
