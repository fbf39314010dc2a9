/*
 * Draws a histogram from one series of points held in a MathCoords. Each pair of neighbouring
 * points bounds one block from x[i] to x[i+1], running from y = 0 up to y[i], so the last point's
 * y value is never used as a height. fillPolygons and drawPolygons build the same blocks and
 * differ only in filling or outlining them. drawBoundaries adds a vertical line at every x value.
 * The coordinates can be replaced with setMathCoords between draws.
 */
package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.mathematics.statistics.MaxMin;

public class HistogramPlotter {
    private MathPainter mathPainter;
    private MathCoords mathCoords;

    /**
     * Constructor
     * @param mp mathPainter instance to use for plotting
     * @param mc MathCoords instance holding coordinates
     */

    public HistogramPlotter(MathPainter mp, MathCoords mc) {
        mathPainter = mp;
        mathCoords = mc;
    }

    /**
     * @param mc sets coordinates to plot
     */

    public void setMathCoords(MathCoords mc) {
        mathCoords = mc;
    }

    /**
     * Draws filled rectangles for adjacent data points.
     */

    public void fillPolygons() {
        int nPoints = mathCoords.getNPoints();
        // Three or more points are needed, so two points draw nothing even though they would bound
        // one block; n points give n - 1 blocks.
        if (nPoints > 2) {
            double[] xPoints = mathCoords.getXPoints();
            double[] yPoints = mathCoords.getYPoints();
            for (int i = 0; i < nPoints - 1; i++) {
                double[] blockXs = new double[4];
                double[] blockYs = new double[4];
                // Corners run (x[i], y[i]), (x[i+1], y[i]), (x[i+1], 0), (x[i], 0), going round
                // the rectangle in order so the polygon does not cross itself.
                blockXs[0] = xPoints[i];
                blockXs[1] = xPoints[i + 1];
                blockXs[2] = xPoints[i + 1];
                blockXs[3] = xPoints[i];
                blockYs[0] = yPoints[i];
                blockYs[1] = yPoints[i];
                blockYs[2] = 0.0;
                blockYs[3] = 0.0;
                mathPainter.fillPolygon(blockXs, blockYs, 4);
            }
        }
    }

    /**
     * Draws rectangle outlines for adjacent data points.
     */
    public void drawPolygons() {
        int nPoints = mathCoords.getNPoints();
        if (nPoints > 2) {
            double[] xPoints = mathCoords.getXPoints();
            double[] yPoints = mathCoords.getYPoints();
            for (int i = 0; i < nPoints - 1; i++) {
                double[] blockXs = new double[4];
                double[] blockYs = new double[4];
                blockXs[0] = xPoints[i];
                blockXs[1] = xPoints[i + 1];
                blockXs[2] = xPoints[i + 1];
                blockXs[3] = xPoints[i];
                blockYs[0] = yPoints[i];
                blockYs[1] = yPoints[i];
                blockYs[2] = 0.0;
                blockYs[3] = 0.0;
                mathPainter.drawPolygon(blockXs, blockYs, 4);
            }
        }
    }

    /**
     * Draws a vertical line at each data point's x value, extending beyond the tallest block.
     */
    public void drawBoundaries() {
        int nPoints = mathCoords.getNPoints();
        double[] xPoints = mathCoords.getXPoints();
        double[] yPoints = mathCoords.getYPoints();
        // Line length follows the largest y value: a maximum of 10 gives lines from y = -2 to y =
        // 12.
        double height = MaxMin.maximum(yPoints);
        for (int i = 0; i < nPoints; i++) {
            mathPainter.drawLine(xPoints[i], -0.2 * height, xPoints[i], 1.2 * height);
        }
    }
}
