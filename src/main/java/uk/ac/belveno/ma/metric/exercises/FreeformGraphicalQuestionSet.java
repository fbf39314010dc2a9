package uk.ac.belveno.ma.metric.exercises;

import java.awt.event.MouseEvent;

import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;

/**
 * A graphical exercise answered by an expression in x, typed or made by a click on the plot. Any
 * expression equal to the answer is right, so (x-2)^2 and x^2-4x+4 both are.
 */
public abstract class FreeformGraphicalQuestionSet extends GraphicalQuestionSet implements FreeformQuestionInterface {

	/** The answers, a wrong answer often given to each question, and what it tells of the error made. */
	protected final String[] answers, typicalErrors, analyses;

	/** The answer given with the mouse: the x of the last click, to the nearest whole number, or null. */
	protected Long clickedX;

	/**
	 * The three arrays are indexed by question like the questions and are kept as passed.
	 */
	protected FreeformGraphicalQuestionSet(String[] questions, String[] hints, String[] workings,
			String[] answers, String[] typicalErrors, String[] analyses) {
		super(questions, hints, workings);
		this.answers = answers;
		this.typicalErrors = typicalErrors;
		this.analyses = analyses;
	}

	/** A new question forgets the click given to the last one. */
	public String getQuestion() {
		// Reset before moving on, so a click given to the last question is never marked as the
		// answer to this one.
		clickedX = null;
		return super.getQuestion();
	}

	public String getQuestion(int i) {
		clickedX = null;
		return super.getQuestion(i);
	}

	/** Takes a click on the plot as the answer; true if the event was one. */
	protected boolean click(MathPainterPanelEvent mppe) {
		// Presses, drags and moves are left to the caller.
		if (mppe.getMouseEvent().getID() != MouseEvent.MOUSE_CLICKED)
			return false;
		// Math.round rounds half up, so a click at x = 2.4 gives 2 and one at -1.5 gives -1.
		clickedX = Math.round(mppe.getMathSpaceX());
		return true;
	}

	public String getUserAnswer() {
		// Gives an empty string when nothing was clicked, so that getAnalysed can tell that case
		// apart.
		return clickedX == null ? "" : "" + clickedX;
	}

	public String[] getVectorVariables() {
		return new String[0];
	}

	/**
	 * The answer must be an expression in x alone that Parser reads.
	 */
	public boolean getPatternMark(String answer) {
		return parsesInX(answer);
	}

	public boolean getExpressionMark(String answer) {
		return sameInX(answer, answers[current]);
	}

	/** No answer, as when nothing was clicked, has no error to tell of. */
	public boolean getAnalysed(String answer) {
		// answer must not be null. The empty answer is turned away before any comparison.
		return !answer.isEmpty() && sameInX(answer, typicalErrors[current]);
	}

	public String getAnalysis(String answer) {
		return analyses[current];
	}

	public String getCorrectAnswerExpression() {
		return answers[current];
	}

	public String getFeedbackPrompt() {
		return FEEDBACK_PROMPT;
	}

	public boolean getFormatCorrectAnswer() {
		return true;
	}
}
