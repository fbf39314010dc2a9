/*
 * Shows a question as read-only HTML in an editor pane that sits inside a scroll pane filling the
 * whole panel. Both setText overloads pass the question through MathsStyleHelper.getStyledHTML and
 * show the result; the second also forwards the two sizes.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

/**
 * Essentially this is a JEditorPane whose setText(String) method
 * implicitly calls MathsStyleHelper's relevant getStyledHTML method and then
 * parses it into the JEditorPane.
 */
public class QuestionPanel extends JPanel
{
	private static final Dimension MINIMUM_SIZE = new Dimension(400, 300);

	private JEditorPane jEditorPane;
	private EmptyBorder jepBorder;
	private JScrollPane jScrollPane;
	private GridLayout gridLayout;
	
	public QuestionPanel()
	{
		super(true);

		new ParserDelegator();

		this.jEditorPane = new JEditorPane();
		this.jEditorPane.setContentType("text/html");
		this.jEditorPane.setText("Question yet to be set.");

		// Gives the editor a zero-width border, so its content sits directly against the scroll
		// pane's edge.
		this.jepBorder = new EmptyBorder(0, 0, 0, 0);
		this.jEditorPane.setBorder(jepBorder);
		this.jScrollPane = new JScrollPane(jEditorPane);
		// A one-by-one grid stretches the single scroll pane over the panel's full area at any
		// size.
		this.gridLayout = new GridLayout(1, 1);

		this.jEditorPane.setEditable(false);
		this.setBackground(Color.WHITE);
		this.setLayout(gridLayout);
		this.setMinimumSize(MINIMUM_SIZE);
		this.add(jScrollPane);
	}

	// setters
	public void setText(String question)
	{
		this.jEditorPane.setText(MathsStyleHelper.getStyledHTML(question));
	}

	public void setText(String question, int textSize, int mathSize)
	{
		this.jEditorPane.setText(MathsStyleHelper.getStyledHTML(question, textSize, mathSize));
	}

	/**
	 * Swing throws IllegalArgumentException if the value is negative or past the end of the
	 * document.
	 */
	public void setCaretPosition(int value)
	{
		this.jEditorPane.setCaretPosition(value);
	}
}
