/*
 * Animates y = x^2 sliding to a new place and asks for the equation of the curve where it stops.
 * Each MOVING entry is an expression in x and t that equals x^2 at t = 0 and the answer at t = 1.
 * The lambdas passed to animate take a time t and plot MOVING at that t. drawHint and drawAnswer
 * follow the vertex by scaling VERTICES by t. drawAnalysis stops the animation and draws the
 * answer and the typical error standing still.
 */
package uk.ac.belveno.ma.metric.exercises;

import java.awt.Color;

import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;

/**
 * The graph of y = x^2 slides to a new place; type the equation of the curve where it stops.
 */
public class TranslationExercise extends FreeformGraphicalQuestionSet implements AnimatedGraphicalExerciseInterface {

	/** The curve of each question at time t: t = 0 gives y = x^2 and t = 1 the answer. */
	private static final String[] MOVING = {"(x-2t)^2", "x^2+3t", "(x+t)^2-2t"};

	/** Where the vertex of each curve stops. */
	private static final int[][] VERTICES = {{2, 0}, {0, 3}, {-1, -2}};

	public TranslationExercise() {
		// The fifth list holds one error per question. (x+2)^2 moves the curve left, (x+3)^2 puts
		// the 3 inside the bracket, and (x-1)^2-2 flips only the sideways sign. As a check, MOVING
		// for the third question at t = 1 is (x+1)^2-2, whose vertex (-1, -2) matches VERTICES.
		super(new String[] {
			"The curve <i>y</i> = <i>x</i><sup class='maths'>2</sup> slides to the place where it stops. Type the right-hand side of its equation there, for example (x-5)^2+1.",
			"The curve <i>y</i> = <i>x</i><sup class='maths'>2</sup> slides to the place where it stops. Type the right-hand side of its equation there.",
			"The curve <i>y</i> = <i>x</i><sup class='maths'>2</sup> slides to the place where it stops. Type the right-hand side of its equation there."},
		new String[] {
			"Follow the lowest point, the vertex: it starts at (0, 0). The graph of <i>y</i> = <i>f</i>(<i>x</i> &minus; <i>a</i>) + <i>b</i> is the graph of <i>f</i> moved <i>a</i> to the right and <i>b</i> up.",
			"Follow the vertex: does it move sideways, or up?",
			"Follow the vertex, and take its moves to the left and down as negative."},
		new String[] {
			"The vertex moves from (0, 0) to (2, 0): 2 to the right. So the curve is <i>y</i> = (<i>x</i> &minus; 2)<sup class='maths'>2</sup>.",
			"The vertex moves from (0, 0) to (0, 3): 3 up. So the curve is <i>y</i> = <i>x</i><sup class='maths'>2</sup> + 3.",
			"The vertex moves from (0, 0) to (&minus;1, &minus;2): 1 to the left and 2 down. So the curve is <i>y</i> = (<i>x</i> + 1)<sup class='maths'>2</sup> &minus; 2."},
		new String[] {"(x-2)^2", "x^2+3", "(x+1)^2-2"},
		new String[] {"(x+2)^2", "(x+3)^2", "(x-1)^2-2"},
		new String[] {
			"You moved the curve the wrong way: (<i>x</i> + 2)<sup class='maths'>2</sup> is <i>x</i><sup class='maths'>2</sup> moved 2 to the <b>left</b>. Subtract <i>a</i> inside the bracket to move <i>a</i> to the right.",
			"Adding 3 inside the bracket moves the curve sideways, 3 to the left. Adding 3 to the whole of <i>x</i><sup class='maths'>2</sup> moves it up.",
			"The vertical move is right, but the sideways move has the wrong sign: (<i>x</i> &minus; 1)<sup class='maths'>2</sup> moves the curve to the right."});
	}

	public void drawQuestion(MathPainterPanel mpp, CopyPanel cp) {
		animate(mpp, cp, t -> {
			// The grey curve is plotted at a fixed time 0 rather than at t, so the move is seen
			// against where the curve began.
			plot("x^2", 0, Color.LIGHT_GRAY);
			// At t = 0.5 the first question draws (x-1)^2, halfway between x^2 and (x-2)^2.
			plot(MOVING[current], t, Color.BLUE);
		});
	}

	/** The vertex moving, with its coordinates. */
	public void drawHint(MathPainterPanel mpp, CopyPanel cp) {
		// v times t follows the vertex of MOVING at time t. For example, the third question at t =
		// 0.5 gives (-0.5, -1), the vertex of (x+0.5)^2-1.
		int[] v = VERTICES[current];
		animate(mpp, cp, t -> {
			plot(MOVING[current], t, Color.BLUE);
			mp.setPaint(Color.RED);
			// The red segment from the origin traces the path the vertex has taken so far.
			mp.drawLine(0, 0, v[0] * t, v[1] * t);
			// %.1f keeps each label to one decimal as t changes; the first question at t = 0.5
			// reads (1.0, 0.0).
			point(v[0] * t, v[1] * t, String.format("(%.1f, %.1f)", v[0] * t, v[1] * t), Color.RED);
		});
	}

	public void drawAnswer(MathPainterPanel mpp, CopyPanel cp) {
		int[] v = VERTICES[current];
		animate(mpp, cp, t -> {
			plot(MOVING[current], t, Color.BLUE);
			// The green answer curve does not move, while the blue curve reaches it at t = 1,
			// where MOVING equals the answer. The vertex label gives the answer equation.
			plot(answers[current], 0, new Color(0, 128, 0));
			point(v[0], v[1], "y = " + answers[current], new Color(0, 128, 0));
		});
	}

	/** The right curve in green and the curve of the typical error in red, standing still. */
	public void drawAnalysis(MathPainterPanel mpp, CopyPanel cp) {
		// The animation is stopped before the still curves are plotted, because this view takes no
		// t.
		stopAnimation();
		plot(answers[current], 0, new Color(0, 128, 0));
		// Plotted after the answer, the red error curve lies on top where the two meet.
		plot(typicalErrors[current], 0, Color.RED);
	}
}
