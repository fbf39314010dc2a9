/*
 * Declares the size, clearing, refresh, vector-variable and correct-answer calls that AnswerPanel
 * implements.
 */
package uk.ac.belveno.ma.metric.gui;

public interface AnswerPanelInterface
{
  public void setTextSize(int textSize);
  public void setMathSize(int mathSize);
  public void clear();
  public void refresh();
  public void setVectorVariables(String[] vectorVariables);
  public void displayCurrentCorrectAnswer(boolean showFormatted, int textSize, int leafSize);
}
