package uk.ac.belveno.ma.metric.plotting;

/**
 * Contains method to draw gridlines for use in plots in terms of two curvilinear coordinates.
 */
public class CurvilinearGridPlotter {
    /**
     * Every gridline from every calculateGrid call is added here and nothing in this class clears
     * it, so two calculateGrid calls before drawGrid draw both sets of lines.
     */
    private MathPainter mathPainter; // for drawing on
    private CurvePlotter curvePlotter;
    private MathCoordsVector mathCoordsVector;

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
    public CurvilinearGridPlotter(MathPainter mp) {
        mathPainter = mp;
        mathCoordsVector = new MathCoordsVector(mp);
    }

    /**
     * Calculates a tick jump for a tick axis when no tick intervals are specified.
     * The idea is to put roughly three to six ticks on an axis.
     *
     * @param delta range of the axis in user coordinates
     * @return spacing between ticks in user coordinates
     */

    private double tickJump(double delta) {
        double tickParameter = Math.pow(10.0, Math.floor(Math.log(delta / 3.0) / Math.log(10.0)));
        return tickParameter * Math.min(5.0, Math.floor(delta / (3.0 * tickParameter)));
    }

    /**
     * General method to calculate gridlines for use in plots in terms of two curvilinear coordinates.
     * @param xTransformation function of u and v defining x coordinate
     * @param yTransformation function of u and v defining y coordinate
     * @param u independent coordinate variable name
     * @param v independent coordinate variable name
     * @param uMin one end of range of major u ticks
     * @param vMin one end of range of major v ticks
     * @param uRange range of major u ticks
     * @param vRange range of major v ticks
     * @param uTickMin one end of range of minor u ticks
     * @param vTickMin one end of range of minor v ticks
     * @param uTickRange range of minor u ticks
     * @param vTickRange range of minor v ticks
     * @param uTickJump interval between all u ticks
     * @param vTickJump interval between all v ticks
     * @param np number of plotting points for each gridline
     *
     * @throws Exception in case the plot cannot be drawn
     */
    public void calculateGrid(String xTransformation, String yTransformation, String u, String v,
                              double uMin, double vMin, double uRange, double vRange,
                              double uTickMin, double vTickMin, double uTickRange, double vTickRange,
                              double uTickJump, double vTickJump,
                              int np) throws Exception {
        // Each u tick gives one curve of constant u. uTickJump must be positive or the loop never
        // ends; the last tick is the largest uTickMin + k*uTickJump not above uTickMin +
        // uTickRange, allowing for rounding error.
        for (double uValue = uTickMin; uValue <= uTickMin + uTickRange + uTickJump * 1e-9; uValue += uTickJump) {
            // Values within 0.001 of zero become exactly 0.0, so a tick meant to be zero but left
            // with a tiny residue by repeated addition is not written into the expression in
            // exponent notation. A genuine tick smaller than 0.001 is flattened to zero too.
            double uChop = Math.abs(uValue) < 0.001 ? 0.0 : uValue;
            // A new transformer per gridline, because each one is kept in mathCoordsVector rather
            // than reused.
            CoordTransformer ct = new CoordTransformer(mathPainter);
            // Here v is the swept variable, running from vMin over vRange with np points, while u
            // is held at the tick value passed as text; the second loop swaps the roles.
            ct.setPoints(xTransformation, yTransformation, v, u, uChop + "", vMin, vRange, np);
            mathCoordsVector.addMathCoords(ct);
        }
        // Each v tick gives one curve of constant v, swept over u from uMin over uRange. vTickJump
        // must be positive or the loop never ends.
        for (double vValue = vTickMin; vValue <= vTickMin + vTickRange + vTickJump * 1e-9; vValue += vTickJump) {
            double vChop = Math.abs(vValue) < 0.001 ? 0.0 : vValue;
            CoordTransformer ct = new CoordTransformer(mathPainter);
            ct.setPoints(xTransformation, yTransformation, u, v, vChop + "", uMin, uRange, np);
            mathCoordsVector.addMathCoords(ct);
        }
    }

