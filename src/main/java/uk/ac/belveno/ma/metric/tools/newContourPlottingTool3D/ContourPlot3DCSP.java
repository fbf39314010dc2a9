/*
 * Builds the settings panel for one 3D contour plot. It holds a function field with a live
 * formatted preview, x/y/z range fields that can mirror the parent's window ranges, mesh and
 * contour counts, and a pop-up frame for label, line/point and colour choices. The panel listens
 * to its own widgets. Caret moves in the function field re-render the preview, Enter in any text
 * field and toggling the line or point box ask the parent tool to redraw, and the inherit box
 * switches the range fields between read-only copies and editable values. The parent tool supplies
 * fonts, text sizes, window range fields and the shared painter. setupGraphics must run before
 * drawPlot, which paints in the chosen colour through the curve and point plotters.
 */
package uk.ac.belveno.ma.metric.tools.newContourPlottingTool3D;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.gui.ExtendedGridBagLayout;
import uk.ac.belveno.ma.metric.gui.SelectColorButton;
import uk.ac.belveno.ma.metric.parsing.TreeFormatter;
import uk.ac.belveno.ma.metric.plotting.ContourCoordGenerator3D;
import uk.ac.belveno.ma.metric.plotting.CurvePlotter3D;
import uk.ac.belveno.ma.metric.plotting.PointPlotter3D;
import uk.ac.belveno.ma.metric.util.MathsStyleHelper;

/**
 * The class is its own caret, key, item and action listener, so the handlers that must tell
 * sources apart compare the event source with its fields.
 */
