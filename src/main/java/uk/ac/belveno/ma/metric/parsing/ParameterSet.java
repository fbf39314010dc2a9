/*
 * Samples values for named parameters and substitutes them into template strings. Names come in
 * groups: the constructors or setParameterNames shape the per-member arrays to match,
 * createParameter sets how each member is drawn, and setParameterValues makes one draw per group,
 * spreads it over that group's members and flattens the result in the same row-major order as the
 * flattened names. Parser and RationalParser objects built over those flat names evaluate formulas
 * against the flat values. getInstance rewrites a template in repeated passes: $name$ becomes the
 * chosen string of a string parameter, [formula] becomes a fraction, {formula} becomes a decimal,
 * the part before '@' is simplified as an expression, and '~' is removed. Calls must follow that
 * order, since each step reads state that the earlier one writes.
 */
package uk.ac.belveno.ma.metric.parsing;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

import uk.ac.belveno.ma.metric.mathematics.statistics.DistributionInterface;

/**
 * This object facilitates the creation, manipulation, and use
 * of formulaic statements involving a set of parameters.
 *
 */
public class ParameterSet {

    /**
     * Parameter names that correspond to the names assigned to parameter values and
     * used in parsing to generate mathematical expressions.
     *
     * all parameters (before flattening)
     */
    protected String[][] parameterNames;


    /**
     * Parameter names that correspond to the names assigned to parameter values and
     * used in parsing to generate mathematical expressions.
     *
     * all parameters (after flattening)
     */
    protected String[] flatParameterNames;


    /**
     * number of parameters
     */
    protected int nParameters;


    /**
     * the objects used to generate random values
     *
     * members of the i-th parameter
     */
    protected double[][][] valueArrays;


    /**
     * the objects used to generate random values
     *
     * members of the i-th parameter
     */
    protected String[][][] stringArrays;


    /**
     * the objects used to generate random values
     *
     * parameter start parameters for use in current iteration
     * members of the i-th parameter
     */
    protected double[][] intervalStarts;


    /**
     * the objects used to generate random values
     *
     * parameter length parameters for use in current iteration
     * members of the i-th parameter
     */
    protected double[][] intervalLengths;


    /**
     * the objects used to generate random values
     *
     * members of the i-th parameter
     */
    protected int[][] sampleTypes;


    /**
     * the objects used to generate random values
     *
     * members of the i-th parameter
     */
    protected double[][] parameterValues;


    /**
     * all parameters (after flattening)
     */
    protected double[] flatParameterValues;


