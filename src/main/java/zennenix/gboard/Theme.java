package zennenix.gboard;

import zennenix.AppConfig;

import zennenix.audio.AudioManager;
import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.StringPair;
import zennenix.xmlattr.XmlNames;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Document;
import electric.xml.Element;

import fbut.awt.AwtUtil;
import fbut.io.NumberFormatter;

import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * A board theme, read from an xml file in the themes dir.
 */
public class Theme implements XmlNames {

    /** the dir where themes live in. */
    public static final String themesDir = "themes";

    /** the dir form themesDir where the thumbnails live in, default "thumbNails" */
    public static final String thumbNailsDir = "thumbNails";
    /** filename of the xml mapping file containing the mapping. */
    public static final String themeMappingFile = "themeMapping.xml";

    /**
     * the xml tag to use for the root node in the mapping xml file.
     */
    private static final String themeMappingListTag = "themeMappingList";

    /** the xml tag to use for themeMapping elements in the mapping xml file. */
    private static final String themeMappingTag = "themeMapping";

    /** the xml attribute to use for the themeName in the
     * mapping xml. */
    private static final String themeNameTag = "themeName";

    /**
     *  the xml attribute to use for the thumbNail in the
     * mapping xml. */
    private static final String thumbNailTag = "thumbNail";

    /** This specifies a type which has only one image. */
    private static final String oneImageTag = "oneImage";


    /** This specifies a type which has six images, one for every dice. */
    private static final String sixImageTag = "sixImage";

    /**
     * this specifies the cube initialType for
     * themes where one extra image (64_L) is used for the initial cube.
     */
    public static final String typeOne = "one";

    /**
     * this specifies that no extra images are used.
     */
    public static final String typeNone = "none";

    /** This specifies the cube initialType for
     * themes where two extra images (64_L and 64_R) are used for the initial cube.
     */
    public static final String typeTwo = "two";

    /** the tag to be used in the xml configuration. */
    private static final String endTag = "end";

    /** the tag to be used in the xml configuration. */
    private static final String startTag = "start";

    /** Left/report/up denotes a position of the number/cube in reports.*/
    public static final String LRU = "LRU";
    /** Left/report/down denotes a position of the number/cube in reports.*/
    public static final String LRD = "LRD";
    /** Right/report/down denotes a position of the number/cube in reports.*/
    public static final String RLD = "RLD";
    /** Right/report/up denotes a position of the number/cube in reports.*/
    public static final String RLU = "RLU";

    /** logger */
    private static Category log = Category.getInstance("Theme");

    /** themes present a cache of the created themes. */
    private static Hashtable themes = new Hashtable();


    /** since we only load images who knows what else we pass as ImageObserver
     * to the graphics.drawImage(.., dummyLabel) routine.
     */
    private static Label dummyLabel = new Label("");

    /*
     * ------------------------- static section begin ----------------
     */



    /**
     * Gets a theme from the cache, loading it if it has not been loaded yet.
     * Be careful: after setting a theme it should not be changed,
     * because it might confuse other cubeAreas.
     * @return the theme with the given name.
     * @throws Exception if there was an error reading a theme.
     */
    public static Theme getTheme(String themeName) throws Exception {
        // convert themeName if possible
        String value = ThemeInfo.findThemeName(themeName);
        // A name found by the registry replaces the given one. The cache is then keyed by the
        // converted name; null keeps the name as given.
        if (value != null)
            themeName = value;


        // Every caller of a name gets the same cached instance, so setFlipped and setSelected on
        // it affect all views that use this theme.
        Theme result = (Theme) themes.get(themeName);
        if (result == null) {
            result = new Theme(themeName);
            themes.put(themeName, result);
        }
        // Runs on every lookup, including cache hits, so a change of the graphDebug option reaches
        // cached themes on the next getTheme.
        result.setSelected(AppConfig.getBoolean("General", "graphDebug"));
        return result;
    }

    /** Thumbnails, that have already been loaded.*/
    private static Hashtable thumbNails = null;

    /** Don't reload images just because two themes share their thumbnails. */
    private static Hashtable thumbNailCache = null;

