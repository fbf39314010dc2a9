package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

import uk.ac.belveno.ma.metric.mathematics.numerics.RootFinder;
import uk.ac.belveno.ma.metric.parsing.ComplexParser;

/**
 * Given a complex function f(z), creates lists of MathCoords which can be plotted using a ComplexPainter. The locii are, of course, somewhat
 * implementation dependent. The methods are protected as they rely on extracting information from arrays, etc.
 */

public class ComplexLocusCoordGenerator extends MathCoordsVector {
	
// -------------------------------------------------------------------------
//	Some public fields
// -------------------------------------------------------------------------		

	public static final int UP    = 0;
	/**
	 * Direction codes for extendCurve. Each one fixes which array the start index refers to and
	 * which neighbouring square the walk moves into.
	 */
	public static final int DOWN  = 1;
	public static final int LEFT  = 2;
	public static final int RIGHT = 3;
	/**
	 * Values for the wipeOption argument of extendCurve.
	 */
	public static final boolean WIPE  = true;
	public static final boolean LEAVE = false;	

// -------------------------------------------------------------------------
//	Several New Private Fields	
// -------------------------------------------------------------------------

	private ComplexParser complexParser;        
	/**
	 * Number of mesh intervals along each axis. There are one more grid points than intervals.
	 */
	private int        reMesh;
	private int        imMesh;
	private double     reStep;
	private double     imStep;
	private double     reMin;
	private double     reRange;
	private double     imMin;
	private double     imRange;
	private double[][] fArray;
    private boolean[][] horizontalArray;  // this shall hold the values of when there is a root along a horizontal mesh interval
    /**
     * True when f changes sign between grid points (i, j) and (i, j+1). It has reMesh+1 columns of
     * imMesh intervals.
     */
    private boolean[][] verticalArray;
    
// -------------------------------------------------------------------------
//	Constructors
// -------------------------------------------------------------------------    
    

    /**
     *	Creates a ComplexLocusCoordGenerator.
     */

    public ComplexLocusCoordGenerator() {}


// -------------------------------------------------------------------------

    /**
     *	Creates a ComplexLocusCoordGenerator. The generator is bound to <code>mp</code>. It will use its axes settings to
     *	produce the locii.
     */

    public ComplexLocusCoordGenerator(MathPainter mp) {
    	    mathPainter = mp;
        }
     
 // -----------------------------------------------------------------------
//	The arrays
// -----------------------------------------------------------------------     

	public void setArrays(
		String funcString,
		String z,
		double reMin,
		double imMin,
		double reRange,
		double imRange,
		int    reMesh,
		int    imMesh 
	) throws Exception {
        
        // initialise the parser
        String[] variables = {z};
        // The function is parsed with a single complex variable z. Every evaluation passes one row
        // {re, im} for it.
        complexParser = new ComplexParser(funcString, variables);

		// set various things
		this.reMesh       = reMesh;
		this.imMesh       = imMesh;
		this.reRange      = reRange;
		this.imRange      = imRange;
		// Every later coordinate is measured from these shifted values, including edge(),
		// getCornerValue() and the boundary points. For example, reMin = -2 and reRange = 4 give a
		// stored reMin of -2.004, while imMin = -2 and imRange = 4 give -1.996.
		this.reMin        = reMin - 0.001 * reRange; // displace a little to aid subroutine!!
		this.imMin        = imMin + 0.001 * imRange; // displace a little to aid subroutine!!
		// There are (reMesh+1) x (imMesh+1) grid points. horizontalArray has reMesh intervals on
		// each of the imMesh+1 rows.
		fArray            = new double[reMesh+1][imMesh+1];
        horizontalArray   = new boolean[reMesh][imMesh+1];
        verticalArray     = new boolean[reMesh+1][imMesh];
        // For example, reRange = 4 with reMesh = 20 gives a step of 0.2.
        reStep            = reRange / (double)reMesh;
        imStep            = imRange / (double)imMesh;
        
        // set the fArray
        for (int i = 0; i <= reMesh; i++)
        for (int j = 0; j <= imMesh; j++) {
        	double reValue = this.reMin + i * reStep;
        	double imValue = this.imMin + j * imStep;
        	double[][] values = new double[1][2];
        	values[0][0] = reValue;
        	values[0][1] = imValue;
        	// The later sign test uses a strict product < 0. A grid value of exactly 0 therefore
        	// marks no crossing on either interval that meets it.
        	fArray[i][j] = complexParser.getRealValue(values);   
        	}
       
        // set the horizontalArray
        for (int i = 0; i < reMesh; i++)
        for (int j = 0; j <= imMesh; j++)
        	horizontalArray[i][j] = (fArray[i][j] * fArray[i + 1][j] < 0);        
        
        // set the verticalArray
		for (int i = 0; i <= reMesh; i++)
		for (int j = 0; j < imMesh; j++)
			verticalArray[i][j] = (fArray[i][j] * fArray[i][j + 1] < 0);
	}

    
// ---------------------------------------------------------------------
//	Methods returning other Doubles
// ---------------------------------------------------------------------     
 
