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
import uk.ac.belveno.ma.metric.exercises.GraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

// Panel for graphical mathematical exercises
public class NewGraphicalExercisePanel extends JPanel implements MathPainterPanelListener, ActionListener {
    // Interface for the graphical exercises
    private GraphicalExerciseInterface graphicalExerciseInterface;
    // Layouts
    private ExtendedGridBagLayout layout;
    /**
     * summaryLayout is replaced with a fresh layout every time a summary frame is built.
     */
    private ExtendedGridBagLayout summaryLayout;
    // Freeform question interface
    private FreeformQuestionInterface freeformQuestionInterface;
    // Right hand side panel with question, answer entry, marks, and score
    private JPanel rightHandPanel;
    // Question panel
    private QuestionPanel questionPanel;
    // Answer panel
    private AnswerPanel answerPanel;
    // Mark panel
    private MarkPanel markPanel;
    // Score panel
    private ScorePanel scorePanel;
    // Optional Hint panel
    private HintPanel hintPanel;
    // Optional Full Worked Solution panel
    private WorkedSolutionPanel workedSolutionPanel;
    // Optional AnalysisPanel
    private AnalysisPanel analysisPanel;
    // Summary of the test
    private JPanel summaryPanel;
    // Hint frame
    private JFrame hintFrame;
    // Full worked solution frame
    private JFrame workedSolutionFrame;
    // Feedback frame
    private JFrame analysisFrame;
    // Summary of test results frame
    private JFrame summaryFrame;
    // MathPainterPanel
    private MathPainterPanel mpp;
    // CopyPanel for for prints of the MathPainterPanel
    private CopyPanel copyPanel;
    // Next question button
    protected JButton jbutNextQuestion;
    // Hint button
    protected JButton jbutHint;
    // Check answer button
    protected JButton jbutCheckAnswer;
    // Skip Question
    protected JButton jbutSkipQuestion;
    // Full worked solution button
    protected JButton jbutWorkedSolution;
    // Button for detailed feedback when answer is wrong
    protected JButton jbutFeedback;
    // Plus text size button
    protected JButton jbutPlus;
    // Minus text size button
    protected JButton jbutMinus;
    // Finish button
    protected JButton jbutFinish;
    // Review button
    protected JButton jbutReview;
    // Summary of the test labels
    protected JLabel jlblSummaryAsked;
    /**
     * The summary labels are null until a summary frame is first built. Each summary rebuilds
     * them, and the Finish handler writes to them.
     */
    protected JLabel jlblSummaryAnswered;
    protected JLabel jlblSummarySkipped;
    protected JLabel jlblSummaryCorrect;
    // Fresh question flag
    private boolean freshQuestion = true;
    // Counter for the current number of questions answered
    private int nAnswered = 0;
    // Counter for the current number of correct answers
    private int nCorrect = 0;
    // Counter for the current number of skipped questions
    private int nSkipped = 0;
    // Counter for review mode
    private int nReviewed = 0;
    // Default text size for input fields
    private int textSize = 16;
    // Default math size for input fields
    private int mathSize = 18;
    // Current question
    private String currentQuestion;
    // Current answer as a string
    private String currentAnswerString = "";
    // Flag to determine if answer given is correct/incorrect
    private boolean mark = true;
    // Flag used to decide question mode on startup. True is equivalent to realtime mark/feedback mode
    // and false is equivalent to review mode
    private static final boolean REALTIME_MODE = true;
    /**
     * questionMode is compared against these two constants with ==.
     */
    private static final boolean REVIEW_MODE = false;
    // Current question mode
    private boolean questionMode = REALTIME_MODE;
    // jbutNextQuestion enabled flag
    private boolean jbutNextQuestionEnabled = false;
    // jbutHint enabled flag
    private boolean jbutHintEnabled = true;
    // jbutCheckAnswer enabled flag
    private boolean jbutCheckAnswerEnabled = true;
    // jbutSkipQuestion enabled flag
    private boolean jbutSkipQuestionEnabled = true;
    // jbutWorkedSolution enabled flag
    private boolean jbutWorkedSolutionEnabled = false;
    // jbutPlus enabled flag
    private boolean jbutPlusEnabled = true;
    // jbutMinus enabled flag
    private boolean jbutMinusEnabled = true;
    // Test finished flag
    private boolean testIsFinished = false;

