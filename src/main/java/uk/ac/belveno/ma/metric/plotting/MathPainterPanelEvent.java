package uk.ac.belveno.ma.metric.plotting;

import java.awt.event.MouseEvent;

/**
 * A mouse event over a MathPainterPanel, with its point in pixels ("user space") and in math
 * units of the panel's painter.
 */
public class MathPainterPanelEvent
  {
    private MathPainterPanel source;
    private MouseEvent me;

    /**
     * The conversion to math units runs at each call, so it uses the painter's scales as they are
     * then.
     */
    public MathPainterPanelEvent(MathPainterPanel source, MouseEvent me)
      {
        this.source = source; this.me = me;
      }

    public MathPainterPanel getSource()
      {
        return source;
      }

    public MouseEvent getMouseEvent()
      {
        return me;
      }

    public int getUserSpaceX()
      {
        return me.getX();
      }

    public int getUserSpaceY()
      {
        return me.getY();
      }

    public double getMathSpaceX()
      {
        // The mouse listeners sit on the internal panel, whose pixels are the painter's.
        return source.getMathPainter().userToMathX(me.getX());
      }

    public double getMathSpaceY()
      {
        // Math y grows upward, opposite to getUserSpaceY.
        return source.getMathPainter().userToMathY(me.getY());
      }
  }
