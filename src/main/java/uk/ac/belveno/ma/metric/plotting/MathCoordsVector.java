package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
 * This Class is the main vector of data to be plotted by MathPainter; it corresponds to a dataset
 */

public class MathCoordsVector {

	protected MathPainter mathPainter;
	//To be used when autoScaling
	protected Vector coords;
	/**
	 * Filled by concatenate, but deleteEmptyMathCoords finds empty entries by point count, not by
	 * this list.
	 */
	protected Vector deletionList; //Keeps track of the indices in "coords" emptied by concatenations

	public MathCoordsVector() {
		coords = new Vector(10, 2);
		deletionList = new Vector(10,2);
	}

	public MathCoordsVector(MathPainter mp) {
		coords = new Vector(10, 2);
		deletionList = new Vector(10,2);
		mathPainter = mp;
	}
	
	public void printCoords() {
		for (int index = 0; index < coords.size(); index++) {
			System.out.println(new StringBuilder("Printing MathCoords ").append(index).toString());
			MathCoords mc = (MathCoords) coords.elementAt(index);
			System.out.println("MathCoords successfully found.");
			double[] xPoints = mc.getXPoints();
			System.out.println("xPoints successfully found.");
			double[] yPoints = mc.getYPoints();
			System.out.println("yPoints successfully found.");
			System.out.println(new StringBuilder().append(xPoints).toString());
			// Prints only every 100th point, to keep the output short.
			for (int j = 0; j < xPoints.length; j += 100) System.out.println(j + ": (" + xPoints[j] + ", " + yPoints[j] + ")");
		}
	}

