/*
 * Fills the area between each stored curve and the x-axis as a polygon, for one curve or a run of
 * curves, painting neighbouring regions in two alternating colours. Every constructor and setter
 * puts its coordinates into one MathCoordsVector tied to the shared MathPainter. Every plot
 * overload ends in the four-argument plotSample, which picks a curve by index, optionally thins it
 * and closes it on the axis, sets the paint and calls fillPolygon.
 */
package uk.ac.belveno.ma.metric.plotting;

import java.awt.Color;
import java.util.Vector;

/** <p>This class can only draw regions under graphs!</p> */
public class AlternatingRegionPlotter {
    private MathPainter mathPainter;
    private MathCoordsVector mathCoordsVector;

    /**
     * These are the fill colours chosen by COLOR1 and COLOR2; constructors without colour
     * arguments default them to light gray and white.
     */
    private Color color1, color2;

    /** <p>Instructs the plotter to plot the region with the axes included</p> */
    public static final boolean INCLUDE_AXIS=  true;
    /** <p>Instructs the plotter to plot the region with the axes omitted</p> */
    public static final boolean OMIT_AXIS= false;

    /**
     * These are passed as the colour flag; the range plots start with COLOR1 and negate it after
     * each index, which gives the alternation.
     */
    public static final boolean COLOR1=  true;
    public static final boolean COLOR2= false;

    public AlternatingRegionPlotter(MathPainter mp, MathCoords mc) {
        this.mathPainter = mp;

        mathCoordsVector= new MathCoordsVector(mp);
        mathCoordsVector.addMathCoords(mc);

        this.color1= Color.LIGHT_GRAY;
        this.color2= Color.WHITE;
    }

    public AlternatingRegionPlotter(MathPainter mp, MathCoordsVector mcv) {
        this.mathPainter= mp;
        this.mathCoordsVector= mcv;
        // The caller's vector is kept by reference, not copied, so changes made through either
        // reference are seen by both.
        mcv.setMathPainter(mp);

        this.color1= Color.LIGHT_GRAY;
        this.color2= Color.WHITE;
    }

    public AlternatingRegionPlotter(MathPainter mp, MathCoords mc, Color color1, Color color2) {
        this.mathPainter = mp;

        mathCoordsVector= new MathCoordsVector(mp);
        mathCoordsVector.addMathCoords(mc);

        this.color1= color1;
        this.color2= color2;
    }

    public AlternatingRegionPlotter(MathPainter mp, MathCoordsVector mcv, Color color1, Color color2) {
        this.mathPainter= mp;
        this.mathCoordsVector= mcv;
        mcv.setMathPainter(mp);

        this.color1= color1;
        this.color2= color2;
    }

    public void setMathCoordsVector(MathCoords mc) {
        mathCoordsVector= new MathCoordsVector(mathPainter);
        mathCoordsVector.addMathCoords(mc);
    }

    public void setMathCoordsVector(MathCoordsVector mcv) {
        mathCoordsVector= mcv;
        System.out.println("Setting MathCoordsVector");
        System.out.println("mcv = "+mcv.getMathCoords());
        mathCoordsVector.setMathPainter(mathPainter);
        System.out.println("this.mathCoordsVector = "+mathCoordsVector.getMathCoords());
    }

    public void setColors(Color color1, Color color2) {
        this.color1= color1;
        this.color2= color2;
    }

