package uk.ac.belveno.ma.metric.plotting;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.VolatileImage;

import javax.swing.JPanel;

/**
 * A panel that is drawn on through an off-screen image, which paintComponent copies to the
 * screen: the drawing layer of MathPainterPanelInternalPanel and MathPainterPanel3D. setBase
 * keeps a copy of the image, clear goes back to that copy, and clearCompletely wipes both.
 * The panel listens to its own size; each subclass answers a resize.
 */
public abstract class OffScreenImagePanel extends JPanel implements ComponentListener
  {
    protected VolatileImage offScreenImage, baseImage;

    protected OffScreenImagePanel()
      {
        // Not double-buffered: painting only copies the off-screen image.
        super(false);
        // The panel listens to itself, so a subclass only overrides componentResized.
        addComponentListener(this);
      }

    /**
     * Blocks the calling thread, polling every 100 ms, until the panel has a width and height of
     * at least 1.
     */
    protected void waitForOnScreenPresence()
      {
        // validate lays the panel out, since a pending layout can leave the size at zero.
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
                    // An interruption is printed and the wait goes on.
                    e.printStackTrace();
                  }
                validate();
              }
          }
      }

    /** Makes both images at the panel's size, wiped to its background. */
    protected void makeImages()
      {
        // The size is read at each call, so both images match the panel as it is now. The old
        // images are dropped.
        offScreenImage = createVolatileImage(getWidth(), getHeight());
        baseImage = createVolatileImage(getWidth(), getHeight());
        // Both images start wiped, so a clear before any setBase shows the background.
        clearCompletely();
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
        // The base is wiped first and then copied over the off-screen image, so both end up the
        // same.
        clear();
      }

    /** Call after drawing, so the screen shows the off-screen image. */
    public void update()
      {
        repaint();
      }

    public void paintComponent(Graphics g)
      {
        // Before makeImages there is nothing to show, and the panel is left unpainted.
        if (offScreenImage != null) g.drawImage(offScreenImage, 0, 0, this);
      }

    /**
     * Only resizes matter to these panels.
     */
    public void componentHidden(ComponentEvent ce) {}
    public void componentMoved(ComponentEvent ce) {}
    public void componentShown(ComponentEvent ce) {}
  }
