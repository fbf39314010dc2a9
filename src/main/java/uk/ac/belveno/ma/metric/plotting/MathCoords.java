package uk.ac.belveno.ma.metric.plotting;

/**
 * Stores the coordinates of a dataset in one component of a MathCoordsVector
 */

public class MathCoords {

	protected MathPainter mathPainter;
	//To be used when autoScaling
	protected double[] xPoints;
        protected double[] yPoints;
	//Number of stored points
	protected int nPoints = 0; 

	public MathCoords() {};
	
	public MathCoords(MathPainter mp) {
		mathPainter = mp;
		xPoints = new double[0];
		yPoints = new double[0];
	};

	///Internal - returns maximum of an array
	public static double arrayMax(double[] data) {
		// Needs at least one element. An empty array throws ArrayIndexOutOfBoundsException here,
		// so autoScale needs stored points.
		double answer = data[0];
		for (int i = 1; i < data.length; i++) {
			double alt = data[i];
			if (alt > answer) answer = alt;
		}
		return answer;
	}

	///Internal - returns minimum of an array
	public static double arrayMin(double[] data) {
		double answer = data[0];
		for (int i = 1; i < data.length; i++) {
			double alt = data[i];
			if (alt < answer) answer = alt;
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

	//// <p>Methods concerning the data points whose coordinates are stored </p>
	
	public void setPoints(double[] xArray, double[] yArray, int n) {
		xPoints = xArray;
		yPoints = yArray;
		nPoints = n;
	}

	public void setPoints(double[] xArray, double[] yArray) {
		setPoints(xArray, yArray, xArray.length);
	}

	public void setPoint(double x, double y) {
		double[] xArray = new double[1];
		double[] yArray = new double[1];
		xArray[0] = x;
		yArray[0] = y;
		setPoints(xArray, yArray, 1);
	}

	/**
	 * Builds new arrays of size nPoints + n. Only the first nPoints stored entries and the first n
	 * given entries are copied, so arrays longer than their count are trimmed.
	 */
	public void appendPoints(double[] xArray, double[] yArray, int n) {
		double[] bigXArray = new double[nPoints + n];
		double[] bigYArray = new double[nPoints + n];
		for (int i = 0; i < nPoints; i++) {
			bigXArray[i] = xPoints[i];
			bigYArray[i] = yPoints[i];
		}
		for (int i = 0; i < n; i++) {
			bigXArray[nPoints + i] = xArray[i];
			bigYArray[nPoints + i] = yArray[i];
		}
		xPoints = bigXArray;
		yPoints = bigYArray;
		nPoints = nPoints + n;
	}

	////Appends the entire list stored in xArray and yArray
	public void appendPoints(double[] xArray, double[] yArray) {
		appendPoints(xArray, yArray, xArray.length);
	}

	public void appendPoint(double x, double y) {
		double[] xArray = new double[1];
		double[] yArray = new double[1];
		xArray[0] = x;
		yArray[0] = y;
		appendPoints(xArray, yArray, 1);
	}

	//This method does not require the user to specify the visible area.
	//It calculates it from the data, leaving a margin of 10% of the data
	//range on each side. The x axis is only rescaled when rescaleOption is set;
	//the y axis is always rescaled. When axisRatioOption is false the area is
	//widened so that both axes share the same scale.
	public void autoScale(boolean rescaleOption, boolean axisRatioOption) {
		double[] usedX = java.util.Arrays.copyOf(xPoints, nPoints);
		double dataXMin = arrayMin(usedX);
		double dataXMax = arrayMax(usedX);
		double xMin, xRange;
		// Adds a 10% margin on each side. For data from 0 to 10: xMin = 1.1*0 - 0.1*10 = -1 and
		// xRange = 1.2*10 = 12, giving -1..11.
		xMin = (rescaleOption)?1.1 * dataXMin - 0.1 * dataXMax:mathPainter.getXMin();
		xRange = (rescaleOption)?1.2 * (dataXMax - dataXMin):mathPainter.getXRange();
		
		double[] usedY = java.util.Arrays.copyOf(yPoints, nPoints);
		double dataYMin = arrayMin(usedY);
		double dataYMax = arrayMax(usedY);
		double yMin = 1.1 * dataYMin - 0.1 * dataYMax;
		double yRange = 1.2 * (dataYMax - dataYMin);
		// Makes one data unit equal on both axes. The smaller range grows to match the window's
		// shape and stays centred. Example: xRange 12, yRange 6, width 400, height 300 gives
		// yRange = 12*300/400 = 9, and yMin moves down by (6-9)/2 = 1.5.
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
		// The area must be set before setScales, which works from it.
		mathPainter.setMathArea(xMin, yMin, xRange, yRange);
		mathPainter.setScales();
	}
	
	public double getYMin() {
		return arrayMin(yPoints);
	}

	public double getYMax() {
		return arrayMax(yPoints);
	}

	public void autoScale(boolean rescaleOption) {
		autoScale(rescaleOption, true);
	}

	public int getNPoints() {return nPoints;}
	public double[] getXPoints() {return xPoints;}
	public double[] getYPoints() {return yPoints;}

	/** 
	 *  Extracts part of the dataset included in the interval:
	 *    xMin <= x <= xMax
	 */

	public MathCoords getCoordsInOpenIntervalX(double xMin, double xMax) {
		// Both bounds are inclusive, despite the method name.
		int j = 0;
		int k = 0;
		int[] pointsInInterval = new int[nPoints];
		for (int i = 0; i < nPoints; i++) {
			if (xPoints[i] >= xMin && xPoints[i] <= xMax) {
				pointsInInterval[j] = i;
				j++;
			}
		}
		// With no match, the result has null arrays and no painter, so calling autoScale or
		// arrayMin on it throws.
		if (j == 0) return new MathCoords();
		else {
			double[] intervalXPoints = new double[j];
			double[] intervalYPoints = new double[j];
			for (int i = 0; i < j; i++) {
				k = pointsInInterval[i];
				intervalXPoints[i] = xPoints[k];
				intervalYPoints[i] = yPoints[k];
			}
			// The result has no MathPainter attached. Call setMathPainter before autoScale.
			MathCoords openIntervalPoints = new MathCoords();
			openIntervalPoints.setPoints(intervalXPoints, intervalYPoints);
			return openIntervalPoints;
		}
	}

}
