/*
 * Draws a direction field: at sampled points of a stored curve it evaluates two parsed expressions
 * for the horizontal and vertical components. It then draws a segment centred on each point, with
 * an optional two-stroke head at the leading end. Calls must come in order: a constructor binds
 * the MathPainter and coordinates, then setField builds both Parsers and copies the painter's
 * scale factors, and only then can any plot or plotSample overload run. All overloads end in the
 * six-argument plotSample, filling in DRAW_HEADS, a head size of 0.2, SCREEN_LENGTH and a jump of
 * 1 where omitted. The range overloads loop over indices with an exclusive upper bound.
 */
package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

import uk.ac.belveno.ma.metric.parsing.Parser;

public class ArrowFieldPlotter {
    private MathPainter mathPainter;
    private MathCoordsVector mathCoordsVector;
    /**
     * Both parsers are created by setField and are null until then, so plotting earlier throws
     * NullPointerException.
     */
    private Parser xVelParser, yVelParser;
    /**
     * xScaleFactor and yScaleFactor are copied when setField runs, so a later change to the
     * painter's scales is not seen until setField is called again.
     */
    private double xScaleFactor, yScaleFactor, scaleRatio;
    /**
     * This buffer is reused for every evaluation: slot 0 gets the point's x and slot 1 its y,
     * matching the order of variable names given to setField.
     */
    private double[] values= new double[2];

    /** <p>Instructs plotter to define the line length (on screen) by the parsed unit vector
     * multiplied by the 'scaling' factor (see plot() below).  The head length is
     * determined by the 'headSize' factor</p> */
    public static final boolean SCREEN_LENGTH= true;

    /** <p>Instructs plotter to interpret the parsed unit vector components as lengths
     * along the x, y axes respectively.  Line length parameters are understood in
     * a mathematical rather than screen sense.  The head length is
     * determined by the 'headSize' factor</p> */
    public static final boolean MATH_LENGTH= false;

    /** <p>Instructs plotter to draw arrow heads</p> */
    public static final boolean DRAW_HEADS= true;

    /** <p>Instructs plotter not to draw arrow heads</p> */
    public static final boolean OMIT_HEADS= false;

    /** <p>Prepare to plot arrow fields by providing MathPainter and MathCoords
    references.</p> */
    public ArrowFieldPlotter(MathPainter mp, MathCoords mc) throws Exception {
        this.mathPainter = mp;

        mathCoordsVector= new MathCoordsVector(mp);
        mathCoordsVector.addMathCoords(mc);
    }

    /** <p>Prepare to plot arrow fields by providing MathPainter and MathCoordsVector
    references.</p> */
    public ArrowFieldPlotter(MathPainter mp, MathCoordsVector mcv) throws Exception {
        this.mathPainter= mp;

        mathCoordsVector= mcv;
        // The vector is kept by reference, not copied.
        mathCoordsVector.setMathPainter(mp);
    }

    public void setMathCoordsVector(MathCoords mc) {
        mathCoordsVector= new MathCoordsVector(mathPainter);
        mathCoordsVector.addMathCoords(mc);
    }

    public void setMathCoordsVector(MathCoordsVector mcv) {
        mathCoordsVector= mcv;
        mathCoordsVector.setMathPainter(mathPainter);
    }

    /** <p>Prepare to plot the vector field.  Your horizontal and vertical
    components may involve the two variables x and y.</p> */
    public void setField(String xVel, String yVel, String x, String y) throws Exception {
        // Position 0 names the variable that receives each point's x coordinate and position 1 the
        // one that receives its y coordinate.
        String[] variables= new String[2];
        variables[0]= x;
        variables[1]= y;

        xVelParser= new Parser(xVel, variables);
        yVelParser= new Parser(yVel, variables);

        xScaleFactor= mathPainter.getXScaleFactor();
        yScaleFactor= mathPainter.getYScaleFactor();
    }

