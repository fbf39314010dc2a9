package uk.ac.belveno.ma.metric.parsing;

/**
 * Evaluates parsed expressions over complex numbers. Every value is a double pair {re, im}.
 */
public class ComplexParser extends Parser {

    /**
     * Constructs a ComplexParser.
     *
     * @param expr     the string expression that is to be parsed and evaluated
     * @throws Exception   if this string cannot be parsed
     */
    public ComplexParser(String expr, String[] inVariables) throws Exception {
        try {
            // The expression is trimmed before times signs are inserted, and the tree is built
            // from the result of both steps.
            this.exprString = insertTimes(internalTrim(expr));
            this.exprTree = commaReduce(expressionTree(exprString));
            this.variables = inVariables;
        }
        catch (ParseException pe) {throw pe;}
    }

    /**
     * Constructs a ComplexParser.
     *
     * @param expr     the string expression that is to be parsed and evaluated
     * @throws Exception   if this string cannot be parsed
     */
    public ComplexParser(String expr) throws Exception {
        // This constructor and the tree-only one below do not set variables.
        try {
            this.exprString = insertTimes(internalTrim(expr));
            this.exprTree = commaReduce(expressionTree(exprString));
        }
        catch (ParseException pe) {throw pe;}
    }

    /**
     * Constructs a ComplexParser from a tree, not generally called by the user.
     *
     * @param tree   the tree produced by parsing an expression.
     * @param inVariables a list of variables.
     */
    public ComplexParser(TreeNode tree, String[] inVariables) {
        this.exprTree = tree;
        this.variables = inVariables;
    }

    /**
     * Constructs a ComplexParser from a tree, not generally called by the user.
     *
     * @param tree   the tree produced by parsing an expression.
     */
    public ComplexParser(TreeNode tree) {
        this.exprTree = tree;
    }

    /**
     * Constructs complex parser without a parseable expression or tree.
     */
    public ComplexParser(){}

    /** Turns two reals into a pair representing a complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return complex number as a pair, re, im
     */
    public double[] complex(double re, double im) {
        double[] output = new double[2];
        output[0]=re;
        output[1]=im;
        return output;
    }

    /** Returns the modulus of a complex number represented by two real parts
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    modulus of the complex number
     */
    public double modulus(double re, double im) {
        return Math.sqrt(re*re+im*im);
    }


    /** Returns the argument of a complex number, in the range (-pi,pi]
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return argument of complex number
     */
    public double argument(double re, double im) {
        // The origin has no defined argument. It is mapped to 0 here, so callers such as
        // complexLog never receive NaN from this method.
        if (re==0.0 && im==0.0) { return 0.0; }
        // Zero real parts are handled separately, so the atan branches below never divide by zero.
        if (re==0.0 && im>0.0) { return Math.PI/2.0; }
        if (re==0.0) { return -Math.PI/2.0; }
        if (re>0.0) { return Math.atan(im/re); }
        // re<0 with im>=0 (including -0.0) maps into (pi/2, pi], so the negative real axis gives
        // pi, not -pi.
        if (im>=0.0) { return Math.PI+Math.atan(im/re); }
        return Math.atan(im/re)-Math.PI;
    }


    /** Multiplies the two complex numbers
     *
     * @param re1 real part of first complex number of number to be multiplied
     * @param im1 imaginary part of first complex number to be multiplied
     * @param re2 real part of second complex number to be multiplied
     * @param im2 imaginary part of second complex number to be multiplied
     * @return    complex number as a pair, re, im
     */
    public double[] complexTimes(double re1, double im1, double re2, double im2) {
        return complex(re1*re2-im1*im2, re1*im2+im1*re2);
    }

    /** Multiplies the two complex numbers
     *
     * @param z1 first complex number to be multiplied
     * @param z2 second complex number to be multiplied
     * @return    product of the two complex numbers as a pair (re, im)
     */
    public double[] complexTimes(double z1[], double z2[]) {
        return complexTimes(z1[0], z1[1], z2[0], z2[1]);
    }

