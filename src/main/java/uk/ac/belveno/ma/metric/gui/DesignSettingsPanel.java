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

//JPanel contains the various design setting choices and lists the current
// values of cross-sectional area, second moment and stiffness near the bottom left corner of the frame

class DesignSettingsPanel extends JPanel implements ActionListener,
KeyListener{

    int fixValue = 0; //determines whether thickness or mass per metre length is fixed.
    // 1 stands for fix mass per metre length and 0 for fix thickness of material value.
    GirderFrame parentFrame;
    ExtendedGridBagLayout layout;
    JLabel sideLbl;
    JTextField sideTFd;
    JLabel fixLbl;
    JLabel thicknessLbl;
    JTextField thicknessTFd;
    JRadioButton fixThicknessBtn;
    JLabel massPerLengthLbl;
    JTextField massPerLengthTFd;
    JRadioButton fixMassPerLengthBtn;
    ButtonGroup fixBGp; // needed to group the two radio buttons, fixThicknessBtn and fixMassPerLengthBtn, together

    public DesignSettingsPanel(GirderFrame parentFrame){ //constructor
        super();
        this.parentFrame = parentFrame;
        layout = new ExtendedGridBagLayout();
        setLayout(layout);
        setBackground(Color.lightGray);
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Design Settings"));

        sideLbl = new JLabel("side (m)");
        sideTFd = new JTextField("0.6");
        fixLbl = new JLabel("fix");
        thicknessLbl = new JLabel("thickness of material (m)");
        thicknessTFd = new JTextField("0.05");
        fixThicknessBtn = new JRadioButton();
        massPerLengthLbl = new JLabel("mass per metre length (kg/m)");
        massPerLengthTFd = new JTextField("880.0");
        fixMassPerLengthBtn = new JRadioButton();

        fixBGp = new ButtonGroup(); // the grouping is necessary for fixThicknessBtn and fixMassPerLengthBtn
        // radio buttons to ensure that when one is switched on the other gets switched off.
        fixBGp.add(fixThicknessBtn); // add the radio button
        fixBGp.add(fixMassPerLengthBtn); // add the radio button
        // Must agree with the starting fixValue of 0.
        fixThicknessBtn.setSelected(true); // by default this radio is on and fixMassPerLengthBtn is off.

        fixThicknessBtn.addActionListener(this);
        fixMassPerLengthBtn.addActionListener(this);
        sideTFd.addKeyListener(this); // to look out for when side length value gets changed
        thicknessTFd.addKeyListener(this); // to look out for changes in thickness value
        massPerLengthTFd.addKeyListener(this); // to look out for changes in the mass per metre length value


        layout.add(sideLbl, this, 0, 0, 1, 1, 100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(sideTFd, this, 1, 0, 1, 1, 100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(fixLbl, this, 2, 1, 1, 1, 100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(thicknessLbl, this, 0, 2, 1, 1, 100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(thicknessTFd, this, 1, 2, 1, 1, 100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(fixThicknessBtn, this, 2, 2, 1, 1, 100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(massPerLengthLbl, this, 0, 3, 1, 1, 100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(massPerLengthTFd, this, 1, 3, 1, 1, 100, 100,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(fixMassPerLengthBtn, this, 2, 3, 1, 1, 100, 100,
                GridBagConstraints.NONE, GridBagConstraints.EAST);
    }

    public void actionPerformed(ActionEvent ae){
        // Only the mode changes here; nothing is recalculated until Enter is pressed in a field.
        if(ae.getSource()==fixThicknessBtn) fixValue = 0;
        else if(ae.getSource()==fixMassPerLengthBtn) fixValue = 1;
    }
    /**
     * Typing in the thickness or mass field makes that field the fixed one. The value being edited
     * is then kept, and the other is recalculated on Enter.
     */
    public void keyPressed(KeyEvent ke) {
        if(ke.getSource()==thicknessTFd){
            fixValue = 0;
            fixThicknessBtn.setSelected(true);
        } else if(ke.getSource()==massPerLengthTFd){
            fixValue = 1;
            fixMassPerLengthBtn.setSelected(true);
        }
    }

    public void keyTyped(KeyEvent ke) {}
    public void keyReleased(KeyEvent ke) {
        // Enter in any of the three fields recomputes the values before the frame is redrawn.
        if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
            // only update the rest of the GUI when the enter key is pressed in the text fields of the DesignSettingsPanel
            updateValues();
            parentFrame.draw();
        }
    }

    /**
     * Density and Young's modulus come from the material settings panel. A non-numeric or empty
     * entry in any field read here throws NumberFormatException before any label is set.
     */
    public void updateValues(){
        double rho = new Double(parentFrame.msp.densityTFd.getText()).doubleValue(); //reading the value for volume mass density
        double e = new Double(parentFrame.msp.youngsModTFd.getText()).doubleValue(); // reading the value for Young's modulus
        double a = new Double(sideTFd.getText()).doubleValue(); //calculations for the values of area, second moment and stiffness
        double s, i;
        // Mode 0 derives the mass per metre from the thickness and writes it back. Mode 1 derives
        // the thickness from the mass. The fixed field is only read and the other one is
        // overwritten.
        if(fixValue==0){
            double h = new Double(thicknessTFd.getText()).doubleValue();
            // Inner side of the hollow square is the outer side minus a wall on each side. The
            // defaults 0.6 and 0.05 give 0.5 and an area of 0.11.
            double hole = a - 2*h;
            s = a*a - hole*hole; // cross sectional area = a^2 - (a-2h)^2
            i = (a*a*a*a - hole*hole*hole*hole)/12; // 2 nd moment of area = (a^4 - (a-2h)^4)/12
            double m = rho*s; // mass per metre length = density * cross sectional area
            massPerLengthTFd.setText(""+sigfigs(m, 4));
        } else {
            double m = new Double(massPerLengthTFd.getText()).doubleValue();
            s = m/rho;
            // Inverts s = a^2 - (a-2h)^2, so s must be no more than a*a, which is a solid square.
            // With a=0.6 and s=0.11, sqrt(0.25)=0.5, so h=0.05.
            double h = (a - Math.sqrt(a*a-s))/2;
            // Gives the same second moment as the other branch without needing h. a^4-(a-2h)^4
            // factors as s*(a^2+(a-2h)^2) = s*(2a^2-s). With a=0.6 and s=0.11 this is
            // 0.11*0.61/12, about 0.005592.
            i = s*(2*a*a-s)/12;
            thicknessTFd.setText(""+sigfigs(h, 4));
        }
        parentFrame.rp.areaLbl2.setText(""+sigfigs(s, 4));
        parentFrame.rp.secondMomentLbl2.setText(""+sigfigs(i, 4));
        parentFrame.rp.stiffnessLbl2.setText(""+sigfigs(e*i, 4));
    }

    /**
     * Rounds x to n significant figures. x must be above zero, because the scale comes from its
     * logarithm. For n=4, 0.0055917 has exponent -2, so it is scaled by 10^6 and rounded to
     * 0.005592. 12345 has exponent 5, so it is divided by 10 and rounded to 12350.
     */
    private double sigfigs(double x, int n){
        int exponent = 1+(int)Math.floor(Math.log(x)/Math.log(10));
        exponent = -exponent + n;
        if(exponent>0) return Math.round(x*Math.pow(10, exponent))/Math.pow(10, exponent);
        exponent = -exponent;
        return Math.round(x/Math.pow(10, exponent))*Math.pow(10, exponent);
    }
}