    /** <p>You can select whether or not to draw the arrow heads.
     If jump is 2 say, only every second point is plotted.</p> */
    public void plotSample(int index, boolean headOption, double headSize,
              double scaling, boolean magnitudeOption, int jump) throws Exception {
        Vector coords= mathCoordsVector.getMathCoords();
        // index must be below the vector's size, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        MathCoords mc= (MathCoords)coords.elementAt(index);

        int nPoints= mc.getNPoints();
        double[] xPoints= mc.getXPoints();
        double[] yPoints= mc.getYPoints();

        // The loop visits indices 0, jump, 2*jump, ... below nPoints; for example, nPoints 10 and
        // jump 4 visit 0, 4 and 8. jump must be at least 1: zero never advances i, and a negative
        // value reaches a negative index.
        for(int i= 0; i<nPoints; i+= jump) {
            double x= xPoints[i];
            double y= yPoints[i];

            values[0]= x;
            values[1]= y;
            double xVel= xVelParser.getValue(values);
            double yVel= yVelParser.getValue(values);

            // rescale the arrow to account for differing x and y axis scales
            // In SCREEN_LENGTH mode this is how much more the y axis is stretched than the x axis.
            // In MATH_LENGTH mode it is 1, so no correction is applied.
            double scaleRatio= magnitudeOption==SCREEN_LENGTH?
                    yScaleFactor/xScaleFactor : 1.0;

            // Shrinks or grows the math-space vector so its on-screen length matches what it would
            // have with equal axis scales. Example: equal components and scaleRatio 2 give sqrt(2/5)
            // ≈ 0.632. With scaleRatio 1 the factor is always 1.
            double reconciliationFactor= magnitudeOption==SCREEN_LENGTH?
                    (xVel==0 && yVel==0 ? 1.0 : Math.sqrt((xVel*xVel+yVel*yVel)/(xVel*xVel+yVel*yVel*scaleRatio*scaleRatio)))
                    : 1.0;

            // When both components are zero, the factor is set to 1 instead of evaluating 0/0,
            // which gives dx = dy = 0 and a zero-length segment. The halving makes the segment run
            // from -d to +d around the point, so its full length is scaling times the reconciled
            // velocity. For example, scaling 0.5 and velocity (2, 0) give dx = 0.5 and a line from
            // x-0.5 to x+0.5.
            double dx = scaling * reconciliationFactor * xVel / 2;
            double dy = scaling * reconciliationFactor * yVel / 2;

            // The point sits at the middle of the segment, and (x+dx, y+dy) is the tip where both
            // head strokes meet.
            mathPainter.drawLine(x - dx, y - dy, x + dx, y + dy);

            if(headOption==DRAW_HEADS) {
                // Each head stroke starts 2*headSize*(dx, dy) back from the tip, which is headSize
                // of the full shaft, and is pushed sideways by headSize times a vector at right
                // angles to (dx, dy). Multiplying dy by scaleRatio and dividing dx by it keeps
                // that sideways offset at right angles on screen when y is stretched scaleRatio
                // times relative to x. With headSize 0.2, the stroke starts at x + 0.6*dx along
                // the shaft.
                double head1x= x + (1-2*headSize)*dx + headSize*dy*scaleRatio;
                double head1y= y + (1-2*headSize)*dy - headSize*dx/scaleRatio;

                mathPainter.drawLine(head1x, head1y, x+dx, y+dy);

                // This stroke mirrors the first with the sideways offset negated, so the two
                // strokes form a V at the tip.
                double head2x= x + (1-2*headSize)*dx - headSize*dy*scaleRatio;
                double head2y= y + (1-2*headSize)*dy + headSize*dx/scaleRatio;

                mathPainter.drawLine(head2x, head2y, x+dx, y+dy);
            }
        }
    }

    public void plot(int index, boolean headOption, double headSize,
              double scaling, boolean magnitudeOption)
            throws Exception {
        // A jump of 1 draws an arrow at every point of the curve.
        plotSample(index, headOption, headSize, scaling, magnitudeOption, 1);
    }

    public void plotSample(int iMin, int iMaxPlusOne, boolean headOption,
                 double headSize, double scaling, boolean magnitudeOption,
                 int jump) throws Exception {
        // Each curve is drawn on its own, and iMaxPlusOne is exclusive, so an empty range draws
        // nothing.
        for(int i= iMin; i<iMaxPlusOne; i++)
            plotSample(i, headOption, headSize, scaling, magnitudeOption,
                       jump);
    }

    public void plot(int iMin, int iMaxPlusOne, boolean headOption,
                 double headSize, double scaling, boolean magnitudeOption)
            throws Exception {
        // This gives the same drawing as the sampled range with jump 1, reached through plot for
        // each index.
        for(int i= iMin; i<iMaxPlusOne; i++)
            plot(i, headOption, headSize, scaling, magnitudeOption);
    }

    public void plotSample(boolean headOption, double headSize,
                 double scaling, boolean magnitudeOption, int jump)
            throws Exception {
        Vector coords= mathCoordsVector.getMathCoords();
        // The range covers every curve in the vector, indices 0 to size-1.
        plotSample(0, coords.size(), headOption, headSize,
                 scaling, magnitudeOption, jump);
    }

    public void plot(boolean headOption, double headSize,
                 double scaling, boolean magnitudeOption)
            throws Exception {
        Vector coords= mathCoordsVector.getMathCoords();
        plot(0, coords.size(), headOption, headSize,
                 scaling, magnitudeOption);
    }

    public void plotSample(int index, boolean headOption,
                 double scaling, boolean magnitudeOption, int jump)
            throws Exception {
        // 0.2 is the head size used by every overload that omits headSize.
        plotSample(index, headOption, 0.2, scaling, magnitudeOption, jump);
    }

    public void plot(int index, boolean headOption,
                 double scaling, boolean magnitudeOption)
            throws Exception {
        plot(index, headOption, 0.2, scaling, magnitudeOption);
    }

    /**
     * iMax is passed straight through as the exclusive bound, so the curve at index iMax itself is
     * not drawn; the same holds in every overload taking iMax.
     */
    public void plotSample(int iMin, int iMax, boolean headOption,
                 double scaling, boolean magnitudeOption, int jump)
            throws Exception {
        plotSample(iMin, iMax, headOption, 0.2, scaling, magnitudeOption, jump);
    }