    /**
     * internal use only. Load all thumbnails for the populate function.
     */
    private static void loadThumbnails() {
        // Both tables are created before reading. After a failure they stay non-null and may be
        // partly filled, so the mapping file is not read again.
        thumbNails = new Hashtable();
        thumbNailCache = new Hashtable();
        String dir = themesDir + File.separator + thumbNailsDir + File.separator;
        try {
            File file = new File(dir + themeMappingFile);
            Document doc = new Document(file);
            Element rootElement = doc.getRoot();

            if (!rootElement.getName().equals(themeMappingListTag)) {
                throw new IOException("file is not a valid theme info file");
            }
            Children children = rootElement.getChildren();
            while (children.hasMoreElements()) {
                Child child = children.next();
                if (child instanceof Element) {
                    Element elem = (Element) child;
                    if (themeMappingTag.equalsIgnoreCase(elem.getName())) {
                        String themeName = AttributeReader.readString(elem, themeNameTag, "themeMapping must contain a " + themeNameTag);
                        String thumbName = AttributeReader.readString(elem, thumbNailTag, "themeMapping must contain a " + thumbNailTag);

                        Image thumb = null;
                        // The cache is keyed by thumbnail file name, so themes that share one file
                        // load it once.
                        if ((thumb = (Image) thumbNailCache.get(thumbName)) == null) {
                            thumb = AwtUtil.loadImageByName(dir + thumbName);
                            thumbNailCache.put(thumbName, thumb);
                        }
                        if (thumb != null) {
                            thumbNails.put(themeName, thumb);
                        }
                    } else {
                        log.warn("unexpected element " + elem.getName());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a wrong root element, is logged and swallowed. Thumbnails
            // read before the failure stay available.
            log.warn("Exception reading thmubnails", e);
        }
    }


    /*
     * ------------------------- static section end ----------------
     */

    /*
     * ------------------------- local fields ----------------
     */


    /** themeDir the filesystemdir where this theme lies. */
    private String themeDir;

    /**
     *  Here come the graphical values from theme.xml which will not
     *  be replaced. background is the normal background to be displayed.
     */
    private Image background;


    /** numthe number for the top left corner. */
    private Image numbersLeftUp;

    /** number for the bottom left corner. */
    private Image numbersLeftDown;

    /** number for the top right corner */
    private Image numbersRightUp;

    /** number for the bottom right corner. */
    private Image numbersRightDown;

    /** x offset in the background where the numbers should be drawn. */
    private int numbersXOffset;

    /** y offset in the background where the numbers should be drawn. */
    private int numbersYOffset;


    /** Additional areas where the background is replaced by a cube image.*/
    private Rectangle additionalCubeArea;

    /**
     * Mirrors the additional area about the vertical axis.
     * Computed from additionalCubeArea
     */
    private Rectangle mirroredCubeArea;


    /** graphics debug flag; if switched on, the areas are outlined. */
    private boolean selected;

    /* --- dice -------*/

    /** dieImages consists always of 6 images. */
    private Image[] dieImages = new Image[6];

    /** contains the alternative dice images, maybe with other than the usual colors. */
    private Image[] dieImagesAlt = new Image[6];

    /**
     * should we have 6 images for it (false), or one where we
     * ignore the one at the left (true).
     */
    private boolean oneImageDice;

    /**
     * the x coordinate where the left dice should be displayed.
     */
	private int diceLeftX;
	
	/**
	 * the x coordinate where the right dice should be displayed.
	 */
	private int diceRightX;

	/** the second x coordinates for the left and the right dice. */
	private int diceLeftX2, diceRightX2;

    /* --- cube ------*/


    /** cubeImages includes all cubes, starting with the 2 cube. */
    private Image cubeImages[] = new Image[1];


    /**
     * specifies if the cube is build oneImage or of more than one image.
     * legal values: oneImage.
     */
    private String cubeType;

    /** specifies the maximum number allowed on the cube. */
    private int cubeMax;


    /** whether the initial cube is an extra cube, or one of the two.*/
    private boolean initialAtEnd;


    /** the type of the initial cube images: one or two.*/
    private String initialType;

    /**
     * whether the 64 cube must be drawn at the left.
     * If the initialType is two, and this is false,
     * the 2 cube must be the first to be drawn
     * the order of images must be drawn from left or right
     * and computed accordingly.
     */
    private boolean firstIsLeft;

    /** the x position where the cube must be drawn. */
    private int cubeLeftX;

    /** the x position where the cube must be drawn. */
    private int cubeRightX;

    /** the vertical offset at which both cubes must be drawn. */
    private int cubeOffsetY;




    /** lets the centered image (which is displayed in between
     * player) appear a little bit to the left.
     * Starts at the middle and goes to the right.
     */
    private int centeredCubeXOffset;

    /** lets the centered image (which is displayed in between
     * player) appear a little bit up/down.
     * Starts at the middle and goes down.
     */
    private int centeredCubeYOffset;

    /* --- checker ------*/

    /** checkerTop image. */
    private Image checkerTop;


    /** checkerBottom image. */
    private Image checkerBottom;

    /** checkerLeft image. */
    private Image checkerLeft;

    /** alternative checkerLeft image. */
    private Image checkerLeftAlt;



    /** checkerOffsetX specifies how much space exists between two checkers. */
    private int checkerOffsetX;


    /** checkerOffsetY specifies how much space exists between two checkers. */
    private int checkerOffsetY;

    /** offsetLeftHome specifies where the home should be for left. */
    private int offsetLeftHome;

    /** offsetRightHome specifies where the home should be for right. */
    private int offsetRightHome;


    /* --- pinz -------*/

    /**
     * contains the 15 pin color coordinates.
     */
    private int pinCoordinates[];

    /* --- indicator ------*/

    /** the indicator for an active player. */
    private Image indicatorRedLeft;

    /** the indicator for an active player. */
    private Image indicatorGreenLeft;

    /** the indicator for an active player. */
    private Image indicatorRedRight;

    /** the indicator for an active player. */
    private Image indicatorGreenRight;

    /** the x offset at which the indicator must be drawn. */
    private int indicatorOffsetX;

    /** the y offset at which the indicator must be drawn. */
    private int indicatorOffsetY;

    /** the indicator must be shifted by this amount in the y direction. */
    private int indicatorShiftY;


    /* --- other -------*/


    /** size is a dimension object. */
    private Dimension size;

    /** the name displayed to the user. */
    private String displayName;


    private AudioManager sounds;

    private boolean soundsLoaded;

    /** whether the images of both sides are currently swapped. */
    private boolean flipped;



    /** new Theme(). */
    private Theme(String themeName) throws Exception {
        // support my overstructure:
        themeDir = themesDir + File.separator + themeName + File.separator;

        // The theme file lies in a directory of its own name, e.g. themes/<name>/<name>.xml.
        Document doc = new Document(new File(themeDir+themeName+".xml"));
        Element rootElement = doc.getRoot();
        // The root name is matched exactly here, while parseTheme accepts it in any case.
        if (!rootElement.getName().equals("theme")) {
            throw new Exception("file is not a valid theme");
        }
        parseTheme(rootElement);
    }


    /** Construct a theme from  DOM. */
    public Theme(Element elem) throws Exception {
        // This constructor sets no themeDir and does not enter the theme into the cache.
        parseTheme(elem);
    }


    /** set whether the dice, checker and indicator images of both sides are swapped.
     *
     */
    public void setFlipped(boolean flipped) {
        // Swaps only on a real change, so repeated calls with the same value do not toggle the
        // sides back. Red and green dice, checkers and indicators change places as pairs.
        if (flipped != this.flipped) {
            Image[] xchgDice;
            xchgDice = dieImages;
            dieImages = dieImagesAlt;
            dieImagesAlt = xchgDice;

            Image xchg;
            xchg = checkerTop;
            checkerTop = checkerBottom;
            checkerBottom = xchg;

            xchg = checkerLeft;
            checkerLeft = checkerLeftAlt;
            checkerLeftAlt = xchg;

            xchg = indicatorRedLeft;
            indicatorRedLeft = indicatorGreenLeft;
            indicatorGreenLeft = xchg;

            xchg = indicatorRedRight;
            indicatorRedRight = indicatorGreenRight;
            indicatorGreenRight = xchg;
        }
        this.flipped = flipped;
    }

    /**
     * Flushes the images of all cached themes and clears the cache,
     * to allow memory to be reclaimed.
     */
    public static void clearAll() {
        Enumeration enumeraton = themes.keys();
        while (enumeraton.hasMoreElements()) {
            ((Theme) themes.get(enumeraton.nextElement())).flushImages();
        }
        // Themes that were handed out earlier still hold references to their flushed images.
        themes = new Hashtable();
    }


    /**
     * flushImages flushes the images of this theme,
     * when the theme is no longer used.
     */
    private void flushImages() {
        Image imgs[] = {
            background, numbersLeftUp, numbersLeftDown, numbersRightUp, numbersRightDown, checkerTop, checkerBottom, indicatorRedLeft, indicatorGreenLeft, indicatorRedRight, indicatorGreenRight, checkerLeft, checkerLeftAlt
        };
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] != null) {
                imgs[i].flush();
            }
        }
        // The bound checks cover arrays shorter than six; cubeImages has a single entry for
        // oneImage cubes.
        for (int i = 0; i < 6; i++) {
            if (i < cubeImages.length && cubeImages[i] != null) {
                cubeImages[i].flush();
            }
            if (i < dieImages.length && dieImages[i] != null) {
                dieImages[i].flush();
            }
            if (i < dieImagesAlt.length && dieImagesAlt[i] != null) {
                dieImagesAlt[i].flush();
            }
        }
    }