    // Constructor - the input argument is the graphical exercise interface
    public NewGraphicalExercisePanel(final GraphicalExerciseInterface graphicalExerciseInterface) {
        // Store the supplied exercise interface
        this.graphicalExerciseInterface = graphicalExerciseInterface;

        // Get the exercise from the interface
        freeformQuestionInterface = (FreeformQuestionInterface) graphicalExerciseInterface.getExercise();
        // Initialise panel components
        rightHandPanel = new JPanel();
        // This layout serves only the right-hand panel. Summary frames get their own.
        layout = new ExtendedGridBagLayout();
        questionPanel = new QuestionPanel();
        answerPanel = new AnswerPanel();
        markPanel = new MarkPanel();
        scorePanel = new ScorePanel();

        // Next question button
        jbutNextQuestion = new JButton("Next");
        // Hint button
        jbutHint = new JButton("Hint");
        // Check answer button
        jbutCheckAnswer = new JButton("Mark It");
        // Skip question button
        jbutSkipQuestion = new JButton("For Later");
        // Full worked solution button
        jbutWorkedSolution = new JButton("Solution");
        // Feedback button
        jbutFeedback = new JButton("Feedback");
        // A text size plus button
        jbutPlus = new JButton(" A+ ");
        // A text size minus button
        jbutMinus = new JButton(" A- ");
        // Finish test button
        jbutFinish = new JButton("Finish Test");
        // Review skipped questions button
        jbutReview = new JButton("Review Skipped");

        // Set the button fonts; the next question and solution buttons start greyed out
        jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
        jbutNextQuestion.setForeground(Color.GRAY);
        // Next and Solution start grey to match their flags, which start false.
        jbutWorkedSolution.setForeground(Color.GRAY);
        // Feedback button is initially hidden
        jbutFeedback.setVisible(false);
        // Add the event listeners
        jbutNextQuestion.addActionListener(this);
        // All buttons share this listener, and actionPerformed tells them apart by source.
        jbutHint.addActionListener(this);
        jbutCheckAnswer.addActionListener(this);
        jbutSkipQuestion.addActionListener(this);
        jbutWorkedSolution.addActionListener(this);
        jbutFeedback.addActionListener(this);
        jbutPlus.addActionListener(this);
        jbutMinus.addActionListener(this);
        // Finish and Review are wired here, although they are only placed on a panel when a
        // summary frame is built.
        jbutFinish.addActionListener(this);
        jbutReview.addActionListener(this);

        // Set the vector variables
        answerPanel.setVectorVariables(freeformQuestionInterface.getVectorVariables());

        // Set the background colour to white
        setBackground(Color.WHITE);

        // Initialise the MathPainterPanel
        mpp = new MathPainterPanel();
        // Initialise the CopyPanel
        copyPanel = new CopyPanel(mpp);
        // Equal sizes for the MathPainterPanel, the CopyPanel and the right hand panel
        mpp.setSize(500, 600);
        // The parent's GridLayout sets the bounds of mpp and the right-hand panel when it lays
        // them out, so these sizes apply only until then.
        copyPanel.setSize(500, 600);
        rightHandPanel.setSize(500, 600);
        // Start listening to changes in the MathPainterPanel
        mpp.addMathPainterPanelListener(this);
        // Set layout for this JPanel
        GridLayout gl = new GridLayout(1, 2);
        // One row, two equal columns, filled in add order: the painter on the left and the
        // right-hand panel on the right.
        setLayout(gl);
        // Set layout for the right hand panel
        rightHandPanel.setLayout(layout);
        // Place the buttons on the right hand panel
        layout.add(jbutNextQuestion, rightHandPanel, 1, 0, 2, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutHint, rightHandPanel, 1, 1, 2, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutCheckAnswer, rightHandPanel, 1, 2, 2, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutSkipQuestion, rightHandPanel, 1, 3, 2, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutWorkedSolution, rightHandPanel, 1, 4, 2, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutFeedback, rightHandPanel, 1, 5, 2, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutPlus, rightHandPanel, 1, 6, 1, 1, 0, 100, 2, 10,
                0, 0, 4, 4, 4, 2);
        layout.add(jbutMinus, rightHandPanel, 2, 6, 1, 1, 0, 100, 2, 10, 0,
                0, 4, 4, 4, 2);
        // Place the panels on the right hand panel
        layout.add(questionPanel, rightHandPanel, 0, 0, 1, 2, 1, 100, 1, 10);
        layout.add(answerPanel, rightHandPanel, 0, 2, 1, 7, 1, 100, 1, 16);
        layout.add(markPanel, rightHandPanel, 1, 7, 2, 1, 0, 100, 2, 11);
        layout.add(scorePanel, rightHandPanel, 1, 8, 2, 1, 0, 100, 2, 11);
        // Add the MathPainterPanel
        add(mpp);
        // Add the right hand panel
        add(rightHandPanel);
        // Display the first question
        try {
            // Get the current question
            currentQuestion = freeformQuestionInterface.getQuestion();
            // Display the question on the QuestionPanel
            questionPanel.setText(currentQuestion, textSize, mathSize);
        } catch (Exception e) {
            // If the first question fails to load, currentQuestion stays null and the A+ and A-
            // buttons will pass null to the question panel.
            e.printStackTrace();
        }

        // Update the MathPainterPanel and CopyPanel
        mpp.update();
        // No exercise graphics are drawn yet. init() draws the base, and the resize callback draws
        // both base and question.
        copyPanel.update();
    }

