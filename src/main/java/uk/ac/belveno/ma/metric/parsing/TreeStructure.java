package uk.ac.belveno.ma.metric.parsing;

import java.util.Vector;

/**
 * 
 * Tree-structure tools.
 */

public class TreeStructure {

	// Change, in the string 'old' all occurences of the substring 'substring1'
	// to the string 'substring2'.

	public static String replace(String old, String substring1, String substring2) {
		// The scan stops len1-1 characters before the end, since no match can start later; the
		// tail after the last visited index is copied by the second loop. Matches do not overlap:
		// "aaa" with "aa" becomes substring2 + "a".
		StringBuffer returnBuffer = new StringBuffer();
		int len0 = old.length();
		int len1 = substring1.length();
		// If substring1 is longer than old no match is possible, so a copy of old is returned
		// unchanged.
		if (len1 > len0) {
			return new String(old);
		}
		int exti = 0;
		for (int i = 0; i < len0 - len1 + 1; i++) {
			if (old.regionMatches(i, substring1, 0, len1)) {
				returnBuffer.append(substring2);
				// Skip past the matched text; the loop's i++ supplies the last step.
				i = i + len1 - 1;

			} else {
				returnBuffer.append(old.charAt(i));
			}
			// exti records the last index consumed, so after a match at the end exti reaches
			// len0-1 and nothing is copied twice.
			exti = i;
		}
		for (int i = exti + 1; i < len0; i++) {
			returnBuffer.append(old.charAt(i));
		}
		return new String(returnBuffer);
	}

	/*
	 * Convert expression to one in which every wildcard is replaced by the
	 * expression substituted for it in the interpolation.
	 */
	public static TreeNode patternSubstitute(TreeNode patternTree, Vector wildcards) {
		// A leaf whose contents are "?n" is replaced by element n of 'wildcards'; n must be a
		// decimal index inside the vector, else parsing or elementAt throws. The returned node is
		// the vector's own element, not a copy.
		if (!patternTree.hasChild()) {
			String contents = (String) patternTree.getContents();
			if (contents.length() == 0) {
				return new TreeNode(contents, null, null);
			} else {
				if (contents.charAt(0) == '?') {
					String indexString = contents.substring(1);
					int index = new Integer(indexString).intValue();
					return (TreeNode) wildcards.elementAt(index);
				} else {
					return new TreeNode(contents, null, null);
				}
			}
		} else {
			// A node with a child but not binary keeps only its left subtree, so a unary node
			// never gets a right child here.
			if (!patternTree.isBinary()) {
				return new TreeNode(patternTree.getContents(), patternSubstitute(patternTree.getLeft(), wildcards), null);
			} else {
				return new TreeNode(patternTree.getContents(), patternSubstitute(patternTree.getLeft(), wildcards),
						patternSubstitute(patternTree.getRight(), wildcards));
			}
		}
	}

	/*
	 * Returns true if the expression matches the pattern and the condition,
	 * with the wildcards replaced by their interpolations, is satisfied.
	 * Conditions are boolean expressions, represented by a real number, 0 for
	 * false, 1 for true.
	 */

