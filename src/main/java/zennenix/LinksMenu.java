package zennenix;

import browser.launch.util.Browser;
import fbut.awt.MessageDialog;
import fbut.io.FileUtils;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.log4j.Category;

/**
 * Provides a menu of links to external resources.
 */
public class LinksMenu implements ActionListener
{
  public static final String HOMEPAGE_LABEL = "Zennenix Homepage";
  public static final String NEWS_LABEL =  "Zennenix News";
  public static final String DOWNLOAD_LABEL = "Zennenix Download";
  public static final String UPGRADE_LABEL = "Zennenix Upgrade";
  public static final String THEMES_LABEL = "Zennenix Themes";

  private static Menu linksMenu = null;
  private static Hashtable localUrls = null;
  private static Hashtable onlineUrls = null;
  private static LinksMenu instance = null;
  private static Category log = null;
  private static Frame parentFrame = null;   

  private LinksMenu()
  {
  }
  /**
   * Return a preconfigured menu
   * @param frame for the eventual MessageDialog needed 
   * @return a Menu suitable for a Menubar
   **/
  public static Menu getLinksMenu(Frame frame)
  {
    // Updated on every call, although the menu is built only once; error dialogs use the latest
    // frame.
    parentFrame = frame;
    if (instance == null)
    {
      instance = new LinksMenu();
    }
    if (log == null)
    {
      // log is created only here, so getLinksMenu must run before openDocument or actionPerformed
      // use it.
      log = Category.getInstance(instance.getClass().getName());
    }
    if (linksMenu == null)
    {
      loadLinks();
    }
    return linksMenu;
  }
	
    /**
     * Open an URL in the default browser.
     * @param url - The URL to be opened.
     */
    public static void openUrl(String url) {
        //Call the manager
        Browser.openUrl(url);
    }


    /**
     * Open a local document with the default handler.
     * @param name - Name of the document to be opened.
     */

    public static void openDocument(String name) throws Exception {
        String baseDir = ("." + FileUtils.getPathSeparator() + "doc");
        File file = FileUtils.findFile(baseDir, name);

        if (file == null) {
            log.error("can't locate:" + name + " in dir:" + baseDir);
        }else{
          //Call the manager
          Browser.openFile(file);
        }
    }


	/**
	  * Return an URL, depending on the onLine or offLine selection.
	  * @param key - The key for the lookup.
	  */

	public static String lookupUrl(String key) {
		//Call the manager
		return (String)((Browser.isOnline() ? onlineUrls : localUrls).get(key));	
	}

	/**
	 * Open a web link.
	 * @param key - The label of the link to be opened.
	 * @throws IOException
	 **/

	public static void openLink(String key) throws IOException {
		// Yields null for an unknown label or before the links are loaded; then nothing is opened.
		String url = lookupUrl(key);
		if (url != null)
			Browser.showUrl(url);
	}

  /**
   * Action listener for links menu items
   * open the selected URL
   */

  public void actionPerformed(ActionEvent e)
  {
    MenuItem selfItem = (MenuItem) e.getSource();
    try
    {
      // The menu label is the lookup key, so for duplicate labels the later entry's URLs win.
      openLink(selfItem.getLabel());
    }
    catch (IOException ioe)
    {
      String text = "Launching Browser:|";
      log.error(text, ioe);
      MessageDialog msgd = new MessageDialog(parentFrame,3,text+ioe);				
    }
  }
	
  /**
   * Initializes the menu
   */

  private static void loadLinks()
  {
    linksMenu = new Menu("Backgammon Links");

    StringBuffer configFile = new StringBuffer(80);
    configFile.append(System.getProperty("user.dir"));
    configFile.append(File.separator);
    configFile.append("system");
    configFile.append(File.separator);
    configFile.append("links.cfg");

    // Created before loading, so lookups return null instead of failing when the file is missing.
    localUrls = new Hashtable(31);
    onlineUrls = new Hashtable(31);

    Properties prop = new Properties();

    try 
	{ 
	    prop.load(new BufferedInputStream
		      (new FileInputStream(configFile.toString()))); 

	    int no = 0;

	    String text, urlLocal, urlOnline, label;	
	    MenuItem menuItem;
	    int sep, sep2;

	    // entries have the form label!localUrl!onlineUrl
	    for (;;) 
			{
		    // Keys are read as "0", "1", ... and the first missing number ends the list, e.g. with
		    // 0, 1 and 3 the entry 3 is ignored.
		    text = prop.getProperty(String.valueOf(no));
				 
		    if (text == null)
		    {
			    break;
		    }
			sep = text.indexOf('!');
			if (sep < 0)
				log.error("invalid entry skipped:"+text);
			else
			{
				// Split at the first and the last '!': "A!x!y" gives label A, local x, online y;
				// extra '!' characters remain in the local URL.
				sep2 = text.lastIndexOf('!');

				// An entry with only one '!' has sep2 == sep and is skipped.
				if (sep2 <= sep)
				log.error("invalid entry skipped:"+text);
				else
				{
					label = text.substring(0,sep);
					menuItem = new MenuItem(label);
					urlLocal = text.substring(sep+1, sep2);
					urlOnline = text.substring(sep2+1);
					localUrls.put(label, urlLocal);
					onlineUrls.put(label, urlOnline);
					linksMenu.add(menuItem);
					menuItem.addActionListener(instance);
				}
			}
	    	no++;
			}
		}
	    catch (IOException ioe)
	    {
	    	log.error("Links:", ioe);
	    }
	    // If the file is missing or has no valid entries, the menu is still returned, just
	    // relabelled.
	    if (localUrls.size() == 0)
		{
			linksMenu.setLabel("Links not found");
		}
	}
}