    /**
     * parseTheme reads the theme from the given DOM model.
     * @param elem the XML root element
     */
    private void parseTheme(Element elem) {
        // read global attributes
        if (!"theme".equalsIgnoreCase(elem.getName())) {
            throw new IllegalArgumentException("elem must be " + "theme");
        }
        displayName = AttributeReader.readString(elem, "displayName", "theme must contain a displayName");
        Children children = elem.getChildren();
        while (children.hasMoreElements()) {
            Child child = children.next();
            if (child instanceof Element) {
                Element lelem = (Element) child;
                // here background imags are loaded
                if ("background".equalsIgnoreCase(lelem.getName())) {
                    String name = AttributeReader.readString(lelem, "name", "background must contain a name");
                    background = AwtUtil.loadImageByName(themeDir + name);
                    // The size comes from the loaded background. Image.getWidth gives -1 while the
                    // width is still unknown, so this relies on loadImageByName returning a fully
                    // loaded image.
                    size = new Dimension(background.getWidth(dummyLabel), background.getHeight(dummyLabel));
                    additionalCubeArea = AttributeReader.readRectangle(lelem, "additionalCubeArea");

                    numbersXOffset = AttributeReader.readInt(lelem, "numbersXoff");
                    numbersYOffset = AttributeReader.readInt(lelem, "numbersYoff");
                    String numbersType;
                    // Number images are read only for numbersType oneImage. For any other type
                    // they stay null, and CubeView2 then draws no cube.
                    if (oneImageTag.equalsIgnoreCase(AttributeReader.readString(lelem, "numbersType"))) {
                        Children gc = lelem.getChildren();
                        while (gc.hasMoreElements()) {
                            Child grandChild = gc.next();
                            if (grandChild instanceof Element) {
                                Element helem = (Element) grandChild;
                                // This tag is matched case-sensitively, while the outer elements
                                // are matched ignoring case.
                                if (!helem.getName().equals("numbers")) {
                                    log.error("element doesn't contain numbers but a " + helem.getName());
                                    continue;
                                }
                                String value = AttributeReader.readString(helem, "type", "numbers must contain type");
                                String name2 = AttributeReader.readString(helem, "name", "numbers must contain name");
                                Image img = AwtUtil.loadImageByName(themeDir + name2);
                                if (LRU.equals(value)) {
                                    numbersLeftUp = img;
                                } else if (LRD.equals(value)) {
                                    numbersLeftDown = img;
                                } else if (RLU.equals(value)) {
                                    numbersRightUp = img;
                                } else if (RLD.equals(value)) {
                                    numbersRightDown = img;
                                } else {
                                    log.error("type " + value + " not yet implemented!");
                                }
                            }
                        }
                    } else {
                        numbersType = typeNone;
                    }
                    // ---------------------------- dice ------------------------------------
                } else if ("dice".equalsIgnoreCase(lelem.getName())) {
                    String diceType = AttributeReader.readString(lelem, "type", "dice must contain a type");
                    // A oneImage dice type fills only index 0 of both arrays; indexes 1 to 5 stay
                    // null.
                    oneImageDice = diceType.equalsIgnoreCase("oneImage");
                    diceLeftX = AttributeReader.readInt(lelem,"leftX");
                    diceRightX = AttributeReader.readInt(lelem,"rightX");
                    diceLeftX2 = AttributeReader.readInt(lelem,"leftX2");
                    diceRightX2 = AttributeReader.readInt(lelem,"rightX2");

                    StringPair pair = AttributeReader.readStringPair(lelem);
                    // load the dice
                    if (oneImageDice) {
                        dieImages[0] = AwtUtil.loadImageByName(themeDir + pair.red);
                        dieImagesAlt[0] = AwtUtil.loadImageByName(themeDir + pair.green);
                    } else {
                        // Six-image dice use ? templates: "die?.gif" with i = 3 gives themeDir +
                        // "die3.gif", stored at index 2. Red goes to dieImages, green to
                        // dieImagesAlt.
                        for (int i = 1; i <= 6; i++) {
                            dieImages[i - 1] = AwtUtil.loadImageByName(numberedPath(pair.red, i));
                            dieImagesAlt[i - 1] = AwtUtil.loadImageByName(numberedPath(pair.green, i));
                        }
                    }
                    // BEGIN ---------------------------- cube ------------------------------------
                } else if ("cube".equalsIgnoreCase(lelem.getName())) {
                    String name = AttributeReader.readString(lelem, "name", "cube must contain name");
                    cubeType = AttributeReader.readString(lelem, "type", "cube must contain a type");
                    cubeMax = AttributeReader.readInt(lelem, "max", "cube must contain a max");
                    initialType = AttributeReader.readString(lelem, "initialType", "cube must contain a initialType");

                    cubeLeftX  = AttributeReader.readInt(lelem,"leftX");
                    cubeRightX = AttributeReader.readInt(lelem,"rightX");
                    cubeOffsetY = AttributeReader.readInt(lelem, "offsetY");

                    centeredCubeXOffset = AttributeReader.readInt(lelem, "centeredCubeXOffset");
                    centeredCubeYOffset = AttributeReader.readInt(lelem, "centeredCubeYOffset");

                    // A oneImage cube holds a single image at index 0. initialAtEnd and
                    // firstIsLeft then come from the xml instead of being derived.
                    if (cubeType.equals("oneImage")) {
                        // for a cube type oneImage only one image will be read
                        cubeImages[0] = AwtUtil.loadImageByName(themeDir + name);
                        initialAtEnd = AttributeReader.readBoolean(lelem, "initialAtEnd", "cube must contain a initialAtEnd");
                        firstIsLeft = AttributeReader.readBoolean(lelem, "firstIsLeft", "cube must contain a firstIsLeft");
                    } else {
                        int numOfCubes = 0; // number of cube images.
                        // Counts the entries of BitmapCube.CUBE_SIZES up to cubeMax to size the
                        // array. The loop at the next load must not produce more images than this
                        // count. Example: cubeMax 64 loads 2, 4, 8, 16, 32 and 64, which is six
                        // images; initialType "two" adds 64_L and 64_R for eight entries, at
                        // indexes 6 and 7.
                        for (int i = 0; BitmapCube.CUBE_SIZES[i] <= cubeMax; i++) {
                            numOfCubes++;
                        }
                        // initialType is compared ignoring case. Any value other than "one" or
                        // "two" adds no extra images and leaves initialAtEnd and firstIsLeft as
                        // they were.
                        if (initialType.equalsIgnoreCase("two")) {
                            numOfCubes += 2;
                        } else if (initialType.equalsIgnoreCase("one")) {
                            numOfCubes += 1;
                        }
                        cubeImages = new Image[numOfCubes];
                        int ndx = 0;
                        for (int i = 2; i <= cubeMax; i <<= 1) {
                            cubeImages[ndx++] = AwtUtil.loadImageByName(numberedPath(name, i));
                        }
                        if (initialType.equalsIgnoreCase("two")) {
                            cubeImages[ndx++] = AwtUtil.loadImageByName(placeholderPath(name, "64_L"));
                            cubeImages[ndx++] = AwtUtil.loadImageByName(placeholderPath(name, "64_R"));
                            // For "two", both initial images follow the numbered cubes and the
                            // left one is drawn first.
                            firstIsLeft = true;
                            initialAtEnd = true;
                        } else if (initialType.equalsIgnoreCase("one")) {
                            cubeImages[ndx++] = AwtUtil.loadImageByName(placeholderPath(name, "64_L"));
                            // For "one", firstIsLeft keeps its previous value.
                            initialAtEnd = true;
                        }
                    }

                    // ---------------------------- checker ------------------------------------
                } else if ("checker".equalsIgnoreCase(lelem.getName())) {
                    StringPair names = AttributeReader.readStringPair(lelem);
                    // With topLow, the red and green names are templates whose ? becomes "t" for
                    // the top/bottom images and "l" for the left images; "red?.gif" gives redt.gif
                    // and redl.gif. Without topLow the names are used as they are, and the left
                    // images stay null.
                    if (AttributeReader.readBoolean(lelem, "topLow")) {
                        // top images: the ? is replaced by t
                        checkerTop = AwtUtil.loadImageByName(placeholderPath(names.red, "t"));
                        checkerBottom = AwtUtil.loadImageByName(placeholderPath(names.green, "t"));
                        // checkerLeft stuff, if there
                        checkerLeft = AwtUtil.loadImageByName(placeholderPath(names.red, "l"));
                        checkerLeftAlt = AwtUtil.loadImageByName(placeholderPath(names.green, "l"));
                        // topLow is false
                    } else {
                        checkerTop = AwtUtil.loadImageByName(themeDir + names.red);
                        checkerBottom = AwtUtil.loadImageByName(themeDir + names.green);
                    }
                    checkerOffsetX = AttributeReader.readInt(lelem, "offsetX");
                    checkerOffsetY = AttributeReader.readInt(lelem, "offsetY");

                    offsetLeftHome = AttributeReader.readInt(lelem, "offsetLeftHome");
                    offsetRightHome = AttributeReader.readInt(lelem, "offsetRightHome");

                    // load the 15 pin information here
                    /* The checker element has some comma separated ints in
                     *  the inner section of the element. */
                    String inner = lelem.getString();
                    // Pins are parsed only when the inner text is longer than 30 characters, split
                    // on commas or semicolons. Otherwise pinCoordinates stays null and hasPins is
                    // false.
                    if (inner != null && inner.length() > 30) {
                        StringTokenizer st = new StringTokenizer(inner, ",;");
                        int ndx = 0;
                        pinCoordinates = new int[15];
                        while (st.hasMoreTokens()) {
                            String token = st.nextToken();
                            pinCoordinates[ndx] = NumberFormatter.parseInt(token);

                            // Index 0 is exempt from the positive-value check. A wrong count is
                            // only logged, and parsing goes on.
                            if (ndx > 0 && pinCoordinates[ndx] <= 0) {
                                log.error(ndx + "th coordinate seems invalid" + pinCoordinates[ndx]);
                            }
                            ndx++;
                        }
                        if (ndx != 15) {
                            log.error(ndx + " != HORIZ_PINS. Number of coordinates wrong");
                        }
                    }
                    // ---------------------------- indicator ------------------------------------
                } else if ("indicator".equalsIgnoreCase(lelem.getName())) {
                    String attributeValue;
                    attributeValue = AttributeReader.readString(lelem, "redLeft", "indicator must contain a redLeft");
                    indicatorRedLeft = AwtUtil.loadImageByName(themeDir + attributeValue);

                    attributeValue = AttributeReader.readString(lelem, "greenLeft", "indicator must contain a greenLeft");
                    indicatorGreenLeft = AwtUtil.loadImageByName(themeDir + attributeValue);

                    attributeValue = AttributeReader.readString(lelem, "redRight", "indicator must contain a redRight");
                    indicatorRedRight = AwtUtil.loadImageByName(themeDir + attributeValue);

                    attributeValue = AttributeReader.readString(lelem, "greenRight", "indicator must contain a greenRight");
                    indicatorGreenRight = AwtUtil.loadImageByName(themeDir + attributeValue);

                    indicatorOffsetX = AttributeReader.readInt(lelem, "offsetX");
                    indicatorOffsetY = AttributeReader.readInt(lelem, "offsetY");
                    indicatorShiftY = AttributeReader.readInt(lelem, "shiftY");
                } else {
                    log.warn("unexpected element " + lelem.getName());
                }
            }
        }

        if (additionalCubeArea != null) {
            // The additional Area is speficied for the un-mirrored positon
            // Compute with width relative to the background really refering to a left player
            Rectangle r = additionalCubeArea;
            int w = background.getWidth(dummyLabel);
            // Mirrors about the vertical axis of the background: x' = w - x - width, with y and
            // size kept. Example: w 600, x 100, width 50 gives x' 450. The background image comes
            // from the same background element, so it is set whenever this area is.
            mirroredCubeArea = new Rectangle(w - r.x - r.width, r.y, r.width, r.height);
        }
    }

