/*
 * Places a drawing panel for a graphical exercise beside a panel of question, controls, mark,
 * score and answer widgets in a horizontal split pane. All drawing is delegated to the
 * GraphicalExerciseInterface, which paints base, question, hint and answer layers onto the
 * MathPainterPanel. drawHint and drawAnswer set flags as they draw and drawQuestion clears them.
 * After a resize the panel can therefore wipe the picture and replay exactly the layers on show,
 * in base, question, hint, answer order. The exercise passed in must be a
 * FreeformQuestionInterface, as the constructor casts to it.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import uk.ac.belveno.ma.metric.exercises.FreeformQuestionInterface;
import uk.ac.belveno.ma.metric.exercises.GraphicalExerciseInterface;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/** Title:       GraphicalExercisePanel <BR>
 * Description: A panel that shows the drawing of a graphical exercise
 *              next to its question, answer and controls. <BR>
 */

public class GraphicalExercisePanel extends JPanel implements MathPainterPanelListener, ActionListener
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
     * Does all the drawing; this panel only chooses which layers to paint and when.
     */
    private GraphicalExerciseInterface graphicalExerciseInterface;
    private NotesPanel notesPanel;
    private FreeformQuestionInterface questionInterface;
    private JSplitPane jSplitPane;
    private JPanel rightHandPanel;
    
    private ExtendedGridBagLayout egbl;

    private QuestionPanel questionPanel;
	private AnswerPanel answerPanel;
	private ExerciseControlsPanel controlsPanel;
	private MarkPanel markPanel;
	private ScorePanel scorePanel;
	private MathPainterPanel mpp;
	private MathPainter mp;

    private boolean freshQuestion;
    private int nAsked;
    private int nCorrect;
    /**
     * hint and answer record whether those layers are on screen, so that mathPainterPanelResized
     * can paint them again.
     */
    private boolean hint;
    private boolean answer;
    
    public GraphicalExercisePanel(GraphicalExerciseInterface graphicalExerciseInterface, NotesPanel notesPanel)
    {
        this.graphicalExerciseInterface = graphicalExerciseInterface;
        this.notesPanel = notesPanel;
        
        // The exercise must be a FreeformQuestionInterface; any other type makes this cast throw
        // ClassCastException during construction.
        this.questionInterface = (FreeformQuestionInterface)graphicalExerciseInterface.getExercise();
        
        nAsked = 0;
        nCorrect = 0;
        hint = false;
        answer = false;
        
        rightHandPanel = new JPanel();
        
		egbl = new ExtendedGridBagLayout();
        
        questionPanel = new QuestionPanel();
		answerPanel = new AnswerPanel();
		controlsPanel = new ExerciseControlsPanel(this);
		markPanel = new MarkPanel();
		scorePanel = new ScorePanel();
		mpp = new MathPainterPanel();
        
        mpp.addMathPainterPanelListener(this);
        
        rightHandPanel.setLayout(egbl);
        
        // The question panel fills column 0 over rows 0 to 2 beside the controls, mark and score
        // panels stacked in column 1; the answer panel spans both columns in row 3 and, with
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
	}
	
    /**
     * Wipes everything with clearCompletely, because the new size affects the base too. It then
     * replays base and question, plus whichever of hint and answer the flags mark as showing, in
     * that stacking order. This happens on every resize, including one that arrives before init.
     */
    public void mathPainterPanelResized()
    {
        mpp.clearCompletely();
        
        graphicalExerciseInterface.drawBase(mpp);
        
        graphicalExerciseInterface.drawQuestion(mpp);
        
        if (hint) graphicalExerciseInterface.drawHint(mpp);
        
        if (answer) graphicalExerciseInterface.drawAnswer(mpp);
        
        mpp.update();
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
