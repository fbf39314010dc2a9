package uk.ac.belveno.ma.metric.tools.simpleCalculator;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 * Calculator window with keys for the digits, the point, + - * /, brackets, = and clear. The keys
 * write into the expression field, which may also be typed in; = or Enter shows the value from the
 * Parser below it, or the Parser's message when the expression can't be evaluated. The frame builds
 * and shows itself, and closing it leaves the main window open.
 */
public class SimpleCalculatorFrame extends JFrame implements ActionListener
{
  //The keys of the simple calculator, four to a row; each writes its own label except = and C.
  private static final String[] SIMPLE_KEYS = {"7", "8", "9", "/", "4", "5", "6", "*",
      "1", "2", "3", "-", "0", ".", "=", "+", "(", ")", "C"};

  //layout
  protected ExtendedGridBagLayout layout = new ExtendedGridBagLayout();
  //expression and value
  protected JTextField exprTFd = new JTextField();
  /**
   * A single space, not empty text, so the label keeps a line's height when the frame is packed
   * before any value is shown.
   */
  protected JLabel valueLbl = new JLabel(" ");

  public SimpleCalculatorFrame()
  {
    // With no function keys, addKeys returns row 2, so the simple keys sit right under the value.
    this("metric: Simple Calculator", new String[0], new String[0]);
  }

  /**
   * Lays out the field and the value, then the given function keys and below them the simple keys.
   * functionTexts holds the text each function key writes, in the order of functionLabels.
   */
  protected SimpleCalculatorFrame(String title, String[] functionLabels, String[] functionTexts)
  {
    super(title);
    Container container = getContentPane();
    container.setLayout(layout);
    // Enter in the field fires an action whose source is exprTFd; actionPerformed evaluates it.
    exprTFd.addActionListener(this);
    layout.add(exprTFd, container, 0, 0, 4, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    layout.add(valueLbl, container, 0, 1, 4, 1, 100, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
    // The function keys go in first, and the row they return is where the simple keys start. The
    // 19 simple keys take 5 rows.
    addKeys(SIMPLE_KEYS, SIMPLE_KEYS, addKeys(functionLabels, functionTexts, 2));
    // Only this window closes; the program keeps running.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setVisible(true);
  }

  /**
   * Adds one button per label, four to a row from firstRow; a button's action command is the text
   * it writes. Returns the first row left free.
   */
  private int addKeys(String[] labels, String[] texts, int firstRow)
  {
    for (int i = 0; i < labels.length; i++)
    {
      JButton keyBtn = new JButton(labels[i]);
      // The key's text is carried as its action command. texts must be at least as long as labels.
      keyBtn.setActionCommand(texts[i]);
      keyBtn.addActionListener(this);
      layout.add(keyBtn, getContentPane(), i % 4, firstRow + i / 4, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
    }
    // Rounds the number of rows up: 0 labels give firstRow, 5 labels give firstRow + 2.
    return firstRow + (labels.length + 3) / 4;
  }

  public void actionPerformed(ActionEvent ae)
  {
    String command = ae.getActionCommand();
    // A text field's action command defaults to its text, so the source is tested first. Typing
    // "C" and pressing Enter evaluates rather than clears.
    if (ae.getSource() == exprTFd || command.equals("="))
    {
      evaluate();
    }
    else if (command.equals("C"))
    {
      exprTFd.setText("");
      valueLbl.setText(" ");
    }
    else
    {
      // Key text is always appended at the end of the field, not at the caret.
      exprTFd.setText(exprTFd.getText() + command);
    }
  }

  /**
   * The expression has no variables, so it is evaluated with an empty array of values.
   */
  protected void evaluate()
  {
    try
    {
      valueLbl.setText(valueString(new Parser(exprTFd.getText()).getValue(new double[0])));
    }
    catch (Parser.ParseException pe)
    {
      // The Parser's message takes the place of the value. Only ParseException is caught here.
      valueLbl.setText(pe.messageString);
    }
  }

  /**
   * Rounds to 12 significant figures, so sqrt(2)^2 shows 2; whole values show without ".0".
   */
  private static String valueString(double value)
  {
    // BigDecimal cannot hold NaN or infinity, so these are shown as Java prints them.
    if (Double.isNaN(value) || Double.isInfinite(value)) return "" + value;
    // The exact binary value is rounded to 12 significant figures, so 0.1 + 0.2
    // (0.30000000000000004) shows 0.3.
    double rounded = new BigDecimal(value).round(new MathContext(12)).doubleValue();
    // Below 1e15 a whole value fits a long exactly and shows without ".0". Larger whole values
    // keep the double's form, such as 1.0E15.
    if (rounded == Math.rint(rounded) && Math.abs(rounded) < 1e15) return "" + (long) rounded;
    return "" + rounded;
  }
}
