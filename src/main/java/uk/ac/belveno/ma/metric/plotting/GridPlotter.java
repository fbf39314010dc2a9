package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.mathematics.functions.Logarithms;

/**
 * Contains method to draw gridlines for use in plots.
 */
public class GridPlotter {
    private MathPainter mathPainter; // for drawing on

    /**
     * Values for the round options: ROUNDED starts ticks at multiples of the tick jump, UNROUNDED
     * starts them at the minimum itself.
     */
    public static final boolean ROUNDED = true;
    public static final boolean UNROUNDED = false;

    /**
     * Constructor
     * @param mp instance of MathPainter for drawing on
     */
    public GridPlotter(MathPainter mp) {
        mathPainter = mp;
    }

    /**
     * Calculates a tick jump for a tick axis when no tick intervals are specified.
     * The idea is to put roughly three to six ticks on an axis.
     *
     * @param delta range of the axis in user coordinates
     * @return spacing between ticks in user coordinates
     */

    private double tickJump(double delta) {
        // tickParameter is the largest power of ten not above delta/3, and the jump is that times
        // a whole number from 1 to 5, which leaves about three to six intervals. Examples: delta =
        // 10 gives 1*3 = 3; delta = 20 gives 1*min(5, 6) = 5; delta = 100 gives 10*3 = 30. delta
        // must be positive; zero or a negative value gives a NaN jump.
        double tickParameter = Math.pow(10.0, Math.floor(Math.log(delta / 3.0) / Math.log(10.0)));
        return tickParameter * Math.min(5.0, Math.floor(delta / (3.0 * tickParameter)));
    }


    /**
     * General method to draw gridlines for use in plots.
     * No labels.
     *
     * @param xMin lower x limit
     * @param yMin lower y limit
     * @param xRange range of x labelled ticks to draw gridlines at
     * @param yRange range of y labelled ticks to draw gridlines at
     * @param xTickMin start x value for ticks
     * @param yTickMin start y value for ticks
     * @param xTickRange range of x value for tick gridlines to draw
     * @param yTickRange range of y value for tick gridlines to draw
     * @param xTickJump spacing between ticks in user coordinates
     * @param yTickJump spacing between ticks in user coordinates
     */
    public void drawGrid(double xMin, double yMin, double xRange, double yRange,
                         double xTickMin, double yTickMin, double xTickRange, double yTickRange,
                         double xTickJump, double yTickJump) {
        // Vertical lines at each x tick span the full yMin to yMin + yRange, whatever the tick
        // range. xTickJump must be positive or the loop never ends.
        for (double x = xTickMin; x <= xTickMin + xTickRange + xTickJump * 1e-9; x += xTickJump) {
            mathPainter.drawLine(x, yMin, x, yMin + yRange);
        }
        // Horizontal lines span the full x range; yTickJump must be positive.
        for (double y = yTickMin; y <= yTickMin + yTickRange + yTickJump * 1e-9; y += yTickJump) {
            mathPainter.drawLine(xMin, y, xMin + xRange, y);
        }
    }

    /**
     * General method to draw gridlines for use in plots.
     * No labels.
     *
     * @param xMin lower x limit
     * @param yMin lower y limit
     * @param xRange range of x labelled ticks to draw gridlines at
     * @param yRange range of y labelled ticks to draw gridlines at
     * @param xTickJump interval between ticks in user coordinates
     * @param yTickJump interval between ticks in user coordinates
     * @param xRoundOption GridPlotter.ROUNDED or GridPlotter.UNROUNDED depending
     * on whether ticks are required to be at multiples of the tick jump
     * @param yRoundOption GridPlotter.ROUNDED or GridPlotter.UNROUNDED depending
     * on whether ticks are required to be at multiples of the tick jump
     */
    public void drawGrid(double xMin, double yMin, double xRange, double yRange,
                         double xTickJump, double yTickJump,
                         boolean xRoundOption, boolean yRoundOption) {
        // With rounding, the first tick is the smallest multiple of the jump at or above xMin and
        // the last is the largest at or below xMin + xRange. For xMin = 0.3, xRange = 2 and jump
        // 0.5 that is 0.5 to 2.0, a tick range of 1.5.
        double xTickMin = xRoundOption ? xTickJump * Math.ceil(xMin / xTickJump) : xMin;
        double xTickRange = xRoundOption ? xTickJump * Math.floor((xMin + xRange) / xTickJump) - xTickMin : xRange;
        double yTickMin = yRoundOption ? yTickJump * Math.ceil(yMin / yTickJump) : yMin;
        double yTickRange = yRoundOption ? yTickJump * Math.floor((yMin + yRange) / yTickJump) - yTickMin : yRange;
        drawGrid(xMin, yMin, xRange, yRange, xTickMin, yTickMin, xTickRange, yTickRange,
                xTickJump, yTickJump);
    }

