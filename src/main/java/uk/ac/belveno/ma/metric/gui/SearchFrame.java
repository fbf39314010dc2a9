package uk.ac.belveno.ma.metric.gui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.nav.NavigationTreeNode;
import uk.ac.belveno.ma.metric.nav.Synopsis;
import uk.ac.belveno.ma.metric.nav.Title;

/**
 * Search window over the titles or synopses of the navigation tree. Results are listed as links,
 * and clicking one selects that node in the NavigationPanel.
 */
public class SearchFrame extends JFrame implements ActionListener, HyperlinkListener
{
    //Constants.
    public static final String SEARCH_IN_TITLES = "Titles";
    public static final String SEARCH_IN_SYNOPSIS = "Synopsis";
    public static final String SEARCH_IN_KEYWORDS = "Keywords";
    //Member Variables:
    public static final JLabel JLABEL_SEARCH_TEXT = new JLabel("Search for "); //Label to the left of the search text box.
    public static final JTextField JTEXTFIELD_SEARCH_TEXT = new JTextField(""); //Search text box.
    public static final JLabel JLABEL_SEARCH_IN = new JLabel("Search in "); //Label to the left of the Search in box.
    public static final JComboBox JCOMBOBOX_SEARCH_IN = new JComboBox(); //A combo box offering the location in which to search.
    private static final JButton JBUTTON_SEARCH = new JButton("Search"); //The button below the search in box.
    private static final ExtendedGridBagLayout EGBL = new ExtendedGridBagLayout(); //GBL for the components of this frame.
    private static final String HTML_HEADER = "<HTML><HEAD><TITLE>Results</TITLE></HEAD>";
    private static final String INITAL_RESULTS_BODY_TEXT = "<BODY><P>The results of your search will be displayed here.</P></BODY></HTML>";
    private static final JEditorPane JEDITORPANE_RESULTS = new JEditorPane("text/html", HTML_HEADER + INITAL_RESULTS_BODY_TEXT); //A text pane big enough to hold the text results of the search.
    private static final JScrollPane JSROLLPANE_RESULTS = new JScrollPane(JEDITORPANE_RESULTS); //A scroll pane to surround the text results pane.
    /**
     * Keys are Title objects and values their NavigationTreeNodes. This must be set through
     * setTitlesHashMap before a title search runs.
     */
    private static HashMap titleHashMap; //Maps the titles in the navigation tree currently displayed in the Navigation Panel to their nodes.
    private static Iterator iteratorTitleKeySet; //For cycling through the titleHashMap key set.
    /**
     * Keys are Synopsis objects and values their NavigationTreeNodes. This must be set through
     * setSynopsisHashMap before a synopsis search runs.
     */
    private static HashMap synopsisHashMap; //Maps the synopsis in the navigation tree currently displayed in the Navigation Panel to their nodes.
    private static Iterator iteratorSynopsisKeySet; //For cycling through the synopsisHashMap key set.
    /**
     * A link's id in the results page is its index here. The vector is kept until the next search,
     * which also replaces the page that refers to it.
     */
    private static Vector vecResults; //Holds the NavigationTreeNodes corresponding to the current search results.
    /**
     * Supplies the loader for the result icons and receives the selected node, so it must be set
     * before searching or clicking a result.
     */
    private static NavigationPanel navigationPanel;
         
    public SearchFrame() //Class constructor.
    {
        super("metric: Search"); //Set the frame's title.
        // The order of these items fixes the indices that search switches on: 0 for titles, 1 for
        // synopses.
        JCOMBOBOX_SEARCH_IN.addItem(SEARCH_IN_TITLES); //The titles.
        JCOMBOBOX_SEARCH_IN.addItem(SEARCH_IN_SYNOPSIS); //The syonpsis.
        // Pressing Enter in the text box and pressing the button run the same search.
        JTEXTFIELD_SEARCH_TEXT.addActionListener(this);
        JBUTTON_SEARCH.addActionListener(this);
        JEDITORPANE_RESULTS.setEditable(false); //Should be read only.
        JEDITORPANE_RESULTS.addHyperlinkListener(this); //To select objects within the navigation tree as their links are activated.
        Container container = getContentPane(); //Get the container for this frame to position the components.
        container.setLayout(EGBL); //Associate the GBL.
        EGBL.add(JLABEL_SEARCH_TEXT, container, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST); //Position the search text label.
        EGBL.add(JTEXTFIELD_SEARCH_TEXT, container, 1, 0, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST); //Position the search text entry box.
        EGBL.add(JLABEL_SEARCH_IN, container, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST); //Position the search in combo box label.
        EGBL.add(JCOMBOBOX_SEARCH_IN, container, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST); //Position the search in combo box.
        EGBL.add(JBUTTON_SEARCH, container, 1, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST); //Position the search button.    
        EGBL.add(JSROLLPANE_RESULTS, container, 0, 3, 2, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER); //Position the search results.
        vecResults = new Vector();
        setSize(400, 300); //Finally set the size.
    }
    
