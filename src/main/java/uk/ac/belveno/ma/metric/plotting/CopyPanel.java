package uk.ac.belveno.ma.metric.plotting;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

/** This class extends a JPanel and implements the ComponentListener. Its purpose is to copy a
 * MathPainterPanel or any class which extends it
 */

public class CopyPanel extends JPanel implements ComponentListener {
    
    private static final Dimension MINIMUM_SIZE=new Dimension(50,50);
    private MathPainterPanel mpp;
    
    /** Creates a new instance of CopyPanel that shows the off-screen image of the given
     * MathPainterPanel. The panel registers itself as its own component listener.*/
    public CopyPanel(MathPainterPanel mpp) {
        // The panel is not double-buffered. Painting only copies the off-screen image that mpp has
        // already rendered.
        super(false);
        this.mpp=mpp;
        addComponentListener(this);
        setMinimumSize(MINIMUM_SIZE);
    }
    
    /**
     * Blocks the calling thread, polling every 100 ms, until the panel has a width and height of
     * at least 1. If it never gets a size, this never returns. An interrupt is printed and the
     * polling goes on.
     */
    private void waitForOnScreenPresence() {
        validate();
        if(getWidth()<1 || getHeight()<1){
            System.out.println("WARNING: Width<1 || Height<1 in mppip.waitForOnScreenPresence()");
            while(getWidth()<1 || getHeight()<1) {
                try{
                    Thread.currentThread();
                    Thread.sleep(100);//wait briefly to let it settle and come onscreen
                }catch(Exception e){
                    System.out.println("Probably interupted while waiting for an on screen presence.");
                    e.printStackTrace();
                }
                validate();
            }
            return;
        }
        
    }
    
    /**
     * Blocks until the panel has a size, then always returns true.
     */
    protected boolean init(double x0, double y0, double xR, double yR) {
        /** wait until the image is actually onscreen and defined */
        waitForOnScreenPresence();
        
        /** ok, so now lets retrieve the actual width, height */
        double width=getWidth();
        double height=getHeight();
        
        return true;
    }
    
    /** To update panel when offscreen image changes*/
    public void update() {
        // Call this after mpp's off-screen image changes, so the copy is redrawn.
        repaint();
    }
    
    /* This paints the panel*/
     public void paintComponent(Graphics g){
        try{
            // The image is drawn unscaled at the top-left corner. Any exception is printed and
            // painting carries on.
            g.drawImage(mpp.getOffScreenImage(), 0, 0, this);
        }catch(Exception e){e.printStackTrace();}
    }
      
    /** Implementations of ComponentListener methods */
    public void componentHidden(ComponentEvent ce){}
    public void componentMoved(ComponentEvent ce){}
    /**
     * These are empty, so registering as a listener changes no behaviour.
     */
    public void componentResized(ComponentEvent ce){}
    public void componentShown(ComponentEvent ce){}
}
