/*
 * Renders a parsed expression tree as text. It produces a one-line ASCII form and an HTML layout
 * in which fractions and derivatives become nested tables split by a horizontal rule. Each
 * renderer recurses over TreeNode objects with String contents and zero, one or two children. A
 * binary node is emitted as left outfix, left child, separator, right child and right outfix, each
 * taken from that mode's lookup tables. Unary nodes use shared prefix and postfix tables, and
 * leaves become numbers, symbols or italic names. Bracketing comes from an operator rank table,
 * and format2D parses a string and picks a colour from its bracket balance before rendering.
 */
package uk.ac.belveno.ma.metric.parsing;

public class TreeFormatter{
  
  /**
   * Returns the net bracket balance, adding one per opening and subtracting one per closing
   * parenthesis. For example "(a+b" gives 1, "a)" gives -1, and ")(" gives 0 because only totals
   * are compared, not their order. An empty string gives 0, and format2D uses a zero result to
   * choose its first colour.
   */
  public static int parenCount(String expression){
    int bc = 0;
    for(int i=0; i<expression.length(); i++){
      if(expression.charAt(i)=='(')bc++;
      else if(expression.charAt(i)==')')bc--;
    }
    return bc;
  }
  
  // Binding strength of an operator: 0 binds loosest, 6 (plain symbols) tightest.
  private static int parenRanking(String node){
    // Lowercasing makes the rank lookup case-insensitive, so Plus and PLUS rank like plus.
    node = node.toLowerCase();
    if(node.equals("plus") || node.equals("equal") ||
       node.equals("lessequal") || node.equals("notequal") ||
       node.equals("greaterequal") || node.equals("less") ||
       node.equals("greater") || node.equals("and") ||
       node.equals("or") || node.equals("comma") || node.equals("semicolon") || node.equals("defintbrackets") || node.equals("tends")){
      return 0;
    } else if(node.equals("subtract") || node.equals("plusminus") || node.equals("minusplus")){
      return 1;
    } else if(node.equals("times") || node.equals("visibletimes") ||
              node.equals("dotproduct") || node.equals("union") || node.equals("intersection") ||
              node.equals("int") || node.equals("defint") || node.equals("defintlimits") ||
              node.equals("defintbracketlimits") || node.equals("defintbody") || node.equals("sub") || node.equals("sum") || node.equals("sumlimits")){
      // Rank 2 also covers the integral, sub and sum nodes, so they bracket children as times
      // does.
      return 2;
    } else if(node.equals("divide")) {
      return 3;
    } else if(node.equals("power") || node.equals("subscript")){
      return 4;
    } else if(node.equals("abs") || node.equals("acos") || node.equals("arccos") || node.equals("acosh") || node.equals("arcosh") ||
              node.equals("asin") || node.equals("arcsin") || node.equals("asinh") || node.equals("arsinh") ||
              node.equals("atan") || node.equals("arctan") || node.equals("atanh") || node.equals("artanh") ||
              node.equals("cbrt") || node.equals("ceil") || node.equals("ceiling") ||
              node.equals("cos") || node.equals("cosec") || node.equals("csc") ||
              node.equals("cosh") || node.equals("cot") || node.equals("coth") ||
              node.equals("differential") || node.equals("exp") || node.equals("floor") || 
              node.equals("lim") || node.equals("log") || node.equals("ln") ||
              node.equals("order") || node.equals("round") || node.equals("sec") ||
              node.equals("sin") || node.equals("sinh") || node.equals("sqrt") ||
              node.equals("tan") || node.equals("tanh") || node.equals("vector") ||
              node.equals("coords") || node.equals("list") || node.equals("heaviside") || node.equals("laplace") || node.equals("invlaplace")) {
      // Rank 5 is for named functions; both bracket rules require the lower rank to be below 5, so
      // a function child is never wrapped.
      return 5;
    } else{
      // Every unlisted name, including leaf contents such as variables and numbers, ranks 6 and is
      // never wrapped as a child.
      return 6;
    }
  }
  
  /**
   * Decides whether the right child of a binary node must be bracketed, from the two ranks. Worked
   * cases in 1D: subtract(a, plus(b,c)) has ranks 1 and 0 and gives a-(b+c). subtract(a,
   * times(b,c)) has 1 and 2 and stays a-b*c. divide(a, times(b,c)) has 3 and 2 and gives a/(b*c).
   * power(a, power(b,c)) has 4 and 4 and gives a^(b^c).
   */
  private static boolean rightneedsParens(String upperNode, String lowerNode){
    int uNRanking = parenRanking(upperNode);
    int lNRanking = parenRanking(lowerNode);
    // Clause by clause: an upper rank of 0 never wraps. Rank 1 wraps only a lower rank of 0 or 1.
    // Ranks 2 and 3 wrap only lower ranks below 4, so a power on the right of times stays bare.
    // Lower ranks 5 and 6 are never wrapped, and the three limits nodes never wrap their right
    // child.
    return (uNRanking!=0 && (uNRanking>1 || lNRanking < 2) &&
                                 (!(uNRanking==3 || uNRanking == 2) || (lNRanking < 4))) &&
           (lNRanking < 5) &&
           !upperNode.equals("defintlimits") && !upperNode.equals("defintbracketlimits") && !upperNode.equals("sumlimits");
  }
  /**
   * Left-child counterpart with weaker rules. Plus and subtract never wrap their left child, so
   * subtract(subtract(a,b),c) prints a-b-c. Times and divide wrap a left child only when it ranks
   * 0 or 1, giving (a+b)*c, while divide(times(a,b),c) stays a*b/c. Upper ranks 4 and above wrap
   * any left child ranked below 5, so power(times(a,b),c) prints (a*b)^c.
   */
  private static boolean leftneedsParens(String upperNode, String lowerNode){
    int uNRanking = parenRanking(upperNode);
    int lNRanking = parenRanking(lowerNode);
    // The limits nodes never wrap either child; in the HTML modes their children already sit
    // between the sub and sup tags the outfix and separator tables emit.
    return (uNRanking>1 && ((uNRanking>3) || (lNRanking<2) || (lNRanking>4))) &&
           (lNRanking < 5) &&
           !upperNode.equals("defintlimits") && !upperNode.equals("defintbracketlimits") && !upperNode.equals("sumlimits");
  }
  
