package uk.ac.belveno.ma.metric.parsing;

import java.util.StringTokenizer;

/**
 * Class for handling the displaying of arrays of expressions
 */

public class ArrayFormatter {

/**
 * Format a double array
 *
 * @param dblArray			2D array of doubles
 * @return 					format to display in html including matrix brackets
 */

   public static String format2D(double[][] dblArray) {
	int m = dblArray.length;
	int n = dblArray[0].length;
	// The bracket font grows with the row count so the parentheses span the whole matrix. For
	// example, 3 rows give 225%.
	int pct = 75*m;
	String returnValue = "<table align='center'><tr><td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+dblArray[i][j]+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td></tr></table>";
	return returnValue;
	}

/**
 * Format an int array
 *
 * @param intArray			2D int array
 * @return 					format to display in html including matrix brackets
 */

   public static String format2D(int[][] intArray) {
	int m = intArray.length;
	int n = intArray[0].length;
	int pct = 75*m;
	String returnValue = "<table align='center'><tr><td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+intArray[i][j]+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td></tr></table>";
	return returnValue;
	}

/**
 * Format a string array consisting entirely of expressions suitable for diplay in html-like code.
 *
 * @param stringArray		2D array of strings
 * @return 					format to display in html including matrix brackets
 */

   public static String format2D(String[][] stringArray) throws Exception {
	int m = stringArray.length;
	int n = stringArray[0].length;
	int fc = fractionCount(stringArray);
	// Rows containing a fraction are taller, so each adds 35%. For example, 2 rows of which one
	// holds a fraction give 85*2 + 35 = 205%.
	int pct = 85*m + 35*fc;
	String returnValue = "<table align='center' cellpadding='5'><tr><td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+TreeFormatter.format2D(stringArray[i][j])+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td></tr></table>";
	return returnValue;
	}

/*
 * *
 * Format a double array without the matrix brackets
 *
 * @param dblArray			2D array of doubles
 * @return 					format to display in html
 */

   public static String formatBare(double[][] dblArray) {
	int m = dblArray.length;
	int n = dblArray[0].length;
	int pct = 75*m;
	// There is no enclosing table or row tag. The result is a run of cells meant to be spliced
	// into a row built by a caller such as format2D(String[], ...).
	String returnValue = "<td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+dblArray[i][j]+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td>";
	return returnValue;
	}

/*
 * *
 * Format an int array without the matrix brackets
 *
 * @param intArray			2D int array
 * @return 					format to display in html including table brackets
 */

   public static String formatBare(int[][] intArray) {
	int m = intArray.length;
	int n = intArray[0].length;
	int pct = 75*m;
	String returnValue = "<td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+intArray[i][j]+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td>";
	return returnValue;
	}

/**
 * Format a string array (consisting entirely of expressions) without the matrix brackets
 *
 * @param stringArray		2D array of strings
 * @return 					format to display in html
 */

   public static String formatBare(String[][] stringArray) throws Exception {
	int m = stringArray.length;
	int n = stringArray[0].length;
	int fc = fractionCount(stringArray);
	int pct = 85*m + 35*fc;
	String returnValue = "<td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+TreeFormatter.format2D(stringArray[i][j])+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td>";
	return returnValue;
	}

/**
 * Format a string array (consisting entirely of expressions) without the matrix brackets
 *
 * @param stringArray		2D array of strings
 * @param m					number of rows to display (-1 together with n == -1 for the whole array)
 * @param n					number of columns to display (-1 together with m == -1 for the whole array)
 * @return 					format to display in html
 */

