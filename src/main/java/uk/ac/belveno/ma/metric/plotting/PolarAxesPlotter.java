package uk.ac.belveno.ma.metric.plotting;

/**
* This class has methods to plot axes and tick marks for polar plots.
*/
public class PolarAxesPlotter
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
    public PolarAxesPlotter(MathPainter mp)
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

    /**
    * An angle field for indicating if radians or degrees are to be drawn
    */
    public static final short RADIANS = 0, DEGREES = 1;

    //-----------------------------------------------------------------
    // Private Methods
    //-----------------------------------------------------------------

    /**
    * This method is used to calculate the default tick jump for plotting polars.
    */
    private double tickJump(double delta){
        // This is the power of ten just below a third of delta. With delta 10, log10(3.33) floors
        // to 0, giving 1. With delta 100 it gives 10. delta must be positive, or the log yields
        // NaN or -Infinity.
        double tickParameter = Math.pow(10.0, Math.floor(Math.log(delta/3.0)/Math.log(10.0)));
        // The multiple is capped at 5, so the step is 1 to 5 units of that power. Delta 10 gives
        // floor(3.33)=3, so the step is 3. Delta 20 gives 6, capped to 5. Delta 100 gives 30.
        return tickParameter*Math.min(5.0,Math.floor(delta/(3.0*tickParameter)));
    }

    /**
    * This method tries to round strings, cutting off trailing 00... and rounding x.xx99... up.
    */
    private String roundString(String str)
    {
        //take strings for digits immediately after . in {99 or 00 and optional -}
        StringBuffer strbuf = new StringBuffer();
        // decimalMet latches after '.' has been seen. decimalNow is true only on the '.' itself.
        // significant latches on the first digit other than 0 or a minus sign.
        boolean decimalMet = false, decimalNow = false, significant = false;

        // The loop looks two characters ahead, so a string shorter than 3 characters produces an
        // empty result.
        for(int i = 0; i<str.length()-2; i++){

            //look at current char to see if decimal point reached
            char currChar = str.charAt(i);

            if(currChar=='.'){
                decimalMet = true;
                decimalNow = true;
            }else{
                decimalNow = false;
            }

            // Leading zeros, a sign and the point itself do not count as significant. This keeps
            // "0.005" from being cut at its leading zeros.
            if(currChar=='0'||currChar=='-'||decimalNow){
                //then zeros immediately after . are OK.
            }else{
                significant = true;
            }

            //last 2 chars are always accepted
            if(i==str.length()-3){
                strbuf.append(currChar);
                strbuf.append(str.charAt(i+1));
                strbuf.append(str.charAt(i+2));

            }else if(decimalMet&&significant&&str.charAt(i+1)=='0'&&str.charAt(i+2)=='0'){
                strbuf.append(currChar);
                break;

            }else if(decimalMet&&!decimalNow&&str.charAt(i+1)=='9'&&str.charAt(i+2)=='9'){
                //now must round the last digit up, irrespective of it's value
                int charInt = (int)currChar;
                // The increment works on the character code, so a '9' followed by "99" becomes ':'
                // rather than carrying into the next digit.
                charInt++;
                strbuf.append((char)charInt);
                break;

            }else{
                //append current char and carry on
                strbuf.append(currChar);
            }

        }

        return new String(strbuf);
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------

    /**
    * This method draws the axes of a polar plot, with origin at rOrigin on thetaOrigin.
    */
    public void drawAxes(double thetaOrigin, double rOrigin)
    {
        //get from/to values for x and y axes
        double xMin = mathPainter.getXMin();
        double yMin  = mathPainter.getYMin();
        // The maxima are derived from min plus range, because the painter exposes only min and
        // range.
        double xMax = xMin+mathPainter.getXRange();
        double yMax = yMin+mathPainter.getYRange();

        //find the axes which will just reach the edge of the screen
        double rMax = Math.max(Math.max(-xMin, xMax), Math.max(-yMin, yMax));

        //draw a line from origin to rMax at thetaOrigin
        mathPainter.drawLine(0, 0, rMax*Math.cos(thetaOrigin), rMax*Math.sin(thetaOrigin));
        //then draw an open circle of radius rOrigin
        mathPainter.drawOval(-rOrigin, -rOrigin, 2.0*rOrigin, 2.0*rOrigin);
    }

    /**
    * This method calls above with default values for thetaOrigin and rOrigin
    */
    public void drawAxes()
    {
        drawAxes(0.0, 1.0);
    }

    /**
    * This method draws ticks around the axes of a polar plot with extents specified by thetaTickMin, rTickMin,thetaTickRange, rTickRange and with tick intervals of thetaTickJump and rTickJump.
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickMin, double rTickMin, double thetaTickRange, double rTickRange, double thetaTickJump, double rTickJump)
    {
        //this draws tick lines and labels on the theta axes
        for(double theta = thetaTickMin; theta<=(thetaTickMin+thetaTickRange+thetaTickJump*1e-9); theta+=thetaTickJump){
            // The tick runs radially from 95% of rOrigin out to rOrigin at each theta.
            mathPainter.drawLine(0.95*rOrigin*Math.cos(theta), 0.95*rOrigin*Math.sin(theta),rOrigin*Math.cos(theta),rOrigin*Math.sin(theta));
            //now draw this value at 90% of rOrigin
            String tickString = roundString(""+(Math.round(theta*100.0)/100.0));
            // The label width argument grows by 5 per character, for example 20 for "0.79".
            mathPainter.drawString(tickString, 0.9*rOrigin*Math.cos(theta),0.9*rOrigin*Math.sin(theta),5*tickString.length(),-5);

        }

        //this draws tick arcs and labels on the r axes
        for(double r = rTickMin; r<=(rTickMin+rTickRange+rTickJump*1e-9); r+=rTickJump){
            // The short arc spans 0.05 radians starting just below thetaOrigin.
            mathPainter.drawArc(-r, -r, 2.0*r, 2.0*r, thetaOrigin-0.05, 0.05);
            //now draw this value just below thetaOrigin
            String tickString = roundString(""+(Math.round(r*100.0)/100.0));
            // The label sits at radius r, rotated 0.1 radians below thetaOrigin, so it clears the
            // arc.
            mathPainter.drawString(tickString, r*Math.cos(thetaOrigin-0.1),r*Math.sin(thetaOrigin-0.1),5*tickString.length()-2,-5);
                            }
    }

    /**
    * As previous but with angle units option
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickMin, double rTickMin, double thetaTickRange, double rTickRange, double thetaTickJump, double rTickJump, short UNITS)
    {
        //this draws tick lines and labels on the theta axes
        for(double theta = thetaTickMin; theta<=(thetaTickMin+thetaTickRange+thetaTickJump*1e-9); theta+=thetaTickJump){
            mathPainter.drawLine(0.95*rOrigin*Math.cos(theta), 0.95*rOrigin*Math.sin(theta),rOrigin*Math.cos(theta),rOrigin*Math.sin(theta));
            //now draw this value at 90% of rOrigin
            String tickString = "";
            if(UNITS==RADIANS){
                tickString = roundString(""+(Math.round(theta*100.0)/100.0));
            }else{
                double degrees = Math.toDegrees(theta);
                // Negative angles are shifted into 0 to 360. For example, -pi/4 is labelled 315
                // rather than -45.
                if (degrees<0){
                    degrees+=360.0;
                }
                // Degree labels are whole numbers and bypass roundString.
                tickString = ""+(Math.round(degrees));
            }
            mathPainter.drawString(tickString, 0.9*rOrigin*Math.cos(theta),0.9*rOrigin*Math.sin(theta),5*tickString.length(),-5);

        }

        //this draws tick arcs and labels on the r axes
        for(double r = rTickMin; r<=(rTickMin+rTickRange+rTickJump*1e-9); r+=rTickJump){
            mathPainter.drawArc(-r, -r, 2.0*r, 2.0*r, thetaOrigin-0.05, 0.05);
            //now draw this value just below thetaOrigin
            String tickString = roundString(""+(Math.round(r*100.0)/100.0));
            mathPainter.drawString(tickString, r*Math.cos(thetaOrigin-0.1),r*Math.sin(thetaOrigin-0.1),5*tickString.length()-2,-5);
                            }
    }

    /**
    * This method draws ticks around the axes of a polar plot with tick intervals of thetaTickJump and rTickJump.
    * Where thetaRoundOption is ROUNDED the theta ticks run from -3.0 over 6.0, otherwise from -3.14 over 6.28;
    * where rRoundOption is ROUNDED the r tick range is rounded down to a whole number of rTickJump.
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickJump, double rTickJump, boolean thetaRoundOption, boolean rRoundOption)
    {
        //get from/to values for x and y axes
        double xMin = mathPainter.getXMin();
        double yMin  = mathPainter.getYMin();
        double xMax = xMin+mathPainter.getXRange();
        double yMax = yMin+mathPainter.getYRange();

        //find the axes which will just reach the edge of the screen
        double rMax = Math.max(xMax, yMax);

        //find the proper values for ticks ranges
        double thetaTickMin =  (thetaRoundOption)?-3.0:-3.14;
        double thetaTickRange = (thetaRoundOption)?6.0:6.28;
        double rTickMin = 0.0;
        // When ROUNDED, the range is floored to whole jumps. With rMax 7.3 and a jump of 2, the
        // range is 6, so ticks fall at 0, 2, 4 and 6.
        double rTickRange = (rRoundOption)?rTickJump*Math.floor(rMax/rTickJump):rMax;

        //and pass to above
        drawTicks(thetaOrigin, rOrigin, thetaTickMin, rTickMin, thetaTickRange, rTickRange, thetaTickJump, rTickJump);

    }

    /**
    * As previous but with units
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickJump, double rTickJump, boolean thetaRoundOption, boolean rRoundOption, short UNITS)
    {
        //get from/to values for x and y axes
        double xMin = mathPainter.getXMin();
        double yMin  = mathPainter.getYMin();
        double xMax = xMin+mathPainter.getXRange();
        double yMax = yMin+mathPainter.getYRange();

        //find the axes which will just reach the edge of the screen
        double rMax = Math.max(xMax, yMax);

        //find the proper values for ticks ranges
        double thetaTickMin =  (thetaRoundOption)?-3.0:-3.14;
        double thetaTickRange = (thetaRoundOption)?6.0:6.28;
        double rTickMin = 0.0;
        double rTickRange = (rRoundOption)?rTickJump*Math.floor(rMax/rTickJump):rMax;

        //and pass to above
        drawTicks(thetaOrigin, rOrigin, thetaTickMin, rTickMin, thetaTickRange, rTickRange, thetaTickJump, rTickJump, UNITS);

    }

    /**
    * As above but with default roundOptions set to UNROUNDED
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickJump, double rTickJump)
    {
        drawTicks(thetaOrigin, rOrigin, thetaTickJump, rTickJump, UNROUNDED, UNROUNDED);
    }

    /**
    * As above but with default rTickJump computed from the larger axis range and rRoundOption set to ROUNDED
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickJump)
    {
        // The default r step comes from the larger axis range via tickJump. A range of 10 gives a
        // step of 3.
        double rTickJump = tickJump(Math.max(mathPainter.getYRange(), mathPainter.getXRange()));
        drawTicks(thetaOrigin, rOrigin, thetaTickJump, rTickJump, UNROUNDED, ROUNDED);
    }

    /**
    * As above but with units
    */
    public void drawTicks(double thetaOrigin, double rOrigin, double thetaTickJump, short UNITS)
    {
        double rTickJump = tickJump(Math.max(mathPainter.getYRange(), mathPainter.getXRange()));
        drawTicks(thetaOrigin, rOrigin, thetaTickJump, rTickJump, UNROUNDED, ROUNDED, UNITS);
    }

    /**
    * As above but with default thetaTickJump set to pi/4.0 radians
    */
    public void drawTicks(double thetaOrigin, double rOrigin)
    {
        // Angles are in radians, so pi/4 gives eight theta ticks around the circle.
        drawTicks(thetaOrigin, rOrigin, Math.PI/4.0);
    }

    /**
    * As above but with units
    */
    public void drawTicks(double thetaOrigin, double rOrigin, short UNITS)
    {
        drawTicks(thetaOrigin, rOrigin, Math.PI/4.0, UNITS);
    }

    /**
    * As above but with default thetaOrigin of 0.0 and rOrigin of 1.0
    */
    public void drawTicks(double thetaTickJump)
    {
        drawTicks(0.0, 1.0, thetaTickJump);
    }

    /**
    * As above but with units
    */
    public void drawTicks(short UNITS)
    {
        drawTicks(0.0, 1.0, UNITS);
    }

    /**
    * As above but with default thetaOrigin of 0.0 and rOrigin of 1.0
    */
    public void drawTicks()
    {
        drawTicks(0.0, 1.0);
    }
}
