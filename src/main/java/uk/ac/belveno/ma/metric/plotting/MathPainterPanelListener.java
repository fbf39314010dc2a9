package uk.ac.belveno.ma.metric.plotting;

/**
 * Told by a MathPainterPanel when its drawing area changes size and, for a
 * ClickableMathPainterPanel, of every mouse event over it.
 */
public interface MathPainterPanelListener
  {
    /**
     * Called once the painter has new images of the new size, which must be redrawn.
     */
    public void mathPainterPanelResized();

    public void mathPainterPanelAction(MathPainterPanelEvent mppe);
  }
