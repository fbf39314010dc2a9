/*
 * Finds the largest value in an array; an empty array gives negative infinity.
 */
package uk.ac.belveno.ma.metric.mathematics.statistics;

public class MaxMin
{
	//The largest of the values.
	public static double maximum(double[] values)
	{
		double dblMax = Double.NEGATIVE_INFINITY;
		for (double dblValue : values)
			dblMax = Math.max(dblMax, dblValue);
		return dblMax;
	}
}
