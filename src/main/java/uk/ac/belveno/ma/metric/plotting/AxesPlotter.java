package uk.ac.belveno.ma.metric.plotting;

import java.awt.Font;

/**
 *  Parent object which includes methods to draw axes, ticks
 *  and labels on any <code>MathPainter</code> object.
 */
public class AxesPlotter {

  private MathPainter mathPainter;

  public static final boolean ROUNDED = true;
  public static final boolean UNROUNDED = false;
  
  /**
   *  Define an <code>AxesPlotter</code> contained in a given
   *  <code>MathPainter</code>.
   */
  public AxesPlotter(MathPainter mp) {
    mathPainter = mp;
  }

  // tickJump returns a good length for jumps between ticks.
  private double tickJump(double delta) {
    // Picks a tick spacing of 1, 2, 3, 4 or 5 times a power of ten, giving at least about three
    // ticks across delta. For example, delta=7 gives power 1 and jump 2, and delta=100 gives power
    // 10 and jump 30. Non-positive delta makes the logarithm NaN or infinite.
    double tickParameter = Math.pow(10.0, Math.floor(Math.log(delta/3.0)/Math.log(10.0)));
    // The factor is floor(delta/(3*power)), which lies between 1 and 9, capped at 5. For example,
    // delta=29.99 gives power 1, floor 9 and jump 5.
    return tickParameter*Math.min(5.0, Math.floor(delta/(3.0*tickParameter)));
  }

  // Trims a number's string form at a run of zeros or nines after the decimal point.
  private String roundString(String str) {
    StringBuffer strbuf = new StringBuffer();
    boolean decimalMet = false;
    boolean decimalNow = false;
    boolean significant = false;
    // Stops two short of the end so that charAt(i+1) and charAt(i+2) stay in bounds. The final
    // iteration copies the last three characters at once.
    for (int i=0; i<str.length()-2; i++) {
      char currChar = str.charAt(i);
      if (currChar=='.') { decimalMet = true; decimalNow = true; }
      else { decimalNow = false; }
      // Zeros and a leading minus before the first other digit are not significant. Without this
      // check, "0.00" in "0.005" would be cut to "0".
      if (currChar!='0' && currChar!='-' && !decimalNow) { significant = true; }
      if (i==str.length()-3) {
        strbuf.append(currChar);
        strbuf.append(str.charAt(i+1));
        strbuf.append(str.charAt(i+2));
      } else {
        // Once a non-zero digit has been seen after the point, two zeros in a row end the digits,
        // keeping this digit and any exponent tail.
        if (decimalMet && significant &&
             str.charAt(i+1)=='0' && str.charAt(i+2)=='0') {
          strbuf.append(currChar);
          if (str.indexOf('E')>i) { strbuf.append(str.substring(str.indexOf('E'))); }
          break;
        } else if (decimalMet && !decimalNow &&
             str.charAt(i+1)=='9' && str.charAt(i+2)=='9') {
          // Bumps this digit by one in place of the trailing run of nines, carrying into earlier
          // digits when this digit is itself a nine.
          strbuf.append(currChar);
          int k = strbuf.length()-1;
          while (k>=0 && (strbuf.charAt(k)=='9' || strbuf.charAt(k)=='.')) {
            if (strbuf.charAt(k)=='9') { strbuf.setCharAt(k,'0'); }
            k--;
          }
          if (k<0 || strbuf.charAt(k)=='-') { strbuf.insert(k+1,'1'); }
          else { strbuf.setCharAt(k,(char)(strbuf.charAt(k)+1)); }
          if (str.indexOf('E')>i) { strbuf.append(str.substring(str.indexOf('E'))); }
          break;
        } else {
          strbuf.append(currChar);
        }
      }
    }
    return new String(strbuf);
  }

  /**
   *  Draw two lines corresponding to the x- and y-axis respectively.
   */
  public void drawAxes(double xOrigin, double yOrigin) {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xMax = xMin+mathPainter.getXRange();
    double yMax = yMin+mathPainter.getYRange();
    mathPainter.drawLine(xOrigin,yMin,xOrigin,yMax);
    mathPainter.drawLine(xMin,yOrigin,xMax,yOrigin);
  }

