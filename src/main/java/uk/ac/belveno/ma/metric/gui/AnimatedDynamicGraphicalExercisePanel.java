/*
 * Runs a graphical question-and-answer test inside a Swing panel. A drawing panel on the left
 * takes the user's answer, and a right-hand column shows the question text, the control buttons,
 * the latest mark and the running score. Every button click arrives in actionPerformed, which
 * matches the event source, checks a per-button enabled flag, asks the exercise object for
 * questions, hints, working, marks and feedback, and has the animated exercise redraw the drawing
 * panel and its copy. The counters nAnswered, nSkipped and nReviewed, together with freshQuestion
 * and questionMode, carry the test from question to question, through an interim summary that
 * offers a review of skipped questions, and on to a final summary.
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

import uk.ac.belveno.ma.metric.exercises.AnimatedDynamicGraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.FreeformQuestionInterface;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.ClickableMathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.CopyPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/**
 * Listens both to the drawing panel (resize and click events) and to every button it creates, so
 * all events for this test come back to this one object.
 */
public class AnimatedDynamicGraphicalExercisePanel extends JPanel implements MathPainterPanelListener,ActionListener {
   
   /**
    * The animated exercise draws every layer onto mpp and copyPanel and reports the user's answer,
    * and its getExercise result supplies the question logic.
    */
   private AnimatedDynamicGraphicalExerciseInterface animatedDynamicGraphicalExerciseInterface;
   private ExtendedGridBagLayout layout,summaryLayout;
   /**
    * Holds the constructor's cast of getExercise. Question text, marking, hints, working, skipping
    * and review of skipped questions all go through it.
    */
   private FreeformQuestionInterface freeformQuestionInterface;
   private JPanel rightHandPanel,summaryPanel;
   private QuestionPanel questionPanel;
   private MarkPanel markPanel;
   private ScorePanel scorePanel;
   private HintPanel hintPanel;
   private WorkedSolutionPanel workedSolutionPanel;
   private AnalysisPanel analysisPanel;
   private JFrame hintFrame,workedSolutionFrame,analysisFrame,summaryFrame;
   private ClickableMathPainterPanel mpp;
   private CopyPanel copyPanel;
   /**
    * Finish and Review are not placed in rightHandPanel; they appear only on the summary panels
    * built by the Next handler.
    */
   protected JButton jbutNextQuestion,jbutClear,jbutHint,jbutCheckAnswer,jbutSkipQuestion,jbutWorkedSolution,jbutFeedback,jbutPlus,jbutMinus,jbutFinish,jbutReview;
   protected JLabel jlblSummaryAsked,jlblSummaryAnswered,jlblSummarySkipped,jlblSummaryCorrect;
   /**
    * Read again from the animated exercise on every Mark It or Feedback press, then passed to the
    * marking or analysis calls.
    */
   protected String userAnswer = "";
   
   /**
    * True until the first Mark It on the current question. While it is true, Mark It changes the
    * counts and the Solution handler does nothing.
    */
   private boolean freshQuestion = true;
   /**
    * nAnswered and nCorrect feed the score. nSkipped counts questions set aside in the current
    * pass and is reset to zero when review starts. During review, nReviewed is the index of the
    * skipped question on screen.
    */
   private int nAnswered = 0, nCorrect = 0, nSkipped = 0, nReviewed = 0;
   /**
    * textSize sets the question text and, less two, the button and summary fonts. mathSize sets
    * the maths in the text panels. A+ and A- change both by one.
    */
   private int textSize = 16, mathSize = 18;
   /**
    * currentQuestion is kept so A+ and A- can re-render the same text at the new size.
    * currentAnswerString is rebuilt on every Mark It press.
    */
   private String currentQuestion,currentAnswerString = "";
   /**
    * Outcome of the latest Mark It press: true only when both the pattern mark and the expression
    * mark pass.
    */
   private boolean mark = true;
   
