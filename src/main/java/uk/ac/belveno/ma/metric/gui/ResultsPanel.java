/*
 * Shows three labelled girder results, area, second moment of area and flexural stiffness, as
 * caption and value pairs in a two-column grid. The value labels start with fixed number strings.
 * Because the fields are package-visible, other classes in this package can replace that text.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ResultsPanel extends JPanel {
  ExtendedGridBagLayout layout;
  /**
   * Each name ending in 1 is a caption label and each ending in 2 is the value label beside it;
   * only the value labels hold numbers.
   */
  JLabel areaLbl1, areaLbl2;
  JLabel secondMomentLbl1, secondMomentLbl2;
  JLabel stiffnessLbl1, stiffnessLbl2;
  GirderFrame parentFrame;

  public ResultsPanel(GirderFrame parentFrame) {
    this.parentFrame = parentFrame;
    layout = new ExtendedGridBagLayout();
    setLayout(layout);
    setBackground(Color.lightGray);
    setBorder(BorderFactory.createTitledBorder(
                  BorderFactory.createLineBorder(Color.black), "Results"));

    areaLbl1 = new JLabel("cross-section area (m^2)");
    areaLbl2 = new JLabel("0.11");

    secondMomentLbl1 = new JLabel("second moment of area (m^4)");
    secondMomentLbl2 = new JLabel("0.005592");

    stiffnessLbl1 = new JLabel("flexural stiffness (GN m^2)");
    stiffnessLbl2 = new JLabel("1.118");

    // Captions take the first column and values the second, one row per quantity, and every cell
    // uses no fill with east anchoring so text sits at the right of its cell.
    layout.add(areaLbl1, this, 0, 0, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(areaLbl2, this, 1, 0, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(secondMomentLbl1, this, 0, 1, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(secondMomentLbl2, this, 1, 1, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(stiffnessLbl1, this, 0, 2, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(stiffnessLbl2, this, 1, 2, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    }
}
