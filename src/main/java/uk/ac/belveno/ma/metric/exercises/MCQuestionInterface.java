package uk.ac.belveno.ma.metric.exercises;

/**
 * A multiple-choice question: options to pick from, marked by the index of the chosen option.
 */
public interface MCQuestionInterface extends QuestionInterface {

	/** The options of the current question, as HTML. */
	public String[] getOptions() throws Exception;

	/** True if option i is the right one. */
	public boolean getMark(int i) throws Exception;

	/** True if the choice of the wrong option i can be explained by getAnalysis. */
	public boolean getAnalysed(int i) throws Exception;

	/**
	 * HTML on the error of option i. It may be null where getAnalysed(i) is false.
	 */
	public String getAnalysis(int i) throws Exception;

	/** The right answer, as HTML. */
	public String getCorrectAnswer() throws Exception;
}
