package uk.ac.belveno.ma.metric.parsing;

/**
 * Methods for comparing arrays of expressions
 */

public class ArrayComparing  {

/**
 * Compare double values obtained from two parsed  expressions using random values for the variables selected from given domains.
 *
 * @param parser1			1st parsed expression
 * @param parser2			2nd parsed expression
 * @param domains			domains for variables {[domain1 min, domian1 maxdomain2 min, domian2 max, ...]
 * @param tolerance       maximum permitted difference for values to be considered identical
 * @return 					true if values are identical, false if not.
 * @throws                        parsing or computational failure
 */

    protected static boolean compareValues(Parser parser1, Parser parser2, double[][] domains, double tolerance) throws Exception{
	// Each call tests the two expressions at a single random point. A match is therefore evidence
	// of equivalence rather than proof, and repeated calls on the same pair can give different
	// answers.
	int nDomains = domains.length;
	double[] values = new double[nDomains];
	for (int i=0; i<nDomains; i++) {
	    // The second domain entry is added as a width, not used as an upper bound, so a domain {2,
	    // 3} gives a value in [2, 5). Values are positional: the i-th domain feeds the i-th
	    // variable slot that getValue receives.
	    values[i] = domains[i][0]+domains[i][1]*Math.random();
	    }
	double value1 = parser1.getValue(values);
	double value2 = parser2.getValue(values);
	// The comparison is strict, so a tolerance of zero or less never yields true. A NaN from
	// either expression also gives false.
	if (Math.abs(value1-value2)<tolerance) return true;
	return false;
    }

/**
 * Compare double values obtained from two parsed  expressions using random values for the variables selected from given domains.
 *
 * @param parser1			1st parsed expression
 * @param parser2			2nd parsed expression
 * @param domains			domains for variables {[domain1 min, domian1 maxdomain2 min, domian2 max, ...]
 * @param types			                types for variables -- true if continuous, false if integral
 * @param tolerance                                maximum permitted difference for values to be considered identical
 * @return 					                true if values are identical, false if not.
 * @throws                                              parsing or computational failure
 */
 
    protected static boolean compareValues(Parser parser1, Parser parser2, double[][] domains, boolean[] types, double tolerance) throws Exception{
	int nDomains = domains.length;
	double[] values = new double[nDomains];
	// An integral variable takes the continuous sample rounded half up. Domain {1, 4} then yields
	// 1 to 5, with 1 and 5 each about half as likely as 2, 3 or 4.
	for (int i=0; i<nDomains; i++) {
	    // types must have at least domains.length entries, otherwise
	    // ArrayIndexOutOfBoundsException is thrown.
	    if (types[i])
  	      values[i] = domains[i][0]+domains[i][1]*Math.random();
	    else
  	      values[i] = Math.round(domains[i][0]+domains[i][1]*Math.random());
	    }
	double value1 = parser1.getValue(values);
	double value2 = parser2.getValue(values);
	if (Math.abs(value1-value2)<tolerance) return true;
	return false;
    }

/**
 * Compare corresponding entries of two double arrays to within a given tolerance.
 *
 * @param array1			1st double array
 * @param array2			2nd double array
 * @param tolerance                     maximum permitted difference for values to be considered identical
 * @return 					true if arrays are identical, false if not.
 */

    public static boolean compareDblArrays (double[][] array1, double[][] array2, double tolerance) {
	// array1[0] is read, so an empty outer array throws ArrayIndexOutOfBoundsException. Only the
	// row-0 lengths are compared, so rows are assumed rectangular, and a shorter later row throws
	// rather than returning false. The same holds for the other comparisons in this class.
	int m1 = array1.length;
	int m2 = array2.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	int n2 = array2[0].length;
	if (n1!=n2) return false;
	// Here a difference equal to tolerance still counts as a match, unlike compareValues, which
	// needs strictly less. A NaN entry never fails this test.
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++)
	    if (Math.abs(array1[i][j]-array2[i][j])>tolerance) return false;
	return true;
       }

/**
 * Compare corresponding entries of two int arrays.
 *
 * @param array1			1st int expression array
 * @param array2			2nd int expression array
 * @return 					true if arrays are identical, false if not.
 */

    public static boolean compareIntArrays (int[][] array1, int[][] array2) {
	int m1 = array1.length;
	int m2 = array2.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	int n2 = array2[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++)
  	    if (array1[i][j]!=array2[i][j]) return false;
	return true;
       }

/**
 * Compare corresponding entries of two string arrays.
 *
 * @param array1			1st string expression array
 * @param array2			2nd string expression array
 * @return 					true if arrays are identical, false if not.
 */

    public static boolean compareStringArrays (String[][] array1, String[][] array2) {
	int m1 = array1.length;
	int m2 = array2.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	int n2 = array2[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++)
  	    if (!array1[i][j].equals(array2[i][j])) return false;
	return true;
       }

/**
 * Compare corresponding entries of two string expression arrays using random values over a given doamin for the variables.
 *
 * @param array1			1st string expression array
 * @param array2			2nd string expression array
 * @param variables			name of the variables present in at least one of the array entries.
 * @param domains			domains for variables {[domain1 min, domian1 maxdomain2 min, domian2 max, ...]
 * @param tolerance       maximum permitted difference for identical values
 * @return 					true if arrays are identical, false if not.
 * @throws                        parsing or computational failure
 */

    public static boolean compareExpressionArrays (String[][] array1, String[][] array2, String[] variables, double[][] domains, double tolerance) throws Exception {
	int m1 = array1.length;
	int m2 = array2.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	int n2 = array2[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++) {
	    // Fresh parsers and fresh random values are used for every cell, so each entry pair is
	    // checked at its own independent sample point. A parse failure propagates as an Exception
	    // rather than giving false.
	    Parser parser1 = new Parser(array1[i][j],variables);
	    Parser parser2 = new Parser(array2[i][j],variables);
	    if (!compareValues(parser1,parser2, domains, tolerance)) return false;
	   }
	return true;
       }

