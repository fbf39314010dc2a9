/*
 * Pop-up frame that loads an HTML page in the background and shows it in a link-following editor
 * pane. load() registers this frame as the Task of the shared task monitor and then starts two
 * threads: one runs run() to fetch and display the page, and the other runs the monitor. The
 * monitor reads progress through the getters. The progress fields and the cancel flag are
 * therefore shared between threads, and a cancel request takes effect only at the loading thread's
 * next updateProgress call. Both constructors build the pane before calling load(), because run()
 * writes into it.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLDocument;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;
import uk.ac.belveno.ma.metric.util.Task;

/**WebBrowserFrame is a frame that is a simple web browser that is capable of
 * loading and viewing pages.
 */
public class WebBrowserFrame extends JFrame implements Task
{
    public static final String WINDOW_TITLE = "metric: Pop-up";
    private JScrollPane jsp;
    private HyperlinkListeningJEditorPane hljep;
    private GridLayout gl;
    private MetricMain metricMain;
    private URL url;
    /**
     * These defaults are what the monitor reads before run() has set anything.
     */
    private boolean isAlive = false;
    private boolean cancel = false;
    private int value = 0;
    private int min = 0;
    private int max = 100;
    private String name = "Undefined.";
    private String status = "Undefined.";
 
    public WebBrowserFrame(URL url, boolean followLinks, MetricMain metricMain) throws IOException
    {
    super(WINDOW_TITLE);
    this.metricMain = metricMain;
    //Set up the member variables:
    hljep = new HyperlinkListeningJEditorPane(followLinks, false, metricMain);
    jsp = new JScrollPane(hljep);
    gl = new GridLayout(1, 1);
        
    //Set up the layout;
    getContentPane().setLayout(gl);
    getContentPane().add(jsp);
        
    //Final tasks:
    setSize(400, 300);
    // The threads start before the frame is shown, so it can appear before the page arrives.
    load(url);
    setVisible(true);
    }
    
    public WebBrowserFrame(String title, URL url, boolean followLinks, int width, int height, boolean visible, MetricMain metricMain) throws IOException
    {
    super(title);
    this.metricMain = metricMain;
    //Set up the member variables:
    hljep = new HyperlinkListeningJEditorPane(followLinks, false, metricMain);
    jsp = new JScrollPane(hljep);
    gl = new GridLayout(1, 1);
        
    //Set up the layout;
    getContentPane().setLayout(gl);
    getContentPane().add(jsp);
        
    //Final tasks:
    setSize(width, height);
    load(url);
    setVisible(visible);
    }
    
  public void load(URL url)
  {
    this.url = url;
    Thread tLoading = new Thread(this);
    Thread tMonitoring = new Thread(metricMain.TASK_MONITOR);
    // The monitor is shared, so this replaces whatever task it was tracking before.
    metricMain.TASK_MONITOR.setTask(this);
    tLoading.start();
    tMonitoring.start();
  }
   

  public void run()
	{
		try
		{
            // The flags are reset here so a frame that was cancelled can load again.
            isAlive = true;
            cancel = false;
            min = 0;
			// The range is 0 to 3, and the steps below report the values 0, 1, 1 and 2.
			max = 3;
			name = "Loading Document.";
			
			updateProgress("Initalising.", 0);
            updateProgress("Loading Document.", 1);
            // This is the blocking fetch; a cancel that arrives during it is noticed only at the
            // next updateProgress.
            HTMLDocument htmlDocument = metricMain.LOADER.getHTMLDocument(url);
            updateProgress("Displaying Document.", 1);
	    	hljep.setDocument(htmlDocument);
            // A page asked for at an anchor opens there, once the frame is laid out with it.
            final String ref = url.getRef();
            // For a URL ending in page.html#part2 the ref is part2; without a # it is null and no
            // scrolling happens.
            if (ref != null)
            {
                SwingUtilities.invokeLater(() -> { validate(); hljep.scrollToReference(ref); });
            }
        	updateProgress("Finishing.", 2);
        }
	catch (Exception e)
	{
	    // A cancellation reaches this handler as an Exception too, so it is passed on like any
	    // load failure.
	    metricMain.EXCEPTION_PROCESSOR.process(e);
	}
	    finally
		{
			// Cleared in finally so the monitor sees the task end after success, failure or
			// cancellation.
			isAlive = false;
		}
	}
  
  /**
   * Status and value are stored before the cancel check, so the monitor can still read the step
   * that was aborted; yield gives the monitoring thread a chance to run.
   */
  private void updateProgress(String newStatus, int newValue) throws Exception
  {
    status = newStatus;
    value = newValue;
    if (cancel) //Cancel the task if the user has asked.
    {
      throw (new Exception("Canceled task."));
    }
    
    Thread.yield();
  }
  
  public boolean isAlive()
  {
  	return (isAlive);
  }
  
  public boolean getCanceled()
  {
    return (cancel);
  }
  
	public void cancel()
	{
		// This only sets the flag; the loading thread stops at its next progress step.
		cancel = true;
	}
  
  public int getValue()
  {
    return (value);
  }

  public int getMin()
  {
  	return (min);
  }
    
  public int getMax()
  {
  	return (max);
  }

  public String getName()
  {
    return (name);
  }
    
  public String getStatus()
  {
    return (status);
  }
  
  public HyperlinkListeningJEditorPane getHyperlinkListeningJEditorPane()
  {
    return (hljep);
  }
}
