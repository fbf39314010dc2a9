/*
 * A panel for a multiple-choice answer: a scrolling column of rows, each a radio button beside an
 * HTML pane holding one option, above a scrolling pane showing the program's answer. setAnswers
 * rebuilds the rows only when the number of options changes. Otherwise it rewrites their text, and
 * it clears the choice if the options differ. getAnswer reads the choice back as an index. The
 * text and maths sizes are stored fields that take effect on the next setAnswers call.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

/**
 * Multiple-choice version of AnswerPanel: one radio button per option, each beside the option's
 * text, and the program's answer below them.
 */
public class MultipleChoiceAnswerPanel extends JPanel
{
  /**
   * A layout that honours minimum sizes won't shrink this panel below 50 wide and 100 high.
   */
  private static final Dimension MINIMUM_SIZE = new Dimension(50, 100);

  private final ExtendedGridBagLayout egbl;
  private final Box boxOptions;
  private final JEditorPane jepCorrectAnswer;
  private final JScrollPane jspOptions, jspCorrectAnswer;

  /**
   * jrbOptions, jepOptions and options always have the same length. They start empty, so the first
   * setAnswers with any options builds the rows.
   */
  private ButtonGroup buttonGroup = new ButtonGroup();
  private JRadioButton[] jrbOptions = new JRadioButton[0];
  private JEditorPane[] jepOptions = new JEditorPane[0];
  private String[] options = new String[0];

  /**
   * Sizes passed to MathsStyleHelper.getStyledHTML when the option texts are styled; mathSize
   * defaults to 2 above textSize.
   */
  private int textSize, mathSize;

  public MultipleChoiceAnswerPanel()
  {
    super(true);

    egbl = new ExtendedGridBagLayout();
    boxOptions = new Box(BoxLayout.Y_AXIS);
    jspOptions = new JScrollPane(boxOptions);
    jepCorrectAnswer = new JEditorPane("text/html", "");
    jspCorrectAnswer = new JScrollPane(jepCorrectAnswer);

    textSize = 16;
    mathSize = 18;

    jepCorrectAnswer.setEditable(false);
    boxOptions.setBackground(Color.white);
    // A Box paints its white background only when it is opaque.
    boxOptions.setOpaque(true);

    setLayout(egbl);
    setBackground(Color.white);
    setBorder(new EmptyBorder(0, 0, 0, 0));

    // The answer pane gets its titled border here, at the default text size of 16.
    setTextSize(textSize);

    // Options go in row 0 and the answer in row 1. Both fill their cells with equal weights, so
    // they split spare height evenly.
    egbl.add(jspOptions, this, 0, 0, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.NORTH);
    egbl.add(jspCorrectAnswer, this, 0, 1, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.SOUTH);

    setMinimumSize(MINIMUM_SIZE);
  }

  /**
   * One row per option. Given the options already shown (as after a change of size), the choice
   * made is kept; other options clear it. Blank options keep the rows and blank their text.
   */
  public void setAnswers(String[] options)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    // Rows are rebuilt only when the count changes. The new ButtonGroup replaces the old one, so
    // no earlier selection carries over.
    if (options.length != jrbOptions.length)
    {
      boxOptions.removeAll();
      buttonGroup = new ButtonGroup();
      jrbOptions = new JRadioButton[options.length];
      jepOptions = new JEditorPane[options.length];
      for (int i = 0; i < options.length; i++)
      {
        Box boxOption = new Box(BoxLayout.X_AXIS);
        jrbOptions[i] = new JRadioButton();
        jrbOptions[i].setBackground(Color.white);
        // The button and its text are both aligned to the top, so an option that wraps grows
        // downward beside its button.
        jrbOptions[i].setAlignmentY(TOP_ALIGNMENT);
        jepOptions[i] = new JEditorPane("text/html", "");
        jepOptions[i].setEditable(false);
        jepOptions[i].setAlignmentY(TOP_ALIGNMENT);
        // All buttons share one group, so choosing one deselects the rest.
        buttonGroup.add(jrbOptions[i]);
        boxOption.add(jrbOptions[i]);
        boxOption.add(jepOptions[i]);
        boxOptions.add(boxOption);
      }
      // revalidate lays out the newly added rows.
      boxOptions.revalidate();
    }
    else if (!Arrays.equals(options, this.options))
      buttonGroup.clearSelection();

    this.options = options;
    // Every call restyles the text, so a new textSize or mathSize shows up even when the options
    // themselves are unchanged.
    for (int i = 0; i < options.length; i++)
      jepOptions[i].setText(MathsStyleHelper.getStyledHTML(options[i], textSize, mathSize));
  }

  /**
   * Returns the index of the option chosen, counting from 0, or -1 if none is.
   */
  public int getAnswer()
  {
    // The group lets at most one button be selected, so the first one found is the choice; a
    // selected third row returns 2.
    for (int i = 0; i < jrbOptions.length; i++)
      if (jrbOptions[i].isSelected())
        return i;
    // -1 is also returned when there are no rows or the selection has just been cleared.
    return -1;
  }

  public void setTextSize(int textSize)
  {
    this.textSize = textSize;

    // The border title is 2 smaller than the text size: 14 for the default of 16.
    jepCorrectAnswer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        "METRIC's answer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, textSize - 2)));
  }

  /**
   * The new size is only stored. It takes effect when the options are next set.
   */
  public void setMathSize(int mathSize)
  {
    this.mathSize = mathSize;
  }

  public void setCorrectAnswerText(String correctAnswer)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    // This uses the one-argument form of getStyledHTML, so the panel's stored textSize and
    // mathSize play no part.
    jepCorrectAnswer.setText(MathsStyleHelper.getStyledHTML(correctAnswer));
  }

  public void setCorrectAnswerText(String correctAnswer, int textSize, int mathSize)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    // The sizes given here are used for this text only and are not stored.
    jepCorrectAnswer.setText(MathsStyleHelper.getStyledHTML(correctAnswer, textSize, mathSize));
  }
}
