package uk.ac.belveno.ma.metric.parsing;

import uk.ac.belveno.ma.metric.mathematics.number_theory.PrimeFactorisation;

///Extends Parser for parsing expressions over rational numbers, each represented as a numerator and denominator in an integer array.
public class RationalParser extends Parser{
	
	///constructor with ExpressionString and variables passed up to the superclass Parser.
	public RationalParser(String expr, String [] inVariables) throws Exception{
		// The string is trimmed, has explicit multiplication inserted, then is built into a tree
		// and comma-reduced, in that order; the variables are stored only once parsing succeeds.
		try{
		exprString = insertTimes(internalTrim(expr));
		exprTree = commaReduce(expressionTree(exprString));
		variables = inVariables;
		}
		catch(ParseException pe){
		  throw pe;
		}
	}
	
	///constructor with ExpressionString passed up to the superclass Parser.
	public RationalParser(String expr) throws Exception{
		try{
		  exprString = insertTimes(internalTrim(expr));
		  exprTree = commaReduce(expressionTree(exprString));
		}
		catch(ParseException pe){
		  throw pe;
		}
	}
	
	///constructor with TreeNode and variables
	public RationalParser(TreeNode tree, String [] inVariables){
		exprTree = tree;
		variables = inVariables;
	}
	
	///constructor with TreeNode
	public RationalParser(TreeNode tree){
		exprTree = tree;
	}
	
	///constructor with no arguments passed
	public RationalParser(){}
	
	///Thrown when a root of a rational is not itself an exact rational.
	protected class NonExactRootException extends Exception{
	  NonExactRootException(){
	  }
	}
	
	///Greatest common divisor of two integers by Euclid's algorithm.
	private int gcd(int p, int q){
		if(p == 0)
		  return q;
		if(q == 0)
		  return p;
		// This is p mod q with Java's truncating division, so remainders can be negative and the
		// result's sign follows the inputs; callers take Math.abs where they need it.
		int rem = p-q*(p/q);
		if(rem == 0)
		  return q;
		else
		  return gcd(q,rem);
	}

	///Cancel the greatest common divisor out of numerator and denominator.
	public int[] cancel(int in1, int in2){
		int[] returnValue = new int[2];
		// The divisor is made positive so only the denominator's sign decides the result's sign.
		// Zero over zero divides by zero here.
		int gcd = Math.abs(gcd(in1,in2));
		// A negative denominator moves its sign to the numerator, e.g. (4,-6) gives gcd 2 and
		// returns (-2,3).
		returnValue[0] = in2>0?in1/gcd : -in1/gcd;
		returnValue[1] = Math.abs(in2)/gcd;
		return returnValue;
	}
	
	///Evaluates the maximum of two rationals given as numerators and denominators
	public int[] max(int p1, int q1, int p2, int q2){
		// Cross-multiplying flips the comparison when exactly one denominator is negative, so the
		// branches swap which side wins.
		if(q1*q2 > 0){
		  if(p1*q2 > p2*q1)
			return cancel(p1,q1);
		  else
			return cancel(p2,q2);
		}
		else{
		  if(p1*q2 > p2*q1)
			return cancel(p2,q2);
		  else
			return cancel(p1,q1);
		}
	}
	
	///Evaluates the minimum of two rationals given as numerators and denominators
	public int[] min(int p1, int q1, int p2, int q2){
		if(q1*q2 > 0){
		  if(p1*q2 > p2*q1)
			return cancel(p2,q2);
		  else
			return cancel(p1,q1);
		}
		else{
		  if(p1*q2 > p2*q1)
			return cancel(p1,q1);
		  else
			return cancel(p2,q2);
		}
	}
	
