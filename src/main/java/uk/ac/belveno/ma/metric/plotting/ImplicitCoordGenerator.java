package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.mathematics.numerics.RootFinder;
import uk.ac.belveno.ma.metric.parsing.Parser;

/**
 * A generator of points for drawing curves defined implicitly by f(x,y)=0.
 * Holds coordinates in the form of MathCoordsVector.
 */
public class ImplicitCoordGenerator extends MathCoordsVector {

    // Flags for compass bearings used to define curve extension directions.
    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    public static final boolean WIPE = true;
    public static final boolean LEAVE = false;

    /* Structure Fields */
    private Parser parser; // Parser for the function string
    /**
     * xMesh and yMesh must be positive: they size the arrays and divide the ranges.
     */
    private int xMesh; // Number of grid intervals in x direction
    private int yMesh; // Number of grid intervals in y direction
    private double xStep; // size of main grid step in x direction
    private double yStep; // size of main grid step in y direction
    private double xMin; // minimum value of x over whole region
    private double xRange; // range of x over whole region
    private double yMin; // minimum value of y over whole region
    private double yRange; // range of y over whole region
    /**
     * zArray[i][j] is f at node (xMin + i*xStep, yMin + j*yStep), with i in 0..xMesh and j in
     * 0..yMesh.
     */
    private double[][] zArray; // Array of z corner values
    /**
     * horizontalArray[i][j] is the edge from node (i,j) to node (i+1,j); it is cleared once a
     * trace has used it.
     */
    private boolean[][] horizontalArray; // array of booleans; true means extension possible
    /**
     * verticalArray[i][j] is the edge from node (i,j) to node (i,j+1).
     */
    private boolean[][] verticalArray;  // array of booleans; true means extension possible

    public ImplicitCoordGenerator() {
        super();
    }

    public ImplicitCoordGenerator(MathPainter mp) {
        // Only sets the painter; setPoints must still be called to build any curves.
        mathPainter = mp;
    }

    /**
     * Constructs arrays needed to calculate structure for drawing curves
     * defined implicitly by f(x,y)=0.
     *
     * @param funcString function in x and y
     * @param x x coordinate variable name
     * @param y y coordinate variable name
     * @param xMin start value for plotting range
     * @param yMin start value for plotting range
     * @param xRange range of values of x
     * @param yRange range of values of y
     * @param xMesh number of grid intervals in x direction
     * @param yMesh number of grid intervals in y direction
     *
     * @throws Exception in case something goes wrong with parse of function
     */
    public void setArrays(String funcString, String x, String y,
                          double xMin, double yMin, double xRange, double yRange,
                          int xMesh, int yMesh) throws Exception {
        String[] variables = {x, y};
        // Variables are given in the order x, y, so every value array passed to the parser below
        // is {x, y}.
        parser = new Parser(funcString, variables);
        this.xMesh = xMesh;
        this.yMesh = yMesh;
        this.xRange = xRange;
        this.yRange = yRange;
        // The lattice is shifted by 0.1% of the range, left in x and up in y, so nodes are less
        // likely to sit exactly on round values where f is zero. A corner value of exactly zero
        // makes the sign products zero, so neither edge at that corner would be flagged. Example:
        // xMin = -2, xRange = 4 gives a first node at -2.004.
        this.xMin = xMin - 0.001 * xRange;
        this.yMin = yMin + 0.001 * yRange;
        zArray = new double[xMesh + 1][yMesh + 1];
        // Horizontal edges have one fewer entry in x, vertical edges one fewer in y
        horizontalArray = new boolean[xMesh][yMesh + 1];
        verticalArray = new boolean[xMesh + 1][yMesh];
        // Steps use the unshifted ranges, so the lattice keeps its full width and is only offset.
        xStep = xRange / xMesh;
        yStep = yRange / yMesh;

        // calculate z values at array of lattice points
        for (int i = 0; i <= xMesh; i++) {
            for (int j = 0; j <= yMesh; j++) {
                double xValue = this.xMin + i * xStep;
                double yValue = this.yMin + j * yStep;
                double[] values = {xValue, yValue};
                zArray[i][j] = parser.getValue(values);
            }
        }
        // true when opposite horizontal corners have opposite signs
        for (int i = 0; i < xMesh; i++) {
            for (int j = 0; j <= yMesh; j++) {
                // The test is strict, so an edge with an exact zero or a NaN at either end is not
                // treated as crossed.
                horizontalArray[i][j] = zArray[i][j] * zArray[i+1][j] < 0;
            }
        }
        // true when opposite vertical corners have opposite signs
        for (int i = 0; i <= xMesh; i++) {
            for (int j = 0; j < yMesh; j++) {
                verticalArray[i][j] = zArray[i][j] * zArray[i][j+1] < 0;
            }
        }
    }

