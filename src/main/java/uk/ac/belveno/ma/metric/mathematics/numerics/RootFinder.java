package uk.ac.belveno.ma.metric.mathematics.numerics;

import uk.ac.belveno.ma.metric.parsing.ComplexParser;
import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 * Finds a root of a function of one variable by interval bisection. The interval given must
 * bracket the root (the function changes sign across it). Each method returns the pair
 * {number of halvings, root}.
 */
public class RootFinder
{
	private static final int MAX_ITERATIONS = 100; //Halvings before giving up on the tolerance.

	/**
	 * Bisection on [lo, hi] in the variable named var of parser p; the parser's other variables
	 * take, in order, the values in otherValues.
	 */
	public static double[] intervalBisection(Parser p, String var, double lo, double hi,
			double tol, double[] otherValues) throws Exception
	{
		String[] straryVariables = p.getVariables();
		int intVarIndex = var.equals("y") ? 1 : 0; //Fall back on x, y order when var is not named.
		for (int i = 0; i < straryVariables.length; i++)
			if (straryVariables[i].equals(var))
				intVarIndex = i;
		// Sized to hold the chosen variable's slot even when the parser names fewer variables.
		double[] daryValues = new double[Math.max(straryVariables.length, intVarIndex + 1)];
		// Other values fill the remaining slots in order; any slot beyond otherValues stays 0.
		for (int i = 0, j = 0; i < daryValues.length; i++)
			if (i != intVarIndex && j < otherValues.length)
				daryValues[i] = otherValues[j++];

		double dblLoValue = 0;
		int intIteration = 0;
		// Each pass halves the width, so 100 passes shrink the interval by a factor of 2^100.
		while (intIteration < MAX_ITERATIONS && hi - lo > tol)
		{
			double dblMid = (lo + hi) / 2;
			// f(lo) is evaluated again each pass because lo may have moved.
			daryValues[intVarIndex] = lo;
			dblLoValue = p.getValue(daryValues);
			daryValues[intVarIndex] = dblMid;
			// Keeping the half whose ends differ in sign keeps the root bracketed; a zero at the
			// midpoint has signum 0, so hi moves onto it.
			if (Math.signum(p.getValue(daryValues)) == Math.signum(dblLoValue))
				lo = dblMid;
			else
				hi = dblMid;
			intIteration++;
		}
		// The midpoint of the last interval is within tol / 2 of the bracketed root when the loop
		// ends on the tolerance.
		return new double[] {intIteration, (lo + hi) / 2};
	}

	/**
	 * Bisection of the real part of f(z) for parser p: part 0 varies the real part of z, with the
	 * imaginary part held at otherValue; part 1 varies the imaginary part, the real part held.
	 */
	public static double[] intervalBisection(ComplexParser p, int part, double lo, double hi,
			double tol, double otherValue) throws Exception
	{
		int intIteration = 0;
		while (intIteration < MAX_ITERATIONS && hi - lo > tol)
		{
			double dblMid = (lo + hi) / 2;
			// The point goes in as {real, imaginary}; part chooses which slot varies.
			double dblLoValue = p.getRealValue(part == 0 ? new double[][] {{lo, otherValue}} : new double[][] {{otherValue, lo}});
			double dblMidValue = p.getRealValue(part == 0 ? new double[][] {{dblMid, otherValue}} : new double[][] {{otherValue, dblMid}});
			if (Math.signum(dblMidValue) == Math.signum(dblLoValue))
				lo = dblMid;
			else
				hi = dblMid;
			intIteration++;
		}
		return new double[] {intIteration, (lo + hi) / 2};
	}
}
