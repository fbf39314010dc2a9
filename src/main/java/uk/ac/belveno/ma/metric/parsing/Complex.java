package uk.ac.belveno.ma.metric.parsing;

/**
 * This class contains basic static methods for parsing complex numbers and doing simple operations on them.
 * The method of handling complex numbers in Metric is that it uses pairs of doubles (or pairs of pairs of integers
 * for rational real/imaginary parts).
 */
public class Complex {

    /**
     * Turns a string representing a complex number into an array of doubles.
     *
     * @param complexNumber a string representing a complex number, such as "3+4*i"
     * @param i             a string to be used for <i>i </i>, such as "eye"
     * @return              a double pair representing the complex number
     * @throws Exception    if the string cannot be parsed successfully
     */
    public static double[] toDoublePair(String complexNumber, String i) throws Exception {
        // Evaluates the expression twice, with the one variable bound to +1 and then to -1, and
        // splits the two results into real and imaginary parts. This recovers a and b only when
        // the string is linear in the variable, as in a+b*i.
        String[] vars = new String[1];
        vars[0] = i;                   // note that this will override "i" unless it is null
        Parser complexParser = new Parser(complexNumber, vars);
        // Example for "3+4*i": f(1)=7 and f(-1)=-1, so re=(7+(-1))/2=3.
        double re = (complexParser.getValue(1.0)+complexParser.getValue(-1.0))/2.0;
        // Same example: im=(7-(-1))/2=4.
        double im = (complexParser.getValue(1.0)-complexParser.getValue(-1.0))/2.0;
        double output[]=new double[2];
        output[0]=re;
        output[1]=im;
        return output;
    }

    /**
     * Turns a string representing a complex number into an array of doubles.
     *
     * @param complexNumber a string representing a complex number, such as "3+4*i"
     * @return              a double pair representing the complex number
     * @throws Exception    if the string cannot be parsed successfully
     */
    public static double[] toDoublePair(String complexNumber) throws Exception {
        return toDoublePair(complexNumber, "i");
    }

    /**
     * Turns a string representing a complex number into an array of pairs of integers, begins by parsing with plus
     * and minus 1, then parses the above formulae for real and imaginary parts.
     *
     * @param complexNumber a string representing a complex number, such as "3+4*i"
     * @param i             a string to be used for <i>i </i>, such as "eye"
     * @return              a pair of int pairs representing the complex number
     * @throws Exception    if the string cannot be parsed successfully
     */
    public static int[][] toRationalPair(String complexNumber, String i) throws Exception {
        String[] vars = new String[1];
        vars[0] = i;                   // note that this will override "i" unless it is null
        int[][] plusone = new int[1][2];
        plusone[0][0]=1;
        plusone[0][1]=1;
        int[][] minusone = new int[1][2];
        minusone[0][0]=-1;
        minusone[0][1]=1;
        RationalParser complexParser = new RationalParser(complexNumber, vars);
        int[] subplusone = complexParser.getRationalValue(plusone);
        int[] subminusone = complexParser.getRationalValue(minusone);
        // The two results are written back into a new expression string. Each numerator and
        // denominator is bracketed so that negative values stay correct. For "3+4*i" this gives
        // "((7)/(1)+(-1)/(1))/2", which evaluates to 3/1.
        RationalParser reParser = new RationalParser("(("+subplusone[0]+")/("+subplusone[1]+")+("+subminusone[0]+")/("+subminusone[1]+"))/2",vars);
        int[] re = reParser.getRationalValue(plusone);
        // Same string with a minus sign: "((7)/(1)-(-1)/(1))/2" gives the imaginary part 4/1.
        RationalParser imParser = new RationalParser("(("+subplusone[0]+")/("+subplusone[1]+")-("+subminusone[0]+")/("+subminusone[1]+"))/2",vars);
        int[] im = imParser.getRationalValue(plusone);
        int output[][]=new int[2][2];
        output[0]=re;
        output[1]=im;
        return output;
    }

    /**
     * Turns a string representing a complex number into an array of pairs of integers, begins by parsing with plus
     * and minus 1, then parses the above formulae for real and imaginary parts.  The formula with <i>i </i> as the
     * complex number.
     *
     * @param complexNumber a string representing a complex number, such as "3+4*i"
     * @return              a pair of int pairs representing the complex number
     * @throws Exception    if the string cannot be parsed successfully
     */
    public static int[][] toRationalPair(String complexNumber) throws Exception {
        return toRationalPair(complexNumber, "i");
    }

    /**
     * Finds the absolute value of a complex number.
     *
     * @param complexNumber complex number represented as an array of doubles
     * @return              the mod of the complex number
     */
    public static double abs(double[] complexNumber) throws Exception {
        double re=complexNumber[0];
        double im=complexNumber[1];
        return Math.sqrt(re*re+im*im);
    }

    /**
     * Finds the absolute value of a complex number, represented by two pairs of integers.
     *
     * @param complexNumber complex number represented as an array of pairs of integers
     * @return              the mod of the complex number
     * @throws Exception    if the string cannot be parsed successfully
     */
    public static int[] abs(int[][] complexNumber) throws Exception {
        // x is bound to the real part's {numerator, denominator} pair and y to the imaginary
        // part's pair.
        String[] vars = new String[2];
        vars[0] = "x";
        vars[1] = "y";
        RationalParser rParser = new RationalParser("sqrt(x*x+y*y)", vars);
        return rParser.getRationalValue(complexNumber);
    }