    /** Divides the two complex numbers, that is calculates the first divided by the second
     *
     * @param re1 real part of first complex number of number to be divided
     * @param im1 imaginary part of first complex number to be divided
     * @param re2 real part of second complex number to be divided by
     * @param im2 imaginary part of second complex number to be divided by
     * @return    complex number as a pair, re, im
     */
    public double[] complexDivide(double re1, double im1, double re2, double im2) {
        // Multiplies top and bottom by the conjugate of the divisor. For example (1+2i)/(3+4i) =
        // (11/25, 2/25). A zero divisor yields NaN or infinite parts rather than an exception.
        return complex(
                (re1*re2+im1*im2)/(re2*re2+im2*im2),
                (-re1*im2+im1*re2)/(re2*re2+im2*im2)
        );
    }

    /** Divides the two complex numbers, that is calculates the first divided by the second
     *
     * @param z1 first complex number to be divided
     * @param z2 second complex number to be divided by
     * @return    quotient of the two complex numbers as a pair (re, im)
     */
    public double[] complexDivide(double z1[], double z2[]) {
        return complexDivide(z1[0], z1[1], z2[0], z2[1]);
    }

    /** Calculates a complex number z raised to an integer exponent
     *
     * @param re  real part of complex number
     * @param im  imaginary part of complex number
     * @param exponent the exponent of the complex number
     *
     * @return   z to the power exponent
     */
    public double[] power(double re, double im, int exponent) {
        // first set of stopping conditions
        if (exponent==0) { return complex(1.0,0.0); }
        // A negative exponent first inverts z, since 1/z = conj(z)/|z|^2, and then raises it to
        // the positive power. Zero gives NaN parts here.
        if (exponent<0) { return power(re/(re*re+im*im), -im/(re*re+im*im), -exponent); }
        // Recursion depth equals the exponent. For example i^2: i^1 = i*1 = i, then i*i gives re =
        // 0*0-1*1 = -1.
        double[] oneless = power(re, im, exponent-1);
        double re2 = oneless[0];
        double im2 = oneless[1];
        return complex(re*re2 - im * im2, re * im2 + im*re2);
    }

    /** Raises Euler's number to the power of the given complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    e raised to the power z as a pair (re, im)
     */
    public double[] complexExp(double re, double im) {
        // e^(a+bi) = e^a (cos b + i sin b).
        return complex(Math.exp(re)*Math.cos(im), Math.exp(re)*Math.sin(im));
    }

    /** Raises Euler's number to the power of the given complex number
     *
     * @param z  number to be raised to this power
     * @return    e raised to the power z as a pair (re, im)
     */
    public double[] complexExp(double z[]) {
        return complexExp(z[0], z[1]);
    }

    /** Returns the logarithm of the given complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    log of this complex number
     */
    public double[] complexLog(double re, double im) {
        // ln|z| is computed as ln(re^2+im^2)/2, which avoids a square root. The imaginary part is
        // the principal argument, so log(0) has real part -Infinity.
        return complex(Math.log(re*re+im*im)/2.0, argument(re, im));
    }

    /** Returns the cosine of the given complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    real and imaginary parts of the cosine in a pair
     */
    public double[] complexCos(double re, double im) {
        // cos(a+bi) = cos a cosh b - i sin a sinh b, with cosh and sinh written out through exp.
        return complex(Math.cos(re)*(Math.exp(im)+Math.exp(-im))/2.0, -Math.sin(re)*(Math.exp(im)-Math.exp(-im))/2.0);
    }

    /** Returns the hyperbolic cosine of the given complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    real and imaginary parts of the hyperbolic cosine in a pair
     */
    public double[] complexCosh(double re, double im) {
        // cosh(a+bi) = cosh a cos b + i sinh a sin b.
        return complex(Math.cos(im)*(Math.exp(re)+Math.exp(-re))/2.0, Math.sin(im)*(Math.exp(re)-Math.exp(-re))/2.0);
    }

    /** Returns the sine of the given complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    real and imaginary parts of the sine in a pair
     */
    public double[] complexSin(double re, double im) {
        // sin(a+bi) = sin a cosh b + i cos a sinh b.
        return complex(Math.sin(re)*(Math.exp(im)+Math.exp(-im))/2.0, Math.cos(re)*(Math.exp(im)-Math.exp(-im))/2.0);
    }

    /** Returns the hyperbolic sine of the given complex number
     *
     * @param re real part of complex number
     * @param im imaginary part of complex number
     * @return    real and imaginary parts of the hyperbolic sine in a pair
     */
    public double[] complexSinh(double re, double im) {
        // sinh(a+bi) = sinh a cos b + i cosh a sin b.
        return complex(Math.cos(im)*(Math.exp(re)-Math.exp(-re))/2.0, Math.sin(im)*(Math.exp(re)+Math.exp(-re))/2.0);
    }

