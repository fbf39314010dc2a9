package uk.ac.belveno.ma.metric.nav;

/**
 * An exercise, named by the class of its questions that the program creates.
 */
public class Exercise extends Resource
{
    public Exercise(String className)
    {
        // The class name is kept as the node's name.
        super(EXERCISE, className);
    }

    public String getClassName()
    {
        return getName();
    }
}