  /**
   * HTML right-child rule. Divide, power and subscript never bracket the right child, whose
   * fraction rule, superscript or subscript already sets it apart. A rank-2 node also skips
   * brackets when the right child ranks 2 or more, so times(a, divide(b,c)) shows a beside a
   * stacked fraction where 1D would give a*(b/c). Every other pair uses the 1D rule.
   */
  private static boolean rightneedsParens2D(String upperNode, String lowerNode){
    if(!(upperNode.toLowerCase().equals("divide") || upperNode.toLowerCase().equals("power") || upperNode.toLowerCase().equals("subscript"))){
      if(!(parenRanking(upperNode) == 2 && parenRanking(lowerNode) >= 2)){
        return rightneedsParens(upperNode, lowerNode);
      }
    }
    return false;
  }
  /**
   * HTML left-child rule. A fraction never brackets its numerator, which sits alone above the
   * rule. When both nodes are power or subscript the left child is always bracketed, so
   * power(power(a,b),c) shows a with superscript b in brackets, then superscript c. All other
   * pairs fall through to the 1D rule.
   */
  private static boolean leftneedsParens2D(String upperNode, String lowerNode){
    if(!(upperNode.toLowerCase().equals("divide"))){
      if(!((upperNode.toLowerCase().equals("power") || upperNode.toLowerCase().equals("subscript"))  && (lowerNode.toLowerCase().equals("power") || lowerNode.toLowerCase().equals("subscript")))){
        return leftneedsParens(upperNode, lowerNode);
      } else{
        return true;
      }
    }
    return false;
  }
  
  /**
   * Right-child rule for the inline mode. Only power and subscript are exempt, since their right
   * child is already in sup or sub tags. Divide is not exempt because here it prints as an inline
   * slash, so divide(a, times(b,c)) gives a/(b c) as in 1D.
   */
  private static boolean rightneedsParens2DNumDen(String upperNode, String lowerNode){
    if(!(upperNode.toLowerCase().equals("power") || upperNode.toLowerCase().equals("subscript"))){
      return rightneedsParens(upperNode, lowerNode);
    }
    return false;
  }
  /**
   * Left-child rule for the inline mode. A power or subscript whose left child is also power or
   * subscript always brackets it, and all other pairs use the 1D rule. Unlike the 2D rule, a
   * divide here does bracket a left sum, giving (a + b)/c.
   */
  private static boolean leftneedsParens2DNumDen(String upperNode, String lowerNode){
    if(!((upperNode.toLowerCase().equals("power") || upperNode.toLowerCase().equals("subscript"))  && (lowerNode.toLowerCase().equals("power") || lowerNode.toLowerCase().equals("subscript")))){
      return leftneedsParens(upperNode, lowerNode);
    } else{
      return true;
    }
  }
  
  /**
   * Separator between the two children in the 1D forms. Unlisted names fall back to a comma, which
   * with leftOutfixSymbol gives call style, so a binary max node over a and b prints max(a,b).
   */
  private static String infixSymbol(String node){
    node = node.toLowerCase();
    if(node.equals("comma")) return ",";
    else if(node.equals("semicolon")) return ";";
    else if(node.equals("and")) return "&&";
    else if(node.equals("or")) return "||";
    else if(node.equals("equal")) return "=";
    else if(node.equals("lessequal")) return "<=";
    else if(node.equals("notequal")) return "!=";
    else if(node.equals("greaterequal")) return ">=";
    else if(node.equals("less")) return "<";
    else if(node.equals("greater")) return ">";
    else if(node.equals("plus")) return "+";
    else if(node.equals("subtract")) return "-";
    else if(node.equals("times")) return "*";
    else if(node.equals("visibletimes")) return "**";
    else if(node.equals("divide")) return "/";
    else if (node.equals("power")) return "^";
    else if (node.equals("subscript")) return "_";
    else return ",";
  }
  
