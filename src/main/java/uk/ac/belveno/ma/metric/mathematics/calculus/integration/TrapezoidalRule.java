package uk.ac.belveno.ma.metric.mathematics.calculus.integration;

import java.util.Arrays;

import uk.ac.belveno.ma.metric.parsing.Parser;

/** This class allows the estimation of an integral of a function from
  * <strong>dblLowerLimit</strong> to <strong>dblUpperLimit</strong> using
  * <strong>intSubintervals</strong> as number of subintervals of
  * the partition of this interval.
  */
public class TrapezoidalRule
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
      * @param strFun String representation of the integrand
      * @param strVar Independent variable in <strong>strFun</strong>
      * @param dblLow Lower limit of integration
      * @param dblUp Upper limit of integration
      * @param intSubinter Number of subintervals in which the
      *			Trapezoidal Rule will be applied
      */
    public TrapezoidalRule(String strFun, String strVar,
			   double dblLow, double dblUp, int intSubinter)
    {
	this.strFunction = strFun;
	this.dblLowerLimit = dblLow;
	this.dblUpperLimit = dblUp;
	// Any positive count works here; parity is not required as it is in Simpson's rule.
	this.intSubintervals = intSubinter;
	String[] straryVariables = new String[1];
	straryVariables[0] = strVar;
	try {parser = new Parser(strFun, straryVariables);}
	catch (Exception ex){System.out.println("ERROR: "+ex);
	    throw new IllegalArgumentException("Invalid integrand: "+strFun, ex);}
	// This is the panel width. For example, limits 0 and 2 with 4 subintervals give 0.5.
	this.dblXinterval = (dblUp - dblLow)/intSubinter;
	// Order matters: y values are read from the x values, and the result is read from the y
	// values.
	this.calculateXvalues();
	this.calculateYvalues();
	this.calculateResult();
    }

    public double getXinterval() { return this.dblXinterval; }
    public int getSubintervals() { return this.intSubintervals; }

    private void calculateXvalues()
    {
	// There are n+1 points, including both limits. Repeated addition can leave the last point off
	// the upper limit by rounding.
	this.dblaryXvalues = new double[this.intSubintervals+1];
	this.dblaryXvalues[0] = dblLowerLimit;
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
	{ System.out.println("Error: "+e);
	  Arrays.fill(this.dblaryYvalues, Double.NaN); }
    }

    public double getYvalue(int intIndex)
    { return this.dblaryYvalues[intIndex]; }

    private void calculateResult()
    {
	this.dblResult = 0.0;
	// Each panel adds width times the mean of its end values. For f(x)=x on [0,2] with 4
	// subintervals: 0.25*(0.5+1.5+2.5+3.5) = 2.
	for(int i=0; i < this.intSubintervals; i++)
	    this.dblResult = this.dblResult + 0.5*this.dblXinterval
		* (this.dblaryYvalues[i+1]+this.dblaryYvalues[i]);
    }

    public double getResult() { return this.dblResult; }
}
