package uk.ac.belveno.ma.metric.tools.newContourPlottingTool;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

import uk.ac.belveno.ma.metric.tools.newPlottingTool2D.NewPlottingTool2D;

/**
 * Swing panel for the contour plotter. Each tab holds one ContourPlotCSP, and the shared
 * window fields set the x and y ranges of the graph paper.
 */
public class NewContourPlottingTool extends NewPlottingTool2D
{

   ContourPlotCSP contentSettingsPanel = new ContourPlotCSP(this, "Plot 1", Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");

   public NewContourPlottingTool()
   {
      contentSettingsTabbedPane.add("Plot 1", contentSettingsPanel);
   }

   protected JPanel newContentSettingsPanel(String plotLabel, Color plotColor)
   {
      return new ContourPlotCSP(this, plotLabel, plotColor, currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowXMinTFd.getText(), windowXMaxTFd.getText(), windowYMinTFd.getText(), windowYMaxTFd.getText());
   }

   protected void setupGraphics(Component csp)
   {
      ((ContourPlotCSP)csp).setupGraphics();
   }

   protected void updateFonts(Component csp)
   {
      ((ContourPlotCSP)csp).updateFonts();
   }

   /**
    * Regenerates and draws the level curves of every tab, in tab order: zN levels of f from zMin
    * to zMax, both included. A tab whose function fails to parse draws nothing, and the other tabs
    * still draw.
    */
   public void drawPlots()
   {
      ContourPlotCSP thiscsp;
      String funcString;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double xMin, xMax, yMin, yMax, zMin, zMax;
      int xNMesh, yNMesh, zN;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (ContourPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         if (thiscsp.inheritRanges) {
            thiscsp.xMinTFd.setText(windowXMinTFd.getText());
            thiscsp.xMaxTFd.setText(windowXMaxTFd.getText());
            thiscsp.yMinTFd.setText(windowYMinTFd.getText());
            thiscsp.yMaxTFd.setText(windowYMaxTFd.getText());
         }
         try {
            thiscsp.contourCoordGenerator.clearMathCoords();
            xMin = new Double(thiscsp.xMinTFd.getText()).doubleValue();
            xMax = new Double(thiscsp.xMaxTFd.getText()).doubleValue();
            yMin = new Double(thiscsp.yMinTFd.getText()).doubleValue();
            yMax = new Double(thiscsp.yMaxTFd.getText()).doubleValue();
            zMin = new Double(thiscsp.zMinTFd.getText()).doubleValue();
            zMax = new Double(thiscsp.zMaxTFd.getText()).doubleValue();
            xNMesh = new Integer(thiscsp.xNMeshTFd.getText()).intValue();
            yNMesh = new Integer(thiscsp.yNMeshTFd.getText()).intValue();
            zN = new Integer(thiscsp.zNTFd.getText()).intValue();
            thiscsp.contourCoordGenerator.setPoints(funcString, "x", "y", xMin, yMin, xMax - xMin, yMax - yMin, xNMesh, yNMesh, zMin, zMax - zMin, zN);
         }
         catch (Exception e) {
         }
         contentSettingsTabbedPane.setTitleAt(i, thiscsp.plotLabelTFd.getText());
         thiscsp.drawPlot();
         thiscsp.settingsAltered = false;
      }
   }
}
