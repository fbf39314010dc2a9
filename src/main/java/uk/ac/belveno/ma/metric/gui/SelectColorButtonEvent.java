package uk.ac.belveno.ma.metric.gui;

/**
 * Carries only the button that was used; read its colour with getColor.
 */
public class SelectColorButtonEvent
{
	//Member Variables:
	private SelectColorButton scb;
	
	public SelectColorButtonEvent(SelectColorButton scb) //Class constructor.
	{
		this.scb = scb;
	}
	
	public SelectColorButton getSource() //Returns the Select Color Button that has had an action performed on it.
	{
		return(scb);
	}
}
