package uk.ac.belveno.ma.metric.tools.scientificCalculator;

import uk.ac.belveno.ma.metric.tools.simpleCalculator.SimpleCalculatorFrame;

/**
 * The simple calculator with keys above its own for functions and constants that the Parser
 * understands. The Parser's log is the natural logarithm, so its key is labelled ln; other
 * functions, such as log(b,x) to base b, may be typed in the field.
 */
public class ScientificCalculatorFrame extends SimpleCalculatorFrame
{
  //Labels of the function and constant keys, four to a row, and the text each writes.
  private static final String[] FUNCTION_LABELS = {"sin", "cos", "tan", "^",
      "asin", "acos", "atan", "sqrt", "ln", "exp", "n!", "abs", "pi", "e"};
  /**
   * This array must line up one to one with FUNCTION_LABELS, because addKeys reads texts by the
   * label's index. Functions write an opening bracket; ^, pi and e do not.
   */
  private static final String[] FUNCTION_TEXTS = {"sin(", "cos(", "tan(", "^",
      "asin(", "acos(", "atan(", "sqrt(", "ln(", "exp(", "factorial(", "abs(", "pi", "e"};

  public ScientificCalculatorFrame()
  {
    // The 14 function keys take rows 2 to 5, so the simple keys start at row 6.
    super("metric: Scientific Calculator", FUNCTION_LABELS, FUNCTION_TEXTS);
  }
}
