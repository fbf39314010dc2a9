/*
 * Builds the popup menu for one resource node in the navigation tree. It has an About item and
 * three submenus that list the node's prerequisite, associate and extension links. The constructor
 * casts the node by its integer type code to read the three link arrays. For each link target it
 * makes an item titled through getMenuText, with an icon chosen by the same code, and records the
 * item-to-target pair in a map. actionPerformed either opens an AboutResourceFrame for the node or
 * uses that map to pass the chosen target to NavigationPanel.selectAndLoad.
 */
package uk.ac.belveno.ma.metric.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import uk.ac.belveno.ma.metric.nav.Associate;
import uk.ac.belveno.ma.metric.nav.Document;
import uk.ac.belveno.ma.metric.nav.Exercise;
import uk.ac.belveno.ma.metric.nav.Exploration;
import uk.ac.belveno.ma.metric.nav.Extension;
import uk.ac.belveno.ma.metric.nav.NavigationTreeNode;
import uk.ac.belveno.ma.metric.nav.Prerequsite;
import uk.ac.belveno.ma.metric.util.Loader;

/**
 * A class for pop up menus that appear in the <tt>NavigationPanel</tt>.
 * @see uk.ac.belveno.ma.metric.gui.NavigationPanel
 */
public class ResourcePopupMenu extends JPopupMenu implements ActionListener {
  /**
   * These captions label the About item and the three submenus.
   */
  private static final String ABOUT = "About";
  private static final String PREREQUSITES = "Prerequsites";
  private static final String ASSOCIATES = "Assocaites";
  private static final String EXTENSIONS = "Extensions";
  /**
   * The icons are read from Loader once, when the class loads, and every menu shares them; the
   * target's type code decides which icon an entry gets.
   */
  private static final Icon DOCUMENT_ICON = Loader.documentIcon;
  private static final Icon EXERCISE_ICON = Loader.exerciseIcon;
  private static final Icon EXPLORATION_ICON = Loader.explorationIcon;
  /**
   * This is the node the menu was built for; it is handed to AboutResourceFrame when About is
   * chosen.
   */
  private NavigationTreeNode ntnResource;
  private NavigationPanel np;
  /**
   * Maps each link menu item to the NavigationTreeNode it opens; the constructor fills it and
   * actionPerformed reads it, and because the map is raw the lookup result must be cast.
   */
  private HashMap hm;
  /**
   * Each element's getLinkTarget supplies the node listed under the matching submenu.
   */
  private Prerequsite[] prerequsites;
  private Associate[] associates;
  private Extension[] extensions;
  private JMenuItem jmiAbout;
  /**
   * Holds only the most recently opened About frame; each About click replaces it.
   */
  private AboutResourceFrame arf;

