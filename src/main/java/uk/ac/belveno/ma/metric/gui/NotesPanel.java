/*
 * Shows up to three read-only HTML notes (correct answer, full working and help) as tabs in a
 * tabbed pane that fills the panel. Each note has one editor pane inside one scroll pane, built in
 * the constructor and reused, and its tab exists only while that scroll pane is in the tabbed
 * pane. Each add method inserts the tab if it is absent, or else updates its title, tip and text
 * through the matching set method. The enable, select and remove helpers find a tab by its
 * component, so they work whatever the tab order.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.util.Loader;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

public class NotesPanel extends JPanel
{
  private static final String HTML_CONTENT_TYPE = "text/html";
  private Loader loader;
  private JTabbedPane jtp;
  private GridLayout gl;
  private HyperlinkListeningJEditorPane jepCorrectAnswer;
  private JScrollPane jspCorrectAnswer;
  private HyperlinkListeningJEditorPane jepFullWorking;
  private JScrollPane jspFullWorking;
  private HyperlinkListeningJEditorPane jepHelp;
  private JScrollPane jspHelp;
  
  public NotesPanel (MetricMain metricMain)
  {
    // This constructor passes metricMain to each editor pane; the Loader constructor builds the
    // panes without it, and also clears the tab border and sets a white background.
    loader = metricMain.LOADER;
    jtp = new JTabbedPane();
    gl = new GridLayout(1,1);
    // If building a pane throws, the stack trace is printed and the panel is still laid out with
    // its empty tabbed pane.
    try
    {
      jepCorrectAnswer = new HyperlinkListeningJEditorPane(false,metricMain);
      jepCorrectAnswer.setEditable(false);
      jspCorrectAnswer = new JScrollPane (jepCorrectAnswer);
      jepFullWorking = new HyperlinkListeningJEditorPane(false,metricMain);
      jepFullWorking.setEditable(false);
      jspFullWorking = new JScrollPane (jepFullWorking);
      jepHelp = new HyperlinkListeningJEditorPane(false,metricMain);
      jepHelp.setEditable(false);
      jspHelp = new JScrollPane (jepHelp);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setLayout(gl);
    add (jtp);
  }
  
  public NotesPanel (Loader loader)
  {
    this.loader = loader;
    jtp = new JTabbedPane();
    jtp.setBorder(new EmptyBorder(0,0,0,0));
    gl = new GridLayout(1,1);
    try
    {
      jepCorrectAnswer = new HyperlinkListeningJEditorPane(false);
      jepCorrectAnswer.setEditable(false);
      jspCorrectAnswer = new JScrollPane (jepCorrectAnswer);
      jepFullWorking = new HyperlinkListeningJEditorPane(false);
      jepFullWorking.setEditable(false);
      jspFullWorking = new JScrollPane (jepFullWorking);
      jepHelp = new HyperlinkListeningJEditorPane(false);
      jepHelp.setEditable(false);
      jspHelp = new JScrollPane (jepHelp);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setLayout (gl);
    this.setBackground(Color.WHITE);
    add (jtp);
  }
  
  public void enableTab (int tabIndex, boolean enable)
  {
    // indexOfComponent returns -1 for a tab that is not shown, and the wrapper methods below pass
    // that value straight through, so these guards make the call a no-op.
    if (tabIndex!=-1)
    {
      jtp.setEnabledAt(tabIndex,enable);
    }
  }
  
  public void selectTab (int tabIndex)
  {
    if (tabIndex!=-1)
    {
      jtp.setSelectedIndex(tabIndex);
    }
  }
  
  public void removeTab (int tabIndex)
  {
    if (tabIndex!=-1)
    {
      jtp.removeTabAt(tabIndex);
    }
  }
  
  /**
   * Looks the tab up by its visible title rather than by component, so it depends on the title
   * last set by an add or set method.
   */
  public void removeTab (String title)
  {
    jtp.remove(jtp.indexOfTab(title));
  }
  
  /**
   * Only the tabs are removed; the editor and scroll panes stay in their fields, so a later add
   * call can put any of them back.
   */
  public void removeAllTabs()
  {
    jtp.removeAll();
  }
  
  public void addCorrectAnswer (String title, String tip, String strContent)
  {
    // Adding twice never makes a second tab, because a present tab is updated in place. New tabs
    // go at the end, so tab order follows the order of the first add calls.
    if (jtp.indexOfComponent(jspCorrectAnswer)==-1)
    {
      jepCorrectAnswer.setText (MathsStyleHelper.getStyledHTML(strContent));
      jtp.addTab (title, loader.getIcon ("uk/ac/belveno/ma/metric/images/icons/correct.png"),
      jspCorrectAnswer, tip);
    }
    else
    {
      setCorrectAnswer (title, tip, strContent);
    }
  }
  
  public void setCorrectAnswer (String title, String tip, String strContent)
  {
    // Expects the tab to be present: if it is absent the index is -1, which JTabbedPane rejects,
    // so use addCorrectAnswer when unsure.
    int correctAnswerTabIndex = jtp.indexOfComponent (jspCorrectAnswer);
    jtp.setTitleAt (correctAnswerTabIndex, title);
    jtp.setToolTipTextAt (correctAnswerTabIndex, tip);
    jepCorrectAnswer.setText (MathsStyleHelper.getStyledHTML(strContent));
  }
  
  public void enableCorrectAnswer (boolean enable)
  {
    enableTab (jtp.indexOfComponent(jspCorrectAnswer), enable);
  }
  
  public void selectCorrectAnswer()
  {
    selectTab (jtp.indexOfComponent(jspCorrectAnswer));
  }
  
  public void removeCorrectAnswer()
  {
    // The index is looked up on every call because removing a tab shifts the others; for example,
    // with help at 0 and full working at 1, removing help moves full working to 0.
    removeTab (jtp.indexOfComponent(jspCorrectAnswer));
  }
  
  public void addFullWorking (String title, String tip, String strContent)
  {
    if (jtp.indexOfComponent(jspFullWorking)==-1)
    {
      jepFullWorking.setText (MathsStyleHelper.getStyledHTML(strContent));
      jtp.addTab (title, loader.getIcon ("uk/ac/belveno/ma/metric/images/icons/working.png"),
      jspFullWorking, tip);
    }
    else
    {
      setFullWorking (title, tip, strContent);
    }
  }
  
  public void setFullWorking (String title, String tip, String strContent)
  {
    int fullWorkingTabIndex = jtp.indexOfComponent (jspFullWorking);
    jtp.setTitleAt (fullWorkingTabIndex, title);
    jtp.setToolTipTextAt (fullWorkingTabIndex, tip);
    jepFullWorking.setText(MathsStyleHelper.getStyledHTML(strContent));
  }
  
  public void enableFullWorking (boolean enable)
  {
    enableTab (jtp.indexOfComponent(jspFullWorking), enable);
  }
  
  public void selectFullWorking()
  {
    selectTab (jtp.indexOfComponent(jspFullWorking));
  }
  
  public void removeFullWorking()
  {
    removeTab (jtp.indexOfComponent(jspFullWorking));
  }
  
  public void addHelp (String title, String tip, String strContent)
  {
    if (jtp.indexOfComponent(jspHelp)==-1)
    {
      jepHelp.setText(MathsStyleHelper.getStyledHTML(strContent));
      jtp.addTab (title, loader.getIcon ("uk/ac/belveno/ma/metric/images/icons/help.png"),
      jspHelp, tip);
    }
    else
    {
      setHelp (title, tip, strContent);
    }
  }
  
  public void setHelp (String title, String tip, String strContent)
  {
    int helpTabIndex = jtp.indexOfComponent (jspHelp);
    jtp.setTitleAt (helpTabIndex, title);
    jtp.setToolTipTextAt (helpTabIndex, tip);
    jepHelp.setText(MathsStyleHelper.getStyledHTML(strContent));
  }
  
  public void enableHelp (boolean enable)
  {
    enableTab (jtp.indexOfComponent(jspHelp), enable);
  }
  
  public void selectHelp()
  {
    selectTab (jtp.indexOfComponent(jspHelp));
  }
  
  public void removeHelp()
  {
    removeTab (jtp.indexOfComponent(jspHelp));
  }
}