    /**
     * General method to draw gridlines for use in plots.
     * No labels.
     *
     * @param xMin lower x limit
     * @param yMin lower y limit
     * @param xRange range of x labelled ticks to draw gridlines at
     * @param yRange range of y labelled ticks to draw gridlines at
     * @param xTickJump interval between ticks in user coordinates
     * @param yTickJump interval between ticks in user coordinates
     */
    public void drawGrid(double xMin, double yMin, double xRange, double yRange,
                         double xTickJump, double yTickJump) {
        drawGrid(xMin, yMin, xRange, yRange, xTickJump, yTickJump, false, false);
    }


    /**
     * Method to draw gridlines for use in plots.  Uses
     *  the plotting area dimensions in MathPainter instance.
     * No labels.
     *
     * @param xTickJump interval between ticks in user coordinates
     * @param yTickJump interval between ticks in user coordinates
     */
    public void drawGrid(double xTickJump, double yTickJump) {
        double xMin = mathPainter.getXMin();
        double xRange = mathPainter.getXRange();
        double yMin = mathPainter.getYMin();
        double yRange = mathPainter.getYRange();
        // This form always rounds ticks to multiples of the jump, unlike the six-argument form.
        drawGrid(xMin, yMin, xRange, yRange, xTickJump, yTickJump, true, true);
    }

    /**
     * Method to draw gridlines for use in plots.  Uses
     * the plotting area dimensions in MathPainter instance.
     * Calculates the tick spacings for the gridlines from
     * the dimensions of the plotting area.
     */
    public void drawGrid() {
        drawGrid(tickJump(mathPainter.getXRange()), tickJump(mathPainter.getYRange()));
    }

    /**
     * Method to draw a fine mesh for use in plots.
     *
     * @param xMesh number of fine mesh gridlines per major labelled gridline
     * @param yMesh number of fine mesh gridlines per major labelled gridline
     */
    public void drawFineGrid(int xMesh, int yMesh) {
        // Each fine step is the labelled tick jump divided by the mesh count, so xMesh and yMesh
        // must be positive.
        drawGrid(tickJump(mathPainter.getXRange())/xMesh, tickJump(mathPainter.getYRange())/yMesh);
    }

    /**
     * Method to draw a fine mesh for use as a background in plots.
     * The number of gridlines is chosen to give round numbers for labelled gridlines.
     */
    public void drawFineGrid() {
        double tjx = tickJump(mathPainter.getXRange());
        double tjy = tickJump(mathPainter.getYRange());
        try {
            // Candidates are rounded to whole numbers so the equality tests below compare exact
            // values.
            double xMeshCandidate = Math.round(Math.pow(10, Logarithms.baseTenMantissa(tjx)));
            double yMeshCandidate = Math.round(Math.pow(10, Logarithms.baseTenMantissa(tjy)));
            // Candidates map to mesh counts: 2, 4 or 8 give 4; 3 or 6 give 6; 7 and 9 give
            // themselves; anything else gives 5. A jump of 3 with mesh 6 gives a fine step of 0.5;
            // a jump of 0.2 with mesh 4 gives 0.05.
            int xMesh = xMeshCandidate == 2.0 || xMeshCandidate == 4.0 || xMeshCandidate == 8.0 ? 4 :
                    xMeshCandidate == 3.0 || xMeshCandidate == 6.0 ? 6 :
                    xMeshCandidate == 7.0 ? 7 : xMeshCandidate == 9.0 ? 9 : 5;
            int yMesh = yMeshCandidate == 2.0 || yMeshCandidate == 4.0 || yMeshCandidate == 8.0 ? 4 :
                    yMeshCandidate == 3.0 || yMeshCandidate == 6.0 ? 6 :
                    yMeshCandidate == 7.0 ? 7 : yMeshCandidate == 9.0 ? 9 : 5;

            drawFineGrid(xMesh, yMesh);
        } catch (Exception ex) {
            // Failures are only printed; the method returns normally and no fine grid is drawn.
            ex.printStackTrace();
        }
    }

}