	///Returns the binary function of two Rationals represented by integer arrays
    protected int[] binaryFunc(String funcName, int[] arg1, int[] arg2) throws Exception{
 	  String lcName = funcName.toLowerCase();
      int p1 = arg1[0];
      int p2 = arg2[0];
      int q1 = arg1[1];
 	  int q2 = arg2[1];
 	  int[] returnValue = new int[2];
 	  if(lcName.equals("plus")){
       // Products such as q2*q1 can overflow int with no check before cancelling.
       return cancel(p1*q2+p2*q1,q2*q1);
     }
     else if(lcName.equals("subtract")){
       return cancel(p1*q2-p2*q1,q2*q1);
     }
     else if(lcName.equals("times")){
       return cancel(p1*p2,q2*q1);
     }
     else if(lcName.equals("visibletimes")){
       return cancel(p1*p2,q2*q1);
     }
     else if(lcName.equals("divide")){
       return cancel(p1*q2,p2*q1);
     }
     else if(lcName.equals("power") && q2 == 1){
       // Only integer exponents reach this branch; a negative one inverts the base and raises it
       // to the positive exponent.
       if(p2 < 0){
         return cancel((int)Math.pow((double)q1,(double)-p2),(int)Math.pow((double)p1,(double)-p2));
       }
       return cancel((int)Math.pow((double)p1,(double)p2),(int)Math.pow((double)q1,(double)p2));
     }
     else if(lcName.equals("max")){
       return max(p1,q1,p2,q2);
     }
     else if(lcName.equals("min")){
        return min(p1,q1,p2,q2);
     }
     else if(lcName.equals("gcd")){
       p1 = Math.abs(p1);
       p2 = Math.abs(p2);
       q1 = Math.abs(q1);
       q2 = Math.abs(q2);
       // For two integers this is the usual gcd, e.g. 12 and 18 give 6. For fractions the larger
       // value is returned instead.
       if(q1 == 1 && q2 == 1){
         return cancel(gcd(p1,p2),1);
       }
       else{
         return max(p1,q1,p2,q2);
       }
     }
     else if(lcName.equals("div")){
       p1 = Math.abs(p1);
       p2 = Math.abs(p2);
       q1 = Math.abs(q1);
       q2 = Math.abs(q2);
       if(q1 == 1 && q2 == 1){
         // Integer division of absolute values, e.g. div(-7,2) gives 3. A zero divisor throws
         // ArithmeticException.
         return cancel(p1/p2,1);
       }
       else{
          return cancel(p1*q2,p2*q1);
       }
     }
     else if(lcName.equals("mod")){
       p1 = Math.abs(p1);
       p2 = Math.abs(p2);
       q1 = Math.abs(q1);
       q2 = Math.abs(q2);
       if(q1 == 1 && q2 == 1){
         // p1 - p2*(p1/p2) on non-negative values is the remainder, e.g. 7 mod 3 gives 1.
         // Non-integer arguments give 0.
         return cancel(p1-p2*(p1/p2),1);
       }
       else{
         return cancel(0,1);
       }
     }
     else if(lcName.equals("permutation")){
       // Non-integer arguments give 0 rather than an error, as with combination.
       if(q1 == 1 && q2 == 1){
         return cancel((int)permutation(p1,p2),1);
       }
       else{
          return cancel(0,1);
       }
     }
     else if(lcName.equals("combination")){
       if(q1 == 1 && q2 == 1){
         return cancel((int)combination(p1,p2),1);
       }
       else{
         return cancel(0,1);
       }
     }
      else{
        throw new ParseException("operator " + lcName + " not understood");
      }
    }
    
