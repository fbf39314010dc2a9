/*
 * Builds small solid-colour images by filling an in-memory pixel array with one colour and passing
 * it to the component's image factory. One variant wraps a fixed 16x16 image in a Swing icon; the
 * other returns a plain image of the requested size.
 */
package uk.ac.belveno.ma.metric.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

import javax.swing.ImageIcon;

public class IconFactory
{
   private Image img;
   private ImageIcon ii;
   
   public static ImageIcon makeSolidColorIcon(Component c, Color col)
   {
      int intWidth = 16;
      int intHeight = 16;
      int[] intaryPixel = new int[intWidth * intHeight];
      int intIndex = 0;
      // getRGB packs alpha into the top byte, so a translucent colour stays translucent in every
      // pixel.
      int intColor = col.getRGB();
      while(intIndex < intWidth * intHeight)
         intaryPixel[intIndex++] = intColor;
      Image img = c.createImage(new MemoryImageSource(intWidth, intHeight, intaryPixel, 0, 0));
      ImageIcon ii = new ImageIcon(img);
      return ii;
   }
   
   public static Image makeSolidColorImage(Component c, Color col, int intWidth, int intHeight)
   {
      int[] intaryPixel = new int[intWidth * intHeight];
      int intIndex = 0;
      int intColor = col.getRGB();
      while(intIndex < intWidth * intHeight)
         intaryPixel[intIndex++] = intColor;
      Image img = c.createImage(new MemoryImageSource(intWidth, intHeight, intaryPixel, 0, 0));
      return img;
   }
}
