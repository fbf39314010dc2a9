package uk.ac.belveno.ma.metric.plotting;

import java.awt.Font;

public class AxesPlotter3D {
	/**
	 * This supplies the box bounds, the eye direction and all drawing. Bounds are read from it on
	 * every draw call and are never cached here.
	 */
	private MathPainter3D mathPainter3D;
	// boolean constants
	public static final boolean ROUNDED = true;
	public static final boolean UNROUNDED = false;
	// box edge constants
	public static final int X_BOX_EDGE = 0;
	public static final int Y_BOX_EDGE = 1;
	public static final int Z_BOX_EDGE = 2;
	// max/min constants
	public static final boolean MIN = false;
	public static final boolean MAX = true;
	// xy constants
	public static final boolean X = true;
	public static final boolean Y = false;
	
	public AxesPlotter3D(MathPainter3D mp){
		// The painter is stored as given. A null painter fails with NullPointerException on the
		// first draw call.
		mathPainter3D = mp;
	}
	
	/***************************************************************************
	 * *************************auxiliary methods ************************ *
	 ***************************************************************************/
	
	// tick spacing: a power of ten times a factor of at most 5, giving roughly three ticks over delta
	private double tickJump(double delta) {
		// tickParameter is the power of ten at or just below delta/3, and the factor
		// floor(delta/(3*tickParameter)) is at least 1 and is capped at 5. For delta 10:
		// tickParameter 1, factor 3, jump 3. For delta 20: factor 6 is capped to 5, jump 5. For
		// delta 1: tickParameter 0.1, jump 0.3. A zero delta gives log 0 = -Infinity, pow 0 and
		// then 0/0, so the jump is NaN. A negative delta gives NaN from Math.log.
		double tickParameter = Math.pow(10, Math.floor(Math.log(delta / 3)
		/ Math.log(10)));
		return tickParameter * Math.min(5, Math.floor(delta / (3 * tickParameter)));
	}
	
	// for drawTicks method: trims runs of 0s and 9s left by floating point error
	private String roundString(String text) {
		StringBuffer strbuf = new StringBuffer();
		boolean decimalMet = false;
		boolean decimalNow = false;
		// significant turns true at the first character that is not '0', '-' or the decimal point.
		// Zeros that lead a small value are therefore kept: "0.0010000000000000002" becomes
		// "0.001", not "0.0".
		boolean significant = false;
		// Each step looks at the next two characters, so the loop stops three characters before
		// the end. Any string shorter than three characters comes back empty.
		for (int i = 0; i < text.length() - 2; i++) {
			char currChar = text.charAt(i);
			if (currChar == '.') {
				decimalMet = true;
				decimalNow = true;
			} else
				decimalNow = false;
			if (currChar != '0' && currChar != '-' && !decimalNow)
				significant = true;
			// If no earlier cut was made, the last three characters are copied unchanged. Short
			// forms such as "1.0" and "-0.5", and an exponent tail such as "E-4", survive intact.
			if (i == text.length() - 3) {
				strbuf.append(currChar);
				strbuf.append(text.charAt(i + 1));
				strbuf.append(text.charAt(i + 2));
			} else {
				// Two zeros ahead, after the decimal point and a significant digit, end the digits
				// at the current digit, keeping any exponent tail. "0.30000000000000004" stops
				// after the '3' and gives "0.3".
				if (decimalMet && significant && text.charAt(i + 1) == '0'
						&& text.charAt(i + 2) == '0') {
					strbuf.append(currChar);
					if (text.indexOf('E') > i) strbuf.append(text.substring(text.indexOf('E')));
					break;
				} else if (decimalMet && !decimalNow
						&& text.charAt(i + 1) == '9'
						&& text.charAt(i + 2) == '9') {
					strbuf.append(currChar);
					int j = strbuf.length() - 1;
					while (j >= 0 && (strbuf.charAt(j) == '9' || strbuf.charAt(j) == '.')) {
						if (strbuf.charAt(j) == '9')
							strbuf.setCharAt(j, '0');
						j--;
					}
					if (j < 0 || strbuf.charAt(j) == '-')
						strbuf.insert(j + 1, '1');
					else
						strbuf.setCharAt(j, (char) (strbuf.charAt(j) + 1));
					if (text.indexOf('E') > i) strbuf.append(text.substring(text.indexOf('E')));
					break;
				} else
					strbuf.append(currChar);
			}
		}
		return new String(strbuf);
	}
	
	/***************************************************************************
	 * *******************************Box edges*****************
	 * ********************** *
	 ***************************************************************************/
	
	// draws X edge
	private void drawXBoxEdge(boolean maxminY, boolean maxminZ) {
		// maxminY and maxminZ pick, for y and z, the min face (false) or the max face (true) that
		// the edge lies on.
		double xMin = mathPainter3D.getXMin();
		double xMax = xMin +mathPainter3D.getXRange();
		double yExtreme = mathPainter3D.getYMin() +(maxminY?mathPainter3D.getYRange():0);
		double zExtreme = mathPainter3D.getZMin() +(maxminZ?mathPainter3D.getZRange():0);
		mathPainter3D.drawLine(xMin, yExtreme, zExtreme, 
				xMax, yExtreme, zExtreme);
	}
	
	private void drawYBoxEdge(boolean maxminX, boolean maxminZ) {
		double yMin = mathPainter3D.getYMin();
		double yMax = yMin + mathPainter3D.getYRange();
		double xExtreme = mathPainter3D.getXMin()
				+ (maxminX ? mathPainter3D.getXRange() : 0);
		double zExtreme = mathPainter3D.getZMin()
				+ (maxminZ ? mathPainter3D.getZRange() : 0);
		mathPainter3D.drawLine(xExtreme, yMin, zExtreme, 
				xExtreme, yMax, zExtreme);
	}
	
	private void drawZBoxEdge(boolean maxminX, boolean maxminY) {
		double zMin = mathPainter3D.getZMin();
		double zMax = zMin + mathPainter3D.getZRange();
		double xExtreme = mathPainter3D.getXMin()
				+ (maxminX ? mathPainter3D.getXRange() : 0);
		double yExtreme = mathPainter3D.getYMin()
				+ (maxminY ? mathPainter3D.getYRange() : 0);
		mathPainter3D.drawLine(xExtreme, yExtreme, zMin, 
				xExtreme, yExtreme, zMax);
	}
	