    /**
     * Finds the argument of a complex number, in the range (-pi,pi].
     *
     * @param complexNumber the complex number represented as an array of doubles
     * @return              the argument of the complex number
     */
    public static double arg(double[] complexNumber) throws Exception {
        // When re is zero (including -0.0, which passes re>=0), im/re is an infinity and atan
        // gives ±pi/2. When both parts are zero, 0/0 gives NaN.
        double re=complexNumber[0];
        double im=complexNumber[1];
        // the prob here is that the argument of a complex number doesn't necesarily exist!  should probably
        // return NaN in those cases.
        if (re>=0) {return Math.atan(im/(re+0.0)); }
        // For re<0 the atan result lies in the wrong half-plane and is shifted by pi. For example
        // (-1,1): atan(-1)=-pi/4, plus pi gives 3pi/4.
        if (im>=0) {return Math.PI+Math.atan(im/re);}
        // Example (-1,-1): atan(1)=pi/4, minus pi gives -3pi/4. This keeps the result inside
        // (-pi,pi].
        return Math.atan(im/re)-Math.PI;
    }

    /**
     * Adds two complex numbers
     * @param z1 first complex number to be added
     * @param z2 second complex number to be added
     * @return  the sum of the two complex numbers
     */
    public static double[] plus(double[] z1, double[] z2) {
        double output[]=new double[2];

        output[0]=z1[0]+z2[0];
        output[1]=z1[1]+z2[1];
        return output;
    }

    /**
     * Adds two complex numbers, represented by pairs of pairs of integers
     * @param z1 first complex number to be added
     * @param z2 second complex number to be added
     * @return  the sum of the two complex numbers
     */
    public static int[][] plus(int[][] z1, int[][] z2) throws Exception {
        String[] vars = new String[2];
        int[][] vals = new int[2][2];
        int[][] output = new int[2][2];
        vars[0] = "z1";
        vars[1] = "z2";

        // One parser is reused for both parts, because real and imaginary parts add independently.
        RationalParser rParser = new RationalParser("z1+z2", vars);

        // Real parts first, then imaginary parts (below). Each row is a rational {numerator,
        // denominator} pair.
        vals[0] = z1[0];
        vals[1] = z2[0];
        output[0] = rParser.getRationalValue(vals);

        vals[0] = z1[1];
        vals[1] = z2[1];
        output[1] = rParser.getRationalValue(vals);

        return output;
    }

    /**
     * Subtracts two complex numbers
     * @param z1 first complex number
     * @param z2 second complex number
     * @return  the first minus the second
     */
    public static double[] subtract(double[] z1, double[] z2) {
        double output[]=new double[2];

        output[0]=z1[0]-z2[0];
        output[1]=z1[1]-z2[1];
        return output;
    }

    /**
     * Subtracts two complex numbers, represented by pairs of pairs of integers
     * @param z1 first complex number
     * @param z2 second complex number
     * @return  the first minus the second
     */
    public static int[][] subtract(int[][] z1, int[][] z2) throws Exception {
        String[] vars = new String[2];
        int[][] vals = new int[2][2];
        int[][] output = new int[2][2];
        vars[0] = "z1";
        vars[1] = "z2";

        RationalParser rParser = new RationalParser("z1-z2", vars);

        vals[0] = z1[0];
        vals[1] = z2[0];
        output[0] = rParser.getRationalValue(vals);

        vals[0] = z1[1];
        vals[1] = z2[1];
        output[1] = rParser.getRationalValue(vals);

        return output;
    }

    /**
     * Multiplies two complex numbers.
     * @param z1 first complex number to be multiplied
     * @param z2 second complex number to be multiplied
     * @return  the product of the two complex numbers
     */

    public static double[] times(double[] z1, double[] z2) {
        double output[]=new double[2];

        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i. For example (1+2i)(3+4i) = -5+10i.
        output[0]=z1[0]*z2[0]-z1[1]*z2[1];
        output[1]=z1[0]*z2[1]+z1[1]*z2[0];
        return output;
    }

    /**
     * Multiplies two complex numbers, represented by pairs of pairs of integers
     * @param z1 first complex number
     * @param z2 second complex number
     * @return the product of the two complex numbers
     */
    public static int[][] times(int[][] z1, int[][] z2) throws Exception {
        String[] vars = new String[4];
        int[][] vals = new int[4][2];
        int[][] output = new int[2][2];
        vars[0] = "x1";
        vars[1] = "y1";
        vars[2] = "x2";
        vars[3] = "y2";

        // Same product formula as the double version, with x for real parts and y for imaginary
        // parts.
        RationalParser xParser = new RationalParser("x1*x2-y1*y2", vars);
        RationalParser yParser = new RationalParser("x1*y2+y1*x2", vars);

        vals[0] = z1[0];
        vals[1] = z1[1];
        vals[2] = z2[0];
        vals[3] = z2[1];

        output[0] = xParser.getRationalValue(vals);
        output[1] = yParser.getRationalValue(vals);

        return output;
    }

}
