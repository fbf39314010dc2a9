package uk.ac.belveno.ma.metric.plotting;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Maps a math rectangle onto a screen area and draws on it in math units, with y pointing up.
 * Set the rendering area and the math area, then call setScales (or autoScale for equal scales)
 * before drawing, because the scales are worked out from both areas.
 */
public class MathPainter
  {
    /**
     * Public so callers can also draw in pixels, as ComplexIterativeMaps does; the clip set in
     * setGraphics still applies.
     */
    public Graphics2D graphics;
    private int offsetX, offsetY, width, height;
    private double xMin, yMin;
    private double xRange, yRange;
    private double xScaleFactor, yScaleFactor;

    public MathPainter()
      {
      }

    /**
     * Pixel area as top-left corner and size. The scales are not recomputed here, so setScales or
     * autoScale must follow.
     */
    public void setRenderingArea(int offsetX, int offsetY, int width, int height)
      {
        this.offsetX = offsetX; this.offsetY = offsetY; this.width = width; this.height = height;
      }

    /**
     * (x0, y0) is the lower-left corner and xR, yR the extents. The scales are not recomputed
     * here.
     */
    public void setMathArea(double x0, double y0, double xR, double yR)
      {
        xMin = x0; yMin = y0; xRange = xR; yRange = yR;
      }

    /**
     * A zero range or zero size gives an infinite or NaN scale, because this is double division.
     */
    public void setScales()
      {
        // Pixels per math unit, so that xMin to xMin + xRange spans width pixels.
        xScaleFactor = width / xRange;
        yScaleFactor = height / yRange;
      }

    public void autoScale()
      {
        // Equal scales: the range with more pixels per unit grows to match the area's shape and
        // stays centred. Example: xRange 20, yRange 20, width 400, height 200 gives xRange 40 and
        // xMin moves left by 10.
        if (xRange * height > yRange * width)
          {
            yMin += (yRange - xRange * height / width) / 2.0;
            yRange = xRange * height / width;
          }
        else
          {
            xMin += (xRange - yRange * width / height) / 2.0;
            xRange = yRange * width / height;
          }
        setScales();
      }

    public int getWidth()
      {
        return width;
      }

    public int getHeight()
      {
        return height;
      }

    public double getXMin()
      {
        return xMin;
      }

    public double getYMin()
      {
        return yMin;
      }

    public double getXRange()
      {
        return xRange;
      }

    public double getYRange()
      {
        return yRange;
      }

    public double getXScaleFactor()
      {
        return xScaleFactor;
      }

    public double getYScaleFactor()
      {
        return yScaleFactor;
      }

    /**
     * Graphics2D.clip intersects with any clip g already has, so each call needs fresh graphics.
     * The panels pass a new one from createGraphics every time.
     */
    public void setGraphics(Graphics2D g)
      {
        graphics = g;
        // As in 3D, the clip uses the current rendering area, so setRenderingArea comes first.
        graphics.clip(new Rectangle(offsetX, offsetY, width, height));
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }

    public Graphics2D getGraphics()
      {
        return graphics;
      }

    /**
     * This is the inverse of mathToUserX, apart from the truncation to whole pixels.
     */
    protected double userToMathX(int userX)
      {
        return (userX - offsetX)/xScaleFactor + xMin;
      }

    protected double userToMathY(int userY)
      {
        // Screen y grows downward: offsetY maps to the top edge, yMin + yRange.
        return (offsetY - userY)/yScaleFactor + yMin + yRange;
      }

    /**
     * The cast truncates toward zero. Example: scale 20, xMin -10 and x = 0 give offsetX + 200.
     */
    protected int mathToUserX(double x)
      {
        return (int)(xScaleFactor * (x - xMin)) + offsetX;
      }

    /**
     * yMin maps to the bottom edge, offsetY + height. Example: yMin -5, scale 10 and y = 0 give
     * offsetY + height - 50.
     */
    protected int mathToUserY(double y)
      {
        return (int)(yScaleFactor * (yMin - y)) + offsetY + height;
      }

    public void drawLine(double x1, double y1, double x2, double y2)
      {
        graphics.drawLine(mathToUserX(x1), mathToUserY(y1), mathToUserX(x2), mathToUserY(y2));
      }

    public void drawVertical(double x, double y, int length)
      {
        // A tick running length pixels down from the point.
        int ux = mathToUserX(x); int uy = mathToUserY(y);
        graphics.drawLine(ux, uy, ux, uy + length);
      }

    public void drawHorizontal(double x, double y, int length, int xOffset)
      {
        // A tick length pixels long starting xOffset pixels left of the point.
        int ux = mathToUserX(x) - xOffset; int uy = mathToUserY(y);
        graphics.drawLine(ux, uy, ux + length, uy);
      }

    public void fillRect(double x, double y, double w, double h)
      {
        // (x, y) is the lower-left corner and w, h the size, all in math units.
        graphics.fill(new Rectangle2D.Double(mathToUserX(x), mathToUserY(y + h), xScaleFactor * w, yScaleFactor * h));
      }

    public void drawOval(double x, double y, double w, double h)
      {
        // This uses the same corner rule as fillRect: the top-left of the screen box is the math
        // point (x, y + h).
        graphics.draw(new Ellipse2D.Double(mathToUserX(x), mathToUserY(y + h), xScaleFactor * w, yScaleFactor * h));
      }

    public void drawArc(double x, double y, double w, double h, double start, double extent)
      {
        // The angles are in radians, counter-clockwise from the positive x axis.
        graphics.draw(new Arc2D.Double(mathToUserX(x), mathToUserY(y + h), xScaleFactor * w, yScaleFactor * h,
                                       Math.toDegrees(start), Math.toDegrees(extent), Arc2D.OPEN));
      }

    public void drawCircle(double x, double y)
      {
        // A 5-pixel point marker centred on the point, as in 3D.
        graphics.draw(new Ellipse2D.Double(mathToUserX(x) - 2, mathToUserY(y) - 2, 5, 5));
      }

    public void drawString(String str, double x, double y)
      {
        // The point becomes the start of the text baseline.
        graphics.drawString(str, mathToUserX(x), mathToUserY(y));
      }

    public void drawString(String str, double x, double y, int xOffset, int yOffset)
      {
        graphics.drawString(str, mathToUserX(x) - xOffset, mathToUserY(y) - yOffset);
      }

    public void drawString(String str, double x, double y, int xOffset, int yOffset, Font font)
      {
        // The font stays set on the shared graphics for later calls.
        graphics.setFont(font);
        graphics.drawString(str, mathToUserX(x) - xOffset, mathToUserY(y) - yOffset);
      }

    /**
     * Only the first nPoints entries of each array are read, so the arrays may be longer but never
     * shorter.
     */
    private Polygon userPolygon(double[] xPoints, double[] yPoints, int nPoints)
      {
        Polygon p = new Polygon();
        for (int i = 0; i < nPoints; i++)
          p.addPoint(mathToUserX(xPoints[i]), mathToUserY(yPoints[i]));
        return p;
      }

    public void drawPolyline(double[] xPoints, double[] yPoints, int nPoints)
      {
        Polygon p = userPolygon(xPoints, yPoints, nPoints);
        // Polygon may grow xpoints past npoints, so nPoints limits what is drawn.
        graphics.drawPolyline(p.xpoints, p.ypoints, nPoints);
      }

    public void drawPolygon(double[] xPoints, double[] yPoints, int nPoints)
      {
        graphics.draw(userPolygon(xPoints, yPoints, nPoints));
      }

    public void fillPolygon(double[] xPoints, double[] yPoints, int nPoints)
      {
        graphics.fill(userPolygon(xPoints, yPoints, nPoints));
      }

    public void setPaint(Paint newPaint)
      {
        graphics.setPaint(newPaint);
      }
  }