    /** <p>You can select whether or not to draw the axis segment.
     If jump is 2 say, only every second point is plotted.</p> */
    public void plotSample(int index, boolean includeAxisOption, int jump, boolean color) {
        Vector coords= mathCoordsVector.getMathCoords();
        System.out.println("size at indexed plot = "+coords.size());

        // index must be below the vector's size, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        MathCoords mc= (MathCoords)coords.elementAt(index);

        int nPoints= mc.getNPoints();
        // Curves of two points or fewer draw nothing.
        if(nPoints>2) {
            double[] xPoints= mc.getXPoints();
            double[] yPoints= mc.getYPoints();

            // Thinning by jump happens only in this branch; with OMIT_AXIS all nPoints are filled
            // as given, and the polygon closes from the last point straight back to the first.
            if(includeAxisOption==INCLUDE_AXIS) {
                // This is the ceiling of nPoints/jump, which counts the indices 0, jump, 2*jump,
                // ... below nPoints. For example, nPoints 10 and jump 3 give (10+2)/3 = 4 samples
                // at 0, 3, 6 and 9. jump must be at least 1, since zero throws
                // ArithmeticException.
                int nSamples= (nPoints+jump-1)/jump;
                nPoints= nSamples+2;
                // 2 extra points for the axis segment

                double[] tempXPoints= new double[nPoints];
                double[] tempYPoints= new double[nPoints];
                for(int i= 0; i<nSamples; i++) {
                    tempXPoints[i]= xPoints[i*jump];
                    tempYPoints[i]= yPoints[i*jump];
                }

                // fill in the remaining two extra points
                tempXPoints[nPoints-2]= tempXPoints[nPoints-3];
                // Index nPoints-3 holds the last sample, so the two extra points drop from it to y
                // = 0 and return along the axis under the first sample. In the example above they
                // are (x[9], 0) and (x[0], 0), so the polygon closes on the x-axis.
                tempYPoints[nPoints-2]= 0;
                tempXPoints[nPoints-1]= tempXPoints[0];
                tempYPoints[nPoints-1]= 0;

                xPoints= tempXPoints;
                yPoints= tempYPoints;
            }

            if(color==COLOR1) {
                mathPainter.setPaint(color1);
                System.out.println("Color = "+this.color1);
            }
            else {
                mathPainter.setPaint(color2);
                System.out.println("Color = "+this.color2);
            }
            mathPainter.fillPolygon(xPoints, yPoints, nPoints);
        }
    }

    public void plot(int index, boolean includeAxisOption, boolean color) {
        plotSample(index, includeAxisOption, 1, color);
    }

    public void plotSample(int index, int jump, boolean color) {
        plotSample(index, INCLUDE_AXIS, jump, color);
    }

    public void plot(int index, boolean color) {
        plot(index, INCLUDE_AXIS, color);
    }

    public void plotSample(int iMin, int iMaxPlusOne, boolean includeAxisOption, int jump) {
        boolean color= COLOR1;
        // iMaxPlusOne is exclusive, so an empty range draws nothing; the colour still flips for a
        // curve skipped for having too few points.
        for(int index= iMin; index<iMaxPlusOne; index++) {
            plotSample(index, includeAxisOption, jump, color);
            System.out.println("Plotting region "+index);
            color= !color;
        }
    }

    public void plot(int iMin, int iMaxPlusOne, boolean includeAxisOption) {
        boolean color= COLOR1;
        for(int index= iMin; index<iMaxPlusOne; index++) {
            plot(index, includeAxisOption, color);
            System.out.println("Plotting region "+index);
            color= !color;
        }
    }

    public void plotSample(int iMin, int iMaxPlusOne, int jump) {
        plotSample(iMin, iMaxPlusOne, INCLUDE_AXIS, jump);
    }

    public void plot(int iMin, int iMaxPlusOne) {
        plot(iMin, iMaxPlusOne, INCLUDE_AXIS);
    }

    public void plotSample(boolean includeAxisOption, int jump) {
        Vector coords= mathCoordsVector.getMathCoords();
        System.out.println("size = "+coords.size());
        plotSample(0, coords.size(), includeAxisOption, jump);
    }

    public void plot(boolean includeAxisOption) {
        Vector coords= mathCoordsVector.getMathCoords();
        System.out.println("size = "+coords.size());
        plot(0, coords.size(), includeAxisOption);
    }

    public void plotSample(int jump) {
        plotSample(INCLUDE_AXIS, jump);
    }

    public void plot() {
        plot(INCLUDE_AXIS);
    }
}