  /**
   *  Draw the <em>x</em> and <em>y</em> axes with an origin at the
   *  point <em>(0,0)</em>.  If zero does not lie between the lowest
   *  and highest ticks of a coordinate, the lowest tick is used
   *  for that coordinate instead.
   */
  public void drawAxes() {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xRange = mathPainter.getXRange();
    double yRange = mathPainter.getYRange();
    double xTickJump = tickJump(xRange);
    double yTickJump = tickJump(yRange);
    // Lowest and highest multiples of the jump that lie inside the visible range.
    double xTickMin = xTickJump*Math.ceil(xMin/xTickJump);
    double yTickMin = yTickJump*Math.ceil(yMin/yTickJump);
    double xTickMax = xTickJump*Math.floor((xMin+xRange)/xTickJump);
    double yTickMax = yTickJump*Math.floor((yMin+yRange)/yTickJump);
    // A positive product means both end ticks have the same sign, so zero is not between them. In
    // that case the axis sits on the lowest tick. A product of zero or less puts the axis at 0.
    double xOrigin = (xTickMin*xTickMax>0 ? xTickMin : 0);
    double yOrigin = (yTickMin*yTickMax>0 ? yTickMin : 0);
    drawAxes(xOrigin,yOrigin);
  }

  /**
   *  Draw ticks at steps of <code>(xTickJump, yTickJump)</code>
   *  starting from <code>(xTickMin, yTickMin)</code> in the x-y plane.
   */
  public void drawTicks(double xOrigin, double yOrigin, double xTickMin, double xTickRange,
                        double xTickJump, double yTickMin, double yTickRange, double yTickJump) {
    // Steps by repeated addition, so x can drift slightly. A margin of a billionth of a jump
    // keeps the last tick when the drift carries it past the bound. Labels go through
    // roundString to hide that drift.
    for (double x = xTickMin; x<=xTickMin+xTickRange+xTickJump*1e-9; x += xTickJump) {
      mathPainter.drawVertical(x,yOrigin,10);
      String tickString = roundString(""+x);
      // The label offset grows by 5 per character, so longer labels shift further.
      mathPainter.drawString(tickString,x,yOrigin,(tickString.length()*5-2),-30);
    }
    for (double y = yTickMin; y<=yTickMin+yTickRange+yTickJump*1e-9; y += yTickJump) {
      mathPainter.drawHorizontal(xOrigin,y,10,10);
      String tickString = roundString(""+y);
      mathPainter.drawString(tickString,xOrigin,y,25+(tickString.length()*5),-5);
    }
  }
  
  public void drawTicks(double xOrigin, double yOrigin, double xTickJump, double yTickJump,
                        boolean xRoundOption, boolean yRoundOption) {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xRange = mathPainter.getXRange();
    double yRange = mathPainter.getYRange();
    // ROUNDED starts ticks at the first jump multiple at or above the minimum and ends them at the
    // last multiple at or below the maximum. UNROUNDED starts exactly at the minimum and spans the
    // whole range.
    double xTickMin = (xRoundOption ? xTickJump*Math.ceil(xMin/xTickJump) : xMin);
    double xTickRange = (xRoundOption ? xTickJump*Math.floor((xMin+xRange)/xTickJump)-xTickMin : xRange);
    double yTickMin = (yRoundOption ? yTickJump*Math.ceil(yMin/yTickJump) : yMin);
    double yTickRange = (yRoundOption ? yTickJump*Math.floor((yMin+yRange)/yTickJump)-yTickMin : yRange);
    drawTicks(xOrigin,yOrigin,xTickMin,xTickRange,xTickJump,yTickMin,yTickRange,yTickJump);
  }


  /**
   *  Same as above, with Font argument
   */
  public void drawTicks(double xOrigin, double yOrigin, double xTickJump, double yTickJump,
                        boolean xRoundOption, boolean yRoundOption, Font fonTicks) {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xRange = mathPainter.getXRange();
    double yRange = mathPainter.getYRange();
    // Same bounds as the version without a Font, and passed to the Font overload of the tick loop.
    double xTickMin = (xRoundOption ? xTickJump*Math.ceil(xMin/xTickJump) : xMin);
    double xTickRange = (xRoundOption ? xTickJump*Math.floor((xMin+xRange)/xTickJump)-xTickMin : xRange);
    double yTickMin = (yRoundOption ? yTickJump*Math.ceil(yMin/yTickJump) : yMin);
    double yTickRange = (yRoundOption ? yTickJump*Math.floor((yMin+yRange)/yTickJump)-yTickMin : yRange);
    drawTicks(xOrigin,yOrigin,xTickMin,xTickRange,xTickJump,yTickMin,yTickRange,yTickJump,fonTicks);
  }

  /**
   *  Draw ticks inside in the current range, with the assumption
   *  that the origin exists inside the range, using unrounded
   *  jumps between coordinates.
   */
  public void drawTicks(double xOrigin, double yOrigin, double xTickJump, double yTickJump) {
    // Unrounded, so the first tick lies exactly at the visible minimum rather than on a jump
    // multiple.
    drawTicks(xOrigin,yOrigin,xTickJump,yTickJump,UNROUNDED,UNROUNDED);
  }