    /**
     * Applies a binary function to two complex arguments: "times" (*), "plus" (+), "subtract" (-), "divide" (/), and "power" (^)
     *
     * @param funcName  the name of the function of the two arguments
     * @param arg1      the first argument
     * @param arg2      the second argument
     * @return          the value of the function as a pair (re, im)
     */
    protected double[] binaryFunc(String funcName, double[] arg1, double[] arg2) throws Exception {
        // Operator names are matched case-insensitively.
        String lcName = funcName.toLowerCase();
        double re1=arg1[0];
        double re2=arg2[0];
        double im1=arg1[1];
        double im2=arg2[1];
        double[] returnValue = new double[2];
                if (lcName.equals("plus")) {
                    return complex(re1+re2, im1+im2);
                } else if (lcName.equals("subtract")) {
                    return complex(re1-re2, im1-im2);
                } else if (lcName.equals("times")) {
                    return complex(re1*re2-im1*im2, re1*im2+im1*re2);
                }
                else if (lcName.equals("visibletimes")) {
                    // Treated exactly like times.
                    return complex(re1*re2-im1*im2, re1*im2+im1*re2);
                } else if (lcName.equals("divide")) {
                    return complex((re1*re2+im1*im2)/(re2*re2+im2*im2), (-re1*im2+im1*re2)/(re2*re2+im2*im2));
                } else if (lcName.equals("power")) {
                    // A non-real exponent uses exp(w log z), the principal branch.
                    if (im2!=0.0) { return complexExp(complexTimes(arg2,complexLog(re1,im1))); }
                    // floor and ceil differ only for a non-integer (or NaN) exponent. In that case
                    // the principal branch is used too: (-8)^(1/3) gives about 1+1.732i, not -2.
                    if (Math.floor(re2) != Math.ceil(re2)) {
                        return complexExp(complexTimes(arg2,complexLog(re1,im1)));
                    } else {
                        // Integer exponents use repeated multiplication. This keeps 0^n exact,
                        // whereas log(0) would be -Infinity.
                        return power(re1,im1,(int)Math.round(re2));
                    }
                } else throw new ParseException("operator "+lcName+" not understood");
    }

    /**
     * Used to represent a function with undefined value.
     *
     */
    protected class ArgumentUndefinedException extends Exception {
        ArgumentUndefinedException(){};
    }