	public static boolean compare(TreeNode exprTree, TreeNode patternTree, String condition) throws Exception {
		// Structural match is checked first; the condition is parsed and evaluated only on
		// success, with no variables, so after substitution it must be a closed expression.
		if (compare(exprTree, patternTree)) {
			String[] vars = new String[0];
			double[] vals = new double[0];
			PatternInterpolations patternInterpolations = new PatternInterpolations();
			patternInterpolations.setWildcards(exprTree, patternTree);
			Vector wildcards = patternInterpolations.getWildcards();
			Parser conditionParser = new Parser(condition);
			TreeNode conditionTree = conditionParser.getTree();
			conditionTree = patternSubstitute(conditionTree, wildcards);
			conditionParser = new Parser(conditionTree, vars);
			double truthValue = conditionParser.getValue(vals);
			// Only an exact value of 1.0 counts as true; any other result, including 0.5, is
			// false.
			if (truthValue == 1.0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean compare(TreeNode exprTree, TreeNode patternTree, String condition, int i) throws Exception {
		if (compare(exprTree, patternTree)) {
			String[] vars = new String[0];
			double[] vals = new double[0];
			PatternInterpolations patternInterpolations = new PatternInterpolations();
			patternInterpolations.setWildcards(exprTree, patternTree);
			// Wildcard i is forced to "1", overriding whatever was bound during matching, so the
			// condition sees the coefficient 1.
			patternInterpolations.setWildcard(i, "1");
			Vector wildcards = patternInterpolations.getWildcards();
			Parser conditionParser = new Parser(condition);
			TreeNode conditionTree = conditionParser.getTree();
			conditionTree = patternSubstitute(conditionTree, wildcards);
			conditionParser = new Parser(conditionTree, vars);
			double truthValue = conditionParser.getValue(vals);
			if (truthValue == 1.0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean compare(TreeNode exprTree, TreeNode patternTree, String condition, int[] indexes)
			throws Exception {
		if (compare(exprTree, patternTree)) {
			String[] vars = new String[0];
			double[] vals = new double[0];
			PatternInterpolations patternInterpolations = new PatternInterpolations();
			patternInterpolations.setWildcards(exprTree, patternTree);
			for (int j = 0; j < indexes.length; j++) {
				patternInterpolations.setWildcard(indexes[j], "1");
			}
			Vector wildcards = patternInterpolations.getWildcards();
			Parser conditionParser = new Parser(condition);
			TreeNode conditionTree = conditionParser.getTree();
			conditionTree = patternSubstitute(conditionTree, wildcards);
			conditionParser = new Parser(conditionTree, vars);
			double truthValue = conditionParser.getValue(vals);
			if (truthValue == 1.0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// Like 'compare(TreeNode exprTree,TreeNode patternTree,String condition,int i)'
	// except the expression and pattern are given as strings; wildcard 'i' is
	// given the coefficient 1 and removed from the pattern.

	public static boolean coeff1Compare(String expr, String pattern, String condition, int i) throws Exception {
		TreeNode exprTree = new Parser(expr).getTree();
		// Removing "?i%*" deletes the optional coefficient and its multiplication from the
		// pattern; then every remaining '%' is stripped so other optional wildcards become
		// ordinary ones.
		String pattern2 = replace(pattern, "?" + i + "%*", "");
		pattern2 = replace(pattern2, "%", "");
		TreeNode patternTree = new Parser(pattern2).getTree();
		return compare(exprTree, patternTree, condition, i);
	}

	// Like 'coeff1Compare(String expr,String pattern,String condition,int i)'
	// except every wildcard in 'indexes' is given the coefficient 1.

	public static boolean coeff1Compare(String expr, String pattern, String condition, int[] indexes) throws Exception {
		TreeNode exprTree = new Parser(expr).getTree();
		String pattern2 = pattern;
		for (int j = 0; j < indexes.length; j++) {
			// Each listed wildcard is removed before the leftover '%' markers are stripped; the
			// order matters, since stripping first would stop "?i%*" from matching.
			pattern2 = replace(pattern2, "?" + indexes[j] + "%*", "");
		}
		pattern2 = replace(pattern2, "%", "");
		TreeNode patternTree = new Parser(pattern2).getTree();
		return compare(exprTree, patternTree, condition, indexes);
	}

	/*
	 * Tries each set of indexes in 'indexesArray' in turn; returns true if
	 * any of them gives a match.
	 */

	public static boolean coeff1Compare(String expr, String pattern, String condition, int[][] indexesArray)
			throws Exception {
		for (int k = 0; k < indexesArray.length; k++) {
			if (coeff1Compare(expr, pattern, condition, indexesArray[k])) {
				return true;
			}
		}
		return false;
	}

	public static boolean smartCompare(String expr, String pattern, String condition, int[] indexes)
	// 'indexes' gives the indexes of the wild cards that may take a
	// coefficient 1 interpolation, i.e. '?5*?6%*cos(?8%*?0)' has 'indexes'
	// the array containing the integers 6 and 8.
			throws Exception {
		// Every subset of the optional indexes is tried, from none dropped to all dropped, so n
		// optional coefficients cost up to 2^n parses and matches.
		return coeff1Compare(expr, pattern, condition, powerSet(indexes));
	}

	public static boolean smartCompare(String expr, String pattern, String condition) throws Exception {
		return smartCompare(expr, pattern, condition, autoIndexes(pattern));
	}

	private static int[] autoIndexes(String pattern) {
		Vector indexVector = new Vector(10, 2); // All elements will be of class
		// String
		int i, j;
		for (i = 0; i < pattern.length(); i++) {
			if (pattern.charAt(i) == '%') {
				j = i - 1;
				while (pattern.charAt(j) != '?') {
					j = j - 1;
				}
				indexVector.addElement(pattern.substring(j + 1, i));
			}
		}
		int n = indexVector.size();
		int[] returnValue = new int[n];
		for (i = 0; i < n; i++) {
			returnValue[i] = new Integer((String) indexVector.elementAt(i)).intValue();
		}
		return returnValue;
	}

	private static int[] concatenate(int[] array1, int array2[]) {
		int n1 = array1.length;
		int n2 = array2.length;
		int[] returnValue = new int[n1 + n2];
		for (int i = 0; i < n1; i++) {
			returnValue[i] = array1[i];
		}
		for (int i = 0; i < n2; i++) {
			returnValue[n1 + i] = array2[i];
		}
		return returnValue;
	}

	private static int[][] concatenate(int[][] array1, int array2[][]) {
		int n1 = array1.length;
		int n2 = array2.length;
		// Only the row references are copied; the result shares inner arrays with both inputs.
		int[][] returnValue = new int[n1 + n2][];
		for (int i = 0; i < n1; i++) {
			returnValue[i] = array1[i];
		}
		for (int i = 0; i < n2; i++) {
			returnValue[n1 + i] = array2[i];
		}
		return returnValue;
	}

	// Returns all subsets of 'set', starting with the empty set.

	public static int[][] powerSet(int[] set) {
		int n = set.length;
		int[] emptyArray = new int[0];
		int[][] returnValue;
		// Recursively: the power set of the first n-1 elements, followed by the same subsets each
		// extended with the last element. For {6, 8}: {}, {6}, {8}, {6, 8}.
		if (n != 0) {
			int[] smallerSet = new int[n - 1];
			for (int i = 0; i < n - 1; i++) {
				smallerSet[i] = set[i];
			}
			int[] finalElement = new int[1];
			finalElement[0] = set[n - 1];
			int[][] smallerPowerSet = powerSet(smallerSet);
			int smallM = smallerPowerSet.length;
			int[][] smallerPowerSet2 = new int[smallM][];
			for (int i = 0; i < smallM; i++) {
				smallerPowerSet2[i] = concatenate(smallerPowerSet[i], finalElement);
			}
			returnValue = concatenate(smallerPowerSet, smallerPowerSet2);
		} else {
			returnValue = new int[1][];
			returnValue[0] = emptyArray;
		}
		return returnValue;
	}

	// Check if expression exprTree conforms to pattern patternTree, ignoring
	// coefficient 1 interpolations.

	public static boolean compare(TreeNode exprTree, TreeNode patternTree) {
		// A null pattern node, or one whose contents start with '?', matches anything, so a
		// wildcard absorbs the whole matching subtree. The exception is the path for both cases;
		// an empty pattern string also lands here through charAt(0).
		String patternString = "";
		Object patternContents;
		try {
			{
				patternContents = patternTree.getContents();
				patternString = (String) patternContents;
				if (patternString.charAt(0) == '?') {
					throw new Exception();
				}
			}
		} catch (Exception ex) {
			return true;
		}
		Object exprContents;
		// Reached only when the pattern node is a real operator or leaf; a missing expression node
		// (null) then means no match.
		try {
			exprContents = exprTree.getContents();
		} catch (Exception ex) {
			return false;
		}
		if (smartEqual(patternContents, exprContents)) {
			// Children are compared in the same left/right positions, so a commutative rewrite
			// such as b*a against a*b does not match.
			if (compare(exprTree.getLeft(), patternTree.getLeft()) && compare(exprTree.getRight(), patternTree.getRight())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean smartEqual(Object obj1, Object obj2) {
		// Pairs of spellings of the same operator or function are accepted in either order; both
		// objects must be Strings or the casts below throw.
		if (obj1.equals(obj2)) {
			return true;
		}
		if (!(((String) obj1).equals("times") && ((String) obj2).equals("visibletimes"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("times") && ((String) obj1).equals("visibletimes"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("acos") && ((String) obj2).equals("arccos"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("acos") && ((String) obj1).equals("arccos"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("acosh") && ((String) obj2).equals("arcosh"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("acosh") && ((String) obj1).equals("arcosh"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("asin") && ((String) obj2).equals("arcsin"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("asin") && ((String) obj1).equals("arcsin"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("asinh") && ((String) obj2).equals("arsinh"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("asinh") && ((String) obj1).equals("arsinh"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("atan") && ((String) obj2).equals("arctan"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("atan") && ((String) obj1).equals("arctan"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("atanh") && ((String) obj2).equals("artanh"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("atanh") && ((String) obj1).equals("artanh"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("cosec") && ((String) obj2).equals("csc"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("cosec") && ((String) obj1).equals("csc"))) {
		} else {
			return true;
		}
		if (!(((String) obj1).equals("ln") && ((String) obj2).equals("log"))) {
		} else {
			return true;
		}
		if (!(((String) obj2).equals("ln") && ((String) obj1).equals("log"))) {
		} else {
			return true;
		}
		return false;
	}

	public static boolean compare(Parser exprParser, Parser patternParser) {
		TreeNode patternTree;
		try {
			// A pattern parser with no tree is treated like an empty pattern and matches; an
			// expression parser with no tree never matches.
			patternTree = patternParser.getTree();
		} catch (NullPointerException ex) {
			return true;
		}
		TreeNode exprTree;
		try {
			exprTree = exprParser.getTree();
		} catch (NullPointerException ex) {
			return false;
		}
		return compare(exprTree, patternTree);
	}

	public static boolean compare(String exprString, String patternString) {
		// Any parse failure in either string is reported as no match, not as an error.
		try {
			return compare(new Parser(exprString), new Parser(patternString));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Check if the expression 'expr' conforms to any of the patterns in the
	 * array 'patterns'.
	 * 
	 * @param expr
	 *            the expression that is being checked for conformity.
	 * @param patterns
	 *            an array containing all the patterns that 'expr' is being
	 *            tested for a match.
	 * @return true if and only if 'expr' matches any 'pattern' in the array
	 *         'patterns'.
	 */

	public static boolean compare(TreeNode expr, TreeNode[] patterns) {
		boolean answer = false;
		int n = patterns.length;
		for (int i = 0; i < n; i++) {
			// The || short-circuits, so once a pattern matches the rest are not compared, though
			// the loop still runs.
			answer = answer || compare(expr, patterns[i]);
		}
		return answer;
	}

	public static boolean compare(Parser expr, Parser[] patterns) {
		boolean answer = false;
		int n = patterns.length;
		for (int i = 0; i < n; i++) {
			answer = answer || compare(expr, patterns[i]);
		}
		return answer;
	}

	public static boolean compare(String expr, String[] patterns) {
		boolean answer = false;
		int n = patterns.length;
		for (int i = 0; i < n; i++) {
			answer = answer || compare(expr, patterns[i]);
		}
		return answer;
	}

	/**
	 * Construct the string menu whose elements are the concatenations
	 * 'substring1substring2...substringN', where 'substringI' is an element
	 * of the I-th element of 'substringMenus'.
	 */

	public static String[] generateStringMenu(Vector substringMenus) {
		// Empty input makes lastElement throw. The recursion builds the cross product with the
		// last menu varying fastest: {"a","b"} and {"x","y"} give "ax","ay","bx","by".
		String[] lastSSMenu = (String[]) substringMenus.lastElement();
		int len = substringMenus.size();
		String[] answer;
		// When only one menu remains, that same array is returned, not a copy.
		if (len != 1) {
			Vector truncatedSSM = substringMenus; // Same vector as the
			// argument, so 'removeElementAt'
			// also shortens the caller's vector.
			truncatedSSM.removeElementAt(len - 1);
			String[] subAnswer = generateStringMenu(truncatedSSM);
			answer = new String[subAnswer.length * lastSSMenu.length];
			for (int i = 0; i < subAnswer.length; i++) {
				for (int j = 0; j < lastSSMenu.length; j++) {
					answer[j + i * lastSSMenu.length] = subAnswer[i] + lastSSMenu[j];
				}
			}
		} else {
			answer = lastSSMenu;
		}
		return answer;
	}

	public static String[] generateStringMenu(String[][] substringMenus) {
		Vector vectorSSM = new Vector(10, 2); // All elements will be of class
		// String[]
		for (int i = 0; i < substringMenus.length; i++) {
			vectorSSM.addElement(substringMenus[i]);
		}
		return generateStringMenu(vectorSSM);
	}

	/**
	 * A simple function that gives the union of all the stringMenus.
	 */

	public static String[] union(Vector stringMenus) {
		// Empty input makes lastElement throw. Menus are appended in vector order and duplicates
		// are kept.
		String[] lastSSMenu = (String[]) stringMenus.lastElement();
		int len = stringMenus.size();
		String[] answer;
		if (len != 1) {
			Vector truncatedSSM = stringMenus; // Same vector as the
			// argument, so 'removeElementAt'
			// also shortens the caller's vector.
			truncatedSSM.removeElementAt(len - 1);
			String[] subAnswer = union(truncatedSSM);
			answer = new String[subAnswer.length + lastSSMenu.length];
			for (int i = 0; i < subAnswer.length; i++) {
				answer[i] = subAnswer[i];
			}
			for (int j = 0; j < lastSSMenu.length; j++) {
				answer[j + subAnswer.length] = lastSSMenu[j];
			}
		} else {
			answer = lastSSMenu;
		}
		return answer;
	}

	public static String[] union(String[][] stringMenus) {
		Vector vectorSSM = new Vector(10, 2); // All elements will be of class
		// String[]
		for (int i = 0; i < stringMenus.length; i++) {
			vectorSSM.addElement(stringMenus[i]);
		}
		return union(vectorSSM);
	}
}
