/*
 * Turns every mouse and mouse-motion event on this 3D panel into a MathPainterPanelEvent3D and
 * hands it directly to mppl.mathPainterPanelAction3D. The constructor registers the panel as its
 * own listener, so events are forwarded as soon as construction ends.
 */
package uk.ac.belveno.ma.metric.plotting;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 *
 *  A <code>MathPainterPanel3D</code> which listens to the
 *  mouse and passes each mouse event on to its panel listener.
 *
 */
public class ClickableMathPainterPanel3D extends MathPainterPanel3D
                           implements MouseListener, MouseMotionListener  {

  public ClickableMathPainterPanel3D() {
    super();
    // Listens on the panel itself, whereas the 2D clickable panel listens on its internal panel.
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }

  public void mouseClicked(MouseEvent me) {
    // Wraps the event with this panel as its source. All seven callbacks forward their MouseEvent
    // the same way.
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

  public void mouseEntered(MouseEvent me) {
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

  public void mouseExited(MouseEvent me) {
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

  public void mousePressed(MouseEvent me) {
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

  public void mouseReleased(MouseEvent me) {
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

  public void mouseDragged(MouseEvent me) {
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

  public void mouseMoved(MouseEvent me) {
    mppl.mathPainterPanelAction3D(new MathPainterPanelEvent3D(this,me));
  }

}