    /**
     * Applies real functions to complex doubles
     * Functions include abs, arg, atan, arctan, atanh, artanh, conjugate, cos, cosec, csc, cosh, cot, coth, exp,
     * im, log, ln, re, sec, sin, sinh, tan, tanh
     *
     * @param funcName  the name of the function
     * @param arg  an argument of the function, represented by real and imaginary parts of a complex number
     * @return    the value of the function as a pair (re, im)
     */
    protected double[] unaryFunc(String funcName, double[] arg) throws Exception {
        String lcName = funcName.toLowerCase();
        double re = arg[0];
        double im = arg[1];
        if (lcName.equals("abs")) {
            return complex(modulus(re,im), 0.0);
        } else if (lcName.equals("arg")) {
            return complex(argument(re,im), 0.0);
        } else if (lcName.equals("atan")) {
                // atan(z) = (i/2)(log(1-iz) - log(1+iz)), with 1+iz = (1-im)+i re and 1-iz =
                // (1+im)-i re. For example z=1 gives (pi/4+pi/4)/2 = pi/4.
                return complex((argument(1.0-im, re)-argument(1.0+im,-re))/2.0, Math.log(re*re+(1.0+im)*(1.0+im))/4.0-Math.log(re*re+(1.0-im)*(1.0-im))/4.0);
        } else if (lcName.equals("arctan")) {
                return complex((argument(1.0-im, re)-argument(1.0+im,-re))/2.0, Math.log(re*re+(1.0+im)*(1.0+im))/4.0-Math.log(re*re+(1.0-im)*(1.0-im))/4.0);
        } else if (lcName.equals("atanh")) {
                // atanh(z) = (log(1+z) - log(1-z))/2. The real part uses squared moduli divided by
                // 4, and the imaginary part uses half the difference of arguments.
                return complex(Math.log((1.0+re)*(1.0+re)+im*im)/4.0-Math.log((1.0-re)*(1.0-re)+im*im)/4.0, argument(1.0+re,im)/2.0-argument(1.0-re,-im)/2.0);
        } else if (lcName.equals("artanh")) {
                return complex(Math.log((1.0+re)*(1.0+re)+im*im)/4.0-Math.log((1.0-re)*(1.0-re)+im*im)/4.0, argument(1.0+re,im)/2.0-argument(1.0-re,-im)/2.0);
        } else if (lcName.equals("conjugate")) {
            return complex(re,-im);
        } else if (lcName.equals("cos")) {
            return complexCos(re, im);
        } else if (lcName.equals("cosec")) {
            // Reciprocals and ratios go through complexDivide, so zeros of the denominator give
            // NaN or infinite parts rather than an exception.
            return complexDivide(complex(1.0,0.0), complexSin(re, im));
        } else if (lcName.equals("csc")) {
            return complexDivide(complex(1.0,0.0), complexSin(re, im));
        } else if (lcName.equals("cosh")) {
            return complexCosh(re, im);
        } else if (lcName.equals("cot")) {
            return complexDivide(complexCos(re,im), complexSin(re, im));
        } else if (lcName.equals("coth")) {
            return complexDivide(complexCosh(re,im), complexSinh(re, im));
        } else if (lcName.equals("exp")) {
            return complexExp(re, im);
        } else if (lcName.equals("im")) {
            return complex(im, 0.0);
        } else if (lcName.equals("log")) {
            return complexLog(re, im);
        } else if (lcName.equals("ln")) {
            return complexLog(re, im);
        } else if (lcName.equals("re")) {
            return complex(re,0.0);
        } else if (lcName.equals("sec")) {
            return complexDivide(complex(1.0,0.0), complexCos(re, im));
        } else if (lcName.equals("sin")) {
            return complexSin(re, im);
        } else if (lcName.equals("sinh")) {
            return complexSinh(re, im);
        } else if (lcName.equals("tan")) {
            return complexDivide(complexSin(re,im), complexCos(re, im));
        } else if (lcName.equals("tanh")) {
            return complexDivide(complexSinh(re,im), complexCosh(re, im));
        }
        else if (lcName.equals("")) {
            // An empty function name passes the value through unchanged.
            return complex(re, im);
        }
        else  throw new ParseException("function "+lcName+" not understood");
    }

    /**
     * Returns the value associated with an expression string, such as "x", depending on what the variables are
     * bound to at present.  Note that this is smart enough to give values to pi and e.
     *
     * @param token: a string representing variable or number
     * @param varValues:  values to apply to variables, pairs of complex numbers
     * @return the value of an expression string assuming that the current ones are current
     */
    public double[] currValue(String token, double[][] varValues) throws Exception{
        try {
            // i, j, e and pi are checked before the variable list, so a variable with one of these
            // names is never looked up.
            if (token.equals("i")){return complex(0,1);}
        if (token.equals("j")){return complex(0,1);}
        if (token.equals("e")) { return complex(Math.E,0.0); }
        if (token.equals("pi")) { return complex(Math.PI,0.0); }
        // The loop runs over varValues, so variables must have at least as many entries as
        // varValues.
        for (int i=0;i<varValues.length;i++){
            if (token.equals(variables[i])){
                return varValues[i];
            }
        }
        // An empty token evaluates to zero.
        if (token.equals("")) {
            return complex(0.0,0.0);
        } else {
            // Any other token must be a number. A NumberFormatException is turned into a
            // ParseException below.
            return complex(new Double(token),0.0);
        }
        } catch (NumberFormatException nfe) { throw new ParseException("subexpression "+token+" not understood"); }
    }

    /**
     * Returns the value associated with an expression string, such as "x", depending on what the variables are
     * bound to at present.  Note that this is smart enough to give values to pi and e.  Special case where variable
     * values are passed to the parser as real values, not complex ones, so the imaginary parts are assumed to
     * be zero.
     *
     * @param token: a string representing variable or number
     * @param varValues:  values to apply to variables, as doubles
     * @return the value of an expression string assuming that the current ones are current
     */
    public double[] currValue(String token, double[] varValues) throws Exception{
        try {
            if (token.equals("i")){return complex(0,1);}
        if (token.equals("j")){return complex(0,1);}
        if (token.equals("e")) { return complex(Math.E,0.0); }
        if (token.equals("pi")) { return complex(Math.PI,0.0); }
        for (int i=0;i<varValues.length;i++){
            if (token.equals(variables[i])){
                // Real variable values are given a zero imaginary part.
                return complex(varValues[i],0.0);
            }
        }
        if (token.equals("")) {
            return complex(0.0,0.0);
        } else {
            return complex(new Double(token),0.0);
        }
        } catch (NumberFormatException nfe) { throw new ParseException("subexpression "+token+" not understood"); }
    }