    /**
     * Each row of parameterNames is a group of names that share one random draw. Every per-member
     * array is allocated with the same row lengths, so a member is addressed by the same (group,
     * member) pair everywhere. The caller's array is kept, not copied.
     */
    public ParameterSet( String[][] parameterNames ) {
        this.parameterNames = parameterNames;
        // The flat names are in row-major order, matching flatParameterValues, so the n-th flat
        // name is the variable that receives the n-th flat value in the parsers.
        flatParameterNames = flatten(parameterNames);
        nParameters = this.parameterNames.length;
        valueArrays = new double[nParameters][][];
        stringArrays = new String[nParameters][][];
        intervalStarts = new double[nParameters][];
        intervalLengths = new double[nParameters][];
        sampleTypes = new int[nParameters][];
        // These three arrays start as empty placeholders from their field initialisers and are
        // replaced here with one slot per group.
        distributions = new DistributionInterface[nParameters][];
        distributionDataTypes = new int[nParameters][];
        distributionSampleSizes = new int[nParameters][];
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = this.parameterNames[index].length;
            valueArrays[index] = new double[nNames][];
            stringArrays[index] = new String[nNames][];
            intervalStarts[index] = new double[nNames];
            intervalLengths[index] = new double[nNames];
            sampleTypes[index] = new int[nNames];
            distributions[index] = new DistributionInterface[nNames];
            distributionDataTypes[index] = new int[nNames];
            distributionSampleSizes[index] = new int[nNames];
        }
    }


    /**
     * Makes each name its own group of one, so every parameter gets an independent draw; for names
     * {"a","b"}, parameterNames becomes {{"a"},{"b"}}.
     */
    public ParameterSet( String[] parameterNames ) {
        flatParameterNames = parameterNames;
        nParameters = flatParameterNames.length;
        this.parameterNames = new String[nParameters][];
        for ( int i = 0; i < parameterNames.length; i++ ) {
            this.parameterNames[i] = new String[1];
            this.parameterNames[i][0] = parameterNames[i];
        }
        valueArrays = new double[nParameters][][];
        stringArrays = new String[nParameters][][];
        intervalStarts = new double[nParameters][];
        intervalLengths = new double[nParameters][];
        sampleTypes = new int[nParameters][];
        distributions = new DistributionInterface[nParameters][];
        distributionDataTypes = new int[nParameters][];
        distributionSampleSizes = new int[nParameters][];
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = this.parameterNames[index].length;
            valueArrays[index] = new double[nNames][];
            stringArrays[index] = new String[nNames][];
            intervalStarts[index] = new double[nNames];
            intervalLengths[index] = new double[nNames];
            sampleTypes[index] = new int[nNames];
            distributions[index] = new DistributionInterface[nNames];
            distributionDataTypes[index] = new int[nNames];
            distributionSampleSizes[index] = new int[nNames];
        }
    }


    /**
     * Flattens a two-dimensional array into a one-dimensional array, row by row.
     *
     * @param  twodArray  array to flatten
     * @return            flattened array
     */
    protected String[] flatten( String[][] twodArray ) {
        // Works in two passes: the first totals the row lengths to size the output, and the second
        // copies row by row. For {{"a","b"},{"c"}} the count is 3 and the result is {"a","b","c"}.
        int count = 0;
        for ( int index = 0; index < twodArray.length; index++ )
            count += twodArray[index].length;
        String[] output = new String[count];
        count = 0;
        for ( int index = 0; index < twodArray.length; index++ ) {
            for ( int index2 = 0; index2 < twodArray[index].length; index2++ ) {
                output[count] = twodArray[index][index2];
                count++;
            }
        }
        return output;
    }


    /**
     * Flattens a two-dimensional array into a one-dimensional array, row by row.
     *
     * @param  twodArray  array to flatten
     * @return            flattened array
     */
    protected double[] flatten( double[][] twodArray ) {
        // Uses the same two-pass copy as the String version; it turns the grouped parameterValues
        // into the flat array handed to the parsers.
        int count = 0;
        for ( int index = 0; index < twodArray.length; index++ ) {
            count += twodArray[index].length;
        }
        double[] output = new double[count];
        count = 0;
        for ( int index = 0; index < twodArray.length; index++ ) {
            for ( int index2 = 0; index2 < twodArray[index].length; index2++ ) {
                output[count] = twodArray[index][index2];
                count++;
            }
        }
        return output;
    }


    /**
     * When true, getInstance rebuilds boundValues before each substitution and fills $name$ spans
     * from them instead of looking strings up directly.
     */
    public void setUpdateBoundValues( boolean updateBoundValues ) {
        this.updateBoundValues = updateBoundValues;
    }


    /**
     * Each row is a (group, member) pair. setBoundValues visits the rows in this order, so the
     * stack must hold at least as many rows as there are flat names.
     */
    public void setDependencyStack( int[][] dependencyStack ) {
        this.dependencyStack = dependencyStack;
    }


    /**
     * Fills boundValues with the final text of each string parameter. It visits parameters in
     * dependencyStack order, so a string that refers to another $name$ finds that bound value
     * already filled in when the referenced parameter comes earlier. It needs setParameterValues
     * first, because the string is picked by the sampled index.
     */
    public void setBoundValues() {
        // Fresh rows are made on each call, so entries from an earlier call never carry over, and
        // any entry whose evaluation fails stays null.
        boundValues = new String[nParameters][];
        for ( int i = 0; i < nParameters; i++ ) {
            boundValues[i] = new String[parameterNames[i].length];
        }
        for ( int k = 0; k < flatParameterNames.length; k++ ) {
            final int[] position = dependencyStack[k];
            final double parameterValue = parameterValues[position[0]][position[1]];
            final String[] stringArray = stringArrays[position[0]][position[1]];
            // This is an identity test. createParameter stores the shared EMPTY_STRING_ARRAY for
            // every non-string parameter, so those get an empty bound value and only string
            // parameters reach the else branch.
            if ( stringArray == EMPTY_STRING_ARRAY ) {
                boundValues[position[0]][position[1]] = "";
            } else {
                try {
                    // The sampled value is an index into the string list: a value of 2.0 takes the
                    // third string. Its $name$ references are resolved repeatedly from
                    // boundValues, and then its bracket and brace formulas are evaluated and
                    // simplified.
                    String value = getStringBoundInstanceFixedPoint(stringArray[(int) parameterValue]);
                    value = getSimplifiedNumericalInstance(value);
                    boundValues[position[0]][position[1]] = value;
                } catch ( Exception ex ) {
                    // A failure is printed and skipped, leaving this entry null while later
                    // parameters are still processed.
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Draws a random sample for a parameter of the given sample type.
     *
     * @param  paramValues     values of a value-array parameter
     * @param  intervalStart   start of the range
     * @param  intervalLength  length of the range
     * @param  sampleType      kind of parameter
     * @return                 an index into paramValues, or a value in the range
     */
    public static double randomSample( double[] paramValues,
                                       double intervalStart,
                                       double intervalLength,
                                       int sampleType ) {
        double returnValue;
        switch ( sampleType ) {
            case 0:  // discrete distribution
                // Returns an index, not a value. With 4 values and Math.random() = 0.99,
                // floor(3.96) = 3, so the result lies in 0 to length-1, and parameterValue later
                // looks it up.
                returnValue = (int) Math.floor((paramValues.length) * Math.random());
                break;
            case 1:  // continuous range

                // If continuous, then avoid floor() function to
                // prevent inclusion of upper limit.
                returnValue = intervalStart + intervalLength * Math.random();
                break;
            default: // discrete range
                // This integer range includes both ends because the +1 widens the span before
                // floor: start 2 and length 3 give floor(2 + 4r), which is one of 2, 3, 4 or 5.
                // String lists use it with start 0 and length n-1, which yields an index from 0 to
                // n-1.
                returnValue = (Math.floor(intervalStart + (intervalLength + 1) * Math.random()));
        }
        return returnValue;
    }


    /**
     * Maps a random sample to the parameter value it stands for.
     *
     * @param  paramValues  values of a value-array parameter
     * @param  sampleType   kind of parameter
     * @param  randomValue  sample drawn by randomSample
     * @return              parameter value
     */
    public static double parameterValue( double[] paramValues, int sampleType, double randomValue ) {
        double returnValue;
        switch ( sampleType ) {
            case 0:  // discrete distribution
                // The number drawn by randomSample is truncated back to an index into this
                // member's own array, so members of one group that all hold value arrays pick
                // entries at the same position.
                returnValue = paramValues[(int) randomValue];
                break;
            default:
                // Ranges, string lists and distribution samples pass the drawn number through
                // unchanged.
                returnValue = randomValue;
        }
        return returnValue;
    }


    /**
     * Reshapes the set like the one-dimensional constructor and discards all earlier
     * createParameter settings; the three distribution arrays keep their earlier shape.
     */
    public void setParameterNames( String[] parameterNames ) {
        flatParameterNames = parameterNames;
        nParameters = flatParameterNames.length;
        this.parameterNames = new String[nParameters][];
        for ( int i = 0; i < parameterNames.length; i++ ) {
            this.parameterNames[i] = new String[1];
            this.parameterNames[i][0] = parameterNames[i];
        }
        valueArrays = new double[nParameters][][];
        stringArrays = new String[nParameters][][];
        intervalStarts = new double[nParameters][];
        intervalLengths = new double[nParameters][];
        sampleTypes = new int[nParameters][];
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = this.parameterNames[index].length;
            valueArrays[index] = new double[nNames][];
            stringArrays[index] = new String[nNames][];
            intervalStarts[index] = new double[nNames];
            intervalLengths[index] = new double[nNames];
            sampleTypes[index] = new int[nNames];
        }
    }


    /**
     * Reshapes the set like the grouped constructor, so every member's sampling settings must be
     * given again with createParameter afterwards.
     */
    public void setParameterNames( String[][] parameterNames ) {
        this.parameterNames = parameterNames;
        flatParameterNames = flatten(parameterNames);
        nParameters = this.parameterNames.length;
        valueArrays = new double[nParameters][][];
        stringArrays = new String[nParameters][][];
        intervalStarts = new double[nParameters][];
        intervalLengths = new double[nParameters][];
        sampleTypes = new int[nParameters][];
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = this.parameterNames[index].length;
            valueArrays[index] = new double[nNames][];
            stringArrays[index] = new String[nNames][];
            intervalStarts[index] = new double[nNames];
            intervalLengths[index] = new double[nNames];
            sampleTypes[index] = new int[nNames];
        }
    }


    /**
     * Returns the internal flat, row-major name list that the parsers are built with.
     */
    public String[] getParameterNames() {
        return flatParameterNames;
    }


    /**
     * Returns the grouped array itself, which stays null until setParameterValues has run.
     */
    public double[][] getParameterValues() {
        return parameterValues;
    }


    /**
     * Configures every member whose name matches, so a name repeated across groups is set
     * everywhere and an unknown name changes nothing. Type 0 (VALUE_ARRAY) draws an index into
     * valueArray, and the array is kept by reference.
     */
    public void createParameter( String parameterName,
                                 double[] valueArray ) {
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = parameterNames[index].length;
            for ( int index2 = 0; index2 < nNames; index2++ ) {
                if ( parameterNames[index][index2].equals(parameterName) ) {
                    valueArrays[index][index2] = valueArray;
                    // The shared empty sentinel marks this as a non-string parameter for the
                    // identity test in setBoundValues.
                    stringArrays[index][index2] = EMPTY_STRING_ARRAY;
                    intervalStarts[index][index2] = 0.0;
                    intervalLengths[index][index2] = 0.0;
                    sampleTypes[index][index2] = 0;
                }
            }
        }
    }


    /**
     * REAL_RANGE gives values in [intervalStart, intervalStart + intervalLength); for example,
     * start 1.5 and length 2 give values from 1.5 up to, but not including, 3.5.
     */
    public void createParameter( String parameterName,
                                 double intervalStart,
                                 double intervalLength ) {
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = parameterNames[index].length;
            for ( int index2 = 0; index2 < nNames; index2++ ) {
                if ( parameterNames[index][index2].equals(parameterName) ) {
                    valueArrays[index][index2] = EMPTY_VALUE_ARRAY;
                    stringArrays[index][index2] = EMPTY_STRING_ARRAY;
                    intervalStarts[index][index2] = intervalStart;
                    intervalLengths[index][index2] = intervalLength;
                    sampleTypes[index][index2] = 1;
                }
            }
        }
    }


    /**
     * INTEGER_RANGE gives whole numbers from intervalStart to intervalStart + intervalLength
     * inclusive. Overload resolution picks this method only when both bounds are int expressions;
     * passing 1.0 instead of 1 selects the real-range overload.
     */
    public void createParameter( String parameterName,
                                 int intervalStart,
                                 int intervalLength ) {
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = parameterNames[index].length;
            for ( int index2 = 0; index2 < nNames; index2++ ) {
                if ( parameterNames[index][index2].equals(parameterName) ) {
                    valueArrays[index][index2] = EMPTY_VALUE_ARRAY;
                    stringArrays[index][index2] = EMPTY_STRING_ARRAY;
                    intervalStarts[index][index2] = intervalStart;
                    intervalLengths[index][index2] = intervalLength;
                    sampleTypes[index][index2] = 2;
                }
            }
        }
    }


    /**
     * A string parameter is stored as an integer range over list positions, so the drawn value is
     * an index; for {"x","y","z"} the range is 0 to 2. The strings are read back by
     * getStringInstance and setBoundValues.
     */
    public void createParameter( String parameterName,
                                 String[] stringArray ) {
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = parameterNames[index].length;
            for ( int index2 = 0; index2 < nNames; index2++ ) {
                if ( parameterNames[index][index2].equals(parameterName) ) {
                    valueArrays[index][index2] = EMPTY_VALUE_ARRAY;
                    stringArrays[index][index2] = stringArray;
                    intervalStarts[index][index2] = 0.0;
                    // The length is one less than the list size because the integer range includes
                    // its upper end.
                    intervalLengths[index][index2] = stringArray.length - 1;
                    sampleTypes[index][index2] = 2;
                }
            }
        }
    }


    /**
     * DISTRIBUTION_DATA fills the whole group from one sample in setParameterValues, using the
     * first member's settings. distributionDataType chooses between RAW_SAMPLE and the other data
     * types, and distributionSampleSize is used only for the latter.
     */
    public void createParameter( String parameterName,
                                 DistributionInterface distribution,
                                 int distributionDataType,
                                 int distributionSampleSize ) {
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = parameterNames[index].length;
            for ( int index2 = 0; index2 < nNames; index2++ ) {
                if ( parameterNames[index][index2].equals(parameterName) ) {
                    valueArrays[index][index2] = EMPTY_VALUE_ARRAY;
                    stringArrays[index][index2] = EMPTY_STRING_ARRAY;
                    intervalStarts[index][index2] = 0.0;
                    intervalLengths[index][index2] = 0.0;
                    sampleTypes[index][index2] = 3;
                    distributions[index][index2] = distribution;
                    distributionDataTypes[index][index2] = distributionDataType;
                    distributionSampleSizes[index][index2] = distributionSampleSize;
                }
            }
        }
    }


    /**
     * Builds the floating-point evaluator over the flat names. The expression may use any
     * parameter by name, and it replaces the evaluator read by getValue().
     */
    public void setParameterExpressionParser( String parameterExpression )
            throws Exception {
        parameterExpressionParser = new Parser(parameterExpression, flatParameterNames);
    }


    public void setParameterExpressionParser( TreeNode parameterTree )
            throws Exception {
        parameterExpressionParser = new Parser(parameterTree, flatParameterNames);
    }


    /**
     * Builds the fraction evaluator read by getRationalValue(); the one-argument getRationalValue
     * overloads replace it on every call.
     */
    public void setParameterExpressionRationalParser( String parameterExpression )
            throws Exception {
        parameterExpressionRationalParser = new RationalParser(parameterExpression, flatParameterNames);
    }


    public void setParameterExpressionRationalParser( TreeNode parameterTree )
            throws Exception {
        parameterExpressionRationalParser = new RationalParser(parameterTree, flatParameterNames);
    }


    /**
     * Draws new values for every group. Only member 0's sample type and settings decide how a
     * group is drawn, so each group's first member must have been set with createParameter.
     * Otherwise its sample type is 0 with a null value array, and reading that array's length
     * throws NullPointerException.
     */
    public void setParameterValues()
            throws Exception {
        parameterValues = new double[nParameters][];
        for ( int index = 0; index < nParameters; index++ ) {
            final int nNames = parameterNames[index].length;
            parameterValues[index] = new double[nNames];
            // For a distribution group, one sample supplies consecutive members, so member k gets
            // sample entry k.
            if ( sampleTypes[index][0] == 3 ) {
                DistributionInterface thisDistribution = distributions[index][0];
                int thisDistributionDataType = distributionDataTypes[index][0];
                int thisDistributionSampleSize = distributionSampleSizes[index][0];
                double[] thisSample;
                // For RAW_SAMPLE, exactly one value per member is requested. Other data types
                // request distributionSampleSize values, and the loop below keeps only the first
                // nNames of them.
                if ( thisDistributionDataType == 0 ) {
                    thisSample = thisDistribution.getSample(nNames, thisDistributionDataType);
                } else {
                    thisSample = thisDistribution.getSample(thisDistributionSampleSize, thisDistributionDataType);
                }
                for ( int index2 = 0; index2 < nNames; index2++ ) {
                    // Members beyond the sample's length are padded with 0.0; with 3 members and a
                    // 2-entry sample, the values are s0, s1 and 0.0.
                    if ( index2 < thisSample.length ) {
                        parameterValues[index][index2] = thisSample[index2];
                    } else {
                        parameterValues[index][index2] = 0.0;
                    }
                }
            } else {
                // Makes one draw per group, shaped by member 0, and every member then maps this
                // same number. This keeps value-array members aligned by position and gives range
                // members the identical number.
                double randomValue = randomSample(valueArrays[index][0],
                                                  intervalStarts[index][0],
                                                  intervalLengths[index][0],
                                                  sampleTypes[index][0]);
                for ( int index2 = 0; index2 < nNames; index2++ ) {
                    parameterValues[index][index2] = parameterValue(valueArrays[index][index2],
                                                                    sampleTypes[index][index2],
                                                                    randomValue);
                }
            }
        }
        // Flattening must follow the grouped draw so that the flat order matches
        // flatParameterNames for the parsers.
        flatParameterValues = flatten(parameterValues);
    }


    /**
     * The caller supplies values in the same group shape as parameterNames. The array is kept by
     * reference and flattened once here, so later edits to it reach the parsers only when this
     * method is called again.
     */
    public void setParameterValues( double[][] parameterValues ) throws Exception {
        this.parameterValues = parameterValues;
        flatParameterValues = flatten(parameterValues);
    }


    /**
     * Evaluates the last expression set with setParameterExpressionParser against the current flat
     * values, so both that call and setParameterValues must come first.
     */
    public double getValue()
            throws Exception {
        return parameterExpressionParser.getValue(flatParameterValues);
    }


    /**
     * Replaces the stored evaluator as a side effect, so a later getValue() without arguments
     * evaluates this expression.
     */
    public double getValue( String parameterExpression )
            throws Exception {
        setParameterExpressionParser(parameterExpression);
        return getValue();
    }


    public double getValue( TreeNode parameterTree )
            throws Exception {
        setParameterExpressionParser(parameterTree);
        return getValue();
    }


    /**
     * The result is read as a numerator at index 0 and a denominator at index 1, which is how the
     * instance builders use it.
     */
    public int[] getRationalValue()
            throws Exception {
        return parameterExpressionRationalParser.getRationalValue(flatParameterValues);
    }


    /**
     * Replaces the stored fraction evaluator as a side effect, as getValue(String) does for the
     * decimal one.
     */
    public int[] getRationalValue( String parameterExpression )
            throws Exception {
        setParameterExpressionRationalParser(parameterExpression);
        return getRationalValue();
    }


    public int[] getRationalValue( TreeNode parameterTree )
            throws Exception {
        setParameterExpressionRationalParser(parameterTree);
        return getRationalValue();
    }


    /**
     * Replaces every non-overlapping occurrence, scanning left to right. After a match, i jumps
     * past it, so replacing "aa" in "aaa" makes one replacement followed by the trailing "a".
     */
    public String replace( String old, String substring1, String substring2 ) {
        final StringBuffer returnBuffer = new StringBuffer();
        final int len0 = old.length();
        final int len1 = substring1.length();
        // A pattern longer than the text cannot match, so a copy of the text is returned.
        if ( len1 > len0 )
            return new String(old);
        int exti = 0;
        // Only positions where a full match could still start are tested. exti remembers the last
        // position handled, so the tail loop copies what remains; for "abcd" and "xy", a, b and c
        // are copied here and d below.
        for ( int i = 0; i < len0 - len1 + 1; i++ ) {
            if ( old.regionMatches(i, substring1, 0, len1) ) {
                returnBuffer.append(substring2);
                i = i + (len1 - 1);
            } else {
                returnBuffer.append(old.charAt(i));
            }
            exti = i;
        }
        for ( int i = exti + 1; i < len0; i++ ) {
            returnBuffer.append(old.charAt(i));
        }
        return new String(returnBuffer);
    }


    /**
     * Removes every '~' from the finished instance, so "3~x" becomes "3x".
     */
    public String tidyCoefficients( String string ) {
        return replace(string, "~", "");
    }


    /**
     * Evaluates every [formula] as a fraction and every {formula} as a decimal, recursing into the
     * inner text first so that nested groups are evaluated inside out. It then simplifies the part
     * before the first '@' as an expression tree and reattaches the second '@' token unchanged.
     * Formulas use the current flat values and replace the stored evaluators.
     */
    public String getSimplifiedNumericalInstance( String compoundExpression )
            throws Exception {
        if ( compoundExpression == "" ) {
            return "";
        }
        final StringBuffer instanceBuffer = new StringBuffer();
        final int nChars = compoundExpression.length();
        // These are depth counters for nested groups. Each inner loop runs until its counter
        // returns to zero, so both counters are zero again when the outer scan resumes.
        int bracketCount = 0;
        int braceCount = 0;
        for ( int index = 0; index < nChars; index++ ) {
            final char thisChar = compoundExpression.charAt(index);
            if ( thisChar == '[' ) {
                bracketCount++;
                index++;
                final StringBuffer formulaBuffer = new StringBuffer();
                // The character right after the opener is checked here because the loop below
                // tests the depth before reading, so an immediate ']' closes an empty group.
                // Groups must be closed, since charAt throws once the index passes the end.
                char thatChar = compoundExpression.charAt(index);
                if ( thatChar == '[' ) {
                    bracketCount++;
                } else if ( thatChar == ']' ) {
                    bracketCount--;
                }
                while ( bracketCount > 0 ) {
                    formulaBuffer.append(thatChar);
                    index++;
                    thatChar = compoundExpression.charAt(index);
                    if ( thatChar == '[' ) {
                        bracketCount++;
                    } else if ( thatChar == ']' ) {
                        bracketCount--;
                    }
                }
                // The inner text is reduced first: for "[[a]+1]", the inner "[a]+1" is recursed
                // into, "[a]" becomes a's fraction, and then the sum is evaluated. A whole number
                // is written without a denominator, so {3,1} appends "3" while {3,4} appends
                // "3/4".
                final int[] value = getRationalValue(getSimplifiedNumericalInstance(new String(formulaBuffer)));
                instanceBuffer.append(value[0]);
                if ( value[1] != 1 ) {
                    instanceBuffer.append('/');
                    instanceBuffer.append(value[1]);
                }
            } else if ( thisChar == '{' ) {
                braceCount++;
                index++;
                final StringBuffer formulaBuffer = new StringBuffer();
                char thatChar = compoundExpression.charAt(index);
                if ( thatChar == '{' ) {
                    braceCount++;
                } else if ( thatChar == '}' ) {
                    braceCount--;
                }
                while ( braceCount > 0 ) {
                    formulaBuffer.append(thatChar);
                    index++;
                    thatChar = compoundExpression.charAt(index);
                    if ( thatChar == '{' ) {
                        braceCount++;
                    } else if ( thatChar == '}' ) {
                        braceCount--;
                    }
                }
                final double value = getValue(getSimplifiedNumericalInstance(new String(formulaBuffer)));
                // A value such as 2.5 appears as "2.5" and 3.0 as "3"; see DECIMAL_FORMAT.
                instanceBuffer.append(DECIMAL_FORMAT.format(value));
            } else {
                instanceBuffer.append(thisChar);
            }
        }
        String returnValue = new String(instanceBuffer);
        // Traces the substituted text to standard output before and after simplification.
        System.out.println("getSimplifiedNumericalInstance: pre-simplification value = " + returnValue);
        // '@' splits the result: only the first token is parsed and simplified, the second is kept
        // verbatim after a single '@', and any further tokens are dropped. StringTokenizer skips
        // empty tokens, so "@x" treats x as the expression.
        final StringTokenizer simplificationStringTokenizer = new StringTokenizer(returnValue, "@", false);
        final int nTokens = simplificationStringTokenizer.countTokens();
        // Text that is empty or made only of '@' characters yields an empty result.
        if ( nTokens == 0 ) {
            return "";
        }
        System.out.println("getSimplifiedNumericalInstance: nTokens = " + nTokens);
        final String simplificationLHS = simplificationStringTokenizer.nextToken();
        String simplificationRHS = "";
        if ( nTokens > 1 ) {
            simplificationRHS = simplificationStringTokenizer.nextToken();
        }
        // The left side is rebuilt from its simplified tree, so its text can differ from the
        // substituted text even when no group was evaluated; getInstanceFixedPoint repeats until
        // this output stops changing.
        TreeNode returnTree = new Parser(simplificationLHS).getTree();
        returnTree = TreeSimplification.simplify(returnTree);
        returnValue = TreeFormatter.simpleExpressionString(returnTree);
        if ( nTokens > 1 ) {
            returnValue = returnValue + "@" + simplificationRHS;
        }
        System.out.println("getSimplifiedNumericalInstance: post-simplification value = " + returnValue);
        return returnValue;
    }


    /**
     * Works like getSimplifiedNumericalInstance but without nesting or simplification. Each group
     * ends at the first closing character, so "[[a]+1]" passes "[a" to the evaluator, and '@' gets
     * no special treatment.
     */
    public String getUnsimplifiedNumericalInstance( String compoundExpression )
            throws Exception {
        final StringBuffer instanceBuffer = new StringBuffer();
        final int nChars = compoundExpression.length();
        for ( int index = 0; index < nChars; index++ ) {
            final char thisChar = compoundExpression.charAt(index);
            if ( thisChar == '[' ) {
                index++;
                final StringBuffer formulaBuffer = new StringBuffer();
                char thatChar = compoundExpression.charAt(index);
                while ( thatChar != ']' ) {
                    formulaBuffer.append(thatChar);
                    index++;
                    thatChar = compoundExpression.charAt(index);
                }
                final int[] value = getRationalValue(new String(formulaBuffer));
                instanceBuffer.append(value[0]);
                if ( value[1] != 1 ) {
                    instanceBuffer.append('/');
                    instanceBuffer.append(value[1]);
                }
            } else if ( thisChar == '{' ) {
                index++;
                final StringBuffer formulaBuffer = new StringBuffer();
                char thatChar = compoundExpression.charAt(index);
                while ( thatChar != '}' ) {
                    formulaBuffer.append(thatChar);
                    index++;
                    thatChar = compoundExpression.charAt(index);
                }
                final double value = getValue(new String(formulaBuffer));
                instanceBuffer.append(DECIMAL_FORMAT.format(value));
            } else {
                instanceBuffer.append(thisChar);
            }
        }
        return new String(instanceBuffer);
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    public String getStringInstance( String compoundExpression )
            throws Exception {
        final StringBuffer instanceBuffer = new StringBuffer();
        final int nChars = compoundExpression.length();
        for ( int index = 0; index < nChars; index++ ) {
            final char thisChar = compoundExpression.charAt(index);
            // A $name$ span names a string parameter. The name is evaluated as a formula to get
            // its sampled index, which is truncated to int, and the string at that index is
            // inserted; with list {"red","blue"} and value 1.0, "$c$ car" becomes "blue car".
            // Spans must be closed, or charAt throws.
            if ( thisChar == '$' ) {
                index++;
                final StringBuffer formulaBuffer = new StringBuffer();
                char thatChar = compoundExpression.charAt(index);
                while ( thatChar != '$' ) {
                    formulaBuffer.append(thatChar);
                    index++;
                    thatChar = compoundExpression.charAt(index);
                }
                // Evaluating the bare name through the parser reads that parameter's current
                // value, and it also replaces the stored evaluator.
                final int value = (int) getValue(new String(formulaBuffer));
                final String parameterName = new String(formulaBuffer);
                int paramIndex = -1;
                int paramIndex2 = -1;
                // This is a linear search over every member, so if a name appears more than once
                // the last match wins. An unknown name is written as "???".
                for ( int i = 0; i < nParameters; i++ ) {
                    final int nNames = parameterNames[i].length;
                    for ( int j = 0; j < nNames; j++ ) {
                        if ( parameterNames[i][j].equals(parameterName) ) {
                            paramIndex = i;
                            paramIndex2 = j;
                        }
                    }
                }
                if ( paramIndex == -1 ) {
                    instanceBuffer.append("???");
                } else {
                    instanceBuffer.append(stringArrays[paramIndex][paramIndex2][value]);
                }
            } else {
                instanceBuffer.append(thisChar);
            }
        }
        return new String(instanceBuffer);
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    public String getStringBoundInstance( String compoundExpression )
            throws Exception {
        // Runs the same $name$ scan as getStringInstance but inserts the boundValues entry instead
        // of indexing the string list, so setBoundValues must run first. A non-string parameter
        // inserts "", and an entry left null inserts the text "null".
        final StringBuffer instanceBuffer = new StringBuffer();
        final int nChars = compoundExpression.length();
        for ( int index = 0; index < nChars; index++ ) {
            final char thisChar = compoundExpression.charAt(index);
            if ( thisChar == '$' ) {
                index++;
                final StringBuffer formulaBuffer = new StringBuffer();
                char thatChar = compoundExpression.charAt(index);
                while ( thatChar != '$' ) {
                    formulaBuffer.append(thatChar);
                    index++;
                    thatChar = compoundExpression.charAt(index);
                }
                final String parameterName = new String(formulaBuffer);
                int paramIndex = -1;
                int paramIndex2 = -1;
                for ( int i = 0; i < nParameters; i++ ) {
                    final int nNames = parameterNames[i].length;
                    for ( int j = 0; j < nNames; j++ ) {
                        if ( parameterNames[i][j].equals(parameterName) ) {
                            paramIndex = i;
                            paramIndex2 = j;
                        }
                    }
                }
                if ( paramIndex == -1 ) {
                    instanceBuffer.append("???");
                } else {
                    instanceBuffer.append(boundValues[paramIndex][paramIndex2]);
                }
            } else {
                instanceBuffer.append(thisChar);
            }
        }
        return new String(instanceBuffer);
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    private String getStringInstanceFixedPoint( String compoundExpression )
            throws Exception {
        // Repeats the substitution until a pass changes nothing, so a chosen string that itself
        // holds $other$ is resolved as well. Strings that refer to each other in a cycle never
        // settle, and the recursion continues until the stack is exhausted.
        final String instance1 = getStringInstance(compoundExpression);
        if ( instance1.equals(compoundExpression) ) {
            return instance1;
        } else {
            return getStringInstanceFixedPoint(instance1);
        }
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all bound string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    private String getStringBoundInstanceFixedPoint( String compoundExpression )
            throws Exception {
        // Repeats the same way using boundValues, and a pass that leaves the text unchanged ends
        // it.
        final String instance1 = getStringBoundInstance(compoundExpression);
        if ( instance1.equals(compoundExpression) ) {
            return instance1;
        } else {
            return getStringBoundInstanceFixedPoint(instance1);
        }
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    private String getInstanceFixedPoint( String compoundExpression )
            throws Exception {
        // Runs full string substitution and then numerical evaluation, and repeats on the result
        // until a round gives back exactly its input. The final round therefore also confirms that
        // simplification of the '@' left side has settled.
        final String instance1 = getStringInstanceFixedPoint(compoundExpression);
        final String instance2 = getSimplifiedNumericalInstance(instance1);
        if ( instance2.equals(compoundExpression) ) {
            return instance2;
        } else {
            return getInstanceFixedPoint(instance2);
        }
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all bound string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    private String getBoundInstanceFixedPoint( String compoundExpression )
            throws Exception {
        // The first round uses bound values; any further rounds go through getInstanceFixedPoint,
        // which looks strings up with getStringInstance instead.
        final String instance1 = getStringBoundInstanceFixedPoint(compoundExpression);
        final String instance2 = getSimplifiedNumericalInstance(instance1);
        if ( instance2.equals(compoundExpression) ) {
            return instance2;
        } else {
            return getInstanceFixedPoint(instance2);
        }
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    public String getInstance( String compoundExpression )
            throws Exception {
        final String instanceFixedPoint;
        // With bound values on, they are rebuilt on every call, so they reflect the current
        // sampled values before substitution.
        if ( updateBoundValues ) {
            setBoundValues();
            instanceFixedPoint = getBoundInstanceFixedPoint(compoundExpression);
        } else {
            instanceFixedPoint = getInstanceFixedPoint(compoundExpression);
        }
        // '~' is stripped only after the fixed point is reached, so it takes part in the
        // comparison of every round.
        final String instance = tidyCoefficients(instanceFixedPoint);
        return instance;
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    public String[] getInstance( String[] compoundExpression )
            throws Exception {
        // Each element goes through getInstance independently, so with updateBoundValues set,
        // bound values are rebuilt once per element.
        final int n = compoundExpression.length;
        final String[] returnValue = new String[n];
        for ( int i = 0; i < n; i++ ) {
            returnValue[i] = getInstance(compoundExpression[i]);
        }
        return returnValue;
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    public String[][] getInstance( String[][] compoundExpression )
            throws Exception {
        // Processes the input row by row and keeps its ragged shape.
        final int n = compoundExpression.length;
        final String[][] returnValue = new String[n][];
        for ( int i = 0; i < n; i++ ) {
            returnValue[i] = getInstance(compoundExpression[i]);
        }
        return returnValue;
    }


    /**
     * get compound expression (i.e. string + formula) instance string
     * check for fixed point, insuring that all string parameters
     * have been evaluated
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    private String stringGetInstanceFixedPoint( String compoundExpression )
            throws Exception {
        // Uses the same repeat-until-unchanged loop as getInstanceFixedPoint but with the
        // unsimplified evaluator, so no '@' splitting or tree simplification happens.
        final String instance1 = getStringInstance(compoundExpression);
        final String instance2 = getUnsimplifiedNumericalInstance(instance1);
        if ( instance2.equals(compoundExpression) ) {
            return instance2;
        } else {
            return stringGetInstanceFixedPoint(instance2);
        }
    }


    /**
     * get string or mathematical instance string
     *
     * @param  compound expressionstring
     * @return          instanceString
     */
    public String stringGetInstance( String compoundExpression )
            throws Exception {
        // Unlike getInstance, this neither uses bound values nor strips '~'.
        final String instanceFixedPoint = stringGetInstanceFixedPoint(compoundExpression);
        return instanceFixedPoint;
    }


    /**
     * Off by default; see setUpdateBoundValues.
     */
    protected boolean updateBoundValues = false;


    /**
     * Rows of (group, member) pairs giving the order in which setBoundValues resolves string
     * parameters.
     */
    protected int[][] dependencyStack;


    /**
     * Holds the resolved text per member, in the same shape as parameterNames, and stays null
     * until setBoundValues runs.
     */
    protected String[][] boundValues;


    /**
     * distribution type (if any) for members of the i-th parameter
     */
    protected DistributionInterface[][] distributions = new DistributionInterface[0][];


    /**
     * distribution data type (if any) for members of the i-th parameter
     */
    protected int[][] distributionDataTypes = new int[0][];


    /**
     * distribution sample size (if any) for members of the i-th parameter
     */
    protected int[][] distributionSampleSizes = new int[0][];


    /**
     * defines and parses the parameterizing expression
     */
    protected Parser parameterExpressionParser;


    /**
     * defines and parses the parameterizing expression
     */
    protected RationalParser parameterExpressionRationalParser;


    /**
     * These codes are stored in sampleTypes by the createParameter overloads and switched on by
     * randomSample and setParameterValues; string lists also use INTEGER_RANGE.
     */
    public static final int VALUE_ARRAY = 0;
    public static final int REAL_RANGE = 1;
    public static final int INTEGER_RANGE = 2;
    public static final int DISTRIBUTION_DATA = 3;


    /**
     * These are shared sentinels. setBoundValues compares stringArrays entries to
     * EMPTY_STRING_ARRAY by identity, so a caller's own empty array is not recognised as the
     * sentinel.
     */
    public static final double[] EMPTY_VALUE_ARRAY = {};
    public static final String[] EMPTY_STRING_ARRAY = {};


    /**
     * The pattern uses only '#' digits: no integer digit is required, at most 24 fraction digits
     * are kept, trailing zeros are dropped and there is no grouping, so 0.5 formats as ".5".
     */
    public static final DecimalFormat DECIMAL_FORMAT =
            new DecimalFormat("########################.########################");


    public static final int DISCRETE_UNIFORM = 0;


    /**
     * These are values for distributionDataType; setParameterValues handles RAW_SAMPLE specially
     * by requesting exactly one value per group member.
     */
    public static final int RAW_SAMPLE = 0;
    public static final int FREQUENCIES = 1;
    public static final int RELATIVE_FREQUENCIES = 2;
}