  /**
   * Separators for the HTML layout. Power and subscript return nothing because expressionString2D
   * wraps the right child in sup or sub tags itself. Divide and the diff family insert a
   * horizontal rule inside the cell their left outfix opens. Several entries only close a tag the
   * left outfix opened, so defintlimits(a,b) renders a in a subscript followed by b in a
   * superscript. Unlisted names fall back to a comma and space.
   */
  private static String infixSymbol2D(String node){
    node = node.toLowerCase();
    if(node.equals("comma")) return ", ";
    else if(node.equals("semicolon")) return "; ";
    else if(node.equals("and")) return " && ";
    else if(node.equals("or")) return " || ";
    else if(node.equals("equal")) return " = ";
    else if(node.equals("lessequal")) return " \u2264 ";
    else if(node.equals("notequal")) return " \u2260 ";
    else if(node.equals("greaterequal")) return " \u2265 ";
    else if(node.equals("less")) return " &lt ";
    else if(node.equals("greater")) return " &gt ";
    else if(node.equals("plus")) return " + ";
    else if(node.equals("subtract")) return " - ";
    else if(node.equals("tends")) return " \u2192 ";
    else if(node.equals("plusminus")) return " \u00b1 ";
    else if(node.equals("minusplus")) return " \u2213 ";
    else if(node.equals("times")) return " ";
    else if(node.equals("visibletimes")) return " \u00d7 ";
    else if(node.equals("divide")) return "<hr class='maths'>";
    else if (node.equals("power")) return "";
    else if (node.equals("subscript")) return "";
    else if (node.equals("int")) return " d";
    else if (node.equals("defint")) return "";
    else if (node.equals("defintlimits")) return "</sub><sup class='maths'>";
    else if (node.equals("defintbrackets")) return "";
    else if (node.equals("defintbracketlimits")) return "</sub><sup class='maths'>";
    else if (node.equals("defintbody")) return " d";
    else if (node.equals("sub")) return "<sub class='maths'>";
    else if (node.equals("sum")) return "";
    else if (node.equals("sumlimits")) return "</sub><sup class='maths'>";
    else if (node.equals("diff")) return "<hr class='maths'>d";
    else if (node.equals("difftwo")) return "<hr class='maths'>d";
    else if (node.equals("partialdiff")) return "<hr class='maths'>\u2202";
    else if (node.equals("derivative")) return "<hr class='maths'>";
    else if (node.equals("derivnum")) return "</sup>";
    else if (node.equals("derivden")) return "<sup class='maths'>";
    else if (node.equals("permutation")) return "</sup>P<sub class='maths'>";
    else if (node.equals("combination")) return "</sup>C<sub class='maths'>";
    else if (node.equals("log")) return "</sub> ";
    else if (node.equals("lim")) return "</sub>";
    else if (node.equals("dotproduct")) return " . ";
    else if (node.equals("union")) return "\u222a";
    else if (node.equals("intersection")) return "\u2229";
    else return ", ";
  }
  /**
   * Separators for the inline mode used inside fractions, bases and limits. It matches
   * infixSymbol2D except that divide becomes a slash and the diff family a slash followed by d or
   * the partial sign, so no rule lines appear. Comma and semicolon are unlisted and both take the
   * default comma and space.
   */
  private static String infixSymbol2DNumDen(String node){
    node = node.toLowerCase();
    if(node.equals("and")) return " && ";
    else if(node.equals("or")) return " || ";
    else if(node.equals("equal")) return " = ";
    else if(node.equals("lessequal")) return " \u2264 ";
    else if(node.equals("notequal")) return " \u2260 ";
    else if(node.equals("greaterequal")) return " \u2265 ";
    else if(node.equals("less")) return " &lt ";
    else if(node.equals("greater")) return " &gt ";
    else if(node.equals("plus")) return " + ";
    else if(node.equals("subtract")) return " - ";
    else if(node.equals("tends")) return " \u2192 ";
    else if(node.equals("plusminus")) return " \u00b1 ";
    else if(node.equals("minusplus")) return " \u2213 ";
    else if(node.equals("times")) return " ";
    else if(node.equals("visibletimes")) return " \u00d7 ";
    else if(node.equals("divide")) return "/";
    else if (node.equals("power")) return "";
    else if (node.equals("subscript")) return "";
    else if (node.equals("int")) return " d";
    else if (node.equals("defint")) return "";
    else if (node.equals("defintlimits")) return "</sub><sup class='maths'>";
    else if (node.equals("defintbrackets")) return "";
    else if (node.equals("defintbracketlimits")) return "</sub><sup class='maths'>";
    else if (node.equals("defintbody")) return " d";
    else if (node.equals("sub")) return "<sub class='maths'>";
    else if (node.equals("sum")) return "";
    else if (node.equals("sumlimits")) return "</sub><sup class='maths'>";
    else if (node.equals("diff")) return "/d";
    else if (node.equals("difftwo")) return "/d";
    else if (node.equals("derivative")) return "/";
    else if (node.equals("derivnum")) return "</sup>";
    else if (node.equals("derivden")) return "<sup class='maths'>";
    else if (node.equals("partialdiff")) return "/\u2202";
    else if (node.equals("permutation")) return "</sup>P<sub class='maths'>";
    else if (node.equals("combination")) return "</sup>C<sub class='maths'>";
    else if (node.equals("log")) return "</sub> ";
    else if (node.equals("lim")) return "</sub>";
    else if (node.equals("dotproduct")) return " . ";
    else if (node.equals("union")) return "\u222a";
    else if (node.equals("intersection")) return "\u2229";
    else return ", ";
  }
  /**
   * Separators for superscript content, which uses plain characters instead of tags. Power and
   * subscript print as ^ and _, sumlimits prints nothing, and log prints a closing square and
   * opening round bracket. With leftOutfixSymbol2DSuperscript and the default closing bracket,
   * log(b,x) therefore reads log[b](x).
   */
  private static String infixSymbol2DSuperscript(String node){
    node = node.toLowerCase();
    if(node.equals("and")) return " && ";
    else if(node.equals("or")) return " || ";
    else if(node.equals("equal")) return " = ";
    else if(node.equals("lessequal")) return " \u2264 ";
    else if(node.equals("notequal")) return " \u2260 ";
    else if(node.equals("greaterequal")) return " \u2265 ";
    else if(node.equals("less")) return " &lt ";
    else if(node.equals("greater")) return " &gt ";
    else if(node.equals("plus")) return " + ";
    else if(node.equals("subtract")) return " - ";
    else if(node.equals("tends")) return " \u2192 ";
    else if(node.equals("plusminus")) return " \u00b1 ";
    else if(node.equals("minusplus")) return " \u2213 ";
    else if(node.equals("times")) return " ";
    else if(node.equals("visibletimes")) return " \u00d7 ";
    else if(node.equals("divide")) return "/";
    else if (node.equals("power")) return "^";
    else if (node.equals("subscript")) return "_";
    else if (node.equals("int")) return " d";
    else if (node.equals("defint")) return "";
    else if (node.equals("defintbrackets")) return "";
    else if (node.equals("defintbody")) return " d";
    else if (node.equals("sum")) return "";
    else if (node.equals("sumlimits")) return "";
    else if (node.equals("diff")) return "/d";
    else if (node.equals("difftwo")) return "/d";
    else if (node.equals("derivative")) return "/";
    else if (node.equals("derivnum")) return "";
    else if (node.equals("derivden")) return "^";
    else if (node.equals("partialdiff")) return "/\u2202";
    else if (node.equals("log")) return "](";
    else if (node.equals("dotproduct")) return " . ";
    else if (node.equals("union")) return "\u222a";
    else if (node.equals("intersection")) return "\u2229";
    else return ", ";
  }

  /**
   * Recognises the operator names printed purely between their children. String.equals is
   * case-sensitive, so every outfix method lowercases the name before calling this. For a
   * lowercase name the result is true for exactly the seventeen names listed.
   */
  private static boolean isInfixOperator(String node){
    if(node.equals("comma") || node.equals("semicolon") || node.equals("and") || node.equals("or") || node.equals("equal") ||
       node.equals("lessequal") || node.equals("notequal") || node.equals("greaterequal") || node.equals("less") || node.equals("greater") ||
       node.equals("plus") || node.equals("subtract") || node.equals("times") || node.equals("visibletimes") || node.equals("divide") ||
       node.equals("power") || node.equals("subscript")){
      return true;
    } else{
      return false;
    }
  }
  
