/*
 * Shows a read-only hint in a scrolling HTML editor pane that fills the panel. Each setText call
 * passes the raw hint through MathsStyleHelper to get styled HTML, optionally with explicit text
 * and maths sizes, and replaces the whole content.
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
 * Title: HintPanel<BR>
 * Description:
 * <P>
 * A panel displaying a hint as styled HTML.
 */
@SuppressWarnings("serial")
public class HintPanel extends JPanel
{
    /**
     * Keeps the panel at least 100 by 50 pixels when a layout shrinks it.
     */
    private static final Dimension MINIMUM_SIZE = new Dimension(100, 50);

    private JEditorPane jEditorPane;
    private EmptyBorder jepBorder;
    private JScrollPane jScrollPane;
    private GridLayout gridLayout;

    public HintPanel()
    {
	super(true);
	new ParserDelegator(); // initialise the HTML parser
	jEditorPane = new JEditorPane("text/html", "");
	jepBorder = new EmptyBorder(0, 0, 0, 0);
	jEditorPane.setBorder(jepBorder);
	jScrollPane = new JScrollPane(jEditorPane);
	gridLayout = new GridLayout(1, 1);
	jEditorPane.setEditable(false);
	setBackground(Color.WHITE);
	setLayout(gridLayout);
	setMinimumSize(MINIMUM_SIZE);
	add(jScrollPane);
    }

    public void setText(String hint)
    {
	jEditorPane.setText(MathsStyleHelper.getStyledHTML(hint));
    }

    public void setText(String hint, int textSize, int mathSize)
    {
	jEditorPane.setText(MathsStyleHelper.getStyledHTML(hint, textSize,
		mathSize));
    }

    /**
     * Lets callers move the caret, for example to 0 to scroll back to the top after new text;
     * JEditorPane throws IllegalArgumentException for a position outside the document.
     */
    public void setCaretPosition(int value)
    {
        jEditorPane.setCaretPosition(value);
    }

}
