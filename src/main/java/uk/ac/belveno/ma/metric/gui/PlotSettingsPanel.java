package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import uk.ac.belveno.ma.metric.plotting.MathPainter;

/**
 * A panel that enables the user to enter and modify the translation from
 * part-plane to math-plane coordinates.
 */
public class PlotSettingsPanel extends JPanel implements ActionListener
{
	// scaling options
	/**
	 * Scalings
	 */
	public static final short UNSCALED = 0, SCALE_X_TO_Y = 1, SCALE_Y_TO_X = 2;
	/**
	 * Zoom in multiplies the visible range by this and zoom out divides by it, both about the
	 * centre. A range of 10 becomes 8 on zoom in and 12.5 on zoom out, so one of each restores it.
	 */
	public static final double ZOOM_FACTOR = 0.8;

	private JLabel jlblXmin, jlblXmax, jlblYmin, jlblYmax;
	private JTextField jtxtXmin, jtxtXmax, jtxtYmin, jtxtYmax;
	private ButtonGroup buttonGroup;
	private JRadioButton jrbUnscaled, jrbScaleYtoX, jrbScaleXtoY;
	private JButton jbutZoomIn, jbutZoomOut;

	private ExtendedGridBagLayout egbl;
	private Border border;

	private double dblXmin = -5d, dblXmax = 5d, dblYmin = -5d, dblYmax = 5d;
	
	private MathPainter mp;

	private Vector vecActionListeners;

	public PlotSettingsPanel()
	{
		// make components
		jlblXmin = new JLabel("<HTML><I>x</I> min =</HTML>");
		jlblXmax = new JLabel("<HTML><I>x</I> max =</HTML>");
		jlblYmin = new JLabel("<HTML><I>y</I> min =</HTML>");
		jlblYmax = new JLabel("<HTML><I>y</I> max =</HTML>");
		jtxtXmin = new JTextField(dblXmin+"");
		jtxtXmin.addActionListener(this);
		jtxtXmax = new JTextField(dblXmax+"");
		jtxtXmax.addActionListener(this);
		jtxtYmin = new JTextField(dblYmin+"");
		jtxtYmin.addActionListener(this);
		jtxtYmax = new JTextField(dblYmax+"");
		jtxtYmax.addActionListener(this);
		jrbUnscaled = new JRadioButton("Unscaled", true);
		jrbUnscaled.addActionListener(this);
		jrbScaleYtoX = new JRadioButton("Scale y axis to x axis", false);
		jrbScaleYtoX.addActionListener(this);
		jrbScaleXtoY = new JRadioButton("Scale x axis to y axis", false);
		jrbScaleXtoY.addActionListener(this);
		buttonGroup = new ButtonGroup();
		buttonGroup.add(jrbUnscaled);
		buttonGroup.add(jrbScaleYtoX);
		buttonGroup.add(jrbScaleXtoY);
		jbutZoomIn = new JButton("Zoom In ");
		jbutZoomIn.addActionListener(this);
		jbutZoomOut = new JButton("Zoom Out");
		jbutZoomOut.addActionListener(this);
		egbl = new ExtendedGridBagLayout();
		border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Plot Settings");
		
		vecActionListeners = new Vector();

		// glue them all together :)
		setLayout(egbl);
		setBorder(border);
		egbl.add(jlblXmin, this, 0, 0, 1, 1, 0, 0,0,GridBagConstraints.WEST);
		egbl.add(jtxtXmin, this, 1, 0, 1, 1, 100, 0,2,GridBagConstraints.WEST);
		egbl.add(jrbUnscaled, this, 2, 0, 1, 1, 100, 0,2,GridBagConstraints.EAST);
		egbl.add(jlblXmax, this, 0, 1, 1, 1, 0, 0,0,GridBagConstraints.WEST);
		egbl.add(jtxtXmax, this, 1, 1, 1, 1, 100, 0,2,GridBagConstraints.WEST);
		egbl.add(jrbScaleXtoY, this, 2, 1, 1, 1, 100, 0,2,GridBagConstraints.EAST);
		egbl.add(jlblYmin, this, 0, 2, 1, 1, 0, 0,0,GridBagConstraints.WEST);
		egbl.add(jtxtYmin, this, 1, 2, 1, 1, 100, 0,2,GridBagConstraints.WEST);
		egbl.add(jrbScaleYtoX, this, 2, 2, 1, 1, 100, 0,2,GridBagConstraints.EAST);
		egbl.add(jlblYmax, this, 0, 3, 1, 1, 0, 0,0,GridBagConstraints.WEST);
		egbl.add(jtxtYmax, this, 1, 3, 1, 1, 100, 0,2,GridBagConstraints.WEST);
		egbl.add(jbutZoomIn, this, 3, 0, 1, 1, 0, 0,0,GridBagConstraints.CENTER);
		egbl.add(jbutZoomOut, this, 3, 1, 1, 1, 0, 0,0,GridBagConstraints.CENTER);
	}