  /**
   * Opening text for a binary node in 1D. Infix operators get nothing, and any other name opens a
   * call such as log( that infixSymbol's comma default and rightOutfixSymbol's bracket complete.
   */
  private static String leftOutfixSymbol(String node){
    node = node.toLowerCase();
    if(isInfixOperator(node)){
      return "";
    }
    return node + "(";
  }
  
  /**
   * Closes what leftOutfixSymbol opened; both use isInfixOperator, so their results stay paired.
   */
  private static String rightOutfixSymbol(String node){
    node = node.toLowerCase();
    if(isInfixOperator(node)){
      return "";
    }
    return ")";
  }
  
  /**
   * Opening text in inline mode. The diff family opens a round bracket instead of a table, so
   * diff(y,x) reads (dy/dx) with the default closing bracket. Permutation and combination open a
   * superscript, so permutation(n,r) shows n raised before P and r lowered after it. Unlisted
   * names open a call as in 1D.
   */
  private static String leftOutfixSymbol2DNumDen(String node){
    node = node.toLowerCase();
    if(isInfixOperator(node)){
      return "";
    }
    else if(node.equals("plusminus")) return "";
    else if(node.equals("minusplus")) return "";
    else if(node.equals("tends")) return "";
    else if (node.equals("int")) return "<span class='big'>\u222b</span> ";
    else if (node.equals("defint")) return "<span class='big'>\u222b</span>";
    else if (node.equals("defintlimits")) return "<sub class='maths'>";
    else if (node.equals("defintbrackets")) return "[";
    else if (node.equals("defintbracketlimits")) return "]<sub class='maths'>";
    else if (node.equals("defintbody")) return "";
    else if (node.equals("sub")) return "";
    else if (node.equals("sum")) return "\u03a3";
    else if (node.equals("sumlimits")) return "<sub class='maths'>";
    else if (node.equals("diff")) return "(d";
    else if (node.equals("difftwo")) return "(d<sup class='maths'>2</sup>";
    else if (node.equals("derivative")) return "(";
    else if (node.equals("derivnum")) return "d<sup class='maths'>";
    else if (node.equals("derivden")) return "d";
    else if (node.equals("partialdiff")) return "(\u2202";
    else if (node.equals("permutation")) return "<sup class='maths'>";
    else if (node.equals("combination")) return "<sup class='maths'>";
    else if (node.equals("log")) return "log<sub class='maths'>";
    else if (node.equals("lim")) return "lim<sub class='maths'>";
    else if (node.equals("dotproduct")) return "";
    else if (node.equals("union")) return "";
    else if (node.equals("intersection")) return "";
    else return node + "(";
  }
  
  /**
   * Closing text in inline mode, paired entry by entry with leftOutfixSymbol2DNumDen. Diff and
   * partialdiff are unlisted and take the default closing bracket, which closes the bracket their
   * opening emitted. Difftwo adds a superscript 2 before its bracket, so difftwo(y,x) reads d
   * squared y over d x squared, inline in brackets.
   */
  private static String rightOutfixSymbol2DNumDen(String node){
    node = node.toLowerCase();
    if(isInfixOperator(node)){
      return "";
    }
    else if(node.equals("plusminus")) return "";
    else if(node.equals("minusplus")) return "";
    else if(node.equals("tends")) return "";
    else if (node.equals("int")) return "";
    else if (node.equals("defint")) return "";
    else if (node.equals("defintlimits")) return "</sup> ";
    else if (node.equals("defintbrackets")) return "";
    else if (node.equals("defintbracketlimits")) return "</sup>";
    else if (node.equals("defintbody")) return "";
    else if (node.equals("sub")) return "</sub>";
    else if (node.equals("sum")) return "";
    else if (node.equals("sumlimits")) return "</sup> ";
    else if (node.equals("difftwo")) return "<sup class='maths'>2</sup>)";
    else if (node.equals("derivative")) return ")";
    else if (node.equals("derivnum")) return "";
    else if (node.equals("derivden")) return "</sup>";
    else if (node.equals("permutation")) return "</sub>";
    else if (node.equals("combination")) return "</sub>";
    else if (node.equals("log")) return "";
    else if (node.equals("lim")) return "";
    else if (node.equals("dotproduct")) return "";
    else if (node.equals("union")) return "";
    else if (node.equals("intersection")) return "";
    else return ")";
  }
  
  /**
   * Opening text for superscript content, in plain characters. Limits nodes open a square bracket
   * that rightOutfixSymbol2DSuperscript closes, and difftwo and derivnum write powers with ^. Sub,
   * lim, permutation and combination are unlisted and print in call style, so lim(a,b) gives
   * lim(a, b) and defintlimits(a,b) gives [a, b].
   */
  private static String leftOutfixSymbol2DSuperscript(String node){
    node = node.toLowerCase();
    if(isInfixOperator(node)){
      return "";
    }
    else if(node.equals("plusminus")) return "";
    else if(node.equals("minusplus")) return "";
    else if(node.equals("tends")) return "";
    else if (node.equals("int")) return "<span class='big'>\u222b</span> ";
    else if (node.equals("defint")) return "<span class='big'>\u222b</span>";
    else if (node.equals("defintlimits")) return "[";
    else if (node.equals("defintbrackets")) return "[";
    else if (node.equals("defintbracketlimits")) return "[";
    else if (node.equals("defintbody")) return "";
    else if (node.equals("sum")) return "\u03a3";
    else if (node.equals("sumlimits")) return "[ ";
    else if (node.equals("diff")) return "(d";
    else if (node.equals("difftwo")) return "(d^2";
    else if (node.equals("partialdiff")) return "(\u2202";
    else if (node.equals("derivative")) return "(";
    else if (node.equals("derivnum")) return "d^";
    else if (node.equals("derivden")) return "d";
    else if (node.equals("log")) return "log[";
    else if (node.equals("dotproduct")) return "";
    else if (node.equals("union")) return "";
    else if (node.equals("intersection")) return "";
    else return node + "(";
  }
  
