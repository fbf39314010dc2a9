package uk.ac.belveno.ma.metric.err;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * The class of ExceptionProcessor is a general error and exception handler of Metric_Sig application. It determines 
 * whether an exception and/or message passed to it is displayed only on the command prompt as well as what type of a dialog
 * should be displayed if its result is visible on the screen.
 * 
 * @see java.lang.Exception#printStackTrace()
 * @see java.lang.Object#toString()
 * 
 */
public class ExceptionProcessor
{
    
/* ------------------------------------------ Attributes --------------------------------------------- */
    
    /**
     * The <code>WARNING_DISPLAY</code> field displays the exception or error message with a warning icon. 
     */
    public static final short WARNING_DISPLAY = 0;
    
    /**
     * The <code>ERROR_DISPLAY</code> field displays the exception or error message with an error icon.
     */
    public static final short ERROR_DISPLAY = 1;
    
    /**
     * The <code>ERROR_DIALOG_TITLE</code> field stores the title of the error dialog.
     */
    private static final String ERROR_DIALOG_TITLE = "Error Message";
    
    /**
     * The <code>WARNING_DIALOG_TITLE</code> field stores the title of the warning dialog.
     */
    private static final String WARNING_DIALOG_TITLE = "Warning Message";
    
    /**
     * The <code>START_OF_ERROR_MESSAGE</code> field stores a string that marks the beginning of the output of the error stream
     * and sends to the standard error stream.
     * 
     */
    private static final String START_OF_ERROR_MESSAGE = "\nError\nAn error has been detected by this application. " +
            "A description of the error and a stack trace appear below:";
    /**
     * The <code>END_OF_ERROR_MESSAGE</code> field stores a string that marks the end of the output of the error stream
     * and sends to the standard error stream.
     * 
     */
    private static final String END_OF_ERROR_MESSAGE = "End of error message.\n";
    
    /**
     * The <code>parentFrame</code> field is a <code>Frame</code> needed to display the exceptions and errors in 
     * the <code>showErrorDialog</code> and <code>showWarningDialog</code> methods if such a <code>Frame</code> 
     * exists.
     * <p>
     * It is <code>null</code> by default, in which case no dialog is displayed. It can be changed with
     * <code>setParentFrame</code>.
     */
    private Frame parentFrame;
/* --------------------------------------- Class Constructors -------------------------------------------- */
    
    /**
     * The <code>ExceptionProcessor</code> constructor creates a new class object with <code>parentFrame</code> as its <code>null</code>.
     */
    public ExceptionProcessor()
    {
//      Nothing to do
    }
    
    /**
     * The <code>ExceptionProcessor</code> constructor creates a new class object with <code>parentFrame</code>.
     * 
     * @param parentFrame the <code>Frame</code> with which the error or warning dialog should be associated.
     */
    public ExceptionProcessor(Frame parentFrame) 
    {
        this.parentFrame = parentFrame;
    }
    
/* ------------------------------- Set Methods To Class Fields -------------------------------------- */  
    
    /**
     * The <code>setParentFrame</code> method sets the <code>Frame</code> with which the error or warning dialog
     * should be associated.
     * 
     * @param parentFrame the <code>Frame</code> with which the error or warning dialog should be associated.
     */
    public void setParentFrame(Frame parentFrame) 
    {
        this.parentFrame = parentFrame;
    }
    
/* ---------------------------------- Class Methods --------------------------------------------------- */
    
    /**
     * The <code>process</code> method activates the error exception procedure for the given <code>Exception e</code>.
     * The result is displayed both on a dialog box associated with <code>parentFrame</code>, if any, and on a standard 
     * error stream.
     * 
     * @param e  an <code>Exception</code> to be processed
     */
    public void process(Exception e)
    {  
        // Only the presence of a frame gates the dialog; with no frame the exception still goes to
        // the standard error stream below, so nothing is lost in a headless run.
        if (parentFrame != null) 
    	{       
		  // The dialog shows only e.toString(), the class name and message; the stack trace goes
		  // only to the error stream.
		  showErrorDialog(e.toString());
    	}
        // Printing happens after the modal dialog returns, so the stack trace appears only once
        // the user has closed the dialog.
        printToErrorStream(e);
    }  
    