    ///Returns the function of a Rational (represented as a two-element integer array)
    protected int[] unaryFunc(String funcName, int[] arg) throws Exception{
        String lcName = funcName.toLowerCase();
        int p = arg[0];
        int q = arg[1];
        if(lcName.equals("abs")){
          return cancel(Math.abs(p),Math.abs(q));
        }
        else if(lcName.equals("cbrt")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          int cbrtP = (int)Math.round(Math.cbrt((double)p));
          int cbrtQ = (int)Math.round(Math.cbrt((double)q));
          // Rounding the double cube root and cubing back tests exactness, e.g. 27/8 gives 3/2,
          // while 2 throws NonExactRootException.
          if(cbrtP*cbrtP*cbrtP == p && cbrtQ*cbrtQ*cbrtQ == q){
            return cancel(cbrtP,cbrtQ);
          }
          else{
            throw new NonExactRootException();
          }
        }
        else if(lcName.equals("ceil")){
          // The double division is needed; integer p/q would truncate toward zero, giving the
          // wrong ceiling for negatives.
          return cancel((int)Math.ceil((double)p/q),1);
        }
        else if(lcName.equals("ceiling")){
          return cancel((int)Math.ceil((double)p/q),1);
        }
        else if(lcName.equals("factorial")){
          int[] cancelledArg = cancel(p,q);
          p = cancelledArg[0];
          q = cancelledArg[1];
          // A non-integer argument gives 1, not an error.
          if(q != 1){
            return cancel(1,1);
          }
          else{
            return cancel((int)factorial(p),1);
          }
        }
        else if(lcName.equals("floor")){
          return cancel((int)Math.floor((double)p/q),1);
        }
        else if(lcName.equals("sqrt")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          int sqrtP = (int)Math.round(Math.sqrt((double)p));
          int sqrtQ = (int)Math.round(Math.sqrt((double)q));
          // The value is cancelled first so that 8/18 becomes 4/9 and gives 2/3. Negative inputs
          // give NaN from sqrt and fail the check.
          if(sqrtP*sqrtP == p && sqrtQ*sqrtQ == q){
            return cancel(sqrtP,sqrtQ);
          }
          else{
            throw new NonExactRootException();
          }
        }
        else if(lcName.equals("surdsqrta")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          PrimeFactorisation pfp = new PrimeFactorisation(p);
          PrimeFactorisation pfq = new PrimeFactorisation(q);
          pfp.setFactors();
          pfq.setFactors();
          // The square part of each prime factorisation is kept, so with the free part from
          // surdsqrtb the value is this part times the root of that free part.
          pfp.calculateMultipleFactors(2);
          pfq.calculateMultipleFactors(2);
          int surdsqrtaP = pfp.getMultipleComponent();
          int surdsqrtaQ = pfq.getMultipleComponent();
          return cancel(surdsqrtaP,surdsqrtaQ);
        }
        else if(lcName.equals("surdsqrtb")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          PrimeFactorisation pfp = new PrimeFactorisation(p);
          PrimeFactorisation pfq = new PrimeFactorisation(q);
          pfp.setFactors();
          pfq.setFactors();
          pfp.calculateMultipleFactors(2);
          pfq.calculateMultipleFactors(2);
          int surdsqrtbP = pfp.getMultipleFreeComponent();
          int surdsqrtbQ = pfq.getMultipleFreeComponent();
          return cancel(surdsqrtbP,surdsqrtbQ);
        }
        else if(lcName.equals("sgn")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          // After cancelling q is positive, so the sign of p*q is that of p.
          return cancel((int)Math.signum(p*q),1);
        }
        else if(lcName.equals("sign")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          return cancel((int)Math.signum(p*q),1);
        }
        else if(lcName.equals("signum")){
          int[] poverq = cancel(p,q);
          p = poverq[0];
          q = poverq[1];
          return cancel((int)Math.signum(p*q),1);
        }
        else if(lcName.equals("")){
          return cancel(p,q);
        }
        else{
          throw new ParseException("function " + lcName + " not understood");
        }
    }
	