   // questionMode is REALTIME_MODE while working through the test, REVIEW_MODE while revisiting skipped questions
   private static final boolean REALTIME_MODE = true, REVIEW_MODE = false;
   /**
    * Each flag mirrors its button's colour. Next and Solution start false, and the constructor
    * greys those two buttons to match.
    */
   private boolean questionMode = REALTIME_MODE, jbutNextQuestionEnabled = false, jbutClearEnabled = true, jbutHintEnabled = true, jbutCheckAnswerEnabled = true, jbutSkipQuestionEnabled = true;
   private boolean jbutWorkedSolutionEnabled = false, jbutPlusEnabled = true, jbutMinusEnabled = true;
   /**
    * Chooses what Finish does: while false, it folds skipped questions into the answered count;
    * once true, it closes the test.
    */
   private boolean testIsFinished = false;
   
   /**
    * Builds the components, routes every button to actionPerformed, lays out the two halves and
    * shows the first question's text. getExercise must return a FreeformQuestionInterface, or the
    * cast throws ClassCastException. The base layer of the drawing is not drawn here; init does
    * that.
    */
   public AnimatedDynamicGraphicalExercisePanel(AnimatedDynamicGraphicalExerciseInterface animatedDynamicGraphicalExerciseInterface){
      
      System.out.println("AnimatedDynamicGraphicalExercisePanel instantiated");
      this.animatedDynamicGraphicalExerciseInterface = animatedDynamicGraphicalExerciseInterface;
      freeformQuestionInterface = (FreeformQuestionInterface)(animatedDynamicGraphicalExerciseInterface.getExercise());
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
      jbutNextQuestion.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutClear.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutHint.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutCheckAnswer.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutSkipQuestion.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutWorkedSolution.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutFeedback.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutPlus.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      jbutMinus.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
      // Only Next and Solution start grey, matching their false flags. Feedback stays hidden until
      // a wrong answer is one the exercise can analyse.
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
      // copyPanel is built from mpp and updated after each mpp update. It is also moved into the
      // hint and solution frames.
      copyPanel = new CopyPanel(mpp);
      mpp.setSize(500,600);
      copyPanel.setSize(500,600);
      rightHandPanel.setSize(500,600);
      // Resize and click events from mpp come back to mathPainterPanelResized and
      // mathPainterPanelAction.
      mpp.addMathPainterPanelListener(this);
      // One row with two equal columns: mpp on the left and rightHandPanel on the right, in the
      // order they are added below.
      GridLayout gl = new GridLayout(1,2);
      setLayout(gl);
      rightHandPanel.setLayout(layout);
      layout.add(jbutNextQuestion,rightHandPanel,1,0,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutClear,rightHandPanel,1,1,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutHint,rightHandPanel,1,2,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutCheckAnswer,rightHandPanel,1,3,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutSkipQuestion,rightHandPanel,1,4,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutWorkedSolution,rightHandPanel,1,5,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutFeedback,rightHandPanel,1,6,2,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutPlus,rightHandPanel,1,7,1,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(jbutMinus,rightHandPanel,2,7,1,1,0,100,2,10,0,0,4,4,4,2);
      layout.add(questionPanel,rightHandPanel,0,0,1,10,1,100,1,10);
      layout.add(markPanel,rightHandPanel,1,8,2,1,0,100,2,11);
      layout.add(scorePanel,rightHandPanel,1,9,2,1,0,100,2,11);
      
      add(mpp);
      add(rightHandPanel);
      
      // If fetching the first question throws, the trace is printed and currentQuestion stays
      // null.
      try{
         currentQuestion = freeformQuestionInterface.getQuestion();
         questionPanel.setText(currentQuestion,textSize,mathSize);
      }catch (Exception e){e.printStackTrace();}
      
      mpp.update();
      copyPanel.update();
      
   }
   
   /**
    * Must be called by the owner after construction, because the constructor never draws the base
    * layer.
    */
   public void init(){
      
      drawBase();
      
   }
   
   /**
    * Called by mpp when it is resized. It wipes everything and redraws the base and then the
    * question. The base is drawn only here and in init; the click handlers call plain clear and
    * redraw only their own layer.
    */
   public void mathPainterPanelResized(){
   
      mpp.clearCompletely();
      animatedDynamicGraphicalExerciseInterface.drawBase(mpp);
      animatedDynamicGraphicalExerciseInterface.drawQuestion(mpp,copyPanel);
      mpp.update();
      copyPanel.update();
      
   }
   
   // Buttons stay clickable; these helpers grey them out and set the flag checked in actionPerformed
   private void disableJButNextQuestion(){jbutNextQuestion.setForeground(Color.GRAY); jbutNextQuestionEnabled = false;}
   
   private void disableJButClear(){jbutClear.setForeground(Color.GRAY); jbutClearEnabled = false;}
   
   private void disableJButHint(){jbutHint.setForeground(Color.GRAY); jbutHintEnabled = false;}
   
   private void disableJButCheckAnswer(){jbutCheckAnswer.setForeground(Color.GRAY); jbutCheckAnswerEnabled = false;}
   
   private void disableJButSkipQuestion(){jbutSkipQuestion.setForeground(Color.GRAY); jbutSkipQuestionEnabled = false;}
   
   private void disableJButWorkedSolution(){jbutWorkedSolution.setForeground(Color.GRAY); jbutWorkedSolutionEnabled =false;}
   
   private void disableJButPlus(){jbutPlus.setForeground(Color.GRAY); jbutPlusEnabled = false;}
   
   private void disableJButMinus(){jbutMinus.setForeground(Color.GRAY); jbutMinusEnabled = false;}
   
   private void enableJButNextQuestion(){jbutNextQuestion.setForeground(Color.BLACK); jbutNextQuestionEnabled = true;}
   
   private void enableJButClear(){jbutClear.setForeground(Color.BLACK); jbutClearEnabled = true;}
   
   private void enableJButHint(){jbutHint.setForeground(Color.BLACK); jbutHintEnabled = true;}
   
   private void enableJButCheckAnswer(){jbutCheckAnswer.setForeground(Color.BLACK); jbutCheckAnswerEnabled = true;}
   
   private void enableJButSkipQuestion(){jbutSkipQuestion.setForeground(Color.BLACK); jbutSkipQuestionEnabled = true;}
   
   private void enableJButWorkedSolution(){jbutWorkedSolution.setForeground(Color.BLACK); jbutWorkedSolutionEnabled = true;}
      
   /**
    * Passes each drawing-panel event on together with mpp itself. This panel reads the resulting
    * answer back only through getUserAnswer.
    */
   public void mathPainterPanelAction(MathPainterPanelEvent mppe){
   
      animatedDynamicGraphicalExerciseInterface.mathPainterPanelAction(mpp,mppe);
      
   }   
   
   /**
    * A single if/else chain on the event source. Because greyed buttons still fire, most branches
    * also check their enabled flag. Feedback, Finish and Review have no flag: Feedback is hidden
    * instead, and the other two exist only on the summary frames.
    */
   public void actionPerformed(ActionEvent ae){
   
      // Next has three outcomes, tried in order: the final summary once every question is
      // answered, the interim summary once answered plus skipped covers them all, and otherwise
      // the next question.
      if (ae.getSource() == jbutNextQuestion){
         if (jbutNextQuestionEnabled){
            // Final case: with 10 questions and nAnswered at 10, testIsFinished is set before the
            // summary opens. Finish, relabelled Close, then goes straight to its closing branch,
            // and no Review button is added.
            if (nAnswered == freeformQuestionInterface.getnQuestions()){
               disableJButNextQuestion();
               disableJButHint();
               disableJButClear();
               disableJButCheckAnswer();
               disableJButSkipQuestion();
               disableJButWorkedSolution();
               jbutFeedback.setVisible(false);
                  testIsFinished = true;
                  // A new frame, panel and set of labels is built on each entry, and the label
                  // fields point at the newest ones, which the Finish handler rewrites.
                  summaryFrame = new JFrame();
                  summaryPanel = new JPanel();
                  summaryLayout = new ExtendedGridBagLayout();
                  summaryPanel.setLayout(summaryLayout);
                  jlblSummaryAsked = new JLabel("Asked: "+ (nAnswered + nSkipped));
                  jlblSummaryAnswered = new JLabel("Answered: "+ nAnswered);
                  jlblSummarySkipped = new JLabel("Skipped: "+ nSkipped);
                  jlblSummaryCorrect = new JLabel("Correct: "+ nCorrect);
                  jbutFinish.setText("Close");
                  jlblSummaryAsked.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jlblSummaryAnswered.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jlblSummarySkipped.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jlblSummaryCorrect.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jbutFinish.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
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
            }else{
               // Interim case: with 10 questions, 7 answered and 3 skipped, the sum is 10.
               // testIsFinished stays false, so the first Finish press folds the skips into the
               // answered count, and Review is offered beside it.
               if (nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()){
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
                  jlblSummaryAsked = new JLabel("Asked: "+ (nAnswered + nSkipped));
                  jlblSummaryAnswered = new JLabel("Answered: "+ nAnswered);
                  jlblSummarySkipped = new JLabel("Skipped: "+ nSkipped);
                  jlblSummaryCorrect = new JLabel("Correct: "+ nCorrect);
                  jlblSummaryAsked.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jlblSummaryAnswered.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jlblSummarySkipped.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jlblSummaryCorrect.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jbutFinish.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                  jbutReview.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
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
               }else{
                  // Review mode. Review shows index 0, so the first Next asks for getQuestion(1)
                  // and leaves nReviewed at 1, the index of the question now shown.
                  if (!questionMode){
                     try{
                        markPanel.setPressCheckAnswer();
                        freshQuestion = true;
                        disableJButNextQuestion();
                        disableJButWorkedSolution();
                        enableJButSkipQuestion();
                        jbutFeedback.setVisible(false);
                        currentQuestion = freeformQuestionInterface.getQuestion(nReviewed +1);
                        nReviewed++;
                        questionPanel.setText(currentQuestion,textSize,mathSize);
                        questionPanel.setCaretPosition(0);
                        mpp.clear();
                        animatedDynamicGraphicalExerciseInterface.drawQuestion(mpp,copyPanel);
                        mpp.update();
                        copyPanel.update();
                     }catch (Exception e){e.printStackTrace();}
                  }else{
                     // Real-time mode. getQuestion with no index supplies the next question in the
                     // exercise's own order.
                     try{
                        // Resets the mark display and sets freshQuestion so the next Mark It
                        // counts. Next and Solution go grey until marking, and Skip is re-enabled
                        // because marking disabled it.
                        markPanel.setPressCheckAnswer();
                        freshQuestion = true;
                        disableJButNextQuestion();
                        disableJButWorkedSolution();
                        enableJButSkipQuestion();
                        jbutFeedback.setVisible(false);
                        currentQuestion = freeformQuestionInterface.getQuestion();
                        questionPanel.setText(currentQuestion,textSize,mathSize);
                        questionPanel.setCaretPosition(0);
                        mpp.clear();
                        animatedDynamicGraphicalExerciseInterface.drawQuestion(mpp,copyPanel);
                        mpp.update();
                        copyPanel.update();
                      }catch (Exception e){e.printStackTrace();}
                  }
               }
            }
         }
      }else
         if (ae.getSource() == jbutClear){
            // Clears the drawing and has the exercise reset its stored answer. The question layer
            // is not redrawn here, so only what clearAnswer draws is shown afterwards.
            if (jbutClearEnabled){
               try{
                  mpp.clear();
                  animatedDynamicGraphicalExerciseInterface.clearAnswer(mpp);
                  mpp.update();
                  copyPanel.update();
               }catch (Exception e){e.printStackTrace();}
         }
      }else
         if (ae.getSource() == jbutHint){
            if (jbutHintEnabled){
               try{
                  // Each press opens a new frame with copyPanel beside the hint text. A Swing
                  // component has only one parent, so copyPanel leaves any earlier frame. mpp is
                  // then cleared and the hint layer drawn. Hint is not limited to unmarked
                  // questions.
                  hintFrame = new JFrame("Helpful Hint");
                  hintPanel = new HintPanel();
                  hintPanel.setText(freeformQuestionInterface.getHelp(),textSize,mathSize);
                  hintFrame.getContentPane().setLayout(new GridLayout(1,2));
                  hintFrame.add(copyPanel);
                  hintFrame.add(hintPanel);
                  hintFrame.setSize(1000,600);
                  hintFrame.setLocation(200,200);
                  hintFrame.setVisible(true);
                  hintPanel.setCaretPosition(0);
                  mpp.clear();
                  animatedDynamicGraphicalExerciseInterface.drawHint(mpp,copyPanel);
                  mpp.update();
                  copyPanel.update();
               }catch (Exception e){e.printStackTrace();}
            }
         }else
               if (ae.getSource() == jbutWorkedSolution){
                  // Solution works only after the question has been marked, or after the last
                  // remaining question was skipped, both of which set freshQuestion to false, and
                  // only while its flag is on.
                  if (!freshQuestion){
                     if (jbutWorkedSolutionEnabled){
                        try{
                           workedSolutionFrame = new JFrame("Full Worked Solution");
                           workedSolutionPanel = new WorkedSolutionPanel();
                           workedSolutionPanel.setText(freeformQuestionInterface.getWorking(),textSize,mathSize);
                           // With the row count fixed at one, GridLayout adds columns as needed,
                           // so copyPanel and the working text sit side by side.
                           workedSolutionFrame.getContentPane().setLayout(new GridLayout(1,1));
                           workedSolutionFrame.add(copyPanel);
                           workedSolutionFrame.add(workedSolutionPanel);
                           workedSolutionFrame.setSize(1000,600);
                           workedSolutionFrame.setLocation(200,200);
                           workedSolutionFrame.setVisible(true);
                           workedSolutionPanel.setCaretPosition(0);
                           mpp.clear();
                           animatedDynamicGraphicalExerciseInterface.drawAnswer(mpp,copyPanel);
                           mpp.update();
                           copyPanel.update();
                        }catch (Exception e){e.printStackTrace();}
                     }
                  }
               }else
                     if (ae.getSource() == jbutFeedback){
                        // Reachable only while the button is visible, which happens after a wrong
                        // answer the exercise can analyse. The answer is read again here, so any
                        // edits made since Mark It are what get analysed.
                        try{
                           userAnswer = animatedDynamicGraphicalExerciseInterface.getUserAnswer();
                           analysisFrame = new JFrame("Feedback");
                           analysisPanel = new AnalysisPanel();
                           analysisPanel.setText(freeformQuestionInterface.getAnalysis(userAnswer),textSize,mathSize);
                           analysisFrame.getContentPane().setLayout(new GridLayout(1,1));
                           analysisFrame.add(analysisPanel);
                           analysisFrame.setSize(1000,600);
                           analysisFrame.setLocation(200,200);
                           analysisFrame.setVisible(true);
                           analysisPanel.setCaretPosition(0);
                           mpp.clear();
                           animatedDynamicGraphicalExerciseInterface.drawAnalysis(mpp,copyPanel);
                           mpp.update();
                           copyPanel.update();

                        }catch (Exception e){e.printStackTrace();}

                     }else
                           if (ae.getSource() == jbutPlus){
                              if (jbutPlusEnabled){
                                 try{
                                    // Example: textSize 16 and mathSize 18 become 17 and 19, and
                                    // the buttons use 15. Only the question panel is re-rendered;
                                    // hint, solution and feedback windows already open keep their
                                    // old size.
                                    textSize++;
                                    mathSize++;
                                    questionPanel.setText(currentQuestion,textSize,mathSize);
                                    jbutNextQuestion.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutClear.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutHint.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutCheckAnswer.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutSkipQuestion.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutWorkedSolution.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutFeedback.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutPlus.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    jbutMinus.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                    markPanel.setTextSize(textSize);
                                    scorePanel.setTextSize(textSize);
                                 }catch (Exception e){e.printStackTrace();}
                              }
                           }else
                              if (ae.getSource() == jbutMinus){
                                 if (jbutMinusEnabled){
                                    try{
                                       // Mirror of A+: both sizes drop by one, and the question
                                       // text, buttons, mark and score are resized to match.
                                       textSize--;
                                       mathSize--;
                                       questionPanel.setText(currentQuestion,textSize,mathSize);
                                       jbutNextQuestion.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutClear.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutHint.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutCheckAnswer.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutSkipQuestion.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutWorkedSolution.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutFeedback.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutPlus.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       jbutMinus.setFont(new Font(Font.SANS_SERIF,Font.BOLD,textSize-2));
                                       markPanel.setTextSize(textSize);
                                       scorePanel.setTextSize(textSize);
                                    }catch (Exception e){e.printStackTrace();}
                                 }
                              }else
                                    if (ae.getSource() == jbutSkipQuestion){
                                       if (jbutSkipQuestionEnabled){
                                          // skipping the last remaining question leads straight to the interim summary
                                          if (nAnswered + nSkipped == freeformQuestionInterface.getnQuestions() - 1){
                                             // Receives the count before it is incremented, so the
                                             // first skip passes 0 and the second passes 1.
                                             freeformQuestionInterface.skipCurrentQuestion(nSkipped);
                                             nSkipped++;
                                             jbutNextQuestion.setText("Interim");
                                             enableJButNextQuestion();
                                             disableJButSkipQuestion();
                                             disableJButCheckAnswer();
                                             disableJButClear();
                                             disableJButHint();
                                             freshQuestion = false;
                                          }else{
                                       // Review-mode skip. nReviewed is incremented before the
                                       // fetch, so getQuestion(nReviewed) gives the following
                                       // index, the same one Next's nReviewed+1 call would give.
                                       // For example, showing index 1, a skip makes nReviewed 2
                                       // and fetches getQuestion(2).
                                       if (!questionMode){ 
                                             freeformQuestionInterface.skipCurrentQuestion(nSkipped);
                                             nSkipped++;
                                             nReviewed++;
                                             try{
                                                markPanel.setPressCheckAnswer();
                                                freshQuestion = true;
                                                disableJButNextQuestion();
                                                disableJButWorkedSolution();
                                                enableJButSkipQuestion();
                                                jbutFeedback.setVisible(false);
                                                currentQuestion = freeformQuestionInterface.getQuestion(nReviewed);
                                                questionPanel.setText(currentQuestion,textSize,mathSize);
                                                mpp.clear();
                                                animatedDynamicGraphicalExerciseInterface.drawQuestion(mpp,copyPanel);
                                                mpp.update();
                                                copyPanel.update();
                                             }catch (Exception e){e.printStackTrace();}
                                       }else{
                                             // Real-time skip: records the skip, then moves to the
                                             // next question in the same way as Next.
                                             freeformQuestionInterface.skipCurrentQuestion(nSkipped);
                                             nSkipped++;
                                             try{
                                                markPanel.setPressCheckAnswer();
                                                freshQuestion = true;
                                                disableJButNextQuestion();
                                                disableJButWorkedSolution();
                                                enableJButSkipQuestion();
                                                jbutFeedback.setVisible(false);
                                                currentQuestion = freeformQuestionInterface.getQuestion();
                                                questionPanel.setText(currentQuestion,textSize,mathSize);
                                                questionPanel.setCaretPosition(0);
                                                mpp.clear();
                                                animatedDynamicGraphicalExerciseInterface.drawQuestion(mpp,copyPanel);
                                                mpp.update();
                                                copyPanel.update();
                                             }catch (Exception e){e.printStackTrace();}
                                       }
                                    }
                                       }
                                       }else
                                         if (ae.getSource() == jbutCheckAnswer){
                                          if (jbutCheckAnswerEnabled){
                                             // The answer is taken from the drawing at the moment
                                             // of the press.
                                             userAnswer = animatedDynamicGraphicalExerciseInterface.getUserAnswer();
                                             try{
                                                // && short-circuits, so getExpressionMark is called
                                                // only when the pattern mark passes, and both must
                                                // pass for the answer to count as correct.
                                                mark = freeformQuestionInterface.getPatternMark(userAnswer) && freeformQuestionInterface.getExpressionMark(userAnswer);
                                                // Feedback is offered only for a wrong answer the
                                                // exercise can analyse, and the feedback prompt is
                                                // appended to the formatted correct answer.
                                                if ((!mark) && (freeformQuestionInterface.getAnalysed(userAnswer))){
                                                   currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(),freeformQuestionInterface.getVectorVariables()) + freeformQuestionInterface.getFeedbackPrompt();
                                                   jbutFeedback.setVisible(true);
                                                }else {
                                                   currentAnswerString = TreeFormatter.format2D(freeformQuestionInterface.getCorrectAnswerExpression(),freeformQuestionInterface.getVectorVariables());
                                                   jbutFeedback.setVisible(false);
                                                }
                                                if (mark) markPanel.setCorrect(); else markPanel.setIncorrect();
                                                // only the first attempt at a question counts towards the score
                                                if (freshQuestion){
                                                   // After the first attempt is counted, Skip goes
                                                   // grey, Next and Solution are enabled, and
                                                   // freshQuestion turns false. Later presses still
                                                   // update the mark panel and the Feedback button but
                                                   // not the score.
                                                   nAnswered++;
                                                   if (mark) nCorrect++;
                                                   scorePanel.setMark(nCorrect,nAnswered); 
                                                   enableJButNextQuestion();
                                                   enableJButWorkedSolution();
                                                   disableJButSkipQuestion();
                                                   freshQuestion = false;
                                                }
                                             }catch (Exception e) {e.printStackTrace();}
                                             // Example with 10 questions: marking the tenth
                                             // answered question sets Final. With 7 answered and 2
                                             // skipped, marking the eighth gives 8 plus 2 equals
                                             // 10 and sets Interim.
                                             if (nAnswered == freeformQuestionInterface.getnQuestions()) jbutNextQuestion.setText("Final"); else if (nAnswered + nSkipped == freeformQuestionInterface.getnQuestions()) jbutNextQuestion.setText("Interim");
                                         }
                                          }else
                                             if (ae.getSource() == jbutFinish){
                                                // First press from the interim summary: 7 answered
                                                // and 3 skipped become Answered 10 and Skipped 0.
                                                // The score then shows correct out of 10, with
                                                // skipped questions counted as answered. Review is
                                                // hidden.
                                                if (!testIsFinished){
                                                nAnswered = nAnswered + nSkipped;
                                                jlblSummaryAnswered.setText("Answered: "+ nAnswered);
                                                jlblSummarySkipped.setText("Skipped: "+ 0);
                                                jbutFinish.setText("Close");
                                                jbutReview.setVisible(false);
                                                testIsFinished = true;
                                              }else{
                                                   // Closing press: updates the score, blanks the mark
                                                   // and question, and greys A+ and A-. The other
                                                   // buttons stay grey from the Next handler that
                                                   // opened the summary.
                                                   scorePanel.setMark(nCorrect,nAnswered);
                                                   markPanel.clear();
                                                   questionPanel.setText("");
                                                   disableJButPlus();
                                                   disableJButMinus();                               
                                                   summaryFrame.setVisible(false);
                                                } 
                                         }else 
                                                 if (ae.getSource() == jbutReview){
                                                   // Restarts counting for a pass over the skipped
                                                   // questions and puts the exercise into its
                                                   // skipped-question review. Question index 0 is shown
                                                   // at once. Next and Solution stay grey, as the
                                                   // interim branch left them, until the first Mark It.
                                                   nSkipped = 0;
                                                   nReviewed = 0;
                                                   questionMode = REVIEW_MODE;
                                                   freeformQuestionInterface.activateSkippedQuestionReview();  
                                                   summaryFrame.setVisible(false);
                                                   jbutNextQuestion.setText("Next");
                                                   enableJButClear();
                                                   enableJButHint();
                                                   enableJButCheckAnswer();
                                                   enableJButSkipQuestion();
                                                   try{
                                                      markPanel.setPressCheckAnswer();
                                                      freshQuestion = true;
                                                      currentQuestion = freeformQuestionInterface.getQuestion(0);
                                                      questionPanel.setText(currentQuestion,textSize,mathSize);
                                                      questionPanel.setCaretPosition(0);
                                                      drawQuestion();
                                                   }catch (Exception e){e.printStackTrace();}
                                                }
   }
   
   
   
   /**
    * Draws the base layer only. Unlike the other draw helpers, it does not call update on mpp or
    * copyPanel.
    */
   public void drawBase(){
   
      animatedDynamicGraphicalExerciseInterface.drawBase(mpp);
      
   }
   
   /**
    * Same clear, draw and update steps as the question redraws inside actionPerformed.
    */
   public void drawQuestion(){
   
      mpp.clear();
      animatedDynamicGraphicalExerciseInterface.drawQuestion(mpp,copyPanel);
      mpp.update();
      copyPanel.update();
      
   }
   
   /**
    * drawHint and drawAnswer draw over the current content without clearing first, unlike
    * drawQuestion.
    */
   public void drawHint(){
   
      animatedDynamicGraphicalExerciseInterface.drawHint(mpp,copyPanel);
      mpp.update();
      copyPanel.update();
      
   }
   
   public void drawAnswer(){
   
      animatedDynamicGraphicalExerciseInterface.drawAnswer(mpp,copyPanel);
      mpp.update();
      copyPanel.update();
      
   }
   
}
