package uk.ac.belveno.ma.metric.tools.newImplicitPlottingTool;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

import uk.ac.belveno.ma.metric.tools.newPlottingTool2D.NewPlottingTool2D;

/**
 * Swing panel for the implicit curve plotter. Each tab holds one ImplicitPlotCSP, and the shared
 * window fields set the x and y ranges of the graph paper.
 */
public class NewImplicitPlottingTool extends NewPlottingTool2D
{

   ImplicitPlotCSP contentSettingsPanel = new ImplicitPlotCSP(this, "Plot 1", Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");

   public NewImplicitPlottingTool()
   {
      contentSettingsTabbedPane.add("Plot 1", contentSettingsPanel);
   }

   protected JPanel newContentSettingsPanel(String plotLabel, Color plotColor)
   {
      return new ImplicitPlotCSP(this, plotLabel, plotColor, currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowXMinTFd.getText(), windowXMaxTFd.getText(), windowYMinTFd.getText(), windowYMaxTFd.getText());
   }

   protected void setupGraphics(Component csp)
   {
      ((ImplicitPlotCSP)csp).setupGraphics();
   }

   protected void updateFonts(Component csp)
   {
      ((ImplicitPlotCSP)csp).updateFonts();
   }

   /**
    * Regenerates and draws the curve of every tab, in tab order. An equation lhs == rhs (or
    * lhs = rhs) is traced as the zero set of (lhs)-(rhs), since the Parser evaluates == to 0 or 1;
    * an expression without = is traced where it is zero. A tab whose equation fails to parse draws
    * nothing, and the other tabs still draw.
    */
   public void drawPlots()
   {
      ImplicitPlotCSP thiscsp;
      String funcString;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double xMin, xMax, yMin, yMax;
      int xNMesh, yNMesh;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (ImplicitPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         if (funcString.indexOf('=') >= 0) {
            funcString = "(" + funcString.substring(0, funcString.indexOf('=')) + ")-(" + funcString.substring(funcString.lastIndexOf('=') + 1) + ")";
         }
         if (thiscsp.inheritRanges) {
            thiscsp.xMinTFd.setText(windowXMinTFd.getText());
            thiscsp.xMaxTFd.setText(windowXMaxTFd.getText());
            thiscsp.yMinTFd.setText(windowYMinTFd.getText());
            thiscsp.yMaxTFd.setText(windowYMaxTFd.getText());
         }
         try {
            thiscsp.implicitCoordGenerator.clearMathCoords();
            xMin = new Double(thiscsp.xMinTFd.getText()).doubleValue();
            xMax = new Double(thiscsp.xMaxTFd.getText()).doubleValue();
            yMin = new Double(thiscsp.yMinTFd.getText()).doubleValue();
            yMax = new Double(thiscsp.yMaxTFd.getText()).doubleValue();
            xNMesh = new Integer(thiscsp.xNMeshTFd.getText()).intValue();
            yNMesh = new Integer(thiscsp.yNMeshTFd.getText()).intValue();
            thiscsp.implicitCoordGenerator.setPoints(funcString, "x", "y", xMin, yMin, xMax - xMin, yMax - yMin, xNMesh, yNMesh);
         }
         catch (Exception e) {
         }
         contentSettingsTabbedPane.setTitleAt(i, thiscsp.plotLabelTFd.getText());
         thiscsp.drawPlot();
         thiscsp.settingsAltered = false;
      }
   }
}
