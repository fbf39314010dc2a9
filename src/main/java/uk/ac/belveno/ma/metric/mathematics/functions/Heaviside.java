package uk.ac.belveno.ma.metric.mathematics.functions;

public class Heaviside
{
	//The unit step: 0 for x < 0, 1 for x >= 0.
	public static double evaluate(double x)
	{
		// Negative zero and NaN both fail x < 0, so both give 1.
		return x < 0 ? 0 : 1;
	}
}
