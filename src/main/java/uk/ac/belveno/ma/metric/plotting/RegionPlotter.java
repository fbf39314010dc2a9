package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
* This class holds references to an instance of MathPainter and an instance of MathCoordsVector, and has methods for plotting these regions.
*/
public class RegionPlotter
{
    //-----------------------------------------------------------------
    // Instance Variables
    //-----------------------------------------------------------------

    /**
    * This is a reference to a MathPainter which is responsible for transferring points from math coordinates to screen coordinates and actually drawing them on the screen.
    */
    private MathPainter mathPainter;

    /**
    * This is a reference to a MathCoordsVector which is responsible for all regions' math coordinates that are being plotted.
    */
    private MathCoordsVector mathCoordsVector;

    //-----------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------

    /**
    * A boolean indicating whether the region is to be closed to the x axis.
    */
    public static final boolean INCLUDE_AXIS = true, OMIT_AXIS = false;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    /**
     * This constructor takes a MathPainter to set the instance variable mathPainter and a MathCoords to set mathCoordsVector. The reference to this MathCoords is added to mathCoordsVector.
     */
    public RegionPlotter(MathPainter mp, MathCoords mc)
    {
        mathPainter = mp;
        mathCoordsVector = new MathCoordsVector(mp);
        mathCoordsVector.addMathCoords(mc);
    }

    /**
    * This constructor takes a MathPainter and a MathCoordsVector to set the instance variables mathPainter and mathCoordsVector to these values.
    */
    public RegionPlotter(MathPainter mp, MathCoordsVector mcv)
    {
        mathPainter = mp;
        mathCoordsVector = mcv;
        mcv.setMathPainter(mp);
    }

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------

    /**
    * This sets the MathCoordsVector for this RegionPlotter to a new vector holding only mc.
    */
    public void setMathCoordsVector(MathCoords mc)
    {
        mathCoordsVector = new MathCoordsVector(mathPainter);
        mathCoordsVector.addMathCoords(mc);
    }

    /**
    * This sets the MathCoordsVector for this RegionPlotter.
    */
    public void setMathCoordsVector(MathCoordsVector mcv)
    {
        mathCoordsVector = mcv;
        mathCoordsVector.setMathPainter(mathPainter);
    }

    /**
    * This plots a sample region of points, index (starting at 0) indicating which point set and jump indicating how many points to jump by, making the points more sparse, and includeAxis indicating to close the region with straight lines down to the x axis.
    */
    public void plotSample(int index, boolean includeAxisOption, int jump)
    {
        //get values, local for speed
        Vector coords = mathCoordsVector.getMathCoords();
        // index must exist in the vector, or elementAt throws.
        MathCoords mc = (MathCoords)coords.elementAt(index);
        int nPoints = mc.getNPoints();

        //only plot if more than 2 points
        if (nPoints>2){

            double[]xPoints = mc.getXPoints();
            double[]yPoints = mc.getYPoints();

            if(includeAxisOption) {
                //two extra points on the x axis close the region
                int nSample = (nPoints+jump-1)/jump;
                nPoints = nSample+2;
                double[]tempXPoints = new double[nPoints];
                double[]tempYPoints = new double[nPoints];

                //copy in real curve
                for(int i = 0; i<nSample; i++){
                    tempXPoints[i]=xPoints[i*jump];
                    tempYPoints[i]=yPoints[i*jump];
                }

                //add in last points off ends at x axis
                tempXPoints[nPoints-2] = tempXPoints[nPoints-3];
                tempYPoints[nPoints-2] = 0.0;
                tempXPoints[nPoints-1] = tempXPoints[0];
                tempYPoints[nPoints-1] = 0.0;

                //adjust pointers for later
                xPoints = tempXPoints;
                yPoints = tempYPoints;
            }

            //now draw the region
            mathPainter.fillPolygon(xPoints, yPoints, nPoints);
        }
    }

    /**
    * This plots a region of a set of points, index (starting at 0) indicating which point set to draw, include axis option is as above.
    */
    public void plot(int index, boolean includeAxisOption)
    {
        plotSample(index, includeAxisOption, 1);
    }

    /**
    * This plots a sample region of a set of points, index (starting at 0) indicating which point set to draw, closed to the x axis.
    */
    public void plotSample(int index, int jump)
    {
        plotSample(index, INCLUDE_AXIS, jump);
    }

    /**
    * This plots a region of a set of points, index (starting at 0) indicating which point set to draw, closed to the x axis.
    */
    public void plot(int index)
    {
        plot(index, INCLUDE_AXIS);
    }

    /**
    * This plots a sample of a set of sets of points, iMin (inclusive), iMaxPlusOne (exclusive) indicate which sets of points to plot, includeAxis indicates to close the region with straight lines to the x axis, jump indicates the sparseness.
    */
    public void plotSample(int iMin, int iMaxPlusOne, boolean includeAxisOption, int jump)
    {
        // An empty or reversed range draws nothing. Each index in it must exist.
        for(int index = iMin; index<iMaxPlusOne; index++){
            plotSample(index, includeAxisOption, jump);
        }
    }

    /**
    * This plots a set of sets of points, iMin (inclusive), iMaxPlusOne (exclusive) indicate which sets of points to plot, includeAxis indicates to close the region with straight lines to the x axis.
    */
    public void plot(int iMin, int iMaxPlusOne, boolean includeAxisOption)
    {
        for(int index = iMin; index<iMaxPlusOne; index++){
            plot(index, includeAxisOption);
        }
    }

    /**
    * This plots a sample of a set of sets of points, iMin (inclusive), iMaxPlusOne (exclusive) indicate which sets of points to plot, jump indicates the sparseness.
    */
    public void plotSample(int iMin, int iMaxPlusOne, int jump)
    {
        plotSample(iMin, iMaxPlusOne, INCLUDE_AXIS, jump);
    }

    /**
    * This plots a set of sets of points, iMin (inclusive), iMaxPlusOne (exclusive) indicate which sets of points to plot, each region closed with straight lines to the x axis.
    */
    public void plot(int iMin, int iMaxPlusOne)
    {
        plot(iMin, iMaxPlusOne, INCLUDE_AXIS);
    }

    /**
    * This plots a sample of the vector of set of points, include Axis option is described above, jump indicates the jump rate.
    */
    public void plotSample(boolean includeAxisOption, int jump)
    {
        //get values, local for speed
        Vector coords = mathCoordsVector.getMathCoords();
        // The size is read now, so every set currently held in the vector is filled.
        plotSample(0, coords.size(), includeAxisOption, jump);
    }

    /**
    * This plots a vector of set of points, includeAxis indicates to close the region with straight lines down to the x axis.
    */
    public void plot(boolean includeAxisOption)
    {
        //get values, local for speed
        Vector coords = mathCoordsVector.getMathCoords();
        plot(0, coords.size(), includeAxisOption);
    }

    /**
    * This plots a sample of the vector of set of points, jump indicates the jump rate.
    */
    public void plotSample(int jump)
    {
        plotSample(INCLUDE_AXIS, jump);
    }

    /**
    * This plots a vector of set of points, each region closed with straight lines down to the x axis.
    */
    public void plot()
    {
        plot(INCLUDE_AXIS);
    }
}
