/*
 * Lets the user choose how the navigation tree is shown: either all topics, or the activities of
 * one of three syllabuses picked in a combo box. The panel listens to both radio buttons and the
 * combo box. It turns the current selection into a NavigationTreeView constant and passes it to
 * the main application's navigationTreeViewSetter. enableControls keeps the combo box usable only
 * while the syllabus button is selected, and setTopic switches to the topic view from code.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.nav.NavigationTreeView;

public class NavigationTreeViewSelector extends JPanel implements ActionListener
{
  private static final String TITLE_LABEL_TEXT = "Display resources by: ";
  private static final String TOPIC_BUTTON_TEXT = "View All Topics";  
  private static final String SYLLABUS_BUTTON_TEXT = "View By Syllabus";
  private static final String SYLLABUS_LABEL_TEXT = "Select syllabus:";
  /**
   * Order matters: actionPerformed maps combo index 0 to the prerequisites view, index 1 to the
   * second syllabus view and any other index to the third, so reordering or adding entries needs
   * matching changes there.
   */
  private static final String SYLLABUS_LIST[]={"Engineering Prerequisites","Edexcel","OCR"};
  private static final String BORDER_TITLE = "Navigation View";
  private static final Border BORDER = BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder(EtchedBorder.RAISED), BORDER_TITLE);
  private ExtendedGridBagLayout egbl;
  private MetricMain metricMain;
  private JLabel jlblTitle;
  public  JRadioButton jbutTopic;
  public  JRadioButton jbutSyllabus;
  private ButtonGroup bg;
  private JLabel jlblSyllabus;
  public JComboBox jcbSyllabus;
  
  public NavigationTreeViewSelector (MetricMain metricMain)
  {
    this.metricMain = metricMain;
    jlblTitle = new JLabel (TITLE_LABEL_TEXT);
    jbutTopic = new JRadioButton (TOPIC_BUTTON_TEXT); 
    // The syllabus button starts selected, which matches the combo box being enabled below; change
    // both together if the default changes.
    jbutSyllabus = new JRadioButton (SYLLABUS_BUTTON_TEXT,true);
    egbl = new ExtendedGridBagLayout();
    bg = new ButtonGroup();
    jcbSyllabus = new JComboBox(SYLLABUS_LIST);
    bg.add(jbutTopic);
    bg.add(jbutSyllabus);
    jcbSyllabus.setEnabled(true);
    jbutTopic.addActionListener(this);
    jbutSyllabus.addActionListener(this);
    this.jcbSyllabus.addActionListener(this);
    setBorder(BORDER);
    setLayout(egbl);
    egbl.add(jbutTopic,this,  0,0,2,1,  0,0,0,GridBagConstraints.WEST,   0,0, 4,4,0,2);
    egbl.add(jbutSyllabus,this,  0,1,1,1,  0,0,0,GridBagConstraints.WEST,   0,0, 4,4,2,0);
    egbl.add(jcbSyllabus,this,  1,1,1,1,  0,0,0,GridBagConstraints.WEST,   0,0, 4,4,2,0);
  }
  
  public void enableControls()
  {
    // Called after each radio change, so the combo box is greyed out in topic mode and the user
    // cannot pick a syllabus there.
    if (jbutTopic.isSelected())
    {
      jcbSyllabus.setEnabled(false);
    }
    else
    {
      jcbSyllabus.setEnabled(true);
    }
  }
  
  public void actionPerformed(ActionEvent ae)
  {
    // Events are told apart by source; any event from another source is treated as a combo box
    // change.
    if ((ae.getSource()==jbutTopic) || (ae.getSource()==jbutSyllabus))
    {
      if (jbutTopic.isSelected())
      {
       metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.SUBJECT_ACTIVITIES_ONLY);
      }
      else
      {
        // In syllabus mode the view follows the current combo index, so switching back from topics
        // restores the syllabus last chosen; index 2, or any value other than 0 or 1, lands in the
        // last branch.
        if (jcbSyllabus.getSelectedIndex()==0)
        {
         metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.PREREQUISITES_SYLLABUS_ACTIVITIES_ONLY); 
        }
        else if (jcbSyllabus.getSelectedIndex()==1)
        {
         metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.EDEXCEL_SYLLABUS_ACTIVITIES_ONLY);  
        }
        else
	{
	 metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.OCR_SYLLABUS_ACTIVITIES_ONLY);
	}
      }
      this.enableControls();
    }
    else
    {
      // syllabus selection changed in the combo box
      if (jcbSyllabus.getSelectedIndex()==0)
      {
       metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.PREREQUISITES_SYLLABUS_ACTIVITIES_ONLY); 
      }
      else if (jcbSyllabus.getSelectedIndex()==1)
      {
       metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.EDEXCEL_SYLLABUS_ACTIVITIES_ONLY);
      }
      else
      {
       metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.OCR_SYLLABUS_ACTIVITIES_ONLY); 
      }
    }
  }

  /**
   * Selects the topic button programmatically; setSelected fires no action event, so the view is
   * set directly here and the combo box disabled as a click would.
   */
  public void setTopic() 
  {
    jbutTopic.setSelected(true);
    this.enableControls();
    metricMain.navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.SUBJECT_ACTIVITIES_ONLY);    
  }
}