	///Evaluates the current token when on a leaf, if the value of the token is known
    ///at this stage (e.g. it is in the list of variables).
	///If the value of the token is all known the value of the token is returned.
	public int[] currValue(String token, int[][] varValues) throws Exception{
	  try{
		// The loop is bounded by varValues, so variables must have at least as many entries as
		// varValues, or indexing fails.
		for(int i=0;i<varValues.length;i++){
		  if(token.equals(variables[i])){
			return varValues[i];
		  }
		}
	    int[] returnValue = new int[2];
        // An empty leaf token evaluates to 0/1.
        if(token.equals("")){
          returnValue[0] = 0;
          returnValue[1] = 1;
          return returnValue;
        }
        else{
          // Any other token must be an integer literal; otherwise the NumberFormatException
          // becomes a ParseException below.
          returnValue[0] = (new Integer(token)).intValue();
          returnValue[1] = 1;
          return returnValue;
        }
      }
      catch(NumberFormatException nfe){
        throw new ParseException("subexpression " + token + " not understood");
      }
	}
	
	///Evaluates the current token when on a leaf, if the value of the token is known
    ///at this stage (e.g. it is in the list of variables).
	///If the value of the token is all known the value of the token is returned.
	public int[] currValue(String token, int[] varValues) throws Exception{
	  try{
	    int[] returnValue = new int[2];
		// Variables take integer values here, each returned with denominator 1.
		for(int i=0;i<varValues.length;i++){
		  if(token.equals(variables[i])){
			returnValue[0] = varValues[i];
			returnValue[1] = 1;
			return returnValue;
		  }
		}
        if(token.equals("")){
          returnValue[0] = 0;
          returnValue[1] = 1;
          return returnValue;
        }
        else{
          returnValue[0] = (new Integer(token)).intValue();
          returnValue[1] = 1;
          return returnValue;
        }
      }
      catch(NumberFormatException nfe){
        throw new ParseException("subexpression " + token + " not understood");
      }
	}

	
   ///Returns the current value of the expression.
	private int[] treeValue(TreeNode exprTree, int[][] varValues) throws Exception{
      try{
        String contents = (String)exprTree.getContents();
        // A leaf is a value; one child means a unary function; two mean a binary operator.
        if(!exprTree.hasChild()){
          return currValue(contents,varValues);
        }
        else if(!exprTree.isBinary()){
          return unaryFunc(contents,treeValue(exprTree.getLeft(), varValues));
        }
        else{
          return binaryFunc(contents,treeValue(exprTree.getLeft(), varValues),treeValue(exprTree.getRight(), varValues));
        }
      }
      catch(ParseException pe){
        throw pe;
      }
      catch(NumberFormatException nfe){
        throw nfe;
      }
    }
    
	///Returns the current value of the expression. 
	private int[] treeValue(TreeNode exprTree, int[] varValues) throws Exception{
      try{
        String contents = (String)exprTree.getContents();
        if(!exprTree.hasChild()){
          return currValue(contents,varValues);
        }
        else if(!exprTree.isBinary()){
          return unaryFunc(contents,treeValue(exprTree.getLeft(), varValues));
        }
        else{
          return binaryFunc(contents,treeValue(exprTree.getLeft(), varValues),treeValue(exprTree.getRight(), varValues));
        }
      }
      catch(ParseException pe){
        throw pe;
      }
      catch(NumberFormatException nfe){
        throw nfe;
      }
    }

	///Gets the value of the expression as an integer array representing a rational number.
    public int[] getRationalValue(int[][] varValues) throws Exception{
    	return treeValue(exprTree,varValues);
    }
    
    ///Gets the value of the expression as an integer array representing a rational number.
    public int[] getRationalValue(int[] varValues) throws Exception{
    	return treeValue(exprTree,varValues);
    }
    
    ///Gets the value of the expression as an integer array representing a rational number.
    public int[] getRationalValue(double[] varValues) throws Exception{
    	int n = varValues.length;
    	int[] intValues = new int[n];
    	for(int i = 0; i < n; i++){
    		// The cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
    		intValues[i] = (int) varValues[i];
    	}
    	return treeValue(exprTree, intValues);
    }

}