	/**
	 * Every event re-reads all four boxes first. If any box fails to parse or a max is below its
	 * min, the event is dropped and the painter and listeners are left untouched.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// has user entered stuff which parses itself as doubles and has good maxes?
		if (!(this.textFieldsParseAsDoubles() && this.maxesAreBiggerThanMins()))
			return;
			
		if (ae.getSource() == this.jrbUnscaled ||
			ae.getSource() == this.jrbScaleYtoX ||
			ae.getSource() == this.jrbScaleXtoY ||
			ae.getSource() instanceof JTextField)
		{
			setScalingAndEnableCorrectTextFields();
			
		}
		else if (ae.getSource() == this.jbutZoomIn)
		{
			zoomIn();
		}
		else if (ae.getSource() == this.jbutZoomOut)
		{
			zoomOut();		
		}
		
		// setMathPainter must have been called first, or this throws a NullPointerException. The
		// painter takes the corner and the widths, not the maxes.
		mp.setMathArea(dblXmin, dblYmin, dblXmax-dblXmin, dblYmax-dblYmin);
		mp.setScales();
		
		// Listeners hear of a change only after the painter has been updated, and each gets an
		// event whose source is this panel.
		notifyListeners();
	}



	public void addActionListener(ActionListener al)
	{
		vecActionListeners.add(al);
	}

	public void notifyListeners()
	{
		Enumeration enumeration = this.vecActionListeners.elements();
		ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "command");
		ActionListener al;

		while (enumeration.hasMoreElements())
		{
			al = (ActionListener) enumeration.nextElement();
			al.actionPerformed(ae);
		}
	}

	/**
	 * The mins are set first because each max is the stored min plus the painter's range: an xmin
	 * of -2 with an x range of 6 gives an xmax of 4. Neither the painter nor the listeners are
	 * notified here.
	 */
	public void setMathPainter(MathPainter mp)
	{
		this.mp = mp;
		this.setXmin(mp.getXMin());
		this.setYmin(mp.getYMin());
		this.setXmax(dblXmin+mp.getXRange());
		this.setYmax(dblYmin+mp.getYRange());	
	}
	
	// setters //
	public void setXmin(double xmin)
	{
		// The setters keep each value and its text box in step. They do not check min against max
		// or notify anyone.
		dblXmin = xmin;
		jtxtXmin.setText(xmin+"");
	}

	public void setXmax(double xmax)
	{
		dblXmax = xmax;
		jtxtXmax.setText(xmax+"");
	}

	public void setYmin(double ymin)
	{
		dblYmin = ymin;
		jtxtYmin.setText(ymin+"");
	}

	public void setYmax(double ymax)
	{
		dblYmax = ymax;
		jtxtYmax.setText(ymax+"");
	}

	/**
	 * This only selects the button, and setSelected fires no ActionEvent. The text boxes and
	 * ranges are not adjusted until setScalingAndEnableCorrectTextFields runs. An unknown value
	 * leaves the selection as it was.
	 */
	public void setScale(short scale)
	{
		switch (scale)
		{
			case UNSCALED:
				this.jrbUnscaled.setSelected(true);
				break;
			case SCALE_X_TO_Y:
				this.jrbScaleXtoY.setSelected(true);
				break;
			case SCALE_Y_TO_X:
				this.jrbScaleYtoX.setSelected(true);
		}
	}
	
