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

import uk.ac.belveno.ma.metric.exercises.AnimatedGraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.FreeformQuestionInterface;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

// --------------------------------------------------
// This class is used to display an exercise panel with
// a drawing area on the left and the question, answer
// and buttons on the right.
// -----------------------------------------------------
//
// The Panel can either be in real-time mode such that it records
// responses and gives marks; or otherwise it's in review mode,
// in which it just shows the next skipped question.
//
public class AnimatedGraphicalExercisePanel extends JPanel implements MathPainterPanelListener, ActionListener {
	private AnimatedGraphicalExerciseInterface graphicalExerciseInterface;
	private ExtendedGridBagLayout layout;
	private ExtendedGridBagLayout summaryLayout;
	private FreeformQuestionInterface freeformQuestionInterface;
	private JPanel rightHandPanel;
	private QuestionPanel questionPanel;
	private AnswerPanel answerPanel;
	private MarkPanel markPanel;
	private ScorePanel scorePanel;
	private HintPanel hintPanel;
	private WorkedSolutionPanel workedSolutionPanel;
	private AnalysisPanel analysisPanel;
	private JPanel summaryPanel;
	private JFrame hintFrame;
	private JFrame workedSolutionFrame;
	private JFrame analysisFrame;
	private JFrame summaryFrame;
	private MathPainterPanel mpp;
	private CopyPanel copyPanel;

	// ----------------------------------------------------------------
	// Fundamental variables of this Panel.
	// ----------------------------------------------------------------
	// Boolean to say whether the current question has not yet been marked.
	private boolean freshQuestion = true;
	// Mark, answered and correct variables.
	private int nAnswered = 0;
	private int nCorrect = 0;
	/**
	 * In real-time mode, the number of questions skipped. Review resets it, after which it counts
	 * re-skipped ones. Its value before incrementing is the index given to skipCurrentQuestion.
	 */
	private int nSkipped = 0;
	/**
	 * Index of the skipped question now shown in review mode.
	 */
	private int nReviewed = 0;
	// Text sizes and current strings.
	private int textSize = 16;
	/**
	 * Kept 2 above textSize, because Plus and Minus change both by one.
	 */
	private int mathSize = 18;
	private String currentQuestion;
	/**
	 * Set only by Check and kept so the answer can be re-rendered at a new size.
	 */
	private String currentAnswerString = "";
	private boolean mark = true;
	// Mode boolean.
	private static final boolean REALTIME_MODE = true;
	private static final boolean REVIEW_MODE = !REALTIME_MODE;
	/**
	 * Starts in real-time mode. Only Review changes it, and nothing switches it back.
	 */
	private boolean questionMode = REALTIME_MODE;
	// Boolean to check whether certain buttons are enabled.
	private boolean jbutNextQuestionEnabled = false;
	private boolean jbutHintEnabled = true;
	private boolean jbutCheckAnswerEnabled = true;
	private boolean jbutSkipQuestionEnabled = true;
	private boolean jbutWorkedSolutionEnabled = false;
	private boolean jbutPlusEnabled = true;
	private boolean jbutMinusEnabled = true;
	/**
	 * Decides what Finish does. While false, the next click folds skipped questions into answered;
	 * once true, a click closes the summary.
	 */
	private boolean testIsFinished = false;

	// ----------------------------------------------------------------
	// Buttons.
	// ----------------------------------------------------------------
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
	// ----------------------------------------------------------------
	// Summary Panel Stuff.
	// ----------------------------------------------------------------
	protected JLabel jlblSummaryAsked;
	protected JLabel jlblSummaryAnswered;
	protected JLabel jlblSummarySkipped;
	protected JLabel jlblSummaryCorrect;

