/*
 * Callback that a SelectColorButton calls after its colour dialog closes.
 */
package uk.ac.belveno.ma.metric.gui;

public interface SelectColorButtonListener
{
    public void selectColorButtonUpdate(SelectColorButtonEvent scbe);
}
