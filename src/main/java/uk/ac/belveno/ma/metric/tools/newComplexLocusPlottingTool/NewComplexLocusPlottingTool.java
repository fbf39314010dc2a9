package uk.ac.belveno.ma.metric.tools.newComplexLocusPlottingTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import uk.ac.belveno.ma.metric.tools.newPlottingTool2D.NewPlottingTool2D;

/**
 * Swing panel for the complex locus plotter. Each tab holds one ComplexLocusPlotCSP, and the shared
 * window fields set the real and imaginary ranges of the graph paper. The interior, boundary and
 * photo options apply to every tab. Panel, key, item and button events all lead to a full redraw.
 */
public class NewComplexLocusPlottingTool extends NewPlottingTool2D implements ItemListener
{

   ComplexLocusPlotCSP contentSettingsPanel = new ComplexLocusPlotCSP(this, "Plot 1", Color.CYAN, Color.BLACK, TEXT_SIZE, MATH_SIZE, LABEL_FONT, FIELD_FONT, "-1.2        ", "1.2        ", "-1.2        ", "1.2        ");
   /**
    * The window's x and y fields, under the names of the real and imaginary ranges.
    */
   JTextField windowReMinTFd = windowXMinTFd, windowReMaxTFd = windowXMaxTFd, windowImMinTFd = windowYMinTFd, windowImMaxTFd = windowYMaxTFd;
   JCheckBox interiorCBx = new JCheckBox("interior", true);
   JCheckBox boundaryCBx = new JCheckBox("boundary", true);
   JCheckBox photoCBx = new JCheckBox("photo", false);
   /**
    * interiorOption and boundaryOption follow their checkboxes. photoOption is set for each tab
    * before it draws: the photo checkbox, inverted when the relation holds at the lower-left
    * corner, since the generator always leaves that corner outside the regions it closes.
    */
   boolean interiorOption = true, boundaryOption = true, photoOption = false;

