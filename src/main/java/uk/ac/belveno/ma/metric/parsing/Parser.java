package uk.ac.belveno.ma.metric.parsing;

import java.util.StringTokenizer;

import uk.ac.belveno.ma.metric.mathematics.functions.Heaviside;
import uk.ac.belveno.ma.metric.mathematics.statistics.StandardNormalLookup;

/**
 * The Parser class allows substitution for variables in an algebraic expression represented 
 * as a string and the evaluation of this expression. Variables are named by strings 
 * and values must be represented as double.
 */
public class Parser {

	/**
	 * The root node of the expression tree.
	 */
	protected TreeNode exprTree;
	
	/**
	 * The preprocessed expression string from which the expression tree was built.
	 */
	protected String exprString;
	
	/**
	 * Names matched by index against the values passed to getValue; the String constructors
	 * without them leave this null, so evaluating any atom then fails on variables[i] unless
	 * varValues is empty.
	 */
	protected String[] variables;
	
	/* Constructors */
	/**
	 * Constructs a Parser using the given String.
	 * 
	 * @param expr the expression which this parser will regard as its expression.
	 * @param inVariables the variables used in the expression.
	 * @exception ParseException is thrown if the expression contains an illegal operator.
	 */
	public Parser(String expr, String[] inVariables) throws ParseException {
		try {
			// Spaces are normalised before implicit '*' insertion, so "2 x" becomes "2x" and then
			// "2*x".
			exprString = insertTimes(internalTrim(expr));
			// Building the tree first lets commaReduce turn a unary function of a comma node into
			// a binary node.
			exprTree = commaReduce(expressionTree(exprString));
			variables = inVariables;
		} catch (ParseException pe) {
			throw pe;
		}
	}

	/**
	 * Constructs a Parser using the given String.
	 * 
	 * @param expr the expression which this parser will regard as its expression.
	 * @exception ParseException is thrown if the expression contains an illegal operator.
	 */
	public Parser(String expr) throws ParseException {
		try {
			exprString = insertTimes(internalTrim(expr));
			exprTree = commaReduce(expressionTree(exprString));
		} catch (ParseException pe) {
			throw pe;
		}
	}

	/**
	 * Constructs a Parser using the given TreeNode. This will be useful when dealing with expressions that
	 * can only be read as trees.
	 * 
	 * @param tree the root node of the tree which this Parser will regard as its expression.
	 * @param inVariables the variables used in the expression.
	 */
	public Parser(TreeNode tree, String[] inVariables) {
		exprTree = tree;
		variables = inVariables;
	}

	/**
	 * Constructs a Parser using the given TreeNode. This will be useful when dealing with expressions that
	 * can only be read as trees.
	 * 
	 * @param tree the root node of the tree which this Parser will regard as its expression.
	 */
	public Parser(TreeNode tree) {
		exprTree = tree;
	}
	
	/**
	 * Constructs a Parser with no expression specified.
	 */
	public Parser() {
	}
	
	/* Exception Classes */
	protected class AtomException extends Exception {
		AtomException() {}
	}
	protected class UnaryException extends Exception {
		UnaryException() {}
	}
	
	public class ParseException extends Exception {
		public String messageString;
		ParseException() {}
		ParseException (String message) {
			messageString = message;
		}
	}

	/* String preprocessing */
	
	/**
	 * internal method which predicts whether the string involves omitted *'s. True means it does, False means not necessarily so.
	 * Should only be called if there is a char after the first char.
	 * @param thisChar The first char in question.
	 * @param nextChar The second char in question.
	 * @return boolean
	 */
	private boolean needsTimes (char thisChar, char nextChar) {
		if (thisChar == ')') {
			// ")(" and ")x" and ")2" are read as products, so "(a)(b)" becomes "(a)*(b)".
			if (nextChar == '(' || Character.isLetterOrDigit(nextChar)) return true;
			return false;
		}
		if (Character.isDigit(thisChar)) {
			// A digit followed by a letter or '(' is a product, so "2x" becomes "2*x"; a letter
			// followed by a digit is left alone, so "x2" stays one name.
			if (nextChar == '(' || Character.isLetter(nextChar)) return true;
			return false;
		}
		return false; // any other first char
	}
	
