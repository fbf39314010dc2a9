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

import uk.ac.belveno.ma.metric.exercises.GraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.MCQuestionInterface;
import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/**
 * Multiple choice exercise panel with a drawing area on the left and the question,
 * answer options and control buttons on the right.
 */
public class NewGraphicalMultipleChoiceExercisePanel extends JPanel implements MathPainterPanelListener, ActionListener {

	private GraphicalExerciseInterface graphicalExerciseInterface;
	private ExtendedGridBagLayout layout, summaryLayout;
	private MCQuestionInterface mcQuestionInterface;
	private JPanel rightHandPanel;
	private QuestionPanel questionPanel;
	private MultipleChoiceAnswerPanel answerPanel;
	private MarkPanel markPanel;
	private ScorePanel scorePanel;
	
	private HintPanel hintPanel;
	private WorkedSolutionPanel workedSolutionPanel;
	private AnalysisPanel analysisPanel;
	private JPanel summaryPanel;
	
	private JFrame hintFrame, workedSolutionFrame, analysisFrame, summaryFrame;
	
	private MathPainterPanel mpp;
	private CopyPanel copyPanel;
	
	protected JButton jbutNextQuestion, jbutHint, jbutCheckAnswer, jbutSkipQuestion, jbutWorkedSolution, jbutFeedback, jbutPlus, jbutMinus, jbutFinish, jbutReview;
	
	protected JLabel jlblSummaryAsked, jlblSummaryAnswered, jlblSummarySkipped, jlblSummaryCorrect;
	
	private boolean freshQuestion = true;
	
	private int nAnswered = 0, nCorrect = 0, nSkipped = 0, nReviewed = 0;
	
	private int textSize = 16, mathSize = 18;
	private String currentQuestion;
	private String currentAnswerString = "";
	private String[] currentOptions = new String[0];
	private boolean mark = true;
	
	private static final boolean REALTIME_MODE = true, REVIEW_MODE = false;
	private boolean questionMode = REALTIME_MODE; //set to REVIEW_MODE by the 'Review Skipped' button
	
	// buttons are greyed out rather than disabled; these flags record whether they respond
	private boolean jbutNextQuestionEnabled = false, jbutHintEnabled = true, jbutCheckAnswerEnabled = true, jbutSkipQuestionEnabled = true, jbutWorkedSolutionEnabled = false, jbutPlusEnabled = true, jbutMinusEnabled = true;
	
	private boolean testIsFinished = false;
	
	public NewGraphicalMultipleChoiceExercisePanel(GraphicalExerciseInterface graphicalExerciseInterface) {
		this.graphicalExerciseInterface = graphicalExerciseInterface;
		mcQuestionInterface = (MCQuestionInterface)graphicalExerciseInterface.getExercise();
		
		
		rightHandPanel = new JPanel();
		layout = new ExtendedGridBagLayout();
		
		questionPanel = new QuestionPanel();
		answerPanel = new MultipleChoiceAnswerPanel();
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
		
		jbutNextQuestion.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		jbutHint.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		jbutCheckAnswer.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		jbutSkipQuestion.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		jbutWorkedSolution.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		jbutFeedback.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
		
		jbutPlus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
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
		
		setBackground(Color.WHITE);
		
		mpp = new MathPainterPanel();
		copyPanel = new CopyPanel(mpp);
		
		mpp.setSize(500,600);
		copyPanel.setSize(500, 600);
		rightHandPanel.setSize(500,600);
		mpp.addMathPainterPanelListener(this);

		GridLayout gl = new GridLayout(1,2);
		setLayout(gl);
		rightHandPanel.setLayout(layout);

		layout.add(jbutNextQuestion,rightHandPanel,1,0,2,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutHint,rightHandPanel,1,1,2,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutCheckAnswer,rightHandPanel,1,2,2,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutSkipQuestion,rightHandPanel,1,3,2,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutWorkedSolution,rightHandPanel,1,4,2,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutFeedback,rightHandPanel,1,5,2,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutPlus,rightHandPanel,1,6,1,1,0,100,2,10,0,0,4,4,4,2);
		layout.add(jbutMinus,rightHandPanel,2,6,1,1,0,100,2,10,0,0,4,4,4,2);
		
		layout.add(questionPanel,rightHandPanel,0,0,1,2,1,100,1,10);
		layout.add(answerPanel,rightHandPanel,0,2,1,7,1,100,1,16);
		layout.add(markPanel,rightHandPanel,1,7,2,1,0,100,2,11);
		layout.add(scorePanel,rightHandPanel,1,8,2,1,0,100,2,11);
		
		this.add(mpp);
		this.add(rightHandPanel);
		
		nextQuestion();
		mpp.update();
		copyPanel.update();
	}