	public short getScale()
	{
		if (jrbUnscaled.isSelected())
			return UNSCALED;
		if (jrbScaleXtoY.isSelected())
			return SCALE_X_TO_Y;
		// This is reached when neither of the other two buttons is selected.
		return SCALE_Y_TO_X;
	}

	// getters //
	
	public double getXmin(){return dblXmin;}
	public double getXmax(){return dblXmax;}
	public double getYmin(){return dblYmin;}
	public double getYmax(){return dblYmax;}

	/**
	 * The boxes of the derived axis are disabled, since their values are recomputed from the other
	 * axis.
	 */
	public void setScalingAndEnableCorrectTextFields()
	{
		if (jrbUnscaled.isSelected())
		{
			jtxtXmin.setEnabled(true);
			jtxtXmax.setEnabled(true);
			jtxtYmin.setEnabled(true);
			jtxtYmax.setEnabled(true);
		}
		
		else if (jrbScaleYtoX.isSelected())
		{
			jtxtXmin.setEnabled(true);
			jtxtXmax.setEnabled(true);
			jtxtYmin.setEnabled(false);
			jtxtYmax.setEnabled(false);
			scaleYtoX();
		}
		else
		{
			jtxtXmin.setEnabled(false);
			jtxtXmax.setEnabled(false);
			jtxtYmin.setEnabled(true);
			jtxtYmax.setEnabled(true);
			scaleXtoY();
		}
	}

	// private methods //

	private boolean textFieldsParseAsDoubles()
	{
		// parse x settings
		try
		{
			// Each value is stored as soon as it parses. A failure later on leaves the earlier
			// values already changed, and the boxes after the first bad one keep their old colour.
			dblXmin = Double.parseDouble(jtxtXmin.getText());
			jtxtXmin.setForeground(Color.BLACK);
		}
		catch (NumberFormatException nfe)
		{
			jtxtXmin.setForeground(Color.RED);
			return false;
		}

		try
		{
			dblXmax = Double.parseDouble(jtxtXmax.getText());
			jtxtXmax.setForeground(Color.BLACK);
		}
		catch (NumberFormatException nfe)
		{
			jtxtXmax.setForeground(Color.RED);
			return false;
		}

		// parse y settings
		try
		{
			dblYmin = Double.parseDouble(jtxtYmin.getText());
			jtxtYmin.setForeground(Color.BLACK);
		}
		catch (NumberFormatException nfe)
		{
			jtxtYmin.setForeground(Color.RED);
			return false;
		}

		try
		{
			dblYmax = Double.parseDouble(jtxtYmax.getText());
			jtxtYmax.setForeground(Color.BLACK);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			jtxtYmax.setForeground(Color.RED);
			return false;
		}
	}

	/**
	 * Checks whether the maxes are bigger than mins.  If they're not then red
	 * marking is set upon the relevant text fields and false is returned.
	 *
	 * @return boolean True if the maxes are bigger than the mins, otherwise false.
	 */
	private boolean maxesAreBiggerThanMins()
	{
		// Equal min and max pass this check.
		if (dblXmax < dblXmin)
		{
			jtxtXmin.setForeground(Color.RED);
			jtxtXmax.setForeground(Color.RED);
			return false;
		}

		else if (dblYmax < dblYmin)
		{
			jtxtYmin.setForeground(Color.RED);
			jtxtYmax.setForeground(Color.RED);
			return false;
		}

		jtxtXmin.setForeground(Color.BLACK);
		jtxtXmax.setForeground(Color.BLACK);
		jtxtYmin.setForeground(Color.BLACK);
		jtxtYmax.setForeground(Color.BLACK);
		return true;
	}