    /**
     * The <code>process</code> method activates the error and exception procedure for the given <code>Exception e</code>.
     * The result is displayed both as a dialog box associated with <code>parentFrame</code>, if <code>display</code> true
     * and <code>parentFrame</code> is not <code>null</code>, and on a standard error stream.
     * 
     * @param e          an <code>Exception</code> to be processed
     * @param display    a <code>boolean</code> flag which determines whether <code>e</code> is displayed
     * @param displayType  a type of a dialog box to be displayed, either WARNING_DISPLAY or ERROR_DISPLAY
     * @param message    a <code>String</code> message passed to this method
     */
	public void process(Exception e, boolean display, short displayType, String message)
	{   
	    // Both conditions must hold; display set to false suppresses the dialog even when a frame
	    // exists, but the error stream output below still happens.
	    if ((display) && (parentFrame != null)) 
	    {
	        if (displayType == WARNING_DISPLAY) 
	        {
	            showWarningDialog(e.toString() + "\n" + message);
	        }
	        else if (displayType == ERROR_DISPLAY)
	        {
	            showErrorDialog(e.toString() + "\n" + message);
	        } 
	        else 
	        {
                // Any displayType other than 0 or 1 falls back to an error dialog, and the note
                // about the bad parameter is appended to message so that it also reaches the error
                // stream. A null message throws a NullPointerException here, before anything is
                // printed.
                message = message.concat("There was also an incorrect displayType parameter in the " +
	                		"ExceptionProcessor.process(Exception e, boolean display, short displayType, String message) method.");
	            showErrorDialog(e.toString() + "\n" + message);       
	        }
	    }
	    // This runs whatever the display flag, frame or displayType are, so message always reaches
	    // the error stream, including the note appended for a bad displayType.
	    printToErrorStream(e, message);
	}
	
/* ---------------------------------- Internal Methods --------------------------------------------------- */
    
	/**
	 * The <code>printToErrorStream</code> method prints <code>e</code> and other error information to the standard error
	 * stream.
	 * 
	 * @param e  the exception to be printed to the standard error stream
	 */
	private void printToErrorStream(Exception e) 
	{
        System.err.println(START_OF_ERROR_MESSAGE);
	    // printStackTrace writes to System.err, so the trace lands between the start and end
	    // markers on the same stream.
	    e.printStackTrace();
	    System.err.println(END_OF_ERROR_MESSAGE);
	}
	
	/**
	 * The <code>printToErrorStream</code> method prints <code>e</code> and other error information to the standard error
	 * stream.
	 * 
	 * @param e  the exception to be printed to the standard error stream
	 * @param message  additional information to be printed to the standard error stream
	 */
	private void printToErrorStream(Exception e, String message) 
	{
        System.err.println(START_OF_ERROR_MESSAGE);
	    System.err.println(message);
	    // The message is printed before the stack trace, so that it sits directly under the start
	    // marker.
	    e.printStackTrace();
	    System.err.println(END_OF_ERROR_MESSAGE);
	}
	
	/**
	 * The <code>showErrorDialog</code> displays a modal dialog box with <code>errorMessage</code> message,
	 * associated with <code>parentFrame</code>.
	 * <p>
	 * The dialog box consists of a stop icon, an error message, and an Ok button.
	 * 
	 * @param errorMessage the error message to be displayed 
	 */
	private void showErrorDialog(String errorMessage) 
	{   
	    // showMessageDialog blocks the calling thread until the user dismisses the dialog.
	    JOptionPane.showMessageDialog(parentFrame, errorMessage, ERROR_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);    
	}
	
	/**
	 * The <code>showWarningDialog</code> displays a modal dialog box with <code>warningMessage</code> message,
	 * associated with <code>parentFrame</code>.
	 * <p>
	 * The dialog box consists of a warning icon, a warning message, and an OK button.
	 * 
	 * @param warningMessage the warning message to be displayed 
	 */
	private void showWarningDialog(String warningMessage) 
	{  
	    JOptionPane.showMessageDialog(parentFrame, warningMessage, WARNING_DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);        
	}

}
