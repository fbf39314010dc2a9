package uk.ac.belveno.ma.metric.exercises;

import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * A graphical exercise whose pictures may move: each drawing after the base also updates the
 * CopyPanel shown in the hint, solution and feedback windows.
 */
public interface AnimatedGraphicalExerciseInterface {

	public QuestionInterface getExercise();

	/**
	 * Takes no CopyPanel: the base is drawn once and never animated.
	 */
	public void drawBase(MathPainterPanel mpp);

	/**
	 * cp is the copy of mpp shown in the other windows. An animated drawing must update both.
	 */
	public void drawQuestion(MathPainterPanel mpp, CopyPanel cp);

	public void drawHint(MathPainterPanel mpp, CopyPanel cp);

	public void drawAnswer(MathPainterPanel mpp, CopyPanel cp);

	public void drawAnalysis(MathPainterPanel mpp, CopyPanel cp) throws Exception;
}
