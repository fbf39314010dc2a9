/*
 * Builds a white panel of four exercise buttons stacked in one column, each reporting to the
 * single ActionListener the constructor receives. Because one listener serves every button, it has
 * to tell the clicks apart itself, for example by the event source.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ExerciseControlsPanel extends JPanel {

  protected ScorePanel scorePanel;

  /**
   * Buttons are created as field initialisers, so they already exist when the constructor body
   * attaches the listener and lays them out.
   */
  protected JButton jbutNextQuestion = new JButton("Next Question");
  protected JButton jbutHint = new JButton("Hint");
  protected JButton jbutCheckAnswer = new JButton("Mark Answer");
  protected JButton jbutWorking = new JButton("Worked Solution");
  protected MarkPanel markPanel;
  private ExtendedGridBagLayout egbl;

  public ExerciseControlsPanel(ActionListener al) {

    jbutNextQuestion.addActionListener(al);
    jbutHint.addActionListener(al);
    jbutCheckAnswer.addActionListener(al);
    jbutWorking.addActionListener(al);

    egbl = new ExtendedGridBagLayout();
    setLayout(egbl);
    setBackground(Color.WHITE);

    // Each button sits in column 0 of its own row, 0 to 3 from top to bottom, and fills
    // horizontally so all four share one width; only the last six numbers differ between the
    // calls.
    egbl.add(
      jbutNextQuestion,
      this,
      0,
      0,
      1,
      1,
      0,
      100,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.CENTER,
      0,
      0,
      4,
      4,
      4,
      2);
    egbl.add(
      jbutHint,
      this,
      0,
      1,
      1,
      1,
      0,
      100,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.CENTER,
      0,
      0,
      4,
      4,
      2,
      2);
    egbl.add(
      jbutCheckAnswer,
      this,
      0,
      2,
      1,
      1,
      0,
      100,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.CENTER,
      0,
      0,
      4,
      4,
      4,
      2);
    egbl.add(
      jbutWorking,
      this,
      0,
      3,
      1,
      1,
      0,
      100,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.CENTER,
      0,
      0,
      4,
      4,
      2,
      4);
  }

}
