/*
 * Lays out the rod design window: the material, design and results panels in a left column, and a
 * MathPainterPanel on the right spanning all three rows. init maps the painter to the off-screen
 * image, fills the background, draws the rod and pushes the image to the panel. draw clears and
 * repaints only the rod. The settings panels reach back through their parentFrame reference to
 * msp, dsp, rp and draw. A resize of the painter panel reruns init, and main builds the frame and
 * calls init on the event dispatch thread.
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

public class RodFrame extends JFrame implements MathPainterPanelListener {
  MathPainterPanel imagePanel = new MathPainterPanel();
  /**
   * Field initializers run in this order before the constructor body, so msp exists before dsp and
   * rp. All three are set before any event can reach updateValues.
   */
  RodMaterialSettingsPanel msp = new RodMaterialSettingsPanel(this);
  RodDesignSettingsPanel dsp =  new RodDesignSettingsPanel(this);
  RodResultsPanel rp = new RodResultsPanel(this);
  ExtendedGridBagLayout layout = new ExtendedGridBagLayout();
  MathPainter mp;
  GridPlotter gp;
  AxesPlotter ap;

  public RodFrame() {
    super ("Rod Design");

    // Registering here routes the panel's resize notices to mathPainterPanelResized.
    imagePanel.addMathPainterPanelListener((MathPainterPanelListener)this);
    getContentPane().setLayout(layout);

    layout.add(msp, getContentPane(), 0, 0, 1, 1, 10, 100, 
               GridBagConstraints.BOTH, 
               GridBagConstraints.CENTER);
    layout.add(dsp, getContentPane(), 0, 1, 1, 1, 10, 100, 
               GridBagConstraints.BOTH, 
               GridBagConstraints.CENTER);
    layout.add(rp, getContentPane(), 0, 2, 1, 1, 10, 100, 
               GridBagConstraints.BOTH, 
               GridBagConstraints.CENTER);
    layout.add(imagePanel, getContentPane(), 1, 0, 1, 3, 100, 100, 
               GridBagConstraints.BOTH, 
               GridBagConstraints.CENTER);

    setSize(700, 400);
    setVisible(true);
      }

  public void init() {
    // The painter returned here is kept in mp and used by every drawing method, so init must run
    // before drawRod or draw.
    mp = imagePanel.init(-10.0, 20.0, -10.0, 20.0, false);
    initializeGraphics();
    imagePanel.setBase();
    drawRod();
    imagePanel.update();
    }

  /**
   * The rendering area covers the whole off-screen image, so a new image size takes effect only
   * when this runs again.
   */
  public void initializeGraphics() {
    double a = (new Double(dsp.sideTFd.getText())).doubleValue();
    mp.setRenderingArea(0, 0, imagePanel.getOffScreenImage().getWidth(), 
                        imagePanel.getOffScreenImage().getHeight());
    mp.setMathArea( -0.25, -0.25, 1.5, 1.5 );
    mp.setScales();
    mp.setPaint(Color.white);
    mp.fillRect(-0.25, -0.25, 1.5, 1.5);
    }

  /**
   * scaleda is the side as a fraction of the diagram scale; the defaults 0.3 and 0.6 give 0.5, a
   * square centred on (0.5, 0.5). The dimension line lies 0.15 below the square's edge, and its
   * arrowheads are 0.05*scaleda long and 0.025*scaleda wide, so they grow with the rod.
   */
  public void drawRod() {

    double scale = (new Double(dsp.scaleTFd.getText())).doubleValue();
    double a = (new Double(dsp.sideTFd.getText())).doubleValue();
    double scaleda = a / scale;

    mp.setPaint(Color.gray);
    mp.fillRect(0.5 * (1 - scaleda), 0.5 * (1 - scaleda), scaleda, scaleda);
    mp.setPaint(Color.blue);
    mp.drawLine(0.5 * (1 - scaleda), 
                0.5 * (1 - scaleda) - 0.15, 
                0.5 * (1 + scaleda), 
                0.5 * (1 - scaleda) - 0.15);
    mp.drawLine(0.5 * (1 - scaleda), 
                0.5 * (1 - scaleda) - 0.15, 
                0.5 * (1 - scaleda) + 0.05 * scaleda, 
                0.5 * (1 - scaleda) - 0.15 - 0.025 * scaleda);
    mp.drawLine(0.5 * (1 - scaleda), 
                0.5 * (1 - scaleda) - 0.15, 
                0.5 * (1 - scaleda) + 0.05 * scaleda, 
                0.5 * (1 - scaleda) - 0.15 + 0.025 * scaleda);
    mp.drawLine(0.5 * (1 + scaleda), 
                0.5 * (1 - scaleda) - 0.15, 
                0.5 * (1 + scaleda) - 0.05 * scaleda, 
                0.5 * (1 - scaleda) - 0.15 - 0.025 * scaleda);
    mp.drawLine(0.5 * (1 + scaleda), 
                0.5 * (1 - scaleda) - 0.15, 
                0.5 * (1 + scaleda) - 0.05 * scaleda, 
                0.5 * (1 - scaleda) - 0.15 + 0.025 * scaleda);
    mp.drawString("" + a, 0.5, 0.5 * (1 - scaleda) - 0.1);
    }

  /**
   * This is the redraw path after an edit; it leaves the mapping set by init unchanged.
   */
  public void draw() {
    imagePanel.clear();
    drawRod();
    imagePanel.update();
    }

  /**
   * Runs the full init again so the mapping and background match the resized image.
   */
  public void mathPainterPanelResized() {
    Thread.yield();
    init();
  }

  public void mathPainterPanelAction(MathPainterPanelEvent mppe) {
  }

  /**
   * Building the frame and calling init inside invokeLater keeps all Swing work on the event
   * dispatch thread.
   */
  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      RodFrame f = new RodFrame();
      f.setDefaultCloseOperation(EXIT_ON_CLOSE);
      f.init();
      });
    }
}
