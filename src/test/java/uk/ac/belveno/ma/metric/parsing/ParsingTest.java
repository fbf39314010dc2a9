/*
 * Unit tests for the parsers and their helpers: each test builds a Parser, RationalParser or
 * ComplexParser, or calls a static helper, and checks a numeric, rational, complex or string
 * result against a known value. The value helper evaluates a one-variable expression at x = 0, so
 * an expression that never uses x gives its constant value. The tests share no state.
 */
package uk.ac.belveno.ma.metric.parsing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.mathematics.numerics.RootFinder;

class ParsingTest
{
	private static double value(String expr) throws Exception
	{
		return new Parser(expr, new String[] {"x"}).getValue(new double[] {0});
	}

	@Test
	void parserStatisticsAndStepFunctions() throws Exception
	{
		// normalprob at 1.96 is checked against 0.975 and normalvar at 0.975 against 1.96, each to
		// three decimals. heaviside gives 0 for a negative argument and 1 for a positive one.
		assertEquals(0.975, value("normalprob(1.96)"), 1e-3);
		assertEquals(1.96, value("normalvar(0.975)"), 1e-3);
		assertEquals(0, value("heaviside(-2)"));
		assertEquals(1, value("heaviside(3)"));
	}

	@Test
	void aSignedOperandAfterAnOperatorKeepsItsSign() throws Exception
	{
		// A minus sign straight after *, - or ^ belongs to the operand: 2*-3 is -6, 3--1 is 3-(-1)
		// = 4 and 2^-1 is 0.5.
		assertEquals(-6, value("2*-3"));
		assertEquals(4, value("3--1"));
		assertEquals(0.5, value("2^-1"));
		assertEquals(-2, value("cbrt(-8)"), 1e-12);
		// The rational parser returns 2^-1 as the pair {numerator 1, denominator 2}.
		RationalParser rp = new RationalParser("2^-1", new String[] {"x"});
		assertArrayEquals(new int[] {1, 2}, rp.getRationalValue(new int[][] {{0, 1}}));
	}

	@Test
	void choosingNoneIsOneWay()
	{
		// Choosing 0 of 5 gives 1 for both combination and permutation, and 5 choose 2 gives 10.
		Parser p = new Parser();
		assertEquals(1, p.combination(5, 0));
		assertEquals(1, p.permutation(5, 0));
		assertEquals(10, p.combination(5, 2));
	}

	@Test
	void factorialsPastTwelveDoNotWrap() throws Exception
	{
		// 13! is larger than the largest int, 2147483647, so this checks that it does not wrap
		// around.
		assertEquals(6227020800.0, value("factorial(13)"));
		assertEquals(184756, value("combination(20,10)"));
	}

	@Test
	void aConditionSeesTheWildcardUnderAnotherSpelling() throws Exception
	{
		// The pattern acos(?1) must match arccos(2), with the condition ?1==2 holding once ?1 is
		// bound to 2.
		assertTrue(TreeStructure.compare(new Parser("arccos(2)").getTree(), new Parser("acos(?1)").getTree(), "?1==2"));
	}

	@Test
	void bisectionFindsRootsInTheNamedVariableAndTheComplexPart() throws Exception
	{
		// With x fixed at 0.8, bisection in y over [0, 1] finds 0.6, because 0.64 + 0.36 = 1. The
		// complex z*z-4 must give the root 2.
		Parser p = new Parser("x^2+y^2-1", new String[] {"x", "y"});
		assertEquals(0.6, RootFinder.intervalBisection(p, "y", 0, 1, 0.001, new double[] {0.8})[1], 1e-3);
		ComplexParser cp = new ComplexParser("z*z-4", new String[] {"z"});
		assertEquals(2, RootFinder.intervalBisection(cp, 0, 1, 3, 0.001, 0)[1], 1e-3);
	}

	@Test
	void substituteReplacesWholeNamesOnly()
	{
		// Only the whole name x is replaced, in exp(x), 2x and max(x, ...), while x2 stays as
		// written.
		assertEquals("exp((-2))+2(-2)*max((-2),x2)", Algebra.substitute("exp(x)+2x*max(x,x2)", "x", "(-2)"));
	}

	@Test
	void complexSinhHasItsRealPartFirst() throws Exception
	{
		// The sinh and tanh of the real number 1 must come back as {real, imaginary} = {value, 0}.
		assertArrayEquals(new double[] {Math.sinh(1), 0}, new ComplexParser().complexSinh(1, 0), 1e-9);
		assertArrayEquals(new double[] {Math.tanh(1), 0},
				new ComplexParser("tanh(z)", new String[] {"z"}).getComplexValue(new double[][] {{1, 0}}), 1e-9);
	}

	@Test
	void surdPartsSplitOffTheSquares() throws Exception
	{
		// sqrt(12/49) = (2/7) sqrt(3)
		RationalParser rp = new RationalParser("surdsqrta(x)", new String[] {"x"});
		// surdsqrta returns the rational coefficient 2/7, and surdsqrtb returns the part left
		// under the root, 3 as the fraction {3, 1}.
		assertArrayEquals(new int[] {2, 7}, rp.getRationalValue(new int[][] {{12, 49}}));
		rp = new RationalParser("surdsqrtb(x)", new String[] {"x"});
		assertArrayEquals(new int[] {3, 1}, rp.getRationalValue(new int[][] {{12, 49}}));
	}
}