    /**
     * General method to calculate gridlines for use in plots in terms of two curvilinear coordinates.
     * (Calls version with extra parameter np set to 40).
     * @param xTransformation function of u and v defining x coordinate
     * @param yTransformation function of u and v defining y coordinate
     * @param u independent coordinate variable name
     * @param v independent coordinate variable name
     * @param uMin one end of range of major u ticks
     * @param vMin one end of range of major v ticks
     * @param uRange range of major u ticks
     * @param vRange range of major v ticks
     * @param uTickMin one end of range of minor u ticks
     * @param vTickMin one end of range of minor v ticks
     * @param uTickRange range of minor u ticks
     * @param vTickRange range of minor v ticks
     * @param uTickJump interval between all u ticks
     * @param vTickJump interval between all v ticks
     *
     * @throws Exception in case the plot cannot be drawn
     */
    public void calculateGrid(String xTransformation, String yTransformation, String u, String v,
                              double uMin, double vMin, double uRange, double vRange,
                              double uTickMin, double vTickMin, double uTickRange, double vTickRange,
                              double uTickJump, double vTickJump) throws Exception {
        // 40 points per gridline by default.
        calculateGrid(xTransformation, yTransformation,u,v,uMin, vMin, uRange, vRange,
                uTickMin, vTickMin, uTickRange, vTickRange,
                uTickJump, vTickJump, 40);
    }


    /**
     * General method to calculate gridlines for use in plots in terms of two curvilinear coordinates.
     * (This version takes tick spacing arguments rather than
     * values of major and minor tick intervals).
     *
     * @param xTransformation function of u and v defining x coordinate
     * @param yTransformation function of u and v defining y coordinate
     * @param u independent coordinate variable name
     * @param v independent coordinate variable name
     * @param uMin one end of range of major u ticks
     * @param vMin one end of range of major v ticks
     * @param uRange range of major u ticks
     * @param vRange range of major v ticks
     * @param uTickJump interval between all u ticks
     * @param vTickJump interval between all v ticks
     * @param uRoundOption ROUNDED or UNROUNDED depending
     * on whether ticks are required to be at multiples of the tick jump
     * @param vRoundOption ROUNDED or UNROUNDED depending
     * on whether ticks are required to be at multiples of the tick jump
     * @param np number of plotting points for each gridline
     *
     * @throws Exception in case the plot cannot be drawn
     */
    public void calculateGrid(String xTransformation, String yTransformation, String u, String v,
                              double uMin, double vMin, double uRange, double vRange,
                              double uTickJump, double vTickJump,
                              boolean uRoundOption, boolean vRoundOption, int np) throws Exception {
        // When rounding, ticks run from the smallest multiple of the jump at or above uMin to the
        // largest at or below uMin + uRange. Example: uMin = -0.7, uRange = 3, jump 0.5 gives
        // uTickMin = 0.5*ceil(-1.4) = -0.5 and an end of 0.5*floor(4.6) = 2.0, so uTickRange =
        // 2.5. If no multiple lies in the range, uTickRange is negative and no u gridlines are
        // made.
        double uTickMin = uRoundOption ? uTickJump * Math.ceil(uMin / uTickJump) : uMin;
        double uTickRange = uRoundOption ? uTickJump * Math.floor((uMin + uRange) / uTickJump) - uTickMin : uRange;
        // Same rounding for v; each axis follows only its own option.
        double vTickMin = vRoundOption ? vTickJump * Math.ceil(vMin / vTickJump) : vMin;
        double vTickRange = vRoundOption ? vTickJump * Math.floor((vMin + vRange) / vTickJump) - vTickMin : vRange;
        calculateGrid(xTransformation, yTransformation, u, v,
                uMin, vMin, uRange, vRange,
                uTickMin, vTickMin, uTickRange, vTickRange,
                uTickJump, vTickJump, np);
    }