  /**
   * Closing text for superscript content. Each bracketed limits entry ends with a square bracket
   * and a space, and difftwo ends with ^2) to match its (d^2 opening, so difftwo(y,x) reads
   * (d^2y/dx^2).
   */
  private static String rightOutfixSymbol2DSuperscript(String node){
    node = node.toLowerCase();
    if(isInfixOperator(node)){
      return "";
    }
    else if(node.equals("plusminus")) return "";
    else if(node.equals("minusplus")) return "";
    else if(node.equals("tends")) return "";
    else if (node.equals("int")) return "";
    else if (node.equals("defint")) return "";
    else if (node.equals("defintlimits")) return "] ";
    else if (node.equals("defintbrackets")) return "] ";
    else if (node.equals("defintbracketlimits")) return "] ";
    else if (node.equals("defintbody")) return "";
    else if (node.equals("sum")) return "";
    else if (node.equals("sumlimits")) return "] ";
    else if (node.equals("difftwo")) return "^2)";
    else if (node.equals("derivative")) return ")";
    else if (node.equals("derivnum")) return "";
    else if (node.equals("derivden")) return "";
    else if (node.equals("dotproduct")) return "";
    else if (node.equals("union")) return "";
    else if (node.equals("intersection")) return "";
    else return ")";
  }
  
  /**
   * Opening text for the HTML layout. Divide and the diff family close the current table cell and
   * open a nested table with one centred cell. Numerator and denominator share that cell around
   * the rule from infixSymbol2D, and rightOutfixSymbol2D closes the table and reopens a cell. The
   * output is therefore well-formed only inside a cell, which fullExpressionString2D supplies. The
   * colour is repeated on the inner font tag so the fraction keeps the colour format2D chose.
   */
  private static String leftOutfixSymbol2D(String node, String color){
    node = node.toLowerCase();
    // So divide(a,b) yields: close cell, open table, a, rule, b, close table, open cell; the text
    // before and after the fraction stays in its own cells of the outer row.
    if(node.equals("divide")) return "</td><td class='maths'><table class='maths'><tr class='maths'><td align = 'center' class='maths'><font class='maths' color=" + color + ">";
    else if(isInfixOperator(node)){
      return "";
    }
    else if(node.equals("plusminus")) return "";
    else if(node.equals("minusplus")) return "";
    else if(node.equals("tends")) return "";
    else if (node.equals("int")) return "<span class='big'>\u222b</span> ";
    else if (node.equals("defint")) return "<span class='big'>\u222b</span>";
    else if (node.equals("defintlimits")) return "<sub class='maths'>";
    else if (node.equals("defintbrackets")) return "[";
    else if (node.equals("defintbracketlimits")) return "]<sub class='maths'>";
    else if (node.equals("defintbody")) return "";
    else if (node.equals("sub")) return "";
    else if (node.equals("sum")) return "\u03a3";
    else if (node.equals("sumlimits")) return "<sub class='maths'>";
    else if (node.equals("diff")) return "</td><td class='maths'><table class='maths'><tr class='maths'><td align = 'center' class='maths'><font class='maths' color=" + color + ">d";
    else if (node.equals("derivative")) return "</td><td class='maths'><table class='maths'><tr class='maths'><td align = 'center' class='maths'><font class='maths' color=" + color + ">";
    else if (node.equals("derivnum")) return "d<sup class='maths'>";
    else if (node.equals("derivden")) return "d";
    else if (node.equals("partialdiff")) return "</td><td class='maths'><table class='maths'><tr class='maths'><td align = 'center' class='maths'><font class='maths' color=" + color + ">\u2202";
    else if (node.equals("difftwo")) return "</td><td class='maths'><table class='maths'><tr class='maths'><td align = 'center' class='maths'><font class='maths' color=" + color + ">d<sup class='maths'>2</sup>";
    else if (node.equals("permutation")) return "<sup class='maths'>";
    else if (node.equals("combination")) return "<sup class='maths'>";
    else if (node.equals("log")) return "log<sub class='maths'>";
    else if (node.equals("lim")) return "lim<sub class='maths'>";
    else if (node.equals("dotproduct")) return "";
    else if (node.equals("union")) return "";
    else if (node.equals("intersection")) return "";
    else return node + "(";
  }
  
  /**
   * Closing text for the HTML layout. The entries for divide, diff, derivative, partialdiff and
   * difftwo end the nested table that leftOutfixSymbol2D opened and start a fresh cell for
   * whatever follows. Difftwo first adds a superscript 2 to the denominator.
   */
  private static String rightOutfixSymbol2D(String node){
    node = node.toLowerCase();
    if(node.equals("divide")) return "</font></td></tr></table></td><td class='maths'>";
    else if(isInfixOperator(node)){
      return "";
    }
    else if(node.equals("plusminus")) return "";
    else if(node.equals("minusplus")) return "";
    else if(node.equals("tends")) return "";
    else if (node.equals("int")) return "";
    else if (node.equals("defint")) return "";
    else if (node.equals("defintlimits")) return "</sup> ";
    else if (node.equals("defintbody")) return "";
    else if (node.equals("defintbrackets")) return "";
    else if (node.equals("defintbracketlimits")) return "</sup>";
    else if (node.equals("sub")) return "</sub>";
    else if (node.equals("sum")) return "";
    else if (node.equals("sumlimits")) return "</sup> ";
    else if (node.equals("diff")) return "</font></td></tr></table></td><td class='maths'>";
    else if (node.equals("derivative")) return "</font></td></tr></table></td><td class='maths'>";
    else if (node.equals("derivnum")) return "";
    else if (node.equals("derivden")) return "</sup>";
    else if (node.equals("partialdiff")) return "</font></td></tr></table></td><td class='maths'>";
    else if (node.equals("difftwo")) return "<sup class='maths'>2</sup></font></td></tr></table></td><td class='maths'>";
    else if (node.equals("permutation")) return "</sub>";
    else if (node.equals("combination")) return "</sub>";
    else if (node.equals("log")) return "";
    else if (node.equals("lim")) return "";
    else if (node.equals("dotproduct")) return "";
    else if (node.equals("union")) return "";
    else if (node.equals("intersection")) return "";
    else return ")";
  }
  