   public NewComplexLocusPlottingTool()
   {
      // Interior colours; every boundary starts black.
      defaultColorWheel = new Color[] {Color.CYAN, Color.PINK, Color.YELLOW, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.LIGHT_GRAY};
      xAxisName = "Re";
      yAxisName = "Im";
      windowXMinLbl.setText("reMin");
      windowXMaxLbl.setText("reMax");
      windowYMinLbl.setText("imMin");
      windowYMaxLbl.setText("imMax");
      contentSettingsTabbedPane.add("Plot 1", contentSettingsPanel);
      interiorCBx.setFont(LABEL_FONT);
      boundaryCBx.setFont(LABEL_FONT);
      photoCBx.setFont(LABEL_FONT);
      windowSettingsPanelLayout.add(interiorCBx, windowSettingsPanel, 0, 2, 2, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(boundaryCBx, windowSettingsPanel, 2, 2, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      windowSettingsPanelLayout.add(photoCBx, windowSettingsPanel, 3, 2, 1, 1, 100, 100, GridBagConstraints.NONE, GridBagConstraints.CENTER);
      // Global Styles moves below the options, and stays last.
      windowSettingsPanel.remove(globalStylesBtn);
      windowSettingsPanelLayout.add(globalStylesBtn, windowSettingsPanel, 1, 3, 2, 1, 100, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
      interiorCBx.addItemListener(this);
      boundaryCBx.addItemListener(this);
      photoCBx.addItemListener(this);
   }

   protected JPanel newContentSettingsPanel(String plotLabel, Color plotColor)
   {
      return new ComplexLocusPlotCSP(this, plotLabel, plotColor, Color.BLACK, currentTextSize, currentMathSize, currentLabelFont, currentFieldFont, windowReMinTFd.getText(), windowReMaxTFd.getText(), windowImMinTFd.getText(), windowImMaxTFd.getText());
   }

   protected void setupGraphics(Component csp)
   {
      ((ComplexLocusPlotCSP)csp).setupGraphics();
   }

   protected void updateFonts(Component csp)
   {
      ((ComplexLocusPlotCSP)csp).updateFonts();
   }

   /**
    * Each plot paints its own background and paper again, so the last tab's locus is the one that
    * shows.
    */
   protected void drawBlankGraphPaper()
   {
      mathPainter.setPaint(Color.white);
      drawBackground();
      drawGraphPaper();
   }

   /**
    * Fills the plot area with the current paint.
    */
   public void drawBackground()
   {
      mathPainter.fillRect(mathPainter.getXMin(), mathPainter.getYMin(), mathPainter.getXRange(), mathPainter.getYRange());
   }

   /**
    * Regenerates and draws the locus of every tab, in tab order. ComplexParser has no comparisons,
    * so a relation lhs op rhs (op one of <=, >=, ==, <, >, =) is traced as the zero set of
    * (lhs)-(rhs), and op decides which side is shaded. A tab whose relation fails to parse draws
    * an empty locus, and the window keeps working.
    */
   public void drawPlots()
   {
      ComplexLocusPlotCSP thiscsp;
      String funcString, relation;
      int nTabs = contentSettingsTabbedPane.getTabCount();
      double reMin, reMax, imMin, imMax;
      int reNMesh, imNMesh;
      for (int i = 0; i < nTabs; i++) {
         thiscsp = (ComplexLocusPlotCSP)(contentSettingsTabbedPane.getComponentAt(i));
         funcString = thiscsp.funcTFd.getText();
         relation = "";
         for (String op : new String[] {"<=", ">=", "==", "<", ">", "="}) {
            if (relation.equals("") && funcString.indexOf(op) >= 0) {
               relation = op;
               funcString = "(" + funcString.substring(0, funcString.indexOf(op)) + ")-(" + funcString.substring(funcString.indexOf(op) + op.length()) + ")";
            }
         }
         if (thiscsp.inheritRanges) {
            thiscsp.reMinTFd.setText(windowReMinTFd.getText());
            thiscsp.reMaxTFd.setText(windowReMaxTFd.getText());
            thiscsp.imMinTFd.setText(windowImMinTFd.getText());
            thiscsp.imMaxTFd.setText(windowImMaxTFd.getText());
         }
         try {
            thiscsp.complexLocusCoordGenerator.clearMathCoords();
            reMin = new Double(thiscsp.reMinTFd.getText()).doubleValue();
            reMax = new Double(thiscsp.reMaxTFd.getText()).doubleValue();
            imMin = new Double(thiscsp.imMinTFd.getText()).doubleValue();
            imMax = new Double(thiscsp.imMaxTFd.getText()).doubleValue();
            reNMesh = new Integer(thiscsp.reNMeshTFd.getText()).intValue();
            imNMesh = new Integer(thiscsp.imNMeshTFd.getText()).intValue();
            photoOption = photoCBx.isSelected();
            thiscsp.complexLocusCoordGenerator.setPoints(funcString, "z", reMin, imMin, reMax - reMin, imMax - imMin, reNMesh, imNMesh);
            double cornerValue = thiscsp.complexLocusCoordGenerator.getCornerValue();
            if ((relation.startsWith("<") && cornerValue < 0) || (relation.startsWith(">") && cornerValue > 0)) {
               photoOption = !photoOption;
            }
         }
         catch (Exception e) {
         }
         contentSettingsTabbedPane.setTitleAt(i, thiscsp.plotLabelTFd.getText());
         thiscsp.drawPlot();
         thiscsp.settingsAltered = false;
      }
   }

   // Procedures for ItemListener.
   public void itemStateChanged(ItemEvent ie)
   {
      interiorOption = interiorCBx.isSelected();
      boundaryOption = boundaryCBx.isSelected();
      draw();
   }

   public void updateFonts()
   {
      super.updateFonts();
      interiorCBx.setFont(currentLabelFont);
      boundaryCBx.setFont(currentLabelFont);
      photoCBx.setFont(currentLabelFont);
   }
}
