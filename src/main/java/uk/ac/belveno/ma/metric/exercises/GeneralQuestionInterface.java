package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.gui.AnswerPanelInterface;

/**
 * A question that reads the answer itself from the answer panel it is shown with, and marks it
 * in its own way.
 */
public interface GeneralQuestionInterface extends QuestionInterface {

	/** The names that are shown bold as vectors; never null. */
	public String[] getVectorVariables();

	/**
	 * The answer is read from the panel itself. An implementation may need a particular panel
	 * type, as IntegrationExercise needs an AnswerPanel.
	 */
	public boolean getMark(AnswerPanelInterface answerPanel) throws Exception;

	/** True if the wrong answer can be explained by getAnalysis. */
	public boolean getAnalysed(AnswerPanelInterface answerPanel) throws Exception;

	/**
	 * HTML on the error made, meant for answers for which getAnalysed is true.
	 */
	public String getAnalysis(AnswerPanelInterface answerPanel) throws Exception;
}