    public void actionPerformed(ActionEvent ae) //Respond to the search button or the search text box.
    {
        setVisible(true); //In case this frame isn't visible.
        search(JTEXTFIELD_SEARCH_TEXT.getText(), JCOMBOBOX_SEARCH_IN.getSelectedIndex()); //Search.
    }
    
    public void hyperlinkUpdate(HyperlinkEvent hle)
    {
        // Only clicks act; the mouse entering or leaving a link is ignored.
        if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            Pattern pattern;
            Matcher matcher;
            for (Enumeration attributeNames = hle.getSourceElement().getAttributes().getAttributeNames();attributeNames.hasMoreElements();)
            {
                // Each attribute's string form is scanned for id=N, the index that search wrote
                // into the link.
                String attr = hle.getSourceElement().getAttributes().getAttribute(attributeNames.nextElement()).toString();
                pattern = Pattern.compile("id=([0-9]+)");
                matcher = pattern.matcher(attr);
                if (matcher.find())
                {
                    int id = Integer.parseInt(matcher.group(1));
                    // Maps back to the node at that position among all results, including those
                    // not listed.
                    NavigationTreeNode ntn = (NavigationTreeNode)vecResults.get(id);
                    navigationPanel.setNavigationTreeSelectedNode(ntn);
              }
            }
        }
    }
    
    /**
     * Rebuilds vecResults and the results page. lookInIndex 0 searches titles and 1 synopses; any
     * other value searches nothing and reports 0 entries.
     */
    private void search(String searchText, int lookInIndex)
    {
        int lookedIn = 0;
        int matches = 0;
        String strTitle;
        Title title;
        String strSynopsis;
        Synopsis synopsis;
        // The search text is used as a regular expression, found anywhere within the lower-cased
        // entry text. An empty text matches every entry. Text that is not a valid expression is
        // matched literally.
        Pattern pattern; //The pattern we're looking for.
        try
        {
            pattern = Pattern.compile(searchText.toLowerCase());
        }
        catch (PatternSyntaxException pse)
        {
            pattern = Pattern.compile(Pattern.quote(searchText.toLowerCase()));
        }
        Matcher matcher; //Matches pattern in target string.
        NavigationTreeNode ntn;
        vecResults.clear(); //Remove any previous results.
        switch (lookInIndex)
        {
            case 0: //Titles.
            // The map size counts every entry, so "Searched N entries" includes nodes of any type.
            lookedIn = titleHashMap.size(); //Let the results know how many entries where looked at.
            iteratorTitleKeySet = titleHashMap.keySet().iterator(); //Get the keyset to loop through all the titles in the titleHashMap.
            while (iteratorTitleKeySet.hasNext()) //A loop as long as there are still more titles to be looked at.
            {
                title = (Title)iteratorTitleKeySet.next(); //Get the next title from the set.
                strTitle = title.getText();
                strTitle = strTitle.toLowerCase();
                matcher = pattern.matcher(strTitle); //The string we're looking for in this title.
                if (matcher.find()) //If the pattern was matched...
                {
                    vecResults.add(titleHashMap.get(title)); //Add the node that holds this match.
                }
            }
            break;
            case 1: //Synopsis.
            lookedIn = synopsisHashMap.size(); //Let the results know how many entries where looked at.
            iteratorSynopsisKeySet = synopsisHashMap.keySet().iterator(); //Get the keyset to loop through all the synopsis in the synopsisHashMap.
            while (iteratorSynopsisKeySet.hasNext()) //A loop as long as there are still more synopsis to be looked at.
            {
                synopsis = (Synopsis)iteratorSynopsisKeySet.next(); //Get the next synopsis from the set.
                strSynopsis = synopsis.getText();
                strSynopsis = strSynopsis.toLowerCase();
                matcher = pattern.matcher(strSynopsis); //The string we're looking for in this synopsis.
                if (matcher.find()) //If the pattern was matched...
                {
                    vecResults.add(synopsisHashMap.get(synopsis)); //Add the node that holds this match.
                }
            }
            break;
        }
        System.out.println("Results before doc removal:" + vecResults.size());
        
        //Count the task nodes (exercises and explorations):
        Enumeration enuResultsWithDocuments = vecResults.elements();
        // Only nodes of type 15 or 16 count as matches, the same two types that get a list item
        // below. For example, 5 hits of which 2 are type 15 report 2 matches.
        while (enuResultsWithDocuments.hasMoreElements())
        {
            ntn = (NavigationTreeNode)enuResultsWithDocuments.nextElement();
            if (ntn.getType() == 15 || ntn.getType() == 16)
            {
                matches++;            
            }
        }
        String strResults = new String	(HTML_HEADER + "<BODY><H1>Results</H1>" + 
                                        "<P>Searched " + lookedIn + " entries, found " + matches + " matches.</P><OL>"); //IMPROVEME Avoid using strings, work into HTML Document then display.
        Enumeration enuResults = vecResults.elements();
        // i advances for every result, listed or not, so each link's id stays equal to the node's
        // index in vecResults.
        int i = 0;
        while (enuResults.hasMoreElements()) //Loop through the results.
        {
            ntn = (NavigationTreeNode)enuResults.nextElement();
            switch (ntn.getType())
            {
                case 15: //Exercise task.
                    strResults += "<LI><IMG src=\"" + navigationPanel.metricMain.LOADER.getURL("uk/ac/belveno/ma/metric/images/icons/exercise.png") + "\" " + "align=\"middle\" >"; 
                    // The child of type 7 is cast to Title and the one of type 8 to Synopsis, so a
                    // listed node must hold both.
                    strResults += "<A href=\"arse.html\" id=\"" + i + "\" >" + (((Title)ntn.getChildOfType((short) 7)).getText()) + "</A><BLOCKQUOTE>" + ((Synopsis)ntn.getChildOfType((short) 8)).getText() + "</BLOCKQUOTE></LI>";
                    break;
                case 16: //Exploration task.
                    strResults += "<LI><IMG src=\"" + navigationPanel.metricMain.LOADER.getURL("uk/ac/belveno/ma/metric/images/icons/exploration.png") + "\" " + "align=\"middle\" >";
                    strResults += "<A href=\"arse.html\" id=\"" + i + "\" >" + (((Title)ntn.getChildOfType((short) 7)).getText()) + "</A><BLOCKQUOTE>" + ((Synopsis)ntn.getChildOfType((short) 8)).getText() + "</BLOCKQUOTE></LI>";
                    break;
            }
            i++;
        }
        strResults += "</OL></BODY></HTML>";
        ParserDelegator pd = new ParserDelegator();
        JEDITORPANE_RESULTS.setText(strResults);
      }
    
    public void setSearchText(String searchText)
    {
        JTEXTFIELD_SEARCH_TEXT.setText(searchText);
    }
    
    /**
     * Selects by item text, so searchIn should be SEARCH_IN_TITLES or SEARCH_IN_SYNOPSIS, the only
     * items added.
     */
    public void setSearchIn(String searchIn)
    {
        JCOMBOBOX_SEARCH_IN.setSelectedItem(searchIn);
    }
    
    /**
     * Runs with the current text box and combo box selection, for example after setSearchText and
     * setSearchIn.
     */
    public void search()
    {
        search(JTEXTFIELD_SEARCH_TEXT.getText(), JCOMBOBOX_SEARCH_IN.getSelectedIndex());
    }

    /**
     * Replaces the map for every SearchFrame, since the field is static.
     */
    public void setTitlesHashMap(HashMap titleHashMap)
    {
        SearchFrame.titleHashMap = titleHashMap;
    }

    public void setSynopsisHashMap(HashMap synopsisHashMap)
    {
        SearchFrame.synopsisHashMap = synopsisHashMap;
    }
    
    public void setNavigationPanel(NavigationPanel navigationPanel)
    {
        SearchFrame.navigationPanel = navigationPanel;
    }
}
