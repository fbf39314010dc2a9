package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
* This class holds references to an instance of MathPainter and an instance of MathCoordsVector, and has methods for plotting these points.
*/
public class PointPlotter
{
    //-----------------------------------------------------------------
    // Instance Variables
    //-----------------------------------------------------------------

    /**
    * This is a reference to a MathPainter which is responsible for transferring points from math coordinates to screen coordinates and actually drawing them on the screen.
    */
    private MathPainter mathPainter;

    /**
    * This is a reference to a MathCoordsVector which is responsible for holding the math coordinates of the points being plotted.
    */
    private MathCoordsVector mathCoordsVector;

    //-----------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------

    /**
    * Axis options.
    */
    public static final boolean BOTH_AXES = true, Y_AXIS = false;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    /**
     * This constructor takes a MathPainter to set the instance variable mathPainter and a MathCoords to set mathCoordsVector. The reference to this MathCoords is added to mathCoordsVector.
     */
    public PointPlotter(MathPainter mp, MathCoords mc)
    {
        // The painter is kept so that later calls to setMathCoords can build a new vector tied to
        // the same painter.
        mathPainter = mp;
        // The vector is given the same painter, so that its coordinates map through the same axis
        // ranges as this plotter.
        mathCoordsVector = new MathCoordsVector(mp);
        mathCoordsVector.addMathCoords(mc);
    }

    /**
    * This constructor takes a MathPainter and a MathCoordsVector to set the instance variables mathPainter and mathCoordsVector to these values.
    */
    public PointPlotter(MathPainter mp, MathCoordsVector mcv)
    {
        mathPainter = mp;
        mathCoordsVector = mcv;
        // The supplied vector is rebound to this plotter's painter, so a vector shared with
        // another painter now draws through mp.
        mcv.setMathPainter(mp);
    }

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------

    /**
    * This sets the MathCoords for this PointPlotter, by setting mathCoordsVector to a new vector, and adding the MathCoords to it.
    */
    public void setMathCoords(MathCoords mc)
    {
        // This replaces the whole vector rather than adding to it, so any point sets added earlier
        // are no longer reachable by index.
        mathCoordsVector = new MathCoordsVector(mathPainter);
        mathCoordsVector.addMathCoords(mc);
    }

    /**
    * This sets the MathCoordsVector for this PointPlotter.
    */
    public void setMathCoordsVector(MathCoordsVector mcv)
    {
        mathCoordsVector = mcv;
        // The new vector is rebound to this plotter's painter, which also affects any other holder
        // of the same vector.
        mathCoordsVector.setMathPainter(mathPainter);
    }

    /**
    * This plots a sample of a set of points, index (starting at 0) indicating which point set and jump indicating how many points to jump by, making the points more sparse.
    */
    public void plotSample(int index, int jump)
    {
        //get values, local for speed
        Vector coords = mathCoordsVector.getMathCoords();
        // index must be below the vector's size, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        MathCoords mc = (MathCoords)coords.elementAt(index);
        // xPoints and yPoints are read up to nPoints, so both arrays must hold at least nPoints
        // entries.
        int nPoints = mc.getNPoints();
        double[]xPoints = mc.getXPoints();
        double[]yPoints = mc.getYPoints();
        // These window bounds are fetched but the drawing below does not use them; drawCircle does
        // its own mapping.
        double xMin = mathPainter.getXMin();
        double xRange = mathPainter.getXRange();
        double yMin = mathPainter.getYMin();
        double yRange = mathPainter.getYRange();

        //now draw the points
        for(int i = 0; i<nPoints; i+= jump){
            double x = xPoints[i];
            double y = yPoints[i];
            mathPainter.drawCircle(x, y);
        }
    }

    /**
    * This plots a set of points,  index (starting at 0) indicating which point set to draw.
    */
    public void plot(int index)
    {
        plotSample(index, 1);
    }

    /**
    * This plots a sample of a set of sets of points, iMin (inclusive), iMaxPlusOne (exclusive) indicate which sets of points to plot, jump indicates the sparseness.
    */
    public void plotSample(int iMin, int iMaxPlusOne, int jump)
    {
        // With iMaxPlusOne at or below iMin nothing is drawn. Every index in the range must exist
        // in the vector.
        for(int index = iMin; index<iMaxPlusOne; index++){
            plotSample(index, jump);
        }
    }

    /**
    * This plots a set of sets of points,  iMin (inclusive), iMaxPlusOne (exclusive) indicate which sets of points to plot.
    */
    public void plot(int iMin, int iMaxPlusOne)
    {
        for(int index = iMin; index<iMaxPlusOne; index++){
            plot(index);
        }
    }

    /**
    * This plots a sample of the vector of set of points, jump indicates how many points to jump by.
    */
    public void plotSample(int jump)
    {
        //get values, local for speed
        Vector coords = mathCoordsVector.getMathCoords();
        // The size is read on each call, so sets added to the shared vector since construction are
        // included.
        plotSample(0, coords.size(), jump);
    }

    /**
    * This plots a vector of set of points.
    */
    public void plot()
    {
        Vector coords = mathCoordsVector.getMathCoords();
        // An empty vector draws nothing.
        plot(0, coords.size());
    }
}
