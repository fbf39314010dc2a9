/*
 * Runs a multiple-choice test inside a Swing panel. It pulls questions, options, marks, hints,
 * worked solutions and error analyses from an MCQuestionInterface and shows them in child panels,
 * and a single actionPerformed handler dispatches every button press by its source. Buttons are
 * never disabled in Swing terms: each has a boolean flag and a gray or black label, and the
 * handler ignores presses whose flag is off. Counters for answered, correct, skipped and reviewed
 * questions decide when Next opens an interim or a final summary frame. From the interim summary
 * the user can finish, or switch to review mode, which replays skipped questions by index.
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

import uk.ac.belveno.ma.metric.exercises.MCQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.QuestionInterface;

/**
 * The panel is its own listener for all ten buttons, so control flow runs through actionPerformed;
 * the helper methods only load questions or toggle button flags.
 */
public class MCExercisePanel extends JPanel implements ActionListener {
    
    /**
     * Cast once in the constructor from the generic question interface, so an implementation that
     * is not an MCQuestionInterface fails there with a ClassCastException.
     */
    private MCQuestionInterface mcQuestionInterface;
    
    private ExtendedGridBagLayout layout;
    /**
     * Recreated, together with summaryPanel and summaryFrame, each time a summary opens.
     */
    private ExtendedGridBagLayout summaryLayout;
    
    private QuestionPanel questionPanel;
    private MultipleChoiceAnswerPanel answerPanel;
    
    private MarkPanel markPanel;
    private ScorePanel scorePanel;
    
    private HintPanel hintPanel;
    private WorkedSolutionPanel workedSolutionPanel;
    private AnalysisPanel analysisPanel;
    
    private JPanel summaryPanel;
    
    /**
     * Each press of Hint, Solution or Feedback stores a brand-new frame in the matching field, so
     * a field only refers to the most recently opened one.
     */
    private JFrame hintFrame;
    private JFrame workedSolutionFrame;
    private JFrame analysisFrame;
    private JFrame summaryFrame;
    
    /**
     * Protected so subclasses and the package can reach the buttons. Their labels change during
     * the test: Next becomes Interim or Final, and Finish becomes Close.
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
     * Created by whichever summary branch runs; the Finish handler later rewrites the Answered and
     * Skipped labels in place, so it relies on these having been built.
     */
    protected JLabel jlblSummaryAsked;
    protected JLabel jlblSummaryAnswered;
    protected JLabel jlblSummarySkipped;
    protected JLabel jlblSummaryCorrect;
    
    /**
     * True while the shown question has not yet been marked or passed on. It decides whether a
     * marking counts toward the score and whether Solution will open.
     */
    private boolean freshQuestion = true;
    
    /**
     * nAnswered and nCorrect feed the score. nAnswered + nSkipped counts the questions dealt with
     * in the current pass and is compared with getnQuestions() to detect the end of a pass.
     * nReviewed is the index of the skipped question shown in review mode.
     */
    private int nAnswered = 0;
    private int nCorrect = 0;
    private int nSkipped = 0;
    private int nReviewed = 0;
    
    /**
     * Body text size. Buttons and summary labels use two less, so the default 16 gives 14-point
     * bold.
     */
    private int textSize = 16;
    /**
     * Size passed alongside textSize when question and answer text are drawn; A+ and A- always
     * move both by one together.
     */
    private int mathSize = 18;
    
    /**
     * Current question, correct-answer text and options are kept so A+ and A- can redraw them at a
     * new size without asking the question source again.
     */
    private String currentQuestion;
    private String currentAnswerString = "";
    private String[] currentOptions = new String[0];
    /**
     * Result of the most recent marking.
     */
    private boolean mark = true;
    
    /**
     * The two modes are plain booleans, so questionMode is true while questions come in order and
     * false after Review Skipped is pressed.
     */
    private static final boolean REALTIME_MODE = true;
    private static final boolean REVIEW_MODE = false;
    