    // Initialise the question
    public void init() {
        // Update the panel
        drawBase();
    }

    // This method handles mathPainterPanelResized events from the MathPainterPanel
    public void mathPainterPanelResized() {
        // Clear the MathPainterPanel completely
        mpp.clearCompletely();
        // Draw the base graphics
        graphicalExerciseInterface.drawBase(mpp);
        // Draw the question graphics
        graphicalExerciseInterface.drawQuestion(mpp);
        // Update the MathPainterPanel
        mpp.update();
        // Also update the CopyPanel
        copyPanel.update();
    }

    // Disable the next question button
    private void disableJButNextQuestion() {
        // The disable and enable helpers only change the text colour and the matching flag, never
        // setEnabled. actionPerformed must check the flag for each gated button.
        jbutNextQuestion.setForeground(Color.GRAY);
        jbutNextQuestionEnabled = false;
    }

    // Disable the Hint button
    private void disableJButHint() {
        jbutHint.setForeground(Color.GRAY);
        jbutHintEnabled = false;
    }

    // Disable the Check Answer button
    private void disableJButCheckAnswer() {
        jbutCheckAnswer.setForeground(Color.GRAY);
        jbutCheckAnswerEnabled = false;
    }

    // Disable the Skip question button
    private void disableJButSkipQuestion() {
        jbutSkipQuestion.setForeground(Color.GRAY);
        jbutSkipQuestionEnabled = false;
    }

    // Disable the Full Worked Solution question button
    private void disableJButWorkedSolution() {
        jbutWorkedSolution.setForeground(Color.GRAY);
        jbutWorkedSolutionEnabled = false;
    }

    // Disable the Plus button
    private void disableJButPlus() {
        jbutPlus.setForeground(Color.GRAY);
        jbutPlusEnabled = false;
    }

    // Disable the Minus button
    private void disableJButMinus() {
        jbutMinus.setForeground(Color.GRAY);
        jbutMinusEnabled = false;
    }

    // Enable the Next Question button
    private void enableJButNextQuestion() {
        jbutNextQuestion.setForeground(Color.BLACK);
        jbutNextQuestionEnabled = true;
    }

    // Enable the Hint button
    private void enableJButHint() {
        jbutHint.setForeground(Color.BLACK);
        jbutHintEnabled = true;
    }

    // Enable the Check Answer button
    private void enableJButCheckAnswer() {
        jbutCheckAnswer.setForeground(Color.BLACK);
        jbutCheckAnswerEnabled = true;
    }

    // Enable the Skip question button
    private void enableJButSkipQuestion() {
        jbutSkipQuestion.setForeground(Color.BLACK);
        jbutSkipQuestionEnabled = true;
    }

    // Enable the Full Worked Solution button
    private void enableJButWorkedSolution() {
        jbutWorkedSolution.setForeground(Color.BLACK);
        jbutWorkedSolutionEnabled = true;
    }

    /**
     * Painter actions are ignored; only resizes trigger a redraw.
     */
    @Override
    // This method handles mathPainterPanelAction events from the MathPainterPanel
    public void mathPainterPanelAction(final MathPainterPanelEvent mppe) {
    }

