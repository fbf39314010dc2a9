package uk.ac.belveno.ma.metric.plotting;

/**
 * Stores the coordinates of a dataset in one component of a MathCoordsVector3D
 */

public class MathCoords3D {

	protected MathPainter3D mathPainter3D;
	//To be used when autoScaling
	protected double[] xPoints;
        protected double[] yPoints;
        protected double[] zPoints;
	//Number of stored points
	protected int nPoints = 0; 

	public MathCoords3D() {};
	
	/**
	 * Unlike the 2D class, no empty arrays are made here. Point arrays stay null until setPoints,
	 * so appendPoints needs setPoints first unless n is zero.
	 */
	public MathCoords3D(MathPainter3D mp) {
		mathPainter3D = mp;
	};

	///Internal - returns maximum of an array
	public static double arrayMax(double[] data) {
		// Needs at least one element. An empty array throws ArrayIndexOutOfBoundsException.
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

	public void setMathPainter3D(MathPainter3D mp) {
		mathPainter3D = mp;
	}
	
	public static final boolean ALL_AXES = true; ////For rescale option
	public static final boolean Z_AXIS = false; ////

	//// <p>Methods concerning the data points whose coordinates are stored </p>
	
	public void setPoints(double[] xArray, double[] yArray, double[] zArray, int n) {
		// The arrays are stored by reference, not copied. n may be less than the array length, but
		// the min and max scans cover the whole array.
		xPoints = xArray;
		yPoints = yArray;
		zPoints = zArray;
		nPoints = n;
	}

	public void setPoints(double[] xArray, double[] yArray, double[] zArray) {
		setPoints(xArray, yArray, zArray, xArray.length);
	}

	public void setPoint(double x, double y, double z) {
		double[] xArray = new double[1];
		double[] yArray = new double[1];
		double[] zArray = new double[1];
		xArray[0] = x;
		yArray[0] = y;
		zArray[0] = z;
		setPoints(xArray, yArray, zArray, 1);
	}

	/**
	 * New arrays of size nPoints + n are built. Existing arrays must hold at least nPoints
	 * entries.
	 */
	public void appendPoints(double[] xArray, double[] yArray, double[] zArray, int n) {
		double[] bigXArray = new double[nPoints + n];
		double[] bigYArray = new double[nPoints + n];
		double[] bigZArray = new double[nPoints + n];
		for (int i = 0; i < nPoints; i++) {
			bigXArray[i] = xPoints[i];
			bigYArray[i] = yPoints[i];
			bigZArray[i] = zPoints[i];
		}
		for (int i = 0; i < n; i++) {
			bigXArray[nPoints + i] = xArray[i];
			bigYArray[nPoints + i] = yArray[i];
			bigZArray[nPoints + i] = zArray[i];
		}
		xPoints = bigXArray;
		yPoints = bigYArray;
		zPoints = bigZArray;
		nPoints = nPoints + n;
	}

	////Appends the entire list stored in xArray, yArray and zArray
	public void appendPoints(double[] xArray, double[] yArray, double[] zArray) {
		appendPoints(xArray, yArray, zArray, xArray.length);
	}

	public void appendPoint(double x, double y, double z) {
		double[] xArray = new double[1];
		double[] yArray = new double[1];
		double[] zArray = new double[1];
		xArray[0] = x;
		yArray[0] = y;
		zArray[0] = z;
		appendPoints(xArray, yArray, zArray, 1);
	}

	//This method does not require the user to specify the visible space.
	//It calculates it from the data, leaving a margin of 10% of the data
	//range on each side. The x and y axes are only rescaled when rescaleOption
	//is set; the z axis is always rescaled.
	public void autoScale(boolean rescaleOption) {
		double dataXMin = arrayMin(xPoints);
		double dataXMax = arrayMax(xPoints);
		double xMin, xRange;
		// Adds a 10% margin on each side. For x data from 2 to 12: xMin = 2.2 - 1.2 = 1 and xRange
		// = 12, giving 1..13.
		xMin = (rescaleOption)?1.1 * dataXMin - 0.1 * dataXMax:mathPainter3D.getXMin();
		xRange = (rescaleOption)?1.2 * (dataXMax - dataXMin):mathPainter3D.getXRange();

		double dataYMin = arrayMin(yPoints);
		double dataYMax = arrayMax(yPoints);
		double yMin = (rescaleOption)?1.1 * dataYMin - 0.1 * dataYMax:mathPainter3D.getYMin();
		double yRange = (rescaleOption)?1.2 * (dataYMax - dataYMin):mathPainter3D.getYRange();

		double dataZMin = arrayMin(zPoints);
		double dataZMax = arrayMax(zPoints);
		double zMin = 1.1 * dataZMin - 0.1 * dataZMax;
		double zRange = 1.2 * (dataZMax - dataZMin);
	
		// The space must be set before setScales, which works from it.
		mathPainter3D.setMathSpace(xMin, yMin, zMin, xRange, yRange, zRange);
		mathPainter3D.setScales();
	}
	
	public int getNPoints() {return nPoints;}
	public double[] getXPoints() {return xPoints;}
	public double[] getYPoints() {return yPoints;}
	public double[] getZPoints() {return zPoints;}
}
