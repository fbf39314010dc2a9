package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

public class WorkedSolutionPanel extends JPanel //Allows the display of the worked solution to the problem.
{
	private static final Dimension MINIMUM_SIZE = new Dimension(100, 50); //The smallest size the panel may be reduced to.
	private JEditorPane jEditorPane; //A text display area to display the worked solution in.
	private EmptyBorder jepBorder; //The border of the editor pane.
	private JScrollPane jScrollPane; //A scroll pane to place surround the editor pane.
	private GridLayout gridLayout; //The layout for the panel.

	public WorkedSolutionPanel()
	{
		super(true); //Use double buffering.
		jEditorPane = new JEditorPane("text/html", ""); //An HTML editor pane, empty to begin with.
		jepBorder = new EmptyBorder(0, 0, 0, 0); //Set the border of the editor pane to nothing.
		jEditorPane.setBorder(jepBorder);
		jScrollPane = new JScrollPane(jEditorPane); //Set the scroll pane ot act on the editor pane.
		gridLayout = new GridLayout(1, 1); //This panel will have only one component so match the layout to suit it.
		
		jEditorPane.setEditable(false);
		
		setBackground(Color.WHITE); //Make the background of the panel white.
		setLayout(gridLayout); //Set the layout manager for the panel.
		// Layouts that honour minimum sizes, such as a split pane, stop shrinking this panel at
		// 100 by 50.
		setMinimumSize(MINIMUM_SIZE); //Don't let the user reduce this below a well designed size.
		add(jScrollPane); //Add the solution display area to the panel.
	}
	
	/**
	 * Wraps the solution in styled HTML from MathsStyleHelper before display; the overload below
	 * also sets text and maths sizes.
	 */
	public void setText(String solution) //Sets the text to displayed in the editor.
	{
		jEditorPane.setText(MathsStyleHelper.getStyledHTML(solution));
	}
	
	public void setText(String solution, int textSize, int mathSize)
	{
		jEditorPane.setText(MathsStyleHelper.getStyledHTML(solution, textSize, mathSize));
	}
	
	/**
	 * Values outside the document length make the editor pane throw IllegalArgumentException. A
	 * value of 0 moves the view back to the top.
	 */
	public void setCaretPosition(int value)
	{
		jEditorPane.setCaretPosition(value);
	}
}
