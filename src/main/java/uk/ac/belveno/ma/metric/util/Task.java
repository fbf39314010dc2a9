package uk.ac.belveno.ma.metric.util;

/**
 * The monitor polls these methods repeatedly from its own thread while the task runs, so they
 * should be cheap and readable across threads.
 */
public interface Task extends Runnable
{
   /*  
    *  Notes:
    *
    *  To start your task you should code a class that implements this
    *  interface, then create a TaskMonitor for it and run the TaskMonitor
    *  as a thread.
    *
    */
   
   /*   isAlive() returns true if the task is currently alive.
    */
   public boolean isAlive();
   
   /*   getCanceled() returns true if cancel has been called on the task
    */
   public boolean getCanceled();
   
   /*   cancel() asks the task to stop.  This is called by the TaskMonitor
    *   when a cancel action is performed.
    */
   public void cancel();
   
   /*   getValue(), getMin(), getMax() are simply three methods for returning what 
    *   can be thought of as the current state of a progress bar.  
    */
   public int getValue();
   /**
    * getMin() and getMax() must differ, because the console monitor divides by their difference.
    */
   public int getMin();
   public int getMax();
   
   /*   getName() returns the name of the task.
    */
   public String getName();
   
   /*   getStatus() returns a String describing the status of the task.
    */
   public String getStatus();
}
