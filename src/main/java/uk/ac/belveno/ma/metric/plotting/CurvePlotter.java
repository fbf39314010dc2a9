package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
 * Draws MathCoords polylines through a MathPainter. A curve is split wherever two successive
 * sampled points both lie outside the painter's vertical range.
 */
public class CurvePlotter {
    private MathPainter mathPainter;
    private MathCoordsVector mathCoordsVector;
    
    /** Creates a new instance of CurvePlotter */
    public CurvePlotter(MathPainter mp,MathCoords mc) {
        this.mathPainter=mp;
        mathCoordsVector=new MathCoordsVector(mp);
        mathCoordsVector.addMathCoords(mc);
    }
    
    public CurvePlotter(MathPainter mp,MathCoordsVector mcv) {
        this.mathPainter=mp;
        this.mathCoordsVector=mcv;
        // This rebinds the given vector to this painter, which also affects anyone else holding
        // the same vector.
        mcv.setMathPainter(mp);
    }
    
    public void setMathCoordsVector(MathCoords mc){
        mathCoordsVector=new MathCoordsVector(mathPainter);
        mathCoordsVector.addMathCoords(mc);
    }
    
    public void setMathCoordsVector(MathCoordsVector mcv){
        mathCoordsVector=mcv;
        mcv.setMathPainter(mathPainter);
    }
    
    /** Draws every jump'th point of the mathCoords indicated by the index.*/
    public void plotSample(int index,int jump) {
        // index must be within the vector and jump must be at least 1.
        Vector coords=mathCoordsVector.getMathCoords();
                
        MathCoords mc=(MathCoords)coords.elementAt(index);
        int nPoints=mc.getNPoints();
        
        // there is no point drawing a smaller polyline
        if(nPoints>1) {
            double xPoints[]=mc.getXPoints();
            double yPoints[]=mc.getYPoints();
            
            // xPortionPoints and yPortionPoints are temporary buffers which can be as large as the original polyline size 
            double xPortionPoints[]=new double[nPoints];
            double yPortionPoints[]=new double[nPoints];
            // nPortionPoints is the current size of the portion being drawn. Each time the path leaves
            // the visible region the portion is drawn and the number reset.
            int nPortionPoints=0;
            
            // get the current vertical boundaries of the plot
            double yMin=mathPainter.getYMin();
            double yRange=mathPainter.getYRange();

            // Example: with nPoints=10 and jump=3, i takes 0, 3 and 6 and nexty comes from 3, 6
            // and 9. Point 9 is then appended after the loop.
            for(int i=0;i<nPoints-1;i+=jump) {
                // only points that should be draw are necessary for polyline
                // Therefore only successive points outside the screen can be ignored
                // i.e. y[i]<yMin && (i+1)<yMin || y[i]>yMin+yRange && (i+1)>yMin+yRange
                double thisy=yPoints[i];
                //guard against jumps that are bigger than the array
                double nexty=yPoints[Math.min(i+jump,nPoints-1)];
                
                // the current point is added to the temporary polyline
                xPortionPoints[nPortionPoints]=xPoints[i];
                yPortionPoints[nPortionPoints]=thisy;
                nPortionPoints++; 
                
                // Both points count as outside whether they are below yMin or above yMin+yRange,
                // and each may be on either side.
                if((thisy<yMin || thisy>yMin+yRange) && (nexty<yMin || nexty>yMin+yRange)) {
                    // break the polyline tracing as there is no point drawing within the region
                    
                    // plot the portion of the polyline if it has points
                    if(nPortionPoints>1)mathPainter.drawPolyline(xPortionPoints,yPortionPoints,nPortionPoints);
                                        
                    // The outside point is not carried over, so the next portion starts at the
                    // next sampled point.
                    nPortionPoints=0;
                }
            }
            
            // the last point must be added if there are still points to plot
            // this is when the polyline ends within the visible screen
            xPortionPoints[nPortionPoints]=xPoints[nPoints-1];
            yPortionPoints[nPortionPoints]=yPoints[nPoints-1];
            nPortionPoints++; 
            
            // plot the portion of the polyline if it has points
            if(nPortionPoints>1)mathPainter.drawPolyline(xPortionPoints,yPortionPoints,nPortionPoints);
            
            
        } 
    }
    