	private void drawXBoxEdge(double[] eyeDirection) {
		// The edge goes on the y face on the eye's side, with a tie counting as max. It goes on
		// the z face away from the eye, with a tie counting as min, so an eye above the z centre
		// puts it along the bottom. eyeDirection needs at least three entries in x, y, z order.
		// Each entry is compared with the box's mid value on that axis.
		drawXBoxEdge(eyeDirection[1] - (mathPainter3D.getYMin() + mathPainter3D.getYRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0);
	}
	
	private void drawYBoxEdge(double[] eyeDirection) {
		// This is the same rule as the X edge, with the x offset deciding the side instead of y.
		drawYBoxEdge(eyeDirection[0] - (mathPainter3D.getXMin() + mathPainter3D.getXRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0);
	}
	
	private void drawZBoxEdge(double[] eyeDirection) {
		// The eye's offsets from the box centre are divided by each range, so x and y are compared
		// in proportion on a box that is not square. A zero x or y range makes these values
		// infinite or NaN.
		double scaledXEyeDirection = (eyeDirection[0]
				- (mathPainter3D.getXMin()+mathPainter3D.getXRange()/2)) / (mathPainter3D.getXRange());
		double scaledYEyeDirection = (eyeDirection[1]
				- (mathPainter3D.getYMin()+mathPainter3D.getYRange()/2)) / mathPainter3D.getYRange();
		// A product >= 0 means the two offsets share a sign, or one of them is zero. When neither
		// offset is zero, every branch puts the vertical edge at one of the two corners that share
		// an x or a y with the corner nearest the eye, never at that nearest corner. For example,
		// scaled (0.5, 0.2) picks (max x, min y).
		if (scaledXEyeDirection * scaledYEyeDirection >= 0) {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZBoxEdge(true, false);
			else
				drawZBoxEdge(false, true);
		} else {
			// With opposite signs the nearest corner is (min x, max y) or (max x, min y). Scaled
			// (-0.5, 0.2) gives -x = 0.5 >= 0.2 and picks (min x, min y).
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZBoxEdge(false, false);
			else
				drawZBoxEdge(true, true);
		}
	}
	
	/***************************************************************************
	 * *******************************Ticks*********************************** *
	 ***************************************************************************/
	
	private void drawXTicks(boolean maxminY, boolean maxminZ, double xTickMin, double xTickRange, double xTickJump) {
		double yExtreme = mathPainter3D.getYMin()
				+ (maxminY ? mathPainter3D.getYRange() : 0);
		// Tick marks run from the face to 1.5% of the range inward, and tick labels sit 3% inward,
		// mirrored at the max face. With yMin 0, yRange 10 and maxminY true: face 10, mark end
		// 9.85, label 9.7. With maxminY false: 0, 0.15 and 0.3.
		double yNearExtreme1 = mathPainter3D.getYMin() + 0.015
				* mathPainter3D.getYRange() + (maxminY ? 0.97*mathPainter3D.getYRange() : 0);
		double yNearExtreme2 = mathPainter3D.getYMin() + 0.03
				* mathPainter3D.getYRange() + (maxminY ? 0.94*mathPainter3D.getYRange() : 0);
		double zExtreme = mathPainter3D.getZMin()
				+ (maxminZ ? mathPainter3D.getZRange() : 0);
		// Ticks are reached by repeated addition, so x drifts (0.1 + 0.2 is 0.30000000000000004),
		// and roundString tidies the label. A margin of a billionth of a jump keeps a final tick
		// that lands exactly on the bound when drift carries x beyond it. xTickJump must be
		// positive: zero or a negative value never ends the loop, and NaN draws only the first
		// tick. A negative xTickRange draws nothing.
		for (double x = xTickMin; x <= xTickMin + xTickRange + xTickJump * 1e-9; x += xTickJump) {
			mathPainter3D.drawLine(x, yExtreme, zExtreme, x, yNearExtreme1, zExtreme);
			String tickString = roundString(x + "");
			// The offset passed to drawString grows by 4 for each character of the tick label.
			mathPainter3D.drawString(tickString, x, yNearExtreme2, zExtreme, 4 * tickString.length(), 0);
		}
	}

	private void drawXTicks(boolean maxminY, boolean maxminZ, double xTickMin, double xTickRange, double xTickJump, Font fonTicks) {
		// This is identical to the version above except that the font is passed to drawString.
		double yExtreme = mathPainter3D.getYMin()
				+ (maxminY ? mathPainter3D.getYRange() : 0);
		double yNearExtreme1 = mathPainter3D.getYMin() + 0.015
				* mathPainter3D.getYRange() + (maxminY ? 0.97*mathPainter3D.getYRange() : 0);
		double yNearExtreme2 = mathPainter3D.getYMin() + 0.03
				* mathPainter3D.getYRange() + (maxminY ? 0.94*mathPainter3D.getYRange() : 0);
		double zExtreme = mathPainter3D.getZMin()
				+ (maxminZ ? mathPainter3D.getZRange() : 0);
		for (double x = xTickMin; x <= xTickMin + xTickRange + xTickJump * 1e-9; x += xTickJump) {
			mathPainter3D.drawLine(x, yExtreme, zExtreme, x, yNearExtreme1, zExtreme);
			String tickString = roundString(x + "");
			mathPainter3D.drawString(tickString, x, yNearExtreme2, zExtreme, 4 * tickString.length(),0,fonTicks);
		}
	}
	
	private void drawYTicks(boolean maxminX, boolean maxminZ, double yTickMin, double yTickRange, double yTickJump) {
		double xExtreme = mathPainter3D.getXMin()
				+ (maxminX ? mathPainter3D.getXRange() : 0);
		double xNearExtreme1 = mathPainter3D.getXMin() + 0.015
				* mathPainter3D.getXRange() + (maxminX ? 0.97*mathPainter3D.getXRange() : 0);
		double xNearExtreme2 = mathPainter3D.getXMin() + 0.03
				* mathPainter3D.getXRange() + (maxminX ? 0.94*mathPainter3D.getXRange() : 0);
		double zExtreme = mathPainter3D.getZMin()
				+ (maxminZ ? mathPainter3D.getZRange() : 0);
		for (double y = yTickMin; y <= yTickMin + yTickRange + yTickJump * 1e-9; y += yTickJump) {
			mathPainter3D.drawLine(xExtreme, y, zExtreme, xNearExtreme1, y, zExtreme);
			String tickString = roundString(y + "");
			mathPainter3D.drawString(tickString, xNearExtreme2, y, zExtreme, 4 * tickString.length(), 0);
		}
	}
	
	private void drawYTicks(boolean maxminX, boolean maxminZ, double yTickMin, double yTickRange, double yTickJump, Font fonTicks) {
		double xExtreme = mathPainter3D.getXMin()
				+ (maxminX ? mathPainter3D.getXRange() : 0);
		double xNearExtreme1 = mathPainter3D.getXMin() + 0.015
				* mathPainter3D.getXRange() + (maxminX ? 0.97*mathPainter3D.getXRange() : 0);
		double xNearExtreme2 = mathPainter3D.getXMin() + 0.03
				* mathPainter3D.getXRange() + (maxminX ? 0.94*mathPainter3D.getXRange() : 0);
		double zExtreme = mathPainter3D.getZMin()
				+ (maxminZ ? mathPainter3D.getZRange() : 0);
		for (double y = yTickMin; y <= yTickMin + yTickRange + yTickJump * 1e-9; y += yTickJump) {
			mathPainter3D.drawLine(xExtreme, y, zExtreme, xNearExtreme1, y, zExtreme);
			String tickString = roundString(y + "");
			mathPainter3D.drawString(tickString, xNearExtreme2, y, zExtreme, 4 * tickString.length(), 0,fonTicks);
		}
	}
	
	private void drawZTicks(boolean maxminX, boolean maxminY,boolean xy, double zTickMin, double zTickRange, double zTickJump) {
		// With xy true the marks point inward along x at the chosen y face. With xy false they
		// point along y at the chosen x face.
		if (xy) {
			double xExtreme = mathPainter3D.getXMin()
					+ (maxminX ? mathPainter3D.getXRange() : 0);
			double xNearExtreme1 = mathPainter3D.getXMin() + 0.015
					* mathPainter3D.getXRange() + (maxminX ? 0.97*mathPainter3D.getXRange() : 0);
			double xNearExtreme2 = mathPainter3D.getXMin() + 0.03
					* mathPainter3D.getXRange() + (maxminX ? 0.94*mathPainter3D.getXRange() : 0);
			double yExtreme = mathPainter3D.getYMin()
					+ (maxminY ? mathPainter3D.getYRange() : 0);
			for (double z = zTickMin; z <= zTickMin + zTickRange + zTickJump * 1e-9; z += zTickJump) {
				mathPainter3D.drawLine(xExtreme, yExtreme, z, xNearExtreme1, yExtreme, z);
				String tickString = roundString(z + "");
				mathPainter3D.drawString(tickString, xNearExtreme2, yExtreme, z, 4 * tickString.length(), 0);
			}
		} else {
			double yExtreme = mathPainter3D.getYMin()
					+ (maxminY ? mathPainter3D.getYRange() : 0);
			double yNearExtreme1 = mathPainter3D.getYMin() + 0.015
					* mathPainter3D.getYRange() + (maxminY ? 0.97*mathPainter3D.getYRange() : 0);
			double yNearExtreme2 = mathPainter3D.getYMin() + 0.03
					* mathPainter3D.getYRange() + (maxminY ? 0.94*mathPainter3D.getYRange() : 0);
			double xExtreme = mathPainter3D.getXMin()
					+ (maxminX ? mathPainter3D.getXRange() : 0);
			for (double z = zTickMin; z <= zTickMin + zTickRange + zTickJump * 1e-9; z += zTickJump) {
				mathPainter3D.drawLine(xExtreme, yExtreme, z, xExtreme, yNearExtreme1, z);
				String tickString = roundString(z + "");
				mathPainter3D.drawString(tickString, xExtreme, yNearExtreme2, z, 4 * tickString.length(), 0);
			}
		}
	}
	
	private void drawZTicks(boolean maxminX, boolean maxminY,boolean xy, double zTickMin, double zTickRange, double zTickJump, Font fonTicks) {
		if (xy) {
			double xExtreme = mathPainter3D.getXMin()
					+ (maxminX ? mathPainter3D.getXRange() : 0);
			double xNearExtreme1 = mathPainter3D.getXMin() + 0.015
					* mathPainter3D.getXRange() + (maxminX ? 0.97*mathPainter3D.getXRange() : 0);
			double xNearExtreme2 = mathPainter3D.getXMin() + 0.03
					* mathPainter3D.getXRange() + (maxminX ? 0.94*mathPainter3D.getXRange() : 0);
			double yExtreme = mathPainter3D.getYMin()
					+ (maxminY ? mathPainter3D.getYRange() : 0);
			for (double z = zTickMin; z <= zTickMin + zTickRange + zTickJump * 1e-9; z += zTickJump) {
				mathPainter3D.drawLine(xExtreme, yExtreme, z, xNearExtreme1, yExtreme, z);
				String tickString = roundString(z + "");
				mathPainter3D.drawString(tickString, xNearExtreme2, yExtreme, z, 4 * tickString.length(), 0,fonTicks);
			}
		} else {
			double yExtreme = mathPainter3D.getYMin()
					+ (maxminY ? mathPainter3D.getYRange() : 0);
			double yNearExtreme1 = mathPainter3D.getYMin() + 0.015
					* mathPainter3D.getYRange() + (maxminY ? 0.97*mathPainter3D.getYRange() : 0);
			double yNearExtreme2 = mathPainter3D.getYMin() + 0.03
					* mathPainter3D.getYRange() + (maxminY ? 0.94*mathPainter3D.getYRange() : 0);
			double xExtreme = mathPainter3D.getXMin()
					+ (maxminX ? mathPainter3D.getXRange() : 0);
			for (double z = zTickMin; z <= zTickMin + zTickRange + zTickJump * 1e-9; z += zTickJump) {
				mathPainter3D.drawLine(xExtreme, yExtreme, z, xExtreme, yNearExtreme1, z);
				String tickString = roundString(z + "");
				mathPainter3D.drawString(tickString, xExtreme, yNearExtreme2, z, 4 * tickString.length(), 0,fonTicks);
			}
		}
	}
	
	private void drawXTicks(double[] eyeDirection,double xTickMin, double xTickRange, double xTickJump) {
		// This chooses faces with exactly the rule of drawXBoxEdge(double[]), so the ticks sit on
		// the drawn X edge.
		drawXTicks(eyeDirection[1] - (mathPainter3D.getYMin() + mathPainter3D.getYRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,xTickMin,xTickRange,xTickJump);
	}
	
	private void drawXTicks(double[] eyeDirection,double xTickMin, double xTickRange, double xTickJump, Font fonTicks) {
		drawXTicks(eyeDirection[1] - (mathPainter3D.getYMin() + mathPainter3D.getYRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,xTickMin,xTickRange,xTickJump,fonTicks);
	}
	
	private void drawYTicks(double[] eyeDirection,double yTickMin, double yTickRange, double yTickJump) {
		// This chooses faces with exactly the rule of drawYBoxEdge(double[]), so the ticks sit on
		// the drawn Y edge.
		drawYTicks(eyeDirection[0] - (mathPainter3D.getXMin() + mathPainter3D.getXRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,yTickMin,yTickRange,yTickJump);
	}
	
	private void drawYTicks(double[] eyeDirection,double yTickMin, double yTickRange, double yTickJump, Font fonTicks) {
		drawYTicks(eyeDirection[0] - (mathPainter3D.getXMin() + mathPainter3D.getXRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,yTickMin,yTickRange,yTickJump,fonTicks);
	}
	
	private void drawZTicks(double[] eyeDirection,double zTickMin, double zTickRange, double zTickJump) {
		// These are the same scaled offsets as in drawZBoxEdge. When neither offset is zero, each
		// branch below picks the same corner as drawZBoxEdge, so the ticks land on the drawn
		// vertical edge. Keep the two tables in step. The third argument then sets the side: true
		// offsets the marks along x, false along y.
		double scaledXEyeDirection = (eyeDirection[0]
				- (mathPainter3D.getXMin()+mathPainter3D.getXRange()/2)) / (mathPainter3D.getXRange());
		double scaledYEyeDirection = (eyeDirection[1]
				- (mathPainter3D.getYMin()+mathPainter3D.getYRange()/2)) / (mathPainter3D.getYRange());
		// Example: scaled (0.5, 0.2) picks corner (max x, min y) with marks along x, the same
		// corner as drawZBoxEdge.
		if (scaledXEyeDirection >= 0 && scaledYEyeDirection >= 0) {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(true, false, true,zTickMin,zTickRange,zTickJump);
			else
				drawZTicks(false, true, false,zTickMin,zTickRange,zTickJump);
		} else if (scaledXEyeDirection < 0 && scaledYEyeDirection >= 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(false, false, true,zTickMin,zTickRange,zTickJump);
			else
				drawZTicks(true, true, false,zTickMin,zTickRange,zTickJump);
		} else if (scaledXEyeDirection >= 0 && scaledYEyeDirection < 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(false, false, false,zTickMin,zTickRange,zTickJump);
			else
				drawZTicks(true, true, true,zTickMin,zTickRange,zTickJump);
		} else {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(true, false, false,zTickMin,zTickRange,zTickJump);
			else
				drawZTicks(false, true, true,zTickMin,zTickRange,zTickJump);
		}
	}
	
	private void drawZTicks(double[] eyeDirection,double zTickMin, double zTickRange, double zTickJump, Font fonTicks) {
		// This has the same branch table as the version without a font, with the font passed
		// through.
		double scaledXEyeDirection = (eyeDirection[0]
				- (mathPainter3D.getXMin()+mathPainter3D.getXRange()/2)) / (mathPainter3D.getXRange());
		double scaledYEyeDirection = (eyeDirection[1]
				- (mathPainter3D.getYMin()+mathPainter3D.getYRange()/2)) / (mathPainter3D.getYRange());
		if (scaledXEyeDirection >= 0 && scaledYEyeDirection >= 0) {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(true, false, true,zTickMin,zTickRange,zTickJump,fonTicks);
			else
				drawZTicks(false, true, false,zTickMin,zTickRange,zTickJump,fonTicks);
		} else if (scaledXEyeDirection < 0 && scaledYEyeDirection >= 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(false, false, true,zTickMin,zTickRange,zTickJump,fonTicks);
			else
				drawZTicks(true, true, false,zTickMin,zTickRange,zTickJump,fonTicks);
		} else if (scaledXEyeDirection >= 0 && scaledYEyeDirection < 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(false, false, false,zTickMin,zTickRange,zTickJump,fonTicks);
			else
				drawZTicks(true, true, true,zTickMin,zTickRange,zTickJump,fonTicks);
		} else {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZTicks(true, false, false,zTickMin,zTickRange,zTickJump,fonTicks);
			else
				drawZTicks(false, true, true,zTickMin,zTickRange,zTickJump,fonTicks);
		}
	}
	
	/***************************************************************************
	 * ****************************Labels*************************************
	 ***************************************************************************/
	
	private void drawXLabel(boolean maxminY,boolean maxminZ,String xLabel) {
		double xMiddle = mathPainter3D.getXMin() + mathPainter3D.getXRange()/2;
		// Axis labels sit 3% of the range outside the chosen face, while tick labels sit 3% inside
		// it. With yMin 0 and yRange 10 this gives -0.3 at the min face and 10.3 at the max face.
		// The label is centred on the x range.
		double yFarExtreme = mathPainter3D.getYMin() - 0.03
				* mathPainter3D.getYRange() + (maxminY ? 1.06*mathPainter3D.getYRange() : 0);
		double zExtreme = mathPainter3D.getZMin() + (maxminZ ? mathPainter3D.getZRange() : 0);
		mathPainter3D.drawString(xLabel, xMiddle, yFarExtreme, zExtreme, 4 * xLabel.length(), 0);
	}
	
	private void drawXLabel(boolean maxminY,boolean maxminZ,String xLabel, Font fonTicks) {
		double xMiddle = mathPainter3D.getXMin() + mathPainter3D.getXRange()/2;
		double yFarExtreme = mathPainter3D.getYMin() - 0.03
				* mathPainter3D.getYRange() + (maxminY ? 1.06*mathPainter3D.getYRange() : 0);
		double zExtreme = mathPainter3D.getZMin() + (maxminZ ? mathPainter3D.getZRange() : 0);
		mathPainter3D.drawString(xLabel, xMiddle, yFarExtreme, zExtreme, 4 * xLabel.length(), 0,fonTicks);
	}
	
	private void drawYLabel(boolean maxminX,boolean maxminZ,String yLabel) {
		double yMiddle = mathPainter3D.getYMin() + mathPainter3D.getYRange()/2;
		double xFarExtreme = mathPainter3D.getXMin() - 0.03
				* mathPainter3D.getXRange() + (maxminX ? 1.06*mathPainter3D.getXRange() : 0);
		double zExtreme = mathPainter3D.getZMin() + (maxminZ ? mathPainter3D.getZRange() : 0);
		mathPainter3D.drawString(yLabel, xFarExtreme,yMiddle,  zExtreme, 4 * yLabel.length(), 0);
	}
	
	private void drawYLabel(boolean maxminX,boolean maxminZ,String yLabel, Font fonTicks) {
		double yMiddle = mathPainter3D.getYMin() + mathPainter3D.getYRange()/2;
		double xFarExtreme = mathPainter3D.getXMin() - 0.03
				* mathPainter3D.getXRange() + (maxminX ? 1.06*mathPainter3D.getXRange() : 0);
		double zExtreme = mathPainter3D.getZMin() + (maxminZ ? mathPainter3D.getZRange() : 0);
		mathPainter3D.drawString(yLabel, xFarExtreme, yMiddle,  zExtreme, 4 * yLabel.length(), 0,fonTicks);
	}
	
	private void drawZLabel(boolean maxminX, boolean maxminY,boolean xy,String zLabel) {
		double zMiddle = mathPainter3D.getZMin() + mathPainter3D.getZRange()/2;
		// With xy true the label is pushed outside along x at the chosen y face. With xy false it
		// is pushed along y at the chosen x face.
		if (xy) {
			double xFarExtreme = mathPainter3D.getXMin() - 0.03
					* mathPainter3D.getXRange() + (maxminX ? 1.06*mathPainter3D.getXRange() : 0);
			double yExtreme = mathPainter3D.getYMin() 
					+ (maxminY ? mathPainter3D.getYRange() : 0);
			mathPainter3D.drawString(zLabel, xFarExtreme, yExtreme, zMiddle, 4 * zLabel.length(), 0);
		} else {
			double yFarExtreme = mathPainter3D.getYMin() - 0.03
					* mathPainter3D.getYRange() + (maxminY ? 1.06*mathPainter3D.getYRange() : 0);
			double xExtreme = mathPainter3D.getXMin() + (maxminX ? mathPainter3D.getXRange() : 0);
			mathPainter3D.drawString(zLabel, xExtreme, yFarExtreme, zMiddle, 4 * zLabel.length(), 0);
		}
	}
	
	private void drawZLabel(boolean maxminX, boolean maxminY,boolean xy,String zLabel, Font fonTicks) {
		double zMiddle = mathPainter3D.getZMin() + mathPainter3D.getZRange()/2;
		if (xy) {
			double xFarExtreme = mathPainter3D.getXMin() - 0.03
					* mathPainter3D.getXRange() + (maxminX ? 1.06*mathPainter3D.getXRange() : 0);
			double yExtreme = mathPainter3D.getYMin() 
					+ (maxminY ? mathPainter3D.getYRange() : 0);
			mathPainter3D.drawString(zLabel, xFarExtreme, yExtreme, zMiddle, 4 * zLabel.length(), 0,fonTicks);
		} else {
			double yFarExtreme = mathPainter3D.getYMin() - 0.03
					* mathPainter3D.getYRange() + (maxminY ? 1.06*mathPainter3D.getYRange() : 0);
			double xExtreme = mathPainter3D.getXMin() + (maxminX ? mathPainter3D.getXRange() : 0);
			mathPainter3D.drawString(zLabel, xExtreme, yFarExtreme, zMiddle, 4 * zLabel.length(), 0,fonTicks);
		}
	}
	
	private void drawXLabel(double[] eyeDirection,String xLabel) {
		// This uses the face rule of drawXBoxEdge(double[]), so the label lies beyond the ticked X
		// edge.
		drawXLabel(eyeDirection[1] - (mathPainter3D.getYMin() + mathPainter3D.getYRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,xLabel);
	}
	
	private void drawXLabel(double[] eyeDirection,String xLabel, Font fonTicks) {
		drawXLabel(eyeDirection[1] - (mathPainter3D.getYMin() + mathPainter3D.getYRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,xLabel,fonTicks);
	}
	
	private void drawYLabel(double[] eyeDirection,String yLabel) {
		// This uses the face rule of drawYBoxEdge(double[]), so the label lies beyond the ticked Y
		// edge.
		drawYLabel(eyeDirection[0] - (mathPainter3D.getXMin() + mathPainter3D.getXRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,yLabel);
	}
	
	private void drawYLabel(double[] eyeDirection,String yLabel, Font fonTicks) {
		drawYLabel(eyeDirection[0] - (mathPainter3D.getXMin() + mathPainter3D.getXRange()/2) >= 0, eyeDirection[2]
				- (mathPainter3D.getZMin() + mathPainter3D.getZRange()/2) < 0,yLabel,fonTicks);
	}
	
	private void drawZLabel(double[] eyeDirection,String zLabel) {
		// This uses the same corner and side table as drawZTicks(double[], ...), so the z label
		// sits beside the ticked edge.
		double scaledXEyeDirection = (eyeDirection[0]
				- (mathPainter3D.getXMin()+mathPainter3D.getXRange()/2)) / (mathPainter3D.getXRange());
		double scaledYEyeDirection = (eyeDirection[1]
				- (mathPainter3D.getYMin()+mathPainter3D.getYRange()/2)) / (mathPainter3D.getYRange());
		if (scaledXEyeDirection >= 0 && scaledYEyeDirection >= 0) {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(true, false, true,zLabel);
			else
				drawZLabel(false, true, false,zLabel);
		} else if (scaledXEyeDirection < 0 && scaledYEyeDirection >= 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(false, false, true,zLabel);
			else
				drawZLabel(true, true, false,zLabel);
		} else if (scaledXEyeDirection >= 0 && scaledYEyeDirection < 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(false, false, false,zLabel);
			else
				drawZLabel(true, true, true,zLabel);
		} else {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(true, false, false,zLabel);
			else
				drawZLabel(false, true, true,zLabel);
		}
	}
	
	private void drawZLabel(double[] eyeDirection,String zLabel, Font fonTicks) {
		double scaledXEyeDirection = (eyeDirection[0]
				- (mathPainter3D.getXMin()+mathPainter3D.getXRange()/2)) / (mathPainter3D.getXRange());
		double scaledYEyeDirection = (eyeDirection[1]
				- (mathPainter3D.getYMin()+mathPainter3D.getYRange()/2)) / (mathPainter3D.getYRange());
		if (scaledXEyeDirection >= 0 && scaledYEyeDirection >= 0) {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(true, false, true,zLabel,fonTicks);
			else
				drawZLabel(false, true, false,zLabel,fonTicks);
		} else if (scaledXEyeDirection < 0 && scaledYEyeDirection >= 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(false, false, true,zLabel,fonTicks);
			else
				drawZLabel(true, true, false,zLabel,fonTicks);
		} else if (scaledXEyeDirection >= 0 && scaledYEyeDirection < 0) {
			if (-scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(false, false, false,zLabel,fonTicks);
			else
				drawZLabel(true, true, true,zLabel,fonTicks);
		} else {
			if (scaledXEyeDirection >= scaledYEyeDirection)
				drawZLabel(true, false, false,zLabel,fonTicks);
			else
				drawZLabel(false, true, true,zLabel,fonTicks);
		}
	}


	
	/***************************************************************************
	 * ************************public methods******************************* *
	 ***************************************************************************/
	
	//Edges
	/**
	 * Draws one axis aligned edge of the box.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw: X_BOX_EDGE, Y_BOX_EDGE
	 *            or Z_BOX_EDGE.
	 * @param maxmin1
	 * 			  MAX or MIN: whether the edge lies at the maximum or the
	 * 			  minimum of the first of the two other coordinates.
	 * @param maxmin2
	 * 			  MAX or MIN: whether the edge lies at the maximum or the
	 * 			  minimum of the second of the two other coordinates.
	 **/
	public void drawBoxEdge(int xyz, boolean maxmin1, boolean maxmin2){	
		// maxmin1 and maxmin2 mean y and z for an X edge, x and z for a Y edge, and x and y for a
		// Z edge. Any xyz other than X_BOX_EDGE or Y_BOX_EDGE draws a Z edge.
		switch (xyz) {
		case X_BOX_EDGE:
			drawXBoxEdge(maxmin1, maxmin2);
			break;
		case Y_BOX_EDGE:
			drawYBoxEdge(maxmin1, maxmin2);
			break;
		default:
			drawZBoxEdge(maxmin1, maxmin2);
			break;
		}
	}
	
	/**
	 * Draws the axis aligned edge of the given type which is visible based on
	 * the vector eyeDirection.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw: X_BOX_EDGE, Y_BOX_EDGE
	 *            or Z_BOX_EDGE.
	 * @param eyeDirection 
	 * 			  The direction from which the figure is viewed.
	 **/
	public void drawBoxEdge(int xyz, double[] eyeDirection) {
		switch (xyz) {
		case X_BOX_EDGE:
			drawXBoxEdge(eyeDirection);
			break;
		case Y_BOX_EDGE:
			drawYBoxEdge(eyeDirection);
			break;
		default:
			drawZBoxEdge(eyeDirection);
			break;
		}
	}
	
	/**
	 * Draws the axis aligned edge of the given type which is visible based on
	 * 			  the painter's eye direction.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw: X_BOX_EDGE, Y_BOX_EDGE
	 *            or Z_BOX_EDGE.
	 **/
	public void drawBoxEdge(int xyz) {
		// The painter's eye direction is read at call time, so the edge follows the current view.
		drawBoxEdge(xyz, mathPainter3D.getEyeDirection());
	}
	
	/**
	 * Draws axis aligned edges which are visible based on the vector eyeDirection.
	 * 
	 * @param eyeDirection 
	 * 			  The direction from which the figure is viewed.
	 **/
	public void drawBoxEdges(double[] eyeDirection) {
		// One edge is drawn per axis, each chosen independently from the same eye direction.
		drawXBoxEdge(eyeDirection);
		drawYBoxEdge(eyeDirection);
		drawZBoxEdge(eyeDirection);
	}
	
	/**
	 * Draws axis aligned edges which are visible based on
	 * 			  the painter's eye direction.
	 **/
	public void drawBoxEdges() {
		drawBoxEdges(mathPainter3D.getEyeDirection());
	}
	
	// ticks
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  the vector eyeDirection.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw ticks for: X_BOX_EDGE,
	 *            Y_BOX_EDGE, or Z_BOX_EDGE.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param tickMin
	 * 			  The smallest value within the range which a tick will be marked for.
	 * @param tickRange
	 * 			  The range within which a tick will be marked for.		
	 * @param tickJump
	 * 			  The distance between ticks.
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public void drawTicks(int xyz, double[] eyeDirection, double tickMin, double tickRange, 
			double tickJump) {
		// Any xyz other than X_BOX_EDGE or Y_BOX_EDGE ticks the Z axis.
		switch (xyz) {
		case X_BOX_EDGE:
			drawXTicks(eyeDirection,tickMin,tickRange,tickJump);
			break;
		case Y_BOX_EDGE:
			drawYTicks(eyeDirection,tickMin,tickRange,tickJump);
			break;
		default:
			drawZTicks(eyeDirection,tickMin,tickRange,tickJump);
			break;
		}

	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  the vector eyeDirection.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw ticks for: X_BOX_EDGE,
	 *            Y_BOX_EDGE, or Z_BOX_EDGE.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param tickMin
	 * 			  The smallest value within the range which a tick will be marked for.
	 * @param tickRange
	 * 			  The range within which a tick will be marked for.		
	 * @param tickJump
	 * 			  The distance between ticks.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.	
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public void drawTicks(int xyz, double[] eyeDirection, double tickMin, double tickRange, 
			double tickJump, Font fonTicks) {
		switch (xyz) {
		case X_BOX_EDGE:
			drawXTicks(eyeDirection,tickMin,tickRange,tickJump, fonTicks);
			break;
		case Y_BOX_EDGE:
			drawYTicks(eyeDirection,tickMin,tickRange,tickJump, fonTicks);
			break;
		default:
			drawZTicks(eyeDirection,tickMin,tickRange,tickJump, fonTicks);
			break;
		}

	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  the painter's eye direction.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw ticks for: X_BOX_EDGE,
	 *            Y_BOX_EDGE, or Z_BOX_EDGE.
	 * @param tickMin
	 * 			  The smallest value within the range which a tick will be marked for.
	 * @param tickRange
	 * 			  The range within which a tick will be marked for.		
	 * @param tickJump
	 * 			  The distance between ticks.
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public void drawTicks(int xyz, double tickMin, double tickRange, double tickJump) {
		drawTicks(xyz,mathPainter3D.getEyeDirection(),tickMin, tickRange, tickJump);
	}

	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  the painter's eye direction.
	 * 
	 * @param xyz
	 *            Specifies which type of edge to draw ticks for: X_BOX_EDGE,
	 *            Y_BOX_EDGE, or Z_BOX_EDGE.
	 * @param tickMin
	 * 			  The smallest value within the range which a tick will be marked for.
	 * @param tickRange
	 * 			  The range within which a tick will be marked for.		
	 * @param tickJump
	 * 			  The distance between ticks.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.	
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public void drawTicks(int xyz, double tickMin, double tickRange, double tickJump, Font fonTicks) {
		drawTicks(xyz,mathPainter3D.getEyeDirection(),tickMin, tickRange, tickJump,fonTicks);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  eyeDirection.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param xTickMin
	 * 			  The smallest value within the range in the x-axis for which 
	 * 			  a tick will be marked.
	 * @param xTickRange
	 * 			  The range in the x-axis within which a tick will be marked
	 * 			  for.		
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickMin
	 * 			  The smallest value within the range in the y-axis for which 
	 * 			  a tick will be marked.
	 * @param yTickRange
	 * 			  The range in the y-axis within which a tick will be marked
	 * 			  for.		
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickMin
	 * 			  The smallest value within the range in the z-axis for which 
	 * 			  a tick will be marked.
	 * @param zTickRange
	 * 			  The range in the z-axis within which a tick will be marked
	 * 			  for.		
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public
	void drawTicks(double[] eyeDirection, double xTickMin, double xTickRange, 
			double xTickJump, double yTickMin, double yTickRange, 
			double yTickJump, double zTickMin, double zTickRange, double zTickJump) {
		// Each axis uses its own min, range and jump, and the three calls do not affect one
		// another.
		drawXTicks(eyeDirection,xTickMin, xTickRange, xTickJump);
		drawYTicks(eyeDirection,yTickMin, yTickRange, yTickJump);
		drawZTicks(eyeDirection,zTickMin, zTickRange, zTickJump);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  eyeDirection.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param xTickMin
	 * 			  The smallest value within the range in the x-axis for which 
	 * 			  a tick will be marked.
	 * @param xTickRange
	 * 			  The range in the x-axis within which a tick will be marked
	 * 			  for.		
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickMin
	 * 			  The smallest value within the range in the y-axis for which 
	 * 			  a tick will be marked.
	 * @param yTickRange
	 * 			  The range in the y-axis within which a tick will be marked
	 * 			  for.		
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickMin
	 * 			  The smallest value within the range in the z-axis for which 
	 * 			  a tick will be marked.
	 * @param zTickRange
	 * 			  The range in the z-axis within which a tick will be marked
	 * 			  for.		
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.	
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public
	void drawTicks(double[] eyeDirection, double xTickMin, double xTickRange, 
			double xTickJump, double yTickMin, double yTickRange, 
			double yTickJump, double zTickMin, double zTickRange, double zTickJump, Font fonTicks) {
		drawXTicks(eyeDirection,xTickMin, xTickRange, xTickJump,fonTicks);
		drawYTicks(eyeDirection,yTickMin, yTickRange, yTickJump,fonTicks);
		drawZTicks(eyeDirection,zTickMin, zTickRange, zTickJump,fonTicks);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on 
	 * 			  the painter's eye direction.
	 * @param xTickMin
	 * 			  The smallest value within the range in the x-axis for which 
	 * 			  a tick will be marked.
	 * @param xTickRange
	 * 			  The range in the x-axis within which a tick will be marked
	 * 			  for.		
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickMin
	 * 			  The smallest value within the range in the y-axis for which 
	 * 			  a tick will be marked.
	 * @param yTickRange
	 * 			  The range in the y-axis within which a tick will be marked
	 * 			  for.		
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickMin
	 * 			  The smallest value within the range in the z-axis for which 
	 * 			  a tick will be marked.
	 * @param zTickRange
	 * 			  The range in the z-axis within which a tick will be marked
	 * 			  for.		
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public
	void drawTicks(double xTickMin, double xTickRange, 
			double xTickJump, double yTickMin, double yTickRange, 
			double yTickJump, double zTickMin, double zTickRange, double zTickJump) {
		drawTicks(mathPainter3D.getEyeDirection(), xTickMin, xTickRange, 
				xTickJump, yTickMin, yTickRange, 
				yTickJump, zTickMin, zTickRange, zTickJump);
	}

	/**
	 * Draws axis aligned ticks and tick labels which are visible based on 
	 * 			  the painter's eye direction.
	 * @param xTickMin
	 * 			  The smallest value within the range in the x-axis for which 
	 * 			  a tick will be marked.
	 * @param xTickRange
	 * 			  The range in the x-axis within which a tick will be marked
	 * 			  for.		
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickMin
	 * 			  The smallest value within the range in the y-axis for which 
	 * 			  a tick will be marked.
	 * @param yTickRange
	 * 			  The range in the y-axis within which a tick will be marked
	 * 			  for.		
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickMin
	 * 			  The smallest value within the range in the z-axis for which 
	 * 			  a tick will be marked.
	 * @param zTickRange
	 * 			  The range in the z-axis within which a tick will be marked
	 * 			  for.		
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.	
	 * @postcondition The minimum tick value is tickMin and the maximum tick
	 *                value is tickMin+roundNum*tickJump, where roundNum is
	 *                chosen to be as large as possible without exceeding
	 *                tickMin+tickRange.
	 **/
	public
	void drawTicks(double xTickMin, double xTickRange, 
			double xTickJump, double yTickMin, double yTickRange, 
			double yTickJump, double zTickMin, double zTickRange, double zTickJump, Font fonTicks) {
		drawTicks(mathPainter3D.getEyeDirection(), xTickMin, xTickRange, 
				xTickJump, yTickMin, yTickRange, 
				yTickJump, zTickMin, zTickRange, zTickJump,fonTicks);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on the
	 * vector eyeDirection.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @param xRoundOption
	 * 			  If is set to ROUNDED then the minimum tick value is the
	 *                smallest multiple of xTickJump greater than or equal to the
	 *                minimum x value and the maximum tick value is the largest
	 *                multiple of xTickJump less than or equal to the maximum x
	 *                value.  Otherwise the ticks start at the minimum x value
	 *                and span the whole x range.
	 * @param yRoundOption
	 * 			  If is set to ROUNDED then the minimum tick value is the
	 *                smallest multiple of yTickJump greater than or equal to the
	 *                minimum y value and the maximum tick value is the largest
	 *                multiple of yTickJump less than or equal to the maximum y
	 *                value.  Otherwise the ticks start at the minimum y value
	 *                and span the whole y range.
	 * @param zRoundOption
	 * 			  If is set to ROUNDED then the minimum tick value is the
	 *                smallest multiple of zTickJump greater than or equal to the
	 *                minimum z value and the maximum tick value is the largest
	 *                multiple of zTickJump less than or equal to the maximum z
	 *                value.  Otherwise the ticks start at the minimum z value
	 *                and span the whole z range.
	 **/
	public
	void drawTicks(double[] eyeDirection, double xTickJump, double yTickJump, 
			double zTickJump, boolean xRoundOption, boolean yRoundOption, boolean zRoundOption) {
		double xMin =mathPainter3D.getXMin();
		double yMin =mathPainter3D.getYMin();
		double zMin =mathPainter3D.getZMin();
		double xRange = mathPainter3D.getXRange();
		double yRange = mathPainter3D.getYRange();
		double zRange = mathPainter3D.getZRange();
		// ROUNDED moves the first tick up and the last tick down to multiples of the jump. With
		// xMin -3.7, xRange 10 and jump 2: xTickMin is -2, the last multiple is 6, xTickRange is
		// 8, and the ticks are -2, 0, 2, 4, 6. If no multiple falls inside the range, xTickRange
		// is negative and no ticks are drawn. A zero jump makes the bounds NaN, which also draws
		// none.
		double xTickMin = (xRoundOption) ? xTickJump
				* Math.ceil(xMin / xTickJump) : xMin;
		double xTickRange = (xRoundOption) ? xTickJump
				* Math.floor((xMin + xRange) / xTickJump) - xTickMin
				: xRange;
		double yTickMin = (yRoundOption) ? yTickJump
						* Math.ceil(yMin / yTickJump) : yMin;
		double yTickRange = (yRoundOption) ? yTickJump
						* Math.floor((yMin + yRange) / yTickJump) - yTickMin
						: yRange;
		double zTickMin = (zRoundOption) ? zTickJump
				* Math.ceil(zMin / zTickJump) : zMin;
		double zTickRange = (zRoundOption) ? zTickJump
				* Math.floor((zMin + zRange) / zTickJump) - zTickMin
				: zRange;
		drawTicks(eyeDirection,xTickMin, xTickRange, xTickJump, yTickMin, yTickRange, 
				yTickJump, zTickMin, zTickRange, zTickJump);
	}
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on the
	 * vector eyeDirection.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @param xRoundOption
	 * 			  If is set to ROUNDED then the minimum tick value is the
	 *                smallest multiple of xTickJump greater than or equal to the
	 *                minimum x value and the maximum tick value is the largest
	 *                multiple of xTickJump less than or equal to the maximum x
	 *                value.  Otherwise the ticks start at the minimum x value
	 *                and span the whole x range.
	 * @param yRoundOption
	 * 			  If is set to ROUNDED then the minimum tick value is the
	 *                smallest multiple of yTickJump greater than or equal to the
	 *                minimum y value and the maximum tick value is the largest
	 *                multiple of yTickJump less than or equal to the maximum y
	 *                value.  Otherwise the ticks start at the minimum y value
	 *                and span the whole y range.
	 * @param zRoundOption
	 * 			  If is set to ROUNDED then the minimum tick value is the
	 *                smallest multiple of zTickJump greater than or equal to the
	 *                minimum z value and the maximum tick value is the largest
	 *                multiple of zTickJump less than or equal to the maximum z
	 *                value.  Otherwise the ticks start at the minimum z value
	 *                and span the whole z range.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.	
	 **/
	public
	void drawTicks(double[] eyeDirection, double xTickJump, double yTickJump, 
			double zTickJump, boolean xRoundOption, boolean yRoundOption, boolean zRoundOption, Font fonTicks) {
		double xMin =mathPainter3D.getXMin();
		double yMin =mathPainter3D.getYMin();
		double zMin =mathPainter3D.getZMin();
		double xRange = mathPainter3D.getXRange();
		double yRange = mathPainter3D.getYRange();
		double zRange = mathPainter3D.getZRange();
		// This uses the same rounding rule as the version without a font. For example, xMin 0.5,
		// xRange 1, jump 2 gives xTickMin 2 and xTickRange -2, so no x ticks.
		double xTickMin = (xRoundOption) ? xTickJump
				* Math.ceil(xMin / xTickJump) : xMin;
		double xTickRange = (xRoundOption) ? xTickJump
				* Math.floor((xMin + xRange) / xTickJump) - xTickMin
				: xRange;
		double yTickMin = (yRoundOption) ? yTickJump
						* Math.ceil(yMin / yTickJump) : yMin;
		double yTickRange = (yRoundOption) ? yTickJump
						* Math.floor((yMin + yRange) / yTickJump) - yTickMin
						: yRange;
		double zTickMin = (zRoundOption) ? zTickJump
				* Math.ceil(zMin / zTickJump) : zMin;
		double zTickRange = (zRoundOption) ? zTickJump
				* Math.floor((zMin + zRange) / zTickJump) - zTickMin
				: zRange;
		drawTicks(eyeDirection,xTickMin, xTickRange, xTickJump, yTickMin, yTickRange, 
				yTickJump, zTickMin, zTickRange, zTickJump,fonTicks);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on the
	 * painter's eye direction, starting at the minimum of each axis.
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 **/
	public
	void drawTicks(double xTickJump, double yTickJump, 
			double zTickJump) {
		// Unrounded: ticks start at each axis minimum and cover the whole range, so labels show
		// the raw minimum plus multiples of the jump.
		drawTicks(mathPainter3D.getEyeDirection(), xTickJump, yTickJump, zTickJump, false, false, false);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on the
	 * painter's eye direction, starting at the minimum of each axis.
	 * @param xTickJump
	 * 			  The distance in the x-axis between ticks.
	 * @param yTickJump
	 * 			  The distance in the y-axis between ticks.
	 * @param zTickJump
	 * 			  The distance in the z-axis between ticks.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.	
	 **/
	public
	void drawTicks(double xTickJump, double yTickJump, 
			double zTickJump, Font fonTicks) {
		drawTicks(mathPainter3D.getEyeDirection(), xTickJump, yTickJump, zTickJump, false, false, false, fonTicks);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on 
	 * 			  eyeDirection, with automatically chosen rounded tick spacing.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 **/
	public void drawTicks(double[] eyeDirection) {
		// Each jump comes from tickJump of that axis range, and the bounds are then rounded to
		// multiples of it. A range of 10 starting at 0 gives ticks at 0, 3, 6 and 9.
		double xTickJump = tickJump(mathPainter3D.getXRange());
		double yTickJump = tickJump(mathPainter3D.getYRange());
		double zTickJump = tickJump(mathPainter3D.getZRange());
		drawTicks(eyeDirection, xTickJump, yTickJump, zTickJump, ROUNDED, ROUNDED, ROUNDED);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on 
	 * 			  eyeDirection, with automatically chosen rounded tick spacing.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.
	 **/
	public void drawTicks(double[] eyeDirection, Font fonTicks) {
		double xTickJump = tickJump(mathPainter3D.getXRange());
		double yTickJump = tickJump(mathPainter3D.getYRange());
		double zTickJump = tickJump(mathPainter3D.getZRange());
		drawTicks(eyeDirection, xTickJump, yTickJump, zTickJump, ROUNDED, ROUNDED, ROUNDED, fonTicks);
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  the painter's eye direction, with automatically chosen
	 * 			  rounded tick spacing.
	 **/
	public void drawTicks() {
		drawTicks(mathPainter3D.getEyeDirection());
	}
	
	/**
	 * Draws axis aligned ticks and tick labels which are visible based on
	 * 			  the painter's eye direction, with automatically chosen
	 * 			  rounded tick spacing.
	 * @param fonTicks
	 * 			  The font in which the ticks are to be drawn.
	 **/
	public void drawTicks(Font fonTicks) {
		drawTicks(mathPainter3D.getEyeDirection(), fonTicks);
	}
	
	//Labels
	/**
	 * Draws the label of the axis specified by xyz, placed according to 
	 * 			  the vector eyeDirection.
	 * @param xyz
	 * 			  Specifies which axis label is to be drawn.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param label
	 * 			  The label text
	 **/
	public void drawLabel(int xyz, double[] eyeDirection, String label) {
		// Any xyz other than X_BOX_EDGE or Y_BOX_EDGE labels the Z axis.
		switch (xyz) {
		case X_BOX_EDGE:
			drawXLabel(eyeDirection, label);
			break;
		case Y_BOX_EDGE:
			drawYLabel(eyeDirection, label);
			break;
		default:
			drawZLabel(eyeDirection, label);
			break;
		}
	}
	
	/**
	 * Draws the label of the axis specified by xyz, placed according to 
	 * 			  the vector eyeDirection.
	 * @param xyz
	 * 			  Specifies which axis label is to be drawn.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param label
	 * 			  The label text
	 * @param fonTicks
	 * 			  The font in which the label is to be drawn.
	 **/
	public void drawLabel(int xyz, double[] eyeDirection, String label, Font fonTicks) {
		switch (xyz) {
		case X_BOX_EDGE:
			drawXLabel(eyeDirection, label, fonTicks);
			break;
		case Y_BOX_EDGE:
			drawYLabel(eyeDirection, label, fonTicks);
			break;
		default:
			drawZLabel(eyeDirection, label, fonTicks);
			break;
		}
	}
	
	/**
	 * Draws the label of the axis specified by xyz, placed according to 
	 * 			  the painter's eye direction.
	 * @param xyz
	 * 			  Specifies which axis label is to be drawn.
	 * @param label
	 * 			  The label text
	 **/
	public void drawLabel(int xyz, String label) {
		drawLabel(xyz, mathPainter3D.getEyeDirection(), label);
	}
	
	/**
	 * Draws the label of the axis specified by xyz, placed according to 
	 * 			  the painter's eye direction.
	 * @param xyz
	 * 			  Specifies which axis label is to be drawn.
	 * @param label
	 * 			  The label text
	 * @param fonTicks
	 * 			  The font in which the label is to be drawn.
	 **/
	public void drawLabel(int xyz, String label, Font fonTicks) {
		drawLabel(xyz, mathPainter3D.getEyeDirection(), label, fonTicks);
	}
	
	/**
	 * Draws the axes labels near the edges chosen according to eyeDirection.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param xLabel
	 * 			  The x-axis label string
	 * @param yLabel
	 * 			  The y-axis label string
	 * @param zLabel
	 * 			  The z-axis label string
	 **/
	public void drawLabels(double[] eyeDirection, String xLabel, String yLabel, String zLabel) {
		// Each label picks its face from the same eye direction used for the matching edge and
		// ticks.
		drawXLabel(eyeDirection, xLabel);
		drawYLabel(eyeDirection, yLabel);
		drawZLabel(eyeDirection, zLabel);
	}
	
	/**
	 * Draws the axes labels near the edges chosen according to eyeDirection.
	 * @param eyeDirection
	 * 			  The direction from which the figure is being viewed.
	 * @param xLabel
	 * 			  The x-axis label string
	 * @param yLabel
	 * 			  The y-axis label string
	 * @param zLabel
	 * 			  The z-axis label string
	 * @param fonTicks
	 * 			  The font in which the labels are to be drawn.	
	 **/
	public void drawLabels(double[] eyeDirection, String xLabel, String yLabel, String zLabel,
			Font fonTicks) {
		drawXLabel(eyeDirection, xLabel, fonTicks);
		drawYLabel(eyeDirection, yLabel, fonTicks);
		drawZLabel(eyeDirection, zLabel, fonTicks);
	}
	
	/**
	 * Draws the labels of the axes near the edges chosen according to the
	 *            painter's eye direction.
	 * @param xLabel
	 * 			  The x-axis label string
	 * @param yLabel
	 * 			  The y-axis label string
	 * @param zLabel
	 * 			  The z-axis label string
	 **/
	public void drawLabels(String xLabel, String yLabel, String zLabel) {
		drawLabels(mathPainter3D.getEyeDirection(), xLabel, yLabel, zLabel);
	}
	
	/**
	 * Draws the labels of the axes near the edges chosen according to the
	 *            painter's eye direction.
	 * @param xLabel
	 * 			  The x-axis label string
	 * @param yLabel
	 * 			  The y-axis label string
	 * @param zLabel
	 * 			  The z-axis label string
	 * @param fonTicks
	 * 			  The font in which the labels are to be drawn.
	 **/
	public void drawLabels(String xLabel, String yLabel, String zLabel, Font fonTicks) {
		drawLabels(mathPainter3D.getEyeDirection(), xLabel, yLabel, zLabel,fonTicks);
	}
}