    /**
     * numberedPath does things like this:<br>
     * fileNameTemplate is xxx.yy.p?.gif and the number = 5 yields
     * xxx.yy.p5.gif in the theme dir.
     */
    private String numberedPath(String fileNameTemplate, int number) {
        return placeholderPath(fileNameTemplate, String.valueOf(number));
    }

    /**
     * placeholderPath replaces the ? by the given String.
     * For example: xxx.yy.?.gif and the insert="l.t"
     * yields xxx.yy.l.t.gif
     * @return the name with the ? replaced with the insert, in the theme dir.
     */
    private String placeholderPath(String fileNameTemplate, String insert) {
        // Only the first ? is replaced, and the result is prefixed with themeDir. Example:
        // "cube?.gif" with "64_L" gives themeDir + "cube64_L.gif". A template without ? throws
        // IllegalArgumentException.
        int ndx = fileNameTemplate.indexOf('?');
        if (ndx < 0) {
            throw new IllegalArgumentException("path must contain a ? as a placeholder for the number but it was:" + themeDir);
        }
        StringBuffer buf = new StringBuffer(30);
        buf.append(themeDir);
        buf.append(fileNameTemplate.substring(0, ndx));
        buf.append(insert);
        buf.append(fileNameTemplate.substring(ndx + 1));
        return buf.toString();
    }

