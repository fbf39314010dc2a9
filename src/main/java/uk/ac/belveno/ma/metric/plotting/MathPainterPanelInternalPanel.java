package uk.ac.belveno.ma.metric.plotting;

import java.awt.event.ComponentEvent;

/**
 * The drawing area inside a MathPainterPanel. Everything is drawn on an off-screen image, which
 * paintComponent copies to the screen. setBase keeps a copy of the image, clear goes back to that
 * copy, and clearCompletely wipes both.
 */
public class MathPainterPanelInternalPanel extends OffScreenImagePanel
  {
    private MathPainterPanel parent;
    private MathPainter mathPainter;

    public MathPainterPanelInternalPanel(MathPainterPanel parent)
      {
        this.parent = parent;
      }

    /**
     * Waits until the panel is on screen, then makes the images and a new painter that maps the
     * given math area onto the whole panel. The caller sets the scales.
     */
    public boolean init(double x0, double y0, double xR, double yR)
      {
        waitForOnScreenPresence();
        // The images come first so that offScreenImage exists for the painter's graphics. The size
        // is the one waitForOnScreenPresence waited for.
        makeImages();
        mathPainter = new MathPainter();
        // The rendering area is set before setGraphics, which clips to it.
        mathPainter.setRenderingArea(0, 0, getWidth(), getHeight());
        mathPainter.setMathArea(x0, y0, xR, yR);
        mathPainter.setGraphics(offScreenImage.createGraphics());
        return true;
      }

    public MathPainter getMathPainter()
      {
        return mathPainter;
      }

    /**
     * After init, a resize makes new images of the new size for the same painter, then tells the
     * parent's listeners, which redraw.
     */
    public void componentResized(ComponentEvent ce)
      {
        // Resizes before init, or to zero size, are ignored.
        if (mathPainter == null || getWidth() < 1 || getHeight() < 1) return;
        makeImages();
        // The math area and scales are kept as they are. Only the pixel area and the images
        // change.
        mathPainter.setRenderingArea(0, 0, getWidth(), getHeight());
        mathPainter.setGraphics(offScreenImage.createGraphics());
        parent.notifyListenersOfResize();
      }
  }
