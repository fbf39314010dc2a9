package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
 *  Implements as fast as possible the drawing of <i>contours</i> to level surfaces z = f(x, y). These
 *  will be returned as Vectors of MathCoords objects, ready to paint onto a MathPainter via its
 *  addCoords() method.
 */

public class ContourCoordGenerator extends ImplicitCoordGenerator { 
						
/**
 * 	Constructor relying on the user invoking setPoints() with the appropriate values.
 */

	public ContourCoordGenerator () {
		// The Vector starts with capacity 10 and grows by 2.
		coords = new Vector(10, 2);
	}

// -------------------------------------------------------------------------

	/**
	 * 	Constructor with a MathPainter <code>mp</code>. This sets mathPainter to <code>mp</code>,
	 * and allows setPoints() to be called in an all-purpose way, using mesh range values
	 * appropriate to the MathPainter.
	 */

	public ContourCoordGenerator (MathPainter mp) {
		coords = new Vector(10, 2);
		mathPainter = mp;
	}

// --------------------------------------------------------------------------
//	setPoints() methods
// --------------------------------------------------------------------------	 

	public void setPoints(
			String funcString,
			String x,
			String y,
			double xMin,
			double yMin, 
			double xRange,
			double yRange,
			int xMesh,
			int yMesh,
			double zMin,
			double zRange,
			int nz		// the number of contours within the range zRange
	) throws Exception {
		
		// Both ends are included: zMin = 0, zRange = 1, nz = 5 give levels 0, 0.25, 0.5, 0.75, 1.
		double zStep = zRange / (nz - 1); // the -1 included because we'll be hitting the bounds
		for (int i = 0; i < nz; i ++) {
			double z = zMin + i * zStep;
			// Rounding in zMin + i * zStep can leave a tiny residue that would print in exponent
			// form, such as 1.0E-17. Snapping it to 0 keeps the level string plain.
			z = (Math.abs(z) < 0.001)? 0 : z;
			// The contour f = z is drawn as the zero set of (f)-(z). The brackets keep precedence,
			// e.g. "(x+y)-(-1.0)".
			String contourString = "(" + funcString + ")-(" + z + ")";
			setPoints (contourString, x, y, xMin, yMin, xRange, yRange, xMesh, yMesh);
		}
	}	
		
// ------------------------------------------------------------------------------

	
	/**
	 * 	The same, but now the contours are specified by the zSteps themselves.
	 */

	public void setPoints(
			String funcString,
			String x,
			String y,
			double xMin,
			double yMin, 
			double xRange,
			double yRange,
			int xMesh,
			int yMesh,
			double zMin,
			double zRange,
			double zStep		// the specific contour interval
	) throws Exception {
	
		// The top bound is reached only when zStep divides zRange. Floating point can also lose a
		// level: 0.3 / 0.1 is 2.9999999999999996, giving 3 levels, not 4.
		int nz = 1 + (int) Math.floor(zRange / zStep);
			for (int i = 0; i < nz; i ++) {
				double z = zMin + i * zStep;
				z = (Math.abs(z) < 0.001)? 0 : z;
				String contourString = "(" + funcString + ")-(" + z + ")";
				setPoints (contourString, x, y, xMin, yMin, xRange, yRange, xMesh, yMesh);
			}	
		}	

	
// ------------------------------------------------------------------------------	

	
	/**
	 * 	The same, but now with the number of contours defaulting to 10.
	 */

	public void setPoints(
			String funcString,
			String x,
			String y,
			double xMin,
			double yMin, 
			double xRange,
			double yRange,
			int xMesh,
			int yMesh,
			double zMin,
			double zRange
	) throws Exception {
		
		// The default is 10 levels, with both ends of zRange included.
		setPoints (funcString, x, y, xMin, yMin, xRange, yRange, xMesh, yMesh, zMin, zRange, 10);
	}	

// --------------------------------------------------------------------------------
// 	setPoints() methods for ranges assumed
// --------------------------------------------------------------------------------	
	
	public void setPoints(
			String funcString,
			String x,
			String y,
			int xMesh,
			int yMesh, 
			double zMin,
			double zRange,
			int nz		// the number of contours within the range zRange
	) throws Exception {		
		// This needs the MathPainter constructor, because mathPainter is otherwise unset.
		setPoints (
			funcString,
			x,
			y,
			mathPainter.getXMin(),
			mathPainter.getYMin(), 
			mathPainter.getXRange(),
			mathPainter.getYRange(), 
			xMesh,
			yMesh, 
			zMin,
			zRange,
			nz
			);		
		}	
	
// ------------------------------------------------------------------------------

	/**
	 * 	The same, but now the contours are specified by the zSteps themselves.
	 */

	public void setPoints(
			String funcString,
			String x,
			String y,
			int xMesh,
			int yMesh, 
			double zMin,
			double zRange,
			double zStep		// the specific contour interval
	) throws Exception {
	setPoints (
		funcString,
		x,
		y,
		mathPainter.getXMin(),
		mathPainter.getYMin(), 
		mathPainter.getXRange(),
		mathPainter.getYRange(), 
		xMesh,
		yMesh, 
		zMin,
		zRange,
		zStep
		);       
	}	

	
// ------------------------------------------------------------------------------	

	
	/**
	 * 	The same, but now with the number of contours defaulting to 10.
	 */

	public void setPoints(
			String funcString,
			String x,
			String y,
			int xMesh,
			int yMesh, 
			double zMin,
			double zRange
	) throws Exception {
		setPoints (
			funcString,
			x,
			y,
			mathPainter.getXMin(),
			mathPainter.getYMin(), 
			mathPainter.getXRange(),
			mathPainter.getYRange(), 
			xMesh,
			yMesh, 
			zMin,
			zRange,
			10
			);  
	}
			

}
