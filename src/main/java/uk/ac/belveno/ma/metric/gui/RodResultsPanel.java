/*
 * Shows the rod's area, second moment of area and flexural stiffness as caption and value pairs.
 * The starting values 0.09, 6.75E-4 and 0.135 are what updateValues gives for the default 0.3 m
 * side with the first material's figures. updateValues later overwrites them through the frame's
 * rp field.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RodResultsPanel extends JPanel {
  ExtendedGridBagLayout layout;
  /**
   * RodDesignSettingsPanel.updateValues writes the value labels through parentFrame.rp, so
   * renaming them means changing that code too.
   */
  JLabel areaLbl1, areaLbl2;
  JLabel secondMomentLbl1, secondMomentLbl2;
  JLabel stiffnessLbl1, stiffnessLbl2;
  RodFrame parentFrame;

  public RodResultsPanel(RodFrame parentFrame) {
    this.parentFrame = parentFrame;
    layout = new ExtendedGridBagLayout();
    setLayout(layout);
    setBackground(Color.lightGray);
    setBorder(BorderFactory.createTitledBorder(
                  BorderFactory.createLineBorder(Color.black), "Results"));

    areaLbl1 = new JLabel("cross-section area (m^2)");
    areaLbl2 = new JLabel("0.09");

    secondMomentLbl1 = new JLabel("second moment of area (m^4)");
    secondMomentLbl2 = new JLabel("6.75E-4");

    stiffnessLbl1 = new JLabel("flexural stiffness (GN m^2)");
    stiffnessLbl2 = new JLabel("0.135");

    // Captions take the first column and values the second, one row per quantity, with no fill and
    // east anchoring.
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
