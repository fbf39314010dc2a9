package uk.ac.belveno.ma.metric.plotting;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.VolatileImage;

import javax.swing.JPanel;

/**
 * The drawing area inside a MathPainterPanel. Everything is drawn on an off-screen image, which
 * paintComponent copies to the screen. setBase keeps a copy of the image, clear goes back to that
 * copy, and clearCompletely wipes both.
 */
public class MathPainterPanelInternalPanel extends JPanel implements ComponentListener
  {
    private MathPainterPanel parent;
    private MathPainter mathPainter;
    private VolatileImage offScreenImage, baseImage;

    public MathPainterPanelInternalPanel(MathPainterPanel parent)
      {
        // Not double-buffered: painting only copies the off-screen image.
        super(false);
        this.parent = parent;
        addComponentListener(this);
      }

    /**
     * Blocks the calling thread, polling every 100 ms, until the panel has a width and height of
     * at least 1.
     */
    private void waitForOnScreenPresence()
      {
        validate();
        if (getWidth() < 1 || getHeight() < 1)
          {
            System.out.println("WARNING: Width<1 || Height<1 in mppip.waitForOnScreenPresence()");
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
      }

    private void makeImages()
      {
        offScreenImage = createVolatileImage(getWidth(), getHeight());
        baseImage = createVolatileImage(getWidth(), getHeight());
        clearCompletely();
      }

    /**
     * Waits until the panel is on screen, then makes the images and a new painter that maps the
     * given math area onto the whole panel. The caller sets the scales.
     */
    public boolean init(double x0, double y0, double xR, double yR)
      {
        waitForOnScreenPresence();
        makeImages();
        mathPainter = new MathPainter();
        mathPainter.setRenderingArea(0, 0, getWidth(), getHeight());
        mathPainter.setMathArea(x0, y0, xR, yR);
        mathPainter.setGraphics(offScreenImage.createGraphics());
        return true;
      }

    public MathPainter getMathPainter()
      {
        return mathPainter;
      }

    public VolatileImage getOffScreenImage()
      {
        return offScreenImage;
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

    /** Call after drawing, so the screen shows the off-screen image. */
    public void update()
      {
        repaint();
      }

    public void paintComponent(Graphics g)
      {
        if (offScreenImage != null) g.drawImage(offScreenImage, 0, 0, this);
      }

    /**
     * After init, a resize makes new images of the new size for the same painter, then tells the
     * parent's listeners, which redraw.
     */
    public void componentResized(ComponentEvent ce)
      {
        if (mathPainter == null || getWidth() < 1 || getHeight() < 1) return;
        makeImages();
        mathPainter.setRenderingArea(0, 0, getWidth(), getHeight());
        mathPainter.setGraphics(offScreenImage.createGraphics());
        parent.notifyListenersOfResize();
      }

    public void componentHidden(ComponentEvent ce) {}
    public void componentMoved(ComponentEvent ce) {}
    public void componentShown(ComponentEvent ce) {}
  }