   public static String formatBare(String[][] stringArray, int m, int n) throws Exception {
       // Both -1 selects the whole array. Any other pair is used directly as the number of rows
       // and columns to emit.
       if ( (m==-1) && (n==-1) ) return formatBare(stringArray);
	// fractionCount scans every row of stringArray, not only the first m, so rows that are not
	// displayed still enlarge the brackets. m and n must not exceed the array's dimensions.
	int fc = fractionCount(stringArray);
	int pct = 85*m + 35*fc;
	String returnValue = "<td><p style='font-size:"+pct+"%'>(</p></td><td><table>";
	for (int i=0; i<m; i++) {
		returnValue+="<tr>";
		for (int j=0; j<n; j++)
			returnValue += "<td align='right'>"+TreeFormatter.format2D(stringArray[i][j])+"</td>";
		returnValue+="</tr>";
		}
	returnValue+="</table></td><td><p style='font-size:"+pct+"%'>)</p></td>";
	return returnValue;
	}

/**
 * Format an expression suitable for diplay in html-like code.
 *
 * @param expression		a string expression
 * @return 					cell format of expression to display in html
 */

   public static String formatBare(String expression) throws Exception {
       // An empty expression yields no cell at all, so a slot can be left blank without adding an
       // empty column. A null expression throws NullPointerException.
       if (expression.equals("")) return "";
       else
    	  return "<td align='right'>"+TreeFormatter.format2D(expression)+"</td>";
       }

/**
 * Formatting a string array of expressions together with double arrays for display in html.
 *
 * @param expressions		string array of expressions preceding and following the double arrays
 * @param arrays			double arrays used to separate expressions
 * @return 					format to display in html including matrix brackets
 */

   public static String format2D(String[] expressions, double[][][] arrays) throws Exception {
	String returnValue = "<table align='center'><tr>";
	// expressions must hold arrays.length + 1 entries: one before each array and one trailing.
	for (int i=0; i<arrays.length; i++) {
		returnValue+=ArrayFormatter.formatBare(expressions[i]);
		returnValue+=ArrayFormatter.formatBare(arrays[i]);
		}
	returnValue+=ArrayFormatter.formatBare(expressions[arrays.length]);
	returnValue+="</td></table>";
	return returnValue;
	}

/**
 * Formatting a string array of expressions together with int arrays for display in html.
 *
 * @param expressions		string array of expressions preceding and following the int arrays
 * @param arrays			integer arrays used to separate expressions
 * @return 					format to display in html including matrix brackets
 */

   public static String format2D(String[] expressions, int[][][] arrays) throws Exception {
	String returnValue = "<table align='center'><tr>";
	for (int i=0; i<arrays.length; i++) {
		returnValue+=ArrayFormatter.formatBare(expressions[i]);
		returnValue+=ArrayFormatter.formatBare(arrays[i]);
		}
	returnValue+=ArrayFormatter.formatBare(expressions[arrays.length]);
	returnValue+="</td></table>";
	return returnValue;
	}

/**
 * Formatting a string array of expressions together with string arrays (of expressions) for display in html.
 *
 * @param expressions		string array of expressions preceding and following the string arrays
 * @param arrays			string arrays used to separate expressions
 * @return 					format to display in html including matrix brackets
 */

   public static String format2D(String[] expressions, String[][][] arrays) throws Exception {
	String returnValue = "<table align='center' cellpadding='5'><tr>";
	for (int i=0; i<arrays.length; i++) {
		returnValue+=ArrayFormatter.formatBare(expressions[i]);
		returnValue+=ArrayFormatter.formatBare(arrays[i]);
		}
	returnValue+=ArrayFormatter.formatBare(expressions[arrays.length]);
	returnValue+="</td></table>";
	return returnValue;
	}

/**
 * Formatting a 'pattern' expression containing several placemarked by the word 'array' together with
 * partial string arrays (of expressions) for further displayed within the pattern by means of html.
 *
 * @param template		'pattern' expression in which each string array in 'arrays' is to be distributed
 * @param arrays		list of string arrays to be used (in turn) to fill the slots of the 'pattern' expression
 * @param ms			list of row sizes for string arrays (specifying incomplete sizes of arrays)
 * @param ns			list of column sizes for string arrays (specifying incomplete sizes of arrays)
 * @return 				format to display in html
 */