	public void init() {
		drawBase();
	}
	
	public void mathPainterPanelResized() {
		mpp.clearCompletely();
		graphicalExerciseInterface.drawBase(mpp);
		graphicalExerciseInterface.drawQuestion(mpp);
		mpp.update();
		copyPanel.update();
	}
	
	private void disableJButNextQuestion(){
		jbutNextQuestion.setForeground(Color.GRAY);
		jbutNextQuestionEnabled = false;
	}
	private void disableJButHint(){
		jbutHint.setForeground(Color.GRAY);
		jbutHintEnabled = false;
	}
	private void disableJButCheckAnswer(){
		jbutCheckAnswer.setForeground(Color.GRAY);
		jbutCheckAnswerEnabled = false;
	}
	private void disableJButSkipQuestion(){
		jbutSkipQuestion.setForeground(Color.GRAY);
		jbutSkipQuestionEnabled = false;
	}
	private void disableJButWorkedSolution(){
		jbutWorkedSolution.setForeground(Color.GRAY);
		jbutWorkedSolutionEnabled = false;
	}
	private void disableJButPlus(){
		jbutPlus.setForeground(Color.GRAY);
		jbutPlusEnabled = false;
	}
	private void disableJButMinus(){
		jbutMinus.setForeground(Color.GRAY);
		jbutMinusEnabled = false;
	}
	
	private void enableJButNextQuestion(){
		jbutNextQuestion.setForeground(Color.BLACK);
		jbutNextQuestionEnabled = true;
	}
	private void enableJButHint(){
		jbutHint.setForeground(Color.BLACK);
		jbutHintEnabled = true;
	}
	private void enableJButCheckAnswer(){
		jbutCheckAnswer.setForeground(Color.BLACK);
		jbutCheckAnswerEnabled = true;
	}
	private void enableJButSkipQuestion(){
		jbutSkipQuestion.setForeground(Color.BLACK);
		jbutSkipQuestionEnabled = true;
	}
	private void enableJButWorkedSolution(){
		jbutWorkedSolution.setForeground(Color.BLACK);
		jbutWorkedSolutionEnabled = true;
	}
	
