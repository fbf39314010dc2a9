package uk.ac.belveno.ma.metric.nav;

/**
 * An exploration, named by its class (an ExplorationInterface) that the program creates.
 */
public class Exploration extends Resource
{
    public Exploration(String className)
    {
        // The class name is kept as the node's name.
        super(EXPLORATION, className);
    }

    public String getClassName()
    {
        return getName();
    }
}
