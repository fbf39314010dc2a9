package uk.ac.belveno.ma.metric.exceptions;

/**
 * This abstract class implements the root of our exception hierarchy. 
 *  
 */

public abstract class MetricExceptionImpl extends Exception implements MetricException 
{
	
	/**
	* the type of this exception
	*/
	protected short type;
	
	/**
	* The severity of the exception
	*/
	protected short severity;

	/**
	* This constructor initialises the MetricExceptionImpl object with a cause and grouping, 
	* which can be used to differentiate exceptions during debugging in the MetricException interface
	*
	* @param message The Message of the exception 
	* @param cause   The Throwable that caused this exception
	* @param severity The severity of this exception (an instance of MetricException.WARNING, 
	* MetricException.ERROR or MetricException.FATAL)
	* @param type	The type of the exception
	*/
	protected MetricExceptionImpl(String message, Throwable cause, short severity, short type)
	{
		// Exception(String, Throwable) keeps the cause, so a printed stack trace also shows the
		// "Caused by" chain.
		super(message, cause);
		this.type = type;
		// The severity is not checked against WARNING, ERROR and FATAL. Any other value gives
		// "Unknown Severity Error" here and makes ExceptionProcessor.process report a separate
		// FATAL exception.
		this.severity = severity;
	}
	
	/**
	 * This method returns the type of exception. 
	 * @return short value describing the type of the exception
	 */
	public short getType()
	{
		return type;
	}
	
	/**
	* This method returns the severity of the exception. 
	* @return short value describing the severity of the exception
	*/
	public short getSeverity()
	{
		return severity;
	}
	
	
	/**
	 * This  method returns the severity as a String. Overrides method in MetricException interface.
	 * A string description of the current severity.
	 * @return A string description of the current severity.
	 */
	public String getSeverityAsString()	
	{
		// This label is what ExceptionProcessor.process2 puts before each printed exception.
		switch(severity)
		{
			case (WARNING):
				return "Warning";
			case (ERROR):
				return "Error";
			case (FATAL):
				return "Fatal Error";
			default:
				return "Unknown Severity Error";
		}
	}
	
}
