/*
 * Holds the load and load-position text fields for the cantilever model. When Enter is released in
 * either field, it parses them, computes trueymax into the parent frame's results panel and asks
 * the frame to redraw. Besides its own fields it reads the length and stiffness fields of the
 * frame's bsp panel, so those must hold numbers too.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Title:       LoadSettingsPanel <BR>
 * Description:  A panel for entering the load on the cantilever and its position. <BR>
 */

class LoadSettingsPanel extends JPanel implements KeyListener
{
	CantileverFrame parentFrame;
	
	ExtendedGridBagLayout layout;
    
    JLabel loadLbl;
    JTextField loadTFd;
    JLabel positionLbl;
    JTextField positionTFd;
    
    /**
     * Last values parsed by updateValues; if parsing fails partway, only the fields parsed before
     * the failure are updated.
     */
    double load;
    double position;
    
    public LoadSettingsPanel (CantileverFrame parentFrame)
    {
        this.parentFrame = parentFrame;
		
		layout = new ExtendedGridBagLayout();
		this.setLayout(layout);
        setBackground(Color.lightGray);
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder (Color.black), "Load Settings"));
        loadLbl = new JLabel("load (kN)");
        loadTFd = new JTextField("40");
        positionLbl = new JLabel("position (m)");
        positionTFd = new JTextField("8.0");
        
        loadTFd.addKeyListener(this);
        positionTFd.addKeyListener(this);
        
        layout.add(loadLbl, this, 0, 0, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(loadTFd, this, 1, 0, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        layout.add(positionLbl, this, 0, 1, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.EAST);
        layout.add(positionTFd, this, 1, 1, 1, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    }
    
	public void keyPressed(KeyEvent ke)
	{
		
	}
	
	public void keyTyped(KeyEvent ke)
	{
		
	}
	
	public void keyReleased(KeyEvent ke)
	{
		// Only Enter starts an update, and the values are parsed and the result label set before
		// the frame redraws.
		if(ke.getKeyCode() == KeyEvent.VK_ENTER)
		{
			updateValues();
			parentFrame.draw();
		}
	}
    
    public void updateValues ()
    {
        // new Double throws NumberFormatException on text that is not a number, and it propagates
        // out of keyReleased before anything is redrawn.
        load = new Double(loadTFd.getText()).doubleValue() ;
        position = new Double(positionTFd.getText()).doubleValue();
        double length = new Double (parentFrame.bsp.lengthTFd.getText()).doubleValue();
        double stiffness = new Double (parentFrame.bsp.stiffnessTFd.getText()).doubleValue();
        
        // Divides load·position²·(3·length − position) by 6000·stiffness, the tip deflection form
        // P a²(3L − a)/(6EI) with an extra factor of 1000 in the divisor; load 40 and position 8
        // with length 10 give 56320/(6000·stiffness).
        double trueymax = load * position * position * (3*length - position)/(6000 * stiffness);
        parentFrame.rp.trueymaxLbl2.setText(new StringBuilder().append(sigfigs (trueymax, 4)).toString());
    }
	
	/**
	 * Rounds x to n significant figures by scaling by a power of ten so that n digits come before
	 * the point, rounding, and scaling back.
	 */
	private double sigfigs(double x, int n)
	{
		// Counts the digits before the decimal point using log base 10: for 123.456, floor(2.09) +
		// 1 = 3, and for 0.0123, floor(-1.91) + 1 = -1.
		int exponent = 1+(int)Math.floor(Math.log(x)/Math.log(10));
		exponent = -exponent + n;
		
		// A positive shift scales up before rounding: 123.456 to 4 figures scales by 10, rounds
		// 1234.56 to 1235 and gives 123.5. Otherwise it scales down: 123456 to 2 figures divides
		// by 10⁴, rounds 12.3456 to 12 and gives 120000.
		if(exponent>0)
		{
			return (Math.round(x*Math.pow (10, exponent))/Math.pow (10, exponent));
		}
		else
		{
			exponent=-exponent;
			return (Math.round(x/Math.pow (10, exponent))*Math.pow (10, exponent));
		}
	}
}
