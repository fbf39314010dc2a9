package uk.ac.belveno.ma.metric.mathematics.calculus.integration;

import java.util.Arrays;

import uk.ac.belveno.ma.metric.parsing.Parser;

/** Riemann Sum
  */
public class RiemannSum
{
    private static final short EQUAL_PARTITION  = 0;
    private static final short RANDOM_PARTITION = 1;
    private String strFunction;
    private double dblLowerLimit;
    private double dblUpperLimit;
    private int intSubintervals;
    private double dblRiemannSum;
    private double[] dblaryIntervalWidth;
    private double[] dblarySubintervalBoundary;
    private double[] dblarySamplePoint;
    private double[] dblaryFunctionSample;
    private Parser parser;
    /**
     * The function string must use x as its only variable.
     */
    private static final String[] straryVariables={"x"};

    /** Constructor
      * @param strFunction A string representing the function
      * @param dblLowerLimit Lower limit of integration
      * @param dblUpperLimit Upper limit of integration
      * @param intSubintervals Number of subintervals to be used in calculating the Riemann Sum
      */
    public RiemannSum(String strFunction, double dblLowerLimit, double dblUpperLimit, int intSubintervals)
    {
	this.strFunction = strFunction;
	this.dblLowerLimit = dblLowerLimit;
	this.dblUpperLimit = dblUpperLimit;
	this.intSubintervals = intSubintervals;
	try {parser = new Parser( strFunction, straryVariables );}
	catch (Exception ex){throw new IllegalArgumentException("ERROR: "+ex, ex);}
    }
    
    /** This is a equal partition method*/
    public void setEqualPartition()
    {
	dblarySubintervalBoundary = new double[intSubintervals+1];
	dblarySamplePoint         = new double[intSubintervals];
        dblaryFunctionSample      = new double[intSubintervals];
	dblaryIntervalWidth       = new double[1];
	// All subintervals share one width. For example, limits 0 and 2 with 4 subintervals give a
	// width of 0.5.
	dblaryIntervalWidth[0]    = (dblUpperLimit-dblLowerLimit)/intSubintervals;
	for (int i=0;i<=intSubintervals;i++)
	{
	    // Each boundary is computed as lower + i*width, not by repeated addition, so rounding does
	    // not accumulate. The last boundary equals the upper limit up to rounding.
	    dblarySubintervalBoundary[i]=dblLowerLimit+i*dblaryIntervalWidth[0];
	}
	for (int i=0;i<intSubintervals;i++)
	{
	    // This is the midpoint rule. With the example above, the sample points are 0.25, 0.75,
	    // 1.25 and 1.75.
	    dblarySamplePoint[i]=dblarySubintervalBoundary[i]+(0.5)*dblaryIntervalWidth[0];
	    try{dblaryFunctionSample[i] = parser.getValue(dblarySamplePoint[i]);}
	    catch(Exception e){dblaryFunctionSample[i] = Double.NaN;}
	}
    }
    
    /** This method gets the riemann sum using an equal partition*/
    public double getEqualPartitionRiemannSum()
    {
	dblRiemannSum=0.0;
	// The partition and samples are rebuilt on every call, so the getters afterwards reflect this
	// sum.
	this.setEqualPartition();
	for (int i=0;i<intSubintervals;i++)
	{
	    dblRiemannSum+=(dblaryFunctionSample[i]*dblaryIntervalWidth[0]);
	}
	return dblRiemannSum;
    }
    
    /** This method creates a random partition of the interval
      */
    public void setRandomPartition()
    {
	dblarySubintervalBoundary = new double[intSubintervals+1];
	dblarySamplePoint         = new double[intSubintervals];
	dblaryFunctionSample      = new double[intSubintervals];
	// There is one width per subinterval here, unlike the single shared width of the equal
	// partition.
	dblaryIntervalWidth       = new double[intSubintervals];
	dblarySubintervalBoundary[0]=dblLowerLimit;
        dblarySubintervalBoundary[intSubintervals]=dblUpperLimit;
        for (int i=1;i<intSubintervals;i++)
	{
	    // Only interior boundaries are random. Indices 0 and intSubintervals keep the limits.
	    dblarySubintervalBoundary[i] = dblLowerLimit+(dblUpperLimit-dblLowerLimit)*Math.random();
	}
	// Sorting makes the boundaries increase, so every width in the next loop is non-negative.
	Arrays.sort(dblarySubintervalBoundary);
	for (int i=0; i<intSubintervals;i++)
	{
	    dblaryIntervalWidth[i]=dblarySubintervalBoundary[i+1]-dblarySubintervalBoundary[i];
	    // The sample point is a uniformly random tag anywhere inside its own subinterval.
	    dblarySamplePoint[i]=dblarySubintervalBoundary[i]+dblaryIntervalWidth[i]*Math.random();
	    try{dblaryFunctionSample[i] = parser.getValue(dblarySamplePoint[i]);}
            catch(Exception e){dblaryFunctionSample[i] = Double.NaN;}
	}
    }
    
    /** This method gets the riemann sum using a random partition*/
    public double getRandomPartitionRiemannSum()
    {
	dblRiemannSum=0.0;
	// Each call draws a fresh random partition, so repeated calls usually return different sums.
	this.setRandomPartition();
	for (int i=0;i<intSubintervals;i++)
	{
	    dblRiemannSum+=(dblaryFunctionSample[i]*dblaryIntervalWidth[i]);
	}
	return dblRiemannSum;
	
    }
    
    /** Gets a sample point from the subinterval*/
    public double getSamplePoint(int i)
    {
	return dblarySamplePoint[i];
    }
    
    /** Gets the function's value at the sample point*/
    public double getFunctionSample(int i)
    {
	return dblaryFunctionSample[i];
    }
    
    /** Gets the boundaries of the subinterval*/
    public double getSubintervalBoundary(int i)
    {
	return dblarySubintervalBoundary[i];
    }
    
    /** Returns number of subintervals used*/
    public int getSubintervals()
    {
	return intSubintervals;
    }
}