    /**
     * Returns the value associated with this expression tree
     * Recursive
     *
     * @param exprTree:  the expression tree
     * @param varValues: values to apply to variables when evaluating
     * @throws Exception  if the string cannot be parsed successfully
     * @return           the value of the tree
     */
    private double[] treeValue(TreeNode exprTree, double[][] varValues) throws Exception {
        try {
            String contents=(String)exprTree.getContents();
            // A leaf holds a constant, a variable or a number.
            if (!exprTree.hasChild()) {
                return currValue(contents, varValues);
            }
            // A node that is not binary is a function applied to its left child only.
            if (!exprTree.isBinary()) {
                return unaryFunc(contents, treeValue(exprTree.getLeft(), varValues));
            }
            // The left subtree is evaluated before the right.
            return binaryFunc(contents, treeValue(exprTree.getLeft(), varValues), treeValue(exprTree.getRight(),varValues));
        }
         catch (ParseException pe) { throw pe; }
        catch (NumberFormatException nfe) { throw nfe; }
    }


     /**
     * Returns the value associated with this expression tree
     * Recursive, special case when variables passed as real or unboxed doubles.
     *
     * @param exprTree:  the expression tree
     * @param varValues: values to apply to variables when evaluating
     * @throws Exception  if the string cannot be parsed successfully
     * @return           the value of the tree
     */
    private double[] treeValue(TreeNode exprTree, double[] varValues) throws Exception {
        try {
            String contents=(String)exprTree.getContents();
            if (!exprTree.hasChild()) {
                return currValue(contents, varValues);
            }
            if (!exprTree.isBinary()) {
                return unaryFunc(contents, treeValue(exprTree.getLeft(), varValues));
            }
            return binaryFunc(contents, treeValue(exprTree.getLeft(), varValues), treeValue(exprTree.getRight(),varValues));
        }
         catch (ParseException pe) { throw pe; }
        catch (NumberFormatException nfe) { throw nfe; }
    }


     /**
     * Calculates the value of this expression in terms of complex variable values.
     *
     * @param varValues the variable values to calculate in terms of.  Works via List of parallel
     *                  pairs of reals and imaginary parts
     * @return the complex value of the expression
     * @throws Exception when cannot calculate
     */
    public double[] getComplexValue(double[][] varValues) throws Exception {
        return treeValue(exprTree, varValues);
    }

     /** Calculates the complex value of this expression in terms of complex variable values.  Stored in
     * an unboxed double.  Assumes imaginary parts are zero.
     *
     * @param varValues the variable values in which to calculate, stored in a list of parallel unboxed doubles
     *        assumes zero imaginary parts
     * @return the complex value of the expression
     * @throws Exception when cannot calculate
     */
    public double[] getComplexValue(double[] varValues) throws Exception {
        return treeValue(exprTree, varValues);
    }

    /**
     * Calculates the value of this expression in terms of complex variable values, returns only the real part
     *
     * @param varValues the variable values to calculate in terms of.  Works via List of parallel
     *                  pairs of reals and imaginary parts
     * @return the real value of the expression, no imaginary parts are returned
     * @throws Exception when cannot calculate
     */
    public double getRealValue(double[][] varValues) throws Exception {
        // The imaginary part is discarded.
        return treeValue(exprTree, varValues)[0];
    }

    /**
     * Calculates the value of this expression in terms of real variable values, returns only the real part
     * arguments and values passed as real doubles, assumes imaginary parts zero.
     *
     * @param varValues the variable values to calculate in terms of.  All given as reals.
     * @return the real value of the expression, no imaginary parts are returned
     * @throws Exception when cannot calculate
     */
    public double getRealValue(double[] varValues) throws Exception {
        return treeValue(exprTree, varValues)[0];
    }

}
