package uk.ac.belveno.ma.metric.parsing;

/**
 * Algebraic operations on expressions held as strings.
 */
public class Algebra
{
	/**
	 * Replaces each occurrence of the variable var in expr by replacement. Only whole names are
	 * replaced: a name is a letter followed by letters or digits, so the x in exp or max is left
	 * alone, while the x in 2x (a number, then a name) is replaced.
	 */
	public static String substitute(String expr, String var, String replacement)
	{
		StringBuilder sbResult = new StringBuilder();
		int i = 0;
		while (i < expr.length())
		{
			char c = expr.charAt(i);
			int intEnd = i + 1;
			// A digit is copied on its own, so in 2x the name x starts at the letter, while in x2
			// the digit stays part of the name.
			if (Character.isLetter(c))
			{
				while (intEnd < expr.length() && Character.isLetterOrDigit(expr.charAt(intEnd)))
					intEnd++;
				String strName = expr.substring(i, intEnd);
				sbResult.append(strName.equals(var) ? replacement : strName);
			}
			else
				sbResult.append(c);
			i = intEnd;
		}
		return sbResult.toString();
	}
}
