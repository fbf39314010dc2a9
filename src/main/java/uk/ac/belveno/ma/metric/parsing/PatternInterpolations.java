package uk.ac.belveno.ma.metric.parsing;

import java.util.Vector;

/**
 * The PatternInterpolations class holds the wildcards obtained by matching an expression tree
 * against a pattern tree. A pattern node whose contents start with '?' followed by an index
 * is a wildcard, and the matching subtree of the expression is stored at that index.
 */
public class PatternInterpolations {
	
	/**
	 * The Vector wildcards contains a list of all the wildcards, indexed by wildcard number.
	 */
	Vector wildcards;
	
	/* Constructors */
	/**
	 * Constructs a PatternInterpolations whose wildcards Vector holds 20 empty slots.
	 */
	public PatternInterpolations() {
		// setSize(20) makes slots 0 to 19 addressable at once; a wildcard index of 20 or more
		// raises ArrayIndexOutOfBoundsException.
		wildcards = new Vector(10, 2);
		wildcards.setSize(20);
	}

	/* Exception Classes */
	protected class WildCardException extends Exception {
		WildCardException() {}
	}
	protected class SubtreeException extends Exception {
		SubtreeException() {}
	}
	
	/**
	 * Puts the parsed tree of the given expression into the wildcards Vector at the given index.
	 */
	public void setWildcard(int i, String string) throws Exception {
		Parser parser = new Parser(string);
		wildcards.setElementAt(parser.getTree(), i);
	}

	/**
	 * Walks both trees together, stores the expression subtree at each "?n" pattern node, and
	 * stops descending wherever the contents differ.
	 */
	public void setWildcards(TreeNode exprTree, TreeNode patternTree) {
		String patternString="";
		Object exprContents, patternContents;
		try {
			exprContents = exprTree.getContents();
			patternContents = patternTree.getContents();
			patternString = (String) patternContents;
			if (patternString.length() > 0) {
				if (patternString.charAt(0) == '?') {
					// Control flow uses exceptions: wildcard, matching node and mismatch each take
					// their own catch branch.
					throw new WildCardException();
				}
			}
			if (TreeStructure.smartEqual(patternContents, exprContents)) {
				throw new SubtreeException();
			}
			// A node that is neither a wildcard nor equal falls to the generic catch and only
			// prints a stack trace.
			throw new Exception();
		} catch (WildCardException wcex) {
			// A bare "?" without an index is matched but not recorded.
			if (patternString.length()>1) {
				String indexString = patternString.substring(1);
				// A non-numeric index throws NumberFormatException out of this method, since it
				// arises inside a catch block.
				int index = (new Integer (indexString)).intValue();
				wildcards.setElementAt(exprTree, index);
			}
		} catch (SubtreeException stex) {
			if (exprTree.hasChild() && patternTree.hasChild()) {
				setWildcards(exprTree.getLeft(), patternTree.getLeft());
			}
			if (exprTree.isBinary() && patternTree.isBinary()) {
				setWildcards(exprTree.getRight(), patternTree.getRight());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public Vector getWildcards() {
		return wildcards;
	}
}
