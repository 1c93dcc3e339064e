/*
 * Parses a text position file in the constructor into a title, a sign, a label, four header
 * numbers and a Vector of PosRecord entries. The accessors then read from the record at
 * currentIndex, which after parsing is the last one. A NumberFormatException during parsing is
 * rethrown as an IOException.
 */
package zennenix.jf;

import zennenix.PosRecord;

import fbut.io.NumberFormatter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/** Reads a Pos file
*/
public class PosFile
{
    String title, label;
	Vector records;
	/**
	 * Set as each record is added, so it ends on the last one; with no records it stays 0 and the
	 * accessors fail in elementAt.
	 */
	int currentIndex;    // points to the index of the Pos-Record
	int columns, rowCount, step, sign;
	double scale;


	public PosFile(String filename) throws IOException
	{
		this(new File(filename) );
	}

	public PosFile(File posFile) throws IOException
	{
		DataInputStream dis = new DataInputStream(
		                    new BufferedInputStream( new FileInputStream(posFile) ) );
						    // Daten aus dem Stream interpretieren und in temporäre Datenstruktur abspeichern
		records = new Vector(8,4);

		title = dis.readLine();     // read line
		// Only a second line of exactly "1" gives -1; "0", " 1" or any other text gives 1. A
		// missing line makes equals fail on null.
		sign = dis.readLine().equals("1") ? -1 : 1;
		label = dis.readLine();
		try
		{
			// The fourth line holds four whitespace-separated values, so "5 11 2 0.5" gives
			// columns 5, rowCount 11, step 2 and scale 0.5.
			StringTokenizer line = new StringTokenizer( dis.readLine() );  // separate words
			columns = Integer.parseInt( line.nextToken() );
			rowCount = Integer.parseInt( line.nextToken() );
			step = Integer.parseInt( line.nextToken() );
			scale = NumberFormatter.parseDouble( line.nextToken() );
			// records end at a blank line or at the end of the file
			for (String l=dis.readLine(); l != null && l.trim().length() != 0; l=dis.readLine())
			{
				// Each record line needs at least eleven tokens: tokens 1, 3 and 5 are skipped and
				// the other eight are read in order. A shorter line throws an uncaught
				// NoSuchElementException.
				PosRecord rec = new PosRecord();
				line = new StringTokenizer(l);
				line.nextToken();   // Anfangsbuchstabe beachten (Pos:)!
				rec.centerEquity = NumberFormatter.parseDouble( line.nextToken() );
				line.nextToken();
				rec.cubeValue = NumberFormatter.parseDouble( line.nextToken() );
				line.nextToken();
				rec.lossEquity = NumberFormatter.parseDouble( line.nextToken() );
				rec.dropEquity = NumberFormatter.parseDouble( line.nextToken() );
				rec.noDoubleEquity = NumberFormatter.parseDouble( line.nextToken() );
				rec.winEquity = NumberFormatter.parseDouble( line.nextToken() );
				rec.doubleEquity = NumberFormatter.parseDouble( line.nextToken() );
				rec.takeEquity = NumberFormatter.parseDouble( line.nextToken() );
				records.addElement(rec);
				currentIndex = records.size()-1;
			}
			dis.close();
		} 	catch(NumberFormatException e)
			{
				throw new IOException("Number  could not recognized!" + e);
			}
	}


	/* Values of the current record: */

	public double currentValue() { return ((PosRecord) records.elementAt(currentIndex)).getCenterEquity(); }
	/**
	 * Each accessor delegates to the record at currentIndex and passes its flag through unchanged.
	 */
	public double columnValueOf(boolean last) { return ((PosRecord) records.elementAt(currentIndex)).winGain(last); }
	public double stepValueOf(boolean last)  { return ((PosRecord) records.elementAt(currentIndex)).doubleGain(last); }
	public double signValueOf(boolean last) { return ((PosRecord) records.elementAt(currentIndex)).takeValue(last); }
	public double titleValueOf(boolean last) { return ((PosRecord) records.elementAt(currentIndex)).dropGain(last); }
	public double scaleValueOf(boolean last) { return ((PosRecord) records.elementAt(currentIndex)).lossGain(last); }
	public double currentValueOf(boolean last) { return ((PosRecord) records.elementAt(currentIndex)).passValue(last); }

}
