/*
 * AWT dialog that collects JDBC connection settings: database type, driver class, URL, user,
 * password and blob column type. Picking a type fills the driver, URL and blob fields from
 * parallel tables. When AppConfig holds an entry under JDBC/last, construction restores it
 * instead. OK, Cancel and closing the window all end in dismiss, which records the outcome, saves
 * the settings on OK, disposes the window and calls the DialogCallback. After that, getParams
 * yields the settings only if the dialog ended by OK.
 */
package zennenix.jdbc;

import zennenix.AppConfig;

import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.AwtUtil;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.awt.ImageCanvas;
import fbut.io.FileUtils;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import org.log4j.Category;

/** database paramters for JDBC driver Information (adabas etc.)
 */

public class JdbcParamDialog extends EscapeClosableDialog implements
	ItemListener,ActionListener
{
	private static Category log = Category.getInstance(
	                                         "JDBCInfoBox" );
    /**
     * All texts except the URL label and the type names come from this bundle; a missing key makes
     * getString throw MissingResourceException.
     */
    private static ResourceBundle bundle =
      ResourceBundle.getBundle("zennenix.jdbc.Res");

	//Indices of the database types
	private final static int ADABAS_TYPE = 0;
	private final static int MYSQL_TYPE = 1;
	private final static int ODBC_TYPE = 2;
	private final static int ORACLE_TYPE = 3;
	private final static int DB2_TYPE = 4;
	private final static int INTERBASE_TYPE = 5;
	private final static int OTHER_TYPE = 6;
	private final static int INSTANT_DB_TYPE = 7;
    private final static int NO_TYPE = -1;

	/**
	 * The four tables are parallel: index i in each describes one database type, as numbered by
	 * the constants above, so index 1 gives mySQL, org.gjt.mm.mysql.Driver, its URL template and
	 * MEDIUMBLOB. The 'other' entry at index 6 is empty in the last three tables.
	 */
	private static String[] dbNames = {"ADABAS D","mySQL","ODBC","Oracle",
					"IBM DB2", "InterBase","other", "Instant DB"};
	private static String[] driverClasses = {"de.sag.jdbc.adabasd.ADriver",
					 "org.gjt.mm.mysql.Driver",
					 "sun.jdbc.odbc.JdbcOdbcDriver",
					 "oracle.jdbc.driver.OracleDriver",
					 "COM.ibm.db2.jdbc.app.DB2Driver",
					 "interbase.interclient.Driver",
					 "",
					 "jdbc.idbDriver"};
	//jdbc:idb:/path/database.idb url for idb
	private static String[] urlTemplates = {
						"jdbc:adabasd://HOST/DBNAME",
						"jdbc:mysql://hostname:port/db",
						"jdbc:odbc:ODBCNAME",
						"jdbc:oracle:[oci7|thin]:@<database>",
						"jdbc:db2:DBNAME",
						"jdbc:interbase://hostname/local_database_path",
						"",
						"jdbc:idb:"   //followed by the database path
						};
	private static String[] blobTypes = { "LONG","MEDIUMBLOB","BINARY",
						"LONG RAW","BLOB(80K)","BLOB","", "BINARY"
						};

	Button okButton,cancelButton;
	Choice typeChoice;
	TextField urlField,driverField, blobField, userField, passwordField;
	Frame parent;
	boolean state;
	/**
	 * Holds the restored settings and, after OK, the copied field values; getParams returns this
	 * same object.
	 */
	JdbcInfo info;

    /**
     * Loaded once, when the class is initialised, by searching the class path for
     * system/DataExtract.gif.
     */
    static ImageCanvas logo;

    // Load the logo image from the class path
    static {
        File logoFile = FileUtils.findFile(System.getProperty("java.class.path"),
                "system" + File.separator + "DataExtract.gif");
        logo = new ImageCanvas(AwtUtil.loadImage(logoFile));
    }

    // Constructor
	public JdbcParamDialog (Frame parent)
	{
		super(parent, bundle.getString("JDBC_PARAM"), true);
		this.parent = parent;
		this.state = false;
		info = new JdbcInfo();
		setLayout(new BorderLayout(2,2));

        //Ok and Cancel-Button placed on a Panel
	    Panel p = new Panel();
		add(p, BorderLayout.SOUTH);
		okButton = new Button(bundle.getString("OK"));
		p.add(okButton);
		cancelButton = new Button(bundle.getString("Cancel"));
		p.add(cancelButton);

		//NORTH (BorderLayout) contains an image
		p = new Panel();
		add(p, BorderLayout.NORTH);
        p.add(logo);

		//A corresponding intro sentence
		Label label = new Label(bundle.getString("Match_DB_by_JDBC"));
		label.setFont(new Font("Dialog",Font.BOLD,14));
		p.add(label);

		//InfoPanel
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		p = new Panel();
		p.setLayout(gbl);

		// One constraints object is reused for every cell; GridBagLayout keeps its own copy at
		// each add or setConstraints, so later changes to gbc leave components already placed
		// where they are.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 3, 2, 3);			// TRBL
		add(p, BorderLayout.CENTER);

	    // label-textfield composite 'JDBC'-Type:
	    //=======================================
		Label typeLabel = new Label(bundle.getString("JDBC_Type"));
		gbc.weightx = 0.5;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(typeLabel, gbc);
		p.add(typeLabel);

		//Choice dbNames
		typeChoice = new Choice();
		p.add(typeChoice);
		// Only indices 0 to 6 are added, so Instant DB is not offered and each choice position
		// equals the table index that fillDefaults uses.
		for (int i=0; i<=6;i++)
			typeChoice.addItem(dbNames[i]);
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbl.setConstraints(typeChoice, gbc);

		Label driverLabel = new Label(bundle.getString("Drivername"));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		p.add(driverLabel, gbc);

		driverField = new TextField(30);
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		p.add(driverField, gbc);

		Label urlLabel = new Label("JDBC-URL:");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		p.add(urlLabel, gbc);

		urlField = new TextField();
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		p.add(urlField, gbc);

		Label userLabel = new Label (bundle.getString("Username"));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		p.add(userLabel, gbc);

		userField = new TextField();
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		p.add(userField, gbc);

		Label passwordLabel = new Label(bundle.getString("Password"));
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		p.add(passwordLabel, gbc);

		passwordField = new TextField();
		passwordField.setEchoChar('*');
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		p.add(passwordField, gbc);

		Label blobLabel = new Label(bundle.getString("Blobname"));
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		p.add(blobLabel, gbc);

		blobField = new TextField();
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		p.add(blobField, gbc);


		// Apply the platform fonts to all components
		PlatformStyle.setComponentFonts(new Component[] {
			okButton, cancelButton, typeChoice, urlField, driverField, blobField,
			userField, passwordField, typeLabel, driverLabel, urlLabel, userLabel, passwordLabel, blobLabel } );

		pack();

		addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent e) {
				dismiss(false);
			  }
			});

		typeChoice.addItemListener (this);
		okButton.addActionListener (this);
		cancelButton.addActionListener (this);

		// Restore the last values, otherwise use the defaults
		String lastJdbcVal;
		// A saved "last" entry is parsed back into the fields; the password is not saved. Without
		// one, the ADABAS defaults are used and user and password stay empty.
		if ((lastJdbcVal = AppConfig.getString("JDBC","last")) != null) {
			info.parse(lastJdbcVal);
			// Choice.select in showParams fires no ItemEvent, so the restored driver, URL and blob
			// values are not replaced by defaults even though the item listener is already
			// registered.
			showParams(info);
		} else {
			fillDefaults(0);   //use of default-value-struktur with i:ADABAS=0
		}
	}

	public JdbcParamDialog (Frame parent, boolean is_modal)
	{
		this(parent);
		setModal(is_modal);
	}

	/**
	 * Copies the fields into info on every call and returns it, or returns null unless the dialog
	 * ended by OK. Each field goes to the same member that showParams reads it back from, so a
	 * saved entry restores every field to its place.
	 */
	public JdbcInfo getParams() {
		if (state) {
			if (info == null) info = new JdbcInfo();
			info.jdbcType = driverField.getText();
			info.driverName = urlField.getText();
			info.url = blobField.getText();
			info.userName = userField.getText();
			info.blobName = passwordField.getText();
			return info;
		}
		else
			return null;
	}

	public void setVisible(boolean b) {
		if (b)
			AwtUtil.centerRelativeTo(this, parent);
		super.setVisible(b);
	}

	// Private
	private void fillDefaults(int i) {
		// i must be a valid table index; user and password are left unchanged. For i = 3 the
		// fields get oracle.jdbc.driver.OracleDriver, the Oracle URL template and LONG RAW.
		driverField.setText(driverClasses[i]);
		urlField.setText(urlTemplates[i]);
		blobField.setText(blobTypes[i]);
	}

	// store the caller of the method
	DialogCallback listener;

	// Set the dialogCallback-Parameter
	public void setDialogListener(DialogCallback listener) {
		this.listener = listener;
	}

    private void showParams(JdbcInfo info)	{
		// Only indices 0 to 5 are searched for a driver class equal to info.jdbcType, so an
		// unknown driver falls back to 'other' at index 6.
		int i = 6;    //OTHER_TYPE!

		driverField.setText(info.jdbcType);
		urlField.setText(info.driverName);
		blobField.setText(info.url);
		userField.setText(info.userName);
		passwordField.setText(info.blobName);

	 // check for the adequate choice-entry je ==> i and select(i)
				for (int j = 0; j < 6; j++)
					if (info.jdbcType.equals(driverClasses[j])) {i = j; break;}
		typeChoice.select(i);
    }

    // Implement interface itemListener
	public void itemStateChanged (ItemEvent e) {
		// A user pick overwrites driver, URL and blob type with that type's defaults, discarding
		// typed values.
		if (e.getSource() == typeChoice) {
			int index = typeChoice.getSelectedIndex();
			fillDefaults(index);
		}
	}

	// Implement interface actionListener
	public void actionPerformed (ActionEvent e) {
		Object evt = e.getSource();
		if (evt == okButton) {
			// OK is refused while driver, URL or blob type is blank after trimming; user and
			// password may be empty, and the dialog stays open.
			if (driverField.getText().trim().length() == 0 ||
					urlField.getText().trim().length() == 0 ||
					blobField.getText().trim().length() == 0) {
				new MessageDialog(parent, 3, bundle.getString("Please_enter_Drive_etc") );
			} else
				dismiss(true);

		} else if (evt == cancelButton)
			dismiss(false);
	}

	// Notify the parent Dialog
	protected void notifyParent() {
		try {
			// Without a registered listener the parent frame must itself be a DialogCallback.
			// Otherwise the failed cast, like any exception from dialogFinished, is only logged.
			if (listener == null)
				listener = (DialogCallback)parent;

			listener.dialogFinished(this);
		} catch (Exception ex) {
			log.error("Call Parent:", ex);
		}
	}

	/**
	 * Runs on OK, Cancel and window close. The settings are saved only on OK.
	 */
	protected void dismiss(boolean newState) {

		// state must be set first because getParams copies the fields only when it is true.
		state = newState;
		getParams();

		// Save last Values into Config-File, without the password, which is typed each time;
		// getParams copies it from the field again for the caller
		if (state) {
			// blobName is the member that getParams fills from the password field, so clearing it
			// keeps the password out of info.toString().
			info.blobName = "";
			AppConfig.putStringAndSave("JDBC","last", info.toString() );
		}
		// The window is disposed before the callback runs; the callback can still call getParams,
		// which reads the text fields again.
		dispose();
		notifyParent();

	}
}