  /**
   *  Draw ticks inside in the current range, with the assumption
   *  that the origin exists inside the range, telling the function
   *  to choose its own tick increments.
   */
  public void drawTicks(double xOrigin, double yOrigin) {
    // Rounded, so the automatically chosen ticks fall on multiples of the jump.
    double xTickJump = tickJump(mathPainter.getXRange());
    double yTickJump = tickJump(mathPainter.getYRange());
    drawTicks(xOrigin,yOrigin,xTickJump,yTickJump,ROUNDED,ROUNDED);
  }

  /**
   *  Same as above, with Font parameter.
   */
  public void drawTicks(double xOrigin, double yOrigin, Font fonTicks) {
    double xTickJump = tickJump(mathPainter.getXRange());
    double yTickJump = tickJump(mathPainter.getYRange());
    drawTicks(xOrigin,yOrigin,xTickJump,yTickJump,ROUNDED,ROUNDED,fonTicks);
  }

  /**
   *  Draw the ticks of the <em>x</em> and <em>y</em> axes with an origin
   *  at the point <em>(0,0)</em>.  If zero does not lie between the lowest
   *  and highest ticks of a coordinate, the lowest tick is used
   *  for that coordinate instead.
   */
  public void drawTicks() {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xRange = mathPainter.getXRange();
    double yRange = mathPainter.getYRange();
    double xTickJump = tickJump(xRange);
    double yTickJump = tickJump(yRange);
    // Same origin choice as drawAxes(), so ticks line up with the axes that method draws.
    double xTickMin = xTickJump*Math.ceil(xMin/xTickJump);
    double yTickMin = yTickJump*Math.ceil(yMin/yTickJump);
    double xTickMax = xTickJump*Math.floor((xMin+xRange)/xTickJump);
    double yTickMax = yTickJump*Math.floor((yMin+yRange)/yTickJump);
    double xOrigin = (xTickMin*xTickMax>0 ? xTickMin : 0);
    double yOrigin = (yTickMin*yTickMax>0 ? yTickMin : 0);
    drawTicks(xOrigin,yOrigin);
  }

  /**
   *  Same as above, with Font parameter.
   */
  public void drawTicks(Font fonTicks) {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xRange = mathPainter.getXRange();
    double yRange = mathPainter.getYRange();
    double xTickJump = tickJump(xRange);
    double yTickJump = tickJump(yRange);
    // Same origin choice as drawAxes(), with the given font applied to the tick labels.
    double xTickMin = xTickJump*Math.ceil(xMin/xTickJump);
    double yTickMin = yTickJump*Math.ceil(yMin/yTickJump);
    double xTickMax = xTickJump*Math.floor((xMin+xRange)/xTickJump);
    double yTickMax = yTickJump*Math.floor((yMin+yRange)/yTickJump);
    double xOrigin = (xTickMin*xTickMax>0 ? xTickMin : 0);
    double yOrigin = (yTickMin*yTickMax>0 ? yTickMin : 0);
    drawTicks(xOrigin,yOrigin,fonTicks);
  }

  /**
   *  Draw the x- and y-axes labels.
   */
  public void drawLabels(double xOrigin, double yOrigin, String xLabel, String yLabel) {
    double xMax = mathPainter.getXMin()+mathPainter.getXRange();
    double yMax = mathPainter.getYMin()+mathPainter.getYRange();
    // Each label is anchored at the far end of its axis: the x label at xMax and the y label at
    // yMax.
    mathPainter.drawString(xLabel,xMax,yOrigin,5+5*xLabel.length(),-15);
    mathPainter.drawString(yLabel,xOrigin,yMax,5+5*yLabel.length(),-15);
  }

  public void drawLabels(String xLabel, String yLabel) {
    double xMin = mathPainter.getXMin();
    double yMin = mathPainter.getYMin();
    double xRange = mathPainter.getXRange();
    double yRange = mathPainter.getYRange();
    double xTickJump = tickJump(xRange);
    double yTickJump = tickJump(yRange);
    // Same origin choice as drawAxes(), so the labels sit at the ends of those axes.
    double xTickMin = xTickJump*Math.ceil(xMin/xTickJump);
    double yTickMin = yTickJump*Math.ceil(yMin/yTickJump);
    double xTickMax = xTickJump*Math.floor((xMin+xRange)/xTickJump);
    double yTickMax = yTickJump*Math.floor((yMin+yRange)/yTickJump);
    double xOrigin = (xTickMin*xTickMax>0 ? xTickMin : 0);
    double yOrigin = (yTickMin*yTickMax>0 ? yTickMin : 0);
    drawLabels(xOrigin,yOrigin,xLabel,yLabel);
  }

