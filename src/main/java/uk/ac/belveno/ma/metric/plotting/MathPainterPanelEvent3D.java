/*
 * Pairs a mouse event over a MathPainterPanel3D with its source panel and gives its point only in
 * pixels, with no conversion to math units as the 2D event has.
 */
package uk.ac.belveno.ma.metric.plotting;

import java.awt.event.MouseEvent;

/**
 * A mouse event over a MathPainterPanel3D, with its point in pixels ("user space").
 */
public class MathPainterPanelEvent3D
  {
    private MathPainterPanel3D source;
    private MouseEvent me;

    public MathPainterPanelEvent3D(MathPainterPanel3D source, MouseEvent me)
      {
        this.source = source; this.me = me;
      }

    public MathPainterPanel3D getSource()
      {
        return source;
      }

    public MouseEvent getMouseEvent()
      {
        return me;
      }

    /**
     * Read straight from the mouse event, so the pixels are relative to the component that sent
     * it.
     */
    public int getUserSpaceX()
      {
        return me.getX();
      }

    public int getUserSpaceY()
      {
        return me.getY();
      }
  }