    private boolean questionMode = REALTIME_MODE;
    /**
     * Shadow enabled flags that actionPerformed checks before acting. The initial values match the
     * constructor, which grays Next and Solution.
     */
    private boolean jbutNextQuestionEnabled = false;
    private boolean jbutHintEnabled = true;
    private boolean jbutCheckAnswerEnabled = true;
    private boolean jbutSkipQuestionEnabled = true;
    private boolean jbutWorkedSolutionEnabled = false;
    /**
     * No helper sets these back to true, so once they are cleared when the test closes, A+ and A-
     * stay inert.
     */
    private boolean jbutPlusEnabled = true;
    private boolean jbutMinusEnabled = true;
    /**
     * Set when the final summary opens, or when Finish is first pressed on the interim summary. It
     * switches Finish from converting skips to closing the test.
     */
    private boolean testIsFinished = false;
    
    /**
     * Builds the widgets, then shows the first question. The mark and answer panels must exist
     * before nextQuestion runs, because it resets them.
     */
    public MCExercisePanel(QuestionInterface questionInterface) {
        
        // Every later question, mark and hint call goes through this cast reference.
        mcQuestionInterface = ((MCQuestionInterface) questionInterface);
        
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
        
        // Button fonts follow textSize here and in the A+ and A- handlers. Finish and Review
        // Skipped only get their fonts when a summary is built.
        jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        
        // Next and Solution start gray to match their cleared flags. Feedback stays hidden until a
        // wrong answer has an analysis.
        jbutNextQuestion.setForeground(Color.GRAY);
        jbutWorkedSolution.setForeground(Color.GRAY);
        jbutFeedback.setVisible(false);
        
        // Every press, including Finish and Review Skipped on the summary frame, is routed to this
        // panel's actionPerformed.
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
        
        this.setBackground(Color.WHITE);
        this.setLayout(layout);
        
        // Components are placed through the ExtendedGridBagLayout helper, which receives this
        // panel as the container.
        layout.add(jbutNextQuestion, this, 1, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutHint, this, 1, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutCheckAnswer, this, 1, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutSkipQuestion, this, 1, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutWorkedSolution, this, 1, 4, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutFeedback, this, 1, 5, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutPlus, this, 1, 6, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        layout.add(jbutMinus, this, 2, 6, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
        
        layout.add(questionPanel, this, 0, 0, 1, 2, 1, 100, 1, 10);
        layout.add(answerPanel, this, 0, 2, 1, 7, 1, 100, 1, 16);
        
        layout.add(markPanel, this, 1, 7, 2, 1, 0, 100, 2, 11);
        layout.add(scorePanel, this, 1, 8, 2, 1, 0, 100, 2, 11);
        
        // Loads the first question in the default in-order mode.
        nextQuestion();
        
    }
    
    /**
     * Disabling only grays the label and clears the flag. setEnabled is never called, so the Swing
     * button still fires events and the flag is what blocks them.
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
    
    /**
     * Restores black text and sets the flag that actionPerformed checks.
     */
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
     * Dispatches on the event source through a fixed else-if chain. For most buttons the flag is
     * tested in the same condition, so a press on a grayed Hint, Mark It, Skip or Solution matches
     * no branch and prints the error line at the end. A grayed Next is caught by its own branch
     * and silently ignored.
     */
    public void actionPerformed(ActionEvent ae) {
        
        // Filled with one empty string per current option, so the end-of-pass branches can clear
        // the option texts while keeping their count.
        String[] finalBlankOptions;
        
        
        // Next is matched first and its flag is checked inside the branch.
        if(ae.getSource() == jbutNextQuestion) {
            
            // check it's actually been enabled
            if(jbutNextQuestionEnabled) {
                
                // End of  test? - jbutNextQuestion set to "Final"
                if(nAnswered == mcQuestionInterface.getnQuestions()) {
                    
                    // Final branch: reached only when every question has been answered. For
                    // example, 5 of 5 answered after a review pass; any question still skipped
                    // keeps nAnswered below the total.
                    finalBlankOptions = new String[currentOptions.length];
                    for(int i=0; i<currentOptions.length; i++)
                        finalBlankOptions[i] = "";
                    
                    // Clears the correct-answer line and blanks each option text of the finished
                    // question.
                    answerPanel.setCorrectAnswerText("");
                    answerPanel.setAnswers(finalBlankOptions);
                    
                    // Final tally
                    disableJButNextQuestion();
                    disableJButHint();
                    disableJButCheckAnswer();
                    disableJButSkipQuestion();
                    disableJButWorkedSolution();
                    jbutFeedback.setVisible(false);                
                    
                    // Marking the test finished here sends the next Finish press to the closing
                    // branch, and the button is relabelled Close to match.
                    testIsFinished = true;
                    summaryFrame = new JFrame();
                    summaryPanel = new JPanel();
                    summaryLayout = new ExtendedGridBagLayout();
                    
                    summaryPanel.setLayout(summaryLayout);
                    
                    // Asked is answered plus skipped; at the end of a full pass this is 5 + 0 = 5
                    // for a five-question test.
                    jlblSummaryAsked = new JLabel("Asked: " + (nAnswered + nSkipped));
                    jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
                    jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
                    jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
                    
                    jbutFinish.setText("Close");
                    
                    jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jbutFinish.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    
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
                    // Only Finish is placed here; the final summary offers no Review Skipped
                    // button.
                    summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    
                    summaryFrame.setLayout(new GridLayout(1,1));
                    summaryFrame.add(summaryPanel);
                    summaryFrame.setSize(400, 300);
                    summaryFrame.setVisible(true);
                    
                    // The return keeps control from reaching the question-loading code below.
                    return;
                    
                }
                
                // End of real-time mode? - jbutNextQuestion set to "Interim"
                else if(nAnswered + nSkipped ==  mcQuestionInterface.getnQuestions()) {
                    
                    // Interim branch: the pass has dealt with every question but some were
                    // skipped. For example, 3 answered + 2 skipped = 5 of 5.
                    finalBlankOptions = new String[currentOptions.length];
                    for(int i=0; i<currentOptions.length; i++)
                        finalBlankOptions[i] = "";
                    
                    answerPanel.setCorrectAnswerText("");
                    answerPanel.setAnswers(finalBlankOptions);
                    
                    disableJButNextQuestion();
                    disableJButHint();
                    disableJButCheckAnswer();
                    disableJButSkipQuestion();
                    disableJButWorkedSolution();
                    jbutFeedback.setVisible(false);
                    
                    // Unlike the final branch, testIsFinished stays false, so Finish first
                    // converts skips, and Review Skipped is offered beside it.
                    summaryFrame = new JFrame();
                    summaryPanel = new JPanel();
                    summaryLayout = new ExtendedGridBagLayout();
                    
                    summaryPanel.setLayout(summaryLayout);
                    
                    jlblSummaryAsked = new JLabel("Asked: " + (nAnswered + nSkipped));
                    jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
                    jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
                    jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
                    
                    jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jbutFinish.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jbutReview.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    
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
                    summaryFrame.setSize(400, 300);
                    summaryFrame.setVisible(true);
                    
                    return;
                    
                }
                
                // ...then what kind of question mode are we in?
                else {
                    
                    // Simple question mode, i.e. not in review mode? - jbutNextQuestion set to "Next"
                    if(questionMode == REALTIME_MODE) {
                        // In-order mode asks the source for its next question, with no index.
                        nextQuestion();
                    }
                    
                    // ...otherwise we must be in review mode
                    else {
                        // Review mode fetches skipped questions by index. nReviewed holds the
                        // index of the one on screen, so the next is nReviewed + 1; after index 0
                        // comes 1, and nReviewed then becomes 1.
                        nextQuestion(nReviewed + 1);
                        nReviewed++;
                    }
                    
                }
                
            }
            
        }
        
        else if(ae.getSource() == jbutHint && jbutHintEnabled) {
            // Each press opens a new 800 by 600 frame holding getHelp text. The caret is set to
            // the start only after the frame is shown.
            try {
                hintFrame = new JFrame("Helpful Hint");
                hintPanel = new HintPanel();
                hintPanel.setText(mcQuestionInterface.getHelp(), textSize, mathSize);
                hintFrame.getContentPane().setLayout(new GridLayout(1,1));
                hintFrame.add(hintPanel);
                hintFrame.setSize(800, 600);
                hintFrame.setVisible(true);
                hintPanel.setCaretPosition(0);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        else if(ae.getSource() == jbutWorkedSolution && !freshQuestion && jbutWorkedSolutionEnabled) {
            try {
                workedSolutionFrame = new JFrame("Full Worked Solution");
                workedSolutionPanel = new WorkedSolutionPanel();
                workedSolutionPanel.setText(mcQuestionInterface.getWorking(), textSize, mathSize);
                workedSolutionFrame.getContentPane().setLayout(new GridLayout(1,1));
                workedSolutionFrame.add(workedSolutionPanel);
                workedSolutionFrame.setSize(800, 600);
                workedSolutionFrame.setVisible(true);
                workedSolutionPanel.setCaretPosition(0);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        else if(ae.getSource() == jbutFeedback) {
            try {
                // The selection is read when Feedback is pressed, so the analysis covers whichever
                // option is selected now, which may differ from the one that was marked.
                int userAnswer = answerPanel.getAnswer();
                analysisFrame = new JFrame("Feedback");
                analysisPanel = new AnalysisPanel();
                analysisPanel.setText(mcQuestionInterface.getAnalysis(userAnswer), textSize, mathSize);
                analysisFrame.getContentPane().setLayout(new GridLayout(1,1));
                analysisFrame.add(analysisPanel);
                analysisFrame.setSize(800, 600);
                analysisFrame.setVisible(true);
                analysisPanel.setCaretPosition(0);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        else if(ae.getSource() == jbutPlus && jbutPlusEnabled) {
            // Both sizes rise by one: 16/18 becomes 17/19, and buttons go to 15. The question,
            // options and mark and score panels are redrawn from the stored strings.
            try {
                textSize++; mathSize++;
                questionPanel.setText(currentQuestion, textSize, mathSize);
                answerPanel.setTextSize(textSize);
                answerPanel.setMathSize(mathSize);
                answerPanel.setAnswers(currentOptions);
                // The correct-answer text is redrawn only after marking, so it cannot appear early
                // on a fresh question.
                if(!freshQuestion)
                    answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
                
                jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                
                markPanel.setTextSize(textSize);
                scorePanel.setTextSize(textSize);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        else if(ae.getSource() == jbutMinus && jbutMinusEnabled) {
            // Mirror of A+: 16/18 becomes 15/17, and buttons drop to 13.
            try {
                textSize--; mathSize--;
                questionPanel.setText(currentQuestion, textSize, mathSize);
                answerPanel.setTextSize(textSize);
                answerPanel.setMathSize(mathSize);
                answerPanel.setAnswers(currentOptions);
                if(!freshQuestion)
                    answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
                
                jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                
                markPanel.setTextSize(textSize);
                scorePanel.setTextSize(textSize);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        else if(ae.getSource() == jbutSkipQuestion && jbutSkipQuestionEnabled) {
            
            // Check if there is only 1 question left un-asked!
            if(nAnswered + nSkipped == mcQuestionInterface.getnQuestions()-1) {
                
                // Then can't skip it! Treat it like a real question, so...
                mcQuestionInterface.skipCurrentQuestion(nSkipped);
                // Reached when this is the last question not yet asked. With 5 questions, 3
                // answered and 1 skipped gives 4 = 5 - 1, so the question is recorded as skipped
                // and the pass ends instead of loading another. skipCurrentQuestion received the
                // count from before this increment, for example 0 for the first skip of a pass.
                nSkipped++;
                
                // Next, labelled Interim, becomes the only way forward. Hint, Mark It and Skip are
                // grayed, and freshQuestion is cleared so the question cannot be scored
                // afterwards.
                jbutNextQuestion.setText("Interim");
                enableJButNextQuestion();
                disableJButSkipQuestion();
                disableJButCheckAnswer();
                disableJButHint();
                freshQuestion = false;
                
            }
            
            else {
                
                // Review mode?
                if(questionMode == REVIEW_MODE) {
                    
                    // In review mode the skip is recorded and nReviewed is advanced before
                    // getQuestion is called, so skipping index 0 shows index 1.
                    mcQuestionInterface.skipCurrentQuestion(nSkipped);
                    nSkipped++;
                    nReviewed++;
                    
                    try {
                        markPanel.setPressCheckAnswer();
                        freshQuestion = true;
                        currentQuestion = mcQuestionInterface.getQuestion(nReviewed);
                        questionPanel.setText(currentQuestion, textSize, mathSize);
                        questionPanel.setCaretPosition(0);
                        currentOptions = mcQuestionInterface.getOptions();
                        answerPanel.setAnswers(currentOptions);
                        answerPanel.setCorrectAnswerText("");
                        disableJButNextQuestion();
                        disableJButWorkedSolution();
                        enableJButSkipQuestion();
                        jbutFeedback.setVisible(false);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    
                }
                
                // OK you can skip it! Go for the next one now...
                else {
                    
                    // In-order mode records the skip under the pre-increment count, then fetches
                    // the next question with no index.
                    mcQuestionInterface.skipCurrentQuestion(nSkipped);
                    nSkipped++;
                    
                    try {
                        markPanel.setPressCheckAnswer();
                        freshQuestion = true;
                        currentQuestion = mcQuestionInterface.getQuestion();
                        questionPanel.setText(currentQuestion, textSize, mathSize);
                        questionPanel.setCaretPosition(0);
                        currentOptions = mcQuestionInterface.getOptions();
                        answerPanel.setAnswers(currentOptions);
                        answerPanel.setCorrectAnswerText("");
                        disableJButNextQuestion();
                        disableJButWorkedSolution();
                        enableJButSkipQuestion();
                        jbutFeedback.setVisible(false);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            }
        }
        
        else if(ae.getSource() == jbutCheckAnswer && jbutCheckAnswerEnabled) {
            try {
                // The selected option index comes from the answer panel, and getMark decides
                // whether it is correct.
                int userAnswer = answerPanel.getAnswer();
                mark = mcQuestionInterface.getMark(userAnswer);
                // Diagnostic output goes only to standard output.
                System.out.println("Correct answer? " + mark);
                if(!mark)
                    System.out.println("analysed as far as MCExercisePanel can tell? " + mcQuestionInterface.getAnalysed(userAnswer));
                // When the answer is wrong and the source has an analysis for this choice, a red
                // note is appended to the correct answer and Feedback is shown. Otherwise the
                // plain correct answer appears and Feedback is hidden.
                if(mark == false && (mcQuestionInterface.getAnalysed(userAnswer))) {
                    currentAnswerString = mcQuestionInterface.getCorrectAnswer() + "<br><font color='red'>METRIC thinks it knows why you made this error; press 'Feedback'</font>";
                    jbutFeedback.setVisible(true);
                }
                else {
                    currentAnswerString = mcQuestionInterface.getCorrectAnswer();
                    jbutFeedback.setVisible(false);
                }
                
                // Stored in currentAnswerString first so A+ and A- can redraw the same text later.
                answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
                
                if(mark)
                    markPanel.setCorrect();
                else
                    markPanel.setIncorrect();
                
                // If it's a fresh question then update the score...
                if(freshQuestion) {
                    
                    // Only the first marking of a question counts. Later presses of Mark It
                    // re-mark and redraw but leave the counters alone, because freshQuestion is
                    // now false. A wrong first try followed by a correct one scores 0 of 1 for
                    // that question.
                    nAnswered++;
                    if(mark) nCorrect++;
                    scorePanel.setMark(nCorrect, nAnswered);
                    
                    enableJButNextQuestion();
                    enableJButWorkedSolution();
                    // Skip is grayed once the question is marked, so an answered question cannot
                    // also be counted as skipped.
                    disableJButSkipQuestion();
                    freshQuestion = false;
                    
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            
            // Relabels Next at the end of a pass: Final when all questions are answered, Interim
            // when answered plus skipped reach the total. These conditions match the branches the
            // Next handler takes.
            if(nAnswered == mcQuestionInterface.getnQuestions())
                jbutNextQuestion.setText("Final");
            else if(nAnswered + nSkipped == mcQuestionInterface.getnQuestions())
                jbutNextQuestion.setText("Interim");
            
        }
        
        else if(ae.getSource() == jbutFinish) {
            
            // Interim summary: count the skipped questions as answered
            if(!testIsFinished) {
                // First press on an interim summary. Skipped questions are added to nAnswered
                // without changing nCorrect, so they count as wrong: 3 answered (2 correct) plus 2
                // skipped shows Answered 5, and Close later sets a score of 2 of 5.
                nAnswered += nSkipped;
                jlblSummaryAnswered.setText("Answered: " + nAnswered);
                jlblSummarySkipped.setText("Skipped: 0");
                jbutFinish.setText("Close");
                jbutReview.setVisible(false);
                testIsFinished = true;
            }
            
            // End of test
            else {
                // Second press (Close) pushes the final score, clears the question and mark
                // panels, locks A+ and A-, and hides the summary. The counters are not reset, so
                // the panel keeps its end state.
                scorePanel.setMark(nCorrect, nAnswered);
                markPanel.clear();
                questionPanel.setText("");
                disableJButPlus();
                disableJButMinus();
                
                summaryFrame.setVisible(false);
                
            }
            
        }
        
        else if(ae.getSource() == jbutReview) {
            
            // Starts a new pass over the skipped questions. nSkipped restarts at 0 so that
            // nAnswered + nSkipped again measures progress toward the total, and nReviewed
            // restarts the index at 0.
            nSkipped = 0;
            nReviewed = 0;
            
            questionMode = REVIEW_MODE;
            // The source is switched to its skipped-question review before getQuestion(0) asks it
            // for the first question.
            mcQuestionInterface.activateSkippedQuestionReview();
            
            summaryFrame.setVisible(false);
            
            // Next may still read Interim, so it is relabelled. Hint, Mark It and Skip, which the
            // interim branch grayed, are re-enabled.
            jbutNextQuestion.setText("Next");
            enableJButHint();
            enableJButCheckAnswer();
            enableJButSkipQuestion();
            
            try {
                markPanel.setPressCheckAnswer();
                freshQuestion = true;
                currentQuestion = mcQuestionInterface.getQuestion(0);
                questionPanel.setText(currentQuestion, textSize, mathSize);
                questionPanel.setCaretPosition(0);
                currentOptions = mcQuestionInterface.getOptions();
                answerPanel.setAnswers(currentOptions);
                answerPanel.setCorrectAnswerText("");
                disableJButNextQuestion();
                disableJButWorkedSolution();
                enableJButSkipQuestion();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        else
            System.out.println("ERROR!!!");
        
    }
    
    /**
     * Loads the next question in order and resets the per-question state: mark prompt,
     * freshQuestion, blank correct answer, Next and Solution grayed, Skip enabled, Feedback
     * hidden. Hint and Mark It keep whatever state they already had.
     */
    private void nextQuestion() {
        
        try {
            markPanel.setPressCheckAnswer();
            freshQuestion = true;
            currentQuestion = mcQuestionInterface.getQuestion();
            questionPanel.setText(currentQuestion, textSize, mathSize);
            questionPanel.setCaretPosition(0);
            currentOptions = mcQuestionInterface.getOptions();
            answerPanel.setAnswers(currentOptions);
            answerPanel.setCorrectAnswerText("");
            disableJButNextQuestion();
            disableJButWorkedSolution();
            enableJButSkipQuestion();
            jbutFeedback.setVisible(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Same reset as nextQuestion(), but the question is fetched by index. Only the review-mode
     * Next path calls it.
     */
    private void nextQuestion(int questionIndex) {
        
        try {
            markPanel.setPressCheckAnswer();
            freshQuestion = true;
            currentQuestion = mcQuestionInterface.getQuestion(questionIndex);
            questionPanel.setText(currentQuestion, textSize, mathSize);
            questionPanel.setCaretPosition(0);
            currentOptions = mcQuestionInterface.getOptions();
            answerPanel.setAnswers(currentOptions);
            answerPanel.setCorrectAnswerText("");
            disableJButNextQuestion();
            disableJButWorkedSolution();
            enableJButSkipQuestion();
            jbutFeedback.setVisible(false);
            questionPanel.setText(currentQuestion, textSize, mathSize);
            questionPanel.setCaretPosition(0);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
}
