package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An m by n grid of text cells in which the user types an array, one expression a cell.
 */
public class ArrayInputPanel extends JPanel
{
  /**
   * Empty, with m and n at 0, so the first reset makes every cell new.
   */
  private JTextField[][] jtxtCells = new JTextField[0][0];

  private int textSize = 16;
  private int m, n;

  public ArrayInputPanel(int m, int n)
  {
    super(true);

    setBackground(Color.white);
    reset(m, n);
  }

  /**
   * The cells are refitted with the new font straight away.
   */
  public void setTextSize(int textSize)
  {
    this.textSize = textSize;

    setArray();
  }

  /**
   * Returns the cell texts, row by row.
   */
  public String[][] getStringArray()
  {
    String[][] array = new String[m][n];

    for (int i = 0; i < m; i++)
      for (int j = 0; j < n; j++)
        array[i][j] = jtxtCells[i][j].getText();

    return array;
  }

  /**
   * Resizes the grid to m by n. Cells inside both the old and the new size keep their text.
   */
  public void reset(int m, int n)
  {
    JTextField[][] oldCells = jtxtCells;

    jtxtCells = new JTextField[m][n];
    for (int i = 0; i < m; i++)
      for (int j = 0; j < n; j++)
        jtxtCells[i][j] = (i < this.m && j < this.n) ? oldCells[i][j] : new JTextField("", 4);

    // m and n are set only after the copy, which tests against the old size.
    this.m = m;
    this.n = n;

    setArray();
  }

  /**
   * Resizes the grid to m by n with every cell blank.
   */
  public void clear(int m, int n)
  {
    // Cells kept by reset still hold their text, so every cell is blanked afterwards.
    reset(m, n);

    for (int i = 0; i < m; i++)
      for (int j = 0; j < n; j++)
        jtxtCells[i][j].setText("");
  }

  /**
   * Lays the cells out again at the current size and font.
   */
  public void setArray()
  {
    // setArray runs on every resize and font change, so the old cells are removed before adding.
    removeAll();
    // m and n must not both be 0, or GridLayout throws. The gaps are 4 pixels.
    setLayout(new GridLayout(m, n, 4, 4));

    for (int i = 0; i < m; i++)
      for (int j = 0; j < n; j++)
      {
        jtxtCells[i][j].setFont(new Font("SansSerif", Font.PLAIN, textSize));
        add(jtxtCells[i][j]);
      }

    // The components changed after the panel may have been shown.
    revalidate();
    repaint();
  }
}