class ContourPlot3DCSP extends JPanel implements 
	CaretListener, KeyListener, ItemListener, ActionListener{
	/**
	 * The six range strings seed the range fields as given. The fields start read-only because
	 * inheritRanges starts true, but setInheritRanges is not called here, so their text is not
	 * copied from the parent until the inherit box is toggled.
	 */
	public ContourPlot3DCSP(NewContourPlottingTool3D parentPanel, String plotLabel, Color plotColor, 
				int textSize, int mathSize, Font labelFont, Font fieldFont,
				String xMinString, String xMaxString, String yMinString, String yMaxString, 
				String zMinString, String zMaxString){
		this.parentPanel = parentPanel;
		this.layout = new ExtendedGridBagLayout();
		this.setLayout(this.layout);
		this.plotLabel = plotLabel;
		this.plotColor = plotColor;
		this.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED), "Content Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, labelFont						
				)
			);		
			
		this.funcLbl = new JLabel("f(x, y) = ");
		// The preview below is formatted from the same literal rather than from this field's text,
		// so the two must change together to stay in step.
		this.funcTFd = new JTextField("x^2-y^2");		
		try{
			ParserDelegator pd = new ParserDelegator();
			// Uses the passed textSize and mathSize, while later re-renders in
			// update2DFormattingArea read the parent's current sizes instead.
			this.funcJEP = new JEditorPane("text/html", MathsStyleHelper.getStyledHTML(TreeFormatter.format2D("x^2-y^2"),textSize,mathSize));			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		this.inheritRangesCBx = new JCheckBox("inherit ranges", true);
		this.xMinLbl = new JLabel("xMin");
		this.xMinTFd = new JTextField(xMinString);
		this.xMaxLbl = new JLabel("xMax");
		this.xMaxTFd = new JTextField(xMaxString);
		this.yMinLbl = new JLabel("yMin");
		this.yMinTFd = new JTextField(yMinString);
		this.yMaxLbl = new JLabel("yMax");
		this.yMaxTFd = new JTextField(yMaxString);
		this.zMinLbl = new JLabel("zMin");
		this.zMinTFd = new JTextField(zMinString);
		this.zMaxLbl = new JLabel("zMax");
		this.zMaxTFd = new JTextField(zMaxString);
		this.xNMeshLbl = new JLabel("x mesh");
		// The default mesh counts of 20 and 20 and the 11 contours are plain text, and nothing in
		// this class parses or checks them.
		this.xNMeshTFd = new JTextField("20");
		this.yNMeshLbl = new JLabel("y mesh");
		this.yNMeshTFd = new JTextField("20");
		this.zNLbl = new JLabel("number of contours");
		this.zNTFd = new JTextField("11");				
		localStylesBtn = new JButton("Plot Styles...");
		
		this.plotLabelLbl = new JLabel("Plot label");
		this.plotLabelTFd = new JTextField(this.plotLabel);		
		// The style widgets are built now but placed only when the Plot Styles button opens its
		// frame. drawPlot reads lineCBx, pointCBx and plotColorBtn, so they must exist even if
		// that frame is never shown.
		this.lineCBx = new JCheckBox("show line", true);
		this.pointCBx = new JCheckBox("show points", false);
		this.plotColorBtn = new SelectColorButton(this.plotColor, "Plot Colour...");
		
				
		this.plotLabelLbl.setFont(labelFont);
		this.plotLabelTFd.setFont(fieldFont);
		this.lineCBx.setFont(labelFont);
		this.pointCBx.setFont(labelFont);
		this.plotColorBtn.setButtonFont(labelFont);
				
		this.funcLbl.setFont(labelFont);
		this.inheritRangesCBx.setFont(labelFont);
		this.xMinLbl.setFont(labelFont);
		this.xMaxLbl.setFont(labelFont);
		this.yMinLbl.setFont(labelFont);
		this.yMaxLbl.setFont(labelFont);
		this.zMinLbl.setFont(labelFont);
		this.zMaxLbl.setFont(labelFont);
		this.xNMeshLbl.setFont(labelFont);
		this.yNMeshLbl.setFont(labelFont);
		this.zNLbl.setFont(labelFont);
				
		this.localStylesBtn.setFont(labelFont);
		
		this.funcTFd.setFont(fieldFont);
		this.xMinTFd.setFont(fieldFont);
		this.xMaxTFd.setFont(fieldFont);
		this.yMinTFd.setFont(fieldFont);
		this.yMaxTFd.setFont(fieldFont);		
		this.zMinTFd.setFont(fieldFont);
		this.zMaxTFd.setFont(fieldFont);
		this.xNMeshTFd.setFont(fieldFont);
		this.yNMeshTFd.setFont(fieldFont);
		this.zNTFd.setFont(fieldFont);
		
		// Only the function field gets a caret listener, which drives the preview. Every text
		// field, including the plot label, gets the key listener that redraws on Enter.
		this.funcTFd.addCaretListener(this);
		this.funcTFd.addKeyListener(this);
		this.xMinTFd.addKeyListener(this);
		this.xMaxTFd.addKeyListener(this);
		this.yMinTFd.addKeyListener(this);
		this.yMaxTFd.addKeyListener(this);
		this.zMinTFd.addKeyListener(this);
		this.zMaxTFd.addKeyListener(this);
		this.xNMeshTFd.addKeyListener(this);
		this.yNMeshTFd.addKeyListener(this);
		this.zNTFd.addKeyListener(this);
		this.plotLabelTFd.addKeyListener(this);
		// The inherit box toggles the read-only ranges, and the line and point boxes trigger a
		// redraw.
		this.inheritRangesCBx.addItemListener(this);
		this.lineCBx.addItemListener(this);
		this.pointCBx.addItemListener(this);
		this.localStylesBtn.addActionListener(this);
		
		// Read-only to match the inherit box's initial selected state.
		this.xMinTFd.setEditable(false);
		this.xMaxTFd.setEditable(false);
		this.yMinTFd.setEditable(false);
		this.yMaxTFd.setEditable(false);
		this.zMinTFd.setEditable(false);
		this.zMaxTFd.setEditable(false);		
		
		// The grid is four columns wide: labels sit in columns 0 and 2, fields in columns 1 and 3,
		// and wide items span columns 1 to 3. Rows 0 to 8 run from the function down to the styles
		// button.
		this.layout.add(this.funcLbl, this,
				0, 0, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.funcTFd, this,
				1, 0, 3, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.funcJEP, this,
				1, 1, 3, 1, 
				100, 100, 
				GridBagConstraints.BOTH, GridBagConstraints.CENTER			
			);
			
			this.layout.add(this.inheritRangesCBx, this,
				1, 2, 3, 1, 
				100, 100, 
				GridBagConstraints.BOTH, GridBagConstraints.CENTER
			);
				
			this.layout.add(this.xMinLbl, this,
				0, 3, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.xMinTFd, this,
				1, 3, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.xMaxLbl, this,
				2, 3, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.xMaxTFd, this,
				3, 3, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.yMinLbl, this,
				0, 4, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.yMinTFd, this,
				1, 4, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.yMaxLbl, this,
				2, 4, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.yMaxTFd, this,
				3, 4, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.zMinLbl, this,
				0, 5, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.zMinTFd, this,
				1, 5, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.zMaxLbl, this,
				2, 5, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.zMaxTFd, this,
				3, 5, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			
			this.layout.add(this.xNMeshLbl, this,
				0, 6, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.xNMeshTFd, this,
				1, 6, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.yNMeshLbl, this,
				2, 6, 1, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.yNMeshTFd, this,
				3, 6, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			// The contour-count label spans columns 0 to 2 with an east anchor, so it sits right
			// beside its field in column 3.
			this.layout.add(this.zNLbl, this,
				0, 7, 3, 1, 
				100, 100, 
				GridBagConstraints.NONE, GridBagConstraints.EAST
			);
			this.layout.add(this.zNTFd, this,
				3, 7, 1, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);
			this.layout.add(this.localStylesBtn, this,
				1, 8, 3, 1, 
				100, 100, 
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
			);			
		
	}
	
	/**
	 * Caret events fire on caret moves as well as on edits, so the preview is re-rendered even
	 * when the text has not changed.
	 */
	public void caretUpdate(CaretEvent ce){
		if(ce.getSource()==funcTFd){
			update2DFormattingArea();
		}
	}
	
	/**
	 * Formats the current function text into 2D markup and styles it with the parent's current
	 * text and maths sizes. If parsing or formatting throws, the exception is printed and setText
	 * is never reached, so the preview keeps its last good rendering while input is half typed.
	 */
	protected void update2DFormattingArea(){
		String funcString = funcTFd.getText();
		try{
			funcJEP.setText(MathsStyleHelper.getStyledHTML(TreeFormatter.format2D(funcString),parentPanel.currentTextSize, parentPanel.currentMathSize));			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Only keyReleased acts. keyPressed and keyTyped exist because KeyListener requires them.
	 */
	public void keyPressed(KeyEvent ke){}
    public void keyTyped(KeyEvent ke){}
    public void keyReleased(KeyEvent ke){
    	// The source is not checked, so Enter in the range, mesh, contour or plot-label fields all
    	// asks the parent to redraw.
    	if(ke.getKeyCode()==KeyEvent.VK_ENTER){
    		parentPanel.draw();
    	}
    }
    
    /**
     * Toggling inheritance only updates the range fields and does not redraw. Any other item
     * source, which is the line or point box, redraws.
     */
    public void itemStateChanged(ItemEvent ie){
    	if(ie.getSource()==inheritRangesCBx){
    		setInheritRanges(this.inheritRangesCBx.isSelected());
    	}else{
    		parentPanel.draw();
    	}
    }
    
	ExtendedGridBagLayout layout;
	/**
	 * Static, so one layout object is shared by the style panels of every instance and by each
	 * panel built on repeated button presses.
	 */
	private static final ExtendedGridBagLayout stylePanelLayout = new ExtendedGridBagLayout();
    JLabel funcLbl;
    JTextField funcTFd;
    JEditorPane funcJEP;
    JCheckBox inheritRangesCBx;
    JLabel xMinLbl;
    JTextField xMinTFd;
    JLabel xMaxLbl;
    JTextField xMaxTFd;
    JLabel yMinLbl;
    JTextField yMinTFd;
    JLabel yMaxLbl;
    JTextField yMaxTFd;
    JLabel zMinLbl;
    JTextField zMinTFd;
    JLabel zMaxLbl;
    JTextField zMaxTFd;
    JLabel xNMeshLbl;
    JTextField xNMeshTFd;
    JLabel yNMeshLbl;
    JTextField yNMeshTFd;
    JLabel zNLbl;
    JTextField zNTFd;
    
    JButton localStylesBtn;
    
    //Local Styles Frame and Panel
    JFrame plotStyleFrame;
    JPanel plotStylePanel;
    JLabel plotLabelLbl;
    JTextField plotLabelTFd;
    JCheckBox lineCBx;
    JCheckBox pointCBx;
    SelectColorButton plotColorBtn;
    
    String plotLabel;
    Color plotColor;
    boolean settingsAltered;
    
    /**
     * Mirrors the inherit box and is changed only through setInheritRanges.
     */
    boolean inheritRanges = true;
    
    /**
     * Supplies fonts, text sizes, the painter, the window range fields, tab titles and draw().
     */
    NewContourPlottingTool3D parentPanel;
    ContourCoordGenerator3D contourCoordGenerator;
    CurvePlotter3D curvePlotter;
    PointPlotter3D pointPlotter;
    
    double xMin,xMax,yMin,yMax,zMin,zMax;
    
    /**
     * Must run before drawPlot, or the plotters are null there. It captures
     * parentPanel.mathPainter as it is at call time, and the curve and point plotters share one
     * contour coordinate generator.
     */
    public void setupGraphics(){
    	contourCoordGenerator = new ContourCoordGenerator3D(parentPanel.mathPainter);
    	curvePlotter = new CurvePlotter3D(parentPanel.mathPainter, contourCoordGenerator);
    	pointPlotter = new PointPlotter3D(parentPanel.mathPainter, contourCoordGenerator);
    	
    }
    
    /**
     * The paint is set first so that both plotters draw in the chosen colour. With both boxes
     * cleared nothing is drawn, and with both set the curves are drawn before the points.
     */
    public void drawPlot(){
    	
    	parentPanel.mathPainter.setPaint(plotColorBtn.getColor());
    	
    	boolean showLine = lineCBx.isSelected();    	
    	boolean showPoints = pointCBx.isSelected();

    	if(showLine){
    		curvePlotter.plot();
    	}
    	if(showPoints){
    		pointPlotter.plot();
    	}
    	
    }
    
    /**
     * When inheriting, the parent's window range texts are copied into the now read-only fields.
     * When not inheriting, the fields become editable and keep their last text as a starting
     * point, for example the previously inherited window values.
     */
    public void setInheritRanges(boolean inheritRanges){
    	this.inheritRanges = inheritRanges;		    	
    	this.xMinTFd.setEditable(!inheritRanges);
    	this.xMaxTFd.setEditable(!inheritRanges);
    	this.yMinTFd.setEditable(!inheritRanges);
    	this.yMaxTFd.setEditable(!inheritRanges);   
    	this.zMinTFd.setEditable(!inheritRanges);
    	this.zMaxTFd.setEditable(!inheritRanges);     	
    	if(inheritRanges){
    		this.xMinTFd.setText(parentPanel.windowXMinTFd.getText());
    		this.xMaxTFd.setText(parentPanel.windowXMaxTFd.getText());
    		this.yMinTFd.setText(parentPanel.windowYMinTFd.getText());
    		this.yMaxTFd.setText(parentPanel.windowYMaxTFd.getText());
    		this.zMinTFd.setText(parentPanel.windowZMinTFd.getText());
    		this.zMaxTFd.setText(parentPanel.windowZMaxTFd.getText());
    	}
    }
	/**
	 * The border is rebuilt with the parent's current label font. The preview is re-rendered
	 * because its HTML carries the parent's current text and maths sizes.
	 */
	public void updateFonts(){
    	this.setBorder(
    			BorderFactory.createTitledBorder(
    				BorderFactory.createEtchedBorder(
    					EtchedBorder.RAISED), "Content Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, parentPanel.currentLabelFont						
    				)
    			);
    	update2DFormattingArea();
		this.funcLbl.setFont(parentPanel.currentLabelFont);
		this.inheritRangesCBx.setFont(parentPanel.currentLabelFont);
		this.xMinLbl.setFont(parentPanel.currentLabelFont);
		this.xMaxLbl.setFont(parentPanel.currentLabelFont);
		this.yMinLbl.setFont(parentPanel.currentLabelFont);
		this.yMaxLbl.setFont(parentPanel.currentLabelFont);
		this.zMinLbl.setFont(parentPanel.currentLabelFont);
		this.zMaxLbl.setFont(parentPanel.currentLabelFont);
		this.xNMeshLbl.setFont(parentPanel.currentLabelFont);
		this.yNMeshLbl.setFont(parentPanel.currentLabelFont);
		this.zNLbl.setFont(parentPanel.currentLabelFont);
				
		this.localStylesBtn.setFont(parentPanel.currentLabelFont);
		
		this.funcTFd.setFont(parentPanel.currentFieldFont);
		this.xMinTFd.setFont(parentPanel.currentFieldFont);
		this.xMaxTFd.setFont(parentPanel.currentFieldFont);
		this.yMinTFd.setFont(parentPanel.currentFieldFont);
		this.yMaxTFd.setFont(parentPanel.currentFieldFont);
		this.zMinTFd.setFont(parentPanel.currentFieldFont);
		this.zMaxTFd.setFont(parentPanel.currentFieldFont);
		this.xNMeshTFd.setFont(parentPanel.currentFieldFont);
		this.yNMeshTFd.setFont(parentPanel.currentFieldFont);
		this.zNTFd.setFont(parentPanel.currentFieldFont);
    	
    	this.plotLabelLbl.setFont(parentPanel.currentLabelFont);
    	this.plotLabelTFd.setFont(parentPanel.currentFieldFont);
    	this.lineCBx.setFont(parentPanel.currentLabelFont);
    	this.pointCBx.setFont(parentPanel.currentLabelFont);
    	this.plotColorBtn.setButtonFont(parentPanel.currentLabelFont);
    	
    }
    /**
     * Each press builds a new frame and panel. Because a Swing component has only one parent,
     * adding the shared style widgets to the new panel takes them out of any earlier frame, which
     * then no longer shows them.
     */
    public void actionPerformed(ActionEvent ae){
    	if(ae.getSource()==localStylesBtn){
    		//open local styles dialog    		
    		plotStyleFrame = new JFrame("Plot Style Settings: "+
    									parentPanel.contentSettingsTabbedPane.getTitleAt(parentPanel.contentSettingsTabbedPane.getSelectedIndex()));
    		plotStylePanel = new JPanel();
    		plotStylePanel.setLayout(stylePanelLayout);
    		
    		// Rows 0, 2 and 3 are used and row 1 is left empty. The colour button spans both
    		// columns.
    		stylePanelLayout.add(plotLabelLbl, plotStylePanel,
    				0, 0, 1, 1, 
    				100, 100, 
    				GridBagConstraints.NONE, GridBagConstraints.CENTER
    			);
    			stylePanelLayout.add(plotLabelTFd, plotStylePanel,
    				1, 0, 1, 1, 
    				100, 100, 
    				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER
    			);
    			
    			stylePanelLayout.add(lineCBx, plotStylePanel,
    				0, 2, 1, 1, 
    				100, 100, 
    				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    			stylePanelLayout.add(pointCBx, plotStylePanel,
    				1, 2, 1, 1, 
    				100, 100, 
    				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    			stylePanelLayout.add(plotColorBtn, plotStylePanel,
    				0, 3, 2, 1, 
    				100, 100, 
    				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    			// GridLayout(1,0) with a single child makes the style panel fill the whole 300 by
    			// 300 frame.
    			plotStyleFrame.getContentPane().setLayout(new GridLayout(1,0));
    			plotStyleFrame.add(plotStylePanel);
    			plotStyleFrame.setSize(300,300);
    			plotStyleFrame.setVisible(true);
    		
    	}
    	
    }
}
