package uk.ac.belveno.ma.metric.apps.metricGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import uk.ac.belveno.ma.metric.err.ExceptionProcessor;
import uk.ac.belveno.ma.metric.gui.MetricFrame;
import uk.ac.belveno.ma.metric.gui.NavigationPanel;
import uk.ac.belveno.ma.metric.nav.NavigationTreeView;
import uk.ac.belveno.ma.metric.util.Loader;
import uk.ac.belveno.ma.metric.util.TaskMonitor;

/**
 * The program's start. It holds what the main window's parts share, builds the window, shows the
 * first tree, the one the NavigationTreeViewSelector starts with, and ends the program on
 * File > Exit.
 */
public class MetricMain implements ActionListener
{
    // Made first: the frame's constructor reads them.
    public final Loader LOADER = new Loader();
    public final TaskMonitor TASK_MONITOR = new TaskMonitor();
    public final ExceptionProcessor EXCEPTION_PROCESSOR = new ExceptionProcessor();

    public MetricFrame metricFrame;
    public NavigationPanel navigationTreeViewSetter;

    public MetricMain() throws Exception
    {
        // The frame's constructor is handed this object, so LOADER, TASK_MONITOR and
        // EXCEPTION_PROCESSOR must already exist. The monitor and the processor get the frame's
        // parts only after the frame exists.
        metricFrame = new MetricFrame(this);
        TASK_MONITOR.setTaskMonitorGui(metricFrame.taskMonitorGui);
        EXCEPTION_PROCESSOR.setParentFrame(metricFrame);
        navigationTreeViewSetter = metricFrame.getNavigationPanel();
        // The first tree is chosen before the window is shown, so it opens already showing it.
        navigationTreeViewSetter.setNavigationTreeView(NavigationTreeView.PREREQUISITES_SYLLABUS_ACTIVITIES_ONLY);
        metricFrame.setVisible(true);
    }

    /**
     * Exits with status 0 for any event passed in, whatever its source.
     */
    public void actionPerformed(ActionEvent ae)
    {
        System.exit(0);
    }

    public static void main(String[] args) throws Exception
    {
        // The constructor builds and shows the window.
        new MetricMain();
    }
}
