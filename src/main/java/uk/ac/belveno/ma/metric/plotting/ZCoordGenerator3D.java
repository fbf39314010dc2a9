package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 *  Lifts the curves of a 2D MathCoordsVector onto the surface z = f(x, y): each MathCoords with
 *  points becomes a MathCoords3D with the same x and y, and z worked out from zString.
 */

public class ZCoordGenerator3D extends MathCoordsVector3D {

	public ZCoordGenerator3D() {}

	/**
	 *  The order of x and y fixes the order of values given to the parser. Empty curves are
	 *  skipped, since the autoscaling needs points in every component. Earlier curves are kept;
	 *  clearing them is the caller's job.
	 */
	public void setPoints(
			String zString,
			String x,
			String y,
			MathCoordsVector xyCoords
	) throws Exception {
		Parser zParser = new Parser(zString, new String[] {x, y});
		Vector xy = xyCoords.getMathCoords();
		for (int i = 0; i < xy.size(); i++) {
			// Every element must be a MathCoords, or the cast throws ClassCastException.
			MathCoords mc = (MathCoords) xy.elementAt(i);
			int n = mc.getNPoints();
			if (n == 0) continue;
			// New arrays, so the 3D curve shares no storage with the 2D one.
			double[] xPoints = new double[n];
			double[] yPoints = new double[n];
			double[] zPoints = new double[n];
			for (int j = 0; j < n; j++) {
				xPoints[j] = mc.getXPoints()[j];
				yPoints[j] = mc.getYPoints()[j];
				zPoints[j] = zParser.getValue(new double[] {xPoints[j], yPoints[j]});
			}
			MathCoords3D mc3 = new MathCoords3D();
			mc3.setPoints(xPoints, yPoints, zPoints, n);
			addMathCoords3D(mc3);
		}
	}
}