    /**
     * General method to calculate gridlines for use in plots in terms of two curvilinear coordinates.
     * (This version takes tick spacing arguments rather than
     * values of major and minor tick intervals; it calls the version with
     * np (number of plotting points for each gridline) set to 40).
     *
     * @param xTransformation function of u and v defining x coordinate
     * @param yTransformation function of u and v defining y coordinate
     * @param u independent coordinate variable name
     * @param v independent coordinate variable name
     * @param uMin one end of range of major u ticks
     * @param vMin one end of range of major v ticks
     * @param uRange range of major u ticks
     * @param vRange range of major v ticks
     * @param uTickJump interval between all u ticks
     * @param vTickJump interval between all v ticks
     * @param uRoundOption ROUNDED or UNROUNDED depending
     * on whether ticks are required to be at multiples of the tick jump
     * @param vRoundOption ROUNDED or UNROUNDED depending
     * on whether ticks are required to be at multiples of the tick jump
     *
     * @throws Exception in case the plot cannot be drawn
     */
    public void calculateGrid(String xTransformation, String yTransformation, String u, String v,
                              double uMin, double vMin, double uRange, double vRange,
                              double uTickJump, double vTickJump,
                              boolean uRoundOption, boolean vRoundOption) throws Exception {
        // Round options are passed through unchanged, with 40 points per gridline.
        calculateGrid(xTransformation, yTransformation, u, v,
                uMin, vMin, uRange, vRange,
                uTickJump, vTickJump, uRoundOption, vRoundOption, 40);

    }

    /**
     * General method to calculate gridlines for use in plots in terms of two curvilinear coordinates
     * with specified ranges and jump sizes for u and v (ticks not rounded).
     *
     * @param xTransformation function of u and v defining x coordinate
     * @param yTransformation function of u and v defining y coordinate
     * @param u independent coordinate variable name
     * @param v independent coordinate variable name
     * @param uMin one end of range of major u ticks
     * @param vMin one end of range of major v ticks
     * @param uRange range of major u ticks
     * @param vRange range of major v ticks
     * @param uTickJump interval between all u ticks
     * @param vTickJump interval between all v ticks
     * @param np number of plotting points for each gridline
     *
     * @throws Exception in case the plot cannot be drawn
     */
    public void calculateGrid(String xTransformation, String yTransformation, String u, String v,
                              double uMin, double vMin, double uRange, double vRange,
                              double uTickJump, double vTickJump,
                              int np) throws Exception {
                // Both axes unrounded, so ticks start exactly at uMin and vMin.
                calculateGrid(xTransformation, yTransformation, u, v,
                uMin, vMin, uRange, vRange,
                uTickJump, vTickJump, false, false, np);

    }

    /**
     * General method to calculate gridlines for use in plots in terms of two curvilinear coordinates
     * with specified ranges and jump sizes for u and v (ticks not rounded)
     * (calls version with np (number of plotting points) set to 40)
     *
     * @param xTransformation function of u and v defining x coordinate
     * @param yTransformation function of u and v defining y coordinate
     * @param u independent coordinate variable name
     * @param v independent coordinate variable name
     * @param uMin one end of range of major u ticks
     * @param vMin one end of range of major v ticks
     * @param uRange range of major u ticks
     * @param vRange range of major v ticks
     * @param uTickJump interval between all u ticks
     * @param vTickJump interval between all v ticks
     *
     * @throws Exception in case the plot cannot be drawn
     */
    public void calculateGrid(String xTransformation, String yTransformation, String u, String v,
                              double uMin, double vMin, double uRange, double vRange,
                              double uTickJump, double vTickJump) throws Exception {
        // Unrounded on both axes, with 40 points per gridline.
        calculateGrid(xTransformation, yTransformation, u, v,
                uMin, vMin, uRange, vRange,
                uTickJump, vTickJump, false, false, 40);

    }

    /**
     * Draws the gridlines on the plot.
     *
     * @throws Exception in case the gridlines cannot be drawn
     */
    public void drawGrid() throws Exception {
        // A new CurvePlotter is built over everything accumulated so far; calling this before any
        // calculateGrid hands it an empty vector.
        curvePlotter = new CurvePlotter(mathPainter, mathCoordsVector);
        curvePlotter.plot();
    }
}
