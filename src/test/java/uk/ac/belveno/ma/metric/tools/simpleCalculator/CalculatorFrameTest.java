/*
 * Clicks calculator buttons by their labels and reads the value label. This shows either the
 * result or the parser's error text. The scientific frame is also driven through its text field by
 * posting an action event.
 */
package uk.ac.belveno.ma.metric.tools.simpleCalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import uk.ac.belveno.ma.metric.tools.scientificCalculator.ScientificCalculatorFrame;

class CalculatorFrameTest
{
  /**
   * Each label clicks every button in the content pane whose text matches exactly, and the labels
   * are pressed in order.
   */
  private static void press(SimpleCalculatorFrame frame, String... labels)
  {
    for (String label : labels)
      for (Component c : frame.getContentPane().getComponents())
        if (c instanceof JButton && ((JButton) c).getText().equals(label)) ((JButton) c).doClick();
  }

  @Test
  void simpleKeysGiveTheValueOrTheParsersMessage()
  {
    SimpleCalculatorFrame frame = new SimpleCalculatorFrame();
    // The result 14 shows that * binds tighter than +.
    press(frame, "2", "+", "3", "*", "4", "=");
    assertEquals("14", frame.valueLbl.getText());
    // C clears the expression first, so the parser sees only "2+*3".
    press(frame, "C", "2", "+", "*", "3", "=");
    assertEquals("illegal operator at beginning of *3", frame.valueLbl.getText());
    frame.dispose();
  }

  @Test
  void scientificKeysAndFieldGiveTheValueOrTheParsersMessage()
  {
    // The scientific frame extends SimpleCalculatorFrame, so press and valueLbl work on it
    // unchanged.
    SimpleCalculatorFrame frame = new ScientificCalculatorFrame();
    press(frame, "sqrt", "2", ")", "^", "2", "=");
    assertEquals("2", frame.valueLbl.getText());
    frame.exprTFd.setText("foo(2)");
    // Posting an action event evaluates the field as pressing Enter would.
    frame.exprTFd.postActionEvent();
    assertEquals("function foo not understood", frame.valueLbl.getText());
    frame.dispose();
  }
}
