/*
 * Contract for an exploration that exposes an AWT component and an initialisation step.
 */
package uk.ac.belveno.ma.metric.explorations;

import java.awt.Component;

public interface ExplorationInterface {

	public Component getComponent();

	public void init();
}