    /*
     * ***********************************************************************
     * static methods BEGIN
     * ***********************************************************************
     */

    /**
     * getThemeNames returns the display names of the available themes.
     * The names can be resubmitted to getTheme
     * @return String[] the array of available display names
     */
    public static String[] getThemeNames() {
        return ThemeInfo.getDisplayNames();
    }

    /** reloadThemes reloads all themes. */
    public static void reloadThemes() {
        ThemeInfo.loadThemes();
    }


    /*
     * *************************************************************************
     * Only getters and setters below
     * *************************************************************************
     */

    /**
     * @return background
     */
    public Image getBackground() {
        return background;
    }

    /**
     * @return numbersLeftDown
     */
    public Image getNumbersLeftDown() {
        return numbersLeftDown;
    }
    /**
     * @return numbersLeftUp
     */
    public Image getNumbersLeftUp() {
        return numbersLeftUp;
    }
    /**
     * @return numbersRightDown
     */
    public Image getNumbersRightDown() {
        return numbersRightDown;
    }
    /**
     * @return numbersRightUp
     */
    public Image getNumbersRightUp() {
        return numbersRightUp;
    }

    /**
     * @return numbersXOffset
     */
    public int getNumbersXOffset() {
        return numbersXOffset;
    }


    /**
     * @return numbersYOffset
     */
    public int getNumbersYOffset() {
        return numbersYOffset;
    }

