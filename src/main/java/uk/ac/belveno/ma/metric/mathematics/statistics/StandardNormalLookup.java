package uk.ac.belveno.ma.metric.mathematics.statistics;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * Lookups in the standard normal distribution Z ~ N(0, 1).
 */
public class StandardNormalLookup
{
	/**
	 * One shared distribution serves every lookup.
	 */
	private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution(0, 1);

	//P(Z <= z).
	public static double probability(double z)
	{
		return STANDARD_NORMAL.cumulativeProbability(z);
	}

	//The z for which P(Z <= z) = p, for p in [0, 1].
	public static double variateValue(double p)
	{
		// Example: p = 0.975 gives z near 1.96; p = 0 or 1 gives an infinite z, and p outside [0,
		// 1] throws.
		return STANDARD_NORMAL.inverseCumulativeProbability(p);
	}
}