	/**
	 * Scales the y axis to the x axis.
	 */
	private void scaleYtoX()
	{
		double dblYRange = dblYmax-dblYmin;
		double dblYMiddle = dblYmin+0.5*dblYRange;

		// The y range is fitted to the panel height at the x axis's scale and centred on the old
		// middle. A height of 400, a width of 800 and an x range of 20 give a y range of 10.
		double newYRange = mp.getHeight()*(dblXmax-dblXmin)/mp.getWidth();

		setYmin(dblYMiddle-0.5*newYRange);
		setYmax(dblYMiddle+0.5*newYRange);
	}

	/**
	 * Scales the x axis to the y axis.
	 */
	private void scaleXtoY()
	{
		double dblXRange = dblXmax-dblXmin;
		double dblXMiddle = dblXmin+0.5*dblXRange;

		double newXRange = mp.getWidth()*(dblYmax-dblYmin)/mp.getHeight();
		
		setXmin(dblXMiddle-0.5*newXRange);
		setXmax(dblXMiddle+0.5*newXRange);
	}
	
	private void zoomIn()
	{
		double dblXRange = dblXmax-dblXmin;
		double dblYRange = dblYmax-dblYmin;
		// The centres are taken before any setter moves the bounds.
		double dblXMiddle = dblXmin+0.5*dblXRange;
		double dblYMiddle = dblYmin+0.5*dblYRange;
		
		
		switch (getScale())
		{
			case UNSCALED:
			
				// apply zoom factor to ranges
				dblXRange*=ZOOM_FACTOR;
				dblYRange*=ZOOM_FACTOR;

				// reset min and max
				this.setXmin(dblXMiddle-0.5*dblXRange);
				this.setXmax(dblXMiddle+0.5*dblXRange);
				this.setYmin(dblYMiddle-0.5*dblYRange);
				this.setYmax(dblYMiddle+0.5*dblYRange);
				break;
			
			case SCALE_X_TO_Y:
	
				// apply zoom factor to y range (which is the only one effectively allowed)
				dblYRange*=ZOOM_FACTOR;

				// reset min and max
				this.setYmin(dblYMiddle-0.5*dblYRange);
				this.setYmax(dblYMiddle+0.5*dblYRange);
				
				// The x range is then re-derived from the y axis so that the two axes stay in
				// proportion.
				this.scaleXtoY();
				break;
				
			case SCALE_Y_TO_X:
				
				// apply zoom factor to x range (which is the only one effectively allowed)
				dblXRange*=ZOOM_FACTOR;

				// reset min and max
				this.setXmin(dblXMiddle-0.5*dblXRange);
				this.setXmax(dblXMiddle+0.5*dblXRange);
				
				this.scaleYtoX();
		}
	}
	
	private void zoomOut()
	{
		double dblXRange = dblXmax-dblXmin;
		double dblYRange = dblYmax-dblYmin;
		double dblXMiddle = dblXmin+0.5*dblXRange;
		double dblYMiddle = dblYmin+0.5*dblYRange;
	
		
		switch (getScale())
		{
			case UNSCALED:
			
				// apply zoom factor to ranges
				dblXRange/=ZOOM_FACTOR;
				dblYRange/=ZOOM_FACTOR;

				// reset min and max
				this.setXmin(dblXMiddle-0.5*dblXRange);
				this.setXmax(dblXMiddle+0.5*dblXRange);
				this.setYmin(dblYMiddle-0.5*dblYRange);
				this.setYmax(dblYMiddle+0.5*dblYRange);
				break;
			
			case SCALE_X_TO_Y:
	
				// apply zoom factor to y range (which is the only one effectively allowed)
				dblYRange/=ZOOM_FACTOR;
	
				// reset min and max
				this.setYmin(dblYMiddle-0.5*dblYRange);
				this.setYmax(dblYMiddle+0.5*dblYRange);
					
				this.scaleXtoY();
				break;
					
			case SCALE_Y_TO_X:
					
				// apply zoom factor to x range (which is the only one effectively allowed)
				dblXRange/=ZOOM_FACTOR;
	
				// reset min and max
				this.setXmin(dblXMiddle-0.5*dblXRange);
				this.setXmax(dblXMiddle+0.5*dblXRange);
					
				this.scaleYtoX();
		}
	}
}
