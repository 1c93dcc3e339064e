package zennenix.html;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Class used to store an HTML page in a BB .hier, and write it to disk when all content has been appended. */
class HtmlPage
{
	/** The file where this page will be written. */
	File file;

	/** The main content for the page. */
	StringBuffer buffer;

	/** The content for the page, if an external buffer was specified. */
	String content;

	/** Default constructor. */
	public HtmlPage()
	{
		// The buffer is always allocated, even for pages that are later filled through content
		// instead.
		buffer = new StringBuffer(1000);
	}

	/** Write the buffer (or content value) to the file specified. */
	public void writeToFile() throws IOException
	{
		FileWriter writer = new FileWriter(file);
		// Content, when set, wins over the buffer, and anything appended to the buffer is then
		// ignored.
		writer.write(content != null ? content : buffer.toString());
		writer.close();
	}
}
