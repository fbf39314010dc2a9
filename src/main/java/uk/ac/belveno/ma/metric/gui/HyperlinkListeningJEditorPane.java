package uk.ac.belveno.ma.metric.gui;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import uk.ac.belveno.ma.metric.apps.metricGUI.MetricMain;

/**
 * Handles its own link clicks. Glossary links always go to the main frame, and other links are
 * followed only when followLinks is set.
 */
public class HyperlinkListeningJEditorPane extends JEditorPane implements
		HyperlinkListener
{

	private boolean followLinks;
	private boolean targetNew;
	private MetricMain metricMain;

	public HyperlinkListeningJEditorPane(URL url, boolean followLinks,
			boolean targetNew, MetricMain metricMain) throws IOException
	{
		// use the loader's HTML editor kit to load pages
		super();
		setEditable(false);
		// metricMain must be non-null, because its loader supplies the editor kit.
		setEditorKit(metricMain.LOADER.getHTMLEditorKit());
		this.addHyperlinkListener(this);

		this.followLinks = followLinks;
		this.targetNew = targetNew;
		this.metricMain = metricMain;
		// Loading the page can throw IOException, which passes to the caller.
		this.setPage(url);

	}

	/**
	 * 
	 * @param followLinks
	 *            - should a hyperlink clicked follow the url
	 * @param targetNew
	 *            - whether to target a new window
	 * @param metricMain
	 *            - the application's main object
	 */
	public HyperlinkListeningJEditorPane(boolean followLinks, boolean targetNew,
			MetricMain metricMain)
	{

		// use the loader's HTML editor kit to load pages
		super();
		setEditable(false);
		setEditorKit(metricMain.LOADER.getHTMLEditorKit());
		this.addHyperlinkListener(this);

		this.followLinks = followLinks;
		this.targetNew = targetNew;
		this.metricMain = metricMain;

	}

	/**
	 * Creates an EditorPane without loading a page. Followed links open in a
	 * new window.
	 * 
	 * @param followLinks
	 *            - should a hyperlink clicked follow the url
	 * @param metricMain
	 *            - the application's main object
	 */
	public HyperlinkListeningJEditorPane(boolean followLinks,
			MetricMain metricMain)
	{

		// use the loader's HTML editor kit to load pages
		super();
		this.setEditable(false);
		this.setEditorKit(metricMain.LOADER.getHTMLEditorKit());
		this.addHyperlinkListener(this);

		this.targetNew = true;
		this.followLinks = followLinks;
		this.metricMain = metricMain;

	}

	/**
	 * Creates an EditorPane for UTF-8 HTML without loading a page. Link
	 * clicks are ignored, as no main object is set.
	 * 
	 * @param followLinks
	 *            - should a hyperlink clicked follow the url
	 */
	public HyperlinkListeningJEditorPane(boolean followLinks)
	{

		// metricMain stays null here, so hyperlinkUpdate ignores link clicks.
		super();
		this.setEditable(false);
		this.setContentType("text/html; charset=UTF-8");
		this.addHyperlinkListener(this);

		this.targetNew = true;
		this.followLinks = followLinks;

	}

	public void hyperlinkUpdate(HyperlinkEvent he)
	{

		// get the class for glossary
		boolean glossaryLink = false;

		// Only clicks are handled, and only when metricMain is set; ENTERED and EXITED events are
		// ignored.
		if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED
				&& metricMain != null)
		{
			// Every attribute value of the clicked element is tested as text. Any value containing
			// "class=glossary" makes this a glossary link, whatever other attributes appear beside
			// it.
			Enumeration<?> e = he.getSourceElement().getAttributes()
					.getAttributeNames();
			while (e.hasMoreElements())
			{
				String attr = he.getSourceElement().getAttributes()
						.getAttribute(e.nextElement()).toString();
				if (attr.matches("^.*class=glossary.*$"))
				{
					glossaryLink = true;
				}
			}

			if (glossaryLink)
			{

				metricMain.metricFrame.glossaryLink(he);

			} else if (followLinks)
			{
				// open a new window
				if (targetNew)
				{
					try
					{
						new WebBrowserFrame(he.getURL(), true, metricMain);
					} catch (IOException ioe1)
					{
						// not fatal: report it and carry on
						metricMain.EXCEPTION_PROCESSOR.process(ioe1);
					}
				} else
				{
					// open it in the same window
					try
					{

						// Any URL whose file part ends in "manual.html" only scrolls to its
						// fragment and loads nothing.
						if (he.getURL().getFile().matches(".*manual.html$"))
						{

							// the manual is already shown; just move to the
							// anchor clicked
							this.scrollToReference(he.getURL().getRef());

						} else
						{
							// The document comes from the shared loader, so it is built with the
							// same editor kit set in the constructor.
							this.setDocument(
									metricMain.LOADER.getHTMLDocument(he.getURL()));
						}

					} catch (IOException ioe2)
					{
						// not fatal: report it and carry on
						metricMain.EXCEPTION_PROCESSOR.process(ioe2);
					}
				}
			}
		}
	}

}
