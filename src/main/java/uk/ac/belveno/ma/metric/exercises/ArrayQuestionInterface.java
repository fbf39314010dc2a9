package uk.ac.belveno.ma.metric.exercises;

/**
 * A question answered by an array of expressions, typed cell by cell.
 */
public interface ArrayQuestionInterface extends QuestionInterface {

	/**
	 * True if answer has the value of the right answer in every cell.
	 */
	public boolean getExpressionMark(String[][] answer) throws Exception;

	/** True if the wrong answer can be explained by getAnalysis. */
	public boolean getAnalysed(String[][] answer) throws Exception;

	/**
	 * HTML on the error made, meant for answers for which getAnalysed is true.
	 */
	public String getAnalysis(String[][] answer) throws Exception;

	/** The right answer, each cell an expression that parsing.Parser reads. */
	public String[][] getCorrectAnswerArray() throws Exception;

	/** HTML shown after the right answer when a wrong answer has been analysed. */
	public String getFeedbackPrompt() throws Exception;
}
