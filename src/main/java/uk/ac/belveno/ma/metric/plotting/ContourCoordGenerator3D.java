package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
 *  Implements as fast as possible the drawing of <i>contours</i> to level surfaces z = f(x, y). These
 *  will be returned as Vectors of MathCoords objects, ready to paint onto a MathPainter via its
 *  addCoords() method.
 *  <p>
 *  This class uses a ContourCoordGenerator to generate the required contours in
 *  the xy coordinates, and then converts the points on the individual MathCoords
 *  objects to complete xyz coordinates.
 */

public class ContourCoordGenerator3D extends ZCoordGenerator3D { 
		
	/**
	 * This holds the 2D generator from the latest setPoints call; each call replaces it.
	 */
	private ContourCoordGenerator ccg;				
/**
 * 	Constructor relying on the user invoking setPoints() with the appropriate values.
 */

	public ContourCoordGenerator3D () {
		coords = new Vector(10, 2);
	}

// -------------------------------------------------------------------------

	/**
	 * 	Constructor with a MathPainter3D <code>mp</code>. This sets mathPainter3D to <code>mp</code>,
	 * and allows setPoints() to be called in an all-purpose way, using mesh range values
	 * appropriate to the MathPainter3D.
	 */

	public ContourCoordGenerator3D (MathPainter3D mp) {
		coords = new Vector(10, 2);
		mathPainter3D = mp;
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
		// A fresh generator stops contours from earlier calls from accumulating. It has no
		// MathPainter, so only the overloads with explicit ranges may be used on it.
		ccg = new ContourCoordGenerator();
		ccg.setPoints(funcString, x, y, xMin, yMin, xRange, yRange, xMesh, yMesh, zMin, zRange, nz);
		// This passes the original funcString, not the per-level strings that ccg built.
		setPoints(funcString, x, y, ccg);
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
		ccg = new ContourCoordGenerator();
		ccg.setPoints(funcString, x, y, xMin, yMin, xRange, yRange, xMesh, yMesh, zMin, zRange, zStep);
		setPoints(funcString, x, y, ccg);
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
		// This needs the MathPainter3D constructor, because mathPainter3D is otherwise unset.
		setPoints (
			funcString,
			x,
			y,
			mathPainter3D.getXMin(),
			mathPainter3D.getYMin(), 
			mathPainter3D.getXRange(),
			mathPainter3D.getYRange(), 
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
		mathPainter3D.getXMin(),
		mathPainter3D.getYMin(), 
		mathPainter3D.getXRange(),
		mathPainter3D.getYRange(), 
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
			mathPainter3D.getXMin(),
			mathPainter3D.getYMin(), 
			mathPainter3D.getXRange(),
			mathPainter3D.getYRange(), 
			xMesh,
			yMesh, 
			zMin,
			zRange,
			10
			);  
	}
			

}
