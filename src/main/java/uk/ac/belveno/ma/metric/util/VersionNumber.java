/*
 * Holds a Major.Minor.Patch version as three integers, parsed from a dotted string or given
 * directly. Versions are compared part by part: Major first, then Minor, then Patch.
 */
package uk.ac.belveno.ma.metric.util;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/*  This class represents a version number of the form Major.Minor.Patch
 */
public class VersionNumber
{
   /**
    * Both failure paths of the string constructor use this one message, so every malformed input
    * reports the same thing.
    */
   private static final String CONSTRUCTOR_ERROR_MESSAGE = "String argument of VersionNumber constructor must be of the form Major.Minor.Patch where Major, Minor and Patch are integers, e.g. 2.3.17";
   private int intMajor;
   private int intMinor;
   private int intPatch;
   
   public VersionNumber(String str) throws IllegalArgumentException
   {
      StringTokenizer strtok = new StringTokenizer(str, ".", false);
      try
      {
         intMajor = Integer.parseInt(strtok.nextToken());
         intMinor = Integer.parseInt(strtok.nextToken());
         intPatch = Integer.parseInt(strtok.nextToken());
      }
      catch (NoSuchElementException nsee)
      {
         // Reached when there are fewer than three tokens, e.g. "2.3".
         throw new IllegalArgumentException(CONSTRUCTOR_ERROR_MESSAGE);
      }
      catch (NumberFormatException nfe)
      {
         // Reached when a token is not an integer, e.g. "2.x.1", or has spaces around the digits.
         throw new IllegalArgumentException(CONSTRUCTOR_ERROR_MESSAGE);
      }
   }
   
   /**
    * No range checks are made; negative parts are stored as given.
    */
   public VersionNumber(int intMajor, int intMinor, int intPatch)
   {
      this.intMajor = intMajor;
      this.intMinor = intMinor;
      this.intPatch = intPatch;
   }
   
   public int getMajor()
   {
      return intMajor;
   }
   
   public int getMinor()
   {
      return intMinor;
   }
   
   public int getPatch()
   {
      return intPatch;
   }
   
   public String toString()
   {
      return intMajor + "." + intMinor + "." + intPatch;
   }
   
   /*   Returns true if and only if this version number is the same as vn.
    */
   public boolean isEqual(VersionNumber vn)
   {
      if ((intMajor == vn.getMajor())
          && (intMinor == vn.getMinor())
          && (intPatch == vn.getPatch()))
      {
         return true;
      }
      return false;
   }
   
   /*   Returns true if and only if this version number is greater than vn.
    */
   public boolean isGreaterThan(VersionNumber vn)
   {
      // Each test only applies when all more significant parts are equal. For 2.3.17 against
      // 2.4.0, Major is not greater, Minor 3 is not greater than 4, and the result is false.
      if (intMajor > vn.getMajor())
      {
         return true;
      }      
      if ( (intMajor == vn.getMajor()) && (intMinor > vn.getMinor()) )
      {
         return true;
      }      
      if ((intMajor == vn.getMajor()) && (intMinor == vn.getMinor()) && (intPatch > vn.getPatch()))
      {
         return true;
      }
      return false;
   }
   
   /*   Returns true if and only if this version number is less than vn.
    */
   public boolean isLessThan(VersionNumber vn)
   {
      if (intMajor < vn.getMajor())
      {
         return true;
      }      
      if ( (intMajor == vn.getMajor()) && (intMinor < vn.getMinor()) )
      {
         return true;
      }      
      if ((intMajor == vn.getMajor()) && (intMinor == vn.getMinor()) && (intPatch < vn.getPatch()))
      {
         return true;
      }
      return false;
   }   
}
