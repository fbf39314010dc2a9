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
 * Shows the score as "correct out of asked" inside a titled border.
 */
public class ScorePanel extends JPanel //Responsible for displaying the user's score.
{
	//Member Variables:
	private JLabel jlblScore; //Holds the text of the score.
	private int textSize = 16; //Holds the size of the label's text. Defaults to 16pt.
	
	public ScorePanel() //Class constructor.
	{
		jlblScore = new JLabel("0 out of 0", SwingConstants.CENTER); //Centre the score text.
		// The label and the border title share one size, two points below textSize; the default of
		// 16 gives 14pt.
		jlblScore.setFont(new Font("SansSerif", Font.BOLD, textSize - 2)); //Make bold and 2pt smaller than the text size.
		setBorder	(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.RAISED), 
					"Score", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
					new Font("SansSerif", Font.BOLD, textSize - 2))); //Draw a border containing the word "Score".
					
		setLayout(new GridLayout(1,1)); //Set up the layout.
		add(jlblScore); //Add the score to the panel.
		setBackground(Color.WHITE); //Make the panel's background white.
	}
	
	public void setMark(int numberCorrect, int numberAsked) //Sets the values to be displayed.
	{
		// No check is made that numberCorrect is at most numberAsked.
		jlblScore.setText(numberCorrect + " out of " + numberAsked);
	}

	/**
	 * Both fonts are rebuilt because they were fixed at construction; changing textSize alone
	 * would resize nothing.
	 */
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
		jlblScore.setFont(new Font("SansSerif", Font.BOLD, textSize - 2)); //Make bold and 2pt smaller than the text size.
		setBorder	(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.RAISED), 
					"Score", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
					new Font("SansSerif", Font.BOLD, textSize - 2))); //Draw a border containing the word "Score".
	}	
}
