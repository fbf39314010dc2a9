/*
 * Runs an interactive graphical test in a two-column Swing panel: a clickable drawing panel on the
 * left where the user builds an answer, and the question text, control buttons, mark and running
 * score on the right. Every button click goes through actionPerformed, which hands drawing and
 * answer extraction to the DynamicGraphicalExerciseInterface and question text, marking, hints,
 * working and feedback to the FreeformQuestionInterface it supplies. Buttons are switched off by
 * greying their text and clearing a matching boolean flag that actionPerformed checks, so they
 * still fire events. The answered, skipped, correct and reviewed counters decide when Next opens
 * an interim summary (some questions skipped) or a final one. From the interim summary, review
 * mode walks the skipped questions by index. copyPanel is built from mpp, refreshed after each
 * redraw, and moved into whichever hint, solution or feedback window is opened.
 */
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

import uk.ac.belveno.ma.metric.exercises.DynamicGraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.FreeformQuestionInterface;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.ClickableMathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

public class DynamicGraphicalExercisePanel extends JPanel implements MathPainterPanelListener, ActionListener {

	private DynamicGraphicalExerciseInterface dynamicGraphicalExerciseInterface;
	private ExtendedGridBagLayout layout;
	private ExtendedGridBagLayout summaryLayout;
	private FreeformQuestionInterface freeformQuestionInterface;
	private JPanel rightHandPanel;
	private QuestionPanel questionPanel;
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
	private ClickableMathPainterPanel mpp;
	private CopyPanel copyPanel;
	/**
	 * Finish and Review are never placed on this panel; they are laid out only in the summary
	 * window that Next builds.
	 */
	protected JButton jbutNextQuestion, jbutClear, jbutHint, jbutCheckAnswer, jbutSkipQuestion, jbutWorkedSolution, jbutFeedback, jbutPlus, jbutMinus, jbutFinish, jbutReview;
	protected JLabel jlblSummaryAsked, jlblSummaryAnswered, jlblSummarySkipped, jlblSummaryCorrect;
	/**
	 * Answer last read from the drawing panel, either by Mark It or by Feedback, and passed to the
	 * marking and analysis calls.
	 */
	protected String userAnswer = "";
	/**
	 * True until the current question has been marked once. It stops repeat markings from changing
	 * the counters and keeps the Solution button inert until the first marking.
	 */
	private boolean freshQuestion = true;
	/**
	 * nReviewed is the index of the skipped question shown in review mode. nSkipped is reset to
	 * zero when review starts, while nAnswered is kept across the switch.
	 */
	private int nAnswered = 0, nCorrect = 0, nSkipped = 0, nReviewed = 0;
	/**
	 * Text and math sizes always change together, so mathSize stays 2 above textSize. Button fonts
	 * use textSize-2.
	 */
	private int textSize = 16, mathSize = 18;
	/**
	 * currentQuestion is kept so the A+ and A- buttons can re-render the same question text at the
	 * new size.
	 */
	private String currentQuestion, currentAnswerString = "";
	private boolean mark = true;
	/**
	 * REVIEW_MODE is false, so the branches written as !questionMode are the review-mode paths.
	 */
	private static final boolean REALTIME_MODE = true, REVIEW_MODE = false;
	private boolean questionMode = REALTIME_MODE;
	/**
	 * These flags mirror the grey or black button text. Their starting values match the
	 * constructor, where only Next and Solution begin greyed.
	 */
	private boolean jbutNextQuestionEnabled = false, jbutClearEnabled = true, jbutHintEnabled = true, jbutCheckAnswerEnabled = true, jbutSkipQuestionEnabled = true, jbutWorkedSolutionEnabled = false, jbutPlusEnabled = true, jbutMinusEnabled = true;
		
	/**
	 * Decides what the Finish button does: while false it folds skipped questions into the
	 * answered count, and once true it closes the summary.
	 */
	private boolean testIsFinished = false;
  
