package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Shows whether the current answer is right (a tick) or wrong (a cross) inside a titled border.
 */
public class MarkPanel extends JPanel //Responsible for displaying the mark of the current answer.
{
	//Member Variables:
	private JLabel jlblMark; //Holds the tick, the cross or the prompt.
	private int textSize = 16; //Holds the size of the label's text. Defaults to 16pt.
	
	public MarkPanel() //Class constructor; a new panel starts as not marked yet.
	{
		// Starts empty; the text is set by setPressCheckAnswer below.
		jlblMark = new JLabel("", SwingConstants.CENTER);
		setLayout(new GridLayout(1,1)); //Set up the layout.
		add(jlblMark); //Add the mark to the panel.
		setBackground(Color.WHITE); //Make the panel's background white.
		// Also builds the titled border, which the panel has no other way of getting.
		setTextSize(textSize);
		setPressCheckAnswer();
	}
	
	public void setPressCheckAnswer() //Not marked yet.
	{
		jlblMark.setForeground(Color.GRAY);
		jlblMark.setText("Not marked yet");
	}
	
	public void setCorrect() //A tick.
	{
		jlblMark.setForeground(new Color(0, 128, 0));
		jlblMark.setText("\u2714 Correct");
	}
	
	public void setIncorrect() //A cross.
	{
		jlblMark.setForeground(Color.RED);
		jlblMark.setText("\u2718 Incorrect");
	}
	
	public void clear() //Blank, at the end of the test.
	{
		// A space, not an empty string, keeps the label one line high. The colour of the last mark
		// is left as it is.
		jlblMark.setText(" ");
	}

	public void setTextSize(int textSize) //As in ScorePanel, the label and the border title are 2pt smaller.
	{
		this.textSize = textSize;
		jlblMark.setFont(new Font("SansSerif", Font.BOLD, textSize - 2));
		// The title font is fixed when the border is made, so the border is rebuilt on every size
		// change.
		setBorder	(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.RAISED), 
					"Mark", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
					new Font("SansSerif", Font.BOLD, textSize - 2))); //Draw a border containing the word "Mark".
	}
}
