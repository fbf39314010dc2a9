/*
 * Panel showing a task's name, status and progress, with a cancel button whose clicks go to the
 * TaskMonitor passed in. The caller drives it through a fixed life cycle: start() shows the wait
 * cursor and enables Cancel, and the run then ends either with done() or with canceling() followed
 * by canceled(). The name, status and progress setters can be called in between to report on the
 * task.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import uk.ac.belveno.ma.metric.util.TaskMonitor;

/**Panel showing the name, status and progress of a task, with a button to cancel it.
 */
public class TaskMonitorGui extends JPanel
{
    private static final String BORDER_TITLE = "Progress Monitor";
    /**
     * Static, so one border object is shared by every monitor panel.
     */
    private static final Border BORDER =	BorderFactory.createTitledBorder(		
						BorderFactory.createEtchedBorder(EtchedBorder.RAISED), BORDER_TITLE);
    private Component cursorComponent;
    private JLabel jlblName;
    private JLabel jlblStatus;
    private JProgressBar jprogressBar;
    private JButton jbutCancel;
    private ExtendedGridBagLayout egbl;
    
    /**Constructor.
     */ 
    public TaskMonitorGui(TaskMonitor taskMonitor, Component cursorComponent) 
	{
		//Initalise.
		super(true);
		this.cursorComponent = cursorComponent;
        jlblName = new JLabel("Task: No Tasks.");
    jlblStatus = new JLabel("Status: Undefined.");
    jprogressBar = new JProgressBar();
    jbutCancel = new JButton("Cancel");
    jbutCancel.setEnabled(false); // no task to cancel until start
    egbl = new ExtendedGridBagLayout();
        
        //Associate a listener.
    jbutCancel.addActionListener((ActionListener) taskMonitor);
    
    //Position components.
        setBorder(BORDER);
        setLayout(egbl);
        // Name and status span both columns; the progress bar takes all the extra width (weight
        // 100) and the cancel button keeps its natural size at the east end.
        egbl.add(jlblName, this, 0, 0, 2, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 4, 4, 4, 2);
        egbl.add(jlblStatus, this, 0, 1, 2, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 4, 4, 2, 2);
        egbl.add(jprogressBar, this, 0, 2, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 4, 4, 2, 2);
        egbl.add(jbutCancel, this, 1, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 4, 4, 2, 2);
	}
    
    public void start()
    {
        // The wait cursor goes on the component given to the constructor, not on this panel, so it
        // covers the window the user is working in.
        cursorComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        jbutCancel.setEnabled(true);
    }
     
	public void setName(String name)
	{
		jlblName.setText("Task: " + name);
	}

	public void setStatus(String status)
	{
		jlblStatus.setText("Status: " + status);
	}
		
  public void setValue(int value)
  {
      jprogressBar.setValue(value);
  }

  public void setMax(int max)
  {
      jprogressBar.setMaximum(max);
  }

  public void setMin(int min)
  {
      jprogressBar.setMinimum(min);
  }

  public void done()
  {
    cursorComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    jbutCancel.setEnabled(false);
      // The bar is filled to its maximum whatever value the task last reported.
      jprogressBar.setValue(jprogressBar.getMaximum());
    jlblStatus.setText("Status: Done.");
  }
  

  
  public void canceling()
  {
    jbutCancel.setEnabled(false);
    jlblStatus.setText("Status: Cancelling.");
  }
    
    public void canceled()
    {
    // The button is not touched here because canceling() has already disabled it.
    cursorComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    jlblStatus.setText("Status: Cancelled.");
    }
    
}
