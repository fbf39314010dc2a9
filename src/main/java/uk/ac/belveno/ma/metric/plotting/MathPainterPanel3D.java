package uk.ac.belveno.ma.metric.plotting;

import java.awt.event.ComponentEvent;

/**
 * The 3D drawing panel. Unlike the 2D MathPainterPanel it has no internal panel: it draws its
 * own off-screen image and listens on itself. setBase keeps a copy of the image, clear goes back
 * to that copy, and clearCompletely wipes both. One listener is held in mppl.
 */
public class MathPainterPanel3D extends OffScreenImagePanel
  {
    /**
     * Only one listener is held, so adding another replaces it.
     */
    protected MathPainterPanelListener3D mppl;
    private MathPainter3D mathPainter3D;

    public void addMathPainterPanelListener3D(MathPainterPanelListener3D mppl)
      {
        this.mppl = mppl;
      }

    /**
     * Every call, from init or a resize, gives the painter fresh images and graphics that match
     * the new size.
     */
    protected void makeImages()
      {
        super.makeImages();
        // The rendering area is set before setGraphics, which clips to it.
        mathPainter3D.setRenderingArea(0, 0, getWidth(), getHeight());
        mathPainter3D.setGraphics(offScreenImage.createGraphics());
      }

    /**
     * Waits until the panel is on screen, then makes the images and the painter, which covers the
     * whole panel. The caller sets the math space, eye and scales.
     */
    public MathPainter3D init()
      {
        waitForOnScreenPresence();
        // The painter must exist before makeImages, because the override uses it.
        mathPainter3D = new MathPainter3D();
        makeImages();
        return mathPainter3D;
      }

    /**
     * After init, a resize gives the same painter new images of the new size, because the
     * listener keeps that painter, then tells the listener, which redraws.
     */
    public void componentResized(ComponentEvent ce)
      {
        // Resizes before init are ignored, as are zero sizes, which waitForOnScreenPresence also
        // refuses.
        if (mathPainter3D == null || getWidth() < 1 || getHeight() < 1) return;
        makeImages();
        if (mppl != null) mppl.mathPainterPanelResized3D();
      }
  }
