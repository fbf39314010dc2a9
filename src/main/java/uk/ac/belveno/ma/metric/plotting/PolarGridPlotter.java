package uk.ac.belveno.ma.metric.plotting;

/**
* This class has methods to plot grids for polar plots.
*/
public class PolarGridPlotter
{
    //-----------------------------------------------------------------
    // Instance Variables
    //-----------------------------------------------------------------

    /**
    * This is a reference to a MathPainter which is responsible for transferring points from math coordinates to screen coordinates and actually drawing them on the screen.
    */
    private MathPainter mathPainter;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    /**
    * This constructor sets the instance variable mathPainter to mp.
    */
    public PolarGridPlotter(MathPainter mp)
    {
        mathPainter = mp;
    }

    //-----------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------

    /**
    * A boolean indicating ticks should have values rounded off.
    */
    public static final boolean ROUNDED = true, UNROUNDED = false;

    //-----------------------------------------------------------------
    // Private Methods
    //-----------------------------------------------------------------

    /**
    * This method is used to calculate the default tick jump for plotting polars.
    */
    private double tickJump(double delta){
        // This is the same step rule as in PolarAxesPlotter: delta 10 gives 3, delta 20 gives 5
        // and delta 100 gives 30. delta must be positive.
        double tickParameter = Math.pow(10.0, Math.floor(Math.log(delta/3.0)/Math.log(10.0)));
        return tickParameter*Math.min(5.0,Math.floor(delta/(3.0*tickParameter)));
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------

    /**
    * This method draws a grid covering the area of the polar plot specified by thetaMin, rMin,thetaRange, rRange and with tick intervals of thetaTickJump and rTickJump.
    */
    public void drawGrid(double thetaMin, double rMin, double thetaRange, double rRange, double thetaTickMin, double rTickMin, double thetaTickRange, double rTickRange, double thetaTickJump, double rTickJump)
    {
        //this draws the radial grid lines
        for(double theta = thetaTickMin; theta<=(thetaTickMin+thetaTickRange+thetaTickJump*1e-9); theta+=thetaTickJump){
            // Each radial line spans from rMin out to rMin+rRange, not from the origin.
            mathPainter.drawLine(rMin*Math.cos(theta), rMin*Math.sin(theta),(rMin+rRange)*Math.cos(theta),(rMin+rRange)*Math.sin(theta));
        }

        //this draws the circular grid lines
        for(double r = rTickMin; r<=(rTickMin+rTickRange+rTickJump*1e-9); r+=rTickJump){
            // Each circle is centred on the origin with radius r. r at 0 gives a degenerate oval.
            mathPainter.drawOval(-r, -r, 2.0*r, 2.0*r);
        }
    }

    /**
    * This method draws a grid covering the specified by thetaMin, rMin, thetaRange, rRange with tick intervals of thetaTickJump and rTickJump.
    * Where thetaRoundOption and rRoundOption are ROUNDED, then the minimum values drawn as ticks are rounded
    * to the next tickjump.
    */
    public void drawGrid(double thetaMin, double rMin, double thetaRange, double rRange, double thetaTickJump, double rTickJump, boolean thetaRoundOption, boolean rRoundOption)
    {
        //find the proper values for ticks ranges
        double thetaTickMin =  (thetaRoundOption)?thetaTickJump*Math.ceil(thetaMin/thetaTickJump):thetaMin;
        // The end is rounded down to a multiple of the jump, and the range is measured from the
        // rounded start.
        double thetaTickRange =  (thetaRoundOption)?((thetaTickJump*Math.floor((thetaMin+thetaRange)/thetaTickJump)) - thetaTickMin):thetaRange;
        double rTickMin = (rRoundOption)?rTickJump*Math.ceil(rMin/rTickJump):rMin;
        // Continuing the example, with rRange 2 the end is floor(2.3/0.5)*0.5 = 2.0, so the range
        // is 1.5 and circles are drawn at 0.5 to 2.0.
        double rTickRange = (rRoundOption)?((rTickJump*Math.floor((rMin+rRange)/rTickJump)) - rTickMin):rRange;

        drawGrid(thetaMin, rMin, thetaRange, rRange, thetaTickMin, rTickMin, thetaTickRange, rTickRange, thetaTickJump, rTickJump);
    }

    /**
    * As above but with default roundoptions set to UNROUNDED
    */
    public void drawGrid(double thetaMin, double rMin, double thetaRange, double rRange, double thetaTickJump, double rTickJump)
    {
        drawGrid(thetaMin, rMin, thetaRange, rRange, thetaTickJump, rTickJump, UNROUNDED, UNROUNDED);
    }

    /**
    * As above but with default thetaRange = 2pi, thetaMin = -pi.
    */
    public void drawGrid(double rMin, double rRange, double thetaTickJump, double rTickJump)
    {
        drawGrid(-Math.PI, rMin, 2.0*Math.PI, rRange, thetaTickJump, rTickJump);
    }

    /**
    * As above but with default thetaTickJump = pi/4
    */
    public void drawGrid(double rMin, double rRange, double rTickJump)
    {
        drawGrid(rMin, rRange, Math.PI/4.0, rTickJump);
    }

    /**
    * As above but with default rTickJump computed from rRange, thetaTickJump = pi/4, rounded r,
    * thetaMin = -pi and thetaRange = 2pi
    */
    public void drawGrid(double rMin, double rRange)
    {
        // The default r step derives from rRange. A range of 10 gives circles every 3.
        drawGrid(-Math.PI, rMin, 2.0*Math.PI, rRange, Math.PI/4.0, tickJump(rRange), UNROUNDED, ROUNDED);
    }

    /**
    * Draws a grid with the given thetaTickJump, thetaMin = -pi, thetaRange = 6.28, r rounded,
    * rMin = 0 and rRange reaching the furthest edge of the plot window
    */
    public void drawGrid(double thetaTickJump)
    {
        //get from/to values for x and y axes
        double xMin = mathPainter.getXMin();
        double xMax = xMin+mathPainter.getXRange();
        double yMin  = mathPainter.getYMin();
        double yMax = yMin+mathPainter.getYRange();

        //find the max r value
        double rMax = Math.max(Math.max(-xMin, xMax), Math.max(-yMin, yMax));

        //and pass to above method with appropriate default values
        drawGrid(-Math.PI, 0.0, 6.28, rMax, thetaTickJump, tickJump(rMax), false, true);
    }

    /**
    * As above but with default thetaTickJump of pi/4
    */
    public void drawGrid()
    {
        drawGrid(Math.PI/4.0);
    }
}