    /** Plots the mathCoords indicated by the index, skipping portions that lie outside the
     * vertical range of the current window. */
    public void plot(int index) {
        // jump=1 uses every point.
        plotSample(index,1);
    }
    
    /** Sample a range of mathCoord points.*/
    public void plotSample(int iMin,int iMaxPlusOne,int jump){
        // iMaxPlusOne is exclusive.
        for(int index=iMin;index<iMaxPlusOne;index++)plotSample(index,jump);
    }
    
    /** Plots a range of mathCoords, skipping portions that lie outside the vertical range of
     * the current window.*/
    public void plot(int iMin,int iMaxPlusOne) {
        for(int index=iMin;index<iMaxPlusOne;index++)plot(index);
    }
    
    // Sample all curves
    public void plotSample(int jump){
        Vector coords=mathCoordsVector.getMathCoords();
        plotSample(0,coords.size(),jump);
    }
    
    /** Plots all curves in the mathCoordsVector, skipping portions that lie outside the
     * vertical range of the current window.*/
    public void plot() {
        Vector coords=mathCoordsVector.getMathCoords();
        plot(0,coords.size());
    }
    
    public MathCoordsVector getMathCoordsVector(){
        return mathCoordsVector;
    }
    
    /** Draws the points from start to end of the mathCoords indicated by the index.
     */
    public void plotSubset(int index,int start, int end) {
        Vector coords=mathCoordsVector.getMathCoords();
                // Returns silently when index is past the end or the range is empty. A negative
                // index is not caught here.
                if(!(index<coords.size() && start<end))return;
        MathCoords mc=(MathCoords)coords.elementAt(index);
        
        // there is no point drawing a smaller polyline
        int nPoints=mc.getNPoints();
        if(nPoints>1) {
            double xPoints[]=mc.getXPoints();
            double yPoints[]=mc.getYPoints();
            
            // xPortionPoints and yPortionPoints are temporary buffers which can be as large as the original polyline size 
            double xPortionPoints[]=new double[nPoints];
            double yPortionPoints[]=new double[nPoints];
            // nPortionPoints is the current size of the portion being drawn. Each time the path leaves
            // the visible region the portion is drawn and the number reset.
            int nPortionPoints=0;
            
            // get the current vertical boundaries of the plot
            double yMin=mathPainter.getYMin();
            double yRange=mathPainter.getYRange();

            // end must not exceed nPoints, since both the source arrays and the buffers hold
            // nPoints entries.
            for(int i=start;i<end-1;i++) {
                double thisy=yPoints[i];
                double nexty=yPoints[Math.min(i+1,end-1)];
                
                // the current point is added to the temporary polyline
                xPortionPoints[nPortionPoints]=xPoints[i];
                yPortionPoints[nPortionPoints]=thisy;
                nPortionPoints++; 
                
                if((thisy<yMin || thisy>yMin+yRange) && (nexty<yMin || nexty>yMin+yRange)) {
                    // break the polyline tracing as there is no point drawing within the region
                    
                    // plot the portion of the polyline if it has points
                    if(nPortionPoints>1)mathPainter.drawPolyline(xPortionPoints,yPortionPoints,nPortionPoints);
                                        
                    nPortionPoints=0;
                }
            }
            
            // the last point must be added if there are still points to plot
            // this is when the polyline ends within the visible screen
            xPortionPoints[nPortionPoints]=xPoints[end-1];
            yPortionPoints[nPortionPoints]=yPoints[end-1];
            nPortionPoints++; 
            // plot the portion of the polyline if it has points
            if(nPortionPoints>1)mathPainter.drawPolyline(xPortionPoints,yPortionPoints,nPortionPoints);
        } 
    }
}
