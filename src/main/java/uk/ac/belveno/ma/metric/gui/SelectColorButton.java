package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import uk.ac.belveno.ma.metric.util.IconFactory;

/**
 * Panel holding one button that shows the current colour as an icon and opens a colour chooser
 * when pressed.
 */
public class SelectColorButton extends JPanel implements ActionListener
{
	//Member Variables:
	private JButton jbutSelectColor; //The button that opens the colour chooser.
	private Color colCurrentColor; //The color currently selected.
	private ImageIcon iiSelectedColor; //An icon highlighting the current choice.
	/**
	 * Only one listener is held; registering another replaces it.
	 */
	private SelectColorButtonListener scbl; //Listener notified when a colour has been chosen.

	public SelectColorButton(Color colDefault, String strLabel) //CLass constructor.
	{
		colCurrentColor = colDefault; //Set the color main member variable to the color passed in.
		jbutSelectColor = new JButton(strLabel);

		iiSelectedColor = IconFactory.makeSolidColorIcon(jbutSelectColor, colDefault); //create an icon highlighting the current choice.
		jbutSelectColor.setIcon(iiSelectedColor); //Add the icon to the button.

		add(jbutSelectColor); //Add this button to the panel.
		jbutSelectColor.addActionListener(this); //Request notification of the button being pressed.
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == jbutSelectColor) //An action has been performed on the button.
		{
			Color colChosen = JColorChooser.showDialog(this, "Choose a colour.", colCurrentColor); //Open a color selection dialog.
			if (colChosen != null) //Keep the current colour if the dialog was cancelled.
			{
				colCurrentColor = colChosen;
			}
			// The icon is rebuilt and the listener notified even when the dialog was cancelled and
			// the colour is unchanged.
			setColor(colCurrentColor);
			
			//Notify parent window that the button has been pressed:
			if (scbl != null) //If there is a listener registered:
			{
				SelectColorButtonEvent scbe = new SelectColorButtonEvent(this);
				scbl.selectColorButtonUpdate(scbe);
			}
		}
	}

	public void setColor(Color col)
	{
		colCurrentColor = col;
		iiSelectedColor = IconFactory.makeSolidColorIcon(jbutSelectColor, colCurrentColor); //create an icon highlighting the current choice.
		jbutSelectColor.setIcon(iiSelectedColor); //Add the icon to the button.
	}
	
	public Color getColor()
	{
		return(colCurrentColor);
	}
	
	/**
	 * Overrides JPanel.setEnabled to act on the button only; the panel's own enabled state is left
	 * as it is.
	 */
	public void setEnabled(boolean booEnabled) //Enables or disables the button.
	{
		jbutSelectColor.setEnabled(booEnabled);
	}
	
	public void setText(String text) //Allows user to change the text of the button;
	{
		jbutSelectColor.setText(text);
	}
		
	public void setButtonFont(Font thisFont) //Set the font of the button.
	{
		jbutSelectColor.setFont(thisFont);
	}
	
	public void addSelectColorButtonListener(SelectColorButtonListener scbl) //Set up the listener.
	{
		this.scbl = scbl; //Register the listening object.
	}
	
	/**
	 * Put on the button rather than the panel, since the button is what the pointer rests on.
	 */
	public void setToolTipText(String strToolTipText)
	{
		jbutSelectColor.setToolTipText(strToolTipText);
	}
}
