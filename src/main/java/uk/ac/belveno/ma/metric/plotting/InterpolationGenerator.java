package uk.ac.belveno.ma.metric.plotting;

import java.util.Arrays;

/**
 * Generates interpolation polynomial over a specified range.
 */
public class InterpolationGenerator extends CoordGenerator {

    /**
     * No argument constructor
     */

    public InterpolationGenerator() {
        super();
    }

    /**
     * Constructor
     *
     * @param mp instance of MathPainter for drawing on
     */
    public InterpolationGenerator(MathPainter mp) {
        super(mp);
    }

    /**
     * Generates points for plotting polynomial interpolate of two
     * arrays of points passed in argument.
     * @param x array of independent values
     * @param y array of dependent values
     * @throws IllegalArgumentException if the arrays do not match in
     * length or have length less than 2.
     */
    public void generatePolynomialInterpolation(double[] x, double[] y) throws IllegalArgumentException {
        if (x.length != y.length) {
            throw new IllegalArgumentException("x[] and y[] arrays must be of equal length.");
        }
        if (x.length < 2) {
            throw new IllegalArgumentException("x[] and y[] need to be of length >=2.");
        }
        // Builds the Lagrange form as text: the sum over j of y[j] times the product over i != j
        // of (x - x[i])/(x[j] - x[i]). For x = {0, 1} and y = {2, 3} the first term is
        // +(((x-(1.0)))/((0.0-(1.0))))*(2.0). Repeated x values make a denominator zero.
        String strFunction = "";
        for (int j = 0; j < x.length; j++) {
            String strNumerator = "";
            String strDenominator = "";
            for (int i = 0; i < x.length; i++) {
                if (i != j) {
                    // Each value is wrapped in parentheses so a negative such as -2.0 reads as
                    // x-(-2.0).
                    strNumerator += "(x-(" + x[i] + "))";
                    strDenominator += "(" + x[j] + "-(" + x[i] + "))";
                }
            }
            strFunction += "+((" + strNumerator + ")/(" + strDenominator + "))*(" + y[j] + ")";
        }
        // sort a copy so the caller's x values stay paired with their y values
        double[] sortedX = x.clone();
        Arrays.sort(sortedX);
        try {
            // The curve is plotted from the smallest x to the largest, with their difference as
            // the range.
            setPoints(strFunction, "x", sortedX[0], sortedX[sortedX.length - 1] - sortedX[0]);
        } catch (Exception e) {
            // Parse or plotting failures are only printed, so the only exceptions a caller sees
            // are the length checks above.
            System.out.println("Set points exception: " + e);
        }
    }
}
