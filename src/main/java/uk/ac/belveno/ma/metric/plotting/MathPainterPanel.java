/*
 * Swing panel that frames an inner drawing panel in a titled etched border and hands the plotting
 * work to it: setup, updates, clearing and its off-screen image. It also keeps a list of listeners
 * and passes resize notices and panel events to each of them in the order they were added.
 */
package uk.ac.belveno.ma.metric.plotting;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.VolatileImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;

public class MathPainterPanel extends JPanel
  {
    //--- Public constants ---
    public static final boolean EQUAL_SCALES = true, UNEQUAL_SCALES = false;

    //--- Private constants ---
    private static final Dimension MINIMUM_SIZE = new Dimension(100, 100);

    private int textSize = 16;
    private static final TitledBorder BORDER =
       BorderFactory.createTitledBorder
          (BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Math Painter Panel", TitledBorder.DEFAULT_JUSTIFICATION,
             TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 14));

    //--- Protected variables ---
    protected MathPainterPanelInternalPanel internalPanel;

    //--- Private variables ---
    private ExtendedGridBagLayout egbl = new ExtendedGridBagLayout();
    private Vector listeners;

    //--- Constructors ---

    public MathPainterPanel(String title)
      {
        super(true);
        //doublebuffered component

        internalPanel = new MathPainterPanelInternalPanel(this);

        listeners = new Vector();

        // Copies the template's etched border, justification, position and bold 14 point font,
        // changing only the title text.
        TitledBorder border = BorderFactory.createTitledBorder(BORDER.getBorder(), title,
           BORDER.getTitleJustification(), BORDER.getTitlePosition(), BORDER.getTitleFont());

        setLayout(egbl);
        setBorder(border);
        egbl.add(internalPanel, this, 0, 0, 1, 1, 100, 100, 1, 10, 0, 0, 10, 10, 10, 10);

        setMinimumSize(MINIMUM_SIZE);
      }

    public MathPainterPanel()
      {
        this("Plot");
      }

    //--- Public Method ---

    public MathPainter init(double dblXmin, double dblYmin, double dblXrange, double dblYrange, boolean booScaling)
      {
        internalPanel.init(dblXmin, dblYmin, dblXrange, dblYrange);

        MathPainter mp = internalPanel.getMathPainter();
        // After the internal panel has set the math space, this flag picks MathPainter.autoScale
        // or setScales; EQUAL_SCALES passes true and UNEQUAL_SCALES false.
        if (booScaling)
          mp.autoScale();
        else
          mp.setScales();

        return mp;
      }

    public MathPainter init()
      {
        // Default space, in the same argument order as init above: x minimum -10, y minimum 10 and
        // both ranges 20, always auto-scaled.
        internalPanel.init(- 10, 10, 20, 20);

        MathPainter mp = internalPanel.getMathPainter();
        mp.autoScale();

        return mp;
      }

    public MathPainter getMathPainter()
      {
        return internalPanel.getMathPainter();
      }

    public void update()
      {
        internalPanel.update();
      }

    public void setBase()
      {
        internalPanel.setBase();
      }

    public void clear()
      {
        internalPanel.clear();
      }

    public void clearCompletely()
      {
        internalPanel.clearCompletely();
      }
    
    public void addMathPainterPanelListener(MathPainterPanelListener mppl)
      {
        // Vector accepts duplicates, so a listener added twice is notified twice per call.
        listeners.add(mppl);
      }

    //--- Protected methods ---
    protected void notifyListenersOfResize()
      {
        // Calls each listener in the order added, on the calling thread, before returning.
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
          {
            MathPainterPanelListener mppl = (MathPainterPanelListener)enumeration.nextElement();
            mppl.mathPainterPanelResized();
          }
      }

    protected void notifyListenersOfEvent(MathPainterPanelEvent mppe)
      {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
          {
            MathPainterPanelListener mppl = (MathPainterPanelListener)enumeration.nextElement();
            mppl.mathPainterPanelAction(mppe);
          }
      }

    public VolatileImage getOffScreenImage()
      {
        return internalPanel.getOffScreenImage();
      }
  }
