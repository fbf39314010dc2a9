package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;

/**
 * A graphical exercise answered with the mouse: every mouse event on the panel is handed on, and
 * the answer built from them is marked as a freeform answer.
 */
public interface DynamicGraphicalExerciseInterface extends GraphicalExerciseInterface {

	/** Forgets the answer given so far and redraws the question. */
	public void clearAnswer(MathPainterPanel mpp) throws Exception;

	/** The answer built from the mouse, as an expression that parsing.Parser reads. */
	public String getUserAnswer();

	/**
	 * Gets every mouse event, not only clicks. An implementation picks out the ones it needs.
	 */
	public void mathPainterPanelAction(MathPainterPanel mpp, MathPainterPanelEvent mppe);
}
