/*
 * Builds and shows a read-only HTML window about one navigation-tree resource. The window lists
 * the resource's title, synopsis, author and maintainer, and for each of its syllabuses the
 * organisation, course, module and block above the syllabus item. The constructor does all the
 * work in order. It reads the resource's fields by node type, walks up the tree from each syllabus
 * item to collect the heading titles, joins the HTML together and puts it in a scrolling editor
 * pane. The frame sizes and shows itself as soon as it is constructed.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.GridLayout;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.html.parser.ParserDelegator;

import uk.ac.belveno.ma.metric.nav.Document;
import uk.ac.belveno.ma.metric.nav.Exercise;
import uk.ac.belveno.ma.metric.nav.Exploration;
import uk.ac.belveno.ma.metric.nav.Item;
import uk.ac.belveno.ma.metric.nav.NavigationTreeNode;
import uk.ac.belveno.ma.metric.nav.Organisation;
import uk.ac.belveno.ma.metric.nav.Syllabus;

public class  AboutResourceFrame extends JFrame
{
  private static final String FRAME_TITLE = "metric: Resource Information";

  /**
   * HEADER and FOOTER wrap the body built in the constructor into one complete HTML document for
   * the editor pane.
   */
  private static final String HEADER = "<HTML><HEAD><TITLE>About Resouce</TITLE></HEAD><BODY>";
  private static final String FOOTER = "</BODY></HTML>";

  private String strIcon;
  private String strTitle;
  private String strSynopsis;
  private String strAuthor;
  private String strMaintainer;

  private String strContent;

  private Syllabus[] syllabuses;

  /**
   * These heading titles are fields rather than locals, so they keep their values from one
   * syllabus to the next. A level not met on a later chain is shown with the earlier title, and a
   * title never set prints as null.
   */
  private String strBlockTitle;
  private String strModuleTitle;
  private String strCourseTitle;
  private String strOrganisationName;
  private String strOrganisationSynopsis;
  private String strOrganisationContact;

  private JEditorPane jep;
  private JScrollPane jsp;
  private GridLayout gl;

  public AboutResourceFrame(NavigationTreeNode ntn)
  {
    super(FRAME_TITLE);

    // Only the three type codes below set the title, people and syllabuses, each casting the node
    // to its class (14 Document, 15 Exercise, 16 Exploration). The syllabus loop below needs
    // syllabuses to have been set here.
    switch (ntn.getType())
    {
      case 14                            : Document document     = (Document) ntn;
                                                   strTitle     = document.getTitle().getText();
                                                   strSynopsis  = document.getSynopsis().getText();
                                                   strAuthor     = document.getAuthor().getName();
                                                   strMaintainer = document.getMaintainer().getName();
                                                   syllabuses  = document.getSyllabuses();
                                                   break;
      case 15                            : Exercise exercise       = (Exercise) ntn;
                                                   strTitle            = exercise.getTitle().getText();
                                                   strSynopsis         = exercise.getSynopsis().getText();
                                                   strAuthor     = exercise.getAuthor().getName();
                                                   strMaintainer = exercise.getMaintainer().getName();
                                                   syllabuses         = exercise.getSyllabuses();
                                                   break;
      case 16                            : Exploration exploration     = (Exploration) ntn;
                                                   strTitle            = exploration.getTitle().getText();
                                                   strSynopsis         = exploration.getSynopsis().getText();
                                                   strAuthor     = exploration.getAuthor().getName();
                                                   strMaintainer = exploration.getMaintainer().getName();
                                                   syllabuses       = exploration.getSyllabuses();
                                                   break;
    }

    Item item;
    String strSyllabusInfo = "<H3>Syllabus</H3>";

    // Each syllabus adds one H5 line and two paragraphs to strSyllabusInfo, so an empty array
    // leaves only the Syllabus heading.
    for (int i = 0; i < syllabuses.length; i++)
    {
      item                          = syllabuses[i].getSyllabusItem();
      boolean  keepGoing            = true;
      NavigationTreeNode parentNtn  = item.getParentAsNavigationTreeNode();
      Organisation org;
      // Walk up the tree collecting titles until the organisation is reached
      while (keepGoing)
      {
        // Block, module and course nodes record their titles and the walk goes on. Reaching the
        // organisation records its details and stops the walk. Any other node type also stops it,
        // keeping whatever titles were found so far.
        switch (parentNtn.getType())
        {
          case 12                            : strBlockTitle  = parentNtn.toString();
                                               break;
          case 18                            : strModuleTitle = parentNtn.toString();
                                               break;
          case 13                            : strCourseTitle = parentNtn.toString();
                                               break;
          case 10                            : org = (Organisation) parentNtn;
                                               strOrganisationName     = org.getName();
                                               strOrganisationSynopsis = org.getSynopsis();
                                               strOrganisationContact  = org.getContact();
                                               keepGoing               = false;
                                               break;
          default                            : keepGoing = false;
        }
        // Steps one level up on every pass, including the pass that cleared keepGoing; the loop
        // test then ends the walk.
        parentNtn = parentNtn.getParentAsNavigationTreeNode();
      }
      // The organisation name becomes a link whose target is its contact value. Each line reads as
      // organisation : course : module : block : summary, followed by the item's specification and
      // notes as paragraphs.
      strSyllabusInfo += "<H5>" +
                         "<A HREF='" + strOrganisationContact + "'>" + strOrganisationName + "</A>" +
                         " : " + strCourseTitle + " : " + strModuleTitle + " : " + strBlockTitle +
                         " : " + item.getSummary() + "</H5>" +
                         "<P>" + item.getSpecification() + "</P>" +
                         "<P>" + item.getNotes() + "</P>";
    }

    // Author and maintainer come from the nodes' getName values, and the syllabus section follows
    // them before FOOTER closes the document.
    strContent = HEADER +
                 "<H1>" + strTitle + "</H1>" +
                 "<P>" + strSynopsis + "</P>" +
                 "<H3>Authors & Maintainers</H3>" +
                 "<P>Author: " + strAuthor + "</P>" +
                 "<P>Maintainer: " + strMaintainer + "</P>" +
                 strSyllabusInfo +
                 FOOTER;

    ParserDelegator parserDelegator = new ParserDelegator();

    // The "text/html" content type makes the pane render strContent as HTML rather than plain
    // text, and setEditable(false) keeps the reader from changing it.
    jep = new JEditorPane("text/html", strContent);
    jep.setEditable(false);

    // Place editor pane in scroll pane
    jsp = new JScrollPane(jep);

    // GridLayout
    gl = new GridLayout(1, 1);

    // A 1 by 1 GridLayout makes the scroll pane fill the whole content area as the frame is
    // resized.
    getContentPane().setLayout(gl);
    getContentPane().add(jsp);

    // The frame opens at 600 by 400 pixels and becomes visible here, so callers need only
    // construct it.
    setSize(600, 400);
    setVisible(true);
  }
}
