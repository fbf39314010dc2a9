/*
 * Polls a Task from its own thread until the task is no longer alive. Progress goes to standard
 * output, or to a TaskMonitorGui when one is set. The same object is the listener that cancels the
 * task. setTask, and setTaskMonitorGui for GUI mode, must be called before run.
 */
package uk.ac.belveno.ma.metric.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import uk.ac.belveno.ma.metric.gui.TaskMonitorGui;

public class TaskMonitor implements Runnable, ActionListener
{
   private Task task;
   private TaskMonitorGui gui;

   public TaskMonitor()
   {
   }
   
   public void setTaskMonitorGui(TaskMonitorGui tmg)
   {
      this.gui = tmg;
   }
   
   public void setTask(Task task)
   {
      this.task = task;
   }
   
   public void run()
   {
      int completed = 0;
      if (gui==null)
      {
         while(task.isAlive())
         {
            // The value's position within min..max as a whole percentage: min 0, max 200 and value
            // 50 give 25.
            completed = 100  * (task.getValue()-task.getMin())/(task.getMax()-task.getMin());
            System.out.println("Task: " + task.getName()
                                    + " Status: " + task.getStatus()
                                    + " Completed: " + completed + "%");
            Thread.yield();
         }
         System.out.print("Task: " + task.getName() + " Status: Done.");
         return;
      }
      gui.start();
      while (task.isAlive())
      {
         gui.setName(task.getName());
         gui.setStatus(task.getStatus());
         gui.setMin(task.getMin());
         gui.setMax(task.getMax());
         gui.setValue(task.getValue());
         Thread.yield();
      }
      // Once the task stops, its cancel flag decides which final state the GUI shows.
      if(task.getCanceled())
         gui.canceled();
      else
         gui.done();
      return;
   }
   
   /**
    * Relies on both the GUI and the task being set; the GUI shows canceling before the task is
    * asked to stop.
    */
   public void actionPerformed(ActionEvent ae)
   {
      gui.canceling();
      task.cancel();
   }
}
