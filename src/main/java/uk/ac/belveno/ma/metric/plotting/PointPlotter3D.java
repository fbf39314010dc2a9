package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
* This class holds references to an instance of MathPainter3D and an instance of MathCoordsVector3D, and has methods for plotting these points.
*/
public class PointPlotter3D
{
    //-----------------------------------------------------------------
    // Instance Variables
    //-----------------------------------------------------------------

    /**
    * This is a reference to a MathPainter3D which is responsible for transferring points from math coordinates to screen coordinates and actually drawing them on the screen.
    */
    private MathPainter3D mathPainter3D;

    /**
    * This is a reference to a MathCoordsVector3D which is responsible for holding the math coordinates of the points being plotted.
    */
    private MathCoordsVector3D mathCoordsVector3D;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    /**
     * This constructor takes a MathPainter3D to set the instance variable mathPainter3D and a MathCoords3D to set mathCoordsVector3D. The reference to this MathCoords3D is added to mathCoordsVector3D.
     */
    public PointPlotter3D(MathPainter3D mp, MathCoords3D mc)
    {
        // The painter is kept so that setMathCoordsVector3D(MathCoords3D) can build a new vector
        // tied to it.
        mathPainter3D = mp;
        // The vector is given the same painter, so that its points project through this plotter's
        // view.
        mathCoordsVector3D = new MathCoordsVector3D(mp);
        mathCoordsVector3D.addMathCoords3D(mc);
    }

    /**
    * This constructor takes a MathPainter3D and a MathCoordsVector3D to set the instance variables mathPainter3D and mathCoordsVector3D to these values.
    */
    public PointPlotter3D(MathPainter3D mp, MathCoordsVector3D mcv)
    {
        mathPainter3D = mp;
        mathCoordsVector3D = mcv;
        // The supplied vector is rebound to mp, which also changes it for any other plotter that
        // shares it.
        mcv.setMathPainter3D(mp);
    }

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------

    /**
    * This sets the MathCoords3D for this PointPlotter3D, by setting mathCoordsVector3D to a new vector, and adding the MathCoords3D to it.
    */
    public void setMathCoordsVector3D(MathCoords3D mc)
    {
        // This discards the previous vector, so earlier point sets are no longer plotted by index.
        mathCoordsVector3D = new MathCoordsVector3D(mathPainter3D);
        mathCoordsVector3D.addMathCoords3D(mc);
    }

    /**
    * This sets the MathCoordsVector3D for this PointPlotter3D.
    */
    public void setMathCoordsVector3D(MathCoordsVector3D mcv)
    {
        mathCoordsVector3D = mcv;
        // The vector is rebound to this plotter's painter, which also affects other holders of the
        // same vector.
        mcv.setMathPainter3D(mathPainter3D);
    }

    /**
    * This plots a sample of a set of points, index (starting at 0) indicating which point set and jump indicating how many points to jump by, making the points more sparse.
    */
    public void plotSample(int index, int jump)
    {
        //get values, local for speed
        Vector coords = mathCoordsVector3D.getMathCoords3D();
        // index must be below the vector's size, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        MathCoords3D mc = (MathCoords3D)coords.elementAt(index);
        // All three coordinate arrays are read up to nPoints and must each be at least that long.
        int nPoints = mc.getNPoints();
        double[]xPoints = mc.getXPoints();
        double[]yPoints = mc.getYPoints();
        double[]zPoints = mc.getZPoints();
        // These view bounds are not used below; drawCircle performs the projection itself.
        double xMin = mathPainter3D.getXMin();
        double xRange = mathPainter3D.getXRange();
        double yMin = mathPainter3D.getYMin();
        double yRange = mathPainter3D.getYRange();
        double zMin = mathPainter3D.getZMin();
        double zRange = mathPainter3D.getZRange();

        //now draw the points
        for(int i = 0; i<nPoints; i+= jump){
            double x = xPoints[i];
            double y = yPoints[i];
            double z = zPoints[i];
            mathPainter3D.drawCircle(x, y, z);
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
        // An empty or reversed range draws nothing. Every index inside it must exist.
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
        Vector coords = mathCoordsVector3D.getMathCoords3D();
        // The size is taken at call time, so it covers whatever the shared vector holds now.
        plotSample(0, coords.size(), jump);
    }

    /**
    * This plots a vector of set of points.
    */
    public void plot()
    {
        Vector coords = mathCoordsVector3D.getMathCoords3D();
        // An empty vector draws nothing.
        plot(0, coords.size());
    }
}
