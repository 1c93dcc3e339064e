package zennenix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.log4j.Category;

/**
 * Reads GamesGrid/Snowie .sgg files: a header of tags, then the match in Jellyfish columns.
 * <pre>
 * ; [Site "GamesGrid"]
 * ; [Player 1 "alice"]          green
 * ; [Player 2 "bob"]            red
 * ; [EventDate "2003.05.17"]    the event name
 *
 *  3 point match
 *
 *  Game 1
 *  alice : 0                      bob : 0
 *   1)                             31: 8/5 6/5
 * </pre>
 */
public class SggParser extends JellyfishParser {

	private static Category log = Category.getInstance("SggParser");

	public SggParser(String file, Match target) {
		super(file, target);
		// The tags are read only after the Jellyfish parse succeeded, so they replace any names
		// found there.
		if (!isLoaded())
			return;
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			// The first line that does not start with "; [" ends the header.
			while ((line = in.readLine()) != null && (line = line.trim()).startsWith("; [")) {
				int quote = line.indexOf('"');
				if (quote < 0 || !line.endsWith("\"]"))
					continue;
				// In "; [Player 1 \"alice\"]" the tag is "Player 1" and the value is "alice".
				String tag = line.substring(3, quote).trim();
				String value = line.substring(quote + 1, line.length() - 2);
				if (tag.equals("Player 1"))
					position.setGreenName(value);
				else if (tag.equals("Player 2"))
					position.setRedName(value);
				else if (tag.equals("EventDate"))
					position.eventName = value;
			}
			in.close();
		} catch (IOException e) {
			log.error("File " + file, e);
		}
	}
}
