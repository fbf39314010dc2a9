/*
 * Projects points of a 3D math-space box onto a 2D pixel rectangle and draws lines, markers, text
 * and polygons there through one shared Graphics2D. Each point is taken relative to the box
 * centre, projected onto two unit screen axes xi and eta that are perpendicular to the eye
 * direction, and divided by a perspective factor that is 1 when the eye distance is infinite. The
 * projected bounds of the box's eight corners then set the pixel scales. Setup therefore runs in
 * order: setMathSpace and setRenderingArea, setEyeDirection, setXi and setEta, an eye distance,
 * setHExtremes and setVExtremes, setScales, and setGraphics before any drawing.
 */
package uk.ac.belveno.ma.metric.plotting;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

public class MathPainter3D
  {
    /**
     * Every draw call goes through this object, so font, paint and hint changes made on it persist
     * for later calls; it stays null until setGraphics.
     */
    public Graphics2D graphics;
    /**
     * Pixel rectangle the box maps into, with offsetX and offsetY as its top-left corner.
     */
    private int offsetX, offsetY, width, height;
    /**
     * Lower corner and edge lengths of the box; the box centre, xMin + xRange / 2 and so on,
     * becomes the origin of the projection.
     */
    private double xMin, yMin, zMin;
    private double xRange, yRange, zRange;
    private double[] eyeDirection;
    /**
     * Distance from the box centre to the eye in math units; Double.POSITIVE_INFINITY selects a
     * parallel projection in hCoordinate and vCoordinate.
     */
    private double eyeDistanceAbsolute;
    private double eyeDistanceRelative;
    private double boundingSphereDiameter;
    /**
     * Unit screen axes: xi is horizontal and lies in the xy plane, eta points upward, and together
     * with eyeDirection they are mutually orthogonal.
     */
    private double[] xi, eta;
    /**
     * Projected h and v of the eight box corners; the three digits stand for x, y and z, with 0
     * for the minimum and 1 for the maximum.
     */
    private double h000, h001, h010, h011, h100, h101, h110, h111,
                   v000, v001, v010, v011, v100, v101, v110, v111;
    /**
     * Bounds of the projected corners, filled by setHExtremes and setVExtremes and read by every
     * pixel conversion.
     */
    private double hMin, vMin, hRange, vRange;
    /**
     * Pixels per projected unit, from setScales; the two factors are independent, so shapes can
     * stretch.
     */
    private double hScaleFactor, vScaleFactor;

    public MathPainter3D()
      {
      }

    public MathPainter3D(int offsetX, int offsetY, int width, int height, double x0, double y0, double z0, double xR, double yR, double zR)
      {
        setRenderingArea(offsetX, offsetY, width, height);
        setMathSpace(x0, y0, z0, xR, yR, zR);
      }

    public void setRenderingArea(int offsetX, int offsetY, int width, int height)
      {
        this.offsetX = offsetX; this.offsetY = offsetY; this.width = width; this.height = height;
      }

    /**
     * Normalises the vector, so (2, 0, 0) and (1, 0, 0) give the same direction; an all-zero
     * vector divides by zero and gives NaN components.
     */
    public void setEyeDirection(double e1, double e2, double e3)
      {
        eyeDirection = new double[3];
        double magnitude = Math.sqrt(e1 * e1 + e2 * e2 + e3 * e3);
        eyeDirection[0] = e1 / magnitude; eyeDirection[1] = e2 / magnitude; eyeDirection[2] = e3 / magnitude;
      }

    public void setEyeDistanceAbsolute(double k)
      {
        eyeDistanceAbsolute = k;
      }

    /**
     * Turns the xy part of the eye direction by 90 degrees and normalises it, so for eyeDirection
     * (1, 0, 0) xi is (0, 1, 0) and h follows y. It needs a nonzero x or y part, since a vertical
     * eye direction makes magnitude 0.
     */
    public void setXi()
      {
        double e1 = eyeDirection[0]; double e2 = eyeDirection[1];
        double magnitude = Math.sqrt(e1 * e1 + e2 * e2);
        xi = new double[3]; xi[0] = - e2 / magnitude; xi[1] = e1 / magnitude; xi[2] = 0.0;
      }

    /**
     * Builds the upward axis perpendicular to both eyeDirection and xi; its squared length is e3
     * squared plus e1 squared plus e2 squared, which is 1 because eyeDirection is a unit vector.
     * For eyeDirection (1, 0, 0), eta is (0, 0, 1), so v follows z.
     */
    public void setEta()
      {
        double e1 = eyeDirection[0]; double e2 = eyeDirection[1]; double e3 = eyeDirection[2];
        double magnitude = Math.sqrt(e1 * e1 + e2 * e2);
        eta = new double[3]; eta[0] = - e1 * e3 / magnitude; eta[1] = - e2 * e3 / magnitude; eta[2] = (e1 * e1 + e2 * e2) / magnitude;
      }

    public int getOffsetX()
      {
        return offsetX;
      }

    public int getOffsetY()
      {
        return offsetY;
      }

    public int getWidth()
      {
        return width;
      }

    public int getHeight()
      {
        return height;
      }

    public void setGraphics(Graphics2D g)
      {
        graphics = g;
        // Intersects the current clip with the rendering area, so nothing lands outside it; the
        // area must be set before this call because the rectangle is built from the fields as they
        // are now.
        graphics.clip(new Rectangle(offsetX, offsetY, width, height));
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }

    public Graphics2D getGraphics()
      {
        return graphics;
      }

    public void setAntialiasing(boolean booAntialiasing)
      {
        if (booAntialiasing)
          graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        else
          graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }

    public void setMathSpace(double x0, double y0, double z0, double xR, double yR, double zR)
      {
        xMin = x0; yMin = y0; zMin = z0; xRange = xR; yRange = yR; zRange = zR;
      }

    /**
     * Leaves zMin and zRange as they were.
     */
    public void setMathSpace(double x0, double y0, double xR, double yR)
      {
        xMin = x0; yMin = y0; xRange = xR; yRange = yR;
      }

    public double getXMin()
      {
        return xMin;
      }

    public double getYMin()
      {
        return yMin;
      }

    public double getZMin()
      {
        return zMin;
      }

    public double getXRange()
      {
        return xRange;
      }

    public double getYRange()
      {
        return yRange;
      }

    public double getZRange()
      {
        return zRange;
      }

    private double scaprod(double[] v1, double[] v2)
      {
        return v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2];
      }

    /**
     * Centres the point on the box, projects it onto xi and divides by 1 - (p . e) / d, so points
     * nearer the eye spread further from the centre. With eye (1, 0, 0), d = 10, box centre at the
     * origin and point (5, 2, 0): p . e = 5, the denominator is 0.5 and h = 2 / 0.5 = 4. A point
     * with p . e equal to d gives a zero denominator.
     */
    public double hCoordinate(double x, double y, double z)
      {
        double[] p = new double[3]; p[0] = x - (xMin + xRange / 2); p[1] = y - (yMin + yRange / 2); p[2] = z - (zMin + zRange / 2);
        double numerator = scaprod(p, xi);
        double denominator = eyeDistanceAbsolute == Double.POSITIVE_INFINITY ? 1 : 1 - scaprod(p, eyeDirection) / eyeDistanceAbsolute;
        return numerator / denominator;
      }

    /**
     * Uses the same centring and perspective divisor as hCoordinate, with eta in place of xi, so
     * both coordinates of one point share one depth factor.
     */
    public double vCoordinate(double x, double y, double z)
      {
        double[] p = new double[3]; p[0] = x - (xMin + xRange / 2); p[1] = y - (yMin + yRange / 2); p[2] = z - (zMin + zRange / 2);
        double numerator = scaprod(p, eta);
        double denominator = eyeDistanceAbsolute == Double.POSITIVE_INFINITY ? 1 : 1 - scaprod(p, eyeDirection) / eyeDistanceAbsolute;
        return numerator / denominator;
      }

    /**
     * Projects the eight box corners and keeps their smallest h and the spread up to the largest,
     * so setScales can fit the whole box into the width; it reads xi, eyeDirection and the eye
     * distance, which must be set first.
     */
    public void setHExtremes()
      {
        h000 = hCoordinate(xMin, yMin, zMin); h001 = hCoordinate(xMin, yMin, zMin + zRange);
        h010 = hCoordinate(xMin, yMin + yRange, zMin); h011 = hCoordinate(xMin, yMin + yRange, zMin + zRange);
        h100 = hCoordinate(xMin + xRange, yMin, zMin); h101 = hCoordinate(xMin + xRange, yMin, zMin + zRange);
        h110 = hCoordinate(xMin + xRange, yMin + yRange, zMin); h111 = hCoordinate(xMin + xRange, yMin + yRange, zMin + zRange);

        hMin = Math.min(h000, Math.min(h001, Math.min(h010, Math.min(h011, Math.min(h100, Math.min(h101, Math.min(h110, h111)))))));
        hRange = Math.max(h000, Math.max(h001, Math.max(h010, Math.max(h011, Math.max(h100, Math.max(h101, Math.max(h110, h111)))))))
                 - hMin;
      }

    /**
     * Vertical counterpart of setHExtremes, giving vMin and vRange for the height.
     */
    public void setVExtremes()
      {
        v000 = vCoordinate(xMin, yMin, zMin); v001 = vCoordinate(xMin, yMin, zMin + zRange);
        v010 = vCoordinate(xMin, yMin + yRange, zMin); v011 = vCoordinate(xMin, yMin + yRange, zMin + zRange);
        v100 = vCoordinate(xMin + xRange, yMin, zMin); v101 = vCoordinate(xMin + xRange, yMin, zMin + zRange);
        v110 = vCoordinate(xMin + xRange, yMin + yRange, zMin); v111 = vCoordinate(xMin + xRange, yMin + yRange, zMin + zRange);

        vMin = Math.min(v000, Math.min(v001, Math.min(v010, Math.min(v011, Math.min(v100, Math.min(v101, Math.min(v110, v111)))))));
        vRange = Math.max(v000, Math.max(v001, Math.max(v010, Math.max(v011, Math.max(v100, Math.max(v101, Math.max(v110, v111)))))))
                 - vMin;
      }

    /**
     * Stretches the projected bounds to fill the area: width 400 and hRange 20 give 20 pixels per
     * unit, and a zero range gives an infinite factor.
     */
    public void setScales()
      {
        hScaleFactor = width / hRange;
        vScaleFactor = height / vRange;
      }

    public void setEyeDistanceRelative(double k)
      {
        // Writes eyeDistanceAbsolute as k times the diagonal of the math space box, so it needs
        // only setMathSpace. With k = 1 and ranges 3, 4 and 12, the distance is 13.
        eyeDistanceRelative = k;
        boundingSphereDiameter = Math.sqrt(xRange * xRange + yRange * yRange + zRange * zRange);
        eyeDistanceAbsolute = k * boundingSphereDiameter;
      }

    public double getHScaleFactor()
      {
        return hScaleFactor;
      }

    public double getVScaleFactor()
      {
        return vScaleFactor;
      }

    public double[] getEyeDirection()
      {
        return eyeDirection;
      }

    public double getEyeDistance()
      {
        return eyeDistanceAbsolute;
      }

    /**
     * Inverse of mathToUserX apart from its truncation, so pixel offsetX maps back to hMin.
     */
    protected double userToMathH(int userX)
      {
        return (userX - offsetX)/hScaleFactor + hMin;
      }

    /**
     * Screen y grows downward, so row offsetY maps back to the top of the projected range, vMin +
     * vRange.
     */
    protected double userToMathV(int userY)
      {
        return (offsetY - userY)/vScaleFactor + vMin + vRange;
      }

    protected double userToMathHRange(int w)
      {
        return w / hScaleFactor;
      }

    protected double userToMathVRange(int h)
      {
        return h / vScaleFactor;
      }

    /**
     * hMin lands on offsetX and hMin + hRange on offsetX + width; the int cast truncates toward
     * zero, so a value 2.7 pixels in gives 2.
     */
    protected int mathToUserX(double mathH)
      {
        return (int)(hScaleFactor * (mathH - hMin)) + offsetX;
      }

    protected int mathToUserY(double mathV)
      {
        // Flips the axis so vMin lands on the bottom edge offsetY + height; with vScaleFactor 20,
        // vMin 0, offsetY 0 and height 400, v = 5 gives -100 + 400 = 300.
        return (int)(vScaleFactor * (vMin - mathV)) + offsetY + height;
      }

    protected int mathToUserXRange(double hR)
      {
        return (int)(hScaleFactor * hR);
      }

    protected int mathToUserYRange(double vR)
      {
        return (int)(vScaleFactor * vR);
      }

    /**
     * Projects both ends separately and joins them in pixels, and truncation can move each end by
     * under a pixel.
     */
    public void drawLine(double x1, double y1, double z1, double x2, double y2, double z2)
      {
        double h1, v1, h2, v2;
        h1 = hCoordinate(x1, y1, z1); v1 = vCoordinate(x1, y1, z1); h2 = hCoordinate(x2, y2, z2); v2 = vCoordinate(x2, y2, z2);
        graphics.drawLine(mathToUserX(h1), mathToUserY(v1), mathToUserX(h2), mathToUserY(v2));
      }

    /**
     * Takes pixel coordinates as given, with no projection.
     */
    public void drawLine(int x1, int y1, int x2, int y2)
      {
        graphics.drawLine(x1, y1, x2, y2);
      }

    /**
     * The projected point becomes the top-left corner and width and height stay in pixels, so the
     * size does not change with scale or depth.
     */
    public void fillRect(double x, double y, double z, int width, int height)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.fill(new Rectangle(mathToUserX(h), mathToUserY(v), width, height));
      }

    /**
     * Shifts the pixel rectangle left and up by the offsets so callers can centre it on the point.
     */
    public void fillRect(double x, double y, double z, int width, int height, int xOffset, int yOffset)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.fill(new Rectangle(mathToUserX(h) - xOffset, mathToUserY(v) - yOffset, width, height));
      }

    public void fillRect(double x, double y, double z)
      {
        // A 5 by 5 marker moved back by 2 each way, covering two pixels on each side of the
        // projected point.
        fillRect(x, y, z, 5, 5, 2, 2);
      }

    public void drawRect(double x, double y, double z, int width, int height)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.draw(new Rectangle(mathToUserX(h), mathToUserY(v), width, height));
      }

    public void drawRect(double x, double y, double z, int width, int height, int xOffset, int yOffset)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.draw(new Rectangle(mathToUserX(h) - xOffset, mathToUserY(v) - yOffset, width, height));
      }

    public void drawRect(double x, double y, double z)
      {
        drawRect(x, y, z, 5, 5, 2, 2);
      }

    public void drawOval(double x, double y, double z, int width, int height)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        // The ellipse's bounding box starts at the projected point, as in drawRect.
        graphics.draw(new Ellipse2D.Double(mathToUserX(h), mathToUserY(v), width, height));
      }

    public void drawOval(double x, double y, double z, int width, int height, int xOffset, int yOffset)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.draw(new Ellipse2D.Double(mathToUserX(h) - xOffset, mathToUserY(v) - yOffset, width, height));
      }

    public void drawCircle(double x, double y, double z)
      {
        // The same 5 by 5 centred marker as fillRect, as an outlined circle.
        drawOval(x, y, z, 5, 5, 2, 2);
      }

    public void fillOval(double x, double y, double z, int width, int height)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.fill(new Ellipse2D.Double(mathToUserX(h), mathToUserY(v), width, height));
      }

    public void fillOval(double x, double y, double z, int width, int height, int xOffset, int yOffset)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.fill(new Ellipse2D.Double(mathToUserX(h) - xOffset, mathToUserY(v) - yOffset, width, height));
      }

    public void fillCircle(double x, double y, double z)
      {
        fillOval(x, y, z, 5, 5, 2, 2);
      }

    public void drawString(String str, double x, double y, double z)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        // Graphics2D treats the point as the start of the text baseline, so the text sits above
        // and to the right of the projected point.
        graphics.drawString(str, mathToUserX(h), mathToUserY(v));
      }

    public void drawString(String str, double x, double y, double z, Font font)
      {
        // setFont changes the shared Graphics2D, so this font stays in effect for later drawString
        // calls that pass none.
        graphics.setFont(font);
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.drawString(str, mathToUserX(h), mathToUserY(v));
      }

    public void drawString(String str, double x, double y, double z, int xOffset, int yOffset)
      {
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.drawString(str, mathToUserX(h) - xOffset, mathToUserY(v) - yOffset);
      }

    public void drawString(String str, double x, double y, double z, int xOffset, int yOffset, Font font)
      {
        graphics.setFont(font);
        double h, v;
        h = hCoordinate(x, y, z); v = vCoordinate(x, y, z);
        graphics.drawString(str, mathToUserX(h) - xOffset, mathToUserY(v) - yOffset);
      }

    public void drawPolyline(double[] xPoints, double[] yPoints, double[] zPoints, int nPoints)
      {
        // nPoints sets how many entries of each array are used, and each array needs at least that
        // many or the loop throws ArrayIndexOutOfBoundsException.
        int[] userXPoints = new int[nPoints]; int[] userYPoints = new int[nPoints];
        for (int i = 0; i < nPoints; i++)
          {
            userXPoints[i] = mathToUserX(hCoordinate(xPoints[i], yPoints[i], zPoints[i]));
            userYPoints[i] = mathToUserY(vCoordinate(xPoints[i], yPoints[i], zPoints[i]));
          }
        graphics.drawPolyline(userXPoints, userYPoints, nPoints);
      }

    public void drawPolygon(double[] xPoints, double[] yPoints, double[] zPoints, int nPoints)
      {
        int[] userXPoints = new int[nPoints]; int[] userYPoints = new int[nPoints];
        for (int i = 0; i < nPoints; i++)
          {
            userXPoints[i] = mathToUserX(hCoordinate(xPoints[i], yPoints[i], zPoints[i]));
            userYPoints[i] = mathToUserY(vCoordinate(xPoints[i], yPoints[i], zPoints[i]));
          }
        // Polygon closes the outline from the last point back to the first, unlike drawPolyline.
        graphics.draw(new Polygon(userXPoints, userYPoints, nPoints));
      }

    public void fillPolygon(double[] xPoints, double[] yPoints, double[] zPoints, int nPoints)
      {
        int[] userXPoints = new int[nPoints]; int[] userYPoints = new int[nPoints];
        for (int i = 0; i < nPoints; i++)
          {
            userXPoints[i] = mathToUserX(hCoordinate(xPoints[i], yPoints[i], zPoints[i]));
            userYPoints[i] = mathToUserY(vCoordinate(xPoints[i], yPoints[i], zPoints[i]));
          }
        graphics.fill(new Polygon(userXPoints, userYPoints, nPoints));
      }

    public void setPaint(Paint newPaint)
      {
        graphics.setPaint(newPaint);
      }

    public void clear()
      {
        // clearRect fills with the Graphics2D background colour, not the current paint.
        graphics.clearRect(offsetX, offsetY, width, height);
      }

    public void clear(int offsetX, int offsetY, int width, int height)
      {
        graphics.clearRect(offsetX, offsetY, width, height);
      }

    //====================
    // Compatibility code
    //====================

    public void setScreenWindow(int offsetX, int offsetY, int width, int height)
      {
        setRenderingArea(offsetX, offsetY, width, height);
      }

    public void setWindowScales()
      {
        setScales();
      }
  }
