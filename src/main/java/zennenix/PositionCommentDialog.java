/*
 * Shows a position database's title, author, contact and version in text fields, and one of its
 * two long texts (the introduction or the conclusion) in a shared text area. The constructor reads
 * every value from the PositionDB and routes the buttons and the window close to dismiss. The
 * toggle button switches which long text the area edits, driven by the showConclusion flag.
 * dismiss(true) writes changed values back and stores the window bounds, while dismiss(false) only
 * closes. In both cases the dialog is disposed and then reported to a DialogCallback: the one
 * given to setCaller, or else the parent frame.
 */
package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.PlatformStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * Dialog to show and edit the information of a position database
 */

public class PositionCommentDialog extends EscapeClosableDialog
{
	/**
	 * The same name serves as the logger category and as the key under "Windows" where the bounds
	 * of a confirmed dialog are stored and read back.
	 */
	private static final String commentLogName = "PositionDBComment";
    private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");
	private static Category log = Category.getInstance(commentLogName);
	
    Panel fieldPanel;
    Panel buttonPanel;

    Button okButton, cancelButton, toggleButton;
    /**
     * True while the area holds the conclusion, false while it holds the introduction; it picks
     * the hint, the toggle label, the text shown and where saveComment writes.
     */
    boolean showConclusion;

    TextField title, versionField, authorField, contactField;
    TextArea commentArea;
    Label titleLabel, authorLabel, contactLabel, hintLabel, versionLabel;

    Frame parent;
    DialogCallback caller;

    /**
     * Set by dismiss, so a callback can read it through isConfirmed.
     */
    boolean confirmed;

    PositionDB positionDb;

    public PositionCommentDialog( Frame parent, boolean modal, boolean showConclusion )
    {
        // Edits whatever PositionDB.getActualBase returns at construction time.
        this( parent, modal, PositionDB.getActualBase(), showConclusion );
    }

    public PositionCommentDialog( Frame parent1, boolean modal, PositionDB positionDb, boolean showConclusion )
    {
        super( parent1, "", modal );

        parent = parent1;
        this.positionDb = positionDb;
        this.showConclusion = showConclusion;

        Insets insets = new Insets( 2, 2, 2, 2 );

        // One constraints object serves every component because GridBagLayout.setConstraints keeps
        // its own copy. Each block therefore resets only the fields that change, and the rest
        // carry over: the weights, WEST anchor, insets and HORIZONTAL fill set here apply to all
        // later components.
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout( new BorderLayout( 2, 2 ) );

		fieldPanel = new Panel();
		GridBagLayout gridBag = new GridBagLayout();
		fieldPanel.setLayout( gridBag );
		add( fieldPanel, "Center" );
		
		titleLabel = new Label( messages.getString( "Title" ) );
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.weighty = 1.;
		constraints.weightx = 1.;

		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = insets;
		gridBag.setConstraints( titleLabel, constraints );
		
		fieldPanel.add( titleLabel );
		
		title = new TextField();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		fieldPanel.add( title );
		gridBag.setConstraints( title, constraints );
		title.setText( this.positionDb.getTitle() );

		// Author
		authorLabel = new Label( messages.getString( "Author" ) );
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		gridBag.setConstraints( authorLabel, constraints );
		fieldPanel.add( authorLabel );

		authorField = new TextField();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		gridBag.setConstraints( authorField, constraints );
		fieldPanel.add( authorField );
		authorField.setText( this.positionDb.getAuthor() );

		// Contact
		contactLabel = new Label( messages.getString( "Contact" ) );
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		gridBag.setConstraints( contactLabel, constraints );
		fieldPanel.add( contactLabel );

		// Row 2 splits its four columns between contact label, contact field, version label and
		// version field, so the contact field spans one column where title and author span three.
		contactField = new TextField( 25 );
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		gridBag.setConstraints( contactField, constraints );
		fieldPanel.add( contactField );
		contactField.setText( this.positionDb.getContact() );

		versionLabel = new Label( messages.getString( "Version2" ) );
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		gridBag.setConstraints( versionLabel, constraints );
		fieldPanel.add( versionLabel );

		versionField = new TextField( 15 );
		constraints.gridx = 3;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		gridBag.setConstraints( versionField, constraints );
		fieldPanel.add( versionField );
		versionField.setText( this.positionDb.getVersion() );

		// Hint
		hintLabel = new Label( getHintText() );
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		gridBag.setConstraints( hintLabel, constraints );
		fieldPanel.add( hintLabel );

        // comment field
		commentArea = new TextArea();
		constraints.gridx = 0; constraints.gridy = 4;
		constraints.gridwidth = 4;
		// The area spans all four columns and two rows; with fill BOTH it takes extra space in
		// both directions.
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints( commentArea, constraints);
		fieldPanel.add( commentArea);
		commentArea.setText(getCurrentComment( ) );

        	// buttons on the bottom
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		
		toggleButton = new Button( getToggleText() );
		buttonPanel.add(toggleButton);
		
		okButton = new Button( messages.getString( "OK1" ) );
		buttonPanel.add( okButton );
		
		cancelButton = new Button(messages.getString( "Cancel" ) );
		buttonPanel.add( cancelButton );
		add( buttonPanel, "South" );
		
		setTitle( messages.getString( "Show_Edit_DB_INFO" ) );

        	PlatformStyle.setComponentFonts( new java.awt.Component[] {
            		okButton, cancelButton, toggleButton, title, versionField, authorField, contactField,
            		commentArea, titleLabel, authorLabel, contactLabel, hintLabel, versionLabel } );

		// pack gives the preferred size that is used when no saved rectangle comes back; a saved
		// rectangle replaces both place and size.
		pack();
		
		// Load the position of the window from the preferences and set size
        	Rectangle rectangle;
        	if( ( rectangle = AppConfig.getRectangle( "Windows", commentLogName ) ) != null )
			setBounds( rectangle.x, rectangle.y, rectangle.width, rectangle.height  );
		else
			super.setSize(getPreferredSize( ) );

		commentArea.setCaretPosition( 0 ); // move caret to the beginning of the text

        	addWindowListener( new CommentWindowAdapter( this ) );

        	CommentButtonListener buttonListener = new CommentButtonListener();
        	toggleButton.addActionListener(buttonListener);
        	okButton.addActionListener(buttonListener);
        	cancelButton.addActionListener(buttonListener);
    }

