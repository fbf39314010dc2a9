package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * An exercise with a picture. The questions come from getExercise, a FreeformQuestionInterface
 * or an MCQuestionInterface; the drawing methods paint on the panel's MathPainterPanel.
 */
public interface GraphicalExerciseInterface {

	/**
	 * The questions shown with the picture. GraphicalQuestionSet returns itself.
	 */
	public QuestionInterface getExercise();

	/** Sets up the painter and draws the background, then keeps it as the panel's base. */
	public void drawBase(MathPainterPanel mpp);

	/**
	 * Drawn over the base set by drawBase.
	 */
	public void drawQuestion(MathPainterPanel mpp);

	public void drawHint(MathPainterPanel mpp);

	public void drawAnswer(MathPainterPanel mpp);

	public void drawAnalysis(MathPainterPanel mpp) throws Exception;
}