    /**
     * @return conventional dice image for 1 pips
     */
    public Image getDieImageAltFirst() {
        return dieImagesAlt[0];
    }

    /**
     * @return conventional dice image for 1 pips
     */
    public Image getDieImageFirst() {
        return dieImages[0];
    }

    /**
     * @param max the pipcount expected by the caller
     * @return the corresponding dice image fro alternate lout/color.
     */
    public Image getDieImageAlt(int max) {
        return dieImagesAlt[max - 1];
    }

    /**
     * @param max the pipcount expected by the caller
     * @return the corresponding dice image
     */
    public Image getDieImage(int max) {
        // max must be 1 to 6. For oneImage dice only max 1 is non-null.
        return dieImages[max - 1];
    }

    /**
     * @param player specifies if the dice of player1 should be returned
     * @return the corresponding dice image (for displaying 1 pips at the left side)
     */
    public Image getDieImageByPlayer(int player) {
        // Player 1 gets the primary set and any other value the alternate set. After setFlipped
        // the two sets are exchanged.
        return (player == 1) ? dieImages[0] : dieImagesAlt[0];
    }

    /**
     * Out-of-range faces give null instead of an exception.
     */
    public Image getDieImageAt(int player, int face) {
        if (face < 1 || face > 6) {
            return null;
        }
        return (player == 1) ? dieImages[face - 1] : dieImagesAlt[face - 1];
    }

