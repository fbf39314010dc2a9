package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
 * This Class is the main vector of data to be plotted by MathPainter3D; it
 corresponds to a dataset */

public class MathCoordsVector3D {

	protected MathPainter3D mathPainter3D;
	//To be used when autoScaling
	protected Vector coords;

	public MathCoordsVector3D() {
		coords = new Vector(10, 2);
	}

	public MathCoordsVector3D(MathPainter3D mp) {
		coords = new Vector(10, 2);
		mathPainter3D = mp;
	}
	
	///Internal - returns maximum over all components of the vector
	private double xMax(Vector data) {
		// The first component is always used and must have points. Later components with fewer
		// than two points are skipped.
		double answer = MathCoords3D.arrayMax(((MathCoords3D) data.elementAt(0)).getXPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords3D mc = (MathCoords3D) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords3D.arrayMax(mc.getXPoints());
				if (alt > answer) answer = alt;
			}
		}
		return answer;
	}

	private double yMax(Vector data) {
		double answer = MathCoords3D.arrayMax(((MathCoords3D) data.elementAt(0)).getYPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords3D mc = (MathCoords3D) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords3D.arrayMax(mc.getYPoints());
				if (alt > answer) answer = alt;
			}
		}
		return answer;
	}

	private double zMax(Vector data) {
		double answer = MathCoords3D.arrayMax(((MathCoords3D) data.elementAt(0)).getZPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords3D mc = (MathCoords3D) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords3D.arrayMax(mc.getZPoints());
				if (alt > answer) answer = alt;
			}
		}
		return answer;
	}

	///Internal - returns minimum over all components of the vector
	private double xMin(Vector data) {
		double answer = MathCoords3D.arrayMin(((MathCoords3D) data.elementAt(0)).getXPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords3D mc = (MathCoords3D) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords3D.arrayMin(mc.getXPoints());
				if (alt < answer) answer = alt;
			}
		}
		return answer;
	}

	private double yMin(Vector data) {
		double answer = MathCoords3D.arrayMin(((MathCoords3D) data.elementAt(0)).getYPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords3D mc = (MathCoords3D) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords3D.arrayMin(mc.getYPoints());
				if (alt < answer) answer = alt;
			}
		}
		return answer;
	}

	private double zMin(Vector data) {
		double answer = MathCoords3D.arrayMin(((MathCoords3D) data.elementAt(0)).getZPoints());
		for (int i = 1; i < data.size(); i++) {
			MathCoords3D mc = (MathCoords3D) data.elementAt(i);
			if (mc.getNPoints() > 1) {
				double alt = MathCoords3D.arrayMin(mc.getZPoints());
				if (alt < answer) answer = alt;
			}
		}
		return answer;
	}

	public void setMathPainter3D(MathPainter3D mp) {
		mathPainter3D = mp;
	}
	
	public static final boolean BOTH_AXES = true; ////For rescale option
	public static final boolean Z_AXIS = false; ////

	////<p>Methods dealing with the dataset</p>

	public void addMathCoords3D(MathCoords3D mc) {
		// The component is given this vector's painter so both scale the same space.
		mc.setMathPainter3D(mathPainter3D);
		coords.addElement(mc);
	}

	public void clearMathCoords3D(int i) {
		coords.removeElementAt(i);
	}

	public void clearMathCoords3D() {
		coords.removeAllElements();
	}

	//This method does not require the user to specify the visible space.
	//It calculates it from the data, leaving a margin of 10% of the data
	//range on each side. The x and y axes are only rescaled when rescaleOption
	//is set; the z axis is always rescaled.
	public void autoScale(boolean rescaleOption) {
		double dataXMin = xMin(coords);
		double dataXMax = xMax(coords);
		double xMin, xRange;
		// Same 10% margin as in MathCoords3D. When rescaleOption is false, the x and y bounds come
		// from the painter and only z follows the data.
		xMin = (rescaleOption)?1.1 * dataXMin - 0.1 * dataXMax:mathPainter3D.getXMin();
		xRange = (rescaleOption)?1.2 * (dataXMax - dataXMin):mathPainter3D.getXRange();

		double dataYMin = yMin(coords);
		double dataYMax = yMax(coords);
		double yMin = (rescaleOption)?1.1 * dataYMin - 0.1 * dataYMax:mathPainter3D.getYMin();
		double yRange = (rescaleOption)?1.2 * (dataYMax - dataYMin):mathPainter3D.getYRange();

		double dataZMin = zMin(coords);
		double dataZMax = zMax(coords);
		double zMin = 1.1 * dataZMin - 0.1 * dataZMax;
		double zRange = 1.2 * (dataZMax - dataZMin);
	
		// The space must be set before setScales.
		mathPainter3D.setMathSpace(xMin, yMin, zMin, xRange, yRange, zRange);
		mathPainter3D.setScales();
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector getMathCoords3D() {
		return coords;
	}

}