   public static String format2D(String template, String[][][] arrays, int[] ms, int[] ns) throws Exception {
       // The parenthesised placeholder must be replaced first. Doing the bare one first would
       // leave its parentheses around the marker, beside bracket cells that already draw
       // parentheses. U+00A3 serves as the marker, so it must not occur in the formatted template
       // itself.
       String formattedTemplate = TreeFormatter.format2D(template).replace("(<i class='maths'>array</i>)","\u00A3").replace("<i class='maths'>array</i>","\u00A3");
       // StringTokenizer merges adjacent markers and skips empty tokens. A placeholder at the very
       // start, at the end or next to another therefore gets no slot of its own. One array is
       // consumed per token after the first.
       StringTokenizer st = new StringTokenizer(formattedTemplate, "\u00A3");
       // A formatted template that is empty or made only of markers throws NoSuchElementException
       // here.
       String returnValue =  "<table class='maths'><tr class='maths'><td class='maths'><font class='maths' color=#000000><tr><td>" + st.nextToken()+"</font></td></tr></table></td>";
       int i = 0;
       while (st.hasMoreTokens()){
   	// arrays, ms and ns each need one entry per remaining token; otherwise
   	// ArrayIndexOutOfBoundsException is thrown.
   	returnValue+="<td>"+formatBare(arrays[i],ms[i],ns[i])+"</td>";
   	returnValue+="<td>"+st.nextToken()+"</td>";
   	i++;
       	}
      returnValue+="</tr></font></td></tr></table>";
      return returnValue;
	}

/**
 * For the string array of expressions/null-strings for display in html using partial arrays of given sizes when required and taking care of empty cells in performing the assembly.
 *
 * @param expressions		list of expressions to preceded and follow the array of expressions
 * @param arrays		list of arrays of expressions to be placed between the expressions
 * @param ms			list of row sizes for string arrays
 * @param ns			list of column sizes for string arrays
 * @return 				format to display in html
 */

   public static String format2D(String[] expressions, String[][][] arrays, int[] ms, int[] ns) throws Exception {
	String returnValue = "<table align='center' cellpadding='5'><tr>";
	for (int i=0; i<arrays.length; i++) {
		returnValue+=ArrayFormatter.formatBare(expressions[i]);
		returnValue+=ArrayFormatter.formatBare(arrays[i],ms[i],ns[i]);
		}
	returnValue+=ArrayFormatter.formatBare(expressions[arrays.length]);
	returnValue+="</td></table>";
	return returnValue;
	}

/**
 * Formatting a 'pattern' expression containing several placemarked by the word 'array' together with
 * string arrays (of expressions) for further displayed within the pattern by means of html.
 *
 * @param template		'pattern' expression in which each string array in 'arrays' is to be distributed
 * @param arrays		list of string arrays to be used (in turn) to fill the slots of the 'pattern' expression
 * @return 				format to display in html
 */

   public static String format2D(String template, String[][][] arrays) throws Exception {
       String formattedTemplate = TreeFormatter.format2D(template).replace("(<i class='maths'>array</i>)","\u00A3").replace("<i class='maths'>array</i>","\u00A3");
       StringTokenizer st = new StringTokenizer(formattedTemplate, "\u00A3");
       String returnValue =  "<table class='maths'><tr class='maths'><td class='maths'><font class='maths' color=#000000><tr><td>" + st.nextToken()+"</font></td></tr></table></td>";
       int i = 0;
       while (st.hasMoreTokens()){
   	returnValue+="<td>"+formatBare(arrays[i])+"</td>";
   	returnValue+="<td>"+st.nextToken()+"</td>";
   	i++;
       	}
      returnValue+="</tr></font></td></tr></table>";
      return returnValue;
	}

   // 1 if any entry of the row contains a fraction, 0 otherwise
   private static int rowFractionCount(String[] arrayRow) {
	for (int j=0; j<arrayRow.length; j++)
	    if (arrayRow[j].contains("/")) return 1;
	return 0;
	}

   // number of rows containing at least one fraction
   private static int fractionCount(String[][] array) {
	int returnValue = 0;
	for (int i=0; i<array.length; i++)
	    returnValue+=rowFractionCount(array[i]);
	return returnValue;
	}

}
