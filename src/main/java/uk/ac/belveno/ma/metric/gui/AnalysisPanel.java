/*
 * Shows analysis text as read-only, styled HTML in a borderless editor pane that scrolls and fills
 * the panel; callers push new text through the setText overloads.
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

public class AnalysisPanel extends JPanel
{
  private static final Dimension MINIMUM_SIZE = new Dimension(100, 50);

  private JEditorPane jEditorPane;
  private EmptyBorder jepBorder;
  private JScrollPane jScrollPane;
  private GridLayout gridLayout;

  public AnalysisPanel()
  {
    // Passing true asks JPanel for double buffering.
    super(true);

    ParserDelegator parserDelegator = new ParserDelegator();
    jEditorPane                     = new JEditorPane("text/html", "");
    jepBorder                       = new EmptyBorder(0, 0, 0, 0);
    jEditorPane.setBorder(jepBorder);
    jScrollPane                     = new JScrollPane(jEditorPane);
    gridLayout                      = new GridLayout(1, 1);

    jEditorPane.setEditable(false);

    setBackground(Color.white);
    setLayout(gridLayout);
    setMinimumSize(MINIMUM_SIZE);

    add(jScrollPane);
  }

  public void setText(String analysis)
  {
    // The text goes through MathsStyleHelper.getStyledHTML before it is shown; the three-argument
    // form also passes the text and maths sizes.
    jEditorPane.setText(MathsStyleHelper.getStyledHTML(analysis));
  }

  public void setText(String analysis, int textSize, int mathSize)
  {
    jEditorPane.setText(MathsStyleHelper.getStyledHTML(analysis, textSize, mathSize));
  }

  public void setCaretPosition(int value)
  {
    // JTextComponent throws IllegalArgumentException if value is below 0 or past the document's
    // length.
    jEditorPane.setCaretPosition(value);
  }
}
