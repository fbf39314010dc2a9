package uk.ac.belveno.ma.metric.plotting;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 *  A subclass of <code>MathPainterPanel</code> which
 *  includes mouse listeners.  These listeners tell the
 *  registered panel listeners when the mouse button has
 *  been clicked, pressed or released, when the mouse has
 *  entered or exited the panel, and when it has been
 *  dragged or moved.
 */
public class ClickableMathPainterPanel extends MathPainterPanel
                                       implements MouseListener,MouseMotionListener {

  public ClickableMathPainterPanel() {
    super();
    // Listeners go on internalPanel, not on this panel, so only events over the drawing area are
    // forwarded.
    internalPanel.addMouseListener(this);
    internalPanel.addMouseMotionListener(this);
  }

  public void mouseClicked(MouseEvent me) {
    // Every mouse event, including each move, is wrapped and sent to all registered listeners.
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

  public void mouseEntered(MouseEvent me) {
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

  public void mouseExited(MouseEvent me) {
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

  public void mousePressed(MouseEvent me) {
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

  public void mouseReleased(MouseEvent me) {
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

  public void mouseDragged(MouseEvent me) {
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

  public void mouseMoved(MouseEvent me) {
    notifyListenersOfEvent(new MathPainterPanelEvent(this,me));
  }

}
