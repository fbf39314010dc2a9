package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import uk.ac.belveno.ma.metric.exercises.ArrayQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.QuestionInterface;
import uk.ac.belveno.ma.metric.parsing.ArrayFormatter;

/**
 * UI implementation for exercises whose answers are arrays.
 */
public class ArrayExercisePanel extends JPanel implements ActionListener {

	/**
	 * The array question interface supplying the questions.
	 */
	private ArrayQuestionInterface arrayQuestionInterface;

	/**
	 * GridBag used internally for the layout.
	 */
	private ExtendedGridBagLayout layout;

	/**
	 * GridBag used internally for the summary panel layout.
	 */
	private ExtendedGridBagLayout summaryLayout;

	/**
	 * References to the sub-panels.
	 * These panels hold the question, hint, working, user and correct answers,
	 * user and total score and buttons.
	 */
	private QuestionPanel questionPanel;
	private ArrayAnswerPanel answerPanel;
	private MarkPanel markPanel;
	private ScorePanel scorePanel;
	private HintPanel hintPanel;
	private WorkedSolutionPanel workedSolutionPanel;
	private AnalysisPanel analysisPanel;
	private JPanel summaryPanel;

	/**
	 * References to the sub-frames.
	 * Additional frames that need to be opened are set up here.
	 */
	private JFrame hintFrame;
	private JFrame workedSolutionFrame;
	private JFrame analysisFrame;
	private JFrame summaryFrame;

	/**
	 * References to the buttons jbutNextQuestion, the next question button;
	 * jbutHint, the hint button; jbutCheckAnswer, the check answer button;
	 * jbutSkipQuestion, the skip question button; jbutWorkedSolution, the full
	 * worked solution button; jbutFeedback, the feedback button; jbutPlus, the
	 * increase font size button; jbutMinus, the decrease font size button;
	 * jbutFinish, the finish test button; jbutReview, the review skipped
	 * questions button.
	 */
	protected JButton jbutNextQuestion;
	protected JButton jbutHint;
	protected JButton jbutCheckAnswer;
	protected JButton jbutSkipQuestion;
	protected JButton jbutWorkedSolution;
	protected JButton jbutFeedback;
	protected JButton jbutPlus;
	protected JButton jbutMinus;
	protected JButton jbutFinish;
	protected JButton jbutReview;

	/**
	 * References to the labels jlblSummaryAsked, the label for the number of
	 * questions asked text field; jlblSummaryAnswered, the label for the
	 * questions answered text field; jlblSummarySkipped, the label for the
	 * questions skipped text field; jlblSummaryCorrect, the label for the
	 * questions correct text field.
	 */
	protected JLabel jlblSummaryAsked;
	protected JLabel jlblSummaryAnswered;
	protected JLabel jlblSummarySkipped;
	protected JLabel jlblSummaryCorrect;

	/**
	 * Boolean referring to a question has not been answered yet and has not
	 * been reviewed after being skipped.
	 */
	private boolean freshQuestion = true;

	/**
	 * nAnswered The number of questions answered so far. nCorrect The number of
	 * questions answered so far correctly. nSkipped The number of questions
	 * skipped so far. nReviewed The number of skipped questions that have been
	 * reviewed.
	 */
	private int nAnswered = 0;
	private int nCorrect = 0;
	private int nSkipped = 0;
	private int nReviewed = 0;

	/**
	 * Default values that the text size should be set at and the size of the
	 * maths needs to be.
	 */

	private int textSize = 16;
	private int mathSize = 18;
	
	/**
	 * Integers for number of rows (m) and columns (n)
	 * Shall initially be set equal to 2 but can be changed
	 * through setM and setN.
	 */
	private int m = 2;
	private int n = 2;

	/**
	 * The text of the current question.
	 */
	private String currentQuestion;

	/**
	 * The text of the correct answer to the current question.
	 */
	private String currentAnswerString = "";

	/**
	 * Whether the last answer checked was correct.
	 */
	private boolean mark = true;

	/**
	 * Realtime mode is when the user is asked questions in turn. The user is
	 * allowed to interim and final mark the test.
	 */
	private static final boolean REALTIME_MODE = true;

