package uk.ac.belveno.ma.metric.exceptions;

/**
 * This interface is a root of our exception and error system. It defines the constants for the type of an
 * exception and for its severity: warning, in case some improbable behavior happens, error, and fatal error,
 * in case something catastrophic happens. These constants are extracted from an exception by the
 * ExceptionProcessor to decide what, if anything, should be printed out in relation to an exception.  
 *
 */
public interface MetricException 
{
	/**
	 * The type of exceptions raised by the ExceptionProcessor itself.
	 */
	short EXCEPTION_PROCESSOR_EXCEPTION = 0;
	
	/**
	 * Programme logic exceptions reprepresent unforeseen problems which might occur when the software is run.
	 * There variance from the general ones is that a programme logic error refers to the program itself, 
	 * rather than to its dependency. 
	 */
	short PROGRAMME_LOGIC_EXCEPTION = 1;
	
	/**
	 * Similar to the Programme logic error, an Unexpected value exception represents a programme that has 
	 * encountered an unexpected value either at the time of running of during testing.
	 */
	short UNEXPECTED_VALUE_EXCEPTION = 2;
	
	/**
	 * Note: WARNING, ERROR and FATAL are the constants which describe the severity of each of the above. 
	 */
	
	/**
	 * An exception of the WARNING type has occurred and is of low importance 
	 */
	short WARNING = 0;
	
	/**
	 * An error has occurred and should be displayed.
	 */
	short ERROR = 1;
	
	/**
	 * A fatal error has occurred.
	 */
	short FATAL = 2;
	
	/**
	 * This method returns the type of exception. 
	 * @return short value describing the type of the exception
	 */
	short getType();
	
	/**
	* This method returns the severity of the exception. 
	* @return short value describing the severity of the exception
	*/
	short getSeverity();
	
	/**
	 * This method returns the severity of the exception as a String (Warning, Error or Fatal Error)
	 * @return The severity of the exception. 
	 */
	String getSeverityAsString();
	
	/**
	* This method returns the Metric exception message
	* @return String the exception message
	*/
	String getMessage();
}