  public void drawLabels(double xOrigin, double yOrigin, String xLabel, String yLabel, Font font) {
    double xMax = mathPainter.getXMin()+mathPainter.getXRange();
    double yMax = mathPainter.getYMin()+mathPainter.getYRange();
    mathPainter.drawString(xLabel,xMax,yOrigin,5+5*xLabel.length(),-15,font);
    mathPainter.drawString(yLabel,xOrigin,yMax,5+5*yLabel.length(),-15,font);
  }

  public void drawTicks(double xOrigin, double yOrigin, double xTickMin, double xTickRange,
                        double xTickJump, double yTickMin, double yTickRange, double yTickJump,
                        Font fonTicks) {
    for (double x = xTickMin; x<=xTickMin+xTickRange+xTickJump*1e-9; x += xTickJump) {
      mathPainter.drawVertical(x,yOrigin,10);
      String tickString = roundString(""+x);
      mathPainter.drawString(tickString,x,yOrigin,(tickString.length()*5-2),-30,fonTicks);
    }
    for (double y = yTickMin; y<=yTickMin+yTickRange+yTickJump*1e-9; y += yTickJump) {
      mathPainter.drawHorizontal(xOrigin,y,10,10);
      String tickString = roundString(""+y);
      mathPainter.drawString(tickString,xOrigin,y,25+(tickString.length()*5),-5,fonTicks);
    }
  }
  
  /**
   *  Draw ticks inside in the current range at the array
   *  [xTicks, yTicks], with no strings associated to these
   *  positions other than the rounded actual coordinates
   *  of the axes.
   */
  public void drawTicks(double[] xTicks, double[] yTicks) {
    // Ticks are always placed on axes through (0,0), whatever the visible range.
    for (int i=0; i<xTicks.length; i++) {
      mathPainter.drawVertical(xTicks[i],0,10);
      String tickString = roundString(""+xTicks[i]);
      mathPainter.drawString(tickString,xTicks[i],0.,(tickString.length()*5-2),-30);
    }
    for (int j=0; j<yTicks.length; j++) {
      mathPainter.drawHorizontal(0,yTicks[j],10,10);
      String tickString = roundString(""+yTicks[j]);
      mathPainter.drawString(tickString,0.,yTicks[j],25+(tickString.length()*5),-5);
    }
  }

  /**
   *  Draw ticks inside in the current range at the array
   *  [xTicks, yTicks], with labels associated to these
   *  positions as given by xLabels and yLabels.
   */
  public void drawTicks(double[] xTicks, double[] yTicks, String[] xLabels, String[] yLabels) {
    // xLabels and yLabels must be at least as long as xTicks and yTicks, indexed in parallel.
    for (int i=0; i<xTicks.length; i++) {
      mathPainter.drawVertical(xTicks[i],0,10);
      String tickString = xLabels[i];
      mathPainter.drawString(tickString,xTicks[i],0.,(tickString.length()*5-2),-30);
    }
    for (int j=0; j<yTicks.length; j++) {
      mathPainter.drawHorizontal(0,yTicks[j],10,10);
      String tickString = yLabels[j];
      mathPainter.drawString(tickString,0.,yTicks[j],25+(tickString.length()*5),-5);
    }
  }
  
  /**
   *  Draw ticks inside in the current range at the array
   *  [xTicks, yTicks], with labels associated to these
   *  positions as given by xLabels and yLabels, with the 
   *  x- and y-axes passing through the point (xOrigin,yOrigin).
   */
  public void drawTicks(double xOrigin, double yOrigin,
                        double[] xTicks, double[] yTicks, String[] xLabels, String[] yLabels) {
    // Same as above, but the axes pass through (xOrigin, yOrigin) instead of (0,0).
    for (int i=0; i<xTicks.length; i++) {
      mathPainter.drawVertical(xTicks[i],yOrigin,10);
      String tickString = xLabels[i];
      mathPainter.drawString(tickString,xTicks[i],yOrigin,(tickString.length()*5-2),-30);
    }
    for (int j=0; j<yTicks.length; j++) {
      mathPainter.drawHorizontal(xOrigin,yTicks[j],10,10);
      String tickString = yLabels[j];
      mathPainter.drawString(tickString,xOrigin,yTicks[j],25+(tickString.length()*5),-5);
    }
  }

  /**
   *  Same as above, with origin at (0,0) and with Font parameter.
   */
  public void drawLabels(String xLabel, String yLabel, Font font) {
    // Labels are placed on axes through (0,0), not through the origin that
    // drawLabels(String,String) would choose.
    drawLabels(0.,0.,xLabel,yLabel,font);
  }
 
}
