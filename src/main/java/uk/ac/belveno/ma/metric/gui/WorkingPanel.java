/*
 * Panel filled by a tabbed pane that shows the current exercise or exploration. Each add method
 * first removes all tabs, so at most one task tab is shown, with an icon fetched from
 * metricMain.LOADER.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;

public class WorkingPanel extends JPanel
{
    private MetricMain metricMain;
    private JTabbedPane jtp;
    private GridLayout gl;
    
    public WorkingPanel(MetricMain metricMain)
    {
        this.metricMain = metricMain;
        jtp = new JTabbedPane();
        gl = new GridLayout(1, 1);
        setLayout(gl);
        add(jtp);
    }
    
    public void removeAllTabs()
    {
        jtp.removeAll();
    }
    
    public void addExercise(String title, String tip, Component exerciseComponent)
    {
        // Calling addExploration after addExercise replaces the exercise tab rather than adding a
        // second tab.
        jtp.removeAll();
        jtp.addTab(title, metricMain.LOADER.getIcon("uk/ac/belveno/ma/metric/images/icons/exercise.png"), exerciseComponent, tip);
    }
    
    public void addExploration(String title, String tip, Component explorationComponent)
    {
        jtp.removeAll();
        jtp.addTab(title, metricMain.LOADER.getIcon("uk/ac/belveno/ma/metric/images/icons/exploration.png"), explorationComponent, tip);
    }
}
