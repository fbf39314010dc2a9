package uk.ac.belveno.ma.metric.mathematics.number_theory;

import java.util.ArrayList;

/**
 * The prime factorisation of an integer n, and its split n = A^k * B with B free of k-th powers.
 * The sign of a negative n stays on B; 0 gives A = 0, B = 1.
 */
public class PrimeFactorisation
{
	//Member Variables:
	private int intNumber; //The number factorised.
	private ArrayList<int[]> alFactors = new ArrayList<int[]>(); //Each prime with its power.
	private int intMultipleComponent; //A in n = A^k * B.
	private int intMultipleFreeComponent; //B in n = A^k * B.

	public PrimeFactorisation(int n)
	{
		intNumber = n;
	}

	//Finds the primes dividing |n| and their powers.
	public void setFactors()
	{
		// Clearing first lets setFactors run again without duplicating factors.
		alFactors.clear();
		int intRemaining = Math.abs(intNumber);
		// Trial division stops once p squared passes what remains; the long cast keeps p*p from
		// overflowing near Integer.MAX_VALUE.
		for (int intPrime = 2; intRemaining > 1 && (long) intPrime * intPrime <= intRemaining; intPrime++)
		{
			int intPower = 0;
			while (intRemaining % intPrime == 0)
			{
				intRemaining /= intPrime;
				intPower++;
			}
			if (intPower > 0)
				alFactors.add(new int[] {intPrime, intPower});
		}
		// What remains above 1 has no divisor up to its square root, so it is a prime with power
		// 1.
		if (intRemaining > 1)
			alFactors.add(new int[] {intRemaining, 1});
	}

	//Splits n as A^k * B, B free of k-th powers; call setFactors first.
	public void calculateMultipleFactors(int k)
	{
		if (intNumber == 0)
		{
			intMultipleComponent = 0;
			intMultipleFreeComponent = 1;
			return;
		}
		intMultipleComponent = 1;
		intMultipleFreeComponent = Integer.signum(intNumber);
		for (int[] intaryFactor : alFactors)
		{
			// Example: k = 2 and 72 = 2^3 * 3^2 give A = 2 * 3 = 6 and B = 2, since 6^2 * 2 = 72.
			for (int i = 0; i < intaryFactor[1] / k; i++)
				intMultipleComponent *= intaryFactor[0];
			for (int i = 0; i < intaryFactor[1] % k; i++)
				intMultipleFreeComponent *= intaryFactor[0];
		}
	}

	public int getMultipleComponent()
	{
		return intMultipleComponent;
	}

	public int getMultipleFreeComponent()
	{
		return intMultipleFreeComponent;
	}
}
