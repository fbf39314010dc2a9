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

import uk.ac.belveno.ma.metric.exercises.FreeformQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.QuestionInterface;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;

/** This class creates the panel in which students answer freeform exercise questions.
 * 
 */
public class FreeformExercisePanel
	extends JPanel
	implements
		ActionListener {

	/**
	 * Set once in the constructor by casting the given QuestionInterface, so any other
	 * implementation fails there with ClassCastException. Buttons are never setEnabled(false). A
	 * "disabled" button is grayed and its matching ...Enabled flag is cleared, so it still fires
	 * actionPerformed and each handler must test the flag itself. jbutFeedback has no flag and is
	 * hidden instead.
	 */
	private FreeformQuestionInterface freeformQuestionInterface;
	private ExtendedGridBagLayout layout;
	private ExtendedGridBagLayout summaryLayout;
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

	protected JLabel jlblSummaryAsked;
	protected JLabel jlblSummaryAnswered;
	protected JLabel jlblSummarySkipped;
	protected JLabel jlblSummaryCorrect;

	/**
	 * True until the current question is first marked or the last question is skipped. Only a
	 * fresh question changes the counters, and the worked solution and the redrawing of the
	 * correct answer need it to be false.
	 */
	private boolean freshQuestion = true;
	/**
	 * A pass through the test ends when nAnswered + nSkipped reaches getnQuestions(). For example,
	 * with 10 questions, 7 answered and 3 skipped open the interim summary, while 10 answered
	 * opens the final one.
	 */
	private int nAnswered = 0;
	private int nCorrect = 0;
	private int nSkipped = 0;
	/**
	 * Index handed to getQuestion(int) in review mode; it is reset to 0 when review begins.
	 */
	private int nReviewed = 0;

	/**
	 * mathSize stays two above textSize because A+ and A- change both by one. Buttons and summary
	 * labels use textSize-2, which is 14 at the start.
	 */
	private int textSize = 16;
	private int mathSize = 18;

	private String currentQuestion;
	private String currentAnswerString = new String("");
	private boolean mark = true;
	
	private static final boolean REALTIME_MODE = true;
	private static final boolean REVIEW_MODE = false;
	
	/**
	 * The mode constants are booleans, so questionMode is true for real-time and false for review.
	 */
	private boolean questionMode = REALTIME_MODE;
	private boolean jbutNextQuestionEnabled = false;
	private boolean jbutHintEnabled = true;
	private boolean jbutCheckAnswerEnabled = true;
	private boolean jbutSkipQuestionEnabled = true;
	private boolean jbutWorkedSolutionEnabled = false;
	private boolean jbutPlusEnabled = true;
	private boolean jbutMinusEnabled = true;
	private boolean testIsFinished = false;


	/** Constructs a FreeformExercisePanel object which displays the freeform exercise
	 * questions supplied by the given question interface.
	 * 
	 * @param questionInterface the source of the questions, expected to be a FreeformQuestionInterface
	 */
	public FreeformExercisePanel(QuestionInterface questionInterface) {

		//Create QuestionInterface object
		freeformQuestionInterface = (FreeformQuestionInterface) questionInterface;

		//Create new components
		layout = new ExtendedGridBagLayout();
		questionPanel = new QuestionPanel();
		answerPanel = new AnswerPanel();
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
			
		//Set fonts
		jbutNextQuestion.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutHint.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutCheckAnswer.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutSkipQuestion.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutWorkedSolution.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutFeedback.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutPlus.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
		jbutMinus.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
			
		//Set initial JButton enabling
		jbutNextQuestion.setForeground(Color.GRAY);
		// Gray matches the false initial values of jbutNextQuestionEnabled and
		// jbutWorkedSolutionEnabled. Feedback stays hidden until a wrong answer can be analysed.
		jbutWorkedSolution.setForeground(Color.GRAY);
		jbutFeedback.setVisible(false);
			
		//Sort out action listeners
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

		//Send vector variables to answer panel
		answerPanel.setVectorVariables(freeformQuestionInterface.getVectorVariables());
			
		//Add components to this panel
		setBackground(Color.white);
		setLayout(layout);
		layout.add(jbutNextQuestion,this,1,0, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutHint,this,1,1, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutCheckAnswer,this,1,2, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutSkipQuestion,this,1,3, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutWorkedSolution,this,1,4, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutFeedback,this,1,5, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutPlus,this,1,6, 1,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(jbutMinus,this,2,6, 1,1, 0,100, 2,10, 0,0, 4,4,4,2);
		layout.add(questionPanel,this,0,0, 1,2, 1,100, 1,10);
		layout.add(answerPanel,this,0,2, 1,7, 1,100, 1,16);
		layout.add(markPanel,this,1,7, 2,1, 0,100, 2,11);
		layout.add(scorePanel,this,1,8, 2,1, 0,100, 2,11);

		//Initialise first question
		try {
			// If the first question cannot be fetched, only the stack trace is printed and
			// currentQuestion stays null.
			currentQuestion = freeformQuestionInterface.getQuestion();
			questionPanel.setText(currentQuestion,textSize,mathSize);
		} catch(Exception e) {
			e.printStackTrace();
		}
			
	}

	//Methods to disable JButtons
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

	//Methods to enable JButtons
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
	 * All buttons share this listener and are told apart by event source. Every branch that loads
	 * a question first clears the answer fields and sets freshQuestion, so the counters react only
	 * to the new question.
	 */
	public void actionPerformed(ActionEvent ae) {

		if(ae.getSource() == jbutNextQuestion) {
			//Take action only if jbutNextQuestion enabled
			if(jbutNextQuestionEnabled) {
				// The final test must come before the interim one. With no skips both counts equal
				// getnQuestions(), and the final summary is the one wanted.
				if(nAnswered == freeformQuestionInterface.getnQuestions()) {
					//Final
					//Clear text fields
					answerPanel.setTextField("");
					answerPanel.setCorrectAnswerText("");
					answerPanel.setTextPane("");
					//Disable all buttons except Plus and Minus
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					// Set before the summary opens so that its Close button shuts it at once
					// instead of first folding skipped questions into the answered count.
					testIsFinished = true;
					//Open window summarising results
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					// Asked is answered plus skipped, e.g. 7 + 3 = 10.
					jlblSummaryAsked = new JLabel("Asked: " + (nAnswered+nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
					jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
					jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
					// jbutFinish and jbutReview are single buttons reused by every summary frame;
					// only the frame, panel and labels are created anew.
					jbutFinish.setText("Close");
					jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutFinish.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					summaryFrame.setBackground(Color.white);
					summaryPanel.setBackground(Color.white);
					jlblSummaryAsked.setBackground(Color.white);
					jlblSummaryAnswered.setBackground(Color.white);
					jlblSummarySkipped.setBackground(Color.white);
					jlblSummaryCorrect.setBackground(Color.white);
					summaryLayout.add(jlblSummaryAsked,summaryPanel,0,0, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryAnswered,summaryPanel,0,1, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jlblSummarySkipped,summaryPanel,0,2, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryCorrect,summaryPanel,0,3, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jbutFinish,summaryPanel,0,4, 1,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
				} else if((nAnswered + nSkipped) == freeformQuestionInterface.getnQuestions()) {
					//Interim
					//Clear text fields
					answerPanel.setTextField("");
					answerPanel.setCorrectAnswerText("");
					answerPanel.setTextPane("");
					//Disable all buttons except Plus and Minus
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					//Open window summarising results
					summaryFrame = new JFrame();
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					// Unlike the final summary, this one leaves jbutFinish's text as it stands and
					// adds the Review button.
					jlblSummaryAsked = new JLabel("Asked: " + (nAnswered+nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
					jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
					jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
					jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize-2));
					jbutFinish.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutReview.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					summaryFrame.setBackground(Color.white);
					summaryPanel.setBackground(Color.white);
					jlblSummaryAsked.setBackground(Color.white);
					jlblSummaryAnswered.setBackground(Color.white);
					jlblSummarySkipped.setBackground(Color.white);
					jlblSummaryCorrect.setBackground(Color.white);
					summaryLayout.add(jlblSummaryAsked,summaryPanel,0,0, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryAnswered,summaryPanel,0,1, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jlblSummarySkipped,summaryPanel,0,2, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jlblSummaryCorrect,summaryPanel,0,3, 2,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jbutFinish,summaryPanel,0,4, 1,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryLayout.add(jbutReview,summaryPanel,1,4, 1,1, 0,100, 2,10, 0,0, 4,4,4,2);
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
				} else if(questionMode==REVIEW_MODE) {
					try {
						//Mark panel to indicate question is unmarked and answer shown
						markPanel.setPressCheckAnswer();
						//Clear text fields
						answerPanel.setTextField("");
						answerPanel.setCorrectAnswerText("");
						answerPanel.setTextPane("");
						freshQuestion = true;
						//Disable jbutNextQuestion, jbutWorkedSolution and jbutFeedback; enable jbutSkipQuestion
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						//Get next skipped question
						currentQuestion = freeformQuestionInterface.getQuestion(nReviewed+1);
						nReviewed++;
						questionPanel.setText(currentQuestion,textSize,mathSize);
						questionPanel.setCaretPosition(0);
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						//Mark panel to indicate question is unmarked and answer shown
						markPanel.setPressCheckAnswer();
						//Clear text fields
						answerPanel.setTextField("");
						answerPanel.setCorrectAnswerText("");
						answerPanel.setTextPane("");
						freshQuestion = true;
						//Disable jbutNextQuestion, jbutWorkedSolution and jbutFeedback; enable jbutSkipQuestion
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						//Get next question
						currentQuestion = freeformQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion,textSize,mathSize);
						questionPanel.setCaretPosition(0);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if(ae.getSource() == jbutHint) {
			//Take action only if jbutHint enabled
			if(jbutHintEnabled) {
				try {
					//Show "Helpful Hint" dialogue panel
					hintFrame = new JFrame("Helpful Hint");
					hintPanel = new HintPanel();
					hintPanel.setText(freeformQuestionInterface.getHelp(),textSize,mathSize);
					hintFrame.getContentPane().setLayout(new GridLayout(1,1));
					hintFrame.add(hintPanel);
					hintFrame.setSize(800,600);
					hintFrame.setVisible(true);
					hintPanel.setCaretPosition(0);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(ae.getSource() == jbutWorkedSolution) {
			//Take action only if jbutWorkedSolution enabled and question is not fresh
			if(!freshQuestion && jbutWorkedSolutionEnabled) {
				// Requires the question to have been marked. Each press opens a new 800x600 frame.
				try {
					//Show "Full Worked Solution" dialogue panel
					workedSolutionFrame = new JFrame("Full Worked Solution");
					workedSolutionPanel = new WorkedSolutionPanel();
					workedSolutionPanel.setText(freeformQuestionInterface.getWorking(),textSize,mathSize);
					workedSolutionFrame.getContentPane().setLayout(new GridLayout(1,1));
					workedSolutionFrame.add(workedSolutionPanel);
					workedSolutionFrame.setSize(800,600);
					workedSolutionFrame.setVisible(true);
					workedSolutionPanel.setCaretPosition(0);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(ae.getSource() == jbutFeedback) {
			// Not flag-checked, because the button is visible only after a wrong answer that
			// getAnalysed accepted. The answer is re-read from the panel at press time.
			try {
				String userAnswer = answerPanel.getAnswer();
				//Show "Feedback" dialogue panel
				analysisFrame = new JFrame("Feedback");
				analysisPanel = new AnalysisPanel();
				analysisPanel.setText(freeformQuestionInterface.getAnalysis(userAnswer),textSize,mathSize);
				analysisFrame.getContentPane().setLayout(new GridLayout(1,1));
				analysisFrame.add(analysisPanel);
				analysisFrame.setSize(800,600);
				analysisFrame.setVisible(true);
				analysisPanel.setCaretPosition(0);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(ae.getSource() == jbutPlus) {
			if(jbutPlusEnabled) {
				try {
					//Increment font size
					textSize++;
					mathSize++;
					//Update the display accordingly - if a context formula is displayed it must be refreshed
					questionPanel.setText(currentQuestion,textSize,mathSize);
					answerPanel.setTextSize(textSize);
					answerPanel.setMathSize(mathSize);
					answerPanel.updateFormattedAnswer();
					// The correct-answer field is empty before marking, so it is redrawn only once
					// the question has been marked.
					if(!freshQuestion) {answerPanel.setCorrectAnswerText(currentAnswerString,textSize,mathSize);}
					jbutNextQuestion.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutHint.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutCheckAnswer.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutSkipQuestion.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutWorkedSolution.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutFeedback.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutPlus.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutMinus.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					markPanel.setTextSize(textSize);
					scorePanel.setTextSize(textSize);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(ae.getSource() == jbutMinus) {
			if(jbutMinusEnabled) {
				try {
					//Decrement font size
					textSize--;
					mathSize--;
					//Update the display accordingly - if a context formula is displayed it must be refreshed
					questionPanel.setText(currentQuestion,textSize,mathSize);
					answerPanel.setTextSize(textSize);
					answerPanel.setMathSize(mathSize);
					answerPanel.updateFormattedAnswer();
					if(!freshQuestion) {answerPanel.setCorrectAnswerText(currentAnswerString,textSize,mathSize);}
					jbutNextQuestion.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutHint.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutCheckAnswer.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutSkipQuestion.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutWorkedSolution.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutFeedback.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutPlus.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					jbutMinus.setFont(new Font ("SansSerif", Font.BOLD, textSize-2));
					markPanel.setTextSize(textSize);
					scorePanel.setTextSize(textSize);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(ae.getSource() == jbutSkipQuestion) {
			//Take action only if jbutSkipQuestion enabled
			if(jbutSkipQuestionEnabled) {
				// Runs when this skip uses up the last unseen question, e.g. 9 answered or skipped
				// out of 10. skipCurrentQuestion receives nSkipped before the increment, so the
				// first skip passes 0. No new question is loaded: Next becomes Interim, and the
				// other buttons stay locked until Next opens the summary.
				if((nAnswered + nSkipped) == (freeformQuestionInterface.getnQuestions()-1)) {
					//Skip final question
					//Skip question, set first skipped question index
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					//Change text on jbutNextQuestion to allow student to complete test
					jbutNextQuestion.setText("Interim");
					//Enable jbutNextQuestion
					enableJButNextQuestion();
					//Disable jbutSkipQuestion
					disableJButSkipQuestion();
					//Disable jbutCheckAnswer
					disableJButCheckAnswer();
					//Disable jbutHint
					disableJButHint();
					//Set fresh question mode to false - will be set back to true by JButNextQuestion
					freshQuestion = false;
				} else if(questionMode==REVIEW_MODE) {
					//Skip further question when in review mode
					//Skip question, set first skipped question index
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					// In review mode nSkipped was reset to 0, so it counts only questions skipped
					// again. nReviewed advances before the fetch, so getQuestion receives the next
					// index.
					nSkipped++;
					nReviewed++;
					try {
						//Mark panel to indicate question is unmarked and answer shown
						markPanel.setPressCheckAnswer();
						//Clear text fields
						answerPanel.setTextField("");
						answerPanel.setCorrectAnswerText("");
						answerPanel.setTextPane("");
						freshQuestion = true;
						//Disable jbutNextQuestion, jbutWorkedSolution and jbutFeedback; enable jbutSkipQuestion
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						//Get next question
						currentQuestion = freeformQuestionInterface.getQuestion(nReviewed);
						questionPanel.setText(currentQuestion,textSize,mathSize);
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					//Skip markable question in real time mode
					//Skip question, set first skipped question index
					freeformQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					try {
						//Mark panel to indicate question is unmarked and answer shown
						markPanel.setPressCheckAnswer();
						//Clear text fields
						answerPanel.setTextField("");
						answerPanel.setCorrectAnswerText("");
						answerPanel.setTextPane("");
						freshQuestion = true;
						//Disable jbutNextQuestion, jbutWorkedSolution and jbutFeedback; enable jbutSkipQuestion
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);
						//Get next question
						currentQuestion = freeformQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion,textSize,mathSize);
						questionPanel.setCaretPosition(0);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if(ae.getSource() == jbutCheckAnswer) {
			//Take action only if jbutCheckAnswer enabled
			if(jbutCheckAnswerEnabled) {
				try {
					//Get user answer
					String userAnswer = answerPanel.getAnswer();
					//Check answer and display whether right or wrong in right panel
					//Show correct answer in AnswerPanel if pressCheckAnswer was used
					mark = (freeformQuestionInterface.getPatternMark(userAnswer)&&freeformQuestionInterface.getExpressionMark(userAnswer));
					// mark needs both the pattern check and the expression check to pass. Feedback
					// is offered only for a wrong answer that getAnalysed accepts.
					if(!mark && freeformQuestionInterface.getAnalysed(userAnswer)) {
						//Append the feedback prompt to the correct answer and offer the Feedback button
						currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(),freeformQuestionInterface.getVectorVariables())
							+ freeformQuestionInterface.getFeedbackPrompt();
						jbutFeedback.setVisible(true);
					} else {
						currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(),freeformQuestionInterface.getVectorVariables());
						jbutFeedback.setVisible(false);
					}
					// currentAnswerString always holds the 2D-formatted text. The raw expression
					// is shown only when getFormatCorrectAnswer is false.
					if(freeformQuestionInterface.getFormatCorrectAnswer()) {
						answerPanel.setCorrectAnswerText(currentAnswerString,textSize,mathSize);
					} else {
						answerPanel.setCorrectAnswerText(freeformQuestionInterface.getCorrectAnswerExpression(),textSize,mathSize);
					}
					if(mark) {markPanel.setCorrect();} else {markPanel.setIncorrect();}
					// Mark It stays enabled after marking, so a question can be re-marked. Only
					// the first marking of a fresh question changes nAnswered and nCorrect.
					if(freshQuestion) {
						//Update nAnswered, nCorrect and results panel regardless of mode
						nAnswered++;
						if(mark) {nCorrect++;}
						scorePanel.setMark(nCorrect,nAnswered);
						//Enable jbutNextQuestion and jbutWorkedSolution
						enableJButNextQuestion();
						enableJButWorkedSolution();
						//Disable jbutSkipQuestion
						disableJButSkipQuestion();
						freshQuestion = false;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				//Change text on jbutNextQuestion to allow student to complete test
				if(nAnswered == freeformQuestionInterface.getnQuestions()) {
					// Reached even when marking threw. Final is tested first for the same reason
					// as in the Next handler.
					jbutNextQuestion.setText("Final");
				} else if((nAnswered+nSkipped) == freeformQuestionInterface.getnQuestions()) {
					jbutNextQuestion.setText("Interim");
				}
			}
		} else if(ae.getSource() == jbutFinish) {
			// testIsFinished is false only under an interim summary. The first press there counts
			// every skipped question as answered, e.g. 7 answered and 3 skipped become Answered
			// 10, Skipped 0, with nCorrect unchanged. The second press closes the summary.
			if(!testIsFinished) {
				//Reset panel to show zero skipped questions outstanding
				nAnswered = nAnswered + nSkipped;
				jlblSummaryAnswered.setText("Answered: " + nAnswered);
				jlblSummarySkipped.setText("Skipped: 0");
				//Change text to close
				jbutFinish.setText("Close");
				//Hide jbutReview
				jbutReview.setVisible(false);
				testIsFinished = true;
			} else {
				//Close summaryPanel and clear main panel
				scorePanel.setMark(nCorrect,nAnswered);
				// Only the score remains. A+ and A- are locked here because every other button is
				// already grayed.
				markPanel.clear();
				questionPanel.setText("");
				disableJButPlus();
				disableJButMinus();
				summaryFrame.setVisible(false);
			}
		} else if(ae.getSource() == jbutReview) {
			//Reset review parameters
			nSkipped = 0;
			// Review starts a new pass over the skipped questions. nAnswered is kept, so answering
			// 2 and skipping 1 of 3 reviewed questions after 7 answered again totals 10.
			nReviewed = 0;
			questionMode = REVIEW_MODE;
			//Reset test
			freeformQuestionInterface.activateSkippedQuestionReview();
			//Close summary panel
			summaryFrame.setVisible(false);
			//Enable jbutHint, jbutCheckAnswer and jbutSkipQuestion; change text on jbutNextQuestion to "Next"
			jbutNextQuestion.setText("Next");
			enableJButHint();
			enableJButCheckAnswer();
			enableJButSkipQuestion();
			try {
				//Mark panel to indicate question is unmarked and answer shown
				markPanel.setPressCheckAnswer();
				//Clear text fields
				answerPanel.setTextField("");
				answerPanel.setCorrectAnswerText("");
				answerPanel.setTextPane("");
				freshQuestion = true;
				//Get first question
				currentQuestion = freeformQuestionInterface.getQuestion(nReviewed);
				questionPanel.setText(currentQuestion,textSize,mathSize);
				questionPanel.setCaretPosition(0);
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
		
	}
	
}
