/*
 * Extends the exploration contract so callers can pass it an array of Parameter values.
 */
package uk.ac.belveno.ma.metric.explorations;

import uk.ac.belveno.ma.metric.nav.Parameter;

public interface ParameterTakingExplorationInterface extends ExplorationInterface {

	public void setParameters(Parameter[] p);
}
