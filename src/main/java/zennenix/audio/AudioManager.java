package zennenix.audio;

import zennenix.AppConfig;
import zennenix.gboard.GraphBoardFactory;
import zennenix.gboard.Theme;
import zennenix.xmlattr.AttributeReader;

import electric.xml.Children;
import electric.xml.Document;
import electric.xml.Element;

import fbut.audio.AudioUtil;

import java.applet.AudioClip;
import java.io.File;
import java.util.Hashtable;

/**
 * The sounds of a theme, named in its sounds.xml:
 * &lt;sounds&gt;&lt;sound id="move" file="move.wav"/&gt;...&lt;/sounds&gt;, files relative to the
 * theme dir. Ids: move, dance, double, resign, accept, winGame, looseGame, winMatch, looseMatch,
 * rollDice, jobFinished.
 */
public class AudioManager {
  /** id -> sound file */
  private Hashtable files = new Hashtable();
  /** id -> clip, loaded on first use */
  private Hashtable clips = new Hashtable();

  /**
   * Only element children are read, so text between the sound tags is skipped. A repeated id keeps
   * the last file given for it.
   */
  public AudioManager(File soundsXml) throws Exception {
    Children children = new Document(soundsXml).getRoot().getChildren();
    while (children.hasMoreElements()) {
      Object o = children.next();
      if (o instanceof Element) {
        Element e = (Element) o;
        files.put(AttributeReader.readString(e, "id", "sound must contain an id"),
          new File(soundsXml.getParentFile(), AttributeReader.readString(e, "file", "sound must contain a file")));
      }
    }
  }

  /** @return the clip for the id, or null if there is none */
  public AudioClip loadClip(String id) {
    AudioClip clip = (AudioClip) clips.get(id);
    File f = (File) files.get(id);
    // A failed load is not stored, so the next call tries the file again. An id with no file gives
    // null.
    if (clip == null && f != null && (clip = AudioUtil.loadFromFile(f)) != null) {
      clips.put(id, clip);
    }
    return clip;
  }

  /** plays the sound of the current theme for the id, if audio is enabled */
  public static void play(String id) {
    Theme theme = GraphBoardFactory.getCurrentTheme();
    // Play does nothing while there is no current theme or audio is disabled.
    if (theme == null || !AppConfig.getBoolean("General", "enableAudio")) {
      return;
    }
    AudioClip clip = theme.getSound(id);
    if (clip != null) {
      clip.play();
    }
  }
}
