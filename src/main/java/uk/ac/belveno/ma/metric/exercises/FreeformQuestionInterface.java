package uk.ac.belveno.ma.metric.exercises;

/**
 * A question answered by a typed expression, in the syntax of parsing.Parser. An answer is right
 * when it has the expected form (getPatternMark) and the expected value (getExpressionMark).
 */
public interface FreeformQuestionInterface extends QuestionInterface {

	/** The names that are shown bold as vectors; never null. */
	public String[] getVectorVariables();

	/**
	 * True if answer has the required form, as every right answer must.
	 */
	public boolean getPatternMark(String answer) throws Exception;

	/**
	 * True if answer has the value of the right answer.
	 */
	public boolean getExpressionMark(String answer) throws Exception;

	/** True if the wrong answer can be explained by getAnalysis. */
	public boolean getAnalysed(String answer) throws Exception;

	/**
	 * HTML on the error made, meant for answers for which getAnalysed is true.
	 */
	public String getAnalysis(String answer) throws Exception;

	/** The right answer as an expression that parsing.Parser reads. */
	public String getCorrectAnswerExpression() throws Exception;

	/** HTML shown after the right answer when a wrong answer has been analysed. */
	public String getFeedbackPrompt() throws Exception;

	/** True to show the right answer formatted in two dimensions, false to show the expression. */
	public boolean getFormatCorrectAnswer() throws Exception;
}
