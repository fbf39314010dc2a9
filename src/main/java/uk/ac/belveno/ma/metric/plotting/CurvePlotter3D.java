package uk.ac.belveno.ma.metric.plotting;

import java.util.Vector;

/**
 * The 3D counterpart of CurvePlotter. Curves are split where two successive sampled points both
 * lie outside the painter's z range; x and y are never tested.
 */
public class CurvePlotter3D {
    private MathPainter3D mathPainter3D;
    private MathCoordsVector3D mathCoordsVector3D;
    
    /** Creates a new instance of CurvePlotter3D */
    public CurvePlotter3D(MathPainter3D mp,MathCoords3D mc) {
        this.mathPainter3D=mp;
        this.mathCoordsVector3D=new MathCoordsVector3D(mp);
        mathCoordsVector3D.addMathCoords3D(mc);
    }
    public CurvePlotter3D(MathPainter3D mp,MathCoordsVector3D mcv) {
        this.mathPainter3D=mp;
        this.mathCoordsVector3D=mcv;
        // This rebinds the shared vector to this painter.
        mcv.setMathPainter3D(mp);
    }
    
    public void setMathCoordsVector3D(MathCoords3D mc){
        mathCoordsVector3D=new MathCoordsVector3D(mathPainter3D);
        mathCoordsVector3D.addMathCoords3D(mc);
    }
    
    public void setMathCoordsVector3D(MathCoordsVector3D mcv){
        mathCoordsVector3D=mcv;
        mcv.setMathPainter3D(mathPainter3D);
    }
    
    /** Draws every jump'th point of the mathCoords indicated by the index.*/
    public void plotSample(int index,int jump) {
        // index must be within the vector and jump must be at least 1.
        Vector coords=mathCoordsVector3D.getMathCoords3D();
                
        MathCoords3D mc=(MathCoords3D)coords.elementAt(index);
        int nPoints=mc.getNPoints();
        
        // there is no point drawing a smaller polyline
        if(nPoints>1) {
            double xPoints[]=mc.getXPoints();
            double yPoints[]=mc.getYPoints();
            double zPoints[]=mc.getZPoints();
            
            // the portion arrays are temporary buffers which can be as large as the original polyline size 
            double xPortionPoints[]=new double[nPoints];
            double yPortionPoints[]=new double[nPoints];
            double zPortionPoints[]=new double[nPoints];
            // nPortionPoints is the current size of the portion being drawn. Each time the path leaves
            // the visible region the portion is drawn and the number reset.
            int nPortionPoints=0;
            
            // get the current boundaries of the plot
            double zMin=mathPainter3D.getZMin();
            double zRange=mathPainter3D.getZRange();

            // Example: with nPoints=7 and jump=4, i takes 0 and 4, and nextz comes from 4 and 6.
            // Point 6 is then appended after the loop.
            for(int i=0;i<nPoints-1;i+=jump) {
                double thisz=zPoints[i];
                //catch jumps that are longer than nPoints
                double nextz=zPoints[Math.min(i+jump,nPoints-1)];
                
                // the current point is added to the temporary polyline
                xPortionPoints[nPortionPoints]=xPoints[i];
                yPortionPoints[nPortionPoints]=yPoints[i];
                zPortionPoints[nPortionPoints]=thisz;
                nPortionPoints++; 
                
                // Each point may be below zMin or above zMin+zRange. The portion so far is flushed
                // when both are outside.
                if((thisz<zMin || thisz>zMin+zRange) && (nextz<zMin || nextz>zMin+zRange)) {
                    // break the polyline tracing as there is no point drawing within the region
                    
                    // plot the portion of the polyline if it has points
                    if(nPortionPoints>1)mathPainter3D.drawPolyline(xPortionPoints,yPortionPoints,zPortionPoints,nPortionPoints);
                                        
                    // The next portion starts afresh at the next sampled point.
                    nPortionPoints=0;
                }
            }
            
            // the last point must be added if there are still points to plot
            // this is when the polyline ends within the visible screen
            xPortionPoints[nPortionPoints]=xPoints[nPoints-1];
            yPortionPoints[nPortionPoints]=yPoints[nPoints-1];
            zPortionPoints[nPortionPoints]=zPoints[nPoints-1];
            nPortionPoints++; 
            
            // plot the portion of the polyline if it has points
            if(nPortionPoints>1)mathPainter3D.drawPolyline(xPortionPoints,yPortionPoints,zPortionPoints,nPortionPoints);
        } 
    }
    
    /**
     * Uses every point, with jump=1.
     */
    public void plot(int index) {
        plotSample(index,1);
    }
    
    public void plotSample(int iMin,int iMaxPlusOne,int jump){
        for(int index=iMin;index<iMaxPlusOne;index++)plotSample(index,jump);
    }
    
    public void plot(int iMin,int iMaxPlusOne) {
        for(int index=iMin;index<iMaxPlusOne;index++)plot(index);
    }
    
    // Sample all curves
    public void plotSample(int jump){
        Vector coords=mathCoordsVector3D.getMathCoords3D();
        plotSample(0,coords.size(),jump);
    }
    
    /** Plots all curves in the mathCoordsVector3D, skipping portions outside the z range of the current window.*/
    public void plot() {
        Vector coords=mathCoordsVector3D.getMathCoords3D();
        plot(0,coords.size());
    }
}
