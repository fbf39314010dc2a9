package uk.ac.belveno.ma.metric.plotting;

/** This class plots a general curvilinear axes (e.g. cartesian, polar etc.) system with ticks. */
public class CurvilinearAxesPlotter {
    private MathPainter mathPainter;
    private CurvePlotter curvePlotter;
    private MathCoordsVector axesCoordsVector,ticksCoordsVector;
    public static final boolean ROUNDED=true;
    public static final boolean UNROUNDED=false;
    private CoordTransformer uTickStringXYCoords,vTickStringXYCoords;
    private double uTickValues[],vTickValues[];
    
    /** Creates a new instance of CurvilinearAxesPlotter */
    public CurvilinearAxesPlotter(MathPainter mp) {
        this.mathPainter=mp;
        axesCoordsVector=new MathCoordsVector(mp);
        ticksCoordsVector=new MathCoordsVector(mp);
        
        uTickStringXYCoords=new CoordTransformer(mp);
        vTickStringXYCoords=new CoordTransformer(mp);
    }
    
    /** Strip off any repeated zeros and 9's*/
    private String roundString(String str) {
        StringBuffer strbuf=new StringBuffer();
        boolean decimalMet=false;
        boolean decimalNow=false;
        boolean significant=false;
        
        for(int i=0;i<str.length()-2;i++) {
            char currChar=str.charAt(i);
            
            if(currChar=='.'){
                decimalMet=true;
                decimalNow=true;
            }else{
                decimalNow=false;
            }
            
            if(!(currChar=='0' || currChar=='-' || decimalNow))significant=true;
            
           
            if(i==str.length()-3)strbuf.append(currChar).append(str.charAt(i+1)).append(str.charAt(i+2));         else if(decimalMet && significant && str.charAt(i+1)=='0' && str.charAt(i+2)=='0') {
                strbuf.append(currChar);
                break;
            }else if(decimalMet && !decimalNow && str.charAt(i+1)=='9' && str.charAt(i+2)=='9') {
                int charInt=currChar;
                charInt++;
                strbuf.append((char)charInt);
                break;
            }else strbuf.append(currChar);
 
        }
        return new String(strbuf);  
    }
    
    /** Calculates axes umin -> umin+urange and vmin -> vmin+vrange passing through the orgin uOrigin,vOrigin */ 
    public void calculateAxes(String xTransformation,String yTransformation,String u,String v,
            double uOrigin,double vOrigin,double uMin,double vMin,double uRange,double vRange) throws Exception {        
        // chop tiny values to zero to avoid scientific notation
        double uChop=Math.abs(uOrigin) < 0.001 ? 0 : uOrigin;
        CoordTransformer ct=new CoordTransformer(mathPainter);
                    
        // calculate v coordinates for the v axis
        // Note that "v" and "u" are swapped deliberately here because the first zeroed variable is
        // not plotted
        ct.setPoints(xTransformation,yTransformation,v,u,""+uChop,vMin,vRange);
        // axesCoordsVector is never cleared, so every call adds two curves and drawAxes draws them
        // all.
        axesCoordsVector.addMathCoords(ct);
        
        // chop tiny values to zero to avoid scientific notation
        double vChop=Math.abs(vOrigin) < 0.001 ? 0 : vOrigin;
        ct=new CoordTransformer(mathPainter);
        // calculate u coordinates for the u axis
        ct.setPoints(xTransformation,yTransformation,u,v,""+vChop,uMin,uRange);
        axesCoordsVector.addMathCoords(ct);
    }
    
     /** Calculates axes umin -> umin+urange and vmin -> vmin+vrange passing through the orgin (0,0) */ 
    public void calculateAxes(String xTransformation,String yTransformation,String u,String v,
            double uMin,double vMin,double uRange,double vRange) throws Exception {
        calculateAxes(xTransformation, yTransformation, u, v, 0, 0,uMin, vMin, uRange, vRange);
    }
    
    /** Draws an axes system on the mathPainter calculated using a method
     * such as calculateAxes(...). */
    public void drawAxes() throws Exception {
        // Building the plotter rebinds axesCoordsVector to mathPainter.
        curvePlotter=new CurvePlotter(mathPainter,axesCoordsVector);
        curvePlotter.plot();
    }
        
