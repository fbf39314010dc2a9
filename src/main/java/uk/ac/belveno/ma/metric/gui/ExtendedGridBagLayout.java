package uk.ac.belveno.ma.metric.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * GridBagLayout that adds a component to a container with its constraints in one call.
 * The constraints are stored per component, so one layout may be shared by many containers.
 */
public class ExtendedGridBagLayout extends GridBagLayout
{
	//Adds comp to cont at (x, y), spanning width by height cells; fill comes before anchor.
	public void add(Component comp, Container cont, int x, int y, int width, int height,
			double weightx, double weighty, int fill, int anchor)
	{
		add(comp, cont, x, y, width, height, weightx, weighty, fill, anchor, 0, 0, 0, 0, 0, 0);
	}

	//As above, then the internal padding (ipadx, ipady) and the insets (top, left, bottom, right).
	public void add(Component comp, Container cont, int x, int y, int width, int height,
			double weightx, double weighty, int fill, int anchor,
			int ipadx, int ipady, int top, int left, int bottom, int right)
	{
		// GridBagConstraints takes anchor before fill, the other way round from this method's
		// parameters.
		GridBagConstraints gbc = new GridBagConstraints(x, y, width, height, weightx, weighty,
				anchor, fill, new Insets(top, left, bottom, right), ipadx, ipady);
		// setConstraints stores a copy, so gbc is not shared. cont must use this layout, or the
		// stored constraints are never read.
		setConstraints(comp, gbc);
		cont.add(comp);
	}
}
