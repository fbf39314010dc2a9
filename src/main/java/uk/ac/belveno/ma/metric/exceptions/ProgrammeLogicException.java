package uk.ac.belveno.ma.metric.exceptions;

/**
 * This is a generic class which we can use for programme logic which we have encountered. 
 *
 */
public class ProgrammeLogicException extends MetricExceptionImpl
{
	
	/**
	 * The type is always PROGRAMME_LOGIC_EXCEPTION here, though subclasses may overwrite it
	 * afterwards.
	 */
	public ProgrammeLogicException(String message, Throwable cause, short severity) 
	{
		super(message, cause, severity, PROGRAMME_LOGIC_EXCEPTION);
	}

}