	/**
	 * Returns a version of the given String in which omitted multiplication operators have been inserted.
	 */
	protected String insertTimes(String str) {
		if (str.length()>0) {
			StringBuffer strBuf = new StringBuffer ();
			char thisChar, nextChar;
			// use this to predict whether we need to insert a multiplication sign.
			
			/* go through string to check for obvious cases which need '*' inserting */
			for (int i=0; i<str.length()-1; i++) {
				thisChar = str.charAt(i);
				nextChar = str.charAt(i+1);
				strBuf.append(thisChar);
				if (needsTimes (thisChar, nextChar))	strBuf.append('*');
			}
			strBuf.append(str.charAt(str.length()-1));
			return new String(strBuf);
		}
		return str;
	}
	
	/**
	 * Returns a version of the given String with any double white spaces replaced by single whites spaces.
	 */
	protected String removeDoubleSpaces(String str) {
		if (str.length()<=1) {
			return str;
		}
		char[] charArr = str.trim().toCharArray();
		if (charArr.length == 0) {
			return "";
		}
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i<charArr.length-1;i++) {
			// A space is dropped only when the next char is also a space, so each run of spaces
			// keeps exactly its last one.
			if (charArr[i] != ' ' || charArr[i+1] != ' ') {
				strBuf.append(charArr[i]);
			}
		}
		strBuf.append(charArr[charArr.length-1]);
		return new String(strBuf).trim();
	}
	
	/**
	 * Returns a version of the given String with its spaces removed, except that a space between two
	 * letters is replaced by a multiplication operator.
	 */
	protected String removeIdleSpaces(String str) {
		if (str.length()<=1) {
			return str;
		}
		char[] charArr = str.trim().toCharArray();
		StringBuffer strBuf = new StringBuffer();
		if (charArr[0] != ' ') {
			strBuf.append(charArr[0]);
		}
		for (int i = 1; i<charArr.length-1;i++) {
			char thisChar = charArr[i];
			if (thisChar == ' ') {
				// A space between two letters becomes '*' so "a b" reads as "a*b"; any other space
				// is dropped, so "sin (x)" becomes "sin(x)".
				if (Character.isLetter(charArr[i-1]) && Character.isLetter(charArr[i+1])) strBuf.append('*');
			}
			else strBuf.append(thisChar);
		}
		if (charArr[charArr.length-1] != ' ') {
			strBuf.append(charArr[charArr.length - 1]);
		}
		return new String(strBuf).trim();
	}
	
	/**
	 * Returns a version of the given String with redundant spaces removed and trimmed of leading and trailing 
	 * spaces.
	 * @return String the given String with redundant spaces removed
	 */
	protected String internalTrim (String str) {
		return removeIdleSpaces (removeDoubleSpaces (str));
	}
	
	/**
	 * Returns the value the parenthesis count of the given String. That is to say the number of closing 
	 * parentheses and opening parentheses in the expression should be subtracted from each other. If this function returns
	 * 0, then we know the expression is not missing ) or (.
	 * @return int the parenthesis count.
	 */
 	protected int parenCount(String str) {
		int bc = 0;
		for (int i=0; i<str.length();i++) {
			if (str.charAt(i) == (char) '(') bc+=1;
			if (str.charAt(i) == (char) ')') bc-=1;
		}
		return bc;
	}

	/**
	 * Returns index of the first opening parenthesis of the given String.
	 * If the first char is '(', then it will return <code>0</code>.
	 * If there is no '(' then an AtomException is thrown.
	 * @return int index of the first opening parenthesis in <code>str</code>.
	 */
	private int openParenIndex(String str) throws AtomException{
		char currChar;
		
		int i=0;
		try {
			currChar = str.charAt(i);
			// Walks until '(' is found; running off the end raises
			// StringIndexOutOfBoundsException, which is reported as AtomException, meaning the
			// string has no parentheses.
			while (currChar != '(') {
				i++;
				currChar = str.charAt(i);
			}
			return i;
		} catch (StringIndexOutOfBoundsException exc) {
			throw (new AtomException());
		}
	}
	
	/**
	 * Finds the last occurrence of op1 or op2 outside parentheses, skipping a sign that directly
	 * follows another operator, +, -, *, /, ^ or _. Returns its index plus one,
	 * negated if the operator found is op2, or 0 if there is none.
	 */
	private int nodalOperatorIndex(String str, char op1, char op2) {
		char currChar;
		int i=0;
		try {
			// Scans right to left so the last top-level operator becomes the root, making
			// operators of one level left-associative: "a-b-c" splits as (a-b)-c.
			i = str.length()-1;
			int pc = 0;
			currChar = str.charAt(i);
			// pc counts parentheses seen from the right; an operator only matches when pc is back
			// to zero, i.e. outside all brackets.
			while ((currChar != op1 && currChar != op2) || pc != 0
					|| (i > 0 && (currChar == '+' || currChar == '-') && "+-*/^_".indexOf(str.charAt(i-1)) >= 0)) {
				if (currChar == '(') pc++;
				if (currChar == ')') pc--;
				i--;
				currChar = str.charAt(i);
			}
			// The index is shifted by one so that a match at position 0 is still nonzero: "-x"
			// gives -1, and 0 is left to mean no match, reached when the scan falls off the start
			// or the string is empty.
			if (currChar == op1) return i+1;
			return -i-1;
		} catch (StringIndexOutOfBoundsException exc) {
			return 0;
		}
	}

	/**
	 * Interleaves the digits of the two Strings, padding the shorter one with leading zeros,
	 * so that "321" digit-weaved with "4567" will be "04352617".
	 */
	protected String integerPartDigitWeave(final String arg1,
			final String arg2) {
		int arg1Length = arg1.length();
		int arg2Length = arg2.length();
		
		String strbuf1 = arg1;
		String strbuf2 = arg2;
		
		if (arg1Length > arg2Length) {
			for (int i = arg2Length; i < arg1Length; i++) {
				strbuf2 = "0" + strbuf2;
			}
			arg2Length = arg1Length;
		} else {
			for (int i = arg1Length; i < arg2Length; i++) {
				strbuf1 = "0" + strbuf1;
			}
			arg1Length = arg2Length;
		}
		
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < arg1Length; i++) {
			strbuf.append(strbuf1.charAt(i));
			strbuf.append(strbuf2.charAt(i));
		}
		return new String(strbuf);
	}

	/**
	 * Interleaves the digits of the two Strings, padding the shorter one with trailing zeros,
	 * so that "0" digit-weaved with "12" will be "0102".
	 */
	protected String fractionalPartDigitWeave(final String arg1,
			final String arg2) {
		int arg1Length = arg1.length();
		int arg2Length = arg2.length();
		
		String strbuf1 = arg1;
		String strbuf2 = arg2;
		
		if (arg1Length > arg2Length) {
			for (int i = arg2Length; i < arg1Length; i++) {
				/* pad fraction part with trailing zeros */
				strbuf2 = strbuf2 + "0";
			}
			arg2Length = arg1Length;
		} else {
			for (int i = arg1Length; i < arg2Length; i++) {
				strbuf1 = strbuf1 + "0";
			}
			arg1Length = arg2Length;
		}
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < arg1Length; i++) {
			strbuf.append(strbuf1.charAt(i));
			strbuf.append(strbuf2.charAt(i));
		}
		return new String(strbuf);
	}

	/**
	 * Combines the digits of both parts of the two String so that
	 * "321.0" and "456.12" will be "342516.0102".
	 */
	protected String digitWeave (final String arg1,
			final String arg2) {
		StringTokenizer arg1ST, arg2ST;
		int arg1N, arg2N;

		arg1ST = new StringTokenizer(arg1, ".", false);
		arg2ST = new StringTokenizer(arg2, ".", false);
		arg1N = arg1ST.countTokens();
		arg2N = arg2ST.countTokens();
		
		if (arg1N == 1 && arg2N == 1) {
			return integerPartDigitWeave(arg1, arg2);
		} else if (arg1N == 1 && arg2N == 2) {
			return integerPartDigitWeave(arg1ST.nextToken(), arg2ST
					.nextToken()) + "." + fractionalPartDigitWeave("", arg2ST.nextToken());
		} else if (arg1N == 2 && arg2N == 1) {
			return integerPartDigitWeave(arg1ST.nextToken(), arg2ST
					.nextToken()) + "." + fractionalPartDigitWeave(arg1ST.nextToken(), "");
		} else {
			return integerPartDigitWeave(arg1ST.nextToken(), arg2ST
					.nextToken()) + "." + fractionalPartDigitWeave(arg1ST.nextToken(), arg2ST.nextToken());
		}
	}

	/**
	 * Returns the value of the String versions of the two arguments combined
	 * digitwise by <code>digitWeave</code>.
	 */
	protected double commaFunction (double arg1, double arg2) {
		// Relies on Double.toString, so whole numbers carry ".0": 3.0 and 45.0 give "3.0" and
		// "45.0", weaving to "0435.00".
		String weave = digitWeave(arg1+"", arg2+"");
		return (new Double(weave)).doubleValue();
	}

    private int gcd (int p, int q) {
	if (p == 0)
	    return q;
	else if (q == 0)
	    return p;
	else {
	    // This is p mod q, giving Euclid's algorithm; with int operands it equals p % q.
	    int rem = p - q*(p/q);
	    if (rem == 0)
		return q;
	    else
		return gcd(q, rem);
	}
    }

	/**
	 * Evaluates the binary operator or function named <code>funcName</code> on the two arguments.
	 * comma, semicolon and subscript digit-weave their arguments; the logical and comparison
	 * operators give 1 or 0.
	 */
	protected double binaryFunc (String funcName, double arg1, double arg2) throws ParseException {
		String lcName = funcName.toLowerCase ();
		if (lcName.equals("comma") || lcName.equals("semicolon") || lcName.equals("subscript")) {
			return commaFunction (arg1, arg2);
		}
		
		if (lcName.equals("and")) {
			// Only exactly 1.0 counts as true; any other nonzero value is false here.
			return arg1 == 1. && arg2 == 1. ? 1 : 0;
		} else if (lcName.equals("or")) {
			return arg1 == 1. || arg2 == 1. ? 1 : 0;
		} else if (lcName.equals("equal")) {
			return arg1 == arg2 ? 1 : 0;
		} else if (lcName.equals("notequal")) {
			return arg1 == arg2 ? 0 : 1;
		} if (lcName.equals("lessequal")) {
			return arg1 <= arg2 ? 1 : 0;
		} else if (lcName.equals("greaterequal")) {
			return arg1 >= arg2 ? 1 : 0;
		} if (lcName.equals("less")) {
			return arg1 < arg2 ? 1 : 0;
		} else if (lcName.equals("greater")) {
			return arg1 > arg2 ? 1 : 0;
		} if (lcName.equals("plus")) {
			return arg1 + arg2;
		} else if (lcName.equals("subtract")) {
			return arg1 - arg2;
		} if (lcName.equals("times")) {
			return arg1 * arg2;
		} else if (lcName.equals("visibletimes")) {
			return arg1 * arg2;
		} else if (lcName.equals("divide")) {
			return arg1 / arg2;
		} if (lcName.equals("log")) {
			// Base comes first: log(2, 8) gives 3.
			return Math.log(arg2) / Math.log(arg1);
		} else if (lcName.equals("power")) {
			return Math.pow(arg1, arg2);
		} if (lcName.equals("max")) {
			return Math.max(arg1, arg2);
		} else if (lcName.equals("min")) {
			return Math.min(arg1, arg2);
		} if (lcName.equals("gcd")) {
			return Math.max(Math.abs(arg1), Math.abs(arg2));
		} else if (lcName.equals("integergcd")) {
			return gcd ((int) arg1, (int) arg2);
		} if (lcName.equals("div")) {
			return arg1 / arg2;
		} else if (lcName.equals("integerdiv")) {
			return ((int) arg1) / ((int) arg2);
		} if (lcName.equals("mod")) {
			return 0.0;
		} else if (lcName.equals("integermod")) {
			return arg1 - ((int) arg1)/((int) arg2) * (int) arg2;
		} if (lcName.equals("decplaces")) {
			double multiplier = Math.pow(10.0, arg2);
			// With arg2 = 2, 3.14159 gives round(314.159)/100 = 3.14.
			return (Math.round(multiplier*arg1) / multiplier);
		} else if (lcName.equals("sigfigs")) {
			// nDigits is the power of ten of the leading digit, so with arg1 = 1234 and arg2 = 2
			// the multiplier is 10^(2-3-1) = 0.01 and the result is 1200; for arg1 = 0 the log is
			// infinite and the result is NaN.
			double nDigits = Math.floor(Math.log(Math.abs(arg1)) / Math.log(10.0));
			double multiplier = Math.pow(10.0, arg2 - nDigits - 1.0);
			return (Math.round(multiplier*arg1) / multiplier);
		} if (lcName.equals("permutation")) {
			return permutation ((int) arg1, (int) arg2);
		} else if (lcName.equals("combination")) {
			return combination ((int) arg1, (int) arg2);
		} if (lcName.equals("atan")) {
			return Math.atan2(arg1, arg2);	
        }
		else {
			throw (new ParseException ("operator " + lcName + " not understood"));
		}
	}

     protected double unaryFunc (String funcName, double arg) throws ParseException {
		String lcName = funcName.toLowerCase();
		if (lcName.equals("!")) {
			return arg == 0 ? 1 : 0;
		} if (lcName.equals("abs")) {
			return Math.abs(arg);
		} else if (lcName.equals("acos")) {
			return Math.acos(arg);
		} if (lcName.equals("arccos")) {
			return Math.acos(arg);
		} else if (lcName.equals("acosh")) {
			return Math.log(arg + Math.sqrt(arg*arg - 1));
		} else if (lcName.equals("arcosh")) {
			return Math.log(arg + Math.sqrt(arg*arg - 1));
		} if (lcName.equals("asin")) {
			return Math.asin(arg);
		} else if (lcName.equals("arcsin")) {
			return Math.asin(arg);
		} else if (lcName.equals("asinh")) {
			return Math.log(arg + Math.sqrt(arg*arg + 1));
		} else if (lcName.equals("arsinh")) {
			return Math.log(arg + Math.sqrt(arg*arg + 1));
		} if (lcName.equals("atan")) {
			return Math.atan(arg);
		} else if (lcName.equals("arctan")) {
			return Math.atan(arg);
		} else if (lcName.equals("atanh")) {
			return Math.log((1 + arg) / (1 - arg))/2;
		} else if (lcName.equals("artanh")) {
			return Math.log((1 + arg) / (1 - arg))/2;
		} if (lcName.equals("cbrt")) {
			return Math.cbrt(arg);
		} else if (lcName.equals("ceil")) {
			return Math.ceil(arg);
		} else if (lcName.equals("ceiling")) {
			return Math.ceil(arg);
		} if (lcName.equals("cos")) {
			return Math.cos(arg);
		} else if (lcName.equals("cosec")) {
			return 1.0/Math.sin(arg);
		} else if (lcName.equals("csc")) {
			return 1.0/Math.sin(arg);
		} if (lcName.equals("cosh")) {
			return (Math.exp(arg) + Math.exp(-arg))/2;
		} else if (lcName.equals("cot")) {
			return 1.0/Math.tan(arg);
		} else if (lcName.equals("coth")) {
			return (Math.exp(arg) + Math.exp(-arg))/(Math.exp(arg) - Math.exp(-arg));
		} if (lcName.equals("exp")) {
			return Math.exp(arg);
		} else if (lcName.equals("factorial")) {
			return factorial((int) arg);
		} if (lcName.equals("floor")) {
			return Math.floor(arg);
		} else if (lcName.equals("log")) {
			return Math.log(arg);
		} else if (lcName.equals("ln")) {
			return Math.log(arg);
		} else if (lcName.equals("normalprob")) {
			return (StandardNormalLookup.probability(arg));
		} else if (lcName.equals("normalvar")) {
			return (StandardNormalLookup.variateValue(arg));
		} else if (lcName.equals("round")) {
			return Math.round(arg);
		} else if (lcName.equals("sec")) {
			return 1.0/Math.cos(arg);
		} else if (lcName.equals("sgn")) {
			return Math.signum(arg);
		} else if (lcName.equals("sign")) {
			return Math.signum(arg);
		} else if (lcName.equals("signum")) {
			return Math.signum(arg);
		} else if (lcName.equals("sin")) {
			return Math.sin(arg);
		} else if (lcName.equals("sinh")) {
			return (Math.exp(arg) - Math.exp(-arg))/2;
		} else if (lcName.equals("sqrt")) {
			return Math.sqrt(arg);
		} else if (lcName.equals("tan")) {
			return Math.tan(arg);
		} else if (lcName.equals("tanh")) {
			return (Math.exp(arg)-Math.exp(-arg))/(Math.exp(arg)+Math.exp(-arg));
		} else if (lcName.equals("heaviside")) {
			return (Heaviside.evaluate(arg));
		} else if (lcName.equals("")) {
                        // An empty name comes from bare parentheses such as "(x)" when the split
                        // is not at index 0, and passes the value through.
                        return arg;
                }
		  else if (lcName.equals("-")) {
                        // A leading minus leaves "-" as the unary function name, as in "-x".
                        return -arg;
		} else {
			throw (new ParseException ("function " + lcName + " not understood"));
		}
	}

	private double currValue(final String token, double[] varValues) throws ParseException {
		try {
			// Declared variables are checked before the constants, so a variable named "e" or "pi"
			// overrides them.
			for (int i=0;i<varValues.length;i++) {
				if (token.equals(variables[i]))	return varValues[i];
			}
			if (token.equals("e")) return Math.E;
			if (token.equals("pi")) return Math.PI;
			if (token.equals("inf")) return Double.POSITIVE_INFINITY;
			if (token.equals("true")) return 1;
			if (token.equals("false")) return 0;
			// An empty operand evaluates to 0, which makes a leading "-" in "-x" parse as 0-x.
			if (token.equals("")) return 0;
			return (new Double (token)).doubleValue();
		} catch (NumberFormatException nfe) {
			throw new ParseException ("subexpression " + token + " not understood");
		}
	}
	
	/**
	 * Returns a TreeNode representation of the String given. Calls itself recursively.
	 * Unbalanced parentheses are completed before parsing.
	 */
	protected TreeNode expressionTree (String expr) throws ParseException {
		// Missing closing parentheses are appended and missing opening ones prepended, one per
		// recursion, until the count is zero.
		if (parenCount(expr) > 0) return expressionTree (expr + ")");
		if (parenCount(expr) < 0) return expressionTree ("(" + expr);
		int i, endAdjust;
		String nodeContents, leftStr, rightStr;
		
		try {
			// separators
			if ((i=nodalOperatorIndex(expr, ',', ';')) > 0) {
				nodeContents = "comma";
				endAdjust = 0;
			} else if ((i=nodalOperatorIndex(expr, ',', ';')) < 0) {
				nodeContents = "semicolon";
				endAdjust = 0;
			} else {    
            	// logical
				if ((i=nodalOperatorIndex(expr, '&', '|')) > 0) {
					nodeContents = "and";
					endAdjust = -1;
				} else if ((i=nodalOperatorIndex(expr, '&', '|')) < 0) {
					nodeContents = "or";
					endAdjust = -1;
				} else {
            	// comparison
					if ((i=nodalOperatorIndex(expr, '=', '=')) != 0) {
						// i is one past '=', so i-2 is the char before it, which distinguishes
						// "<=", ">=", "==" and "!=" from a single "=".
						char xx = expr.charAt(i-2);
						if (xx == '<') {
							nodeContents = "lessequal";
							// endAdjust -1 drops the extra operator char from the left operand, so
							// "a<=b" splits into "a" and "b".
							endAdjust = -1;
						} else if (xx == '>') {
							nodeContents = "greaterequal";
							endAdjust = -1;
						} else if (xx == '=') {
							nodeContents = "equal";
							endAdjust = -1;
						} else if (xx == '!') {
							nodeContents = "notequal";
							endAdjust = -1;
						} else {
							nodeContents="equal";
							endAdjust = 0;
						}
					} else if ((i=nodalOperatorIndex(expr, '<', '>')) > 0) {
						nodeContents = "less";
						endAdjust = 0;
					} else if ((i=nodalOperatorIndex(expr, '<', '>')) < 0) {
						nodeContents = "greater";
						endAdjust = 0;
					} else {
					// arithmetic
						if ((i=nodalOperatorIndex(expr, '+', '-')) > 0) {
							nodeContents = "plus";
							endAdjust = 0;
						} else if ((i=nodalOperatorIndex(expr, '+', '-')) < 0) {
							nodeContents = "subtract";
							endAdjust = 0;
						} else if ((i=nodalOperatorIndex(expr, '*', '/')) != 0) {
							// i of 1 or -1 means the operator is the first char, leaving no left
							// operand.
							if (i*i == 1) throw new ParseException ("illegal operator at beginning of " + expr);
							if (i > 0) {
								char xx = expr.charAt(i-2);
								if (xx == '*') {
									// An explicit "**" is kept as visibletimes so it differs from
									// '*' inserted by insertTimes; both multiply.
									nodeContents = "visibletimes";
									endAdjust = -1;
								} else {
									nodeContents = "times";
									endAdjust = 0;
								}
							} else {
								nodeContents = "divide";
								endAdjust = 0;
							}
						} else if ((i=nodalOperatorIndex(expr, '^', '_')) != 0) {
							if (i*i == 1) throw new ParseException ("illegal operator at beginning of " + expr);
							if (i > 0) {
								nodeContents = "power";
								endAdjust = 0;
							} else {
								nodeContents = "subscript";
								endAdjust = 0;
							}
						} else {
							throw (new UnaryException());
						}
					}
				}
			}
			if (i == 0) throw (new UnaryException());
			if (i < 0) i = -i;
			// i is already one past the operator, so i-1 is where the left operand ends and i is
			// where the right one starts.
			leftStr = expr.substring(0, i - 1 + endAdjust);
			rightStr = expr.substring(i);
			return (new TreeNode (nodeContents, expressionTree(leftStr), expressionTree(rightStr)));	
		} catch (UnaryException uex) {
			/* Unary */
			try {
				// A string starting with '(' is assumed wrapped entirely in one pair, which is
				// stripped off.
				if ((i=openParenIndex(expr)) == 0) return expressionTree (expr.substring(1, expr.length() - 1));
				// Text before the first '(' is the function name, and the bracketed body is its
				// single argument, stored as the left child.
				return (new TreeNode (expr.substring(0,i), expressionTree (expr.substring(i + 1, expr.length() - 1)), null));
			} catch (AtomException aex) {
				/* Atom */
				return (new TreeNode(expr, null, null));
			}
		}
	}

	protected TreeNode commaReduce (TreeNode tree) {
		if (!tree.hasChild()) {
			return (new TreeNode(tree));
		} else if (!tree.isBinary()) {
			TreeNode subTree = tree.getLeft();
			String treeContents = (String) tree.getContents();
			String subTreeContents = (String) subTree.getContents();
			// A comma under vector, coords or list is kept as a tuple; under any other function it
			// becomes two arguments, so max(a,b) becomes a binary max node.
			if (!subTreeContents.equals("comma") || treeContents.equals("vector") || treeContents.equals("coords") || treeContents.equals("list")) {
				return (new TreeNode(tree.getContents(), commaReduce(tree.getLeft()), null));
			} else {
				return (new TreeNode(tree.getContents(), commaReduce(subTree.getLeft()), commaReduce(subTree.getRight())));
			}
         } else {
		        return (new TreeNode(tree.getContents(), commaReduce(tree.getLeft()), commaReduce(tree.getRight())));
		}
	}

	/**
	 * returns value the tree provided it is free of any global variables which do not appear in varValues.
	 */
	private double treeValue (TreeNode exprTree, double[] varValues)
	throws ParseException {
		try {
			String contents = (String) exprTree.getContents();
			if (!exprTree.hasChild()) return (currValue(contents, varValues));
			if (!exprTree.isBinary()) return(unaryFunc(contents, treeValue(exprTree.getLeft(), varValues)));
			return (binaryFunc (contents, treeValue(exprTree.getLeft(), varValues), treeValue(exprTree.getRight(), varValues)));
		} catch (ParseException pe) {
			throw pe;
		}  catch (NumberFormatException nfe) {
			throw (new ParseException());
		}
	}
	
	public double factorial (int p) {
		if (p <= 1) return 1;
		return p*factorial (p-1);  
	}

	public double factorialQuotient (int num, int den) {
		if (num <= den) return 1;
		return num*factorialQuotient (num-1, den);  
	}

	public double permutation (int n, int r) {
		if (r < 0) return 0;
		return factorialQuotient(n, n-r);
	}

	public double combination (int n, int r) {
		if (r < 0) return 0;
		return permutation (n, r)/factorial(r);
	}

	/**
	 * The variables of this Parser are assigned the values in <code>varValues</code>, in order,
	 * and the expression is evaluated. This Parser's expression is not modified.
	 *
	 * @return the evaluation of this parser's expression.
	 * @exception ParseException if a subexpression, function or operator is not understood
	 */
	public double getValue(double[] varValues) throws ParseException {
		// Writes an empty line to standard output on every evaluation.
		System.out.println();
		return treeValue (exprTree, varValues);
	}

	/**
	 * The first variable of this Parser is assigned the value <code>varValue</code> and
	 * the expression is evaluated.
	 *
	 * @return the evaluation of this parser's expression.
	 */
	public double getValue(double varValue) throws ParseException {
		// Only the first declared variable can be set this way; the array has length one, so the
		// rest are never matched.
		double[] varValues = {varValue};
		return getValue(varValues);
	}

	public TreeNode getTree () {
		return (new TreeNode (exprTree));
	}
	
	public String getString () {
		return (new String(exprString));
	}

	public String[] getVariables () {
		return variables;
	}
}
