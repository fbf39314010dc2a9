package uk.ac.belveno.ma.metric.plotting;

/**
 * Told by a MathPainterPanel3D when it changes size after init and, for a
 * ClickableMathPainterPanel3D, of every mouse event over it.
 */
public interface MathPainterPanelListener3D
  {
    /**
     * Called only after init, once the painter has new images.
     */
    public void mathPainterPanelResized3D();

    public void mathPainterPanelAction3D(MathPainterPanelEvent3D mppe);
  }
