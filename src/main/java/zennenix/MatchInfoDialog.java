/*
 * Builds a modal dialog that shows, from a Match, when the match was played and a labelled panel
 * for each player. The constructor turns the event name into a dotted date, stacks green's panel
 * above red's, adds an OK button and packs the dialog. The OK button and closing the window both
 * call dismiss, which disposes the dialog. setVisible centres the dialog on its owner frame before
 * showing it.
 */
package zennenix;

import fbut.awt.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.log4j.Category;

/**
 * simply show match information (player ratings etc)
 */

public class MatchInfoDialog extends fbut.awt.EscapeClosableDialog {
  private static Category log = Category.getInstance("Parser");
  /**
   * All shown texts except 'Rating: ' come from this bundle; a missing key throws
   * MissingResourceException while the dialog is being built.
   */
  static private java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("zennenix.Res");


  Button okButton;
  /**
   * Kept so setVisible can centre the dialog on it.
   */
  Frame owner;
  public MatchInfoDialog(Frame owner, Match match) {
    super( owner,  bundle.getString("Zennenix_Match_Info"), true);
    this.owner = owner;
    // Stays empty when the event name is null or empty, so the label then shows only the Played
    // text.
    String date = "";
    if ( match.eventName!=null && match.eventName.length() > 0) {
      // Six characters are read as YYMMDD and shown as DD.MM.YY: "abcdef" becomes "ef.cd.ab".
      if (match.eventName.length() == 6) {
        date = match.eventName.substring(4, 6)+"."+
            match.eventName.substring(2, 4)+"."+
            match.eventName.substring(0, 2);
      } else {
        // Any other length is read as YYYYMMDD and shown as DD.MM.YYYY. Below 8 characters the
        // warning is logged and the date is left blank.
        if (match.eventName.length() != 8 ) {
          log.warn("date length not in (6,8):" + match.eventName);
        }
        // When the name is longer than 8 characters, only the first eight are used, after the
        // warning above.
        if (match.eventName.length() >= 8) {
          date = match.eventName.substring(6, 8)+"."+
              match.eventName.substring(4, 6)+"."+
              match.eventName.substring(0, 4);
        }
      }
    }
    // The date is appended directly after the bundle text, with no separator.
    this.add(new Label(bundle.getString("Played") + date , Label.LEFT),
               BorderLayout.NORTH );
    // Player Extra Details in one panel each
    Panel greenExtra = new Panel();
    greenExtra.setLayout(new BorderLayout());
    // Green's panel shows match.crawfordCount after 'Rating: ' and match.dropCount after the Rank
    // text; red's panel uses cubeCount and extraCount in the same places.
    greenExtra.add( new Label( "Rating: "+ match.crawfordCount ),
                     BorderLayout.CENTER );
    greenExtra.add( new Label( bundle.getString("Rank") + match.dropCount ),
                    BorderLayout.SOUTH );
    fbut.awt.LabelledPanel lpGreen = new fbut.awt.LabelledPanel(
                                                  greenExtra,
                                                  new Label( match.getGreenName(),
                                                             Label.CENTER) );
    Panel redExtra = new Panel();
    redExtra.setLayout(new BorderLayout());
    redExtra.add( new Label( "Rating: "+ match.cubeCount ),
                     BorderLayout.CENTER );
    redExtra.add( new Label( bundle.getString("Rank") + match.extraCount ),
                    BorderLayout.SOUTH );
    fbut.awt.LabelledPanel lpRed = new fbut.awt.LabelledPanel(
                                               redExtra,
                                               new Label( match.getRedName(),
                                                          Label.CENTER) );
    Panel matchExtra = new Panel();
    matchExtra.setLayout( new BorderLayout() );
    // Green goes on top and red below.
    matchExtra.add(lpGreen, BorderLayout.NORTH );
    matchExtra.add(lpRed, BorderLayout.SOUTH );
    this.add(matchExtra, BorderLayout.CENTER );

    this.okButton = new Button( bundle.getString("OK") );
    Panel buttonPanel = new Panel();
    buttonPanel.add( this.okButton );
    this.add(buttonPanel, BorderLayout.SOUTH);

    this.pack();
    this.setSize( this.getPreferredSize() );
    // The OK button and closing the window both end in dismiss(false).
    this.okButton.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                MatchInfoDialog.this.dismiss(false);
            }
        }
     );
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        MatchInfoDialog.this.dismiss(false);
      }
    });

  }
  /**
   * Fixed insets leave 33 pixels at the top and 14 on the other sides around the content; pack
   * sizes the dialog with them.
   */
  public java.awt.Insets getInsets() {
      return new java.awt.Insets( 33, 14, 14, 14 );
  }
  public void setVisible( boolean visible ) {
    if ( visible ) {
      // The dialog is centred each time it is shown, so it follows the owner's current position.
      AwtUtil.centerRelativeTo( this, this.owner );
    }
    super.setVisible(visible);
  }
  /**
   * cancel is never read; every call disposes the dialog.
   */
  protected void dismiss(boolean cancel) {
    this.dispose();
  }

}
