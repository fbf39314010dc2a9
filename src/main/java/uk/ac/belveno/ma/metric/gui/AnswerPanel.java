/*
 * Collects a typed answer and shows it back as a formatted preview, along with the program's own
 * answer, both as styled HTML. Every caret change in the answer field runs the field's text
 * through TreeFormatter.format2D with the current vector variables and sizes, then replaces the
 * preview. The program's answer is stored as an expression first, then shown, formatted or not, by
 * displayCurrentCorrectAnswer. That method also records the shown text so that refresh can redraw
 * it after a size change. Text and maths sizes start at 16 and 18, and the preview and the
 * program's answer share them.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

public class AnswerPanel extends JPanel implements CaretListener, AnswerPanelInterface
{
  private static final Dimension MINIMUM_SIZE = new Dimension(50, 100);

  private final ExtendedGridBagLayout egbl;
  private final Box boxUserAnswer;
  private final JLabel jlblYourAnswer;
  private final JTextField jtxtYourAnswer;
  private final JEditorPane jepFormattedAnswer, jepCorrectAnswer;
  private final JScrollPane jspFormattedAnswer;

  private JScrollPane jspCorrectAnswer;

  /**
   * Null until setVectorVariables is called, and passed as it stands to every format2D call.
   */
  private String[] vectorVariables;

  /** The program's answer as an expression, and the text last shown for it ("" when none is). */
  private String correctAnswerExpression = "", correctAnswerText = "";

  private int textSize, mathSize;

  public AnswerPanel()
  {
    super(true);

    egbl = new ExtendedGridBagLayout();
    boxUserAnswer = new Box(BoxLayout.X_AXIS);
    jlblYourAnswer = new JLabel(" Your answer: ");
    jtxtYourAnswer = new JTextField("");
    jepFormattedAnswer = new JEditorPane("text/html", "");
    jspFormattedAnswer = new JScrollPane(jepFormattedAnswer);
    jepCorrectAnswer = new JEditorPane("text/html", "");
    jspCorrectAnswer = new JScrollPane(jepCorrectAnswer);

    textSize = 16;
    mathSize = 18;

    jepFormattedAnswer.setEditable(false);

    jtxtYourAnswer.addCaretListener(this);

    // The label, and the border title below, are two points smaller than the field, e.g. 14 for
    // the default text size of 16.
    jlblYourAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
    jtxtYourAnswer.setFont(new Font("SansSerif", Font.PLAIN, textSize));

    boxUserAnswer.add(jlblYourAnswer);
    boxUserAnswer.add(jtxtYourAnswer);

    setLayout(egbl);
    setBackground(Color.white);
    setBorder(new EmptyBorder(0, 0, 0, 0));

    jepCorrectAnswer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        "METRIC's answer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, textSize - 2)));

    egbl.add(boxUserAnswer, this, 0, 0, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
    egbl.add(jspFormattedAnswer, this, 0, 1, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.SOUTH);
    egbl.add(jspCorrectAnswer, this, 0, 2, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.SOUTH);

    setMinimumSize(MINIMUM_SIZE);
  }

  /**
   * Only fonts change here. The preview and the program's answer keep their old size until refresh
   * or the next caret change renders them again.
   */
  public void setTextSize(int textSize)
  {
    this.textSize = textSize;

    jlblYourAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
    jtxtYourAnswer.setFont(new Font("SansSerif", Font.PLAIN, textSize));

    jepCorrectAnswer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        "METRIC's answer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, textSize - 2)));
  }

  public void setMathSize(int mathSize)
  {
    // Only stored here; it takes effect on the next caretUpdate, updateFormattedAnswer or refresh.
    this.mathSize = mathSize;
  }

  public void setTextField(String str)
  {
    jtxtYourAnswer.setText(str);
  }

  public String getAnswer()
  {
    return jtxtYourAnswer.getText();
  }

  /**
   * Sets the preview from text that is styled but not run through format2D, so the next caret
   * change in the answer field replaces it.
   */
  public void setTextPane(String str)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    jepFormattedAnswer.setText(MathsStyleHelper.getStyledHTML(str));
  }

  public void setTextPane(String str, int textSize, int mathSize)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    jepFormattedAnswer.setText(MathsStyleHelper.getStyledHTML(str, textSize, mathSize));
  }

  public void setVectorVariables(String[] vectorVariables)
  {
    this.vectorVariables = vectorVariables;
  }

  // CARET LISTENER METHOD
  public void caretUpdate(CaretEvent ce)
  {
    // Caret events come on every edit and every cursor move, so the preview is rebuilt even when
    // the text is unchanged. An exception is printed and the preview keeps its previous content.
    try
    {
      ParserDelegator parserDelegator = new ParserDelegator();

      jepFormattedAnswer.setText(MathsStyleHelper.getStyledHTML(TreeFormatter.format2D(jtxtYourAnswer.getText(), vectorVariables), textSize, mathSize));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Does the same rendering as caretUpdate, for callers such as refresh that need it without a
   * caret event.
   */
  public void updateFormattedAnswer()
  {
    try
    {
      ParserDelegator parserDelegator = new ParserDelegator();

      jepFormattedAnswer.setText(MathsStyleHelper.getStyledHTML(TreeFormatter.format2D(jtxtYourAnswer.getText(), vectorVariables), textSize, mathSize));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Shows the text without recording it in correctAnswerText, so refresh does not redraw text
   * shown this way.
   */
  public void setCorrectAnswerText(String correctAnswer)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    jepCorrectAnswer.setText(MathsStyleHelper.getStyledHTML(correctAnswer));
  }

  public void setCorrectAnswerText(String correctAnswer, int textSize, int mathSize)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    jepCorrectAnswer.setText(MathsStyleHelper.getStyledHTML(correctAnswer, textSize, mathSize));
  }

  /**
   * Only stores the expression; nothing is shown until displayCurrentCorrectAnswer is called.
   */
  public void setCorrectAnswerExpression(String correctAnswerExpression)
  {
    this.correctAnswerExpression = correctAnswerExpression;
  }

  /**
   * Shows the expression given to setCorrectAnswerExpression, formatted in two dimensions or as
   * it stands. An expression that cannot be formatted is shown as it stands.
   */
  public void displayCurrentCorrectAnswer(boolean showFormatted, int textSize, int leafSize)
  {
    // Starting from the raw expression means a failed format2D still leaves the unformatted
    // expression to show. With showFormatted false, the expression is shown exactly as given.
    correctAnswerText = correctAnswerExpression;
    try
    {
      if (showFormatted)
        correctAnswerText = TreeFormatter.format2D(correctAnswerExpression, vectorVariables);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Uses the sizes passed in rather than the fields, with leafSize in the maths-size slot.
    setCorrectAnswerText(correctAnswerText, textSize, leafSize);
  }

  /**
   * Renders the preview, and the program's answer if it is shown, at the current sizes.
   */
  public void refresh()
  {
    updateFormattedAnswer();
    // An empty correctAnswerText means no program answer is on show, so that pane stays blank.
    // Otherwise the recorded text is restyled at the current textSize and mathSize.
    if (!correctAnswerText.equals(""))
      setCorrectAnswerText(correctAnswerText, textSize, mathSize);
  }

  /**
   * Empties the answer field, the preview and the program's answer.
   */
  public void clear()
  {
    jtxtYourAnswer.setText("");
    jepFormattedAnswer.setText("");
    // Resetting correctAnswerText stops a later refresh from bringing the cleared answer back;
    // correctAnswerExpression is kept.
    correctAnswerText = "";
    jepCorrectAnswer.setText("");
  }
}