 /**
  *  Assuming a previous call to setPoints(), returns the function's value
  *  at (reMin, imMin).
  */
 
	public double getCornerValue() throws Exception {
		// This is the same point as fArray[0][0]. It needs a prior setArrays(), because
		// complexParser is null until then.
		double[][] cornerCoords = new double[1][2]; 
		cornerCoords[0][0] = reMin;
		cornerCoords[0][1] = imMin;
		return complexParser.getRealValue(cornerCoords);
	}

// -------------------------------------------------------------------------
//	Creating singular MathCoords
// -------------------------------------------------------------------------
     
    /*
     *  Follows the locus through the mesh, appending points to mc.
     *  
     *  The mesh interval [i, j] is checked for a root; if there is one, the root is
     *  appended to mc, and the curve is followed on into the neighbouring mesh
     *  intervals in the given direction (UP, DOWN, LEFT or RIGHT).
     *  
     *  wipeOption: if this is set TRUE, then the value at the relevant point in the appropriate
     *  array is set to FALSE once it has been used, if FALSE, then not. This is so we can keep
     *  track of what we've done.
     */

	protected void extendCurve ( // recursive method to follow a locus through the mesh
	   MathCoords mc,
       int i,
       int j,
       int direction,
       boolean wipeOption
	) throws Exception {
    	// (re, im) is the start of interval (i, j). For UP and DOWN that is the horizontal
    	// interval to (re + reStep, im); for LEFT and RIGHT it is the vertical interval to (re, im
    	// + imStep). A false flag ends the walk without appending anything. Every recursive call
    	// passes true, so each interval is consumed at most once, and that bounds the recursion.
    	double re = reMin + i * reStep;
    	double im = imMin + j * imStep;
        switch(direction) {
        	case UP: {
        		if(horizontalArray[i][j]) {
	        			double value = im;
	        			// The imaginary part is held at im. Element 1 of the result is used as the
	        			// real coordinate of the crossing.
	        			mc.appendPoint(RootFinder.intervalBisection(complexParser, 0, re, re + reStep, 0.001, value)[1], im); 
	        			if (wipeOption) horizontalArray[i][j]  = false;
	        			// The top row j == imMesh has no square above it, so the walk ends there.
	        			if(j < imMesh) { // and not at top yet
	        				boolean up =    horizontalArray[i][j+1];
	        				boolean left =  verticalArray[i][j];
	        				boolean right = verticalArray[i+1][j];
	        				// With crossings on both sides, "up" is ignored even if it also
	        				// crosses. Otherwise the order tried is up, then left, then right.
	        				if (left && right) { // roots on both sides of the square
	        					double midRe = reMin + (i + 0.5) * reStep; // take the midpoint of the square
	        					double midIm = imMin + (j + 0.5) * imStep;
	        			    	double[][] midValues = new double[1][2];
	        			    	midValues[0][0] = midRe;
	        			    	midValues[0][1] = midIm;
	                            double midF = complexParser.getRealValue(midValues);
	                            double cornerF = fArray[i][j];
	                            // Corner (i, j) is the bottom-left of the square. If the centre
	                            // has the opposite sign, that corner is cut off on its own, so the
	                            // curve leaves by the left side.
	                            if (midF * cornerF < 0) { // so we're on the left of the square
	        				    extendCurve(mc, i, j, LEFT, true);
	        				    }
	        					else {
	        						extendCurve(mc, i+1, j, RIGHT, true);
	        					}
	        		}
	        		else if(up) extendCurve(mc, i, j+1, UP, true);
	        				 else if (left) extendCurve(mc, i, j, LEFT, true);
	        				 else if (right) extendCurve(mc, i+1, j, RIGHT, true);             }
        		}
        	}
    		break;
        	case DOWN: {
        		if(horizontalArray[i][j]) {
        			double value = im;
        			mc.appendPoint(RootFinder.intervalBisection(complexParser, 0, re, re + reStep, 0.001, value)[1], im); 
        			if (wipeOption) horizontalArray[i][j]  = false;		
                    // The square entered is the one below, row j-1. Its flags are indexed with
                    // j-1.
                    if(j > 0) { // and not at bottom yet
        				boolean down =    horizontalArray[i][j-1];
        				boolean left =    verticalArray[i][j-1];
        				boolean right =   verticalArray[i+1][j-1];
        				if (left && right) { // roots on both sides of the square
        					double midRe = reMin + (i + 0.5) * reStep; // take the midpoint of the square
        					// Here the centre is half a step below row j.
        					double midIm = imMin + (j - 0.5) * imStep;
        			    	double[][] midValues = new double[1][2];
        			    	midValues[0][0] = midRe;
        			    	midValues[0][1] = midIm;
                            double midF = complexParser.getRealValue(midValues);
                            double cornerF = fArray[i][j]; // note that j is the same
                            // Corner (i, j) is the top-left of the square below. If it is cut off,
                            // the curve leaves by the left side.
                            if (midF * cornerF < 0) { // so we're on the left of the square
        				    extendCurve(mc, i, j-1, LEFT, true);
        				    }
                            else {
                            	extendCurve(mc, i+1, j-1, RIGHT, true);
                            }
             			}
        				// otherwise we've come down a boundary
        				else if(down) extendCurve(mc, i, j-1, DOWN, true);
        				else if(left) extendCurve(mc, i, j-1, LEFT, true);
        				else if(right) extendCurve(mc, i+1, j-1, RIGHT, true);
                    }       			
        		}
        	}
        	break;
        	case LEFT: {
        		if(verticalArray[i][j]) {
        				double value = re; 
        				// The real part is held at re. Element 1 of the result is used as the
        				// imaginary coordinate of the crossing.
        				mc.appendPoint(re, RootFinder.intervalBisection(complexParser, 1, im, im + imStep, 0.001, value)[1]);
                        if (wipeOption) verticalArray[i][j]  = false;
                        // The square entered is column i-1. Its top side is row j+1 and its bottom
                        // side is row j. The order tried is left, then up, then down.
                        if (i > 0) { // such that we haven't come right back to the western boundary already
        				boolean left =  verticalArray[i-1][j];
        				boolean up =    horizontalArray[i-1][j+1];
        				boolean down =  horizontalArray[i-1][j];
        				if(up && down) { // roots at top and bottom of the square
        					double midRe = reMin + (i - 0.5) * reStep;
        					double midIm = imMin + (j + 0.5) * imStep;
        			    	double[][] midValues = new double[1][2];
        			    	midValues[0][0] = midRe;
        			    	midValues[0][1] = midIm;
                            double midF = complexParser.getRealValue(midValues);
                            double cornerF = fArray[i][j];
                            // Corner (i, j) is the bottom-right of the square to the left. If it
                            // is cut off, the curve leaves by the bottom.
                            if (midF * cornerF < 0) {
     				            extendCurve(mc, i-1, j, DOWN, true);
        				    }
        					else {
        						extendCurve(mc, i-1, j+1, UP, true);
        					}
        		        }
        				else if (left) extendCurve(mc, i-1, j, LEFT, true);
        				else if (up)   extendCurve(mc, i-1, j+1, UP, true);
        				else if (down) extendCurve(mc, i-1, j, DOWN, true);
        			}
            	}
        	}
    		break;
    	    case RIGHT: {
    	    	if(verticalArray[i][j]) {
    			        double value = re;
    			        mc.appendPoint(re, RootFinder.intervalBisection(complexParser, 1, im, im + imStep, 0.001, value)[1]);
                        if (wipeOption) verticalArray[i][j]  = false;	
                        // Column i == reMesh is the east edge and has no square to its right.
                        if (i < reMesh) {
            			    boolean right = verticalArray[i+1][j];
            				boolean up =    horizontalArray[i][j+1];
                            boolean down =  horizontalArray[i][j];
                            if (up && down) { // roots at top and bottom of the square
            					double midRe = reMin + (i + 0.5) * reStep;
            					double midIm = imMin + (j + 0.5) * imStep;
        				    	double[][] midValues = new double[1][2];
        				    	midValues[0][0] = midRe;
        				    	midValues[0][1] = midIm;
                                double midF = complexParser.getRealValue(midValues);
                                double cornerF = fArray[i][j];
                                // Corner (i, j) is the bottom-left of the square to the right. If
                                // it is cut off, the curve leaves by the bottom.
                                if (midF * cornerF < 0) {
         				            extendCurve(mc, i, j, DOWN, true);
            				    }
            					else {
            						extendCurve(mc, i, j+1, UP, true);
            					}
            		    }
                    	else if (right) extendCurve(mc, i+1, j, RIGHT, true);
        				else if (up)   extendCurve(mc, i, j+1, UP, true);
        				else if (down) extendCurve(mc, i, j, DOWN, true);
                    }
    	    		}
    	    	}
    	}
    }


// ---------------------------------------------------------------------------------    
//
//	Setting general points is quite another point!!!
//
// ---------------------------------------------------------------------------------     

// Methods that will return the next point on the line at which we either cross the 
//	southern, ..., boundary of the box; the south and east searches return the mesh size,
// the north and west searches return -1, if no such point is left

