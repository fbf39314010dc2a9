/*
 * Multiple-choice marking from fixed tables indexed by the current question. CORRECT picks the
 * right option, and ANALYSES holds a text for some wrong options and null for the rest. Unlike
 * CurveRecognitionExercise, no state is kept between calls.
 */
package uk.ac.belveno.ma.metric.exercises;

/**
 * Multiple-choice questions on the laws of logarithms and indices.
 */
public class LogarithmsExercise extends QuestionSet implements MCQuestionInterface {

	/**
	 * Four HTML options per question, in the order of the constructor's questions. The indices in
	 * CORRECT and ANALYSES refer to these columns.
	 */
	private static final String[][] OPTIONS = {
		{"log(<i>a</i> + <i>b</i>)", "log(<i>a</i>) log(<i>b</i>)", "log(<i>ab</i>)", "log(<i>a</i>/<i>b</i>)"},
		{"log(3<i>x</i>)", "log(<i>x</i><sup class='maths'>3</sup>)", "(log <i>x</i>)<sup class='maths'>3</sup>", "log(<i>x</i> + 3)"},
		{"<i>x</i> = 4", "<i>x</i> = 6", "<i>x</i> = 16", "<i>x</i> = 3"}};

	/** The index of the right option of each question. */
	private static final int[] CORRECT = {2, 1, 3};

	/** What a wrong option tells of the error made, or null if nothing. */
	private static final String[][] ANALYSES = {
		{"log(<i>a</i> + <i>b</i>) is not log(<i>a</i>) + log(<i>b</i>): the logarithm turns a <b>product</b> into a sum, not a sum into a sum.", null, null, "log(<i>a</i>/<i>b</i>) is log(<i>a</i>) &minus; log(<i>b</i>), a difference, not a sum."},
		{"The 3 in front is a power of <i>x</i>, not a factor: <i>n</i> log(<i>x</i>) = log(<i>x</i><sup class='maths'><i>n</i></sup>).", null, null, null},
		{"You seem to have halved 8. But 2<sup class='maths'><i>x</i></sup> means 2 multiplied by itself <i>x</i> times, not 2 times <i>x</i>.", null, null, null}};

	public LogarithmsExercise() {
		super(new String[] {
			"Which of these is equal to log(<i>a</i>) + log(<i>b</i>)?",
			"Which of these is equal to 3 log(<i>x</i>)?",
			"Solve 2<sup class='maths'><i>x</i></sup> = 8."},
		new String[] {
			"Think of logarithms as powers: multiplying numbers adds their powers.",
			"A whole number times a logarithm is a sum: 3 log(<i>x</i>) = log(<i>x</i>) + log(<i>x</i>) + log(<i>x</i>).",
			"Write 8 as a power of 2."},
		new String[] {
			"If <i>a</i> = 10<sup class='maths'><i>p</i></sup> and <i>b</i> = 10<sup class='maths'><i>q</i></sup> then <i>ab</i> = 10<sup class='maths'><i>p</i>+<i>q</i></sup>, so log(<i>ab</i>) = <i>p</i> + <i>q</i> = log(<i>a</i>) + log(<i>b</i>).",
			"3 log(<i>x</i>) = log(<i>x</i>) + log(<i>x</i>) + log(<i>x</i>) = log(<i>x</i> &times; <i>x</i> &times; <i>x</i>) = log(<i>x</i><sup class='maths'>3</sup>).",
			"8 = 2 &times; 2 &times; 2 = 2<sup class='maths'>3</sup>, so 2<sup class='maths'><i>x</i></sup> = 2<sup class='maths'>3</sup> and <i>x</i> = 3."});
	}

	public String[] getOptions() {
		return OPTIONS[current];
	}

	public boolean getMark(int i) {
		// For question 2, solve 2^x = 8: CORRECT[2] is 3, so only the option x = 3 is right.
		return i == CORRECT[current];
	}

	public boolean getAnalysed(int i) {
		// Question 0 has analyses for options 0 and 3. Choosing log(a/b) is therefore explained,
		// while choosing log(a) log(b) is not. A negative i gives false instead of indexing the
		// table.
		return i >= 0 && ANALYSES[current][i] != null;
	}

	public String getAnalysis(int i) {
		// Null for each option where getAnalysed is false.
		return ANALYSES[current][i];
	}

	public String getCorrectAnswer() {
		// The same HTML as the option itself, found through CORRECT.
		return OPTIONS[current][CORRECT[current]];
	}
}
