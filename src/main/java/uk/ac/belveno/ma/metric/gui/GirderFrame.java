/*
 * Shows a window for the box girder model, with the material, design and results panels stacked on
 * the left and a drawing panel on the right that plots the girder's square section. The
 * constructor lays out the frame and makes it visible, and init must then run to get the
 * MathPainter and paint the background square. init then makes that the panel's base and draws the
 * hollow interior and dimension arrows, using the side and thickness typed into dsp. draw clears
 * the panel and draws the girder again, and a resize of the drawing panel reruns init so the
 * rendering area follows the new image size.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import uk.ac.belveno.ma.metric.plotting.AxesPlotter;
import uk.ac.belveno.ma.metric.plotting.GridPlotter;
import uk.ac.belveno.ma.metric.plotting.MathPainter;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanel;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelEvent;
import uk.ac.belveno.ma.metric.plotting.MathPainterPanelListener;

/** Title:       GirderFrame <BR>
 * Description: A frame that contains the model graphics and input fields of the box girder model. <BR>
 */

public class GirderFrame extends JFrame implements MathPainterPanelListener
{
	/**
	 * Drawing surface for the girder section; the frame registers as its listener so that a resize
	 * rebuilds the picture through init.
	 */
	MathPainterPanel imagePanel = new MathPainterPanel();
	
    /**
     * The three side panels are handed the frame itself, and initializeGraphics and drawGirder
     * read the girder sizes straight from dsp's text fields.
     */
    MaterialSettingsPanel msp = new MaterialSettingsPanel(this);
    DesignSettingsPanel dsp = new DesignSettingsPanel(this);
    ResultsPanel rp = new ResultsPanel(this);

    ExtendedGridBagLayout layout = new ExtendedGridBagLayout();
    
    /**
     * Assigned only in init, from imagePanel.init; every drawing method dereferences it, so none
     * of them may run before init.
     */
    MathPainter mp;
    GridPlotter gp;
    AxesPlotter ap;
    
    public GirderFrame ()
    {
    	super ("Box Girder Design");
    	
    	imagePanel.addMathPainterPanelListener(this);
    	
    	getContentPane().setLayout(layout);
		
        // Settings and results panels stack in column 0, rows 0 to 2, and the image panel sits in
        // column 1 across all three rows; its weight of 100 against 10 gives it most of the extra
        // width.
        layout.add(msp, getContentPane(), 0, 0, 1, 1, 10, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
    	layout.add(dsp, getContentPane(), 0, 1, 1, 1, 10, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        layout.add(rp, getContentPane(), 0, 2, 1, 1, 10, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

        layout.add(imagePanel, getContentPane(), 1, 0, 1, 3, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

    	setDefaultCloseOperation(EXIT_ON_CLOSE);
    	setSize(700, 400);
    	setVisible(true);
    }
    
    public void init ()
    {
        // Sets up the panel with a -10 to 20 range on each axis, and initializeGraphics then sets
        // the math area the girder drawing actually uses.
        mp = imagePanel.init(-10.0, 20.0, -10.0, 20.0, false);
        
        initializeGraphics();
        
        // The base is set after the background is painted and before the girder is drawn, so the
        // girder is not part of it.
        imagePanel.setBase();
        
        drawGirder ();
        
        imagePanel.update();
    }
            
    public void initializeGraphics ()
    {
        double side = new Double(dsp.sideTFd.getText()).doubleValue();
        // The rendering area follows the off-screen image size, which is why a resize has to run
        // this method again.
        mp.setRenderingArea (0, 0, imagePanel.getOffScreenImage().getWidth(), imagePanel.getOffScreenImage().getHeight());
        mp.setMathArea(-0.25, -0.25, 1.5, 1.5);
        mp.setScales ();
        mp.setPaint (Color.white);
        // Fills the same rectangle given as the math area with white, then paints the unit square
        // grey as the solid outer section.
        mp.fillRect(-0.25, -0.25, 1.5, 1.5);
        mp.setPaint (Color.gray);
        mp.fillRect(0.0, 0.0, 1.0, 1.0);
    }
    
    public void drawGirder ()
    {
        double side = new Double(dsp.sideTFd.getText()).doubleValue();
        double thickness = new Double(dsp.thicknessTFd.getText()).doubleValue();
        
        // Wall thickness as a fraction of the side, because the section is drawn as the unit
        // square: side 200 and thickness 20 give 0.1, so the white interior runs from 0.1 to 0.9
        // and leaves a grey wall 0.1 wide on every edge.
        double scaledh = thickness/side;
        
        mp.setPaint (Color.white);
        mp.fillRect(scaledh, scaledh, 1.0 - 2.0*scaledh, 1.0 - 2.0*scaledh);
        
        mp.setPaint (Color.blue);
        
        // Dimension line for the side, below the square, with two short strokes at each end that
        // form outward arrowheads.
        mp.drawLine(0.0, -0.15, 1.0, -0.15);
        
        mp.drawLine(0.0, -0.15, 0.05, -0.175);
        
        mp.drawLine(0.0, -0.15, 0.05, -0.125);
        
        mp.drawLine(1.0, -0.15, 0.95, -0.175);
        
        mp.drawLine(1.0, -0.15, 0.95, -0.125);
        
        mp.drawString(new StringBuilder().append(side).toString(), 0.5, -0.1);
        
        // Thickness dimension above the square spans 0 to scaledh; its arrowhead strokes are
        // scaled by scaledh so they fit the short span, for example 0.005 long when scaledh is
        // 0.1.
        mp.drawLine(0.0, 1.05, scaledh, 1.05);
        
        mp.drawLine(0.0, 1.05, 0.05*scaledh, 1.05 + 0.025*scaledh);
        
        mp.drawLine(0.0, 1.05, 0.05*scaledh, 1.05 - 0.025*scaledh);
        
        mp.drawLine(scaledh, 1.05, scaledh - 0.05*scaledh, 1.05 + 0.025*scaledh);
        
        mp.drawLine(scaledh, 1.05, scaledh - 0.05*scaledh, 1.05 - 0.025*scaledh);
        
        mp.drawString(new StringBuilder().append(thickness).toString(), 0.5*scaledh, 1.1);
    }
    
    public void draw ()
    {
        // Redraws the girder from the current field values without repeating the background setup
        // done in init.
        imagePanel.clear();

        drawGirder();
        
        imagePanel.update();
    }
    
    public void mathPainterPanelResized()
    {
        // Rebuilds from scratch because the off-screen image, and with it the rendering area, has
        // changed size.
        Thread.yield();
        init();
    }
    
    public void mathPainterPanelAction(MathPainterPanelEvent mppe)
    {
    
    }

    public static void main (String[] args)
    {
        // The frame is built and initialised on the event dispatch thread, and init runs after the
        // constructor has already made the frame visible.
        SwingUtilities.invokeLater(() -> new GirderFrame().init());
    }
}
