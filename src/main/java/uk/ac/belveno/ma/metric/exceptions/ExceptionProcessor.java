package uk.ac.belveno.ma.metric.exceptions;

/**
 * This class is responsible for deciding whether an Error should be printed to the command line or not. It has
 * constants SILENT, USER, DEVELOPER and DEBUG for debugMode and methods for setting/getting and acting on this field.
 * This is so that multiple versions of the software can run without having to have multiple versions of exceptions,
 * error messages and the code that decides whether to print them.  
 *
 */
public class ExceptionProcessor 
{
		
	/**
	 * The lowest degree of debugMode. Messages passed to print are not printed.
	 */
	public static final short SILENT = 0;
	
	/**
	 * Degree of debugMode in which only messages with a threshold of USER are printed.
	 */
	public static final short USER = 1;
	
	/**
	 * Degree of debugMode in which messages with a threshold up to DEVELOPER are printed.
	 */
	public static final short DEVELOPER = 2;
	
	/**
	 * Degree of debugMode in which all debugging messages are printed to the command line.
	 */
	public static final short DEBUG = 3;
	
	/**
	 * This field stores the debug mode which was set for this application
	 */
	private static short debugMode = SILENT;
	
	/**
	 * This method changes the value of debugMode which was set for this application
	 * Note that SILENT mode is set by default.
	 * 
	 * @param newDebugMode The new debug mode to be set
	 */
	public static void setDebugMode(short newDebugMode)
	{
		// Values outside 0 to 3 leave debugMode unchanged and are reported as a FATAL exception
		// instead.
		if ((newDebugMode >= SILENT) && (newDebugMode <= DEBUG))
		{
			// This message is printed under the old mode, before the assignment below, so
			// switching from SILENT to DEVELOPER prints nothing, while switching from DEVELOPER to
			// SILENT still prints.
			print("Setting debugMode to " + getDebugModeAsString(newDebugMode),DEVELOPER);
			debugMode = newDebugMode;
		}
		else
		{
			// The exception is FATAL, so process prints it in every valid mode, SILENT included.
			ExceptionProcessor.process(new ExceptionProcessorException("The parameter of the ExceptionProcessor."
				+ "setDebugMode(newDebugMode) is wrong.", "newDebugMode", new Short(newDebugMode), null));
		}	
	}
		
	/**
	* This method returns the value of the debugMode field
	* @return the value of debugModeField
	*/
	public static short getDebugMode()
	{
		return debugMode;
	}	
	
	/**
	 * Print a message to the command line depending on the privilege level of the current software. 
	 *  
	 * @param message	the message to be displayed
	 * @param threshold The constant threshold which the debugMode must be equal to or greater than, in order for this 
	 * message to be printed.
	 */
	public static void print(String message, short threshold)
	{
		switch (debugMode)
		{
			case (SILENT):
				return;
			case (USER):
			case (DEVELOPER):
				// A message is printed when its threshold is at or below the mode. For example, in
				// USER mode (1), a DEVELOPER (2) message is dropped.
				if (threshold <= debugMode) System.out.println(message);
				break;
			case (DEBUG):
				// DEBUG prints every message whatever its threshold, even a threshold above 3.
				System.out.println(message);
				break;
			default:
				// setDebugMode keeps debugMode within 0 to 3, so this branch is a guard against an
				// out-of-range value.
				process(new ExceptionProcessorException("The value of the debugMode parameter in the ExceptionProcessor." +
				"print(message, threshold) method is wrong.", "debugMode", new Short(debugMode), null));
				break;
		}
	}
	
	/**
	* This method, process the exception if necessary to the command line, depending on the severity of the exception
	* and the degree of debugMode 
	* @param me The Metric exception passed to this method
	**/
	public static void process(MetricException me)
	{		
		// Each severity is checked against debugMode on its own.
		switch (me.getSeverity())
		{
			// Each inner switch is followed by a return, so a severity does not fall through to
			// the checks of the more severe ones.
			case (MetricException.WARNING):
			switch (debugMode)
			{
				case (SILENT):
				case (USER):
					break;
				case (DEVELOPER):
				case (DEBUG):
					process2(me);
					break;
				default:
					process(new ExceptionProcessorException("The value of the debugMode parameter in the ExceptionProcessor." +
					"process(me) method is wrong.", "debugMode", new Short(debugMode), null));
					break;	
			}
			return;
			case (MetricException.ERROR):
			switch (debugMode)
			{
				case (SILENT):
					break;
				case (USER):
				case (DEVELOPER):
				case (DEBUG):
					process2(me);
					break;
				default:
					process(new ExceptionProcessorException("The value of the debugMode parameter in the ExceptionProcessor." +
					"process(me) method is wrong.", "debugMode", new Short(debugMode), null));
					break;
			}
			return;
			case (MetricException.FATAL):
			switch (debugMode)
			{
				case (SILENT):
				case (USER):
				case (DEVELOPER):
				case (DEBUG):
					process2(me);
					break;	
				default:
					process(new ExceptionProcessorException("The value of the debugMode parameter in the ExceptionProcessor." +
					"process(me) method is wrong.", "debugMode", new Short(debugMode), null));
					break;
			}
			// The three known severities return here or above; any other value skips to the
			// report below.
			return;
			default:
				break;
		}
		// An unknown severity is reported as a FATAL ExceptionProcessorException, so a bad
		// severity is always printed.
		process(new ExceptionProcessorException("The return value of me.getSeverity() in the ExceptionProcessor." +
				"process(me) method is wrong.", "me.getSeverity()", new Short(me.getSeverity()), null));
	}
	
	/**
	* This method is called to process a MetricException at a certain level of debugMode.
	* @param me the exception to be acted upon
	*/
	private static void process2(MetricException me)
	{
		String output;
		String severity = me.getSeverityAsString();
		// This uses the toString and getMessage of the concrete exception, so for an
		// UnexpectedValueException the variable name and value are appended.
		output = severity + ": " + me.toString() + "\n" + me.getMessage();
		System.err.println(output);
	}
	

	/**
	 * This method returns the string representing the debugMode as a String
	 *  
	 * @param newDebugMode The newDebugMode to be converted into a String
	 */
	private static String getDebugModeAsString(short newDebugMode)
	{
		switch (newDebugMode)
		{
			case (SILENT):
				return "SILENT";
			case (USER):
				return "USER";
			case (DEVELOPER):
				return "DEVELOPER";
			case (DEBUG):
				return "DEBUG";
			default:
				return "UNKNOWN DEBUG MODE";
		}
	}
	
}
