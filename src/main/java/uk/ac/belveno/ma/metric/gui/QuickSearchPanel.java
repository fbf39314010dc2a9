/*
 * Small search form with a text field and a combo box offering Titles or Synopsis. Pressing Enter
 * in the field sends both values to a SearchFrame, shows that frame and runs its search. All
 * widgets, the layout and the frame are static, so every instance shares them.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class QuickSearchPanel extends JPanel implements ActionListener
{
	private static final JLabel JLABEL_SEARCH_TEXT = new JLabel("Search for ");
	private static final JTextField JTEXTFIELD_SEARCH_TEXT= new JTextField("");
	private static final JLabel JLABEL_SEARCH_IN = new JLabel("Search in ");
	private static final JComboBox JCOMBOBOX_SEARCH_IN = new JComboBox();
	private static final ExtendedGridBagLayout EGBL = new ExtendedGridBagLayout();
	private static final Border BORDER = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Search");

	/**
	 * Static, so each new panel replaces the frame that every existing panel searches through.
	 */
	private static SearchFrame searchFrame;

	public QuickSearchPanel(SearchFrame sf)
	{
		QuickSearchPanel.searchFrame = sf;

		// These strings are passed unchanged to setSearchIn, so the receiving frame must recognise
		// this exact spelling.
		JCOMBOBOX_SEARCH_IN.addItem("Titles");
		JCOMBOBOX_SEARCH_IN.addItem("Synopsis");

		JTEXTFIELD_SEARCH_TEXT.addActionListener(this);			// pressing Enter key in box will execute a search

		this.setBorder(BORDER);
		this.setLayout(EGBL);
		EGBL.add(JLABEL_SEARCH_TEXT, this, 0, 0, 1, 1, 0, 0,0,GridBagConstraints.EAST);
		EGBL.add(JTEXTFIELD_SEARCH_TEXT, this, 1, 0, 1, 1, 100, 0,2,GridBagConstraints.WEST);
		EGBL.add(JLABEL_SEARCH_IN, this, 0, 1, 1, 1, 0, 0,0,GridBagConstraints.EAST);
		EGBL.add(JCOMBOBOX_SEARCH_IN, this, 1, 1, 1, 1, 0, 0,0,GridBagConstraints.WEST);
	}

	/*
	 * Implementing ActionListener
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// The text and target are set before search is called, so the search runs on the values
		// just typed.
		searchFrame.setSearchText(JTEXTFIELD_SEARCH_TEXT.getText());
		searchFrame.setSearchIn((String)JCOMBOBOX_SEARCH_IN.getSelectedItem());
		searchFrame.setVisible(true);
		searchFrame.search();
	}
}
