/*
 * Supplies platform-dependent fonts, icon names and UI flags through a single style instance
 * chosen once from the "os.name" property when the class loads. Every static getter delegates to
 * an overridable pick or check method on that instance, so a subclass changes behaviour by
 * overriding those methods. Fonts are built in the constructor from the family fields and size
 * fields. setFontSize and setSmallFontSize rebuild them, and fireChange calls the instance's
 * onChange hook.
 */
package fbut.awt;

import zennenix.AppConfig;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;

import org.log4j.Category;

/** Class dealing with style properties and platform specific 
    issues. The platform is chosen from the "os.name" system property.
*/

public class PlatformStyle {

  public static final int DEFAULT_TEXT_SIZE=12;
  /**
   * The label size defaults to one point below the text size, so 11.
   */
  public static final int DEFAULT_LABEL_SIZE=DEFAULT_TEXT_SIZE-1;

  public static final int PLATFORM_GENERIC=0;
  public static final int PLATFORM_WINDOWS=1;
  public static final int PLATFORM_LINUX=2;
  public static final int PLATFORM_MAC=3;
  public static final int PLATFORM_MAC_OSX=4;
  public static final int PLATFORM_OPEN_SERVER=5;

  protected static Category logger =
    Category.getInstance("Customizer");

  /**
   * Set only by the static initializer, to one of the PLATFORM_ values.
   */
  private static int platformId;
  /**
   * The Alt fonts start as the same Font objects as the plain ones; a subclass can give them a
   * different face.
   */
  protected Font plainDialogFont;
  protected Font plainDialogFontAlt;
  protected Font plainMonoFont;

  protected Font labelFont;

  protected Font boldDialogFont;
  protected Font boldDialogFontAlt;
  protected Font boldMonoFont;

  protected Runnable asyncTask;
  protected Runnable syncTask;


  /**
   * Current size of the dialog and mono fonts, changed by applyFontSize.
   */
  protected int fontSize= DEFAULT_TEXT_SIZE;
  protected int smallFontSize= DEFAULT_LABEL_SIZE;

  /**
   * Family names passed to the Font constructor in createFonts and createLabelFont.
   */
  protected String fontFamily="Dialog";
  protected String monoFamily="monospaced";

  /**
   * Never null once the static initializer has run; every static accessor goes through it.
   */
  static private PlatformStyle instance;

  static{
    // The Mac checks compare the whole name; the other checks match on case-insensitive prefixes
    // or substrings. "openserver" is tested before the broader "ix" substring, and the "ix" branch
    // only sets the platform id and keeps the base style.
    String pn=System.getProperty("os.name");
    if("Mac OS".equalsIgnoreCase(pn)){
      platformId=PLATFORM_MAC;
      instance=new DefaultMacApplicationHandlers();
    }
    else if("Mac OS X".equalsIgnoreCase(pn)){
      platformId=PLATFORM_MAC_OSX;
      instance=new MacOsXStyle();
    }
    else if(pn.toLowerCase().startsWith("windows")){
      instance=new OptionPaneStyle();
      platformId=PLATFORM_WINDOWS;
    }
    else if(pn.toLowerCase().indexOf("linux")!=-1){
      instance=new LinuxStyle();
      platformId=PLATFORM_LINUX;
    }
    else if(pn.toLowerCase().indexOf("openserver") != -1){
      instance=new Enableable();
      platformId=PLATFORM_OPEN_SERVER;
    }
    else if(pn.toLowerCase().indexOf("ix") != -1){
      platformId=PLATFORM_OPEN_SERVER;
    }
    else{
      platformId=PLATFORM_GENERIC;
    }

    // Generic platforms and the "ix" branch fall back to the base implementation.
    if(instance==null){
      instance=new PlatformStyle();
    }
  }

  protected PlatformStyle(){
    // The constructor runs before any subclass field initializers, so an override of initFonts or
    // createFonts sees subclass fields still at their default values.
    initFonts();
  }

  protected void createFonts(int size){
    // The chained assignment makes each Alt font the same object as its plain counterpart.
    this.plainDialogFontAlt=this.plainDialogFont=new Font(this.fontFamily,Font.PLAIN,size);
    this.plainMonoFont=new Font(this.monoFamily, Font.PLAIN,size);
    this.boldDialogFontAlt=this.boldDialogFont=new Font(this.fontFamily,Font.BOLD,size);
    this.boldMonoFont=new Font(this.monoFamily, Font.BOLD,size);
  }

  protected void createLabelFont(int size){
    this.labelFont=new Font(this.fontFamily, Font.PLAIN,size);
  }

  /**
   * Uses the current fontSize and smallFontSize, so the defaults apply unless a subclass changes
   * them first.
   */
  protected void initFonts(){
    createFonts(this.fontSize);
    createLabelFont(this.smallFontSize);
  }


  /**
   * Base version does nothing.
   */
  public void refresh(){
  }

  /**
   * The base versions ignore the runnable, so runLater and runAndWait do nothing unless the chosen
   * style overrides them.
   */
  protected void doRunLater(Runnable r){};
  protected void doRunAndWait(Runnable r){};

  public static int getPlatformId(){
    return platformId;
  }

  public static void runLater(Runnable r){	
    instance.doRunLater(r);
  }

  public static void runAndWait(Runnable r){
    instance.doRunAndWait(r);
  }

