package zennenix.chat;

import zennenix.AppConfig;
import zennenix.play.RMIUtil;
import zennenix.play.SeedTable;

import fbut.awt.HistoryTextField;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * A chat dialog whose text is mirrored to a remote chat.
 */
public class Chat extends Dialog implements ActionListener,IChat{
	private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.chat.Res");
	
	private final static int HISTORY_SIZE = 20;
	private final static String WINDOW_KEY = "ChAt";
	public static final String REG_NAME = "ChAt";
	private static Category logger = Category.getInstance("Chat");
	
	private TextArea textArea;                  /* text*/
	HistoryTextField inputField;                /* input text*/
	private LineBuffer history;               /* history */  
	private IChat remote;                 /* the remote client */
	private boolean exported;            /* whether we were exported yet */
	private boolean closed;              /* whether window is closed */
	
	/**
	 * At most one chat window exists, tied to currentKey. getChat replaces it when a different key
	 * is asked for.
	 */
	private static String currentKey;
	private static Chat instance;
	
	/** Get a chat window, expects its key */
	public static Chat getChat(Frame owner,String key) {
		Chat retval = instance;
		// A null key means there is no window yet, or the last one was closed through close().
		if (currentKey == null) {
			logger.info("Create new Chat!");
			currentKey = key;
			return instance = new Chat(owner);
		}
		else if (key.trim().equals(currentKey.trim())) {
			logger.info("Reuse Chat!");
			// Reopens the link so text is sent to the remote again.
			instance.closed = false;
			return instance;
		}
		else {
			logger.info("close old and create new Chat!");
			// The old window is disposed and its remote told it closed before the new one is made.
			if (instance != null) instance._close();
			currentKey = key;
			return instance = new Chat(owner);
		}
	}
	
	private Chat(Frame owner){		
		super(owner);		
		setLayout (new BorderLayout(2,6));
		
		history    = new LineBuffer(HISTORY_SIZE);
		textArea  = new TextArea("",6,40,TextArea.SCROLLBARS_VERTICAL_ONLY);
		inputField = new HistoryTextField(40);		
		
		inputField.requestFocus();
		add(textArea, BorderLayout.CENTER);
		add(inputField, BorderLayout.SOUTH);
				
		textArea.setFont(PlatformStyle.getPlainDialogFontAlt());
		inputField.setFont(PlatformStyle.getPlainDialogFontAlt());
		pack();
		
		// The close button saves the bounds and disposes the window, but leaves instance and
		// currentKey set.
		addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent event){
				finish(false);				
			}
		});
		
		//set the focus to inputField when clicking on the text area
		textArea.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent arg0) {
				inputField.requestFocus();
			}				
		});
		
		inputField.addActionListener(this);
		
		// Restores the size and place saved by finish, or else opens at 50,50.
		Rectangle r = AppConfig.getRectangle("Windows",WINDOW_KEY);
		if (r != null) this.setBounds(r.x,r.y,r.width,r.height);
		else this.setLocation(50,50);			
	}
	
	/**Called when return key is hit */
	public void actionPerformed(ActionEvent e){
		// Shows the typed line locally, sends it to the remote, then empties the field.
		if (e.getSource () == inputField)
		{
			appendText(inputField.getText());
			inputField.setText ("");
		}
	}	
		
	/**
	 * _closing is sent at most once. If it throws, closed stays false and a later call tries
	 * again. With no remote, closed is simply set.
	 */
	private void notifyRemoteClosed(){
		try{
			if (remote != null && closed==false) remote._closing();
			closed = true;
		}catch(RemoteException ex){ logger.error("Chat.tellOtherClose:",ex);}
	}
	
	/** closes the window and optionally does some additional clean-up */
	protected void finish(boolean internal){			
		// Saves the bounds so the next window opens in the same place.
		AppConfig.putRectangleAndSave ("Windows",WINDOW_KEY,this.getBounds());
		this.setVisible(false);
		this.dispose();
		notifyRemoteClosed();
	}
	
	/** sets the remote */
	public void setRemote(IChat r){
		remote = r;			
	}
	
	/** Called to close the window or just to hide it. 
	 ** Notifies the remote client about the closure.
	 */
	public void close(){					
		// With KEEP_CHAT_OPEN the window is only hidden, and the same key reuses it. Otherwise it
		// is disposed and the key cleared, so the next getChat builds a new one.
		if (AppConfig.getBoolean("General","KEEP_CHAT_OPEN")){
			setVisible(false);
			notifyRemoteClosed();
		} 
		else {
			_close();
			currentKey = null;
		}		
	}

	/**
	 * Clears instance but not currentKey.
	 */
	public void _close(){
		instance = null;
		finish(true);			
	}
		
	private void refreshText(){
		String[] lines = history.getLines();
		
		StringBuffer buffer = new StringBuffer(2000);
		int skip;
		// Finds the last non-empty line so trailing blank slots are not shown. If all lines are
		// empty, the text is empty.
		for (skip = lines.length-1;skip>=0 && lines[skip].equals("");skip--);
		for (int i = 0; i <= skip; i++) {
			buffer.append(lines[i]);
			buffer.append(FileUtils.getLineSeparator());
		}
		String s = buffer.toString();
		textArea.setText(s);
		// Puts the caret near the end so the newest line is visible. Math.max guards the empty
		// text, and the state exception is only logged.
		try{textArea.setCaretPosition(Math.max(0, s.length()-2));}
		catch(IllegalComponentStateException ex){
			logger.warn("on OpenServer??",ex);
		}
	}
		
	/* Methods of the chat dialog, they do not involve callbacks to the remote*/	
	/** This is the Method which actually write out a Text
	 * @param text	The text to append.
	 */        
	public void _appendText(String text){
		// Changes only this window; the remote calls this, so nothing is echoed back.
		history.addLine(text);		
		refreshText();
	}
	
	public void _setText(String text){
		history.clear();
		_appendText(text);
	}
	
	/**
	 * Marks the remote closed so later text stays local.
	 */
	public void _closing(){
		closed = true;
		_appendText(bundle.getString("Remote_Win_closed"));
	}
	
	/** 
	* Append a line of text and send the text to the other window.  
	*/        
	public void appendText(String text) {
		// Shown locally first, so the line stays even when sending fails. A failure also adds a
		// localized notice.
		_appendText(text);
		try{		
			if (remote != null && closed==false){
				logger.info("remote chat:"+text);
				remote._appendText (text); 
			}
		}catch (RemoteException ex){
			_appendText(bundle.getString("communication_problem"));
			logger.error("appendText:",ex);
		}
	}

	/** 
	* Sets a line of Text.  
	*/        
	public void setText(String text) {
		// Clears the history down to this one line, both locally and on the remote.
		_setText(text);
		try{		
			if (remote != null && closed == false){
				logger.info("remote chat:"+text);
				remote._setText (text); 
			}
		}catch (RemoteException ex){
			_appendText(bundle.getString("communication_problem"));
			logger.error("setText:",ex);
		}
	}
						
	/** Export this remote instance */
	public void export() throws RemoteException{
		// exported is set before exporting, so a failed export is not attempted again.
		if (!exported){
			exported = true;	
			logger.info("exporting Chat");
			RMIUtil.export(this,SeedTable.currentValuePlusOne());
		}
	}	
}
