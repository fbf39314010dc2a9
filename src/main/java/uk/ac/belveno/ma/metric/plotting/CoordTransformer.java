package uk.ac.belveno.ma.metric.plotting;

import uk.ac.belveno.ma.metric.parsing.Parser;

/** This is a general class that parses strings defining functional 
 * transformations of the form (u,v)->[x(u,v),y(u,v)] where u and v are independent parameters and
 * x and y are the coordinates in the transformed space. Under such a transformation an entire
 * poly-line can be transformed at one time.
*/

public class CoordTransformer extends MathCoords {
    /**
     * Supplies the foundation (u,v) points; uPoints and vPoints are read back from it after every
     * setUVPoints call.
     */
    private CoordGenerator coordGenerator;
    private double uPoints[],vPoints[];
    private Parser parser;
    
    /** Creates a new instance of CoordTransformer */
    public CoordTransformer() {
        coordGenerator=new CoordGenerator();
    }
    
    /** Creates a new instance of CoordTransformer with a math painter object*/
    public CoordTransformer(MathPainter mp) {
        mathPainter=mp;
        coordGenerator=new CoordGenerator();
    }
    
   /** Sets foundation (i.e. untransformed) points on an poly-line in arrays of u and v points.*/
    public void setUVPoints(double uArray[],double vArray[],int np) {
        coordGenerator.setPoints(uArray,vArray,np);
        // The generator's x values become u and its y values become v. nPoints is the count that
        // setXYPoints iterates over.
        uPoints=coordGenerator.getXPoints();
        vPoints=coordGenerator.getYPoints();
        nPoints=coordGenerator.getNPoints();
    }
    
   /** Generates a set of foundation (i.e. untransformed) points on an poly-line from a specified
    * interval of u, with v given by funcString. This method allows an interval size to be chosen.*/
    public void setUVPoints(String funcString,String variable,double uMin,double uRange,double uJump) throws Exception {
        coordGenerator.setPoints(funcString,variable,uMin,uRange,uJump);
        uPoints=coordGenerator.getXPoints();
        vPoints=coordGenerator.getYPoints();
        nPoints=coordGenerator.getNPoints();
    }
    
   /** Generates a set of foundation (i.e. untransformed) points on an poly-line from a specified
    * interval of u, with v given by funcString. This method allows the number of points to be specified.*/
    public void setUVPoints(String funcString,String variable,double uMin,double uRange,int np) throws Exception {
        coordGenerator.setPoints(funcString,variable,uMin,uRange,np);
        uPoints=coordGenerator.getXPoints();
        vPoints=coordGenerator.getYPoints();
        nPoints=coordGenerator.getNPoints();
    }
    
    /** Generates a set of foundation (i.e. untransformed) points on an poly-line from a specified
    * interval of u, with v given by funcString. Here the number of points is a default value.*/
    public void setUVPoints(String funcString,String variable,double uMin,double uRange) throws Exception {
        // Falls back to 40 sample points across the u interval.
        setUVPoints(funcString,variable,uMin,uRange,40); // 40 sample points by default
    }
    
    /** Calculates points on the transformed (x,y) line from transformations of the form 
     * (u,v) -> x(u,v), y(u,v). It assumes the foundation (u,v) points are already calculated and saved.*/
    public void setXYPoints(String xTransformation, String yTransformation, String u, String v) throws Exception {
        // The order u then v must match the uv name array, so values[0] binds to the u name and
        // values[1] to the v name.
        double values[]=new double[2];
        String uv[]={u,v};

        // Each expression is parsed once and then evaluated for every point.
        parser=new Parser(xTransformation,uv);
        // Fresh arrays are made on every call, sized to the current nPoints. setUVPoints must run
        // first, because the loops read uPoints and vPoints.
        xPoints=new double[nPoints];
        yPoints=new double[nPoints];
        
        for(int i=0;i<nPoints;i++) {
            values[0]=uPoints[i];
            values[1]=vPoints[i];
            
            xPoints[i]=parser.getValue(values);
        }
        
        parser=new Parser(yTransformation,uv);
        for(int i=0;i<nPoints;i++) {
            values[0]=uPoints[i];
            values[1]=vPoints[i];
            yPoints[i]=parser.getValue(values);
        }
    }
    
    /** Generates (x,y) points on a curve from self-typed transformations and expressions for v as a function 
     * of u given a specific interval size between sample points. */
    public void setPoints(String xTransformation, String yTransformation, String u, String v,
            String funcString, double uMin, double uRange, double uJump) throws Exception {
        // Order matters here: the foundation points must exist before setXYPoints reads them.
        // funcString gives v in terms of the variable named u.
        setUVPoints(funcString,u,uMin,uRange,uJump);
        setXYPoints(xTransformation,yTransformation,u,v);
    }
    
    /** Generates (x,y) points on a curve from self-typed transformations and expressions for v as a function
     * of u given a number of sample points.*/
    public void setPoints(String xTransformation, String yTransformation, String u, String v,
            String funcString, double uMin, double uRange, int np) throws Exception {
        setUVPoints(funcString,u,uMin,uRange,np);
        setXYPoints(xTransformation,yTransformation,u,v);
    }
    
    /** Generates (x,y) points on a curve from self-typed transformations and expressions for v as a function
     *  of u. Here the number of sample points is set by default.*/
    public void setPoints(String xTransformation, String yTransformation, String u, String v,
            String funcString, double uMin, double uRange) throws Exception {
        // Same as above, with the default of 40 sample points.
        setPoints(xTransformation,yTransformation,u,v,funcString,uMin,uRange,40); // 40 sample points by default
    }
}