  /**
   * Package-private selectors that subclasses can override to return other fonts.
   */
  Font pickDialogFont(boolean bold){
    return bold ? boldDialogFont : plainDialogFont;
  }

  Font pickDialogFontAlt(boolean bold){
    return bold ? boldDialogFontAlt : plainDialogFontAlt;
  }


  Font pickMonoFont(boolean bold){
    return bold ? boldMonoFont : plainMonoFont;
  }

  static public Font getDialogFont(boolean bold){
    return instance.pickDialogFont(bold);
  }
  
  static public Font getDialogFontAlt(boolean bold){
    return instance.pickDialogFontAlt(bold);
  }

  static public Font getMonoFont(boolean bold){
    return instance.pickMonoFont(bold);
  }

  static public Font getPlainDialogFont(){
    return instance.pickDialogFont(false);
  }

  static public Font getPlainDialogFontAlt(){
    return instance.pickDialogFontAlt(false);
  }


  static public Font getPlainMonoFont(){
    return instance.pickMonoFont(false);
  }

  static public String getMonoFamily(){
    return instance.pickMonoFamily();
  }

  public String pickMonoFamily(){
    return monoFamily;
  } 

  /**
   * Null entries are skipped; Buttons get the plain dialog font and every other component the
   * plain Alt font.
   */
  public static void setComponentFonts(Component[] cs) {
    for (int i = 0; i < cs.length; i++) {
      if (cs[i] != null){
        cs[i].setFont((cs[i] instanceof Button) ? PlatformStyle.getPlainDialogFont() : PlatformStyle.getPlainDialogFontAlt());
      
      }
    }
  }

  protected Font pickLabelFont(){
    return labelFont;
  }

  static public Font getLabelFont(){
    return instance.pickLabelFont();
  }

  static public String getWarnIconName(){
    return instance.pickWarnIconName();
  }

  static public String getErrorIconName(){
    return instance.pickErrorIconName();
  }

  static public String getInfoIconName(){
    return instance.pickInfoIconName();
  }

  static public String getQuestionIconName(){
    return instance.pickQuestionIconName();
  }

  protected String pickWarnIconName(){
    return "Warn.gif";
  }

  protected String pickErrorIconName(){
    return "Error.gif";
  }

  protected String pickInfoIconName(){
    return "Info.gif";
  }

  protected String pickQuestionIconName(){
    return "Question.gif";
  }

  public static boolean isNativeMenuBar(){
    return instance.checkNativeMenuBar();
  }

  protected boolean checkNativeMenuBar(){
    return false;
  }

  public static boolean isCustomCursor(){
    return instance.checkCustomCursor();
  }

  protected boolean checkCustomCursor(){
    return false;
  }

  public static boolean isAntialiasing(){
    return instance.checkAntialiasing();
  }

  protected boolean checkAntialiasing(){
    return true;
  }

  /**
   * Rebuilds the dialog and mono fonts but not the label font; components keep the Font they
   * already hold until it is set again.
   */
  protected void applyFontSize(int i){
    this.fontSize=i;
    createFonts(i);
  }

  static public void setFontSize(int i){
    instance.applyFontSize(i);
  }

  protected int getFontSizeValue(){
    return fontSize;
  }

  static public int getFontSize(){
    return instance.getFontSizeValue();
  }

  public static boolean isTrimmedTitles()
  {
    return instance.checkTrimmedTitles();
  }

  protected boolean checkTrimmedTitles()
  {
    return false;
  }

  public static boolean isResizableDialogs()
  {
    return instance.checkResizableDialogs();
  }

  protected boolean checkResizableDialogs()
  {
    return false;
  }

  /**
   * Rebuilds only the label font.
   */
  protected void applySmallFontSize(int i)
  {
    this.smallFontSize = i;
    createLabelFont(i);
  }

  public static void setSmallFontSize(int i)
  {
    instance.applySmallFontSize(i);
  }

  protected int getSmallFontSizeValue()
  {
    return this.smallFontSize;
  }

  public static int getSmallFontSize()
  {
    return instance.getSmallFontSizeValue();
  }

  public static boolean isAlwaysOnTop()
  {
    return instance.checkAlwaysOnTop();
  }

  protected boolean checkAlwaysOnTop()
  {
    return false;
  }

  public static boolean isBoldTitles()
  {
    return instance.checkBoldTitles();
  }

  protected boolean checkBoldTitles()
  {
    return false;
  }

  public static int getIconGap()
  {
    return instance.defaultIconGap();
  }

  protected int defaultIconGap()
  {
    return 0;
  }

  /**
   * An explicit General/useFileDialog entry in AppConfig overrides the platform default; without
   * it the instance decides, and the base answer is true.
   */
  public static boolean isFileDialog()
  {
    if(AppConfig.getString("General", "useFileDialog")!=null)
    {
      return AppConfig.getBoolean("General", "useFileDialog");
    }
    else
      return instance.checkFileDialog();
  }

  protected boolean checkFileDialog()
  {
    return true;
  }

  public static boolean isDecorated()
  {
    return instance.checkDecorated();
  }

  protected boolean checkDecorated()
  {
    return false;
  }

  /**
   * Hook for subclasses, called by fireChange; the base version does nothing.
   */
  protected void onChange(){}

  static public void fireChange(){
	  instance.onChange();
  }
}