	protected int nextSouthBoundaryPoint(int startingPoint) {
		// This scans row 0 eastwards from startingPoint and returns reMesh when no crossing is
		// left.
		int i = startingPoint;
		while ((i < reMesh) && (!horizontalArray[i][0])) i++;
		return i;
	}
        
// ---------------------------------------------------------------------------------     

	protected int nextEastBoundaryPoint(int startingPoint) {
		// This scans column reMesh northwards and returns imMesh when no crossing is left.
		int j = startingPoint;
		while ((j < imMesh) && (!verticalArray[reMesh][j])) j++;
		return j;
	}

// ---------------------------------------------------------------------------------     

	protected int nextNorthBoundaryPoint(int startingPoint) {
		// This scans row imMesh westwards and returns -1 when no crossing is left.
		int i = startingPoint; 
	    while ((i >= 0)&&(!horizontalArray[i][imMesh])) i--;
	    return i;
	}

// ---------------------------------------------------------------------------------     

	protected int nextWestBoundaryPoint(int startingPoint) {
		// This scans column 0 southwards and returns -1 when no crossing is left.
		int j = startingPoint;
		while ((j >= 0)&&(!verticalArray[0][j])) j--;
		return j;
	}

// ---------------------------------------------------------------------------------     

	// 0: south, 1: east, 2: north, 3: west, 4: not on the boundary
	protected int edge(double re, double im) {
		// Exact equality works because phase 1 stores the fixed coordinate of each boundary point
		// using these same expressions. A corner point reports the first edge tested.
		if (im == imMin) return 0; 
			else if (re == reMin + reRange) return 1;
				else if (im == imMin + imRange) return 2;
					else if (re == reMin) return 3;
						else return 4;
	}

// ---------------------------------------------------------------------------------     
        