    /**
     * One handler serves all buttons and dispatches on the event source. Feedback, Finish and
     * Review have no flag: Feedback is reachable only while visible, and Finish and Review only
     * from the summary frame.
     */
    @Override
    // This method handles action events such as the pressing of buttons
    public void actionPerformed(final ActionEvent ae) {
        // If the next question button has been pressed
        if (ae.getSource() == jbutNextQuestion) {
            // Every button stays clickable, because the disable helpers only grey the text. This
            // flag is what actually stops a greyed Next from acting.
            if(jbutNextQuestionEnabled){
                // If the all questions have been answered
                if (nAnswered == freeformQuestionInterface.getnQuestions()) {
                    // Clear answer panel
                    answerPanel.setTextField("");
                    answerPanel.setCorrectAnswerText("");
                    answerPanel.setTextPane("");
                    // Disable and hide buttons
                    disableJButNextQuestion();
                    disableJButHint();
                    disableJButCheckAnswer();
                    disableJButSkipQuestion();
                    disableJButWorkedSolution();
                    jbutFeedback.setVisible(false);
                    // Flag the end of the test
                    testIsFinished = true;
                    // Initialise summary panel components
                    // Create a frame for the progress summary
                    summaryFrame = new JFrame();
                    // Create a panel for the progress summary page
                    summaryPanel = new JPanel();
                    // Create a layout for the summary page
                    summaryLayout = new ExtendedGridBagLayout();
                    summaryPanel.setLayout(summaryLayout);
                    // Labels for the summary of the test
                    jlblSummaryAsked = new JLabel("Asked: " + (nAnswered + nSkipped));
                    jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
                    jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
                    jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);

                    // testIsFinished is already true here, so the first press of this button takes
                    // the close path rather than folding skips into the answered count.
                    jbutFinish.setText("Close");
                    // Set font sizes for the summary components
                    jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jbutFinish.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    // Set background colours for the summary components
                    summaryFrame.setBackground(Color.WHITE);
                    summaryPanel.setBackground(Color.WHITE);
                    jlblSummaryAsked.setBackground(Color.WHITE);
                    jlblSummaryAnswered.setBackground(Color.WHITE);
                    jlblSummarySkipped.setBackground(Color.WHITE);
                    jlblSummaryCorrect.setBackground(Color.WHITE);
                    // Place the summary components on the summary panel
                    summaryLayout.add(jlblSummaryAsked, summaryPanel, 0, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jlblSummarySkipped, summaryPanel, 0, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    // Add the summary panel to the summary frame
                    summaryFrame.setLayout(new GridLayout(1, 1));
                    summaryFrame.add(summaryPanel);
                    summaryFrame.setSize(400, 300);
                    summaryFrame.setVisible(true);
                // If all questions have been asked
                } else if (nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()) {
                    // Clear answer panel
                    answerPanel.setTextField("");
                    answerPanel.setCorrectAnswerText("");
                    answerPanel.setTextPane("");
                    // Disable and hide buttons where appropriate
                    disableJButNextQuestion();
                    disableJButHint();
                    disableJButCheckAnswer();
                    disableJButSkipQuestion();
                    disableJButWorkedSolution();
                    jbutFeedback.setVisible(false);
                    // Initialise summary panel components
                    // Create a frame for the progress summary
                    summaryFrame = new JFrame();
                    // Create a panel for the progress summary page
                    summaryPanel = new JPanel();
                    // Create a layout for the summary page
                    summaryLayout = new ExtendedGridBagLayout();
                    summaryPanel.setLayout(summaryLayout);
                    // Labels for the summary of the test
                    jlblSummaryAsked = new JLabel("Asked: " + (nAnswered + nSkipped));
                    jlblSummaryAnswered = new JLabel("Answered: " + nAnswered);
                    jlblSummarySkipped = new JLabel("Skipped: " + nSkipped);
                    jlblSummaryCorrect = new JLabel("Correct: " + nCorrect);
                    // Set font sizes for the summary components
                    jlblSummaryAsked.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryAnswered.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummarySkipped.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jlblSummaryCorrect.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jbutFinish.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    jbutReview.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                    // Set background colours for the summary components
                    summaryFrame.setBackground(Color.WHITE);
                    summaryPanel.setBackground(Color.WHITE);
                    jlblSummaryAsked.setBackground(Color.WHITE);
                    jlblSummaryAnswered.setBackground(Color.WHITE);
                    jlblSummarySkipped.setBackground(Color.WHITE);
                    jlblSummaryCorrect.setBackground(Color.WHITE);
                    // Place the summary components on the summary panel
                    summaryLayout.add(jlblSummaryAsked, summaryPanel, 0, 0, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jlblSummaryAnswered, summaryPanel, 0, 1, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jlblSummarySkipped, summaryPanel, 0, 2, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jlblSummaryCorrect, summaryPanel, 0, 3, 2, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    summaryLayout.add(jbutFinish, summaryPanel, 0, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    // Only the interim summary offers Review, since only then are there skipped
                    // questions to return to.
                    summaryLayout.add(jbutReview, summaryPanel, 1, 4, 1, 1, 0, 100, 2, 10, 0, 0, 4, 4, 4, 2);
                    // Add the summary panel to the summary frame
                    summaryFrame.setLayout(new GridLayout(1, 1));
                    summaryFrame.add(summaryPanel);
                    summaryFrame.setSize(400, 300);
                    summaryFrame.setVisible(true);
                } else if (questionMode == REVIEW_MODE) {
                    // Get the next question - if this is review mode and there are still questions to review
                    try {
                        // Reset the mark panel
                        markPanel.setPressCheckAnswer();
                        // Clear the answer panel
                        answerPanel.setTextField("");
                        answerPanel.setCorrectAnswerText("");
                        // nReviewed is the index of the skipped question on screen. The fetch
                        // below asks for nReviewed + 1 and only then increments, so from 0 it
                        // loads index 1 and leaves nReviewed at 1.
                        answerPanel.setTextPane("");
                        // Flag the start of a fresh question
                        freshQuestion = true;
                        // Disable buttons where appropriate
                        disableJButNextQuestion();
                        disableJButWorkedSolution();
                        // Enable buttons where appropriate
                        enableJButSkipQuestion();
                        // Feedback button is hidden
                        jbutFeedback.setVisible(false);
                        // Get the next skipped question
                        currentQuestion = freeformQuestionInterface.getQuestion(nReviewed + 1);
                        // Increment the number of reviews
                        nReviewed++;
                        // Display the current question
                        questionPanel.setText(currentQuestion, textSize, mathSize);
                        // Set the caret position on the question panel
                        questionPanel.setCaretPosition(0);
                        // Clear the MathPainterPanel
                        mpp.clear();
                        // Display question
                        graphicalExerciseInterface.drawQuestion(mpp);
                        // Update the MathPainterPanel
                        mpp.update();
                        // Update the CopyPanel
                        copyPanel.update();
                    } catch (Exception e) {
                        // If the fetch throws, the answer panel and buttons are already reset but
                        // the previous question text and graphics stay shown.
                        e.printStackTrace();
                    }
                } else {
                    // Get the next question
                    try {
                        // Reset the mark panel
                        markPanel.setPressCheckAnswer();
                        // Clear the answer panel
                        answerPanel.setTextField("");
                        answerPanel.setCorrectAnswerText("");
                        answerPanel.setTextPane("");
                        // Flag the start of a fresh question
                        freshQuestion = true;
                        // Disable and hide buttons where appropriate
                        disableJButNextQuestion();
                        disableJButWorkedSolution();
                        // Skip is re-enabled because marking a question greys it.
                        enableJButSkipQuestion();
                        jbutFeedback.setVisible(false);
                        // Get the next question
                        currentQuestion = freeformQuestionInterface.getQuestion();
                        // Display the current question
                        questionPanel.setText(currentQuestion, textSize, mathSize);
                        // Set the caret position on the question panel
                        questionPanel.setCaretPosition(0);
                        // Clear the MathPainterPanel
                        mpp.clear();
                        // Display question
                        graphicalExerciseInterface.drawQuestion(mpp);
                        // Update the MathPainterPanel
                        mpp.update();
                        // Update the CopyPanel
                        copyPanel.update();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the hint button has been pressed
        } else if (ae.getSource() == jbutHint && jbutHintEnabled) {
                // Show a panel containing the hint
            try {
                // Create a frame for the hint
                hintFrame = new JFrame("Helpful Hint");
                // Create a panel for the hint
                hintPanel = new HintPanel();
                // Display the hint
                hintPanel.setText(freeformQuestionInterface.getHelp(), textSize, mathSize);
                hintFrame.getContentPane().setLayout(new GridLayout(1, 2));
                // There is one copyPanel shared by the hint, solution and feedback frames. A Swing
                // component has only one parent, so adding it here takes it out of whichever frame
                // held it before. Each press also opens a new frame, and earlier frames stay open.
                hintFrame.add(copyPanel);
                hintFrame.add(hintPanel);
                hintFrame.setSize(1000, 600);
                hintFrame.setLocation(200, 200);
                hintFrame.setVisible(true);
                // Set the caret position on the hint panel
                hintPanel.setCaretPosition(0);
                // Clear the MathPainterPanel
                mpp.clear();
                // Display hint
                graphicalExerciseInterface.drawHint(mpp);
                // Update the MathPainterPanel
                mpp.update();
                // Update the CopyPanel
                copyPanel.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the full worked solution button has been pressed and there is no fresh question
        } else if (ae.getSource() == jbutWorkedSolution && freshQuestion == false && jbutWorkedSolutionEnabled) {
            // Show a panel containing the full worked solution
            try {
                // Create a frame for the full worked solution
                workedSolutionFrame = new JFrame("Full Worked Solution");
                // Create a panel for the full worked solution
                workedSolutionPanel = new WorkedSolutionPanel();
                // Display the full worked solution
                workedSolutionPanel.setText(freeformQuestionInterface.getWorking(), textSize, mathSize);
                // Solution is only reachable after the question has been marked, when
                // freshQuestion is false and its flag is set. With one row fixed, GridLayout
                // derives the columns from the component count, so the two components still sit
                // side by side.
                workedSolutionFrame.getContentPane().setLayout(new GridLayout(1, 1));
                workedSolutionFrame.add(copyPanel);
                workedSolutionFrame.add(workedSolutionPanel);
                workedSolutionFrame.setSize(1000, 600);
                workedSolutionFrame.setLocation(200, 200);
                workedSolutionFrame.setVisible(true);
                // Set the caret position on the full worked solution panel
                workedSolutionPanel.setCaretPosition(0);
                // Clear the MathPainterPanel
                mpp.clear();
                // Display answer
                graphicalExerciseInterface.drawAnswer(mpp);
                // Update the MathPainterPanel
                mpp.update();
                // Update the CopyPanel
                copyPanel.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the feedback button has been pressed
        } else if (ae.getSource() == jbutFeedback) {
            // Show a panel containing feedback
            try {
                // Get the user answer
                String userAnswer = answerPanel.getAnswer();
                // Create a frame for the feedback
                analysisFrame = new JFrame("Feedback");
                // Create a panel for the feedback
                analysisPanel = new AnalysisPanel();
                // Display the feedback
                analysisPanel.setText(freeformQuestionInterface.getAnalysis(userAnswer), textSize, mathSize);
                // The analysis uses the answer text read when Feedback is pressed, which may
                // differ from the marked answer if it was edited since.
                analysisFrame.getContentPane().setLayout(new GridLayout(1, 1));
                analysisFrame.add(copyPanel);
                analysisFrame.add(analysisPanel);
                analysisFrame.setSize(1000, 600);
                analysisFrame.setLocation(200, 200);
                analysisFrame.setVisible(true);
                // Set the caret position on the feedback panel
                analysisPanel.setCaretPosition(0);
                // Clear the MathPainterPanel
                mpp.clear();
                // Display analysis
                graphicalExerciseInterface.drawAnalysis(mpp);
                // Update the MathPainterPanel
                mpp.update();
                // Update the CopyPanel
                copyPanel.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the plus button has been pressed
        } else if (ae.getSource() == jbutPlus && jbutPlusEnabled) {
            // Increase the text size
            try {
                // Increment the text size
                textSize++;
                // Increment the maths size
                mathSize++;
                // Update the question text size
                questionPanel.setText(currentQuestion, textSize, mathSize);
                // Update the answer text size
                answerPanel.setTextSize(textSize);
                // Text and maths sizes move together, so maths stays two above text, for example
                // 16/18 becoming 17/19.
                answerPanel.setMathSize(mathSize);
                answerPanel.updateFormattedAnswer();
                // If there is no fresh question
                if (freshQuestion == false) {
                    // Update the correct answer text size
                    answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
                }
                // Update the button text sizes
                jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                // Button fonts are always two below textSize, for example 14 at the default 16.
                jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                // Update the mark size
                markPanel.setTextSize(textSize);
                // Update the score size
                scorePanel.setTextSize(textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the minus button has been pressed
        } else if (ae.getSource() == jbutMinus && jbutMinusEnabled) {
            // Decrease the text size
            try {
                // Decrement the text size
                textSize--;
                // Decrement the maths size
                mathSize--;
                // Update the question text size
                questionPanel.setText(currentQuestion, textSize, mathSize);
                // Update the answer text size
                answerPanel.setTextSize(textSize);
                answerPanel.setMathSize(mathSize);
                answerPanel.updateFormattedAnswer();
                // If there is no fresh question
                if (freshQuestion == false) {
                    // Update the correct answer text size
                    answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
                }
                // Update the button text sizes
                jbutNextQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutHint.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutCheckAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutSkipQuestion.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutWorkedSolution.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutFeedback.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutPlus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                jbutMinus.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
                // Update the mark size
                markPanel.setTextSize(textSize);
                // Update the score size
                scorePanel.setTextSize(textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the skip question button has been pressed
        } else if (ae.getSource() == jbutSkipQuestion && jbutSkipQuestionEnabled) {
            // If this is the last question
            if (nAnswered + nSkipped == freeformQuestionInterface.getnQuestions() - 1) {
                // Note and store skipping this question
                freeformQuestionInterface.skipCurrentQuestion(nSkipped);
                // Update the counter
                nSkipped++;
                // Skipping the last outstanding question makes answered plus skipped equal the
                // total, so Next now leads to the interim summary. This branch is tested before
                // review mode, so it is also taken while reviewing, and it does not advance
                // nReviewed.
                jbutNextQuestion.setText("Interim");
                // Enable relevant buttons
                enableJButNextQuestion();
                // Disable relevant buttons
                disableJButSkipQuestion();
                // With no question left to mark, Mark It and Hint are greyed. freshQuestion
                // becomes false, but Solution stays greyed because its own flag was cleared when
                // the question loaded.
                disableJButCheckAnswer();
                disableJButHint();
                // Flag that this is no longer a fresh question
                freshQuestion = false;
                // If the student is reviewing questions
            } else if (questionMode == REVIEW_MODE) {
                // Note and store skipping this question
                freeformQuestionInterface.skipCurrentQuestion(nSkipped);
                // Update the counter
                nSkipped++;
                // Increment the number that have been reviewed
                nReviewed++;
                // Get the next question - if this is review mode and there are still questions to review
                try {
                    // Reset the mark panel
                    markPanel.setPressCheckAnswer();
                    // Clear the answer panel
                    answerPanel.setTextField("");
                    // In review mode nReviewed is incremented before the fetch, unlike Next, which
                    // fetches nReviewed + 1 first. Both load the same index. nSkipped was reset to
                    // 0 on entering review, so re-skipped questions are stored from slot 0 again.
                    answerPanel.setCorrectAnswerText("");
                    answerPanel.setTextPane("");
                    // Flag the start of a fresh question
                    freshQuestion = true;
                    // Disable buttons where appropriate
                    disableJButNextQuestion();
                    disableJButWorkedSolution();
                    // Enable buttons where appropriate
                    enableJButSkipQuestion();
                    // Feedback button is hidden
                    jbutFeedback.setVisible(false);
                    // Get the next skipped question
                    currentQuestion = freeformQuestionInterface.getQuestion(nReviewed);
                    // Display the current question
                    questionPanel.setText(currentQuestion, textSize, mathSize);
                    // Clear the MathPainterPanel
                    mpp.clear();
                    // Display question
                    graphicalExerciseInterface.drawQuestion(mpp);
                    // Update the MathPainterPanel
                    mpp.update();
                    // Update the CopyPanel
                    copyPanel.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Note and store skipping this question - no direct feedback
                freeformQuestionInterface.skipCurrentQuestion(nSkipped);
                // Update the counter
                nSkipped++;
                // Get the next question
                try {
                    // Reset the mark panel
                    markPanel.setPressCheckAnswer();
                    // Clear the answer panel
                    answerPanel.setTextField("");
                    answerPanel.setCorrectAnswerText("");
                    answerPanel.setTextPane("");
                    // Flag a fresh question
                    freshQuestion = true;
                    // Disable and hide buttons where appropriate
                    disableJButNextQuestion();
                    disableJButWorkedSolution();
                    enableJButSkipQuestion();
                    jbutFeedback.setVisible(false);
                    // Get the next question
                    currentQuestion = freeformQuestionInterface.getQuestion();
                    // Display the current question
                    questionPanel.setText(currentQuestion, textSize, mathSize);
                    // Set the caret position on the question panel
                    questionPanel.setCaretPosition(0);
                    // Clear the MathPainterPanel
                    mpp.clear();
                    // Display question
                    graphicalExerciseInterface.drawQuestion(mpp);
                    // Update the MathPainterPanel
                    mpp.update();
                    // Update the CopyPanel
                    copyPanel.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the check answer button has been pressed
        } else if (ae.getSource() == jbutCheckAnswer && jbutCheckAnswerEnabled) {
            // Get the user's answer and compare it with the correct answer
            try {
                // Get the user's answer
                String userAnswer = answerPanel.getAnswer();
                // See if the expression matches the required pattern and meets the expression test
                mark = freeformQuestionInterface.getPatternMark(userAnswer) && freeformQuestionInterface.getExpressionMark(userAnswer);
                // If the answer is wrong but there is more detailed analysis available
                if (mark == false && freeformQuestionInterface.getAnalysed(userAnswer))
                {
                    // Use the formatted correct answer and add on the feedback prompt
                    currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(), freeformQuestionInterface.getVectorVariables()) +
                            freeformQuestionInterface.getFeedbackPrompt();
                    // Show the feedback button
                    jbutFeedback.setVisible(true);
                } else {
                    // Use the formatted correct answer
                    currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(), freeformQuestionInterface.getVectorVariables());
                    // Hide the feedback button
                    jbutFeedback.setVisible(false);
                }
                // Display the correct answer
                // If the correct answer requires formatting
                if (freeformQuestionInterface.getFormatCorrectAnswer())
                {
                    // The mark needs both the pattern and the expression test. Because of &&, the
                    // expression test is not run when the pattern fails, and getAnalysed is only
                    // asked for wrong answers. The formatted string shown here is also the one the
                    // A+ and A- buttons redraw.
                    answerPanel.setCorrectAnswerText(currentAnswerString, textSize, mathSize);
                } else {
                    // Show the correct answer without formatting
                    answerPanel.setCorrectAnswerText(freeformQuestionInterface.getCorrectAnswerExpression(), textSize, mathSize);
                }

                // If the mark is correct
                if (mark) {
                    // Display a tick
                    markPanel.setCorrect();
                } else {
                    // Display a cross
                    markPanel.setIncorrect();
                }
                // If there is a fresh question
                if (freshQuestion) {
                    // Increment the number answered
                    nAnswered++;
                    // If correct
                    if (mark) {
                        // Increment the number correct
                        nCorrect++;
                    }
                    // Update the mark
                    scorePanel.setMark(nCorrect, nAnswered);
                    // Enable and disable relevant buttons
                    enableJButNextQuestion();
                    // Counters change only on the first marking of a question. Marking again after
                    // editing updates the tick or cross and the correct answer, but not the score.
                    // For example, 2 correct out of 3 stays 2/3.
                    enableJButWorkedSolution();
                    // Skip is greyed once the question is counted, so one question cannot be both
                    // answered and skipped.
                    disableJButSkipQuestion();
                    // Flag that this is no longer a fresh question
                    freshQuestion = false;
                }
            } catch (Exception e) {
                // A failure while marking leaves the counters unchanged. The Next label update
                // below still runs because it is outside the try.
                e.printStackTrace();
            }
            // If this was the last question answered (including skipped questions)
            if (nAnswered == freeformQuestionInterface.getnQuestions()) {
                // Final is tested first for the same reason as in the Next handler: with no skips
                // both conditions hold.
                jbutNextQuestion.setText("Final");
            } else if (nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()){
                jbutNextQuestion.setText("Interim");
            }
            // If the finish test button has been pressed
        } else if (ae.getSource() == jbutFinish) {
            // If there is still a test to finish
            if (!testIsFinished) {
                // Add the skipped questions to the answered ones
                nAnswered += nSkipped;
                // Update the labels on the summary panel
                jlblSummaryAnswered.setText("Answered: " + nAnswered);
                // First Finish press from the interim summary: skipped questions are folded into
                // the answered count. For example, 7 answered and 3 skipped shows Answered: 10,
                // Skipped: 0, and the later score uses 10 as the denominator. This needs the
                // summary labels, which exist only once a summary has been shown, and the Finish
                // button is only placed on that summary.
                jlblSummarySkipped.setText("Skipped: 0");
                jbutFinish.setText("Close");
                // Review is hidden because the skips are now counted as answered.
                jbutReview.setVisible(false);
                // Flag the end of the test
                testIsFinished = true;
                // If the test is already finished
            } else {
                // Close the test
                // Display an up to date score
                scorePanel.setMark(nCorrect, nAnswered);
                // Clear the mark panel
                markPanel.clear();
                // Clear the question panel
                questionPanel.setText("");
                // Disable the plus and minus buttons
                disableJButPlus();
                // Next, Hint, Mark It, Skip and Solution were greyed when the summary opened and
                // Feedback was hidden, so after this no button on the panel acts.
                disableJButMinus();
                // Hide the summary frame
                summaryFrame.setVisible(false);
            }
            // If the review skipped questions button has been pressed
        } else if (ae.getSource() == jbutReview) {
            // Reset counters and flags
            nSkipped = 0;
            // nSkipped restarts at 0 so that re-skips during review are counted afresh, while
            // nAnswered keeps the earlier answers. For example, with 10 questions, 7 answered and
            // 3 skipped, answering 2 and skipping 1 in review gives 9 + 1 = 10 and leads back to
            // the interim summary.
            nReviewed = 0;
            // Nothing sets questionMode back, so once review starts every later Next and Skip uses
            // the indexed fetch.
            questionMode = REVIEW_MODE;
            // Activate skipped question review
            freeformQuestionInterface.activateSkippedQuestionReview();
            // Hide the summary frame
            summaryFrame.setVisible(false);
            // Reset the next question button text
            jbutNextQuestion.setText("Next");
            // Enable the correct buttons
            enableJButHint();
            // The summary branch greyed these buttons. Next stays greyed until the first reviewed
            // question is marked or skipped.
            enableJButCheckAnswer();
            enableJButSkipQuestion();
            // Get the first skipped question
            try {
                // Reset the mark panel
                markPanel.setPressCheckAnswer();
                // Clear the answer panel
                answerPanel.setTextField("");
                // activateSkippedQuestionReview has already been called above, and it must precede
                // this indexed fetch.
                answerPanel.setCorrectAnswerText("");
                answerPanel.setTextPane("");
                // Flag the start of a fresh question
                freshQuestion = true;
                // Get the first skipped question
                currentQuestion = freeformQuestionInterface.getQuestion(0);
                // Display the current question
                questionPanel.setText(currentQuestion, textSize, mathSize);
                // Set the caret position on the question panel
                questionPanel.setCaretPosition(0);
                // Draw the question
                drawQuestion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Draw the base
    public void drawBase() {
        // Draw the base graphics
        graphicalExerciseInterface.drawBase(mpp);
    }

    // Draw the question
    public void drawQuestion() {
        // Clear the MathPainterPanel
        mpp.clear();
        // Draw the question graphics
        graphicalExerciseInterface.drawQuestion(mpp);
        // Update the MathPainterPanel
        mpp.update();
        // Update the CopyPanel
        copyPanel.update();
    }

    // Draw the hint
    public void drawHint() {
        // Draw the hint graphics
        graphicalExerciseInterface.drawHint(mpp);
        // Update the MathPainterPanel
        mpp.update();
        // Update the CopyPanel
        copyPanel.update();
    }

    // Draw the answer
    public void drawAnswer() {
        // Draw the answer graphics
        graphicalExerciseInterface.drawAnswer(mpp);
        // Update the MathPainterPanel
        mpp.update();
        // Update the CopyPanel
        copyPanel.update();
    }
}