  /**
   * Opening text for unary nodes in every renderer except simpleExpressionString, paired with
   * postfixSymbol. Abs gives |x|, factorial gives (x)!, and differential gives dx with no
   * brackets. Invlaplace emits a superscript tag even in the 1D expressionString. Unlisted names
   * open a lowercased call, so SIN over x prints sin(x).
   */
  private static String prefixSymbol(String node){
    node = node.toLowerCase();
    if(node.equals("order")) return "O(";
    else if(node.equals("sqrt")) return "\u221a(";
    else if(node.equals("abs")) return "|";
    else if(node.equals("differential")) return "d";
    else if(node.equals("factorial")) return "(";
    else if(node.equals("vector")) return "(";
    else if(node.equals("coords")) return "(";
    else if(node.equals("list")) return "(";
    else if(node.equals("heaviside")) return "H(";
    else if(node.equals("laplace")) return "L(";
    else if(node.equals("invlaplace")) return "L<sup>-1</sup>(";
    else if(node.equals("capf")) return "F(";
    else if(node.equals("capp")) return "P(";
    else return node + "(";
  }
  
  /**
   * Closes whatever prefixSymbol opened. Only abs, differential and factorial differ from the
   * default closing bracket, so a prefix that does not end in a bracket needs a matching entry
   * here.
   */
  private static String postfixSymbol(String node){
    node = node.toLowerCase();
    if(node.equals("abs")) return "|";
    else if(node.equals("differential")) return "";
    else if(node.equals("factorial")) return ")!";
    else return ")";
  }
  
