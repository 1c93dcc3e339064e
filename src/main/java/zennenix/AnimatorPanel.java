/*
 * Plays a fixed 22-frame JPEG animation from the system folder, with a sound clip on the second
 * frame. The first constructor call fills the shared static image and delay arrays. playAnimation
 * then steps currentFrame through them, painting each frame directly and sleeping for its delay,
 * and finally releases all images but the last. paint draws whichever frame currentFrame points
 * at.
 */
package zennenix;

import fbut.awt.AwtUtil;
import fbut.audio.AudioUtil;
import fbut.io.FileUtils;
import fbut.util.SystemInfo;

import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.io.File;

import org.log4j.Category;

public class AnimatorPanel
    extends Panel {
  private static Category log=Category.getInstance("AnimatorPanel");
  private final static int FRAME_COUNT=22;
  private final static int DELAY_NORMAL=100;
  // the last frames will stay twice as long...
  private final static int DELAY_SLOW=2*DELAY_NORMAL;
  private final static int LONG_DELAY_FACTOR=20;
  private final static int FIRST_SLOW_FRAME=15;
  private final static int SECOND_SLOW_FRAME=16;
  private static String[] FRAME_FILES=
      { "ani0001.jpg",
                                         "ani0002.jpg",
                                         "ani0003.jpg",
                                         "ani0004.jpg",
                                         "ani0005.jpg",
                                         "ani0006.jpg",
                                         "ani0007.jpg",
                                         "ani0008.jpg",
                                         "ani0009.jpg",
                                         "ani0010.jpg",
                                         "ani0011.jpg",
                                         "ani0012.jpg",
                                         "ani0013.jpg",
                                         "ani0014.jpg",
                                         "ani0015.jpg",
                                         "ani0016.jpg",
                                         "ani0017.jpg",
                                         "ani0018.jpg",
                                         "ani0019.jpg",
                                         "ani0020.jpg",
                                         "ani0021.jpg",
                                         "ani0022.jpg"
      };
  /**
   * Index that paint draws; playAnimation advances it and leaves it on the last frame.
   */
  private int currentFrame=0;

  /**
   * Shared by every panel and filled by the first constructor call; playAnimation nulls every
   * entry except the last.
   */
  private static Image[] frames;
  private static int[] frameDelays;

  public AnimatorPanel() {
    super();
    try{
      // Loading depends on the array itself, not its entries, so later panels reuse what the first
      // load left, including entries playAnimation has already cleared.
      if(frames==null){
        frames=new Image[FRAME_COUNT];
        frameDelays=new int[FRAME_COUNT];
        String workingDir=".";
        // Images and the clip are read from a system folder below the current directory, for
        // example ./system/ani0001.jpg where the separator is '/'.
        workingDir=workingDir+FileUtils.getFileSeparator()+"system";
        for(int i=0;i<FRAME_FILES.length;i++){
          frames[i]=AwtUtil.loadNamedImage(FRAME_FILES[i],workingDir);
          // A missing file only logs a warning; its slot stays null, and playAnimation then
          // neither draws it nor waits for it.
          if(frames[i]==null)
            log.warn(FRAME_FILES[i]+" not found!!");
        }
        // The clip is loaded only when SystemInfo.atLeastJava12() holds; otherwise sound stays
        // null and the animation runs silently.
        if(SystemInfo.atLeastJava12()){
          sound=AudioUtil.loadFromFile(new File(workingDir,"pfft.au"));
          if(sound==null)
            log.error("can't find pfft.au");
        }
      //==========================================fade in / out speed:===
        for(int i=0;i<SECOND_SLOW_FRAME;i++)
          frameDelays[i]=DELAY_NORMAL;
        for(int i=SECOND_SLOW_FRAME;i<frameDelays.length;i++){
          frameDelays[i]=DELAY_SLOW;
        }
        // These overrides must come after both fills or the fills would overwrite them. Final
        // delays in ms: frames 0-14 get 100, 15 gets 500, 16 gets 1000, 17-19 get 200, 20 gets
        // 2000 and 21 gets 200.
        frameDelays[(FRAME_COUNT-2)]=LONG_DELAY_FACTOR*DELAY_NORMAL;
        frameDelays[FIRST_SLOW_FRAME]=500;
        frameDelays[SECOND_SLOW_FRAME]=1000;
      }
    }catch(Exception exc){
      // A failure here is only logged; the arrays are already assigned, so later constructors will
      // not refill them.
      log.error("problems in Animator Panel",exc);
    }
  }

  private static AudioClip sound;
  /**
   * Blocks the calling thread for the sum of the delays, 5800 ms when every frame loaded. The
   * panel must already be displayable, because each frame is drawn through getGraphics rather than
   * repaint.
   */
  public void playAnimation(){
    currentFrame=0;
    for(int i=0;i<frames.length;i++){
      currentFrame=i;
      java.awt.Graphics g=getGraphics();
      paint(g);
      // The clip starts on the second frame.
      if(i==1 && sound!=null)
        sound.play();
      g.dispose();
      try{
        if(frames[i]!=null){Thread.currentThread();
          Thread.sleep(frameDelays[i]);
        }
      } catch(Exception lexc){log.error("Haeh??"+lexc);}
    }
    // Frees every image except the last; currentFrame still points at the last one, so later
    // repaints keep showing it.
    for(int i=0;i<frames.length-1;i++){try{if(frames[i]!=null){frames[i].flush();frames[i]=null;}} catch(Exception lexc){log.error("Haeh2??"+lexc);}}
    System.gc();
  }

  public Dimension minimumSize(){
    return preferredSize();
  }

  /**
   * Fixed size; AWT's getPreferredSize, which pack in main uses, falls back to this. minimumSize
   * returns the same value, so layouts do not shrink the panel.
   */
  public Dimension preferredSize(){
    return new Dimension(931,669);
  }

  public void paint(Graphics g){
    // A null frame draws nothing; because playAnimation calls paint without clearing first, the
    // previous image stays on screen.
    if(frames[currentFrame]!=null){
      g.drawImage(frames[currentFrame],0,0,this);
    }
  }

  public static void main(String[] args){
    Frame f=new Frame("xxx");
    long start=System.currentTimeMillis();
    // Timed because the constructor loads every image and the clip.
    AnimatorPanel ap=new AnimatorPanel();
    System.out.println("cons took:"+(System.currentTimeMillis()-start));
    f.add(ap);
    f.pack();
    f.setVisible(true);
    ap.playAnimation();
  }
}
