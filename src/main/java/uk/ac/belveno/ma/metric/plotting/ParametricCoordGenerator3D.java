package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 *	Given x(t), y(t) and z(t), creates the points of a 3D curve which can be plotted using a
 *	MathPainter3D. t is sampled as in CoordGenerator.
 */

public class ParametricCoordGenerator3D extends MathCoords3D {

	public ParametricCoordGenerator3D(MathPainter3D mp) {
		super(mp);
	}

	private void fillPoints(String xString, String yString, String zString, String t,
			double tMin, double tJump, int n) throws Exception {
		Parser xParser = new Parser(xString, new String[] {t});
		Parser yParser = new Parser(yString, new String[] {t});
		Parser zParser = new Parser(zString, new String[] {t});
		nPoints = n;
		xPoints = new double[n];
		yPoints = new double[n];
		zPoints = new double[n];
		for (int i = 0; i < n; i++) {
			double tVal = tMin + i * tJump;
			xPoints[i] = xParser.getValue(tVal);
			yPoints[i] = yParser.getValue(tVal);
			zPoints[i] = zParser.getValue(tVal);
		}
	}

	/**
	 *	Samples t from tMin in steps of tJump, with nPoints rounded so that the last t reaches
	 *	tMin + tRange.
	 */
	public void setPoints(String xString, String yString, String zString, String t,
			double tMin, double tRange, double tJump) throws Exception {
		// Example: tRange 1 and tJump 0.3 give round(3.33) + 1 = 4 points, t = tMin to tMin + 0.9.
		// The last t lies within half a step of the end.
		fillPoints(xString, yString, zString, t, tMin, tJump, (int) Math.round(tRange / tJump) + 1);
	}

	/**
	 *	The same, but with n points, both ends included.
	 */
	public void setPoints(String xString, String yString, String zString, String t,
			double tMin, double tRange, int n) throws Exception {
		// Example: tRange 2 and n 5 give tJump 0.5 and t = tMin, ..., tMin + 2. n must be at least
		// 2.
		fillPoints(xString, yString, zString, t, tMin, tRange / (n - 1), n);
	}
}