	///Internal - returns maximum over all components of the vector
	private double xMax(Vector data) {
		// The first component is always used, even if it is empty, and then it throws. Later
		// components with fewer than two points are skipped.
		double answer = MathCoords.arrayMax(((MathCoords) data.elementAt(0)).getXPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords mc = (MathCoords) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords.arrayMax(mc.getXPoints());
				if (alt > answer) answer = alt;
			}
		}
		return answer;
	}

	private double yMax(Vector data) {
		double answer = MathCoords.arrayMax(((MathCoords) data.elementAt(0)).getYPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords mc = (MathCoords) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords.arrayMax(mc.getYPoints());
				if (alt > answer) answer = alt;
			}
		}
		return answer;
	}

	///Internal - returns minimum over all components of the vector
	private double xMin(Vector data) {
		double answer = MathCoords.arrayMin(((MathCoords) data.elementAt(0)).getXPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords mc = (MathCoords) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords.arrayMin(mc.getXPoints());
				if (alt < answer) answer = alt;
			}
		}
		return answer;
	}

	private double yMin(Vector data) {
		double answer = MathCoords.arrayMin(((MathCoords) data.elementAt(0)).getYPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords mc = (MathCoords) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords.arrayMin(mc.getYPoints());
				if (alt < answer) answer = alt;
			}
		}
		return answer;
	}

	public void setMathPainter(MathPainter mp) {
		mathPainter = mp;
	}
	
	public static final boolean BOTH_AXES = true; ////For rescale option
	public static final boolean Y_AXIS = false; ////
	public static final boolean UNCONSTRAINED = true; //// For axis ratio option
	public static final boolean CONSTRAINED = false; ////

	////<p>Methods dealing with the dataset</p>

	public void addMathCoords(MathCoords mc) {
		// The component is given this vector's painter so its own autoScale uses the same area.
		mc.setMathPainter(mathPainter);
		coords.addElement(mc);
	}

	public void clearMathCoords(int i) {
		coords.removeElementAt(i);
	}

	public void clearMathCoords() {
		coords.removeAllElements();
	}

	//Method that deletes empty MathCoords objects from the vector; 
	//used after concatenation (which renders one of the two MathCoords empty)
	public void deleteEmptyMathCoords() {
		// Goes from the end so that removing an element does not shift the indices still to be
		// checked.
		for (int i = coords.size() - 1; i >= 0; i--) {
			MathCoords mc = (MathCoords) coords.elementAt(i);
			if (mc.getNPoints() == 0) coords.removeElementAt(i);
		}
	}

	//This method does not require the user to specify the visible area.
	//It calculates it from the data, leaving a margin of 10% of the data
	//range on each side. The x axis is only rescaled when rescaleOption is set;
	//the y axis is always rescaled. When axisRatioOption is false the area is
	//widened so that both axes share the same scale.
	public void autoScale(boolean rescaleOption, boolean axisRatioOption) {
		double dataXMin = xMin(coords);
		double dataXMax = xMax(coords);
		double xMin, xRange;
		// Same 10% margin as in MathCoords. For data from 0 to 10 the x range becomes -1..11.
		xMin = (rescaleOption)?1.1 * dataXMin - 0.1 * dataXMax:mathPainter.getXMin();
		xRange = (rescaleOption)?1.2 * (dataXMax - dataXMin):mathPainter.getXRange();
		
		double dataYMin = yMin(coords);
		double dataYMax = yMax(coords);
		double yMin = 1.1 * dataYMin - 0.1 * dataYMax;
		double yRange = 1.2 * (dataYMax - dataYMin);
		// Equal-scale option: the smaller range is widened to match the window's shape and kept
		// centred on the data.
		if (!axisRatioOption) {
			double width = mathPainter.getWidth();
			double height = mathPainter.getHeight();
			if (xRange * height > yRange * width) {
				yMin += (yRange - xRange * height / width) / 2.0;
				yRange = xRange * height / width;
			}
			else {
				xMin += (xRange - yRange * width / height) / 2.0;
				xRange = yRange * width / height;
			}
		}
		// The area must be set before setScales.
		mathPainter.setMathArea(xMin, yMin, xRange, yRange);
		mathPainter.setScales();
	}

	public void autoScale(boolean rescaleOption) {
		autoScale(rescaleOption, true);
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector getMathCoords() {
		return coords;
	}

	//////<p>Methods that interact with single MathCoords objects</p>
	//////(Members of the vector of data)

	////<p>Internal methods for concatenating components of the vector</p>

	public void concatenate(int index1, int index2) {
		//The points of index1 followed by those of index2 are stored in index2;
		//index1 is left empty and recorded in the deletion list
		MathCoords mc1 = (MathCoords) coords.elementAt(index1);
		MathCoords mc2 = (MathCoords) coords.elementAt(index2);
		double[] xPoints1 = mc1.getXPoints();
		double[] xPoints2 = mc2.getXPoints();
		double[] yPoints1 = mc1.getYPoints();
		double[] yPoints2 = mc2.getYPoints();
		int n1 = mc1.getNPoints();
		int n2 = mc2.getNPoints();
		double[] newXPoints = new double[n1 + n2];
		double[] newYPoints = new double[n1 + n2];
		for (int i = 0; i < n1; i++) {
			newXPoints[i] = xPoints1[i];
			newYPoints[i] = yPoints1[i];
		}
		for (int i = 0; i < n2; i++) {
			newXPoints[n1 + i] = xPoints2[i];
			newYPoints[n1 + i] = yPoints2[i];
		}
		// mc1 gets zero points. neighborTable then reports no neighbours for it, so later passes
		// leave it alone until it is deleted.
		double[] dummy = new double[0];
		mc1.setPoints(dummy, dummy, 0);
		mc2.setPoints(newXPoints, newYPoints, n1 + n2);
		deletionList.add(new Integer(index1));
	}

	public void reverse(int index) {
		//We reverse the order in which the points of MathCoords in index are stored
		MathCoords mc = (MathCoords) coords.elementAt(index);
		double[] xPoints = mc.getXPoints();
		double[] yPoints = mc.getYPoints();
		int n = mc.getNPoints();
		double[] newXPoints = new double[n];
		double[] newYPoints = new double[n];
		for (int i = 0; i < n; i++) {
			newXPoints[i] = xPoints[n - i - 1];
			newYPoints[i] = yPoints[n - i - 1];
		}
		mc.setPoints(newXPoints, newYPoints, n);
	}

	/**
	 * Empty components get an all-false table, so ends of emptied entries are never matched. The
	 * tolerance tests are strict.
	 */
	public boolean[][] neighborTable(int index1, int index2, double xTolerance, double yTolerance) {
		//output[a][b] is true when end a of index1 lies within the tolerances
		//of end b of index2 (0 = first point, 1 = last point)
		boolean[][] output = new boolean[2][2];
		MathCoords mc1 = (MathCoords) coords.elementAt(index1);
		MathCoords mc2 = (MathCoords) coords.elementAt(index2);
		int n1 = mc1.getNPoints();
		int n2 = mc2.getNPoints();
		if (n1 == 0 || n2 == 0) {
			output[0][0] = false;
			output[0][1] = false;
			output[1][0] = false;
			output[1][1] = false;
		}
		else {
			double[] xPoints1 = mc1.getXPoints();
			double[] xPoints2 = mc2.getXPoints();
			double[] yPoints1 = mc1.getYPoints();
			double[] yPoints2 = mc2.getYPoints();
			output[0][0] = ((Math.abs(xPoints1[0] - xPoints2[0]) < xTolerance)
					&&(Math.abs(yPoints1[0] - yPoints2[0]) < yTolerance));
			output[0][1] = ((Math.abs(xPoints1[0] - xPoints2[n2 - 1]) < xTolerance)
					&&(Math.abs(yPoints1[0] - yPoints2[n2 - 1]) < yTolerance));
			output[1][0] = ((Math.abs(xPoints1[n1- 1] - xPoints2[0]) < xTolerance)
					&&(Math.abs(yPoints1[n1 - 1] - yPoints2[0]) < yTolerance));
			output[1][1] = ((Math.abs(xPoints1[n1 - 1] - xPoints2[n2 - 1]) < xTolerance)
					&&(Math.abs(yPoints1[n1 - 1] - yPoints2[n2 - 1]) < yTolerance));
		}
		return output;
	}

	////<p>External function for concatenation of neighbouring components</p>

	public void concatenateNeighbors(double xTolerance, double yTolerance) {
		// Each j is compared with every earlier i. Components are only emptied here, not removed,
		// so indices stay valid until deleteEmptyMathCoords at the end.
		for (int j = 1; j < coords.size(); j++) {
			System.out.println(new StringBuilder("Size of vector: ").append(coords.size()).toString());
			for (int i = 0; i < j; i++) {
				boolean[][] neighbors = neighborTable(i, j, xTolerance, yTolerance);
				// Reversals line things up so the matching end of i comes last and the matching
				// end of j comes first. The joined points then run in one continuous order.
				if (neighbors[0][0]) {
					reverse(i);
					concatenate(i, j);
				}
				else if (neighbors[0][1]) {
					reverse(i);
					reverse(j);
					concatenate(i, j);
				}
				else if (neighbors[1][0]) {
					concatenate(i, j);
				}
				else if (neighbors[1][1]) {
					reverse(j);
					concatenate(i, j);
				}
			}
		}
		// Removes the components emptied by concatenate, shifting the indices of those after them.
		deleteEmptyMathCoords();
	}

}