  /**
   * Plainest 1D form. Leaves print as stored, unary nodes as lowercased name(child) without the
   * prefix tables, and binary nodes through the 1D bracket and symbol tables. Every node's
   * contents must be a String, since each is cast. For example times(plus(a,b),c) gives (a+b)*c.
   */
  public static String simpleExpressionString(TreeNode tree){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      return (nodalString);
    } else if(!tree.isBinary()){
      return (nodalString.toLowerCase() + "(" + simpleExpressionString(tree.getLeft()) + ")");
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = simpleExpressionString(leftTree);
      // The bracket test sees only the parent's name and the child's root name, not the rest of
      // the child's subtree.
      if(leftneedsParens(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      String rightString = simpleExpressionString(rightTree);
      if(rightneedsParens(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      // For infix names both outfixes are empty; for other names this becomes name(left,right)
      // through the comma default.
      return (leftOutfixSymbol(nodalString) + leftString + infixSymbol(nodalString) + rightString + rightOutfixSymbol(nodalString));
    }
  }

  /**
   * Same as simpleExpressionString except that unary nodes use prefixSymbol and postfixSymbol, so
   * sqrt prints with the root sign and abs(x) as |x|.
   */
  public static String expressionString(TreeNode tree){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      return (nodalString);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString(tree.getLeft()) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = expressionString(leftTree);
      if(leftneedsParens(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      String rightString = expressionString(rightTree);
      if(rightneedsParens(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      return (leftOutfixSymbol(nodalString) + leftString + infixSymbol(nodalString) + rightString + rightOutfixSymbol(nodalString));
    }
  }

  /**
   * HTML renderer for the top level of an expression; its output must sit inside the cell
   * fullExpressionString2D opens. Leaves go through selectiveItalicise and unary nodes through the
   * shared prefix and postfix tables. Binary nodes choose a rendering mode for each child, so
   * stacked fractions appear only at this level and not inside numerators, denominators, bases or
   * exponents.
   */
  public static String expressionString2D(TreeNode tree, String color){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      // Leaves become numbers, symbols or italic names; see selectiveItalicise.
      return selectiveItalicise(nodalString);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString2D(tree.getLeft(), color) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      // Left children of divide, power, subscript and the three limits nodes switch to the inline
      // mode, so a fraction in a numerator or power base prints with a slash, not a nested table.
      // These tests are case-sensitive, unlike the lowercased lookups in the tables. A node
      // spelled Divide therefore still gets the fraction markup but keeps this renderer for its
      // children.
      String leftString = ((nodalString.equals("divide")) || (nodalString.equals("power")) || (nodalString.equals("subscript")) || (nodalString.equals("defintlimits")) || (nodalString.equals("defintbracketlimits")) || (nodalString.equals("sumlimits")))?  expressionString2DNumDen(leftTree) : expressionString2D(leftTree, color);
      if(leftneedsParens2D(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      String rightString;
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      // Right child: inline mode for a denominator or upper limit, plain superscript mode for an
      // exponent or subscript, and this renderer otherwise.
      if(nodalString.equals("divide") || nodalString.equals("defintlimits") || nodalString.equals("defintbracketlimits") || nodalString.equals("sumlimits")){
        rightString = expressionString2DNumDen(rightTree);
      } else{
        if((nodalString.equals("power")) || (nodalString.equals("subscript"))){
          rightString = expressionString2DSuperscript(rightTree);
        } else {
          rightString = expressionString2D(rightTree, color);
        }
      }
      // The bracket test runs before the sup or sub wrapping below. rightneedsParens2D is always
      // false for power and subscript, so exponents and subscripts are never bracketed here and
      // rely on their tags for grouping.
      if(rightneedsParens2D(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      // Exponent and subscript tags are added here, not in the symbol tables, whose power and
      // subscript entries are empty. For example power(x,2) gives italic x followed by 2 in sup
      // tags.
      if(nodalString.equals("power")){
        rightString = "<sup class='maths'>" + rightString + "</sup>";
      }
      if(nodalString.equals("subscript")){
        rightString = "<sub class='maths'>" + rightString + "</sub>";
      }
      
      return (leftOutfixSymbol2D(nodalString, color) + leftString + infixSymbol2D(nodalString) + rightString + rightOutfixSymbol2D(nodalString));
    }
  }
  
  /**
   * Inline mode for numerators, denominators, bases and limits. It has the same structure as
   * expressionString2D but opens no tables and uses the inline bracket and symbol tables. It keeps
   * recursing in this mode except into exponents and subscripts, which go to the superscript mode.
   * It takes no colour because none of its outputs contain a font tag.
   */
  public static String expressionString2DNumDen(TreeNode tree){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      return selectiveItalicise(nodalString);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString2DNumDen(tree.getLeft()) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = expressionString2DNumDen(leftTree);
      if(leftneedsParens2DNumDen(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      String rightString;
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      // Only exponents and subscripts leave this mode; every other child stays inline, so deeper
      // fractions also print with slashes.
      if((nodalString.equals("power")) || (nodalString.equals("subscript"))){
        rightString = expressionString2DSuperscript(rightTree);
      } else {
        rightString = expressionString2DNumDen(rightTree);
      }
      if(rightneedsParens2DNumDen(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      if(nodalString.equals("power")){
        rightString = "<sup class='maths'>" + rightString + "</sup>";
      }
      if(nodalString.equals("subscript")){
        rightString = "<sub class='maths'>" + rightString + "</sub>";
      }
      
      return (leftOutfixSymbol2DNumDen(nodalString) + leftString + infixSymbol2DNumDen(nodalString) + rightString + rightOutfixSymbol2DNumDen(nodalString));
    }
  }
  
  /**
   * Plain-text mode for superscript and subscript content. It recurses only into itself and uses
   * the 1D bracket rules with the superscript tables, so a power inside an exponent prints as a^b
   * rather than nested sup tags. An exponent plus(n,1) prints as n + 1 with n italicised.
   */
  public static String expressionString2DSuperscript(TreeNode tree){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      return selectiveItalicise(nodalString);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString2DSuperscript(tree.getLeft()) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = expressionString2DSuperscript(leftTree);
      if(leftneedsParens(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      String rightString;
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      rightString = expressionString2DSuperscript(rightTree);
      if(rightneedsParens(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      return (leftOutfixSymbol2DSuperscript(nodalString) + leftString + infixSymbol2DSuperscript(nodalString) + rightString + rightOutfixSymbol2DSuperscript(nodalString));
    }
  }
  
  /**
   * Leaf rendering: numbers are returned unchanged, known names become symbols, and everything
   * else is italicised. Any string the Double constructor accepts counts as a number, including
   * forms such as 1e3 and, by Java's grammar, NaN and Infinity.
   */
  private static String selectiveItalicise(String node){
    try{
      // The parsed value is discarded; only whether parsing throws matters, and the catch block
      // handles every non-numeric leaf.
      new Double(node).doubleValue();
      return node;
    } catch(Exception ex){
      // Lowercase names are matched exactly first, so pi becomes the small letter. Only another
      // spelling, such as Pi or PI, reaches the case-insensitive checks below and becomes the
      // capital letter.
      if(node.equals("?")) return node;
      if(node.equals("dots")) return "...";
      if(node.equals("inf")) return "\u221e";
      if(node.equals("alpha")) return "\u03b1";
      if(node.equals("beta")) return "\u03b2";
      if(node.equals("gamma")) return "\u03b3";
      if(node.equals("delta")) return "\u03b4";
      if(node.equals("epsilon")) return "\u03b5";
      if(node.equals("zeta")) return "\u03b6";
      if(node.equals("eta")) return "\u03b7";
      if(node.equals("theta")) return "\u03b8";
      if(node.equals("iota")) return "\u03b9";
      if(node.equals("kappa")) return "\u03ba";
      if(node.equals("lambda")) return "\u03bb";
      if(node.equals("mu")) return "\u03bc";
      if(node.equals("nu")) return "\u03bd";
      if(node.equals("xi")) return "\u03be";
      if(node.equals("omicron")) return "\u03bf";
      if(node.equals("pi")) return "\u03c0";
      if(node.equals("rho")) return "\u03c1";
      if(node.equals("sigma")) return "\u03c3";
      if(node.equals("tau")) return "\u03c4";
      if(node.equals("upsilon")) return "\u03c5";
      if(node.equals("phi")) return "\u03c6";
      if(node.equals("chi")) return "\u03c7";
      if(node.equals("psi")) return "\u03c8";
      if(node.equals("omega")) return "\u03c9";
      if(node.equals("ellipsis")) return "...";
      // Blank renders as nothing, leaving an empty slot where the leaf would be.
      if(node.equals("blank")) return "";
      if(node.toUpperCase().equals("ALPHA")) return "\u0391";
      if(node.toUpperCase().equals("BETA")) return "\u0392";
      if(node.toUpperCase().equals("GAMMA")) return "\u0393";
      if(node.toUpperCase().equals("DELTA")) return "\u0394";
      if(node.toUpperCase().equals("EPSILON")) return "\u0395";
      if(node.toUpperCase().equals("ZETA")) return "\u0396";
      if(node.toUpperCase().equals("ETA")) return "\u0397";
      if(node.toUpperCase().equals("THETA")) return "\u0398";
      if(node.toUpperCase().equals("IOTA")) return "\u0399";
      if(node.toUpperCase().equals("KAPPA")) return "\u039a";
      if(node.toUpperCase().equals("LAMBDA")) return "\u039b";
      if(node.toUpperCase().equals("MU")) return "\u039c";
      if(node.toUpperCase().equals("NU")) return "\u039d";
      if(node.toUpperCase().equals("XI")) return "\u039e";
      if(node.toUpperCase().equals("OMICRON")) return "\u039f";
      if(node.toUpperCase().equals("PI")) return "\u03a0";
      if(node.toUpperCase().equals("RHO")) return "\u03a1";
      if(node.toUpperCase().equals("SIGMA")) return "\u03a3";
      if(node.toUpperCase().equals("TAU")) return "\u03a4";
      if(node.toUpperCase().equals("UPSILON")) return "\u03a5";
      if(node.toUpperCase().equals("PHI")) return "\u03a6";
      if(node.toUpperCase().equals("CHI")) return "\u03a7";
      if(node.toUpperCase().equals("PSI")) return "\u03a8";
      if(node.toUpperCase().equals("OMEGA")) return "\u03a9";
      // Any other leaf, such as x or a multi-letter name, is wrapped whole in italic tags with the
      // maths class.
      return "<i class='maths'>" + node + "</i>";
    }
  }

  /**
   * Wraps the rendered expression in a one-row, one-cell table with a coloured font. This outer
   * cell is what the cell closing and reopening emitted for fractions and the diff family rely on.
   */
  public static String fullExpressionString2D(TreeNode tree, String color){
    return "<table class='maths'><tr class='maths'><td class='maths'><font class='maths' color=" + color + ">" + expressionString2D(tree, color) + "</font></td></tr></table>";
  }

  /**
   * Entry point for a string. The colour depends only on the bracket balance of the raw text:
   * "(a+b" has balance 1 and takes the second colour. The string is then parsed by Parser and its
   * tree rendered, and any exception raised while parsing is not caught here.
   */
  public static String format2D(String expression) throws Exception{
    String color = (parenCount(expression)==0)?"#000000":"ff0000";
    Parser parser = new Parser(expression);
    TreeNode tree = parser.getTree();
    return fullExpressionString2D(tree, color);
  }
  
  /**
   * Overload of expressionString2D that passes the vectorVariables array through every recursive
   * call, including the inline and superscript modes, so any leaf equal to an entry renders bold.
   * Its other logic mirrors the colour-only version, so a change to one needs the same change in
   * the other for both to render alike.
   */
  public static String expressionString2D(TreeNode tree, String color, String[] vectorVariables){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      return selectiveItalicise(nodalString, vectorVariables);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString2D(tree.getLeft(), color, vectorVariables) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = ((nodalString.equals("divide")) || (nodalString.equals("power")) || (nodalString.equals("subscript")) || (nodalString.equals("defintlimits")) || (nodalString.equals("defintbracketlimits")) || (nodalString.equals("sumlimits")))?  expressionString2DNumDen(leftTree, vectorVariables) : expressionString2D(leftTree, color, vectorVariables);
      if(leftneedsParens2D(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      String rightString;
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      if(nodalString.equals("divide") || nodalString.equals("defintlimits") || nodalString.equals("defintbracketlimits") || nodalString.equals("sumlimits")){
        rightString = expressionString2DNumDen(rightTree, vectorVariables);
      } else{
        if((nodalString.equals("power")) || (nodalString.equals("subscript"))){
          rightString = expressionString2DSuperscript(rightTree, vectorVariables);
        } else {
          rightString = expressionString2D(rightTree, color, vectorVariables);
        }
      }
      if(rightneedsParens2D(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      if(nodalString.equals("power")){
        rightString = "<sup class='maths'>" + rightString + "</sup>";
      }
      if(nodalString.equals("subscript")){
        rightString = "<sub class='maths'>" + rightString + "</sub>";
      }
      
      return (leftOutfixSymbol2D(nodalString, color) + leftString + infixSymbol2D(nodalString) + rightString + rightOutfixSymbol2D(nodalString));
    }
  }
  
  /**
   * Inline-mode counterpart that carries vectorVariables; it mirrors expressionString2DNumDen step
   * for step.
   */
  public static String expressionString2DNumDen(TreeNode tree, String[] vectorVariables){
    String nodalString = (String)tree.getContents();
    if(!tree.hasChild()){
      return selectiveItalicise(nodalString, vectorVariables);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString2DNumDen(tree.getLeft(), vectorVariables) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = expressionString2DNumDen(leftTree, vectorVariables);
      if(leftneedsParens2DNumDen(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      String rightString;
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      if((nodalString.equals("power")) || (nodalString.equals("subscript"))){
        rightString = expressionString2DSuperscript(rightTree, vectorVariables);
      } else {
        rightString = expressionString2DNumDen(rightTree, vectorVariables);
      }
      if(rightneedsParens2DNumDen(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      if(nodalString.equals("power")){
        rightString = "<sup class='maths'>" + rightString + "</sup>";
      }
      if(nodalString.equals("subscript")){
        rightString = "<sub class='maths'>" + rightString + "</sub>";
      }
      return (leftOutfixSymbol2DNumDen(nodalString) + leftString + infixSymbol2DNumDen(nodalString) + rightString + rightOutfixSymbol2DNumDen(nodalString));
    }
  }
  
  /**
   * Superscript-mode counterpart that carries vectorVariables; it mirrors
   * expressionString2DSuperscript step for step.
   */
  public static String expressionString2DSuperscript(TreeNode tree, String[] vectorVariables){
    String nodalString = (String)tree.getContents();
    
    if(!tree.hasChild()){
      return selectiveItalicise(nodalString, vectorVariables);
    } else if(!tree.isBinary()){
      return (prefixSymbol(nodalString) + expressionString2DSuperscript(tree.getLeft(), vectorVariables) + postfixSymbol(nodalString));
    } else {
      TreeNode leftTree = tree.getLeft();
      String leftNodalString = (String)leftTree.getContents();
      String leftString = expressionString2DSuperscript(leftTree, vectorVariables);
      if(leftneedsParens(nodalString, leftNodalString)){
        leftString = "(" + leftString + ")";
      }
      String rightString;
      TreeNode rightTree = tree.getRight();
      String rightNodalString = (String)rightTree.getContents();
      rightString = expressionString2DSuperscript(rightTree, vectorVariables);
      if(rightneedsParens(nodalString, rightNodalString)){
        rightString = "(" + rightString + ")";
      }
      return (leftOutfixSymbol2DSuperscript(nodalString) + leftString + infixSymbol2DSuperscript(nodalString) + rightString + rightOutfixSymbol2DSuperscript(nodalString));
    }
  }
  
  /**
   * Vector names are checked before numbers and symbols, and the match is exact and
   * case-sensitive, so a vector named alpha prints bold as the word, not the Greek letter. The
   * array must not be null because its length is read; an empty array makes this behave like the
   * one-argument version.
   */
  private static String selectiveItalicise(String node, String[] vectorVariables){
    for(int i = 0; i < vectorVariables.length; i++){
      if(node.equals(vectorVariables[i])) return "<b class='maths'>" + node + "</b>";
    }
    return selectiveItalicise(node);
  }

  /**
   * Same outer table as the colour-only version, with the vector-aware renderer inside.
   */
  public static String fullExpressionString2D(TreeNode tree, String color, String[] vectorVariables){
    return "<table class='maths'><tr class='maths'><td class='maths'><font class='maths' color=" + color + ">" + expressionString2D(tree, color, vectorVariables) + "</font></td></tr></table>";
  }

  /**
   * Same flow as format2D(String): colour from bracket balance, parse, render, but leaves matching
   * vectorVariables render bold.
   */
  public static String format2D(String expression, String[] vectorVariables) throws Exception{
    String color = (parenCount(expression)==0)?"#000000":"ff0000";
    Parser parser = new Parser(expression);
    TreeNode tree = parser.getTree();
    return fullExpressionString2D(tree, color, vectorVariables);
  }
  
}
