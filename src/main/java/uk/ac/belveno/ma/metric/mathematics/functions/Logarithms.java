package uk.ac.belveno.ma.metric.mathematics.functions;

public class Logarithms
{
	//The fractional part of log10(x), in [0, 1): 10 to this power gives x's leading digits.
	public static double baseTenMantissa(double x)
	{
		double dblLog = Math.log10(x);
		// Example: x = 345 gives log 2.5378, mantissa 0.5378, 10^0.5378 = 3.45.
		return dblLog - Math.floor(dblLog);
	}
}
