/*
 * Shows an answer entered as a grid of cells in an ArrayInputPanel, next to a styled-HTML pane for
 * the program's answer. Most calls are passed on to the grid. setTextSize resizes its cells and
 * the labels, reset and clear forward new row and column counts, and setArray forwards the request
 * unchanged.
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

public class ArrayAnswerPanel extends JPanel
{
  private static final Dimension MINIMUM_SIZE = new Dimension(50, 100);

  private final ExtendedGridBagLayout egbl;
  private final Box boxUserAnswer;
  private final JLabel jlblYourAnswer;
  private final ArrayInputPanel arrayInputPanel;
  private final JEditorPane jepCorrectAnswer;

  private JScrollPane jspCorrectAnswer;

  private String[] vectorVariables;

  private int textSize, mathSize;
  /**
   * The row and column counts last handed to the input grid.
   */
  private int m, n;

  public ArrayAnswerPanel(int m, int n)
  {
    super(true);

    egbl = new ExtendedGridBagLayout();
    boxUserAnswer = new Box(BoxLayout.X_AXIS);
    jlblYourAnswer = new JLabel(" Your answer: ");
    jepCorrectAnswer = new JEditorPane("text/html", "");
    jspCorrectAnswer = new JScrollPane(jepCorrectAnswer);

    textSize = 16;
    mathSize = 18;
    this.m = 2;
    this.n = 2;

    // The grid is built from the m and n fields, which are 2 by 2 at this point; reset and clear
    // give it another shape later.
    arrayInputPanel = new ArrayInputPanel(this.m, this.n);

    // The label and the border title use two points less than textSize, e.g. 14 for the default of
    // 16.
    jlblYourAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));

    boxUserAnswer.add(jlblYourAnswer);
    boxUserAnswer.add(arrayInputPanel);

    setLayout(egbl);
    setBackground(Color.white);
    setBorder(new EmptyBorder(0, 0, 0, 0));

    jepCorrectAnswer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        "METRIC's answer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, textSize - 2)));

    egbl.add(boxUserAnswer, this, 0, 0, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
    egbl.add(jspCorrectAnswer, this, 0, 2, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.SOUTH);

    setMinimumSize(MINIMUM_SIZE);
  }

  public void setTextSize(int textSize)
  {
    this.textSize = textSize;

    // The grid gets the full size, and the label and border title get two points less. A program
    // answer already shown keeps its size until it is set again.
    arrayInputPanel.setTextSize(this.textSize);

    jlblYourAnswer.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));

    jepCorrectAnswer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        "METRIC's answer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, textSize - 2)));
  }

  public void setMathSize(int mathSize)
  {
    this.mathSize = mathSize;
  }

  /**
   * The cell strings come straight from the grid as a two-dimensional array, in whatever layout
   * ArrayInputPanel returns.
   */
  public String[][] getAnswer()
  {
    return arrayInputPanel.getStringArray();
  }

  public void setVectorVariables(String[] vectorVariables)
  {
    this.vectorVariables = vectorVariables;
  }

  public void setCorrectAnswerText(String correctAnswer)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    jepCorrectAnswer.setText(MathsStyleHelper.getStyledHTML(correctAnswer));
  }

  /**
   * Styles the program's answer through MathsStyleHelper, here with explicit text and maths sizes
   * instead of the fields.
   */
  public void setCorrectAnswerText(String correctAnswer, int textSize, int mathSize)
  {
    ParserDelegator parserDelegator = new ParserDelegator();

    jepCorrectAnswer.setText(MathsStyleHelper.getStyledHTML(correctAnswer, textSize, mathSize));
  }

  /**
   * Records the new counts before forwarding them, so the fields match the last shape given to the
   * grid.
   */
  public void reset(int m, int n)
  {
    this.m = m;
    this.n = n;

    arrayInputPanel.reset(this.m, this.n);
  }

  /**
   * Like reset, this stores the counts first and then calls the grid's clear with them.
   */
  public void clear(int m, int n)
  {
    this.m = m;
    this.n = n;

    arrayInputPanel.clear(this.m, this.n);
  }

  public void setArray()
  {
    arrayInputPanel.setArray();
  }
}