	        public void setPoints(
	        	String funcString,
				String z,
	        	double reMin,
	        	double imMin,
	        	double reRange,
	        	double imRange,
	        	int reMesh,
	        	int imMesh
		) throws Exception {		
			
            //******* phase 0: setting up the parser, and setting the arrays *********
			
            setArrays(funcString, z, reMin, imMin, reRange, imRange, reMesh, imMesh);
            
            //*******   phase 1: getting a few boundary roots   *****************      

            Vector boundaryXPoints = new Vector(10, 2);
            // These two vectors are parallel: index n in both refers to the same boundary point.
            Vector boundaryYPoints = new Vector(10, 2);

            // South and east are scanned upwards and north and west downwards. This collects the
            // crossings counter-clockwise round the box, which the pairing below relies on.
            int i = 0; // from south
            int j = 0; // from east
            int k = reMesh - 1; // from north
            int m = imMesh - 1; // from west

            double[] s;        // will hold the coordinates of the boundary points

            // get the first from the south
            while (i < reMesh) {
                        // i++ steps past the crossing just used. When none is left, i becomes
                        // reMesh + 1 and the loop ends.
                        i = nextSouthBoundaryPoint(i);
            				if (i < reMesh) { 
                            	double re = this.reMin + i * reStep;
                            	double im = this.imMin;
                                // The result's element 1 is the real coordinate, the same as in
                                // extendCurve.
                                s = RootFinder.intervalBisection(complexParser, 0, re, re + reStep, 0.001, im); 
                                boundaryXPoints.add(new Double(      s[1]     ));
                                boundaryYPoints.add(new Double(im           ));
                                }
	                i++;
	                }
            
            // and then from the east
            while (j < imMesh) {
                        j = nextEastBoundaryPoint(j);
                        if (j < imMesh) {
                        	double re = this.reMin + this.reRange;
                            double im = this.imMin + j * imStep;
                        	s = RootFinder.intervalBisection(complexParser, 1, im, im + imStep, 0.001, re);
                        	boundaryXPoints.add(new Double(this.reMin + this.reRange));
                            boundaryYPoints.add(new Double(s[1]                     ));
                        }
                        j++;
            }

            // and then from the north
            while (k >= 0) {
                    k = nextNorthBoundaryPoint(k); 
                    if (k >= 0) {
                    	double re = this.reMin + k * reStep;
                        double im = this.imMin + this.imRange;
                    	s = RootFinder.intervalBisection(complexParser, 0, re, re + reStep, 0.001, im);
                    	boundaryXPoints.add(new Double(      s[1]                 ));
                    	boundaryYPoints.add(new Double(im                         ));
                    }
                    k--;
            }

            // and then from the west
            while (m >= 0) {
                    m = nextWestBoundaryPoint(m);
                    if (m >= 0) {
                    	double re = this.reMin;
                        double im = this.imMin + m * imStep;
                    	s = RootFinder.intervalBisection(complexParser, 1, im, im + imStep, 0.001, re);
                    	boundaryXPoints.add(new Double(re));
                        boundaryYPoints.add(new Double(    s[1]     ));
                    }
                    m--;
            }

            // now join the boundary points in pairs, going round the corners of the box where needed
             for (int n = 0; n < boundaryXPoints.size()/2; n++) {
              	MathCoords mc = new MathCoords(mathPainter);
            	double re1, im1, re2, im2;
            	re1 = ((Double)boundaryXPoints.elementAt(2 * n)).doubleValue();
            	im1 = ((Double)boundaryYPoints.elementAt(2 * n)).doubleValue();
            	re2 = ((Double)boundaryXPoints.elementAt(2 * n + 1)).doubleValue();
            	im2 = ((Double)boundaryYPoints.elementAt(2 * n + 1)).doubleValue();
            	mc.appendPoint(re1, im1);
            	int edge1 = edge(re1, im1);
            	int edge2 = edge(re2, im2);
            	// Corners are added counter-clockwise from edge1 to edge2. South to east adds the
            	// south-east corner; south to west adds the south-east, north-east and north-west
            	// corners.
            	if (edge1 != edge2) {
            		if (edge1 == 0) {
            			mc.appendPoint(this.reMin + this.reRange, this.imMin);
            			if (edge2 != 1) {
            				mc.appendPoint(this.reMin + this.reRange, this.imMin + this.imRange);
            			    if (edge2 > 2) mc.appendPoint(this.reMin, this.imMin + this.imRange);
            			    }
            			}
            		else if (edge1 == 1) {
            			mc.appendPoint(this.reMin + this.reRange, this.imMin + this.imRange);
            			if (edge2 > 2) mc.appendPoint(this.reMin, this.imMin + this.imRange);
            			}
            		else mc.appendPoint(this.reMin, this.imMin + this.imRange);
            	} 
            	mc.appendPoint(re2, im2);
            	// This curve holds only the two crossings and any corners. It clears no flags, so
            	// phase 2 still walks the interior from the boundary intervals.
            	addMathCoords(mc);
            	System.out.println("New MathCoords added: main phase");
            }
            
            //***********   phase 2: the rest  **************************************
            
            for (i = 0; i < reMesh; i++)
            for (j = 0; j < imMesh; j++) {
            	// Rows j == imMesh and columns i == reMesh are never starting points; they are
            	// reached only by walking. Each start launches two walks in opposite directions.
            	if (horizontalArray[i][j]) {
            		MathCoords mc = new MathCoords(mathPainter);
            		// The start flag is kept unless j == 0, so the DOWN walk can still use it. At
            		// j == 0 the flag is cleared, so the DOWN walk appends nothing and an empty
            		// MathCoords is still added.
            		extendCurve(mc, i, j, UP, (j == 0));
            		addMathCoords(mc);
            		System.out.println("New MathCoords added: horizontal array, 1");
            		mc = new MathCoords(mathPainter);
            		extendCurve(mc, i, j, DOWN, LEAVE);
            		addMathCoords(mc);
            		System.out.println("New MathCoords added: horizontal array, 2");
            	}
            	if (verticalArray[i][j]) {
            		MathCoords mc = new MathCoords(mathPainter);
            		// This is the same scheme as the horizontal case, with column 0 playing the
            		// part of row 0.
            		extendCurve(mc, i, j, RIGHT, (i ==  0));
            		addMathCoords(mc);
            		System.out.println("New MathCoords added: vertical array, 1");
            		mc = new MathCoords(mathPainter);
            		extendCurve(mc, i, j, LEFT, LEAVE);
            		addMathCoords(mc);
            		System.out.println("New MathCoords added: vertical array, 2");
            	}
            }
            // Joins the pieces that meet end to end into closed curves for the region plotter, and
            // drops the empty pieces that the walks above leave.
            concatenateNeighbors(reStep / 100, imStep / 100);
            System.out.println("Number of MathCoords: " + getMathCoords().size());
	}
	        
 // ---------------------------------------------------------------------------------       	        
	        
	        /**
	         *	The same, but with the ranges taken from the MathPainter.
	         */
	         
	        public void setPoints(String funcString, String z, int reMesh, int imMesh) throws Exception {
	        	// This needs the MathPainter constructor, because mathPainter is otherwise unset.
	        	setPoints(
	        		funcString,
					z,
					mathPainter.getXMin(), 
					mathPainter.getYMin(),
					mathPainter.getXRange(),
					mathPainter.getYRange(),
					reMesh,
					imMesh
	        	);
	        }
	         
	         /**
	          * 	An all-purpose version of the above assuming a standard 20 * 20 mesh.
	          */
	          
	         public void setPoints(String funcString, String z) throws Exception {
	        	 	// A 20 x 20 mesh evaluates f at 441 grid points.
	        	 	setPoints(
	        	 		funcString,
	        	 		z,
	        	 		20,
	        	 		20
	        	 	);
	         } 
	         
	        
}
