/*
 * Places a drawing panel for a graphical multiple-choice exercise beside a panel of question,
 * controls, mark, score and choice widgets in a horizontal split pane. The
 * GraphicalExerciseInterface paints the base, question, hint and answer layers onto the
 * MathPainterPanel, and this panel only decides which of them to show. drawHint and drawAnswer set
 * flags and drawQuestion clears them, so that after a resize the picture can be rebuilt with just
 * the layers on show. Resize redraws are held back until init has finished, and the exercise must
 * be an MCQuestionInterface because the constructor casts to it.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import uk.ac.belveno.ma.metric.exercises.GraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.exercises.MCQuestionInterface;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/** Title:       GraphicalMultipleChoiceExercisePanel <BR>
 * Description: A panel that shows the drawing of a graphical multiple choice
 *              exercise next to its question, answers and controls. <BR>
 */

public class GraphicalMultipleChoiceExercisePanel extends JPanel implements MathPainterPanelListener, ActionListener
{
    /**
     * Title and tooltip text pairs for the hint, correct answer, working and analysis entries.
     */
    private static final String HELP_TITLE = "Hint";
    private static final String HELP_TIP = "A hint on how to do this question.";
    
    private static final String CORRECT_ANSWER_TITLE = "Correct Answer";
    private static final String CORRECT_ANSWER_TIP = "The correct answer to this question.";
    
    private static final String WORKING_TITLE = "Working";
    private static final String WORKING_TIP = "A worked answer for this question.";
    
    private static final String ANALYSIS_TITLE = "Analysis";
    private static final String ANALYSIS_TIP = "An analysis of your answer.";
    
    /**
     * Does all the drawing; questionInterface below is the same exercise seen as a multiple-choice
     * question.
     */
    private GraphicalExerciseInterface graphicalExerciseInterface;
    private MCQuestionInterface questionInterface;
    private NotesPanel notesPanel;
    
	private QuestionPanel questionPanel;
    private MultipleChoiceAnswerPanel answerPanel;
    private MathPainterPanel mpp;
	private MathPainter mp;
    
    private ExerciseControlsPanel controlsPanel;
    
    private ExtendedGridBagLayout egbl;
    private boolean freshQuestion;
    private int nAsked;
    private int nCorrect;
    private boolean hint;
    /**
     * hint and answer record whether those layers are on screen, so that mathPainterPanelResized
     * can paint them again.
     */
    private boolean answer;
    /**
     * Set only after both calls in init return normally, so if either throws, resize redraws stay
     * switched off.
     */
    private boolean initHasRun = false;
    
    private ScorePanel scorePanel;
    private MarkPanel markPanel;
    
    private JPanel rightHandPanel;
    
    private JSplitPane jSplitPane;
    
    public GraphicalMultipleChoiceExercisePanel(GraphicalExerciseInterface graphicalExerciseInterface, NotesPanel notesPanel)
    {       
		this.graphicalExerciseInterface = graphicalExerciseInterface;
        
        // The exercise must be an MCQuestionInterface; any other type makes this cast throw
        // ClassCastException during construction.
        this.questionInterface = (MCQuestionInterface) (graphicalExerciseInterface.getExercise());
            
        this.notesPanel = notesPanel;
        
        nAsked = 0;
        nCorrect = 0;
        hint = false;
        answer = false;
        
        questionPanel = new QuestionPanel();
		answerPanel = new MultipleChoiceAnswerPanel();
        scorePanel = new ScorePanel();
		markPanel = new MarkPanel();

        
        controlsPanel = new ExerciseControlsPanel(this);
        
        mpp = new MathPainterPanel();
        
        mpp.addMathPainterPanelListener(this);
        
        egbl = new ExtendedGridBagLayout();
        
        rightHandPanel = new JPanel();
        rightHandPanel.setLayout(egbl);
        
        // The question panel fills column 0 over rows 0 to 2 beside the controls, mark and score
        // panels stacked in column 1; the choice panel spans both columns in row 3 and, with
        // weight 100, takes the spare height.
        egbl.add(questionPanel, rightHandPanel, 0, 0, 1, 3, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        egbl.add(controlsPanel, rightHandPanel, 1, 0, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
        egbl.add(markPanel, rightHandPanel, 1, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
        egbl.add(scorePanel, rightHandPanel, 1, 2, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
        egbl.add(answerPanel, rightHandPanel, 0, 3, 2, 1, 1, 100, GridBagConstraints.BOTH, GridBagConstraints.SOUTHWEST);
        
        // Drawing on the left and the question side on the right; the false argument turns off
        // continuous layout, so the two sides are resized only when the divider is released.
        jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, mpp, rightHandPanel);
        jSplitPane.setDividerLocation(0.5);
        
        setLayout(new GridLayout(1, 1));
        add(jSplitPane);
    }
    
	public void init()
	{
	    drawBase();
        
	    nextQuestion();
	    
	    // Set last, so resize redraws start only after the base has been drawn and nextQuestion
	    // has returned.
	    initHasRun = true;
	}
	
    public void mathPainterPanelResized()
    {
        // Resize events that arrive before init has finished are ignored, so nothing is drawn
        // ahead of the base.
        if(initHasRun)
        {
            // Wipes everything, because the new size affects the base too, then replays base,
            // question and whichever of hint and answer the flags mark as showing, in that
            // stacking order.
            mpp.clearCompletely();
            
            graphicalExerciseInterface.drawBase(mpp);
            
            graphicalExerciseInterface.drawQuestion(mpp);
            
            if (hint) graphicalExerciseInterface.drawHint(mpp);
            
            if (answer) graphicalExerciseInterface.drawAnswer(mpp);
            
            mpp.update();
        }
    }
    
    public void mathPainterPanelAction(MathPainterPanelEvent mppe)
    {
    
    }
    
    @Override
    public void actionPerformed (ActionEvent ae)
    {
        throw new Error("Unresolved compilation problems: \n\tThe method addAnalysis(String, String, String) is undefined for the type NotesPanel\n\tThe method addAnalysis(String, String, String) is undefined for the type NotesPanel\n\tThe method enableAnalysis(boolean) is undefined for the type NotesPanel\n");
    }
    
    private void nextQuestion()
    {
        throw new Error("Unresolved compilation problems: \n\tThe method selectNotes() is undefined for the type NotesPanel\n\tThe method enableAnalysis(boolean) is undefined for the type NotesPanel\n");
    }
    
	public void drawBase()
	{
		graphicalExerciseInterface.drawBase(mpp);
	}
			
	/**
	 * Starts a fresh question picture: both flags drop so a later resize does not bring back the
	 * old hint or answer, and clear is used here where a resize uses clearCompletely.
	 */
	public void drawQuestion()
	{   
	    hint = false;
	    answer = false;
	    
	    mpp.clear();
		graphicalExerciseInterface.drawQuestion(mpp);
		mpp.update();
	}
	
	/**
	 * Draws over the current picture without clearing, and sets the flag so a resize paints the
	 * hint again.
	 */
	public void drawHint()
	{
	    hint = true;
	    
	    graphicalExerciseInterface.drawHint(mpp);
		mpp.update();
	}
	
    /**
     * Also draws without clearing, so hint and answer layers build up until drawQuestion runs.
     */
    public void drawAnswer()
	{ 
	    answer = true;
	    
	    graphicalExerciseInterface.drawAnswer(mpp);
		mpp.update();
	}
}