    /**
     * @return the first cube, the smalles one
     */
    public Image getCubeImageFirst() {
        return cubeImages[0];
    }


    /**
     * @param ndx index into the cube images
     * @return cube image at the given index.
     */
    public Image getCubeImage(int ndx) {
        // Index order is the numbered cubes ascending from 2, followed by the extra initial
        // images.
        return cubeImages[ndx];
    }

    /**
     * if the initial cube is displayed usually at the left, or right.
     * But if initialCubeAtEnd returns true it will always be pictured at the end part.
     * As used by setInitialPosition
     * @return firstIsLeft
     */
    public boolean isFirstIsLeft() {
        return firstIsLeft;
    }

    /**
     * @return if the initial cube is an extra cube, or one of the two.
     */

    public boolean isInitialAtEnd() {
        return initialAtEnd;
    }


    /**
     * @return the maximum number on the cube
     */

    public int getCubeMax() {
        return cubeMax;
    }



    /**
     * @return whether the cube type is oneImage.
     */

    public boolean isOneImageCube() {
        // Requires a parsed cube element, because cubeType is null before that.
        return cubeType.equalsIgnoreCase("oneImage");
    }


    /**
     * @return oneImageDice
     */

    public boolean isOneImageDice() {
        return oneImageDice;
    }



    /**
     * @return one of typeOne / typeTwo
     */

    public String getInitialType() {
        return initialType;
    }








    /**
     * True only when the checker element used topLow and both left images loaded.
     */
    public boolean hasCheckers() {
        return checkerLeft != null && checkerLeftAlt != null;
    }
    /**
     * @return checkerBottom
     */

    public Image getCheckerBottom(boolean left) {
        return left ? checkerBottom : checkerLeftAlt;
    }
    /**
     * @return checkerTop
     */

