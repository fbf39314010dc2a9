/*
 * Drives four kinds of exercise panel through one scripted test session and checks that the
 * syllabus tree opens each in its own panel. Components are found by walking the container tree,
 * answers are typed or selected through callbacks, and marks, scores, hints and solutions are read
 * back either from a panel nested in the exercise panel or from the newest visible window holding
 * one. takeTest holds the order of steps that each panel test follows, and every frame left open
 * is disposed after each test.
 */
package uk.ac.belveno.ma.metric.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.exercises.DifferentiationExercise;
import uk.ac.belveno.ma.metric.exercises.IntegrationExercise;
import uk.ac.belveno.ma.metric.exercises.LogarithmsExercise;
import uk.ac.belveno.ma.metric.exercises.MatricesExercise;
import uk.ac.belveno.ma.metric.nav.Exercise;

/**
 * Each panel with its exercise, as a user takes the test: a right answer, a hint and the
 * solution, a question put off for later, a wrong answer, the review of the skipped question and
 * the summaries.
 */
class ExercisePanelsTest
{
	/**
	 * Summaries and the main window open frames of their own; disposing them all keeps one test's
	 * windows from being found by the next test's newestFrame.
	 */
	@AfterEach
	void closeFrames()
	{
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	/**
	 * Depth-first, parent before children, so get(0) is the first match in that order and the
	 * index of a field or radio button follows the order in which components sit in their
	 * containers.
	 */
	static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** The label of the panel's mark or score panel, or the text of the newest window holding such a panel. */
	static String text(Container c, Class<? extends Container> panel) throws Exception
	{
		// A nested panel wins; only when c holds none does the text come from the newest visible
		// window, read from its editor pane's document.
		if (!find(c, panel).isEmpty())
			return find(find(c, panel).get(0), JLabel.class).get(0).getText();
		JEditorPane jep = find(find(newestFrame(), panel).get(0), JEditorPane.class).get(0);
		return jep.getDocument().getText(0, jep.getDocument().getLength());
	}

	/**
	 * Precondition: at least one visible frame, since the loop stops only when it meets one while
	 * scanning Frame.getFrames from its end.
	 */
	static Frame newestFrame()
	{
		Frame[] frames = Frame.getFrames();
		for (int i = frames.length - 1; ; i--)
			if (frames[i].isVisible())
				return frames[i];
	}

	/** The summary line that starts with the given word. */
	static String summary(String word)
	{
		// Returns null when no label in the newest frame starts with the word, which makes the
		// assertEquals that follows fail.
		for (JLabel l : find(newestFrame(), JLabel.class))
			if (l.getText().startsWith(word))
				return l.getText();
		return null;
	}

	/** answer.accept(question, right) types the answer; question 1 is skipped, 2 answered wrongly. */
	static void takeTest(Container panel, JButton[] b, BiConsumer<Integer, Boolean> answer, String hint)
			throws Exception
	{
		// The buttons come in a fixed order: next, mark, skip, finish, review, then hint at index
		// 5 and worked solution at index 6.
		JButton next = b[0], mark = b[1], skip = b[2], finish = b[3], review = b[4];
		answer.accept(0, true);
		mark.doClick();
		assertTrue(text(panel, MarkPanel.class).contains("Correct"));
		assertEquals("1 out of 1", text(panel, ScorePanel.class));
		b[5].doClick();
		assertTrue(text(panel, HintPanel.class).contains(hint));
		b[6].doClick();
		assertTrue(text(panel, WorkedSolutionPanel.class).length() > 20);
		next.doClick();
		// Moving on resets the mark panel, while the score keeps counting across questions.
		assertEquals("Not marked yet", text(panel, MarkPanel.class));
		// Question 1 is put off, so the next question answered is 2.
		skip.doClick();
		answer.accept(2, false);
		mark.doClick();
		assertTrue(text(panel, MarkPanel.class).contains("Incorrect"));
		assertEquals("1 out of 2", text(panel, ScorePanel.class));
		// After the last question with one still skipped, the next button reads Interim; clicking
		// it opens the summary window that summary() reads.
		assertEquals("Interim", next.getText());
		next.doClick();
		assertEquals("Skipped: 1", summary("Skipped"));
		assertEquals("Correct: 1", summary("Correct"));
		// Review goes back to the skipped question 1; answering it right makes the score 2 out of
		// 3 and turns the next button into Final.
		review.doClick();
		answer.accept(1, true);
		mark.doClick();
		assertEquals("2 out of 3", text(panel, ScorePanel.class));
		assertEquals("Final", next.getText());
		next.doClick();
		assertEquals("Correct: 2", summary("Correct"));
		finish.doClick();
	}

	static void type(Container panel, String... cells)
	{
		List<JTextField> fields = find(panel, JTextField.class);
		for (int i = 0; i < cells.length; i++)
			fields.get(i).setText(cells[i]);
	}

	@Test
	void multipleChoice() throws Exception
	{
		MCExercisePanel p = new MCExercisePanel(new LogarithmsExercise());
		// Index, in find order, of each question's right radio button; a wrong answer always
		// selects the first button.
		int[] right = {2, 1, 3};
		takeTest(p, new JButton[] {p.jbutNextQuestion, p.jbutCheckAnswer, p.jbutSkipQuestion, p.jbutFinish, p.jbutReview, p.jbutHint, p.jbutWorkedSolution},
				(q, ok) -> find(p, JRadioButton.class).get(ok ? right[q] : 0).setSelected(true), "Think of logarithms");
	}

	@Test
	void freeformComparesExpressions() throws Exception
	{
		FreeformExercisePanel p = new FreeformExercisePanel(new DifferentiationExercise());
		// Column 0 is typed for a right answer and column 1 for a wrong one; the empty entries are
		// the cases takeTest never asks for, since questions 0 and 1 are only answered right and
		// question 2 only wrongly.
		String[][] answers = {{"x+x", ""}, {"5+6x", ""}, {"", "cos(x)"}};
		takeTest(p, new JButton[] {p.jbutNextQuestion, p.jbutCheckAnswer, p.jbutSkipQuestion, p.jbutFinish, p.jbutReview, p.jbutHint, p.jbutWorkedSolution},
				(q, ok) -> type(p, answers[q][ok ? 0 : 1]), "Type your answer");
	}

	@Test
	void arrayOfTwoByTwo() throws Exception
	{
		ArrayExercisePanel p = new ArrayExercisePanel(new MatricesExercise());
		// Four cells per question, typed into the first four text fields in find order.
		String[][] answers = {{"1", "3", "4", "4"}, {"2", "1", "4", "3"}, {"6", "-7", "-2", "4"}};
		takeTest(p, new JButton[] {p.jbutNextQuestion, p.jbutCheckAnswer, p.jbutSkipQuestion, p.jbutFinish, p.jbutReview, p.jbutHint, p.jbutWorkedSolution},
				(q, ok) -> type(p, answers[q]), "entry by entry");
	}

	@Test
	void generalWithAnswerPanel() throws Exception
	{
		GeneralExercisePanel p = new GeneralExercisePanel(new IntegrationExercise(), new AnswerPanel());
		String[][] answers = {{"x^3/3+C", ""}, {"sin(x)+5", ""}, {"", "2*e^(2x)"}};
		takeTest(p, new JButton[] {p.jbutNextQuestion, p.jbutCheckAnswer, p.jbutSkipQuestion, p.jbutFinish, p.jbutReview, p.jbutHint, p.jbutWorkedSolution},
				(q, ok) -> type(p, answers[q][ok ? 0 : 1]), "Raise the power");
		// Feedback after the derivative given for the integral of cos x, not after another wrong answer
		GeneralExercisePanel g = new GeneralExercisePanel(new IntegrationExercise(), new AnswerPanel());
		// Skipping question 0 brings up the question the feedback check below is about.
		g.jbutSkipQuestion.doClick();
		type(g, "-sin(x)");
		g.jbutCheckAnswer.doClick();
		// Feedback is offered after this wrong answer and hidden again once the right one is
		// marked.
		assertTrue(g.jbutFeedback.isVisible());
		g.jbutFeedback.doClick();
		assertTrue(text(g, AnalysisPanel.class).contains("derivative"));
		type(g, "cos(x)");
		g.jbutCheckAnswer.doClick();
		assertFalse(g.jbutFeedback.isVisible());
	}

	@Test
	void eachExerciseOpensFromTheSyllabusTree() throws Exception
	{
		MetricMain mm = new MetricMain();
		JTree tree = find(mm.metricFrame.getNavigationPanel(), JTree.class).get(0);
		// Map.of is copied into a HashMap because each matched title is removed; an empty map at
		// the end shows every title was met.
		Map<String, Class<?>> panels = new HashMap<>(Map.of("Laws of Logarithms", MCExercisePanel.class, "Differentiation",
				FreeformExercisePanel.class, "2 by 2 Matrices", ArrayExercisePanel.class, "Indefinite Integration", GeneralExercisePanel.class));
		// getRowCount covers only the rows currently shown, so each title must be visible in the
		// tree as the frame first lays it out.
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			Object node = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
			if (node instanceof Exercise && panels.containsKey(node.toString()))
			{
				// Selecting the row opens the exercise; the check reads tab 0 of the first tabbed
				// pane in the working panel.
				tree.setSelectionRow(row);
				JTabbedPane tabs = find(mm.metricFrame.getWorkingPanel(), JTabbedPane.class).get(0);
				assertEquals(node.toString(), tabs.getTitleAt(0));
				assertTrue(panels.remove(node.toString()).isInstance(tabs.getComponentAt(0)));
			}
		}
		assertTrue(panels.isEmpty());
	}
}
