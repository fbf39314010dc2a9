/*
 * Runs a question-by-question test in a Swing panel, using the question interface as the source of
 * question text, hints, worked solutions, marks and feedback. The answer panel takes the user's
 * input, and the mark and score panels show the outcome. actionPerformed is the single handler for
 * every button and moves the test through three phases: answering or skipping questions in order,
 * showing a summary once every question is answered or skipped, and optionally returning to the
 * skipped questions in review mode. Shared counters and per-button flags decide which branch each
 * press takes. The buttons are never disabled through Swing; they are greyed out, and their flags
 * are checked before anything is done.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import uk.ac.belveno.ma.metric.exercises.GeneralQuestionInterface;

public class GeneralExercisePanel extends JPanel implements ActionListener {
	
	/**
	 * Supplies every question, hint, worked solution, mark and analysis; the handlers call it in
	 * the same order the user moves through the test.
	 */
	private GeneralQuestionInterface generalQuestionInterface;
	
	private ExtendedGridBagLayout layout;
	private ExtendedGridBagLayout summaryLayout;
	private QuestionPanel questionPanel;
	/**
	 * Passed to the interface for marking and analysis, and cast to Component when it is added to
	 * the layout, so the object must also be a Swing component.
	 */
	private AnswerPanelInterface answerPanel;
	private MarkPanel markPanel;
	private ScorePanel scorePanel;
	private HintPanel hintPanel;
	private WorkedSolutionPanel workedSolutionPanel;
	private AnalysisPanel analysisPanel;
	private JPanel summaryPanel;
	
	/**
	 * A new frame is created on each press of Hint, Solution or Feedback, and the field is
	 * overwritten, so earlier windows stay open independently.
	 */
	private JFrame hintFrame;
	private JFrame workedSolutionFrame;
	private JFrame analysisFrame;
	private JFrame summaryFrame;

	protected JButton jbutNextQuestion;
	protected JButton jbutHint;
	protected JButton jbutCheckAnswer;
	protected JButton jbutSkipQuestion;
	protected JButton jbutWorkedSolution;
	protected JButton jbutFeedback;
	protected JButton jbutPlus;
	protected JButton jbutMinus;
	/**
	 * Finish and Review are not placed in the main layout; they only appear inside the summary
	 * frame built by the Next handler.
	 */
	protected JButton jbutFinish;
	protected JButton jbutReview;
	
	/**
	 * Recreated for each summary; Finish updates the answered and skipped labels in place, so they
	 * must exist before Finish is pressed.
	 */
	protected JLabel jlblSummaryAsked;
	protected JLabel jlblSummaryAnswered;
	protected JLabel jlblSummarySkipped;
	protected JLabel jlblSummaryCorrect;

	/**
	 * True until the shown question is first marked or is skipped as the last one. Only the first
	 * Mark It press on a question changes the score, and Solution stays blocked while this is
	 * true.
	 */
	private boolean freshQuestion = true;
	/**
	 * nAnswered counts first marks only and nCorrect counts those that were right. nSkipped is
	 * reset to zero when review starts, so during review it gives the next index passed to
	 * skipCurrentQuestion.
	 */
	private int nAnswered = 0;
	private int nCorrect = 0;
	private int nSkipped = 0;
	/**
	 * Index of the skipped question currently shown in review mode; question 0 is loaded by
	 * Review, so Next or For Later first fetches index 1.
	 */
	private int nReviewed = 0;

	/**
	 * Body and maths font sizes used for every panel; button fonts use textSize-2, so the default
	 * 16 gives 14-point buttons.
	 */
	private int textSize = 16;
	private int mathSize = 18;

	/**
	 * Kept so the question can be re-rendered at a new size when A+ or A- is pressed.
	 */
	private String currentQuestion;
	private String currentAnswerString = "";
	private boolean mark = true;
	
	/**
	 * questionMode is true while questions come from the normal sequence and false once Review has
	 * been pressed, which is why the handlers test !questionMode for review.
	 */
	private static final boolean REALTIME_MODE = true;
	private static final boolean REVIEW_MODE = !REALTIME_MODE;
	private boolean questionMode = REALTIME_MODE;
	
	/**
	 * These flags, not JButton.setEnabled, decide whether a press is acted on; the greyed
	 * foreground is only the visible sign. At the start, Next and Solution are off until an answer
	 * has been marked.
	 */
	private boolean jbutNextQuestionEnabled = false; 
	private boolean jbutHintEnabled = true; 
	private boolean jbutCheckAnswerEnabled = true; 
	private boolean jbutSkipQuestionEnabled = true; 
	private boolean jbutWorkedSolutionEnabled = false;
	private boolean jbutPlusEnabled = true;
	private boolean jbutMinusEnabled = true;
	
	/**
	 * Once true, the Finish button acts as Close and tidies up the panel instead of folding
	 * skipped questions into the answered count.
	 */
	private boolean testIsFinished = false;
	
	/**
	 * Builds the buttons, registers this panel as their shared listener, lays out the panels and
	 * shows the first question. A failure fetching that question is only printed, so the panel is
	 * still built with an empty question area.
	 */
	public GeneralExercisePanel(GeneralQuestionInterface generalQuestionInterface, AnswerPanelInterface answerPanel) {
		
		super();
		
		this.generalQuestionInterface = generalQuestionInterface;
		this.answerPanel = answerPanel;
		
		layout = new ExtendedGridBagLayout();
		questionPanel = new QuestionPanel();
		markPanel = new MarkPanel();
		scorePanel = new ScorePanel();
		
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
		
		jbutNextQuestion.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutHint.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutCheckAnswer.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutSkipQuestion.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutWorkedSolution.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutFeedback.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutPlus.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
		jbutMinus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutWorkedSolution.setForeground(Color.GRAY);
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
		
		// Passes the interface's vector variables to the answer panel before the answer panel is
		// laid out or used.
		answerPanel.setVectorVariables(generalQuestionInterface.getVectorVariables());
		
		setBackground(Color.WHITE);
		
		setLayout(layout);
		
		layout.add(jbutNextQuestion, this, 1, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutHint, this, 1, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutCheckAnswer, this, 1, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutSkipQuestion, this, 1, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutWorkedSolution, this, 1, 4, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutFeedback, this, 1, 5, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutPlus, this, 1, 6, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
		layout.add(jbutMinus, this, 2, 6, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);

		
		layout.add(questionPanel, this, 0, 0, 1, 2, 1, 100, 1, 10);
		layout.add((Component) this.answerPanel, this, 0, 2, 1, 7, 1, 100, 1, 16);
				
		layout.add(markPanel, this, 1, 7, 2, 1, 0, 100, 2, 11);
		layout.add(scorePanel, this, 1, 8, 2, 1, 0, 100, 2, 11);
					
		// The first question is fetched with the no-argument getQuestion, which is also the call
		// the Next handler uses in the normal sequence.
		try {
			currentQuestion = generalQuestionInterface.getQuestion();
			questionPanel.setText(currentQuestion, textSize, mathSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Each disable and enable helper changes only the foreground colour and the matching flag, so
	 * the button still fires events; actionPerformed ignores them while the flag is false.
	 */
	private void disableJButNextQuestion() {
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
	 * Dispatches on the event source. Each branch checks its flag first, then updates the counters
	 * and button states before fetching new text, so a failing interface call leaves the counters
	 * already changed.
	 */
	public void actionPerformed(ActionEvent ae) {
		
		if (ae.getSource() == jbutNextQuestion) {
			if (jbutNextQuestionEnabled) {
				// Every question has been answered, so the final summary is shown. For example,
				// with 5 questions and nAnswered 5, this branch runs whatever nSkipped is.
				if (nAnswered == generalQuestionInterface.getnQuestions()) {
					answerPanel.clear();
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					// Set here so that the summary's button, relabelled Close, goes straight to
					// the closing branch of the Finish handler.
					testIsFinished = true;
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					// Asked is the number of questions handled so far: answered plus skipped.
					jlblSummaryAsked = new JLabel("Asked: " + Integer.toString(nAnswered + nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + Integer.toString(nAnswered));
					jlblSummarySkipped = new JLabel("Skipped: " + Integer.toString(nSkipped));
					jlblSummaryCorrect = new JLabel("Correct: " + Integer.toString(nCorrect));
					jbutFinish.setText("Close");
					
					jlblSummaryAsked.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutFinish.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					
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
					// Adding the shared Finish button to a new summary panel takes it out of any
					// earlier summary panel, because a Swing component has only one parent.
					summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
					
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
				} else if (nAnswered + nSkipped == generalQuestionInterface.getnQuestions()) {
					answerPanel.clear();
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					jlblSummaryAsked = new JLabel("Asked: " + Integer.toString(nAnswered + nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + Integer.toString(nAnswered));
					jlblSummarySkipped = new JLabel("Skipped: " + Integer.toString(nSkipped));
					jlblSummaryCorrect = new JLabel("Correct: " + Integer.toString(nCorrect));
					
					jlblSummaryAsked.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutFinish.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutReview.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					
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
				} else {
					// Neither summary applies, so the next question is loaded. In review mode the
					// index is nReviewed+1 and the counter is then advanced, e.g. showing index 0,
					// Next fetches index 1 and leaves nReviewed at 1.
					if(!questionMode) {
						try {
							markPanel.setPressCheckAnswer();
							answerPanel.clear();
							freshQuestion = true;
							// Resets the question state: Next and Solution wait for a mark, and
							// For Later is offered again.
							disableJButNextQuestion();
							disableJButWorkedSolution();
							enableJButSkipQuestion();
							jbutFeedback.setVisible(false);
							currentQuestion = generalQuestionInterface.getQuestion(nReviewed + 1);
							nReviewed++;
							questionPanel.setText(currentQuestion, textSize, mathSize);
							questionPanel.setCaretPosition(0);
						} catch (Exception e) {
							e.printStackTrace();
						}	
					} else {
						try {
							markPanel.setPressCheckAnswer();
							answerPanel.clear();
							freshQuestion = true;
							disableJButNextQuestion();
							disableJButWorkedSolution();
							enableJButSkipQuestion();
							jbutFeedback.setVisible(false);
							// In the normal sequence the interface advances on its own with each
							// no-argument getQuestion call.
							currentQuestion = generalQuestionInterface.getQuestion();
							questionPanel.setText(currentQuestion, textSize, mathSize);
							questionPanel.setCaretPosition(0);
						} catch (Exception e) {
							e.printStackTrace();
						}					
					}
				}
			}
		} else if (ae.getSource() == jbutHint) {
			// Hint stays usable while a question is being answered and is greyed out once the last
			// question is skipped or the test ends.
			if (jbutHintEnabled) {
				try {
					hintFrame = new JFrame("Helpful Hint");
					hintPanel = new HintPanel();
					hintPanel.setText(generalQuestionInterface.getHelp(), textSize, mathSize);
					hintFrame.getContentPane().setLayout(new GridLayout(1,1));
					hintFrame.add(hintPanel);
					hintFrame.setSize(800,600);
					hintFrame.setVisible(true);
					hintPanel.setCaretPosition(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (ae.getSource() == jbutWorkedSolution) {
			// Requires both a marked question and the enabled flag. Skipping the last question
			// clears freshQuestion but leaves Solution disabled, so it stays unavailable there.
			if (!freshQuestion && jbutWorkedSolutionEnabled) {
				try {
					workedSolutionFrame = new JFrame("Full Worked Solution");
					workedSolutionPanel = new WorkedSolutionPanel();
					workedSolutionPanel.setText(generalQuestionInterface.getWorking(), textSize, mathSize);
					workedSolutionFrame.getContentPane().setLayout(new GridLayout(1,1));
					workedSolutionFrame.add(workedSolutionPanel);
					workedSolutionFrame.setSize(800,600);
					workedSolutionFrame.setVisible(true);
					workedSolutionPanel.setCaretPosition(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (ae.getSource() == jbutFeedback) {
			// Feedback has no flag; it is reachable only while the Mark It handler has made it
			// visible after a wrong answer that the interface could analyse.
			try {
				analysisFrame = new JFrame("Feedback");
				analysisPanel = new AnalysisPanel();
				analysisPanel.setText(generalQuestionInterface.getAnalysis(answerPanel), textSize, mathSize);
				analysisFrame.getContentPane().setLayout(new GridLayout(1,1));
				analysisFrame.add(analysisPanel);
				analysisFrame.setSize(800,600);
				analysisFrame.setVisible(true);
				analysisPanel.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ae.getSource() == jbutPlus) {
			if (jbutPlusEnabled) {
				try {
					// Both sizes move together by one on each press, and the question, answer
					// panel, button fonts, mark panel and score panel are all redrawn at the new
					// size.
					textSize++; mathSize++;
					questionPanel.setText(currentQuestion, textSize, mathSize);
					answerPanel.setTextSize(textSize);
					answerPanel.setMathSize(mathSize);
					answerPanel.refresh();
					
					jbutNextQuestion.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutHint.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutCheckAnswer.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutSkipQuestion.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutWorkedSolution.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutFeedback.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutPlus.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutMinus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					
					markPanel.setTextSize(textSize);
					scorePanel.setTextSize(textSize);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		} else if (ae.getSource() == jbutMinus) {
			if (jbutMinusEnabled) {
				try{
					// Mirror of A+: each press reduces both sizes by one and redraws the same
					// components.
					textSize--; mathSize--;
					questionPanel.setText(currentQuestion, textSize, mathSize);
					answerPanel.setTextSize(textSize);
					answerPanel.setMathSize(mathSize);
					answerPanel.refresh();
							
					jbutNextQuestion.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutHint.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutCheckAnswer.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutSkipQuestion.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutWorkedSolution.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutFeedback.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutPlus.setFont(new Font("SansSerif",Font.BOLD, textSize-2));
					jbutMinus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					
					markPanel.setTextSize(textSize);
					scorePanel.setTextSize(textSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (ae.getSource() == jbutSkipQuestion) {
			if (jbutSkipQuestionEnabled) {
				// True when the shown question is the last unhandled one, e.g. 5 questions with
				// nAnswered 3 and nSkipped 1. No new question is fetched; Next is relabelled
				// Interim so that its next press reaches the interim summary.
				if (nAnswered + nSkipped == generalQuestionInterface.getnQuestions() - 1) {
					generalQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					jbutNextQuestion.setText("Interim");
					enableJButNextQuestion();
					disableJButSkipQuestion();
					disableJButCheckAnswer();
					disableJButHint();
					// Clearing freshQuestion here stops a later Mark It press from counting this
					// skipped question as answered, because Mark It is also disabled.
					freshQuestion = false;
				} else {
					// The skip is recorded at slot nSkipped before the counter is advanced, so in
					// review mode skipped questions are numbered again from 0.
					if(!questionMode){
						generalQuestionInterface.skipCurrentQuestion(nSkipped);
						nSkipped++;
						nReviewed++;
						try {
							markPanel.setPressCheckAnswer();
							answerPanel.clear();
							freshQuestion = true;
							disableJButNextQuestion();
							disableJButWorkedSolution();
							enableJButSkipQuestion();
							jbutFeedback.setVisible(false);
							// Unlike Next, the counter is advanced before the fetch; both paths
							// still load index old+1 and leave nReviewed at old+1.
							currentQuestion = generalQuestionInterface.getQuestion(nReviewed);
							questionPanel.setText(currentQuestion, textSize, mathSize);
						} catch (Exception e) {
							e.printStackTrace();
						}
				
					} else {
						generalQuestionInterface.skipCurrentQuestion(nSkipped);
						nSkipped++;
						try {
							markPanel.setPressCheckAnswer();
							answerPanel.clear();
							freshQuestion = true;
							disableJButNextQuestion();
							disableJButWorkedSolution();
							enableJButSkipQuestion();
							jbutFeedback.setVisible(false);
							currentQuestion = generalQuestionInterface.getQuestion();
							questionPanel.setText(currentQuestion, textSize, mathSize);
							questionPanel.setCaretPosition(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (ae.getSource() == jbutCheckAnswer) {
			if (jbutCheckAnswerEnabled) {
				try {
					// Marking uses the current contents of the answer panel; the correct answer is
					// then shown, using the interface's analysed flag.
					mark = generalQuestionInterface.getMark(answerPanel);
					answerPanel.displayCurrentCorrectAnswer(generalQuestionInterface.getAnalysed(answerPanel),textSize,mathSize);
					if (mark) markPanel.setCorrect();
					else markPanel.setIncorrect();
					// Feedback is offered only when the answer is wrong and the interface reports
					// it can analyse it.
					jbutFeedback.setVisible(!mark && generalQuestionInterface.getAnalysed(answerPanel));
					// Only the first mark of a question updates the counters and buttons; pressing
					// Mark It again re-marks and redisplays but leaves the score unchanged.
					if (freshQuestion) {
						nAnswered++;
						if (mark) nCorrect++;
						scorePanel.setMark(nCorrect, nAnswered);
						enableJButNextQuestion();
						enableJButWorkedSolution();
						disableJButSkipQuestion();
						freshQuestion = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even if marking threw an exception. Next is relabelled to show which
				// summary its next press will open: Final once all are answered, Interim once
				// answered plus skipped covers every question.
				if (nAnswered == generalQuestionInterface.getnQuestions()) {
					jbutNextQuestion.setText("Final");
				} else if (nAnswered + nSkipped == generalQuestionInterface.getnQuestions()) {
					jbutNextQuestion.setText("Interim");
				}
			}
		} else if (ae.getSource() == jbutFinish) {
			// Reached from the interim summary. Skipped questions are counted as answered without
			// changing nCorrect, so 3 correct of 3 answered with 2 skipped becomes 3 of 5.
			if (!testIsFinished) {
				nAnswered += nSkipped;
				jlblSummaryAnswered.setText("Answered: "+Integer.toString(nAnswered));
				jlblSummarySkipped.setText("Skipped: 0");
				jbutFinish.setText("Close");
				jbutReview.setVisible(false);
				testIsFinished = true;
			} else {
				// Closing: the score panel shows the final totals, the question and mark areas are
				// cleared, and the size buttons stop responding.
				scorePanel.setMark(nCorrect, nAnswered);
				markPanel.clear();
				questionPanel.setText("");
				disableJButPlus();
				disableJButMinus();
				summaryFrame.setVisible(false);
				
			}
		} else if (ae.getSource() == jbutReview) {
			// Both counters restart at zero so that review numbers the skipped questions from 0
			// again; nAnswered and nCorrect carry on.
			nSkipped = 0;
			nReviewed = 0;
			questionMode = REVIEW_MODE;
			// The interface is switched to serving skipped questions before question 0 is
			// requested below.
			generalQuestionInterface.activateSkippedQuestionReview();
			
			summaryFrame.setVisible(false);
			
			jbutNextQuestion.setText("Next");
			
			// Next stays disabled from the interim summary, so it becomes available again only
			// after the reviewed question has been marked.
			enableJButHint();
			enableJButCheckAnswer();
			enableJButSkipQuestion();
			
			try {
				markPanel.setPressCheckAnswer();
				answerPanel.clear();
				freshQuestion = true;
				currentQuestion = generalQuestionInterface.getQuestion(0);
				questionPanel.setText(currentQuestion, textSize, mathSize);
				questionPanel.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
