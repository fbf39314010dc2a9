/*
 * Holds the design inputs for a square-section rod: the diagram scale, the side length and the
 * mass per metre. Two radio buttons choose which of side or mass per metre is held fixed, and the
 * other is derived from it. fixValue records that choice and changes on button clicks or when the
 * user starts typing in the matching field. Pressing Enter in any field calls updateValues and
 * then the frame's draw. updateValues reads density and Young's modulus from the frame's material
 * panel and writes the results into the frame's results panel, rounded to four significant
 * figures.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class RodDesignSettingsPanel extends JPanel
                             implements ActionListener, KeyListener {
  /**
   * 0 means the side is the input and mass per metre is derived; 1 means the reverse. It starts at
   * 0 to match fixSideBtn being selected.
   */
  int fixValue = 0;
  RodFrame parentFrame;
  ExtendedGridBagLayout layout;
  JLabel scaleLbl;
  JTextField scaleTFd;
  JLabel fixLbl;
  JLabel sideLbl;
  JTextField sideTFd;
  JRadioButton fixSideBtn;
  JLabel massPerLengthLbl;
  JTextField massPerLengthTFd;
  JRadioButton fixMassPerLengthBtn;
  ButtonGroup fixBGp;

  public RodDesignSettingsPanel(RodFrame parentFrame) {
    this.parentFrame = parentFrame;
    layout = new ExtendedGridBagLayout();
    setLayout(layout);
    setBackground(Color.lightGray);
    setBorder(BorderFactory.createTitledBorder(
                  BorderFactory.createLineBorder(Color.black), 
                  "Design Settings"));

    scaleLbl = new JLabel("diagram scale (m)");
    scaleTFd = new JTextField("0.6");

    fixLbl = new JLabel("fix");
    sideLbl = new JLabel("side (m)");
    sideTFd = new JTextField("0.3");
    fixSideBtn = new JRadioButton();

    massPerLengthLbl = new JLabel("mass per metre length (kg/m)");
    massPerLengthTFd = new JTextField("720.0");
    fixMassPerLengthBtn = new JRadioButton();

    // The group makes the two buttons exclusive, so only one quantity is fixed at a time.
    fixBGp = new ButtonGroup();
    fixBGp.add(fixSideBtn);
    fixBGp.add(fixMassPerLengthBtn);
    fixSideBtn.setSelected(true);
    fixSideBtn.addActionListener(this);
    fixMassPerLengthBtn.addActionListener(this);

    // Only the side and mass fields change fixValue in keyPressed, but Enter in any of the three,
    // including scale, recomputes and redraws.
    scaleTFd.addKeyListener(this);
    sideTFd.addKeyListener(this);
    massPerLengthTFd.addKeyListener(this);

    layout.add(scaleLbl, this, 0, 0, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(scaleTFd, this, 1, 0, 1, 1, 100, 100, 
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

    layout.add(fixLbl, this, 2, 1, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(sideLbl, this, 0, 2, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(sideTFd, this, 1, 2, 1, 1, 100, 100, 
                 GridBagConstraints.HORIZONTAL, 
                 GridBagConstraints.CENTER);
    layout.add(fixSideBtn, this, 2, 2, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
    layout.add(massPerLengthLbl, this, 0, 3, 1, 1, 100, 100, 
                 GridBagConstraints.NONE,
                 GridBagConstraints.EAST);
    layout.add(massPerLengthTFd, this, 1, 3, 1, 1, 100, 100, 
                 GridBagConstraints.HORIZONTAL, 
                 GridBagConstraints.CENTER);
    layout.add(fixMassPerLengthBtn, this, 2, 3, 1, 1, 100, 100, 
                 GridBagConstraints.NONE, 
                 GridBagConstraints.EAST);
  }

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == fixSideBtn) fixValue = 0;
    else if (ae.getSource() == fixMassPerLengthBtn) fixValue = 1;
    }

  /**
   * fixValue is set here directly because setSelected on a Swing button fires no action event, so
   * actionPerformed would not run.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getSource() == sideTFd) {
      fixValue = 0;
      fixSideBtn.setSelected(true);
      }
    else if (ke.getSource() == massPerLengthTFd) {
      fixValue = 1;
      fixMassPerLengthBtn.setSelected(true);
      }
    }

  public void keyTyped(KeyEvent ke) {};

  /**
   * Acting on the release of Enter means the field already holds the finished edit; updateValues
   * runs first so that drawRod reads a side field already rewritten when mass is fixed.
   */
  public void keyReleased(KeyEvent ke) {
    if (ke.getKeyCode() == ke.VK_ENTER) {
      updateValues();
      parentFrame.draw();
      }
    }

  /**
   * With the defaults (density 8000, side 0.3, modulus 200): s = 0.09, i = 0.0081/12 = 6.75E-4,
   * mass = 8000*0.09 = 720 and stiffness = 200*6.75E-4 = 0.135, which equal RodResultsPanel's
   * starting labels. Text the Double constructor cannot parse throws NumberFormatException and no
   * label changes.
   */
  public void updateValues() {
    double rho = (new Double(parentFrame.msp.
        densityTFd.getText())).doubleValue();
    double e = (new Double(parentFrame.msp.
        youngsModTFd.getText())).doubleValue();
    double s;
    double i;
    if (fixValue == 0) {
      double a = (new Double(sideTFd.getText())).doubleValue();
      s = a * a;
      // For a square of side a, the second moment is a^4/12.
      i = a * a * a * a / 12;
      double m = rho * s;
      massPerLengthTFd.setText("" + sigfigs(m, 4));
      }
  else {
    double m = (new Double(massPerLengthTFd.getText())).doubleValue();
    s = m / rho;
    double a = Math.sqrt(s);
    // Since s = a*a, s*s/12 equals a^4/12, the same as the side-fixed branch; mass 720 with
    // density 8000 gives s = 0.09 and a = 0.3.
    i = s * s / 12;
    sideTFd.setText("" + sigfigs(a, 4));
    }

  // Modulus in GPa times i in m^4 gives the stiffness in GN m^2, the unit on the caption.
  parentFrame.rp.areaLbl2.setText("" + sigfigs(s, 4));
  parentFrame.rp.secondMomentLbl2.setText("" + sigfigs(i, 4));
  parentFrame.rp.stiffnessLbl2.setText("" + sigfigs(e * i, 4));
  }

  /**
   * Rounds x to n significant figures and needs x > 0 for the logarithm. For 6.75E-4 with n = 4
   * the digit count is -3, so it scales by 10^7 and gives 6750/10^7. For 12345 the count is 5, so
   * it divides by 10 and gives 1235*10 = 12350.
   */
  private double sigfigs(double x, int n) {
    int exponent = 1 + (int)Math.floor(Math.log(x) / Math.log(10));
    exponent = -exponent + n;
    if (exponent > 0) {
       return (Math.round(x * Math.pow(10, exponent)) / 
           Math.pow(10, exponent));
       } 
    else {
       exponent = -exponent;
       return (Math.round(x / Math.pow(10, exponent)) * 
           Math.pow(10, exponent));
      }
    }
  }
