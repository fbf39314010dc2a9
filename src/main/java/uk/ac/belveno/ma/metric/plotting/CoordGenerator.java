package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 *	Given a function y = f(x), creates a list of MathCoords which can be plotted using a MathPainter.
 */
 
public class CoordGenerator extends MathCoords {

// -------------------------------------------------------------------------
//	New Private Fields	
// -------------------------------------------------------------------------

	private Parser funcParser;
	
// -------------------------------------------------------------------------
//	Constructors
// -------------------------------------------------------------------------    
    
    /**
     *	Creates a CoordGenerator.
     */

    public CoordGenerator() {}
 
 // ---------------------------------------------------------------------------------
 
        public CoordGenerator(MathPainter mp) {
        	mathPainter = mp;
        }
        
// -------------------------------------------------------------------------
//	Function processing	
// -------------------------------------------------------------------------     

 /**
  *  Takes a string funcString and a list of variables vars, and prepares a Parser object
  *  for use with values of the variables.
  */
	private void setParser(
		String funcString,
		String[] vars
	) throws Exception {
		// This replaces any earlier parser; getParser() returns the newest one.
		funcParser = new Parser(funcString, vars);
	}

 /**  
  *  Takes a string funcString and a single variable variable and prepares a Parser object
  *  for use with values of the variable.
  */
  
     private void setParser(
     	String funcString,
     	String variable
     ) throws Exception {
     	String[] vars = new String[1];
     	vars[0] = variable;
     	setParser(funcString, vars);
     }
 
 // ---------------------------------------------------------------------------------
          
     public double func(double x) throws Exception { 
     	// This needs a prior setPoints, because funcParser is null until then.
     	double[] values = new double[1];
     	values[0] = x;
        return (funcParser.getValue(values));
     }

 // ---------------------------------------------------------------------------------
     
         private void setYPoints() throws Exception {
     		// This must run after xPoints and nPoints are set, since it sizes and fills yPoints
     		// from them.
     		yPoints = new double[nPoints];
     		for(int i=0;i<nPoints;i++) {
     			yPoints[i] = func(xPoints[i]);
     		}
     	}

// ---------------------------------------------------------------------------------

	/**
	 *	Prepares the parser for funcString, runs through the function at nPoints and   
	 *	stores the results in xPoints[] and yPoints[] respectively.
	 */

	 
	public void setPoints(
		String funcString,
		String variable,
		double xMin,
		double xRange,
		double xJump
	) throws Exception {
		
		setParser(funcString, variable);
       	// Rounding can stop short of xMax or overshoot it. With xRange = 10, xJump = 3 gives x up
       	// to 9, while xJump = 4 rounds 2.5 up to 3 intervals and reaches 12.
       	nPoints = (int) Math.round(xRange / xJump) + 1; // make up an integer nPoints such that we reach xMax
		 xPoints = new double[nPoints];
		 for (int i=0;i<nPoints;i++) xPoints[i] = xMin + i * xJump;
		 setYPoints();
	}
	
// -----------------------------------------------------------------------------------

/**
 *  The same, as the above, but now with an integer number of points and calculating the
 *  required jump in x for you.
 */
    
	public void setPoints(
		String funcString,
		String variable,
		double xMin,
		double xRange,
		int np
	) throws Exception {
		
		setParser(funcString, variable);
     	nPoints = np;
     	// Both ends are included. With np = 40 and xRange = 2 the jump is 2/39, and the last x is
     	// xMin + xRange.
     	double xJump = xRange / (nPoints - 1);
       	xPoints = new double[nPoints];
       	for (int i=0;i<nPoints;i++) xPoints[i] = xMin + i * xJump;
       	setYPoints();
	}
	
// -----------------------------------------------------------------------------------	

/**
 *  The same, as the above, but now we'll set 40 points by default.
 */
       public void setPoints(
           	String funcString,
           	String variable,
           	double xMin,
           	double xRange
        ) throws Exception {
       	  	// The default is 40 points, both ends of the range included.
       	  	setPoints(funcString, variable, xMin, xRange, 40);
        }   

// -----------------------------------------------------------------------------------

/*
 *  The same, but with the x range taken from the MathPainter.
 */
       
public void setPoints(
	String funcString,
	String variable,
	double xJump
) throws Exception {
	// This needs the MathPainter constructor, because mathPainter is otherwise unset.
	setPoints(
	   		funcString, 
	   		variable,
	   		mathPainter.getXMin(),
	   		mathPainter.getXRange(),
	   		xJump
	   		); 
}

// --------------------------------------------------------------------------

public void setPoints(
	String funcString,
	String variable,
	int np
) throws Exception {
	setPoints(
	   		funcString, 
	   		variable,
	   		mathPainter.getXMin(),
	   		mathPainter.getXRange(),	 
	   		np
	   		);	
}

// --------------------------------------------------------------------------

public void setPoints(  // as above, but defaulting to 40 points
	String funcString,
	String variable
) throws Exception {
	setPoints(	 funcString, 
	   					variable, 40	);
	}

// -----------------------------------------------------------------------------------

	public Parser getParser() {
		// This is null until a setPoints call has built a parser.
		return funcParser;
	}

}
