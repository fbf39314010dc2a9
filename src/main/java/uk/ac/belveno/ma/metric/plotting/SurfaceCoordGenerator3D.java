/*
 * Builds a wireframe of the surface z = f(x, y) as a set of 3D curves held by this vector. A
 * setPoints call parses the formula into zParser, which zFunc then evaluates directly. For each
 * mesh value of x it substitutes that value into the formula text and adds a curve whose varying
 * variable is y across yMin to yMin+yRange. It then does the same with the roles of x and y
 * swapped. The overloads differ only in whether mesh spacing and sampling along a line are given
 * as steps or as counts; the shorter ones pass 17 mesh lines each way and, in the last, 81 for nX
 * and nY.
 */
package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.parsing.Algebra;
import uk.ac.belveno.ma.metric.parsing.Parser;

public class SurfaceCoordGenerator3D extends MathCoordsVector3D
{
	/**
	 * Built from the whole formula with x and y as its two variables. It stays null until a
	 * setPoints call, so zFunc must come after one.
	 */
	private Parser zParser;
	private CoordGenerator coordGenerator;
	
	public SurfaceCoordGenerator3D(){}
	
	public SurfaceCoordGenerator3D(MathPainter3D mp)
	{
		mathPainter3D = mp;
	}
	
	private void setZParser(String funcString, String[] vars)
		throws Exception
	{
		zParser = new Parser(funcString, vars);
	}
	