    /**
     * Static, so it holds the dialog explicitly, and it acts only on closing events whose source
     * is that dialog, treating them as cancel.
     */
    static class CommentWindowAdapter extends WindowAdapter {

        private final PositionCommentDialog owner;

        CommentWindowAdapter(PositionCommentDialog owner) {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent wEvt) {
            if( wEvt.getSource() == owner )
                owner.dismiss(false);
        }
    }

    class CommentButtonListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e)
        {
            Object source = e.getSource();
            
            if( source == okButton )
                dismiss( true );
            else
            if( source == cancelButton )
                dismiss( false );
            else
            if( source == toggleButton ) 
            {
                // Saves while showConclusion still names the text being edited. Flipping first
                // would write the edits into the other text, and the setText below would then
                // discard them.
                saveComment();
                showConclusion = !showConclusion;
                hintLabel.setText( getHintText() );
                toggleButton.setLabel( getToggleText() );
                commentArea.setText( getCurrentComment() );
                // Repacks because the hint and toggle labels change length.
                pack();
            }
        }
    }

    protected void dismiss(boolean arg)
    {
		confirmed = arg;

		// Only a confirmed close stores bounds or touches the database; a cancel leaves both
		// unchanged.
		if( confirmed )
			{
			AppConfig.putRectangleAndSave( "Windows", commentLogName, getBounds() );

			// Each setter runs only when the trimmed field differs from the stored value. The
			// getters must not return null here, since equals is called on their result.
			if( !positionDb.getTitle().equals( title.getText().trim() ) )
				positionDb.setTitle( title.getText().trim() );

			if( !positionDb.getAuthor().equals( authorField.getText().trim() ) )
				positionDb.setAuthor( authorField.getText().trim() );

			if( !positionDb.getContact().equals( contactField.getText().trim() ) )
				positionDb.setContact( contactField.getText().trim() );

			if( !positionDb.getVersion().equals( versionField.getText().trim() ) )
				positionDb.setVersion( versionField.getText().trim() );

			saveComment();
			}

		// Disposed before the callback, so dialogFinished sees the dialog closed with confirmed
		// already set.
		dispose();

		try
			{
			// Without setCaller the parent frame is cast. If the parent is null or not a
			// DialogCallback, the exception is caught and only logged; the dialog is closed either
			// way.
			if( caller == null )
				caller = (DialogCallback) parent;

			caller.dialogFinished( this );
			}

		catch( Exception x )
			{
			log.error( "PE:No DialogCaller as parent?" , x );
			}
    }

    public void setCaller( DialogCallback caller )
    {
        this.caller = caller;
    }

    public boolean isConfirmed( )
    {
        return( confirmed );
    }

    public void setVisible( boolean visible)
    {
        // Calls AwtUtil.centerRelativeTo with no reference component each time the dialog is
        // shown, after the constructor has applied any saved bounds.
        if( visible)
        {
            AwtUtil.centerRelativeTo( this, null );
	    }

        super.setVisible(visible);
    }

    private String getHintText( )
    {
        return( showConclusion ? messages.getString( "Conclusion" ) : messages.getString( "Introduction" ) );
    }

    private String getToggleText( )
    {
        // Names the text not currently shown, since pressing the button switches to it.
        return( showConclusion ? messages.getString( "Show_Introduction" ) : messages.getString( "Show_Conclusion" ) );
    }

    private String getCurrentComment( )
    {
        // The conclusion is the database's comment, the introduction its introduction.
        return( showConclusion ? positionDb.getComment() : positionDb.getIntroduction( ) );
    }

    private void saveComment( )
    {
        // Writes back, untrimmed, to the same text that getCurrentComment read, and calls the
        // setter only when the area's text differs.
        if( showConclusion )
        {
            if( !positionDb.getComment().equals( commentArea.getText() ) )
                positionDb.setComment( commentArea.getText() );
        }
        else
        {
            if( !positionDb.getIntroduction().equals( commentArea.getText() ) )
                positionDb.setIntroduction( commentArea.getText() );
        }
    }
}