  /**
   * Constructs a pop up menu for a particular resource in the resource tree
   * (<tt>NavigationTree</tt>).
   * @param ntnResource the <tt>NavigationTreeNode</tt> corresponding to
   *        the resource.
   * @param np the owner of the tree, namely the <tt>NavigationPanel</tt>.
   * @see uk.ac.belveno.ma.metric.gui.NavigationPanel
   */
  public ResourcePopupMenu(NavigationTreeNode ntnResource,
      NavigationPanel np) {
    this.ntnResource = ntnResource;
    this.np = np;
    hm = new HashMap();
    jmiAbout = new JMenuItem(ResourcePopupMenu.ABOUT);
    jmiAbout.addActionListener(this);
    JMenu jmnuPrerequsites = new JMenu(ResourcePopupMenu.PREREQUSITES);
    JMenu jmnuAssociates = new JMenu(ResourcePopupMenu.ASSOCIATES);
    JMenu jmnuExtensions = new JMenu(ResourcePopupMenu.EXTENSIONS);
    // Codes 14, 15 and 16 cast the node to Document, Exercise or Exploration; each of those
    // classes offers the same three link getters, so the branches differ only in the cast.
    switch (ntnResource.getType()) {
      case 14: // document
        Document document = (Document)ntnResource;
        prerequsites = document.getPrerequsites();
        associates = document.getAssociates();
        extensions = document.getExtensions();
        break;
      case 15: // exercise
        Exercise exercise = (Exercise)ntnResource;
        prerequsites = exercise.getPrerequsites();
        associates = exercise.getAssociates();
        extensions = exercise.getExtensions();
        break;
      case 16: // exploration
        Exploration exploration = (Exploration)ntnResource;
        prerequsites = exploration.getPrerequsites();
        associates = exploration.getAssociates();
        extensions = exploration.getExtensions();
        break;
      default:
        prerequsites = null;
        associates = null;
        extensions = null;
        break;
    }

    // Each prerequisite target becomes one item, so two prerequisites give two items; an empty
    // array instead disables the submenu, which then still shows but cannot open.
    if (prerequsites.length != 0) {
      for (int i = 0; i < prerequsites.length; i++) {
        NavigationTreeNode ntn = prerequsites[i].getLinkTarget();
        // The target's type code picks the icon; a target with any other code gets no item and
        // only a message on standard error, so the submenu can hold fewer items than the array has
        // elements.
        switch (ntn.getType()) {
          case 14:
            JMenuItem jmi = new JMenuItem(getMenuText(ntn),
                                          ResourcePopupMenu.DOCUMENT_ICON);
            jmi.addActionListener(this);
            jmnuPrerequsites.add(jmi);
            // Without this entry the lookup in actionPerformed would return null for the item.
            hm.put(jmi, ntn);
            break;
          case 15:
            jmi = new JMenuItem(getMenuText(ntn),
                                ResourcePopupMenu.EXERCISE_ICON);
            jmi.addActionListener(this);
            jmnuPrerequsites.add(jmi);
            hm.put(jmi, ntn);
            break;
          case 16:
            jmi = new JMenuItem(getMenuText(ntn),
                                ResourcePopupMenu.EXPLORATION_ICON);
            jmi.addActionListener(this);
            jmnuPrerequsites.add(jmi);
            hm.put(jmi, ntn);
            break;
          default:
            System.err.println("!#!#!#!#ERROR#!#!#!#!");
            break;
        }
      }
    }
    else {
      jmnuPrerequsites.setEnabled(false);
    }
    // Associates follow the same steps as prerequisites, filling their own submenu.
    if (associates.length != 0) {
      for (int i = 0; i < associates.length; i++) {
        NavigationTreeNode ntn = associates[i].getLinkTarget();
        switch (ntn.getType()) {
          case 14:
            JMenuItem jmi = new JMenuItem(getMenuText(ntn),
                                          ResourcePopupMenu.DOCUMENT_ICON);
            jmi.addActionListener(this);
            jmnuAssociates.add(jmi);
            hm.put(jmi, ntn);
            break;
          case 15:
            jmi = new JMenuItem(getMenuText(ntn),
                                ResourcePopupMenu.EXERCISE_ICON);
            jmi.addActionListener(this);
            jmnuAssociates.add(jmi);
            hm.put(jmi, ntn);
            break;
          case 16:
            jmi = new JMenuItem(getMenuText(ntn),
                                ResourcePopupMenu.EXPLORATION_ICON);
            jmi.addActionListener(this);
            jmnuAssociates.add(jmi);
            hm.put(jmi, ntn);
            break;
          default:
            System.err.println("!#!#!#!#ERROR#!#!#!#!");
            break;
        }
      }
    }
    else {
      jmnuAssociates.setEnabled(false);
    }
    // Extensions follow the same steps again.
    if (extensions.length != 0) {
      for (int i = 0; i < extensions.length; i++) {
        NavigationTreeNode ntn = extensions[i].getLinkTarget();
        switch (ntn.getType()) {
          case 14:
            JMenuItem jmi = new JMenuItem(getMenuText(ntn),
                                          ResourcePopupMenu.DOCUMENT_ICON);
            jmi.addActionListener(this);
            jmnuExtensions.add(jmi);
            hm.put(jmi, ntn);
            break;
          case 15:
            jmi = new JMenuItem(getMenuText(ntn),
                                ResourcePopupMenu.EXERCISE_ICON);
            jmi.addActionListener(this);
            jmnuExtensions.add(jmi);
            hm.put(jmi, ntn);
            break;
          case 16:
            jmi = new JMenuItem(getMenuText(ntn),
                                ResourcePopupMenu.EXPLORATION_ICON);
            jmi.addActionListener(this);
            jmnuExtensions.add(jmi);
            hm.put(jmi, ntn);
            break;
          default:
            System.err.println("!#!#!#!#ERROR#!#!#!#!");
            break;
        }
      }
    }
    else {
      jmnuExtensions.setEnabled(false);
    }

    // The final order is About, a separator, then the three submenus, which are added even when
    // disabled.
    add(jmiAbout);
    addSeparator();
    add(jmnuPrerequsites);
    add(jmnuAssociates);
    add(jmnuExtensions);
  }

  /**
   * Returns the title text of a document, exercise or exploration by casting on the type code; any
   * other code gives the literal "ERROR".
   */
  private String getMenuText(NavigationTreeNode ntn) {
    switch (ntn.getType()) {
      case 14:
        Document document = (Document)ntn;
        return document.getTitle().getText();
      case 15:
        Exercise exercise = (Exercise)ntn;
        return exercise.getTitle().getText();
      case 16:
        Exploration exploration = (Exploration)ntn;
        return exploration.getTitle().getText();
      default:
        return "ERROR";
    }
  }

  /**
   * Every item except About is a link item, so its source is the key under which the constructor
   * stored the target in hm.
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == jmiAbout) {
      arf = new AboutResourceFrame(ntnResource);
    }
    else {
      np.selectAndLoad((NavigationTreeNode)hm.get(ae.getSource()));
    }
  }
}