	/**
	 * Review mode is when the user has decided to answer all the skipped
	 * questions now.
	 */
	private static final boolean REVIEW_MODE = false;

	/**
	 * So when the user wants to review questions skipped and can still skip but
	 * not receive a mark until actively selected. true if REALTIME_MODE, false
	 * if REVIEW_MODE.
	 */
	private boolean questionMode = REALTIME_MODE;

	/**
	 * Enable or disable buttons so that each button only does what it can do in
	 * the current state of the test. An example is the continue button will
	 * always be disabled when the user has not yet submitted an answer to the
	 * last question asked.
	 */
	private boolean jbutNextQuestionEnabled = false;
	private boolean jbutHintEnabled = true;
	private boolean jbutCheckAnswerEnabled = true;
	private boolean jbutSkipQuestionEnabled = true;
	private boolean jbutWorkedSolutionEnabled = false;
	private boolean jbutPlusEnabled = true;
	private boolean jbutMinusEnabled = true;
	private boolean testIsFinished = false;

	public ArrayExercisePanel(QuestionInterface questionInterface) {
		
		// A QuestionInterface that is not an ArrayQuestionInterface makes this cast throw
		// ClassCastException, so the panel cannot be built.
		this.arrayQuestionInterface = (ArrayQuestionInterface)questionInterface;
		/* Default grid layout to start the GUI window. */
		layout = new ExtendedGridBagLayout();

		/*
		 * Initialize panels, question, answer and score panels.
		 */
		questionPanel = new QuestionPanel();
		// m and n are still 2 here, since setM and setN can only run after construction. Later
		// values take effect at the next clear(m, n).
		answerPanel = new ArrayAnswerPanel(m, n);
		markPanel = new MarkPanel();
		scorePanel = new ScorePanel();

		/*
		 * Initialize the buttons to be added to a layout and have actions that
		 * control behaviour.
		 */
		jbutNextQuestion = new JButton("Next");
		jbutHint = new JButton("Hint");
		jbutCheckAnswer = new JButton("Mark It");
		jbutSkipQuestion = new JButton("For Later");
		jbutWorkedSolution = new JButton("Solution");
		jbutFeedback = new JButton("Feedback");
		jbutPlus = new JButton(" A+ ");
		jbutMinus = new JButton(" A- ");
		jbutFinish = new JButton("Finish Test");
		jbutReview = new JButton("Review Skipped");
		// Button fonts are two points below textSize, which is 14 at the default 16. The A+ and A-
		// handlers keep that offset.
		jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		// Greyed to match jbutNextQuestionEnabled and jbutWorkedSolutionEnabled, which start
		// false: there is nothing to move on from or solve before the first answer is marked.
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutWorkedSolution.setForeground(Color.GRAY);
		// Feedback starts hidden and is shown only after a wrong answer that can be analysed.
		// Every path that loads a question hides it again.
		jbutFeedback.setVisible(false);
		jbutNextQuestion.addActionListener(this);
		jbutHint.addActionListener(this);
		jbutCheckAnswer.addActionListener(this);
		jbutSkipQuestion.addActionListener(this);
		jbutWorkedSolution.addActionListener(this);
		jbutFeedback.addActionListener(this);
		jbutPlus.addActionListener(this);
		jbutMinus.addActionListener(this);
		jbutFinish.addActionListener(this);
		jbutReview.addActionListener(this);

		/*
		 * This panel will only contain the custom panels. So a user defined
		 * GridBagLayout is needed.
		 */
		this.setBackground(Color.WHITE);
		this.setLayout(layout);
		layout.add(jbutNextQuestion, this, 1, 0, 2, 1,
				0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutHint, this, 1, 1, 2, 1, 0, 100,
				2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutCheckAnswer, this, 1, 2, 2, 1,
				0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutSkipQuestion, this, 1, 3, 2, 1,
				0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutWorkedSolution, this, 1, 4, 2, 1,
				0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutFeedback, this, 1, 5, 2, 1, 0,
				100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutPlus, this, 1, 6, 1, 1, 0, 100,
				2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutMinus, this, 2, 6, 1, 1, 0, 100,
				2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(questionPanel, this, 0, 0, 1, 2, 1,
				100, 1, 10);
		layout.add(answerPanel, this, 0, 2, 1, 7, 1, 100,
				1, 16);
		layout.add(markPanel, this, 1, 7, 2, 1, 0, 100,
				2, 11);
		layout.add(scorePanel, this, 1, 8, 2, 1, 0, 100,
				2, 11);

		/*
		 * Set the current question to the first in the list and set the panel
		 * to display it.
		 */
		try {
			currentQuestion = arrayQuestionInterface.getQuestion();
			questionPanel.setText(currentQuestion, textSize, mathSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Internal methods that disable buttons. */
	private void disableJButNextQuestion() {
		// Disabling only greys the label and clears the flag. The JButton itself stays enabled and
		// still fires, so every handler in actionPerformed must test the matching flag before it
		// acts.
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutNextQuestionEnabled = false;
	}

	private void disableJButHint() {
		jbutHint.setForeground(Color.GRAY);
		jbutHintEnabled = false;
	}

	private void disableJButCheckAnswer() {
		jbutCheckAnswer.setForeground(Color.GRAY);
		jbutCheckAnswerEnabled = false;
	}

	private void disableJButSkipQuestion() {
		jbutSkipQuestion.setForeground(Color.GRAY);
		jbutSkipQuestionEnabled = false;
	}

	private void disableJButWorkedSolution() {
		jbutWorkedSolution.setForeground(Color.GRAY);
		jbutWorkedSolutionEnabled = false;
	}

	private void disableJButPlus() {
		jbutPlus.setForeground(Color.GRAY);
		jbutPlusEnabled = false;
	}

	private void disableJButMinus() {
		jbutMinus.setForeground(Color.GRAY);
		jbutMinusEnabled = false;
	}

	/* Internal methods that enable buttons. */
	private void enableJButNextQuestion() {
		jbutNextQuestion.setForeground(Color.BLACK);
		jbutNextQuestionEnabled = true;
	}

	private void enableJButHint() {
		jbutHint.setForeground(Color.BLACK);
		jbutHintEnabled = true;
	}

	private void enableJButCheckAnswer() {
		jbutCheckAnswer.setForeground(Color.BLACK);
		jbutCheckAnswerEnabled = true;
	}

	private void enableJButSkipQuestion() {
		jbutSkipQuestion.setForeground(Color.BLACK);
		jbutSkipQuestionEnabled = true;
	}

	private void enableJButWorkedSolution() {
		jbutWorkedSolution.setForeground(Color.BLACK);
		jbutWorkedSolutionEnabled = true;
	}

	/**
	 * Dispatches on the event source. Next, Hint, Solution, Mark It, For Later, A+ and A- act only
	 * when their flag is set. Feedback, Finish and Review have no flag, so they can act only while
	 * visible or placed in a summary frame.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		/*
		 * Action behaviour of the Next Question button
		 */
		if (ae.getSource() == jbutNextQuestion) {
			// The "all answered" test must stay ahead of the "answered plus skipped" test. With no
			// skips both hold, and only the first one ends the test without offering a review. The
			// review and realtime branches come last because they only load the next question.
			if (jbutNextQuestionEnabled) {
				/*
				 * (nAnswered == arrayQuestionInterface.getnQuestions()) means
				 * you have answered all questions of the test and have got a
				 * mark.
				 */
				if (nAnswered == arrayQuestionInterface.getnQuestions()) {
					answerPanel.clear(m, n);
					answerPanel.setCorrectAnswerText("");
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);

					/*
					 * The test is finished so no questions can be asked anymore
					 * and thus the summary frame must be triggered
					 */
					testIsFinished = true;
					// A new frame and new labels are built each time a summary opens. jbutFinish
					// and jbutReview are the same objects each time, so adding them to the new
					// panel moves them out of any earlier one.
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					jlblSummaryAsked = new JLabel("Asked: "
							+ (nAnswered + nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
					jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
					jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
					// Close together with testIsFinished true routes the next Finish press to the
					// branch that clears the panel and hides this frame.
					jbutFinish.setText("Close");
					jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jbutFinish.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					summaryLayout.add(jlblSummaryAsked, summaryPanel, 0, 0, 2,
							1, 0, 100, 2, 10, 0, 0, 4,
							4, 4, 2);
					summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0, 1,
							2, 1, 0, 100, 2, 10, 0, 0,
							4, 4, 4, 2);
					summaryLayout.add(jlblSummarySkipped, summaryPanel, 0, 2,
							2, 1, 0, 100, 2, 10, 0, 0,
							4, 4, 4, 2);
					summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0, 3,
							2, 1, 0, 100, 2, 10, 0, 0,
							4, 4, 4, 2);
					summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1,
							0, 100, 2, 10, 0, 0, 4, 4,
							4, 2);
					summaryFrame.setLayout(new GridLayout(1, 1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400, 300);
					summaryFrame.setVisible(true);

				}
				/*
				 * (nAnswered + nSkipped == arrayQuestionInterface.getnQuestions())
				 * means you have answered all the questions and skipped some,
				 * with the ability to review the skipped ones for a mark
				 */
				else if (nAnswered + nSkipped == arrayQuestionInterface
						.getnQuestions()) {
					// Unlike the final branch, testIsFinished stays false here. The first Finish
					// press in this summary therefore counts the skipped questions as answered
					// rather than closing.
					answerPanel.clear(m, n);
					answerPanel.setCorrectAnswerText("");
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);

					/*
					 * The test is not finished so there are still some
					 * questions active, so the summary offers a review.
					 */
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					jlblSummaryAsked = new JLabel("Asked: "
							+ (nAnswered + nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
					jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
					jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
					jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jbutFinish.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					jbutReview.setFont(new Font("SansSerif", Font.BOLD,
							textSize - 2));
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					summaryLayout.add(jlblSummaryAsked, summaryPanel, 0, 0, 2,
							1, 0, 100, 2, 10, 0, 0, 4,
							4, 4, 2);
					summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0, 1,
							2, 1, 0, 100, 2, 10, 0, 0,
							4, 4, 4, 2);
					summaryLayout.add(jlblSummarySkipped, summaryPanel, 0, 2,
							2, 1, 0, 100, 2, 10, 0, 0,
							4, 4, 4, 2);
					summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0, 3,
							2, 1, 0, 100, 2, 10, 0, 0,
							4, 4, 4, 2);
					summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1,
							0, 100, 2, 10, 0, 0, 4, 4,
							4, 2);

					summaryLayout.add(jbutReview, summaryPanel, 1, 4, 1, 1,
							0, 100, 2, 10, 0, 0, 4, 4,
							4, 2);
					summaryFrame.setLayout(new GridLayout(1, 1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400, 300);
					summaryFrame.setVisible(true);

				}

				/*
				 * (!questionMode is true) means you are NOT in the realtime
				 * mode of the GUI's questions.
				 */
				else if (!questionMode) {
					// In review mode nReviewed always equals the index of the skipped question on
					// screen. Review starts at index 0 with nReviewed 0, so this fetches nReviewed
					// + 1 and the increment then brings the counter level with it. For example,
					// the first Next loads index 1 and leaves nReviewed at 1.
					try {
						markPanel.setPressCheckAnswer();
						answerPanel.clear(m, n);
						answerPanel.setCorrectAnswerText("");
						freshQuestion = true;
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);

						/*
						 * This is where the review mode is, so you instead
						 * iterate through the skipped questions one by one.
						 */
						currentQuestion = arrayQuestionInterface
								.getQuestion(nReviewed + 1);
						nReviewed++;
						questionPanel.setText(currentQuestion, textSize,
								mathSize);
						questionPanel.setCaretPosition(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				/*
				 * This is where questionMode is true i.e. you are in realtime
				 * mode so you iterate through the questions of the test one by
				 * one.
				 */
				else {
					try {
						markPanel.setPressCheckAnswer();
						answerPanel.clear(m, n);
						answerPanel.setCorrectAnswerText("");
						freshQuestion = true;
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						currentQuestion = arrayQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion, textSize,
								mathSize);
						questionPanel.setCaretPosition(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		/*
		 * Action behaviour of the Hint button
		 */
		else if (ae.getSource() == jbutHint && jbutHintEnabled) {
			try {
				hintFrame = new JFrame("Helpful Hint");
				hintPanel = new HintPanel();
				System.out.println(arrayQuestionInterface.getHelp());
				hintPanel.setText(arrayQuestionInterface.getHelp(), textSize,
						mathSize);
				hintFrame.getContentPane()
						.setLayout(new GridLayout(1, 1));
				hintFrame.add(hintPanel);
				hintFrame.setSize(800, 600);
				hintFrame.setVisible(true);
				hintPanel.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/*
		 * Action behaviour of the Worked Solution button
		 */
		else if (ae.getSource() == jbutWorkedSolution && !freshQuestion
				&& jbutWorkedSolutionEnabled) {
			// Both conditions must hold, so the working for a question opens only after an answer
			// to it has been marked.
			try {
				workedSolutionFrame = new JFrame("Full Worked Solution");
				workedSolutionPanel = new WorkedSolutionPanel();
				workedSolutionPanel.setText(
						arrayQuestionInterface.getWorking(), textSize,
						mathSize);
				workedSolutionFrame.getContentPane().setLayout(
						new GridLayout(1, 1));
				workedSolutionFrame.add(workedSolutionPanel);
				workedSolutionFrame.setSize(800, 600);
				workedSolutionFrame.setVisible(true);
				workedSolutionPanel.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/*
		 * Action behaviour of the Feedback button
		 */
		else if (ae.getSource() == jbutFeedback) {

			try {
				// The analysis uses whatever the answer grid holds now, so edits made after
				// marking change what is analysed.
				String[][] userAnswer = answerPanel.getAnswer();
				analysisFrame = new JFrame("Feedback");
				analysisPanel = new AnalysisPanel();
				analysisPanel.setText(arrayQuestionInterface.getAnalysis(userAnswer), textSize,
						mathSize);
				analysisFrame.getContentPane().setLayout(
						new GridLayout(1, 1));
				analysisFrame.add(analysisPanel);
				analysisFrame.setSize(800, 600);
				analysisFrame.setVisible(true);
				analysisPanel.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		/*
		 * Action behaviour of the Plus button
		 */
		else if (ae.getSource() == jbutPlus && jbutPlusEnabled) {
			// textSize and mathSize move together, so mathSize stays 2 above textSize and the
			// button fonts stay 2 below it. From the defaults, one press gives 17, 19 and 15.
			try {
				/**
				 * Increase all the sizes by one unit.
				 */
				textSize++;
				mathSize++;
				questionPanel.setText(currentQuestion, textSize, mathSize);
				answerPanel.setTextSize(textSize);
				answerPanel.setMathSize(mathSize);
				// The correct answer is only on screen after a check, while freshQuestion is
				// false, so only then is it redrawn at the new size.
				if (!freshQuestion) {
					answerPanel.setArray();
					answerPanel.setCorrectAnswerText(currentAnswerString,
							textSize, mathSize);
				}
				jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
				jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutFeedback.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
				jbutMinus.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				markPanel.setTextSize(textSize);
				scorePanel.setTextSize(textSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/*
		 * Action behaviour of the Minus button
		 */
		else if (ae.getSource() == jbutMinus && jbutMinusEnabled) {
			// Mirrors the A+ handler one step down. From the defaults, one press gives 15, 17 and
			// 14.
			try {
				/**
				 * Decrease all the sizes by one unit.
				 */
				textSize--;
				mathSize--;
				questionPanel.setText(currentQuestion, textSize, mathSize);
				answerPanel.setTextSize(textSize);
				answerPanel.setMathSize(mathSize);
				if (!freshQuestion) {
					answerPanel.setArray();
					answerPanel.setCorrectAnswerText(currentAnswerString,
							textSize, mathSize);
				}
				jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
				jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutFeedback.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
				jbutMinus.setFont(new Font("SansSerif", Font.BOLD,
						textSize - 2));
				markPanel.setTextSize(textSize);
				scorePanel.setTextSize(textSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/*
		 * Action behaviour of the Skip Question button
		 */
		else if (ae.getSource() == jbutSkipQuestion && jbutSkipQuestionEnabled) {

			// This last-question check runs before the mode checks, so it also applies in review
			// mode and leaves nReviewed untouched. After the skip, nAnswered + nSkipped equals
			// getnQuestions(), so no further question is loaded. Next, relabelled Interim, then
			// opens the summary.
			if (nAnswered + nSkipped == arrayQuestionInterface.getnQuestions() - 1) {
				arrayQuestionInterface.skipCurrentQuestion(nSkipped);
				nSkipped++;
				jbutNextQuestion.setText("Interim");
				enableJButNextQuestion();
				disableJButSkipQuestion();
				disableJButCheckAnswer();
				disableJButHint();

				freshQuestion = false;
			}

			/*
			 * A review mode question has been skipped so the reference to the
			 * question list is thus to be carried through and the questions
			 * advanced by one from the current position.
			 */
			else if (!questionMode) {

				// Incrementing nReviewed before getQuestion(nReviewed) keeps the same rule as the
				// Next branch: the counter moves on, and then it names the question displayed.
				arrayQuestionInterface.skipCurrentQuestion(nSkipped);
				nSkipped++;
				nReviewed++;

				try {
					markPanel.setPressCheckAnswer();
					answerPanel.clear(m, n);
					answerPanel.setCorrectAnswerText("");
					freshQuestion = true;
					disableJButNextQuestion();
					disableJButWorkedSolution();
					enableJButSkipQuestion();
					jbutFeedback.setVisible(false);

					/*
					 * This is where the review mode is, so you instead iterate
					 * through the skipped questions one by one.
					 */
					currentQuestion = arrayQuestionInterface
							.getQuestion(nReviewed);
					questionPanel.setText(currentQuestion, textSize, mathSize);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				/*
				 * This is where a realtime mode question has been skipped so
				 * the reference to the question list is thus to remain fixed
				 * and only the skipped questions shift up.
				 */
				arrayQuestionInterface.skipCurrentQuestion(nSkipped);
				nSkipped++;

				try {
					markPanel.setPressCheckAnswer();
					answerPanel.clear(m, n);
					answerPanel.setCorrectAnswerText("");
					freshQuestion = true;
					disableJButNextQuestion();
					disableJButWorkedSolution();
					enableJButSkipQuestion();
					jbutFeedback.setVisible(false);

					/*
					 * This is where the realtime mode is, so you iterate
					 * through the questions of the test one by one.
					 */
					currentQuestion = arrayQuestionInterface.getQuestion();
					questionPanel.setText(currentQuestion, textSize, mathSize);
					questionPanel.setCaretPosition(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/*
		 * Action behaviour of the Check Answer button
		 */
		else if (ae.getSource() == jbutCheckAnswer && jbutCheckAnswerEnabled) {
			try {
				String[][] userAnswer = answerPanel.getAnswer();
				mark = arrayQuestionInterface.getExpressionMark(userAnswer);
				// Feedback is offered only for a wrong answer that getAnalysed accepts. Its prompt
				// is appended after the formatted correct answer.
				if (mark || !arrayQuestionInterface.getAnalysed(userAnswer)) {
					currentAnswerString = ArrayFormatter.format2D(arrayQuestionInterface.getCorrectAnswerArray());
					jbutFeedback.setVisible(false);
				} else {
					currentAnswerString = ArrayFormatter.format2D(arrayQuestionInterface.getCorrectAnswerArray())
							+ arrayQuestionInterface.getFeedbackPrompt();
					jbutFeedback.setVisible(true);
				}
				answerPanel.setCorrectAnswerText(currentAnswerString, textSize,
						mathSize);
				if (mark) {
					/*
					 * If the user gets the current question correct then a tick
					 * will be displayed
					 */
					markPanel.setCorrect();
				} else {
					/*
					 * If the user gets the current question wrong then a cross
					 * will be displayed
					 */
					markPanel.setIncorrect();
				}
				// Only the first check of a question changes the score. Pressing Mark It again
				// after editing updates the tick or cross and the shown answer, but not nAnswered
				// or nCorrect.
				if (freshQuestion) {
					/*
					 * Increase the number of questions answered and correct and
					 * enable the solution and next question buttons, disable
					 * the skip question button and change the boolean term that
					 * the question is fresh to false.
					 */
					nAnswered++;
					if (mark) {
						nCorrect++;
					}
					scorePanel.setMark(nCorrect, nAnswered);
					enableJButNextQuestion();
					enableJButWorkedSolution();
					disableJButSkipQuestion();
					freshQuestion = false;
				}
			} catch (Exception e) {
				/*
				 * If there is an exception thrown then it is caught and the
				 * stack trace printed.
				 */
				e.printStackTrace();
			}
			/*
			 * Set the next question button's label to Final if all questions
			 * are answered, Interim if the rest were skipped and leave it
			 * unchanged if there is still a question to be attempted.
			 */
			if (nAnswered == arrayQuestionInterface.getnQuestions()) {
				// Final routes the next Next press to the branch that ends the test, and Interim
				// to the one that offers a review. This labelling runs even when marking threw,
				// because it sits outside the try.
				jbutNextQuestion.setText("Final");
			} else if (nAnswered + nSkipped == arrayQuestionInterface
					.getnQuestions()) {
				jbutNextQuestion.setText("Interim");
			}
		}
		/*
		 * Action behaviour of the Finish Test button
		 */
		else if (ae.getSource() == jbutFinish) {
			/*
			 * If the test is not finished then the skipped questions are
			 * counted as answered and the test is finished
			 */
			if (!testIsFinished) {
				// Skipped questions are added to nAnswered but not to nCorrect. The summary labels
				// exist here because jbutFinish is only ever placed inside a summary panel, which
				// is built together with them.
				nAnswered += nSkipped;
				jlblSummaryAnswered.setText("Answered: " + nAnswered);
				jlblSummarySkipped.setText("Skipped: " + 0);
				jbutFinish.setText("Close");
				// Hiding Review stops a review from starting after the skipped questions have been
				// counted as answered.
				jbutReview.setVisible(false);
				testIsFinished = true;
			}
			/*
			 * Otherwise the panel is cleared and the summary frame hidden.
			 */
			else {
				// The question buttons were already greyed when the summary opened. Greying A+ and
				// A- as well leaves nothing on the main panel that acts.
				scorePanel.setMark(nCorrect, nAnswered);
				markPanel.clear();
				questionPanel.setText("");
				disableJButPlus();
				disableJButMinus();
				summaryFrame.setVisible(false);
			}
		}
		/*
		 * Action behaviour of the Review Skipped Questions button
		 */
		else if (ae.getSource() == jbutReview) {
			/*
			 * The status from since questions were answered realtime is not
			 * needed and the questions left are only the skipped ones.
			 * Therefore reset these and change the questionMode to false (so
			 * REVIEW_MODE)
			 */
			nSkipped = 0;
			// nAnswered is kept, so the sum still reaches the total. With 10 questions, 7 answered
			// and 3 skipped, review restarts nSkipped at 0. Answering 2 and skipping 1 gives 9 + 1
			// = 10, and the summary appears again with a review offer.
			nReviewed = 0;
			questionMode = REVIEW_MODE;
			/*
			 * move to the beginning of the skipped questions list, hide the
			 * summary frame
			 */
			arrayQuestionInterface.activateSkippedQuestionReview();
			summaryFrame.setVisible(false);
			jbutNextQuestion.setText("Next");
			enableJButHint();
			enableJButCheckAnswer();
			enableJButSkipQuestion();
			/*
			 * The window panels will now be reset in a similar manner to how
			 * they are reset by the jbutNextQuestion press, starting from the
			 * first skipped question
			 */
			try {
				markPanel.setPressCheckAnswer();
				answerPanel.clear(m, n);
				answerPanel.setCorrectAnswerText("");
				freshQuestion = true;
				currentQuestion = arrayQuestionInterface.getQuestion(0);
				questionPanel.setText(currentQuestion, textSize, mathSize);
				questionPanel.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Setter method for m.
	 * @param m the number of rows.
	 */
	
	public void setM(int m) {
		// Stored only. The answer grid keeps its current shape until the next clear(m, n).
		this.m = m;
	}
	
	/**
	 * Setter method for n.
	 * @param n the number of columns.
	 */
	
	public void setN(int n) {
		// Stored only. The answer grid keeps its current shape until the next clear(m, n).
		this.n = n;
	}
}