	public DynamicGraphicalExercisePanel(DynamicGraphicalExerciseInterface dynamicGraphicalExerciseInterface) {
		System.out.println("DynamicGraphicalExercisePanel instantiated");
		this.dynamicGraphicalExerciseInterface = dynamicGraphicalExerciseInterface;
		// The exercise must also implement FreeformQuestionInterface, or this cast throws
		// ClassCastException and the panel is never built.
		freeformQuestionInterface = (FreeformQuestionInterface) dynamicGraphicalExerciseInterface.getExercise();
		rightHandPanel = new JPanel();
		layout = new ExtendedGridBagLayout();
		questionPanel = new QuestionPanel();
		markPanel = new MarkPanel();
		scorePanel = new ScorePanel();
		jbutNextQuestion = new JButton("Next");
		jbutClear = new JButton("Clear Answer");
		jbutHint = new JButton("Hint");
		jbutCheckAnswer = new JButton("Mark It");
		jbutSkipQuestion = new JButton("For Later");
		jbutWorkedSolution = new JButton("Solution");
		jbutFeedback = new JButton("Feedback");
		jbutPlus = new JButton(" A+ ");
		jbutMinus = new JButton(" A- ");
		jbutFinish = new JButton("Finish Test");
		jbutReview = new JButton("Review Skipped");
		jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutClear.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
		// Greying here matches the initial false flags for Next and Solution; Feedback stays
		// hidden until a wrong answer can be analysed.
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutWorkedSolution.setForeground(Color.GRAY);
		jbutFeedback.setVisible(false);
		jbutNextQuestion.addActionListener(this);
		jbutClear.addActionListener(this);
		jbutHint.addActionListener(this);
		jbutCheckAnswer.addActionListener(this);
		jbutSkipQuestion.addActionListener(this);
		jbutWorkedSolution.addActionListener(this);
		jbutFeedback.addActionListener(this);
		jbutPlus.addActionListener(this);
		jbutMinus.addActionListener(this);
		jbutFinish.addActionListener(this);
		jbutReview.addActionListener(this);
		setBackground(Color.WHITE);
		mpp = new ClickableMathPainterPanel();
		copyPanel = new CopyPanel(mpp);
		mpp.setSize(500, 600);
		copyPanel.setSize(500, 600);
		rightHandPanel.setSize(500, 600);
		mpp.addMathPainterPanelListener(this);
		// With one row and two columns, the first add puts mpp on the left and the second puts
		// rightHandPanel on the right.
		GridLayout gl = new GridLayout(1,2);
		setLayout(gl);
		rightHandPanel.setLayout(layout);
		// The first seven buttons differ only in the fourth argument, which steps from 0 to 6. A+
		// and A- share 7 and differ in the third argument.
		layout.add(jbutNextQuestion, rightHandPanel, 1, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutClear, rightHandPanel, 1, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutHint, rightHandPanel, 1, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutCheckAnswer, rightHandPanel, 1, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutSkipQuestion, rightHandPanel, 1, 4, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutWorkedSolution, rightHandPanel, 1, 5, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutFeedback, rightHandPanel, 1, 6, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutPlus, rightHandPanel, 1, 7, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutMinus, rightHandPanel, 2, 7, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(questionPanel, rightHandPanel, 0, 0, 1, 10, 1, 100, 1, 10);
		layout.add(markPanel, rightHandPanel, 1, 8, 2, 1, 0, 100, 2, 11);
		layout.add(scorePanel, rightHandPanel, 1, 9, 2, 1, 0, 100, 2, 11);
		add(mpp);
		add(rightHandPanel);
		// The first question is fetched without an index. If this throws, the trace is printed and
		// the panel is still built, with currentQuestion left null.
		try {
			currentQuestion = freeformQuestionInterface.getQuestion();
			questionPanel.setText(currentQuestion, textSize, mathSize);
		}	
		catch(Exception e) {
			e.printStackTrace();
		}		
		mpp.update();
		copyPanel.update();
	}

	/**
	 * Draws only the base. The question drawing is added by mathPainterPanelResized or
	 * drawQuestion.
	 */
	public void init() {
		drawBase();
	}
		
	/**
	 * On resize the drawing is wiped with clearCompletely and rebuilt from base and question.
	 * Other redraws in this class call clear and do not call drawBase again.
	 */
	public void mathPainterPanelResized() {
		mpp.clearCompletely();
		dynamicGraphicalExerciseInterface.drawBase(mpp);
		dynamicGraphicalExerciseInterface.drawQuestion(mpp);
		mpp.update();
		copyPanel.update();
	}
	
	/**
	 * Each disable helper greys the label and clears its flag. The JButton itself stays enabled,
	 * so clicks still arrive and are ignored in actionPerformed.
	 */
	private void disableJButNextQuestion() {
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutNextQuestionEnabled = false;
	}
	
	private void disableJButClear() {
		jbutClear.setForeground(Color.GRAY);
		jbutClearEnabled = false;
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
	
	/**
	 * Enable helpers restore black text and set the flag. A+ and A- have no enable helper, so once
	 * Close disables them they stay off.
	 */
	private void enableJButNextQuestion() {
		jbutNextQuestion.setForeground(Color.BLACK);
		jbutNextQuestionEnabled = true;
	}
	
	private void enableJButClear() {
		jbutClear.setForeground(Color.BLACK);
		jbutClearEnabled = true;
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

	// MathPainterPanelListener
	public void mathPainterPanelAction(MathPainterPanelEvent mppe) {
		// Clicks on the drawing are forwarded to the exercise together with the drawing panel, so
		// the exercise can update the user's answer on it.
		dynamicGraphicalExerciseInterface.mathPainterPanelAction(mpp,mppe);
	}

	// ActionListener
	public void actionPerformed(ActionEvent ae) {
		// Each branch matches the event source against one button. Most branches act only when
		// that button's enabled flag is set.
		if(ae.getSource() == jbutNextQuestion) {
			if(jbutNextQuestionEnabled) {
				// Final case: every question has been answered, e.g. 5 of 5. All controls are
				// greyed, testIsFinished is set and a summary opens without the Review button, so
				// the first click on Finish already acts as Close.
				if(nAnswered == freeformQuestionInterface.getnQuestions()) {
					disableJButNextQuestion();
					disableJButHint();
					disableJButClear();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					testIsFinished = true;
			   	// A new summary frame, panel and labels are built on every visit, and the fields
			   	// are overwritten so the Finish and Review branches act on the newest window.
			   	summaryFrame = new JFrame();
			   	summaryPanel = new JPanel();
			   	summaryLayout = new ExtendedGridBagLayout();
			   	summaryPanel.setLayout(summaryLayout);
			   	jlblSummaryAsked = new JLabel("Asked: " + (nAnswered + nSkipped));
			   	jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
			   	jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
			   	jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
			   	jbutFinish.setText("Close");
			 		jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutFinish.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					summaryLayout.add(jlblSummaryAsked, summaryPanel, 0, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jlblSummarySkipped, summaryPanel, 0, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
				}
				else if(nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()) {
					disableJButNextQuestion();
					disableJButClear();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
			   	summaryFrame = new JFrame();
			   	summaryPanel = new JPanel();
			   	summaryLayout = new ExtendedGridBagLayout();
			   	summaryPanel.setLayout(summaryLayout);
			   	jlblSummaryAsked = new JLabel("Asked: " + (nAnswered + nSkipped));
			   	jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
			   	jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
			   	jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
			 		jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutFinish.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutReview.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					summaryLayout.add(jlblSummaryAsked, summaryPanel, 0, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jlblSummarySkipped, summaryPanel, 0, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryLayout.add(jbutReview, summaryPanel, 1, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
				}
				else if(!questionMode) {					
					try {
						markPanel.setPressCheckAnswer();
						// A new question starts unmarked, so Next and Solution are greyed again
						// until Mark It counts it, and skipping is allowed again.
						freshQuestion = true;
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						currentQuestion = freeformQuestionInterface.getQuestion(nReviewed+1);
						nReviewed++;
						questionPanel.setText(currentQuestion, textSize, mathSize);
						questionPanel.setCaretPosition(0);
						mpp.clear();
						dynamicGraphicalExerciseInterface.drawQuestion(mpp);
						mpp.update();
						copyPanel.update();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				else {
					try {
						markPanel.setPressCheckAnswer();
						freshQuestion = true;
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						// In normal mode the call without an index supplies the next question in
						// sequence.
						currentQuestion = freeformQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion, textSize, mathSize);
						questionPanel.setCaretPosition(0);
						mpp.clear();
						dynamicGraphicalExerciseInterface.drawQuestion(mpp);
						mpp.update();
						copyPanel.update();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		else if(ae.getSource() == jbutClear) {
			if(jbutClearEnabled) {
				try {
					// The drawing is cleared first and then the exercise redraws it without the
					// user's answer.
					mpp.clear();
					dynamicGraphicalExerciseInterface.clearAnswer(mpp);
					mpp.update();
					copyPanel.update();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}		
		else if(ae.getSource() == jbutHint) {
			if(jbutHintEnabled) {
				try {
					// A new hint window is created on each click. Adding copyPanel to it removes
					// it from any earlier hint, solution or feedback window, because a Swing
					// component has only one parent.
					hintFrame = new JFrame("Helpful Hint");
					hintPanel = new HintPanel();
					hintPanel.setText(freeformQuestionInterface.getHelp(), textSize, mathSize);
					hintFrame.getContentPane().setLayout(new GridLayout(1, 2));
					hintFrame.add(copyPanel);
					hintFrame.add(hintPanel);
					hintFrame.setSize(1000,600);
					hintFrame.setLocation(200,200);
					hintFrame.setVisible(true);
					hintPanel.setCaretPosition(0);
					mpp.clear();
					// The hint is drawn onto the main drawing panel after clearing, and the copy
					// is refreshed so the hint window shows it too.
					dynamicGraphicalExerciseInterface.drawHint(mpp);
					mpp.update();
					copyPanel.update();
				}	
				catch(Exception e) {
					e.printStackTrace();
				}
			}		
		}
		else if(ae.getSource() == jbutWorkedSolution) {
			// Opens only after the question has been marked once and while Solution is enabled;
			// before that the click does nothing.
			if(!freshQuestion && jbutWorkedSolutionEnabled) {
				try {
					workedSolutionFrame = new JFrame("Full Worked Solution");
					workedSolutionPanel = new WorkedSolutionPanel();
					workedSolutionPanel.setText(freeformQuestionInterface.getWorking(), textSize, mathSize);
					// A one-row GridLayout adds columns as needed, so the copy and the solution
					// text sit side by side even though one column is requested.
					workedSolutionFrame.getContentPane().setLayout(new GridLayout(1, 1));
					workedSolutionFrame.add(copyPanel);
					workedSolutionFrame.add(workedSolutionPanel);
					workedSolutionFrame.setSize(1000,600);
					workedSolutionFrame.setLocation(200,200);
					workedSolutionFrame.setVisible(true);
					workedSolutionPanel.setCaretPosition(0);
					mpp.clear();
					dynamicGraphicalExerciseInterface.drawAnswer(mpp);
					mpp.update();
					copyPanel.update();
				}	
				catch(Exception e) {
					e.printStackTrace();
				}
			}		
		}
		else if(ae.getSource() == jbutFeedback) {
			try {
				// This branch has no enabled flag. The button is only visible after a wrong answer
				// that getAnalysed accepts, and the answer is read again here for the analysis.
				userAnswer = dynamicGraphicalExerciseInterface.getUserAnswer();
				
				analysisFrame = new JFrame("Feedback");
				analysisPanel = new AnalysisPanel();
				analysisPanel.setText(freeformQuestionInterface.getAnalysis(userAnswer), textSize, mathSize);
				analysisFrame.getContentPane().setLayout(new GridLayout(1, 1));
				analysisFrame.add(copyPanel);
				analysisFrame.add(analysisPanel);
				analysisFrame.setSize(1000,600);
				analysisFrame.setLocation(200,200);
				analysisFrame.setVisible(true);
				analysisPanel.setCaretPosition(0);
				mpp.clear();
				dynamicGraphicalExerciseInterface.drawAnalysis(mpp);
				mpp.update();
				copyPanel.update();
			}	
			catch(Exception e) {
				e.printStackTrace();
			}		
		}

		else if(ae.getSource() == jbutPlus) {
			if(jbutPlusEnabled) {
				try {
					// Both sizes grow by one per click, and the question, the button fonts and the
					// mark and score panels are all re-rendered at the new size.
					textSize++;
					mathSize++;
					questionPanel.setText(currentQuestion, textSize, mathSize);
					jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutClear.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					// The mark and score panels receive textSize itself, while the buttons use
					// textSize-2.
					markPanel.setTextSize(textSize);
					scorePanel.setTextSize(textSize);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		} 
		else if(ae.getSource() == jbutMinus) {
			if(jbutMinusEnabled) {
				try {
					// Mirrors A+: both sizes drop by one and the same components are re-rendered.
					textSize--;
					mathSize--;
					questionPanel.setText(currentQuestion, textSize, mathSize);
					jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutClear.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					markPanel.setTextSize(textSize);
					scorePanel.setTextSize(textSize);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(ae.getSource() == jbutSkipQuestion) {
			if(jbutSkipQuestionEnabled) {
				// Skipping the last unasked question, e.g. 3 answered and 1 skipped out of 5,
				// raises the total to 5. Next becomes Interim and is enabled, and the other
				// controls are greyed.
				if(nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()-1) {
					// The skip count is passed before it is incremented.
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					jbutNextQuestion.setText("Interim");
					enableJButNextQuestion();
					disableJButSkipQuestion();
					disableJButCheckAnswer();
					disableJButClear();
					disableJButHint();
					// Setting this stops Mark It from counting anything further for the skipped
					// question.
					freshQuestion = false;
				}
				else if(!questionMode) {
					// In review mode a skip increments both counters, then fetches the question at
					// the new index. For example, skipping index 0 sets nReviewed to 1 and loads
					// index 1.
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					nReviewed++;
					try {
						markPanel.setPressCheckAnswer();
						freshQuestion = true;
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						currentQuestion = freeformQuestionInterface.getQuestion(nReviewed);
						questionPanel.setText(currentQuestion, textSize, mathSize);
						mpp.clear();
						dynamicGraphicalExerciseInterface.drawQuestion(mpp);
						mpp.update();
						copyPanel.update();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				else {
					// In normal mode the skip is recorded and the next question is fetched without
					// an index, as Next does.
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					try {
						markPanel.setPressCheckAnswer();
						freshQuestion = true;
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						currentQuestion = freeformQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion, textSize, mathSize);
						questionPanel.setCaretPosition(0);
						mpp.clear();
						dynamicGraphicalExerciseInterface.drawQuestion(mpp);
						mpp.update();
						copyPanel.update();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		else if(ae.getSource() == jbutCheckAnswer) {
			if(jbutCheckAnswerEnabled) {
				// The answer is read before the try block, so a failure here is not caught by the
				// handler below.
				userAnswer = dynamicGraphicalExerciseInterface.getUserAnswer();
				try {					
					// Both checks must pass for a correct mark. Because && short-circuits, the
					// expression check is not run when the pattern check fails.
					mark = freeformQuestionInterface.getPatternMark(userAnswer) && freeformQuestionInterface.getExpressionMark(userAnswer);
					if(!mark && freeformQuestionInterface.getAnalysed(userAnswer)) {
						// A wrong answer that getAnalysed accepts gets the formatted correct
						// answer plus a feedback prompt, and the Feedback button is shown.
						currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(),freeformQuestionInterface.getVectorVariables()) + freeformQuestionInterface.getFeedbackPrompt();
						jbutFeedback.setVisible(true);
					}
					else {
						currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(),freeformQuestionInterface.getVectorVariables());
						jbutFeedback.setVisible(false);
					}
					if(mark) markPanel.setCorrect();
					else markPanel.setIncorrect();
					// Only the first marking of a question updates the counters. For example,
					// marking wrong and then right leaves nAnswered at 1 and nCorrect at 0, while
					// the mark panel still shows Correct.
					if(freshQuestion) {
						nAnswered++;
						if(mark) nCorrect++;
						scorePanel.setMark(nCorrect, nAnswered);
						enableJButNextQuestion();
						enableJButWorkedSolution();
						disableJButSkipQuestion();
						freshQuestion = false;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				// This runs after the counters change, so the Next label reads Final once every
				// question is answered and Interim when the rest were skipped.
				if(nAnswered == freeformQuestionInterface.getnQuestions()) jbutNextQuestion.setText("Final");
				else if(nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()) jbutNextQuestion.setText("Interim");
			}
		}
		else if(ae.getSource() == jbutFinish) {
			// The first Finish click in an interim summary counts skipped questions as answered
			// but not correct. For example, 3 answered and 2 skipped shows Answered 5, and the
			// score becomes nCorrect out of 5 on Close.
			if(!testIsFinished) {
				nAnswered += nSkipped;
		   	jlblSummaryAnswered.setText("Answered: " + nAnswered);
		   	jlblSummarySkipped.setText("Skipped: 0");
		   	jbutFinish.setText("Close");
		   	jbutReview.setVisible(false);
		   	testIsFinished = true;
			}
			else {	
		   	// Close pushes the final score, blanks the question and mark, locks the size buttons
		   	// and hides the summary window. summaryFrame exists because Finish is only shown
		   	// inside it.
		   	scorePanel.setMark(nCorrect, nAnswered);
				markPanel.clear();		
				questionPanel.setText("");
				disableJButPlus();
				disableJButMinus();
				summaryFrame.setVisible(false);
			}
		}
		else if(ae.getSource() == jbutReview) {
			// Review clears the skip and review counters but keeps nAnswered. For example, with 3
			// answered out of 5, answering both skipped questions brings nAnswered to 5 and Next
			// to Final.
			nSkipped = 0;
			nReviewed = 0;
			questionMode = REVIEW_MODE;
			// Review must be activated before getQuestion(0), so that index 0 refers to the first
			// skipped question.
			freeformQuestionInterface.activateSkippedQuestionReview();
			summaryFrame.setVisible(false);
		 	jbutNextQuestion.setText("Next");
			enableJButClear();
			enableJButHint();
			enableJButCheckAnswer();
			enableJButSkipQuestion();
			try {
				markPanel.setPressCheckAnswer();
				freshQuestion = true;
				currentQuestion = freeformQuestionInterface.getQuestion(0);
				questionPanel.setText(currentQuestion, textSize, mathSize);
				questionPanel.setCaretPosition(0);			
				// drawQuestion clears the drawing and redraws the question, as the Next branches
				// do.
				drawQuestion();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}	
	}

  public void drawBase() {
  	// Draws the base without refreshing either panel; mpp.update and copyPanel.update are not
  	// called here.
  	dynamicGraphicalExerciseInterface.drawBase(mpp);
  }

  public void drawQuestion() {
  	// The clear comes first, so the question replaces whatever was drawn before.
  	mpp.clear();
  	dynamicGraphicalExerciseInterface.drawQuestion(mpp);
  	mpp.update();
		copyPanel.update();
  }

  public void drawHint() {
  	// Unlike drawQuestion, this draws the hint over the current content without clearing first.
  	dynamicGraphicalExerciseInterface.drawHint(mpp);
  	mpp.update();
		copyPanel.update();
  }

  public void drawAnswer() {
  	// Draws the answer over the current content without clearing first, then refreshes both
  	// panels.
  	dynamicGraphicalExerciseInterface.drawAnswer(mpp);
  	mpp.update();
		copyPanel.update();
  }

}