    public void plot(int iMin, int iMax, boolean headOption,
                 double scaling, boolean magnitudeOption)
            throws Exception {
        plot(iMin, iMax, headOption, 0.2, scaling, magnitudeOption);
    }

    public void plotSample(boolean headOption,
                 double scaling, boolean magnitudeOption, int jump)
            throws Exception {
        plotSample(headOption, 0.2, scaling, magnitudeOption, jump);
    }

    public void plot(boolean headOption,
                 double scaling, boolean magnitudeOption)
            throws Exception {
        plot(headOption, 0.2, scaling, magnitudeOption);
    }

    public void plotSample(int index, double scaling, boolean magnitudeOption,
                               int jump)
            throws Exception {
        // Overloads that omit headOption always draw heads.
        plotSample(index, DRAW_HEADS, 0.2, scaling, magnitudeOption, jump);
    }

    public void plot(int index, double scaling, boolean magnitudeOption)
            throws Exception {
        plot(index, DRAW_HEADS, 0.2, scaling, magnitudeOption);
    }

    public void plotSample(int iMin, int iMax,
                 double scaling, boolean magnitudeOption, int jump)
            throws Exception {
        plotSample(iMin, iMax, DRAW_HEADS, 0.2, scaling, magnitudeOption, jump);
    }

    public void plot(int iMin, int iMax,
                 double scaling, boolean magnitudeOption)
            throws Exception {
        plot(iMin, iMax, DRAW_HEADS, 0.2, scaling, magnitudeOption);
    }

    public void plotSample(double scaling, boolean magnitudeOption, int jump)
            throws Exception {
        plotSample(DRAW_HEADS, 0.2, scaling, magnitudeOption, jump);
    }

    public void plot(double scaling, boolean magnitudeOption)
            throws Exception{
        plot(DRAW_HEADS, 0.2, scaling, magnitudeOption);
    }

    public void plotSample(int index, boolean headOption, double headSize,
              double scaling, int jump) throws Exception {
        // Overloads that omit magnitudeOption use SCREEN_LENGTH, so the on-screen length
        // correction and the scaleRatio head adjustment apply.
        plotSample(index, headOption, headSize, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(int index, boolean headOption, double headSize,
              double scaling)
            throws Exception {
        plot(index, headOption, headSize, scaling, SCREEN_LENGTH);
    }

    public void plotSample(int iMin, int iMax, boolean headOption,
                 double headSize, double scaling,
                 int jump) throws Exception {
        plotSample(iMin, iMax, headOption, headSize, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(int iMin, int iMax, boolean headOption,
                 double headSize, double scaling)
            throws Exception {
        plot(iMin, iMax, headOption, headSize, scaling, SCREEN_LENGTH);
    }

    public void plotSample(boolean headOption,
                 double headSize, double scaling, int jump)
            throws Exception {
        plotSample(headOption, headSize, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(boolean headOption,
                 double headSize, double scaling)
            throws Exception {
        plot(headOption, headSize, scaling, SCREEN_LENGTH);
    }

    public void plotSample(int index, boolean headOption,
                               double scaling, int jump)
            throws Exception {
        plotSample(index, headOption, 0.2, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(int index, boolean headOption,
                               double scaling)
            throws Exception {
        plot(index, headOption, 0.2, scaling, SCREEN_LENGTH);
    }

    public void plotSample(int iMin, int iMax, boolean headOption,
                               double scaling, int jump)
            throws Exception {
        plotSample(iMin, iMax, headOption, 0.2, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(int iMin, int iMax, boolean headOption,
                               double scaling)
            throws Exception {
        plot(iMin, iMax, headOption, 0.2, scaling, SCREEN_LENGTH);
    }

    public void plotSample(boolean headOption,
                               double scaling, int jump)
            throws Exception {
        plotSample(headOption, 0.2, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(boolean headOption,
                               double scaling)
            throws Exception {
        plot(headOption, 0.2, scaling, SCREEN_LENGTH);
    }

    public void plotSample(int index, double scaling, int jump)
            throws Exception {
        plotSample(index, DRAW_HEADS, 0.2, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(int index, double scaling)
            throws Exception {
        plot(index, DRAW_HEADS, 0.2, scaling, SCREEN_LENGTH);
    }

    public void plotSample(int iMin, int iMax, double scaling, int jump)
            throws Exception {
        plotSample(iMin, iMax, DRAW_HEADS, 0.2, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(int iMin, int iMax, double scaling)
            throws Exception {
        plot(iMin, iMax, DRAW_HEADS, 0.2, scaling, SCREEN_LENGTH);
    }

    public void plotSample(double scaling, int jump)
            throws Exception {
        plotSample(DRAW_HEADS, 0.2, scaling, SCREEN_LENGTH, jump);
    }

    public void plot(double scaling)
            throws Exception {
        // The shortest form draws heads of size 0.2 in SCREEN_LENGTH mode at every point of every
        // stored curve.
        plot(DRAW_HEADS, 0.2, scaling, SCREEN_LENGTH);
    }
}
