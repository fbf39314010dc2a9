package uk.ac.belveno.ma.metric.mathematics.calculus.integration;

import uk.ac.belveno.ma.metric.parsing.Parser;

/** This class allows the estimation of an integral of <strong>strFunction</strong> from <strong>dblLowerLimit</strong>
  * to <strong>dblUpperLimit</strong> using <strong>intSubintervals</strong> in an auxiliary method.  The number
  * of subintervals is the number of equal steps between the equidistant evaluations of the function used in
  * calculating the integral.  For Simpson's rule please divide the interval between dblLowerLimit and
  * dblUpperLimit into an even number of parts to maintain the balance of weights in the formula.
  */
public class SimpsonsRule
{
    private String strFunction;
    private double dblLowerLimit;
    private double dblUpperLimit;
    private int intSubintervals;
    private transient Parser parser;
    private transient double dblXinterval;
    private transient double[] dblaryXvalues;
    private transient double[] dblaryYvalues;
    private transient double dblResult;

    /** Constructor
      * @param strFun A String representation of the integrand
      * @param strVar Variable of integration in <strong>strFun</strong>
      * @param dblLow Lower limit of integration
      * @param dblUp Upper limit of integration
      * @param intSubinter Number of subintervals between dblLow and dblUp
      */
    public SimpsonsRule(String strFun, String strVar,
		     double dblLow, double dblUp, int intSubinter)
	    throws IllegalArgumentException
    {
	this.strFunction = strFun;
	this.dblLowerLimit = dblLow;
	this.dblUpperLimit = dblUp;
	// The count must be even because the result loop reads y values in triples i, i+1, i+2. An odd
	// count would index past the end of the array.
	if((intSubinter%2)==0)
	{
	    this.intSubintervals = intSubinter;
	    String[] straryVariables = new String[1];
	    straryVariables[0] = strVar;
	    try {parser = new Parser(strFun, straryVariables);}
	    catch (Exception ex){throw new IllegalArgumentException("ERROR: "+ex, ex);}
	    // This is the step between evaluations. For example, limits 0 and 1 with 4 subintervals
	    // give 0.25.
	    this.dblXinterval = (dblUp - dblLow)/intSubinter;
	    // Order matters: y values are read from the x values, and the result is read from the y
	    // values.
	    this.calculateXvalues();
	    this.calculateYvalues();
	    this.calculateResult();
	}
	else throw new IllegalArgumentException("The number of subintervals in Simpson's rule must be even."+"This is because a subinterval in this implementation is the distance between evaluations of the function. ");
    }

    public double getXinterval() { return this.dblXinterval; }
    public int getSubintervals() { return this.intSubintervals; }

    private void calculateXvalues()
    {
	// There are n+1 points, including both limits. Repeated addition can leave the last point off
	// the upper limit by rounding.
	this.dblaryXvalues = new double[this.intSubintervals+1];
	this.dblaryXvalues[0] = this.dblLowerLimit;
	for(int i=0; i<this.intSubintervals; i++)
	    this.dblaryXvalues[i+1] = this.dblaryXvalues[i]
				+ this.dblXinterval;
    }


    public double getXvalue(int intIndex)
    { return this.dblaryXvalues[intIndex]; }

    private void calculateYvalues()
    {
	this.dblaryYvalues = new double[this.intSubintervals+1];
	try
	{
	    for(int i=0; i<=this.intSubintervals; i++)
		this.dblaryYvalues[i] =
			this.parser.getValue(this.dblaryXvalues[i]);

	}
	catch(Exception e)
	{ throw new IllegalArgumentException("Error: "+e, e); }
    }

    public double getYvalue(int intIndex)
    { return this.dblaryYvalues[intIndex]; }

    private void calculateResult()
    {
	this.dblResult = 0.0;
	// Each pass weights two panels 1, 4, 1 times h/3, and shared endpoints add up to 2. For x^2 on
	// [0,1] with 2 subintervals: 0.5/3*(0+1+1) = 1/3.
	for(int i=0; i < this.intSubintervals; i+=2)
	{
	    this.dblResult = this.dblResult + (this.dblXinterval/3.0)
	    * ( this.dblaryYvalues[i]
	    + 4.0*this.dblaryYvalues[i+1]
	    + this.dblaryYvalues[i+2] );
	}
    }

    public double getResult() { return this.dblResult; }
    public Parser getParser() { return this.parser; }

    /**
     * These are the internal arrays, so changes made by a caller alter this object's data.
     */
    public double[] getPartitionXvalues() { return this.dblaryXvalues; }
    public double[] getPartitionYvalues() { return this.dblaryYvalues; }
}
