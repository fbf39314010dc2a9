package uk.ac.belveno.ma.metric.exceptions;

/**
 * This class represents an exception thrown by ExceptionProcessor.
 *  
 */
public class ExceptionProcessorException extends UnexpectedValueException 
{
	
	/**
	 * The Constructor of this subclass of UnexpectedValueException allows the parameters of this 
	 * constructor to be initialised.
	 * @param message The message to be displayed
	 * @param variableName The name of the variable for which the unexpected value has been received
	 * @param variableValue The Object value of the unexpected value
	 * @param cause The Throwable cause of this Exception
	 */
	protected ExceptionProcessorException(String message, String variableName, 
			Object variableValue, Throwable cause)
	{
		// FATAL is fixed, so exceptions about the processor's own misuse are printed in every
		// debug mode.
		super(message, variableName, variableValue, cause, FATAL);
		// This replaces the UNEXPECTED_VALUE_EXCEPTION type that the superclass constructor has
		// just set.
		this.type = EXCEPTION_PROCESSOR_EXCEPTION;
	}
}
