package uk.ac.belveno.ma.metric.plotting;

import java.awt.Color;
import java.util.Vector;

public class ScanningRegionPlotter
{
	private MathPainter mathPainter;
	private MathCoordsVector mathCoordsVector;
	private Color color1, color2;
	private double[][] minYArray;
	private boolean[] parityArray;
	private int[] ordering;
		
	public static final boolean INCLUDE_AXIS = true;
	public static final boolean OMIT_AXIS = false;
	public static final boolean COLOR1    = true;
	public static final boolean COLOR2    = false;
	public static final boolean EVEN_PARITY = true;
	public static final boolean ODD_PARITY = false;
	
	
	/**
	 * Constructor - this creates a ScanningRegionPlotter with a default
	 * color scheme.
	 * 
	 * @param mp			the MathPainter
	 * @param mc			the MathCoords representing the boundary curve
	 */
	 
	public ScanningRegionPlotter(MathPainter mp, MathCoords mc)
	{
		mathPainter = mp;
		mathCoordsVector = new MathCoordsVector(mp);
		mathCoordsVector.addMathCoords(mc);
		color1 = Color.BLUE;
		color2 = Color.GREEN;
	}
	
	
	/**
	 * Constructor - this creates a ScanningRegionPlotter with a default
	 * color scheme.
	 * 
	 * @param mp			the MathPainter
	 * @param mcv			the MathCoordsVector representing the set of curves
	 */
	 
	public ScanningRegionPlotter(MathPainter mp, MathCoordsVector mcv)
	{
		mathPainter = mp;
		mathCoordsVector = mcv;
		mcv.setMathPainter(mp);
		color1 = Color.BLUE;
		color2 = Color.GREEN;
	}
	
	
	/**
	 * Constructor - this creates a ScanningRegionPlotter with a selectable
	 * color scheme.
	 * 
	 * @param mp			the MathPainter
	 * @param mc			the MathCoords representing the boundary curve
	 * @param color1		one of the plot colors
	 * @param color2		another of the plot colors
	 */
	 
	public ScanningRegionPlotter(MathPainter mp, MathCoords mc,
		Color color1, Color color2)
	{
		mathPainter = mp;
		mathCoordsVector = new MathCoordsVector(mp);
		mathCoordsVector.addMathCoords(mc);
		this.color1 = color1;
		this.color2 = color2;
	}
	
	
	/**
	 * Constructor - this creates a ScanningRegionPlotter with a selectable
	 * color scheme.
	 * 
	 * @param mp			the MathPainter
	 * @param mcv			the MathCoordsVector representing the set of curves
	 * @param color1		one of the plot colors
	 * @param color2		another of the plot colors
	 */
	 
	public ScanningRegionPlotter(MathPainter mp, MathCoordsVector mcv,
		Color color1, Color color2)
	{
		mathPainter = mp;
		mathCoordsVector = mcv;
		mcv.setMathPainter(mp);
		this.color1 = color1;
		this.color2 = color2;
	}
	
	
	/**
	 * Calculates the x and y coordinates of the point of mc having the minimum
	 * y coordinate.
	 * 
	 * @param mc		the MathCoords
	 * @return			the coordinates of the minimum point
	 */
	 
	private double[] minY(MathCoords mc)
	{
		double[] xPoints = mc.getXPoints();
		double[] yPoints = mc.getYPoints();
		
		double[] result = new double[2];
		result[0] = xPoints[0];
		result[1] = yPoints[0];
		
		for ( int i=1; i<yPoints.length; i++ )
		{
			if (yPoints[i] < result[1])
			{
				// new minimum found
				result[0] = xPoints[i];
				result[1] = yPoints[i];
			}
		}
		
		return result;
	}
	
	
	/**
	 * Calculates the point with minimum y coordinate on each MathCoords object
	 * held by the MathCoordsVector.
	 */
	 
	private void assignMinYs()
	{
		Vector mcv = mathCoordsVector.getMathCoords();
		minYArray = new double[mcv.size()][2];
		for ( int i=0; i<mcv.size(); i++ )
			minYArray[i] = minY((MathCoords)mcv.elementAt(i));
	}
	
	
	/**
	 * Finds the parity of a point with respect to a given curve.
	 * 
	 * @param i		the index used to specify the point with minimum y coordinate
	 * @param j		the index of the curve we are concerned about
	 * @return		the parity
	 */
	 
