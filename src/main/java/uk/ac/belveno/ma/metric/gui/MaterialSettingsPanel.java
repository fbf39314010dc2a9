/*
 * A panel of three labelled controls, for material, density and Young's modulus, that edits the
 * material of the parent GirderFrame. Choosing a material in the combo copies its preset density
 * and modulus into the two fields. Pressing Enter in either field keeps whatever was typed. In
 * both cases parentFrame.dsp.updateValues() runs before parentFrame.draw(), so the frame is
 * redrawn after dsp is updated.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class MaterialSettingsPanel extends JPanel 
                                       implements KeyListener, 
                                                  ActionListener {
  ExtendedGridBagLayout layout;
  /**
   * materials, densities and moduli are parallel arrays indexed by the combo's selected index.
   * Entry 0 is Steel, with 8000.0 kg/m^3 and 200.0 GPa. A new material needs an entry at the same
   * place in all three.
   */
  String[] materials = {"Steel", "Aluminium Alloy", "Titanium"};
  String[] densities = {"8000.0", "2700.0", "4500.0"};
  String[] moduli = {"200.0", "70.0", "110.0"};
  JLabel materialLbl;
  JComboBox materialCombo;
  JLabel densityLbl;
  JTextField densityTFd;
  JLabel youngsModLbl;
  JTextField youngsModTFd;
  GirderFrame parentFrame;

  public MaterialSettingsPanel(GirderFrame parentFrame) {
    this.parentFrame = parentFrame;
    layout = new ExtendedGridBagLayout();
    setLayout(layout);
    setBackground(Color.lightGray);
    setBorder(BorderFactory.createTitledBorder(
                  BorderFactory.createLineBorder(Color.black), 
                  "Material Settings"));

    materialLbl = new JLabel("material");
    materialCombo = new JComboBox(materials);
    // The selection is made before this panel registers as the combo's listener, so
    // actionPerformed, and through it parentFrame.dsp, is not reached while the panel is being
    // built. The fields below start with entry 0's values to match.
    materialCombo.setSelectedIndex(0);
    densityLbl = new JLabel("density (kg/m^3)");
    densityTFd = new JTextField(densities[0]);
    youngsModLbl = new JLabel("Young's modulus (GPa)");
    youngsModTFd = new JTextField(moduli[0]);

    materialCombo.addActionListener(this);
    densityTFd.addKeyListener(this);
    youngsModTFd.addKeyListener(this);

    // Column 0 holds the labels, anchored EAST so each sits against its control. Column 1 holds
    // the controls, stretched HORIZONTAL. Rows 0 to 2 are material, density and modulus. Equal
    // weights of 100 share spare space evenly.
    layout.add(materialLbl, this, 0, 0, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(materialCombo, this, 1, 0, 1, 1, 100, 100, 
                 GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.CENTER);
    layout.add(densityLbl, this, 0, 1, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(densityTFd, this, 1, 1, 1, 1, 100, 100, 
                 GridBagConstraints.HORIZONTAL, 
                 GridBagConstraints.CENTER);
    layout.add(youngsModLbl, this, 0, 2, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(youngsModTFd, this, 1, 2, 1, 1, 100, 100, 
                 GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.CENTER);
    }

  /**
   * Presses and typed characters are ignored here. Only the release of Enter triggers an update.
   */
  public void keyPressed(KeyEvent ke) {}

  public void keyTyped(KeyEvent ke) {}

  public void keyReleased(KeyEvent ke) {
    if (ke.getKeyCode() == ke.VK_ENTER) {
      // The typed text is not checked here; updateValues runs first and the redraw follows.
      parentFrame.dsp.updateValues();
      parentFrame.draw();
      }
    }

  public void actionPerformed(ActionEvent ae) {
    // Choosing a material overwrites anything typed in the two fields. For example, Titanium at
    // index 2 sets them to 4500.0 and 110.0.
    int index = materialCombo.getSelectedIndex();
    densityTFd.setText(densities[index]);
    youngsModTFd.setText(moduli[index]);
    parentFrame.dsp.updateValues();
    parentFrame.draw();
    }
  }