	// ------------------------------------------------
	// Construct an AnimatedGraphicalExercisePanel using 
	// a reference to an AnimatedGraphicalExerciseInterface.
	// ------------------------------------------------
	public AnimatedGraphicalExercisePanel(AnimatedGraphicalExerciseInterface graphicalExerciseInterface){
		this.graphicalExerciseInterface = graphicalExerciseInterface;
		// The exercise must also implement FreeformQuestionInterface, or this cast throws and the
		// panel is not built.
		this.freeformQuestionInterface = (FreeformQuestionInterface)(graphicalExerciseInterface.getExercise());
		rightHandPanel = new JPanel();
		layout = new ExtendedGridBagLayout();
		questionPanel = new QuestionPanel();
		answerPanel = new AnswerPanel();
		markPanel = new MarkPanel();
		scorePanel = new ScorePanel();
		// Initialise Buttons.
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
		// Change fonts.
		jbutNextQuestion.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutHint.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutCheckAnswer.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutSkipQuestion.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutWorkedSolution.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutFeedback.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutPlus.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		jbutMinus.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
		// Change colours of NextQuestion and WorkedSolution buttons.
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutWorkedSolution.setForeground(Color.GRAY);
		// Make the analysis button invisible.
		jbutFeedback.setVisible(false);
		// Add Action listeners.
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
		// Set before any answer is entered, so the answer panel uses the same vector variables
		// that format2D later uses for the correct answer.
		answerPanel.setVectorVariables(freeformQuestionInterface.getVectorVariables());
		// White background.
		setBackground(Color.WHITE);
		// Initialise the viewing window.
		mpp = new MathPainterPanel();
		copyPanel = new CopyPanel(mpp);
		mpp.setSize(500, 600);
		copyPanel.setSize(500, 600);
		rightHandPanel.setSize(500, 600);
		// Add MathPainterPanelListener.
		mpp.addMathPainterPanelListener(this);
		// Initialise layout.
		GridLayout gl = new GridLayout(1, 2);
		setLayout(gl);
		rightHandPanel.setLayout(layout);
		// Fill in the Panel.
		layout.add(jbutNextQuestion, rightHandPanel, 1,0,2,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutHint, rightHandPanel, 1,1,2,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutCheckAnswer, rightHandPanel, 1,2,2,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutSkipQuestion, rightHandPanel, 1,3,2,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutWorkedSolution, rightHandPanel, 1,4,2,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutFeedback, rightHandPanel, 1,5,2,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutPlus, rightHandPanel, 1,6,1,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(jbutMinus, rightHandPanel, 2,6,1,1, 0,100, 2,10,0,0, 4,4,4,2);
		layout.add(questionPanel, rightHandPanel, 0,0,1,2, 1,100, 1,10);
		layout.add(answerPanel, rightHandPanel, 0,2,1,7, 1,100, 1,16);
		layout.add(markPanel, rightHandPanel, 1,7,2,1, 0,100, 2,11);
		layout.add(scorePanel, rightHandPanel, 1,8,2,1, 0,100, 2,11);
		add(mpp);
		add(rightHandPanel);
		try {
			// If this throws, currentQuestion stays null and the panel is still built and shown.
			currentQuestion = freeformQuestionInterface.getQuestion();
			questionPanel.setText(currentQuestion, textSize, mathSize);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Prepare and redraw frame.
		mpp.update();
		copyPanel.update();
	}

	// ----------------------------------------------------------------
	// Method called to set up all initial MathPainterPanel dispositions.
	// ----------------------------------------------------------------
	public void init() {
		drawBase();
	}

	// ----------------------------------------------------------------
	// Method called to redraw the MathPainterPanel after a resize.
	// ----------------------------------------------------------------
	public void mathPainterPanelResized() {
		// Between questions only mpp.clear() is called and the base is not redrawn, so the base
		// must outlast clear(). Here it is wiped and painted again, base first so the question
		// lies on top. Only the question drawing is restored, not a hint or answer that was
		// showing.
		mpp.clearCompletely();
		graphicalExerciseInterface.drawBase(mpp);
		graphicalExerciseInterface.drawQuestion(mpp, copyPanel);
		mpp.update();
		copyPanel.update();
	}

	// ----------------------------------------------------------------
	// Method to disable the jbutNextQuestion button.
	// ----------------------------------------------------------------
	private void disableJButNextQuestion() {
		// These helpers only grey the text and clear a flag. The JButton itself stays enabled in
		// Swing and still fires, so actionPerformed must test the flag for each guarded button.
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutNextQuestionEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to disable the jbutHint button.
	// ----------------------------------------------------------------
	private void disableJButHint() {
		jbutHint.setForeground(Color.GRAY);
		jbutHintEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to disable the jbutCheckAnswer button.
	// ----------------------------------------------------------------
	private void disableJButCheckAnswer() {
		jbutCheckAnswer.setForeground(Color.GRAY);
		jbutCheckAnswerEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to disable the jbutSkipQuestion button.
	// ----------------------------------------------------------------
	private void disableJButSkipQuestion() {
		jbutSkipQuestion.setForeground(Color.GRAY);
		jbutSkipQuestionEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to disable the jbutWorkedSolution button.
	// ----------------------------------------------------------------
	private void disableJButWorkedSolution() {
		jbutWorkedSolution.setForeground(Color.GRAY);
		jbutWorkedSolutionEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to disable the jbutPlus button.
	// ----------------------------------------------------------------
	private void disableJButPlus() {
		jbutPlus.setForeground(Color.GRAY);
		jbutPlusEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to disable the jbutMinus button.
	// ----------------------------------------------------------------
	private void disableJButMinus() {
		jbutMinus.setForeground(Color.GRAY);
		jbutMinusEnabled = false;
	}
	
	// ----------------------------------------------------------------
	// Method to enable the jbutNextQuestion button.
	// ----------------------------------------------------------------
	private void enableJButNextQuestion() {
		jbutNextQuestion.setForeground(Color.BLACK);
		jbutNextQuestionEnabled = true;
	}
	
	// ----------------------------------------------------------------
	// Method to enable the jbutHint button.
	// ----------------------------------------------------------------
	private void enableJButHint() {
		jbutHint.setForeground(Color.BLACK);
		jbutHintEnabled = true;
	}
	
	// ----------------------------------------------------------------
	// Method to enable the jbutCheckAnswer button.
	// ----------------------------------------------------------------
	private void enableJButCheckAnswer() {
		jbutCheckAnswer.setForeground(Color.BLACK);
		jbutCheckAnswerEnabled = true;
	}
	
	// ----------------------------------------------------------------
	// Method to enable the jbutSkipQuestion button.
	// ----------------------------------------------------------------
	private void enableJButSkipQuestion() {
		jbutSkipQuestion.setForeground(Color.BLACK);
		jbutSkipQuestionEnabled = true;
	}
	
	// ----------------------------------------------------------------
	// Method to enable the jbutWorkedSolution button.
	// ----------------------------------------------------------------
	private void enableJButWorkedSolution() {
		jbutWorkedSolution.setForeground(Color.BLACK);
		jbutWorkedSolutionEnabled = true;
	}
	
	// ----------------------------------------------------------------
	// Method to handle MathPainterEvents.
	// ----------------------------------------------------------------
	public void mathPainterPanelAction(MathPainterPanelEvent mppe) {

	}

	// ----------------------------------------------------------------
	// Method to handle actions.
	// ----------------------------------------------------------------	
	public void actionPerformed(ActionEvent ae) {
		// Branches match on the button instance. Feedback, Finish and Review have no enabled flag:
		// Feedback is reached only while it is visible, and Finish and Review only from the
		// summary frame.
		if(ae.getSource() == jbutNextQuestion) { 
			// ------------------------------------------------------------------------------------------
			// Next Question button: displays the next question.  If all questions
			// are done, shows a summary.
			// ------------------------------------------------------------------------------------------
			if(jbutNextQuestionEnabled) {
				// Every question is answered and none are pending, so this summary has no Review
				// button. testIsFinished is set now, so the first Finish click closes the summary.
				if(nAnswered == freeformQuestionInterface.getnQuestions()) {
					// You have answered all REAL questions.
					answerPanel.setTextField("");
					answerPanel.setCorrectAnswerText("");
					answerPanel.setTextPane("");
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					testIsFinished = true;
					// Generate a summary frame.
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					jlblSummaryAsked = new JLabel("Asked: " + String.valueOf(nAnswered + nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + String.valueOf(nAnswered));
					jlblSummarySkipped = new JLabel("Skipped: " + String.valueOf(nSkipped));
					jlblSummaryCorrect = new JLabel("Correct: " + String.valueOf(nCorrect));
					jbutFinish.setText("Close");
					jlblSummaryAsked.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jlblSummaryAnswered.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jlblSummarySkipped.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jlblSummaryCorrect.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jbutFinish.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					summaryLayout.add(jlblSummaryAsked, summaryPanel, 0,0,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0,1,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jlblSummarySkipped, summaryPanel, 0,2,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0,3,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jbutFinish, summaryPanel, 0,4,1,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryFrame.setLayout(new GridLayout(1, 1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400, 300);
					summaryFrame.setVisible(true);
				} else if(nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()) {
					// You have skipped at least one question but have not finished.	
					answerPanel.setTextField("");
					answerPanel.setCorrectAnswerText("");
					answerPanel.setTextPane("");
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					// Generate a summary frame.
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					jlblSummaryAsked = new JLabel("Asked: " + String.valueOf(nAnswered + nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + String.valueOf(nAnswered));
					jlblSummarySkipped = new JLabel("Skipped: " + String.valueOf(nSkipped));
					jlblSummaryCorrect = new JLabel("Correct: " + String.valueOf(nCorrect));
					jlblSummaryAsked.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jlblSummaryAnswered.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jlblSummarySkipped.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jlblSummaryCorrect.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jbutFinish.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					jbutReview.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					summaryLayout.add(jlblSummaryAsked, summaryPanel, 0,0,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0,1,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jlblSummarySkipped, summaryPanel, 0,2,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0,3,2,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jbutFinish, summaryPanel, 0,4,1,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryLayout.add(jbutReview, summaryPanel, 1,4,1,1, 0,100, 2,10,0,0, 4,4,4,2);
					summaryFrame.setLayout(new GridLayout(1, 1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400, 300);
					summaryFrame.setVisible(true);
				} else {
					// You are in the process of answering questions in real-time or 
					// in the process of reviewing skipped questions.
					if(questionMode == REVIEW_MODE) {
						// In review mode.
						try {
							markPanel.setPressCheckAnswer();
							answerPanel.setTextField("");
							answerPanel.setCorrectAnswerText("");
							answerPanel.setTextPane("");
							freshQuestion = true;
							disableJButNextQuestion();	
							disableJButWorkedSolution();
							enableJButSkipQuestion();
							jbutFeedback.setVisible(false);
							currentQuestion = freeformQuestionInterface.getQuestion(nReviewed + 1);
							nReviewed++;
							questionPanel.setText(currentQuestion, textSize, mathSize);
							questionPanel.setCaretPosition(0);
							mpp.clear();
							graphicalExerciseInterface.drawQuestion(mpp, copyPanel);
							mpp.update();
							copyPanel.update();
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else {
						// In real-time mode.
						try {
							markPanel.setPressCheckAnswer();
							answerPanel.setTextField("");
							answerPanel.setCorrectAnswerText("");
							answerPanel.setTextPane("");
							freshQuestion = true;
							disableJButNextQuestion();	
							disableJButWorkedSolution();
							enableJButSkipQuestion();
							jbutFeedback.setVisible(false);
							// Real-time mode takes the next question from the exercise without an
							// index, while review mode passes one.
							currentQuestion = freeformQuestionInterface.getQuestion();
							questionPanel.setText(currentQuestion, textSize, mathSize);
							questionPanel.setCaretPosition(0);
							mpp.clear();
							graphicalExerciseInterface.drawQuestion(mpp, copyPanel);
							mpp.update();
							copyPanel.update();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if(ae.getSource() == jbutHint && jbutHintEnabled) {
			// ------------------------------------------------------------------------------------------
			// Hint button: displays a helpful hint.
			// ------------------------------------------------------------------------------------------
			try {
				hintFrame = new JFrame("Helpful Hint");
				hintPanel = new HintPanel();
				hintPanel.setText(freeformQuestionInterface.getHelp(), textSize, mathSize);	
				hintFrame.getContentPane().setLayout(new GridLayout(1,2));
				// Swing gives a component only one parent, so adding copyPanel here takes it out
				// of any earlier hint, solution or feedback frame. Only the newest of these frames
				// shows the drawing.
				hintFrame.add(copyPanel);
				hintFrame.add(hintPanel);
				hintFrame.setSize(1000, 600);
				hintFrame.setLocation(200, 200);
				hintFrame.setVisible(true);
				hintPanel.setCaretPosition(0);
				// The drawing area is cleared and shows the hint, which replaces the question
				// drawing until another action redraws it.
				mpp.clear();
				graphicalExerciseInterface.drawHint(mpp, copyPanel);
				mpp.update();
				copyPanel.update();
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(ae.getSource() == jbutWorkedSolution && (!freshQuestion) && jbutWorkedSolutionEnabled) {
			// ------------------------------------------------------------------------------------------
			// Worked solution button: displays the step by step working of the correct answer.
			// ------------------------------------------------------------------------------------------
			try {
				workedSolutionFrame = new JFrame("Full Worked Solution");
				workedSolutionPanel = new WorkedSolutionPanel();
				workedSolutionPanel.setText(freeformQuestionInterface.getWorking(), textSize, mathSize);	
				// With the row count set, GridLayout works out the columns from the number of
				// components, so this 1x1 grid still puts copyPanel and the text panel side by
				// side.
				workedSolutionFrame.getContentPane().setLayout(new GridLayout(1,1));
				workedSolutionFrame.add(copyPanel);
				workedSolutionFrame.add(workedSolutionPanel);
				workedSolutionFrame.setSize(1000, 600);
				workedSolutionFrame.setLocation(200, 200);
				workedSolutionFrame.setVisible(true);
				workedSolutionPanel.setCaretPosition(0);
				mpp.clear();
				graphicalExerciseInterface.drawAnswer(mpp, copyPanel);
				mpp.update();
				copyPanel.update();
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(ae.getSource() == jbutFeedback) { 
			// ------------------------------------------------------------------------------------------
			// Analysis button: displays an analysis comment about the user's solution attempt.
			// ------------------------------------------------------------------------------------------
			try {
				String userAnswer = answerPanel.getAnswer();
				analysisFrame = new JFrame("Feedback");
				analysisPanel = new AnalysisPanel();
				analysisPanel.setText(freeformQuestionInterface.getAnalysis(userAnswer), textSize, mathSize);
				analysisFrame.getContentPane().setLayout(new GridLayout(1,1));
				analysisFrame.add(copyPanel);
				analysisFrame.add(analysisPanel);
				analysisFrame.setSize(1000, 600);
				analysisFrame.setLocation(200, 200);
				analysisFrame.setVisible(true);
				analysisPanel.setCaretPosition(0);
				mpp.clear();
				graphicalExerciseInterface.drawAnalysis(mpp, copyPanel);
				mpp.update();
				copyPanel.update();
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(ae.getSource() == jbutPlus && jbutPlusEnabled) {
			// ------------------------------------------------------------------------------------------
			// Plus button: increases the size of the text.
			// ------------------------------------------------------------------------------------------
			try {
				// Text and math sizes move together and stay 2 apart, and button fonts use
				// textSize - 2. After two clicks from the start, text is 18, math is 20 and
				// buttons are 16.
				textSize++;
				mathSize++;
				questionPanel.setText(currentQuestion, textSize, mathSize);
				answerPanel.setTextSize(textSize);
				answerPanel.setMathSize(mathSize);
				answerPanel.updateFormattedAnswer();
				// The correct answer is re-rendered only once marked. Before that,
				// currentAnswerString can still hold the previous question's answer.
				if(!freshQuestion) {
					answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
				}
				jbutNextQuestion.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutHint.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutCheckAnswer.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutSkipQuestion.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutWorkedSolution.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutFeedback.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutPlus.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutMinus.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				markPanel.setTextSize(textSize);
				scorePanel.setTextSize(textSize);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(ae.getSource() == jbutMinus && jbutMinusEnabled) {
			// ------------------------------------------------------------------------------------------
			// Minus button: decreases the size of the text.
			// ------------------------------------------------------------------------------------------
			try {
				textSize--;
				mathSize--;
				questionPanel.setText(currentQuestion, textSize, mathSize);
				answerPanel.setTextSize(textSize);
				answerPanel.setMathSize(mathSize);
				answerPanel.updateFormattedAnswer();
				if(!freshQuestion) {
					answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
				}
				jbutNextQuestion.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutHint.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutCheckAnswer.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutSkipQuestion.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutWorkedSolution.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutFeedback.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutPlus.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				jbutMinus.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, textSize - 2));
				markPanel.setTextSize(textSize);
				scorePanel.setTextSize(textSize);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(ae.getSource() == jbutSkipQuestion && jbutSkipQuestionEnabled) {
			// ------------------------------------------------------------------------------------------
			// Skip Answer button: skips the current answer.
			// ------------------------------------------------------------------------------------------
			if(nAnswered + nSkipped == freeformQuestionInterface.getnQuestions() - 1) {
				// You are skipping the last question.
				freeformQuestionInterface.skipCurrentQuestion(nSkipped);
				nSkipped++;
				jbutNextQuestion.setText("Interim");
				enableJButNextQuestion();
				disableJButSkipQuestion();
				disableJButCheckAnswer();
				disableJButHint();
				// With Hint, Check and Skip all off, only Next can be used on this question.
				freshQuestion = false;
			} else {
				// Move to the next question.
				if(questionMode == REVIEW_MODE) {
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					nReviewed++;
					// In review mode.
					try {
						markPanel.setPressCheckAnswer();
						answerPanel.setTextField("");
						answerPanel.setCorrectAnswerText("");
						answerPanel.setTextPane("");
						freshQuestion = true;
						disableJButNextQuestion();	
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						currentQuestion = freeformQuestionInterface.getQuestion(nReviewed);
						questionPanel.setText(currentQuestion, textSize, mathSize);
						mpp.clear();
						graphicalExerciseInterface.drawQuestion(mpp, copyPanel);
						mpp.update();
						copyPanel.update();
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					// In real-time mode.
					try {
						markPanel.setPressCheckAnswer();
						answerPanel.setTextField("");
						answerPanel.setCorrectAnswerText("");
						answerPanel.setTextPane("");
						freshQuestion = true;
						disableJButNextQuestion();	
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						currentQuestion = freeformQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion, textSize, mathSize);
						questionPanel.setCaretPosition(0);
						mpp.clear();
						graphicalExerciseInterface.drawQuestion(mpp, copyPanel);
						mpp.update();
						copyPanel.update();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if(ae.getSource() == jbutCheckAnswer && jbutCheckAnswerEnabled) {
			// ------------------------------------------------------------------------------------------
			// Check Answer button: retrieves and presents the correct answer.
			// ------------------------------------------------------------------------------------------
			try {
				String userAnswer = answerPanel.getAnswer();
				// Checking to see if the answer is correct.
				mark = freeformQuestionInterface.getPatternMark(userAnswer) && freeformQuestionInterface.getExpressionMark(userAnswer);
				// Feedback is offered only for a wrong answer that the exercise can analyse. The
				// feedback prompt is appended to the formatted correct answer.
				if(!mark && freeformQuestionInterface.getAnalysed(userAnswer)) {
					currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(), freeformQuestionInterface.getVectorVariables()) + freeformQuestionInterface.getFeedbackPrompt();
					jbutFeedback.setVisible(true);
				} else {
					currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(), freeformQuestionInterface.getVectorVariables());
					jbutFeedback.setVisible(false);
				}
				// When formatting is off, the raw expression is shown without the feedback prompt,
				// though the Feedback button's visibility was still set above.
				if(freeformQuestionInterface.getFormatCorrectAnswer()) {
					answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
				} else {
					answerPanel.setCorrectAnswerText(freeformQuestionInterface.getCorrectAnswerExpression(), textSize, mathSize);
				}
				// Now using these to update the markPanel.	
				if(mark == true) {
					markPanel.setCorrect();
				} else {
					markPanel.setIncorrect();
				}
				// If it is a fresh question, instigate changes.
				if(freshQuestion) {
					nAnswered++;
					if(mark) {
						nCorrect++;
					}
					scorePanel.setMark(nCorrect, nAnswered);
					enableJButNextQuestion();
					enableJButWorkedSolution();
					disableJButSkipQuestion();
					freshQuestion = false;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// This runs outside the try, so the label changes even if marking threw. "Final" and
			// "Interim" match the two summary branches that Next will open.
			if(nAnswered == freeformQuestionInterface.getnQuestions()) {
				jbutNextQuestion.setText("Final");
			} else if(nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()) {
				jbutNextQuestion.setText("Interim");
			}
		} else if(ae.getSource() == jbutFinish) {
			// ------------------------------------------------------------------------------------------
			// Finish test button: counts skipped questions as answered, then closes the summary.
			// ------------------------------------------------------------------------------------------
			if(!testIsFinished) {
				// Skipped questions count as answered but never as correct. Example: 3 answered, 2
				// correct and 2 skipped gives Answered 5, and the score shown on the next click is
				// 2 out of 5.
				nAnswered = nAnswered + nSkipped;
				jlblSummaryAnswered.setText("Answered: " + String.valueOf(nAnswered));
				jlblSummarySkipped.setText("Skipped: " + String.valueOf(0));
				jbutFinish.setText("Close");
				jbutReview.setVisible(false);
				testIsFinished = true;
			} else {
				// Reached on the second click, or on the first click from the final summary. Plus
				// and Minus have no enable helpers, so they stay off from here on.
				scorePanel.setMark(nCorrect, nAnswered);
				markPanel.clear();
				questionPanel.setText("");
				disableJButPlus();
				disableJButMinus();
				summaryFrame.setVisible(false);
			}
		} else if(ae.getSource() == jbutReview) {
			// ------------------------------------------------------------------------------------------
			// Review Answers button: initiates review mode
			// ------------------------------------------------------------------------------------------
			nSkipped = 0;
			nReviewed = 0;
			questionMode = REVIEW_MODE;
			// Called before the indexed getQuestion calls here and in the Next and Skip review
			// paths.
			freeformQuestionInterface.activateSkippedQuestionReview();
			summaryFrame.setVisible(false);
			// Restores the label that skipping or marking changed to "Interim". Next stays off
			// until the first review question is marked.
			jbutNextQuestion.setText("Next");
			enableJButHint();
			enableJButCheckAnswer();
			enableJButSkipQuestion();
			// Now we need to get the question ready.
			try {
				markPanel.setPressCheckAnswer();
				answerPanel.setTextField("");
				answerPanel.setCorrectAnswerText("");
				answerPanel.setTextPane("");
				freshQuestion = true;
				currentQuestion = freeformQuestionInterface.getQuestion(0);
				questionPanel.setText(currentQuestion, textSize, mathSize);
				questionPanel.setCaretPosition(0);
				drawQuestion();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// ----------------------------------------------------------------
	// Method to draw the base.
	// ----------------------------------------------------------------
	public void drawBase() {
		// Draws without calling update(), so the caller must refresh the panels.
		graphicalExerciseInterface.drawBase(mpp);
	}
	
	// ----------------------------------------------------------------
	// Method to draw the question.
	// ----------------------------------------------------------------
	public void drawQuestion() {
		mpp.clear();
		graphicalExerciseInterface.drawQuestion(mpp, copyPanel);
		mpp.update();
		copyPanel.update();
	}
	
	// ----------------------------------------------------------------
	// Method to draw the hint.
	// ----------------------------------------------------------------
	public void drawHint() {
		graphicalExerciseInterface.drawHint(mpp, copyPanel);
		mpp.update();
		copyPanel.update();
	}
	
	// ----------------------------------------------------------------
	// Method to draw the answer.
	// ----------------------------------------------------------------
	public void drawAnswer() {
		graphicalExerciseInterface.drawAnswer(mpp, copyPanel);
		mpp.update();
		copyPanel.update();
	}
	
}
