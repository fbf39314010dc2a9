package uk.ac.belveno.ma.metric.plotting;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.VolatileImage;

import javax.swing.JPanel;

/**
 * The 3D drawing panel. Unlike the 2D MathPainterPanel it has no internal panel: it draws its
 * own off-screen image and listens on itself. setBase keeps a copy of the image, clear goes back
 * to that copy, and clearCompletely wipes both. One listener is held in mppl.
 */
public class MathPainterPanel3D extends JPanel implements ComponentListener
  {
    protected MathPainterPanelListener3D mppl;
    private MathPainter3D mathPainter3D;
    private VolatileImage offScreenImage, baseImage;

    public MathPainterPanel3D()
      {
        super(false);
        addComponentListener(this);
      }

    public void addMathPainterPanelListener3D(MathPainterPanelListener3D mppl)
      {
        this.mppl = mppl;
      }

    private void waitForOnScreenPresence()
      {
        validate();
        while (getWidth() < 1 || getHeight() < 1)
          {
            try
              {
                Thread.sleep(100);
              }
            catch (Exception e)
              {
                e.printStackTrace();
              }
            validate();
          }
      }

    private void makeImages()
      {
        offScreenImage = createVolatileImage(getWidth(), getHeight());
        baseImage = createVolatileImage(getWidth(), getHeight());
        clearCompletely();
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
        mathPainter3D = new MathPainter3D();
        makeImages();
        return mathPainter3D;
      }

    private static void copy(VolatileImage from, VolatileImage to)
      {
        Graphics2D g = to.createGraphics();
        g.drawImage(from, 0, 0, null);
        g.dispose();
      }

    public void setBase()
      {
        copy(offScreenImage, baseImage);
      }

    public void clear()
      {
        copy(baseImage, offScreenImage);
      }

    public void clearCompletely()
      {
        Graphics2D g = baseImage.createGraphics();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.dispose();
        clear();
      }

    public void update()
      {
        repaint();
      }

    public void paintComponent(Graphics g)
      {
        if (offScreenImage != null) g.drawImage(offScreenImage, 0, 0, this);
      }

    /**
     * After init, a resize gives the same painter new images of the new size, because the
     * listener keeps that painter, then tells the listener, which redraws.
     */
    public void componentResized(ComponentEvent ce)
      {
        if (mathPainter3D == null || getWidth() < 1 || getHeight() < 1) return;
        makeImages();
        if (mppl != null) mppl.mathPainterPanelResized3D();
      }

    public void componentHidden(ComponentEvent ce) {}
    public void componentMoved(ComponentEvent ce) {}
    public void componentShown(ComponentEvent ce) {}
  }