    /** This finds the coords for the tick marks for a given (u,v) -> (x,y) tranformation */
    public void calculateTicks(String xTransformation,String yTransformation,String u,String v,
            double uOrigin,double vOrigin,
            double uTickMin,double vTickMin,double uTickRange,double vTickRange,
            double uTickJump,double vTickJump) throws Exception {
        
        // floor(range/jump)+1 ticks, so range 10 with jump 2.5 gives 5 ticks, including both ends.
        // Jumps must be positive and ranges non-negative, or the array sizes break.
        int nUTicks=(int)(uTickRange/uTickJump)+1;
        uTickValues=new double[nUTicks];
        double uTickVCoords[]=new double[nUTicks];
        
        int nVTicks=(int)(vTickRange/vTickJump)+1;
        vTickValues=new double[nVTicks];
        double vTickUCoords[]=new double[nVTicks];
        
        
        for(int i=0;i<nUTicks;i++){
            double uValue=uTickMin+i*uTickJump;
            // chop tiny values to zero to avoid scientific notation
            double uChop=Math.abs(uValue) < 0.001 ? 0 : uValue;
            CoordTransformer ct=new CoordTransformer(mathPainter);
                    
            // calculate v coordinates first
            // Note that "v" and "u" are swapped deliberately here because the first zeroed variable is
            // not plotted
            ct.setPoints(xTransformation,yTransformation,v,u,""+uChop,vOrigin-vTickRange/40,vTickRange/40);
            // ticksCoordsVector is never cleared, so repeated calls add ticks rather than
            // replacing them.
            ticksCoordsVector.addMathCoords(ct);
            uTickValues[i]=uValue;
            // The label sits a little beyond the tick's end: with vTickRange=8 it is at
            // vOrigin-0.2286.
            uTickVCoords[i]=vOrigin-vTickRange/35;
         }
        
        for(int j=0;j<nVTicks;j++){
             double vValue=vTickMin+j*vTickJump;
            // chop tiny values to zero to avoid scientific notation
            double vChop=Math.abs(vValue) < 0.001 ? 0 : vValue;
            CoordTransformer ct=new CoordTransformer(mathPainter);
                    
            // calculate u coordinates for the v tick marks
            ct.setPoints(xTransformation,yTransformation,u,v,""+vChop,uOrigin-uTickRange/40,uTickRange/40);
            ticksCoordsVector.addMathCoords(ct);
            vTickUCoords[j]=uOrigin-uTickRange/35;
            vTickValues[j]=vValue;
         }        
        
        // Label positions are held as (u,v) pairs and mapped through the same transformation, so
        // labels follow the curved axes. Argument order is (u array, v array).
        uTickStringXYCoords.setUVPoints(uTickValues,uTickVCoords,nUTicks);
        vTickStringXYCoords.setUVPoints(vTickUCoords,vTickValues,nVTicks);
        
        uTickStringXYCoords.setXYPoints(xTransformation,yTransformation,u,v);
        vTickStringXYCoords.setXYPoints(xTransformation,yTransformation,u,v);
    }
    
    /** Draws labelled ticks on an graph using a previously calculated method such as 
     * calculateTicks(...). */
    public void drawTicks() throws Exception {        
        // draw the ticks
        curvePlotter=new CurvePlotter(mathPainter,ticksCoordsVector);
        // Must follow calculateTicks, which fills uTickValues, vTickValues and both label
        // coordinate sets.
        curvePlotter.plot();
        
        // draw the u tick values
        int nUTicks=uTickStringXYCoords.getNPoints();
        double uTickStringXCoords[]=uTickStringXYCoords.getXPoints();
        double uTickStringYCoords[]=uTickStringXYCoords.getYPoints();
        
        for(int i=0;i<nUTicks;i++){
            // round to two decimals and strip off repeated digits from the string
            String tickString=roundString(""+(Math.round(100*uTickValues[i])/100.0));

            double x=uTickStringXCoords[i];
            double y=uTickStringYCoords[i];
            // The first offset grows by 5 per character, so "1.23" gives 20.
            mathPainter.drawString(tickString,x,y,5*tickString.length(),-5);
        }
        
        // draw the v tick values
        int nVTicks=vTickStringXYCoords.getNPoints();
        double vTickStringXCoords[]=vTickStringXYCoords.getXPoints();
        double vTickStringYCoords[]=vTickStringXYCoords.getYPoints();
        for(int j=0;j<nVTicks;j++){
            // round to two decimals and strip off repeated digits from the string
            String tickString=roundString(""+(Math.round(100*vTickValues[j])/100.0));
            double x=vTickStringXCoords[j];
            double y=vTickStringYCoords[j];
                        
            mathPainter.drawString(tickString,x,y,5*tickString.length(),-5);
        }
    }
}
