/*
 * Wraps an HTML fragment in a full HTML 4.01 document. Its style sheet sets the body text size,
 * and a larger serif size for superscripts, subscripts and tables marked with the maths class. One
 * overload uses fixed sizes; the other takes them as point sizes.
 */
package uk.ac.belveno.ma.metric.util;

public class MathsStyleHelper
{
 public static String getStyledHTML(String inputHTML)
 {
  String doctype = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\">";
  String title = "The title of this HTML document";
  String style = "<STYLE>BODY {font-family: san-serif; font-size: 16pt;} sup.maths {font-size: 18pt;} sub.maths{font-size: 18pt;} table.maths {font-family: serif; font-size: 18pt;} </STYLE>";
  String head = "<HEAD>" + title + style + "</HEAD>";
  // The fragment is inserted verbatim, with no escaping, so it must already be valid markup.
  String body = "<BODY>" + inputHTML + "</BODY>";
  String html = "<HTML>" + doctype + head  + body + "</HTML>";
  return html;
 }
 
 public static String getStyledHTML(String inputHTML, int textSize, int mathSize)
 {
  String doctype = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\">";
  String title = "The title of this HTML document";
  // The big class gets twice the maths size, so a mathSize of 18 gives 36pt.
  String style =    "<STYLE>BODY {font-family: san-serif; font-size: " + textSize + "pt;}"
                  + " sup.maths {font-size: " + mathSize + "pt;} sub.maths{font-size: " + mathSize + "pt;}"
                  + " table.maths {font-family: serif; font-size: " + mathSize + "pt;}"
                  + " .big {font-family: serif; font-size: " + (2*mathSize) + "pt;} </STYLE>";
  String head = "<HEAD>" + title + style + "</HEAD>";
  String body = "<BODY>" + inputHTML + "</BODY>";
  String html = "<HTML>" + doctype + head  + body + "</HTML>";
  return html;
 }
 
}