	/**
	 * Passes the values in the order x then y, matching the vars array built in setPoints.
	 */
	public double zFunc(double xVal, double yVal)
		throws Exception
	{
		double[] values = new double[2];
		values[0] = xVal;
		values[1] = yVal;
		return zParser.getValue(values);
	}

	
	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange,
		double xJump,
		double yJump,
		double xMesh,
		double yMesh)
		throws Exception
	{
		String[] vars = new String[2];
		vars[0] = x;
		vars[1] = y;	
		setZParser(zString, vars);
		
		// Mesh lines of constant x
		double xVal;
		// Stepping by repeated addition of xMesh lets rounding drift, so the end test allows a
		// tiny margin to keep the line at xMin+xRange; xMesh of zero or less never ends.
		for ( xVal=xMin; xVal<= xMin+xRange+xMesh*1e-9; xVal+=xMesh )
		{
			// The plain decimal avoids exponent notation. The parentheses keep a negative value
			// whole after substitution, so x^2 at -0.5 reads (-0.5)^2.
			String xValString = "(" + java.math.BigDecimal.valueOf(xVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			// The curve keeps x at this value and takes y as its varying variable over yMin to
			// yMin+yRange, passing yJump. Its heights come from the formula after x is
			// substituted.
			pcg.setPoints(xValString, y,
				Algebra.substitute(zString, x, xValString), y,
				yMin, yRange, yJump);

			
			addMathCoords3D(pcg);
		}
	
		// Mesh lines of constant y
		double yVal;
		// Uses the same drift margin as the x loop above; each line here holds y fixed and varies
		// x, passing xJump.
		for ( yVal=yMin; yVal<= yMin+yRange+yMesh*1e-9; yVal+=yMesh )
		{
			String yValString = "(" + java.math.BigDecimal.valueOf(yVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(x, yValString,
				Algebra.substitute(zString, y, yValString), x,
				xMin, xRange, xJump);			
			addMathCoords3D(pcg);
		}			
	}
	
		
	/**
	 * As the previous overload, but passes the counts nY and nX to each line instead of a step.
	 */
	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange,
		int nX,
		int nY,
		double xMesh,
		double yMesh)
		throws Exception
	{
		String[] vars = new String[2];
		vars[0] = x;
		vars[1] = y;	
		setZParser(zString, vars);
		
		double xVal;
		for ( xVal=xMin; xVal<= xMin+xRange+xMesh*1e-9; xVal+=xMesh )
		{
			String xValString = "(" + java.math.BigDecimal.valueOf(xVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(xValString, y,
				Algebra.substitute(zString, x, xValString), y,
				yMin, yRange, nY);

			
			addMathCoords3D(pcg);
		}
	
		double yVal;
		for ( yVal=yMin; yVal<= yMin+yRange+yMesh*1e-9; yVal+=yMesh )
		{
			String yValString = "(" + java.math.BigDecimal.valueOf(yVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(x, yValString,
				Algebra.substitute(zString, y, yValString), x,
				xMin, xRange, nX);			
			addMathCoords3D(pcg);
		}			
	}


	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange,
		double xJump,
		double yJump,
		int nXMesh,
		int nYMesh)
		throws Exception
	{
		String[] vars = new String[2];
		vars[0] = x;
		vars[1] = y;	
		setZParser(zString, vars);
		
		// The spacing puts the first and last lines on the range ends: xRange 4 with nXMesh 17
		// gives 0.25, so lines fall at xMin, xMin+0.25, up to xMin+4. A count of at least two
		// keeps the divisor nonzero.
		double xMesh = xRange / (nXMesh-1);
		int i;
		for ( i=0; i<nXMesh; i++ )
		{
			double xVal = xMin + i*xMesh;
			String xValString = "(" + java.math.BigDecimal.valueOf(xVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(xValString, y,
				Algebra.substitute(zString, x, xValString), y,
				yMin, yRange, yJump);

			
			addMathCoords3D(pcg);
		}
	
		double yMesh = yRange / (nYMesh-1);
		for ( i=0; i<nYMesh; i++ )
		{
			double yVal = yMin + i*yMesh;
			String yValString = "(" + java.math.BigDecimal.valueOf(yVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(x, yValString,
				Algebra.substitute(zString, y, yValString), x,
				xMin, xRange, xJump);			
			addMathCoords3D(pcg);
		}			
	}
	


	/**
	 * Takes counts both for the mesh lines and for the sampling passed to each line.
	 */
	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange,
		int nX,
		int nY,
		int nXMesh,
		int nYMesh)
		throws Exception
	{
		String[] vars = new String[2];
		vars[0] = x;
		vars[1] = y;	
		setZParser(zString, vars);
		
		double xMesh = xRange / (nXMesh-1);
		int i;
		for ( i=0; i<nXMesh; i++ )
		{
			double xVal = xMin + i*xMesh;
			String xValString = "(" + java.math.BigDecimal.valueOf(xVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(xValString, y,
				Algebra.substitute(zString, x, xValString), y,
				yMin, yRange, nY);

			
			addMathCoords3D(pcg);
		}
	
		double yMesh = yRange / (nYMesh-1);
		for ( i=0; i<nYMesh; i++ )
		{
			double yVal = yMin + i*yMesh;
			String yValString = "(" + java.math.BigDecimal.valueOf(yVal).toPlainString() + ")";
			ParametricCoordGenerator3D pcg =
				new ParametricCoordGenerator3D(mathPainter3D);
			pcg.setPoints(x, yValString,
				Algebra.substitute(zString, y, yValString), x,
				xMin, xRange, nX);			
			addMathCoords3D(pcg);
		}			
	}
	


	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange,
		double xJump,
		double yJump)
		throws Exception
	{
		// Passes 17 mesh lines in each direction.
		setPoints(zString, x, y, xMin, yMin, xRange, yRange, xJump, yJump,
			17, 17);
	}
	

	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange,
		int nX,
		int nY)
		throws Exception
	{
		setPoints(zString, x, y, xMin, yMin, xRange, yRange, nX, nY,
			17, 17);
	}
	
	
	public void setPoints(
		String zString,
		String x,
		String y,
		double xMin,
		double yMin,
		double xRange,
		double yRange)
		throws Exception
	{
		// Passes 81 for nX and nY, and 17 mesh lines each way.
		setPoints(zString, x, y, xMin, yMin, xRange, yRange, 81, 81,
			17, 17);
	}
	
}
