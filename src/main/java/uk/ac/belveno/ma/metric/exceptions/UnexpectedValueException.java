package uk.ac.belveno.ma.metric.exceptions;

/**
 * This exception is thrown by the debugging system to show that the programme has encountered a value
 * that it did not expect and therefore was unable to handle the data properly.
 *  
 */
public class UnexpectedValueException extends ProgrammeLogicException 
{
	
	/**
	 * The name of the variable for which the incorrect Object value was received
	 */
	protected String variableName;
	
	/**
	 *  The incorrect Object received by the business logic of this programme
	 */
	protected Object variableValue;

	/**
	 * The Constructor of this class initialises the UnexpectedValueException with properties of the variable 
	 * whose value has been unexpected (its name and Object value). 
	 * 
	 * @param message An exception message desribed by this exception
	 * @param variableName The name of the variable for which the unexpected value has occurred
	 * @param variableValue The Object value which was received by the business logic
	 * @param cause The Throwable cause of this Exception
	 * @param severity The severity of this exception
	 */
	public UnexpectedValueException(String message, String variableName, Object variableValue, 
			Throwable cause, short severity)
	{
		super(message, cause, severity);
		// This overwrites the PROGRAMME_LOGIC_EXCEPTION type that the superclass constructor sets.
		this.type = UNEXPECTED_VALUE_EXCEPTION;
		this.variableName = variableName;
		this.variableValue = variableValue;
	}
	
	/**
	* This method returns the UnexpectedValueException message
	* @return	the exception message
	*/
	@Override
	public String getMessage()
	{
		// Because this override also adds the variable name and value to toString output, process2
		// shows them twice. A null variableValue is shown as "null".
		return super.getMessage() + "\nThe variable in question is: " + variableName + "=" +
			String.valueOf(variableValue);
	}
	
}