    /**
     * Extends an implicit curve described by f(x,y)=0 in a specified direction from a specified node.
     *
     * @param mc MathCoords instance to add the extension to
     * @param i x index of node to extend from
     * @param j y index of node to extend from
     * @param direction direction for extension: ImplicitCoordGenerator.UP/DOWN/LEFT/RIGHT
     * @param wipeOption true/false: if true the gridline edge extended from
     * is marked as used after extension
     *
     * @throws Exception in case something goes wrong with parse of function
     */
    protected void extendCurve(MathCoords mc, int i, int j, int direction, boolean wipeOption) throws Exception {
        /* Algorithm:
                Extend if there is an adjacent gridline or adjacent unused half gridline (i.e. edge
                was previously used to make half a square but is now unused).
                New extension to half square if one or more of adjacent gridlines or half
                gridlines unused.
                One adjacent gridline or half gridline must be ruled in.
                Recursive calls end at points where there is now no further extension.
        */
        double x = xMin + i * xStep;
        double y = yMin + j * yStep;
        double[] value = new double[1];
        // direction is the way the trace is travelling: UP and DOWN enter through horizontal edge
        // (i,j), and LEFT and RIGHT through vertical edge (i,j). Every recursive call passes true,
        // and a call goes on only from an edge still flagged, which it then clears, so the
        // recursion ends after at most one step per edge.
        switch (direction) {
            case ImplicitCoordGenerator.UP:
                /* Looking up from node so it makes sense only to look at horizontal curve piece */
                if (horizontalArray[i][j]) {
                    value[0] = y;
                    // Bisection along the edge from x to x + xStep, with y held fixed through
                    // value.
                    mc.appendPoint(RootFinder.intervalBisection(parser, "x", x, x + xStep, 0.001, value)[1], y);
                    /* Wipe out horizontal curve piece so that we don't find it again */
                    if (wipeOption) horizontalArray[i][j] = false;
                    // Above the top row there is no cell, so the trace stops there. Otherwise the
                    // cell entered is (i, j), whose other edges are its top, left and right.
                    if (j < yMesh) {
                        boolean up = horizontalArray[i][j + 1];
                        boolean left = verticalArray[i][j];
                        boolean right = verticalArray[i + 1][j];
                        // Sign changes around a cell come in pairs, so bottom, left and right all
                        // crossed means the top is crossed too. The sign at the cell centre
                        // decides the pairing: a sign opposite to corner (i,j) cuts that corner
                        // off, so the curve turns left; otherwise it turns right.
                        if (left && right) {
                            // special case
                            double midX = xMin + (i + 0.5) * xStep;
                            double midY = yMin + (j + 0.5) * yStep;
                            double[] midValues = {midX, midY};
                            double midZ = parser.getValue(midValues);
                            double cornerZ = zArray[i][j];
                            if (midZ * cornerZ < 0) {
                                // new piece on left
                                extendCurve(mc, i, j, ImplicitCoordGenerator.LEFT, true);
                            } else {
                                // new piece to right
                                extendCurve(mc, i + 1, j, ImplicitCoordGenerator.RIGHT, true);
                            }
                        } else if (up) {
                            // Otherwise normally exactly one other edge is crossed; straight ahead
                            // is checked first.
                            extendCurve(mc, i, j + 1, ImplicitCoordGenerator.UP, true);
                        } else if (left) {
                            extendCurve(mc, i, j, ImplicitCoordGenerator.LEFT, true);
                        } else if (right) {
                            extendCurve(mc, i + 1, j, ImplicitCoordGenerator.RIGHT, true);
                        }
                    }
                }
                break;
            case ImplicitCoordGenerator.DOWN:
                /* Looking down from node so it makes sense only to look at horizontal curve piece */
                if (horizontalArray[i][j]) {
                    value[0] = y;
                    mc.appendPoint(RootFinder.intervalBisection(parser, "x", x, x + xStep, 0.001, value)[1], y);
                    /* Wipe out horizontal curve piece so that we don't find it again */
                    if (wipeOption) horizontalArray[i][j] = false;
                    // Below the bottom row there is no cell; otherwise the cell entered is (i, j -
                    // 1).
                    if (j > 0) {
                        boolean down = horizontalArray[i][j - 1];
                        boolean left = verticalArray[i][j - 1];
                        boolean right = verticalArray[i + 1][j - 1];
                        // Saddle cell: the same centre test, but corner (i,j) is the cell's
                        // top-left, so an opposite centre sign turns the curve left.
                        if (left && right) {
                            // special case
                            double midX = xMin + (i + 0.5) * xStep;
                            double midY = yMin + (j - 0.5) * yStep;
                            double[] midValues = {midX, midY};
                            double midZ = parser.getValue(midValues);
                            double cornerZ = zArray[i][j];
                            if (midZ * cornerZ < 0) {
                                // new piece on left
                                extendCurve(mc, i, j - 1, ImplicitCoordGenerator.LEFT, true);
                            } else {
                                // new piece to right
                                extendCurve(mc, i + 1, j - 1, ImplicitCoordGenerator.RIGHT, true);
                            }

                        } else if (down) {
                            extendCurve(mc, i, j - 1, ImplicitCoordGenerator.DOWN, true);
                        } else if (left) {
                            extendCurve(mc, i, j - 1, ImplicitCoordGenerator.LEFT, true);
                        } else if (right) {
                            extendCurve(mc, i + 1, j - 1, ImplicitCoordGenerator.RIGHT, true);
                        }
                    }
                }
                break;
            case ImplicitCoordGenerator.LEFT:
                /* Looking left from node so it makes sense only to look at vertical curve piece */
                if (verticalArray[i][j]) {
                    value[0] = x;
                    mc.appendPoint(x, RootFinder.intervalBisection(parser, "y", y, y + yStep, 0.001, value)[1]);
                    /* Wipe out vertical curve piece so that we don't find it again */
                    if (wipeOption) verticalArray[i][j] = false;
                    // Left of the first column there is no cell; otherwise the cell entered is (i
                    // - 1, j).
                    if (i > 0) {
                        boolean left = verticalArray[i - 1][j];
                        boolean up = horizontalArray[i - 1][j + 1];
                        boolean down = horizontalArray[i - 1][j];
                        // Saddle cell: corner (i,j) is the bottom-right of the cell entered, so an
                        // opposite centre sign cuts it off and the curve turns down.
                        if (up && down) {
                            // special case
                            double midX = xMin + (i-0.5) * xStep;
                            double midY = yMin + (j+0.5) * yStep;
                            double[] midValues = {midX, midY};
                            double midZ = parser.getValue(midValues);
                            double cornerZ = zArray[i][j];
                            if (midZ * cornerZ < 0) {
                                // new piece downwards
                                extendCurve(mc, i - 1, j, ImplicitCoordGenerator.DOWN, true);
                            } else {
                                // new piece upwards
                                extendCurve(mc, i - 1, j + 1, ImplicitCoordGenerator.UP, true);
                            }
                        } else if (left) {
                            extendCurve(mc, i - 1, j, ImplicitCoordGenerator.LEFT, true);
                        } else if (up) {
                            extendCurve(mc, i - 1, j + 1, ImplicitCoordGenerator.UP, true);
                        } else if (down) {
                            extendCurve(mc, i - 1, j, ImplicitCoordGenerator.DOWN, true);
                        }
                    }
                }
                break;
            case ImplicitCoordGenerator.RIGHT:
                /* Looking right from node so it makes sense only to look at vertical curve piece */
                if (verticalArray[i][j]) {
                    value[0] = x;
                    mc.appendPoint(x, RootFinder.intervalBisection(parser, "y", y, y + yStep, 0.001, value)[1]);
                    /* Wipe out vertical curve piece so that we don't find it again */
                    if (wipeOption) verticalArray[i][j] = false;
                    // Right of the last column there is no cell; otherwise the cell entered is (i,
                    // j).
                    if (i < xMesh) {
                        boolean right = verticalArray[i + 1][j];
                        boolean up = horizontalArray[i][j + 1];
                        boolean down = horizontalArray[i][j];
                        // Saddle cell: corner (i,j) is the cell's bottom-left, so an opposite
                        // centre sign turns the curve down.
                        if (up && down) {
                            // special case
                            double midX = xMin + (i + 0.5) * xStep;
                            double midY = yMin + (j + 0.5) * yStep;
                            double[] midValues = {midX, midY};
                            double midZ = parser.getValue(midValues);
                            double cornerZ = zArray[i][j];
                            if (midZ * cornerZ < 0) {
                                // new piece downwards
                                extendCurve(mc, i, j, ImplicitCoordGenerator.DOWN, true);
                            } else {
                                // new piece upwards
                                extendCurve(mc, i, j + 1, ImplicitCoordGenerator.UP, true);
                            }

                        } else if (right) {
                            extendCurve(mc, i + 1, j, ImplicitCoordGenerator.RIGHT, true);
                        } else if (up) {
                            extendCurve(mc, i, j + 1, ImplicitCoordGenerator.UP, true);
                        } else if (down) {
                            extendCurve(mc, i, j, ImplicitCoordGenerator.DOWN, true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Draws curves defined implicitly by f(x,y)=0.
     *
     * @param funcString function in x and y
     * @param x x coordinate variable name
     * @param y y coordinate variable name
     * @param xMin start value for plotting range
     * @param yMin start value for plotting range
     * @param xRange range of values of x
     * @param yRange range of values of y
     * @param xMesh number of grid intervals in x direction
     * @param yMesh number of grid intervals in y direction
     *
     * @throws Exception depending on success of parsing of function contained in funcString
     */
    public void setPoints(String funcString, String x, String y,
                          double xMin, double yMin, double xRange, double yRange,
                          int xMesh, int yMesh) throws Exception {
        setArrays(funcString, x, y, xMin, yMin, xRange, yRange, xMesh, yMesh);

        // Every flagged edge may start a trace, including top-row horizontal and right-column
        // vertical edges; the index checks keep each array within its bounds.
        for (int i = 0; i <= xMesh; i++) {
            for (int j = 0; j <= yMesh; j++) {
                /*
                    If there is a curve crossing the gridline at this node then
                    the corresponding boolean is true.
                    Apply algorithm to make curve extension in both directions
                    beginning at the current node.
                */
                if (i < xMesh && horizontalArray[i][j]) {
                    MathCoords mc = new MathCoords(mathPainter);
                    // the starting edge is only marked as used on the bottom row
                    extendCurve(mc, i, j, ImplicitCoordGenerator.UP, j == 0);
                    // Each direction goes into its own MathCoords, so a curve through this edge is
                    // held as two polylines sharing the starting crossing.
                    this.addMathCoords(mc);
                    mc = new MathCoords(mathPainter);
                    extendCurve(mc, i, j, ImplicitCoordGenerator.DOWN, false);
                    this.addMathCoords(mc);
                }
                if (j < yMesh && verticalArray[i][j]) {
                    MathCoords mc = new MathCoords(mathPainter);
                    // the starting edge is only marked as used on the leftmost column
                    extendCurve(mc, i, j, ImplicitCoordGenerator.RIGHT, i == 0);
                    this.addMathCoords(mc);
                    mc = new MathCoords(mathPainter);
                    extendCurve(mc, i, j, ImplicitCoordGenerator.LEFT, false);
                    this.addMathCoords(mc);
                }
            }
        }
    }

    /**
     * Draws curves defined implicitly by f(x,y)=0.
     * Plots over current range for mathPainter with specified mesh.
     *
     * @param funcString function in x and y
     * @param x x coordinate variable name
     * @param y y coordinate variable name
     * @param xMesh number of grid intervals in x direction
     * @param yMesh number of grid intervals in y direction
     *
     * @throws Exception depending on success of parsing of function contained in funcString
     */
    public void setPoints(String funcString, String x, String y, int xMesh, int yMesh) throws Exception {
        setPoints(funcString, x, y,
                mathPainter.getXMin(), mathPainter.getYMin(),
                mathPainter.getXRange(), mathPainter.getYRange(),
                xMesh, yMesh);
    }

    /**
     * Draws curves defined implicitly by f(x,y)=0.
     * Uses a mesh of 20 intervals in each direction.
     * Plots over current range for mathPainter.
     *
     * @param funcString function in x and y
     * @param x x coordinate variable name
     * @param y y coordinate variable name
     *
     * @throws Exception depending on success of parsing of function contained in funcString
     */
    public void setPoints(String funcString, String x, String y) throws Exception {
        // 20 intervals each way, giving a 21 by 21 lattice of function evaluations.
        setPoints(funcString, x, y, 20, 20);
    }
}