	private boolean parity(int i, int j)
	{
		// The point tested is the lowest point of curve i, as stored by assignMinYs; the test
		// draws a vertical line down from it and counts edges of curve j crossing below.
		double[] minYi = minYArray[i];
		double xi = minYi[0];
System.out.println("xi = " + xi);
		double yi = minYi[1];
System.out.println("yi = " + yi);

		Vector mcv = mathCoordsVector.getMathCoords();
		MathCoords mcj = (MathCoords)mcv.elementAt(j);
		double[] xPoints = mcj.getXPoints();
		double[] yPoints = mcj.getYPoints();
		int nPoints = mcj.getNPoints();
		
		boolean result = EVEN_PARITY;
		// Edges run k to k+1 only, so the curve is not closed from its last point back to its
		// first; a curve with fewer than two points gives EVEN_PARITY.
		for ( int k=0; k<nPoints-1; k++ )
		{
System.out.println("xPoints[" + k + "] = " + xPoints[k]);
System.out.println("xPoints[" + (k+1) + "] = " + xPoints[k+1]);
System.out.println("yPoints[" + k + "] = " + yPoints[k]);
			// The crossing test is half-open, so a vertex lying exactly on the line xi counts
			// once, not twice, for the two edges that share it.
			if (((xPoints[k] <= xi) && (xPoints[k+1] > xi)) ||
				((xPoints[k] >= xi) && (xPoints[k+1] < xi)))
			{
				// The height at which the edge crosses the line xi is compared with yi.
				double yCross = yPoints[k] + (xi - xPoints[k])
					* (yPoints[k+1] - yPoints[k]) / (xPoints[k+1] - xPoints[k]);
				if (yCross < yi)
				{
System.out.println("edge detected: parity changed to " + !result);
					// this edge cuts the vertical line below the point
					result = !result;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Finds the parity of a point with respect to all the curves in the system.
	 * <p>
	 * Note that this presumes that the curves making up the cylinder system
	 * are all distinct.
	 * 
	 * @param i				the index used to specify the point with minimum y coordinate
	 * @return				the parity
	 */
	 
	private boolean parity(int i)
	{
		boolean result = EVEN_PARITY;
		
		// Combine the parities with respect to the curves before i
		for ( int j=0; j<i; j++ )
			if (parity(i, j) == ODD_PARITY)
				result = !result;
			
		// Combine the parities with respect to the curves after i
		for ( int j=i+1; j<mathCoordsVector.getMathCoords().size(); j++ )
			if (parity(i, j) == ODD_PARITY)
				result = !result;
			
		return result;
	}
	
	
	/**
	 * Partitions an array to return a pivot index on which the array is
	 * sorted.
	 * 
	 * @param leftIndex			the leftmost index we are using
	 * @param rightIndex		the rightmost index
	 * @param pivotIndex		the pivot index
	 */
	 
	private int	partition(int leftIndex, int rightIndex, int pivotIndex)
	{
		int pivotValue = ordering[pivotIndex];
		
		// Swap pivot value to the end index
		ordering[pivotIndex] = ordering[rightIndex];
		ordering[rightIndex] = pivotValue;
		
		// Runs from left to right along array
		int storeIndex = leftIndex;
		for ( int i=leftIndex; i<rightIndex; i++ )
		{
			// Ties go to the left side, so curves with equal lowest y keep no guaranteed relative
			// order.
			if (minYArray[ordering[i]][1] <= minYArray[pivotValue][1])
			{
				// element at i is not greater than value of pivot
				// Swap item at storeIndex with item at i
				int temp = ordering[i];
				ordering[i] = ordering[storeIndex];
				ordering[storeIndex] = temp;
				
				// increment storeIndex
				storeIndex++;
			}
		}
		
		// Swap pivot to its place in order
		int temp = ordering[storeIndex];
		ordering[storeIndex] = ordering[rightIndex];
		ordering[rightIndex] = temp;
		
		return storeIndex;
	}
	
	
	/**
	 * The pivot is always the leftmost entry, so input already sorted by lowest y makes the
	 * recursion n deep.
	 */
	private void quicksort(int leftIndex, int rightIndex)
	{
		if ( rightIndex > leftIndex )
		{
			int pivotIndex = leftIndex;
			int pivotNewIndex = partition(leftIndex, rightIndex, pivotIndex);
			quicksort(leftIndex, pivotNewIndex-1);
			quicksort(pivotNewIndex+1, rightIndex);
		}
	}
			
	
	/**
	 * Calculates the parity and minimum point for each curve.  This should
	 * be called before the plotting methods.
	 */
	 
	public void assignParities()
	{
		// Find minimum y coordinate on each curve
		assignMinYs();
	
		Vector mcv = mathCoordsVector.getMathCoords();
		parityArray = new boolean[mcv.size()];
		ordering = new int[mcv.size()];
		
		for ( int i=0; i<mcv.size(); i++ )
		{
			parityArray[i] = parity(i);
			ordering[i] = i;
		}
		
		// With no curves this is quicksort(0, -1), which does nothing and leaves empty arrays.
		quicksort(0, mcv.size()-1);
	}
	
	
	/**
	 * Overwrites the MathCoordsVector used by this ScanningRegionPlotter.
	 *
	 * @param mc	the MathCoords making up the new MathCoordsVector
	 */
	 
	public void setMathCoordsVector(MathCoords mc)
	{
		mathCoordsVector = new MathCoordsVector(mathPainter);
		mathCoordsVector.addMathCoords(mc);
	}	
		

	/**
	 * Overwrites the MathCoordsVector used by this ScanningRegionPlotter.
	 *
	 * @param mcv	the new MathCoordsVector
	 */
	 
	public void setMathCoordsVector(MathCoordsVector mcv)
	{
		mathCoordsVector = mcv;
System.out.println("Setting MathCoordsVector");
System.out.println("mcv = " + mcv.getMathCoords());
		mathCoordsVector.setMathPainter(mathPainter);
System.out.println("this.mathCoordsVector = " + mathCoordsVector.getMathCoords());
	}
	
	
	/**
	 * Sets the colors to use.
	 * 
	 * @param color1		the color for regions with even parity
	 * @param color2		the color for regions with odd parity
	 */
	 
	public void setColors(Color color1, Color color2)
	{
		this.color1 = color1;
		this.color2 = color2;
	}
	
	
	/**
	 * Plots a sample of the mcv at index 
	 * 
	 * @param index		the index at ordering[index] is the region we plot
	 * @param includeAxisOption INCLUDE AXIS or OMIT AXIS
	 * @param jump		the step between the points copied
	 * @param color		unused; the color follows the parity of the region
	 */
	 
	public void plotSample(int index, boolean includeAxisOption, int jump,
		boolean color)
	{
		// Retrieve curve from mcv
		Vector coords = mathCoordsVector.getMathCoords();
		MathCoords mc = (MathCoords)coords.elementAt(ordering[index]);
		
		
		int nPoints = mc.getNPoints();
		
		// Only draw objects enclosing areas
		if (nPoints > 2)
		{
			double[] xPoints = mc.getXPoints();
			double[] yPoints = mc.getYPoints();

			// Adds two points at y = 0 under the last and the first point so the filled polygon
			// reaches down to the x-axis.
			if ( includeAxisOption == INCLUDE_AXIS )
			{
				// Close the polygon down to the x-axis
				nPoints = (nPoints - 1) / jump + 3;
				double[] tempXPoints = new double[nPoints];
				double[] tempYPoints = new double[nPoints];
				
				// Every jump-th point is copied into consecutive slots; nPoints-3 holds the
				// last sampled point.
				for ( int i=0; i<nPoints-2; i++ )
				{
					tempXPoints[i] = xPoints[i*jump];
					tempYPoints[i] = yPoints[i*jump];
				}
				tempXPoints[nPoints-2] = tempXPoints[nPoints-3];
				tempYPoints[nPoints-2] = 0.0;
				tempXPoints[nPoints-1] = tempXPoints[0];
				tempYPoints[nPoints-1] = 0.0;
				
				xPoints = tempXPoints;
				yPoints = tempYPoints;
			}
			
			// The fill colour follows the curve's parity, not the color argument: even gives
			// color1, odd gives color2.
			if ( parityArray[ordering[index]] )
			{
				mathPainter.setPaint(color1);
System.out.println("Color = " + color1);
			}else{
				mathPainter.setPaint(color2);
System.out.println("Color = " + color2);
			}
			mathPainter.fillPolygon(xPoints, yPoints, nPoints);
		}
	}
	

	/**
	 * Plots the mcv at index 
	 * 
	 * @param index		the index at ordering[index] is the region we plot
	 * @param includeAxisOption INCLUDE AXIS or OMIT AXIS
	 * @param color		unused; the color follows the parity of the region
	 */
	 
	public void plot(int index, boolean includeAxisOption,
		boolean color)
	{
		plotSample(index, includeAxisOption, 1, color);
	}
	
	
	/**
	 * Plots a sample of the mcv at index, using INCLUDE_AXIS
	 * 
	 * @param index		the index at ordering[index] is the region we plot
	 * @param jump		the step between the points copied
	 * @param color		unused; the color follows the parity of the region
	 */
	 
	public void plotSample(int index, int jump, boolean color)
	{
		plotSample(index, INCLUDE_AXIS, jump, color);
	}
	
	
	/**
	 * Plots the mcv at index, using INCLUDE_AXIS, and
	 * plotting all the components of the MathCoords.
	 * 
	 * @param index		the index at ordering[index] is the region we plot
	 * @param color		unused; the color follows the parity of the region
	 */
	 
	public void plot(int index, boolean color)
	{
		plot(index, INCLUDE_AXIS, color);
	}
	
	
	/**
	 * Plots a sample of the mcv at all indices in the range [iMin, iMaxPlusOne)
	 * 
	 * @param iMin				the minimum index
	 * @param iMaxPlusOne		(max+1) index
	 * @param includeAxisOption INCLUDE_AXIS or OMIT_AXIS
	 * @param jump				the step between the points copied
	 */
	 
	public void plotSample(int iMin, int iMaxPlusOne, boolean includeAxisOption, int jump)
	{
		boolean color = COLOR1;
		for ( int index=iMin; index<iMaxPlusOne; index++ )
		{
			plotSample(index, includeAxisOption, jump, color);
System.out.println("Plotting region " + ordering[index]);
System.out.println("Parity " + parityArray[ordering[index]]);
			// The alternating color is passed down but plotSample ignores it.
			color = !color;
		}
	}
	
	
	/**
	 * Plots all components of the mcv at all indices in the range [iMin, iMaxPlusOne)
	 * 
	 * @param iMin				the minimum index
	 * @param iMaxPlusOne		(max+1) index
	 * @param includeAxisOption INCLUDE_AXIS or OMIT_AXIS
	 */
	 
	public void plot(int iMin, int iMaxPlusOne, boolean includeAxisOption)
	{
		boolean color = COLOR1;
		for ( int index=iMin; index<iMaxPlusOne; index++ )
		{
			plot(index, includeAxisOption, color);
System.out.println("Plotting region " + ordering[index]);
System.out.println("Parity " + parityArray[ordering[index]]);
			color = !color;
		}
	}
	
	
	/**
	 * Plots a sample of the mcv at all indices in the range [iMin, iMaxPlusOne),
	 * using INCLUDE_AXIS
	 * 
	 * @param iMin				the minimum index
	 * @param iMaxPlusOne		(max+1) index
	 * @param jump				the step between the points copied
	 */
	 
	public void plotSample(int iMin, int iMaxPlusOne, int jump)
	{
		plotSample(iMin, iMaxPlusOne, INCLUDE_AXIS, jump);
	}
	
	
	/**
	 * Plots all components of the mcv at all indices in the range [iMin, iMaxPlusOne),
	 * using INCLUDE_AXIS
	 * 
	 * @param iMin				the minimum index
	 * @param iMaxPlusOne		(max+1) index
	 */
	 
	public void plot(int iMin, int iMaxPlusOne)
	{
		plot(iMin, iMaxPlusOne, INCLUDE_AXIS);
	}
	
	
	/**
	 * Plots a sample of the entire mcv.
	 * @param includeAxisOption INCLUDE or OMIT THE AXIS
	 * @param jump				the step between the points copied
	 */
	 
	public void plotSample(boolean includeAxisOption, int jump)
	{
		Vector coords = mathCoordsVector.getMathCoords();
System.out.println("size = " + coords.size());
		plotSample(0, coords.size(), includeAxisOption, jump);
	}
	
	
	/**
	 * Plots all components of the entire mcv.
	 * @param includeAxisOption INCLUDE or OMIT THE AXIS
	 */
	 
	public void plot(boolean includeAxisOption)
	{
		Vector coords = mathCoordsVector.getMathCoords();
System.out.println("size = " + coords.size());
		plot(0, coords.size(), includeAxisOption);
	}
	
	
	/**
	 * Plots a sample of the entire mcv, using INCLUDE_AXIS.
	 * 
	 * @param jump				the step between the points copied
	 */
	 
	public void plotSample(int jump)
	{ 
		plotSample(INCLUDE_AXIS, jump);
	}
	
	
	/**
	 * Plots all components of the entire mcv, using INCLUDE_AXIS.
	 */
	 
	public void plot()
	{
		plot(INCLUDE_AXIS);
	}
	
	
}
