package fbut.awt;

import java.util.ListResourceBundle;

public class Res_tr extends ListResourceBundle {
	 /**
	  * Here OK is replaced with a longer word, but it keeps the same padding spaces around it as
	  * the other bundles.
	  */
	 static final Object[][] contents = new String[][] {
			{ "Choose_Color", "Bir renk se\u00e7in" },
			{ "Red", "K\u0131rm\u0131z\u0131" },
			{ "Green", "Ye\u015fil" },
			{ "Blue", "Mavi" },
			{ "Brighter", "Daha parlak" },
			{ "Darker", "Daha koyu" },
			{ "Cancel", "Vazge\u00e7" },
			{ "OK", "  Tamam  " },
			{ "Unknown_Message_type", "Bilinmeyen mesaj t\u00fcr\u00fc" },
			{ "Message", "Mesaj" },
			{ "Warning", "Uyar\u0131" },
			{ "Error", "Hata" },
			{ "OS_Error", "OS Hatas\u0131" },
			{ "Fatal_Error", "\u00d6l\u00fcmc\u00fcl hata" },
			{ "Fatal_OS_Error", "\u00d6l\u00fcmc\u00fcl OS Hatas\u0131" },
			{ "Yes", "  Evet  " },
			{ "No", "  Hay\u0131r   "} };

	public Object[][] getContents() {
		return contents;
	}
}