	public void mathPainterPanelAction(MathPainterPanelEvent mppe) {}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == jbutNextQuestion){
			if (jbutNextQuestionEnabled){
	
				if (nAnswered == mcQuestionInterface.getnQuestions()) {		
					
					String[] finalBlankOptions = new String[currentOptions.length];
					for (int i = 0; i < currentOptions.length; i++) finalBlankOptions[i] = "";
					answerPanel.setCorrectAnswerText("");
					answerPanel.setAnswers(finalBlankOptions);
					
					disableJButNextQuestion();
					disableJButHint();
					disableJButCheckAnswer();
					disableJButSkipQuestion();
					disableJButWorkedSolution();
					jbutFeedback.setVisible(false);
					
					testIsFinished = true;
					
					summaryFrame = new JFrame();
					
					summaryPanel = new JPanel();
					summaryLayout = new ExtendedGridBagLayout();
					summaryPanel.setLayout(summaryLayout);
					
					jlblSummaryAsked = new JLabel("Asked: "+(nAnswered+nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: "+nAnswered);
					jlblSummarySkipped = new JLabel("Skipped: "+nSkipped);
					jlblSummaryCorrect = new JLabel("Correct: "+nCorrect);
					
					jbutFinish.setText("Close");

					jlblSummaryAsked.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					
					jbutFinish.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
			
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);
					
					summaryLayout.add(jlblSummaryAsked,summaryPanel,0,0,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jlblSummaryAnswered,summaryPanel,0,1,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jlblSummarySkipped,summaryPanel,0,2,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jlblSummaryCorrect,summaryPanel,0,3,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jbutFinish,summaryPanel,0,4,1,1,0,100,2,10,0,0,4,4,4,2);
					
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);		
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
					
				} else if (nAnswered + nSkipped == mcQuestionInterface.getnQuestions()) {
					
					String[] finalBlankOptions = new String[currentOptions.length];
					for (int i = 0; i < currentOptions.length; i++) finalBlankOptions[i] = "";
					answerPanel.setCorrectAnswerText("");
					answerPanel.setAnswers(finalBlankOptions);
					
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
					
					jlblSummaryAsked = new JLabel("Asked: "+(nAnswered+nSkipped));
					jlblSummaryAnswered = new JLabel("Answered: "+nAnswered);
					jlblSummarySkipped = new JLabel("Skipped: "+nSkipped);
					jlblSummaryCorrect = new JLabel("Correct: "+nCorrect);
			
					jlblSummaryAsked.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jlblSummaryAnswered.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jlblSummarySkipped.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jlblSummaryCorrect.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					
					jbutFinish.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
					jbutReview.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
			
					summaryFrame.setBackground(Color.WHITE);
					summaryPanel.setBackground(Color.WHITE);
					jlblSummaryAsked.setBackground(Color.WHITE);
					jlblSummaryAnswered.setBackground(Color.WHITE);
					jlblSummarySkipped.setBackground(Color.WHITE);
					jlblSummaryCorrect.setBackground(Color.WHITE);	
					
					summaryLayout.add(jlblSummaryAsked,summaryPanel,0,0,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jlblSummaryAnswered,summaryPanel,0,1,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jlblSummarySkipped,summaryPanel,0,2,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jlblSummaryCorrect,summaryPanel,0,3,2,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jbutFinish,summaryPanel,0,4,1,1,0,100,2,10,0,0,4,4,4,2);
					summaryLayout.add(jbutReview,summaryPanel,1,4,1,1,0,100,2,10,0,0,4,4,4,2);
					
					summaryFrame.setLayout(new GridLayout(1,1));
					summaryFrame.add(summaryPanel);		
					summaryFrame.setSize(400,300);
					summaryFrame.setVisible(true);
					
				}  else {
				
					if (!questionMode) {
						nextQuestion(nReviewed+1);
						nReviewed++;
					} else {
						nextQuestion();
					}
					
				}
			}
			
		} else if (ae.getSource() == jbutHint && jbutHintEnabled){
			try {

				hintFrame = new JFrame("Helpful Hint");
				
				hintPanel = new HintPanel();
				hintPanel.setText(mcQuestionInterface.getHelp(),textSize,mathSize);
					
				hintFrame.getContentPane().setLayout(new GridLayout(1,1));
				hintFrame.add(copyPanel);
				hintFrame.add(hintPanel);
				hintFrame.setSize(1000,600);
				hintFrame.setLocation(200,200);
				hintFrame.setVisible(true);			
				hintPanel.setCaretPosition(0);
				
				mpp.clear();
				graphicalExerciseInterface.drawHint(mpp);
				mpp.update();
				copyPanel.update();
				

	} catch(Exception e) {
			e.printStackTrace();
			}
			
		} else if (ae.getSource() == jbutWorkedSolution && !freshQuestion && jbutWorkedSolutionEnabled){
			try {
				
				workedSolutionFrame = new JFrame("Full Worked Solution");
				workedSolutionPanel = new WorkedSolutionPanel();
				workedSolutionPanel.setText(mcQuestionInterface.getWorking(),textSize,mathSize);
					
				workedSolutionFrame.getContentPane().setLayout(new GridLayout(1,1));
				workedSolutionFrame.add(copyPanel);
				workedSolutionFrame.add(workedSolutionPanel);
				workedSolutionFrame.setSize(1000,600);
				workedSolutionFrame.setLocation(200,200);
				workedSolutionFrame.setVisible(true);
				workedSolutionPanel.setCaretPosition(0);
				
				mpp.clear();
				graphicalExerciseInterface.drawAnswer(mpp);
				mpp.update();
				copyPanel.update();

	} catch(Exception e) {
			e.printStackTrace();
			}
			
		} else if (ae.getSource() == jbutFeedback){
			try {
				
				int userAnswer = answerPanel.getAnswer();
				
				analysisFrame = new JFrame("Feedback");
				analysisPanel = new AnalysisPanel();
				analysisPanel.setText(mcQuestionInterface.getAnalysis(userAnswer),textSize,mathSize);
					
				analysisFrame.getContentPane().setLayout(new GridLayout(1,1));
				analysisFrame.add(copyPanel);
				analysisFrame.add(analysisPanel);
				analysisFrame.setSize(1000,600);
				analysisFrame.setLocation(200,200);
				analysisFrame.setVisible(true);
				analysisPanel.setCaretPosition(0);
				
				mpp.clear();
				graphicalExerciseInterface.drawAnalysis(mpp);
				mpp.update();
				copyPanel.update();

	} catch(Exception e) {
			e.printStackTrace();
			}
			
		} else if (ae.getSource() == jbutPlus && jbutPlusEnabled){
			try {
				textSize++;
				mathSize++;
				questionPanel.setText(currentQuestion,textSize,mathSize);
				answerPanel.setTextSize(textSize);
				answerPanel.setMathSize(mathSize);
				answerPanel.setAnswers(currentOptions);
				if (!freshQuestion) answerPanel.setCorrectAnswerText(currentAnswerString,textSize,mathSize);
				
				jbutNextQuestion.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutHint.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutCheckAnswer.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutSkipQuestion.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutWorkedSolution.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutFeedback.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				
				jbutPlus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutMinus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				
				markPanel.setTextSize(textSize);
				scorePanel.setTextSize(textSize);

	} catch(Exception e) {
			e.printStackTrace();
			}
		
		} else if (ae.getSource() == jbutMinus && jbutMinusEnabled){
			try {
				textSize--;
				mathSize--;
				questionPanel.setText(currentQuestion,textSize,mathSize);
				answerPanel.setTextSize(textSize);
				answerPanel.setMathSize(mathSize);
				answerPanel.setAnswers(currentOptions);
				if (!freshQuestion) answerPanel.setCorrectAnswerText(currentAnswerString,textSize,mathSize);
				
				jbutNextQuestion.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutHint.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutCheckAnswer.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutSkipQuestion.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutWorkedSolution.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutFeedback.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				
				jbutPlus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				jbutMinus.setFont(new Font("SansSerif",Font.BOLD,textSize-2));
				
				markPanel.setTextSize(textSize);
				scorePanel.setTextSize(textSize);

	} catch(Exception e) {
			e.printStackTrace();
			}
			
		} else if (ae.getSource() == jbutSkipQuestion && jbutSkipQuestionEnabled) {
			if (nAnswered + nSkipped == mcQuestionInterface.getnQuestions() - 1) {
				mcQuestionInterface.skipCurrentQuestion(nSkipped);
				nSkipped++;
				jbutNextQuestion.setText("Interim");
				enableJButNextQuestion();
				disableJButSkipQuestion();
				disableJButCheckAnswer();
				disableJButHint();
				freshQuestion = false;
			}else {
				if (!questionMode) {
					mcQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					nReviewed++;
					try {
						markPanel.setPressCheckAnswer();
						freshQuestion = true;
						currentQuestion = mcQuestionInterface.getQuestion(nReviewed);
						questionPanel.setText(currentQuestion,textSize,mathSize);
						questionPanel.setCaretPosition(0);
						currentOptions = mcQuestionInterface.getOptions();
						answerPanel.setAnswers(currentOptions);
						answerPanel.setCorrectAnswerText("");
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);

						drawQuestion();

			} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					mcQuestionInterface.skipCurrentQuestion(nSkipped);
					nSkipped++;
					try {
						markPanel.setPressCheckAnswer();
						freshQuestion = true;
						currentQuestion = mcQuestionInterface.getQuestion();
						questionPanel.setText(currentQuestion,textSize,mathSize);
						questionPanel.setCaretPosition(0);
						currentOptions = mcQuestionInterface.getOptions();
						answerPanel.setAnswers(currentOptions);
						answerPanel.setCorrectAnswerText("");
						disableJButNextQuestion();
						disableJButWorkedSolution();
						enableJButSkipQuestion();
						jbutFeedback.setVisible(false);

						drawQuestion();

			} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			
		} else if (ae.getSource() == jbutCheckAnswer && jbutCheckAnswerEnabled){
			try {

				int userAnswer = answerPanel.getAnswer();
				mark = mcQuestionInterface.getMark(userAnswer);
				
				System.out.println("Correct answer? "+mark);		
				if (!mark) System.out.println("analysed as far as MCExercisePanel can tell? "+mcQuestionInterface.getAnalysed(userAnswer));

				if (!mark && mcQuestionInterface.getAnalysed(userAnswer)) {currentAnswerString = mcQuestionInterface.getCorrectAnswer()+"<br><font color='red'>METRIC thinks it knows why you made this error; press 'Feedback'</font>";
					jbutFeedback.setVisible(true);					
				} else {currentAnswerString = mcQuestionInterface.getCorrectAnswer();
					jbutFeedback.setVisible(false);
				}
				answerPanel.setCorrectAnswerText(currentAnswerString,textSize,mathSize);
				
				if (mark){
					markPanel.setCorrect();
				}else{
					markPanel.setIncorrect();
				}

				if (freshQuestion){
					nAnswered++;
					if (mark) nCorrect++;
					scorePanel.setMark(nCorrect,nAnswered);
					enableJButNextQuestion();
					enableJButWorkedSolution();
					disableJButSkipQuestion();
					freshQuestion = false;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if (nAnswered == mcQuestionInterface.getnQuestions()) {
				jbutNextQuestion.setText("Final");
			} else if (nAnswered + nSkipped == mcQuestionInterface.getnQuestions()) {
				jbutNextQuestion.setText("Interim");
			}
			
		} else if (ae.getSource() == jbutFinish){
			if (!testIsFinished) {
		
				nAnswered += nSkipped;
				jlblSummaryAnswered.setText("Answered: "+nAnswered);
				jlblSummarySkipped.setText("Skipped: "+0);
				
				jbutFinish.setText("Close");
				jbutReview.setVisible(false);
				
				testIsFinished = true;
							
			} else {
				scorePanel.setMark(nCorrect,nAnswered);
				markPanel.clear();
				questionPanel.setText("");
				disableJButPlus();
				disableJButMinus();
				summaryFrame.setVisible(false);	
			}
		} else if (ae.getSource() == jbutReview){
			
			nSkipped = 0;
			nReviewed = 0;
			questionMode = REVIEW_MODE;
			mcQuestionInterface.activateSkippedQuestionReview();
			summaryFrame.setVisible(false);
			
			jbutNextQuestion.setText("Next");
			enableJButHint();
			enableJButCheckAnswer();
			enableJButSkipQuestion();
			
			try {
				markPanel.setPressCheckAnswer();
				freshQuestion = true;
				currentQuestion = mcQuestionInterface.getQuestion(0);
				questionPanel.setText(currentQuestion,textSize,mathSize);
				questionPanel.setCaretPosition(0);
				currentOptions = mcQuestionInterface.getOptions();
				answerPanel.setAnswers(currentOptions);
				answerPanel.setCorrectAnswerText("");
				disableJButNextQuestion();
				disableJButWorkedSolution();
				enableJButSkipQuestion();

				drawQuestion();

	} catch(Exception e) {
				e.printStackTrace();
			}
			
		} else {
			System.out.println("ERROR!!!");
		}
	}

	private void nextQuestion(){
		try {
			System.out.println("nextQuestion() called");
			System.out.println("markPanel = "+markPanel);
			markPanel.setPressCheckAnswer();
			freshQuestion = true;
			System.out.println("mcQuestionInterface = "+mcQuestionInterface);
			currentQuestion = mcQuestionInterface.getQuestion();
			questionPanel.setText(currentQuestion,textSize,mathSize);
			questionPanel.setCaretPosition(0);
			currentOptions = mcQuestionInterface.getOptions();
			answerPanel.setAnswers(currentOptions);
			answerPanel.setCorrectAnswerText("");
			disableJButNextQuestion();
			disableJButWorkedSolution();
			enableJButSkipQuestion();
			jbutFeedback.setVisible(false);
			
			drawQuestion();

		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void nextQuestion(int questionIndex) {
		try {
			markPanel.setPressCheckAnswer();
			freshQuestion = true;
			currentQuestion = mcQuestionInterface.getQuestion(questionIndex);
			
			questionPanel.setText(currentQuestion,textSize,mathSize);
			questionPanel.setCaretPosition(0);
			currentOptions = mcQuestionInterface.getOptions();
			answerPanel.setAnswers(currentOptions);
			answerPanel.setCorrectAnswerText("");
			disableJButNextQuestion();
			disableJButWorkedSolution();
			enableJButSkipQuestion();
			jbutFeedback.setVisible(false);
			
			questionPanel.setText(currentQuestion,textSize,mathSize);
			questionPanel.setCaretPosition(0);
			drawQuestion();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void drawBase(){
		graphicalExerciseInterface.drawBase(mpp);
	}
	
	public void drawQuestion(){
		// The constructor's first question comes before init() has drawn the base; the resize after init() draws it.
		if (mpp.getMathPainter() == null) return;
		mpp.clear();
		graphicalExerciseInterface.drawQuestion(mpp);
		mpp.update();
		copyPanel.update();
	}
	
	public void drawHint(){
		graphicalExerciseInterface.drawHint(mpp);
		mpp.update();
		copyPanel.update();
	}
	
	public void drawAnswer(){
		graphicalExerciseInterface.drawAnswer(mpp);
		mpp.update();
		copyPanel.update();
	}
}