/**
 * Compare corresponding entries of two string expression arrays using random values over a given domain for the variables.
 *
 * @param array1			1st string expression array
 * @param array2			2nd string expression array
 * @param variables			name of the variables present in at least one of the array entries.
 * @param domains			domains for variables {[domain1 min, domian1 maxdomain2 min, domian2 max, ...]
 * @param types			                types for variables -- true if continuous, false if integral
 * @param tolerance                                maximum permitted difference for identical values
 * @return 					                true if arrays are identical, false if not.
 * @throws                                              parsing or computational failure
 */
 
    public static boolean compareExpressionArrays (String[][] array1, String[][] array2, String[] variables, double[][] domains, boolean[] types, double tolerance) throws Exception {
	int m1 = array1.length;
	int m2 = array2.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	int n2 = array2[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++) {
	    Parser parser1 = new Parser(array1[i][j],variables);
	    Parser parser2 = new Parser(array2[i][j],variables);
	    if (!compareValues(parser1,parser2, domains, types, tolerance)) return false;
	   }
	return true;
       }

/**
 * Compare corresponding entries of a partial pair of string expression arrays
 * using random values over a given domain for the variables.
 *
 * @param array1         1st string expression array
 * @param array2         2nd string expression array
 * @param variables      name of the variables present in at least one of the array entries.
 * @param domains	     domains for variables {[domain1 min, domain1 max, domain2 min, domain2 max, ...]
 * @param tolerance      maximum permitted difference for identical values
 * @param m2	         size to which array2 should be built up
 * @param n2		     size to which array2 should be built up
 * @return 				 true if arrays are identical, false if not.
 * @throws               parsing or computational failure
 */

    public static boolean compareExpressionArrays (String[][] array1, String[][] array2, String[] variables, double[][] domains, double tolerance, int m2, int n2) throws Exception {
	// Both sizes -1 means the whole arrays are compared. If only one is -1, it is compared with a
	// real length and the result is false. Otherwise array2's own length is never checked: it
	// needs at least m2 rows and n2 columns, and any cells beyond those are ignored.
	if ( (m2==-1) && (n2==-1) ) return compareExpressionArrays(array1,array2,variables,domains,tolerance);
	int m1 = array1.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++) {
	    Parser parser1 = new Parser(array1[i][j],variables);
	    Parser parser2 = new Parser(array2[i][j],variables);
	    if (!compareValues(parser1,parser2, domains, tolerance)) return false;
	   }
	return true;
       }

/**
 * Compare corresponding entries of a partial pair of string expression arrays
 * using random values over a given domain for the variables.
 *
 * @param array1			1st string expression array
 * @param array2			2nd string expression array
 * @param variables			name of the variables present in at least one of the array entries.
 * @param domains			domains for variables {[domain1 min, domian1 maxdomain2 min, domian2 max, ...]
 * @param types			                types for variables -- true if continuous, false if integral
 * @param tolerance                               maximum permitted difference for identical values
 * @param m2			size to which array2 should be built up
 * @param n2			size to which array2 should be built up
 * @return 					                true if arrays are identical, false if not.
 * @throws                                              parsing or computational failure
 */

    public static boolean compareExpressionArrays (String[][] array1, String[][] array2, String[] variables, double[][] domains, boolean[] types, double tolerance, int m2, int n2) throws Exception {
	// This uses the same -1 convention as the untyped partial overload, and types is passed
	// through unchanged.
	if ( (m2==-1) && (n2==-1) ) return compareExpressionArrays(array1,array2,variables,domains, types, tolerance);
	int m1 = array1.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++) {
	    Parser parser1 = new Parser(array1[i][j],variables);
	    Parser parser2 = new Parser(array2[i][j],variables);
	    if (!compareValues(parser1,parser2, domains, types, tolerance)) return false;
	   }
	return true;
       }

/**
 * Compare corresponding entries of two string 'pattern' expression arrays.
 *
 * @param array1			1st string expression array
 * @param array2			2nd string expression array
 * @return 					true if arrays are identical, false if not.
 * @throws                        parsing or computational failure
 */

    public static boolean comparePatternArrays (String[][] array1, String[][] array2) throws Exception {
	int m1 = array1.length;
	int m2 = array2.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	int n2 = array2[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++)
  	    if (!TreeStructure.compare(array1[i][j],array2[i][j])) return false;
	return true;
       }

/**
 * Compare corresponding entries of a partial pair of string 'pattern' expression arrays.
 *
 * @param array1			1st (smaller) string expression array
 * @param array2			2nd (larger) string expression array
 * @param m2			size to which array2 should be built up
 * @param n2			size to which array2 should be built up
 * @return 					true if arrays are identical, false if not.
 * @throws                        parsing or computational failure
 */

    public static boolean comparePatternArrays (String[][] array1, String[][] array2, int m2, int n2) throws Exception {
	// This uses the same -1 convention as the partial expression comparison. array2 may be larger
	// than m2 by n2, and its extra cells are ignored.
	if ( (m2==-1) && (n2==-1) ) return comparePatternArrays(array1,array2);
	int m1 = array1.length;
	if (m1!=m2) return false;
	int n1 = array1[0].length;
	if (n1!=n2) return false;
	for (int i=0; i<m1; i++)
  	  for (int j=0; j<n1; j++)
  	    if (!TreeStructure.compare(array1[i][j],array2[i][j])) return false;
	return true;
       }

    }