    public Image getCheckerTop(boolean left) {
        // Non-left returns the "l" image, which is null unless topLow was set.
        return left ? checkerTop : checkerLeft;
    }

    /** Returns the height of checkers.
     * @return the height of checkers
     */
    public int getCheckerHeight() {
        return checkerTop.getHeight(dummyLabel);
    }

    /**
     * @return checkerOffsetX
     */

    public int getCheckerOffsetX() {
        return checkerOffsetX;
    }
    /**
     * @return checkerOffsetY
     */

    protected int getCheckerOffsetY() {
        return checkerOffsetY;
    }
    /**
     * @return offsetLeftHome
     */

    public int getOffsetLeftHome() {
        return offsetLeftHome;
    }
    /**
     * @return offsetRightHome
     */

    public int getOffsetRightHome() {
        return offsetRightHome;
    }


    /**
     * @return indicatorGreen
     */

    public Image getIndicatorGreen(boolean left) {
        return left ? indicatorGreenLeft : indicatorGreenRight;
    }
    /**
     * @return indicatorRed
     */

    public Image getIndicatorRed(boolean left) {
        return left ? indicatorRedLeft : indicatorRedRight;
    }
    /**
     * @return indicatorOffsetX
     */

    public int getIndicatorOffsetX() {
        return indicatorOffsetX;
    }
    /**
     * @return indicatorOffsetY
     */

    public int getIndicatorOffsetY() {
        return indicatorOffsetY;
    }
    /**
     * @return indicatorShiftY
     */

    public int getIndicatorShiftY() {
        return indicatorShiftY;
    }

    /**
     * @return size
     */
    public Dimension getSize() {
        return size;
    }
    /**
     * @return displayName (the name of the theme)
     */

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasPins() {
        return pinCoordinates != null;
    }


    /** @return the pin coordinates, or null if there are none. */
    public int[] getPinCoordinates() {
        return pinCoordinates;
    }



	/**
	 * @return Returns the diceLeftX.
	 */
	public int getDiceLeftX() {
		return diceLeftX;
	}
	/**
	 * @return Returns the diceRightX.
	 */
	public int getDiceRightX() {
		return diceRightX;
	}
	/**
	 * @return Returns the diceLeftX2.
	 */
	public int getDiceLeftX2() {
		return diceLeftX2;
	}
	/**
	 * @return Returns the diceRightX2.
	 */
	public int getDiceRightX2() {
		return diceRightX2;
	}
	/**
	 * @return Returns the cubeLeftX.
	 */
	public int getCubeLeftX() {
		return cubeLeftX;
	}
	/**
	 * @return Returns the cubeRightX.
	 */
	public int getCubeRightX() {
		return cubeRightX;
	}

    /**
     * @return cubeOffsetY
     */
    public int getCubeOffsetY() {
        return cubeOffsetY;
    }


    public Rectangle getBoardArea(boolean mirrored) {
        // Returns additionalCubeArea for true and its mirror for false. Both are null when the
        // background has no additionalCubeArea.
        return mirrored ? additionalCubeArea : mirroredCubeArea;
    }
    /**
     * @return centeredCubeXOffset
     */

    public int getCenteredCubeXOffset() {
        return centeredCubeXOffset;
    }

    /**
     * @return centeredCubeYOffset
     */

    public int getCenteredCubeYOffset() {
        return centeredCubeYOffset;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * getSound accesses or loads on the fly a
     * sound. The sounds file is only parsed once.
     * @return null if it can't be loaded.
     */
    public AudioClip getSound(String ident) {
        // The flag is set before the attempt, so sounds.xml is read at most once. If the file is
        // missing or fails to load, it is not retried and every later call returns null.
        if (!soundsLoaded) {
            soundsLoaded = true;
            String filename = themeDir + "sounds.xml";
            try {
                File f = new File(filename);
                if (f.exists()) {
                    sounds = new AudioManager(f);
                }
            } catch (Exception e) {
                log.warn("problem loading:" + filename, e);
            }
        }
        return (sounds != null) ? sounds.loadClip(ident) : null;
    }

    /**
     * getThumnail returns the cached thumbnail to display.
     */
    public Image getThumbNail() {
        if (thumbNails == null) {
            loadThumbnails();
        }
        // The lookup uses the display name, so a mapping's themeName must equal the theme's
        // displayName.
        return (Image) thumbNails.get(getDisplayName());
    }

    /**
     * getThumbNailByName returns the cached thumbnail to display.
     */
    public static Image getThumbNailByName(String name) {
        if (thumbNails == null) {
            loadThumbnails();
        }
        return (Image) thumbNails.get(name);
    }
}
// Theme
