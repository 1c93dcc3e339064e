/*
 * Percent-encodes a string for a URL. Letters, digits and a fixed set of punctuation pass through,
 * backslashes become '/', and every other character is written as its UTF-8 bytes.
 */
package fbut.util;

import java.util.BitSet;

/**
*  Handles URL Encoding.
*/
public class UrlEncoder
{
	static BitSet SAFE_CHARS = new BitSet(256);

	static
	{
		for (int i = 'a'; i <= 'z'; i++)
		{ SAFE_CHARS.set(i); }
		for (int i = 'A'; i <= 'Z'; i++)
		{ SAFE_CHARS.set(i); }
		for (int i = '0'; i <= '9'; i++)
		{ SAFE_CHARS.set(i); }
      //allow space depending on platform
		if (!fbut.awt.PlatformStyle.isAntialiasing())
			SAFE_CHARS.set(' ');
   	SAFE_CHARS.set('-');
		SAFE_CHARS.set('_');
		SAFE_CHARS.set('.');
     	SAFE_CHARS.set('*');
		SAFE_CHARS.set(':');
      SAFE_CHARS.set('/');
      SAFE_CHARS.set('\\');
	}


   public static String encode(String s)
   {
	    StringBuffer out = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
      	int c = (int) s.charAt(i);
      	if (SAFE_CHARS.get(c))
      	{
				if (c == '\\') c='/';
				out.append((char)c);
			}
      	else
         {
      		// A high surrogate is encoded together with the following character, so the pair forms
      		// one UTF-8 sequence, and i then skips past it.
      		int end = (Character.isHighSurrogate((char) c) && i + 1 < s.length()) ? i + 2 : i + 1;
      		byte[] bytes = s.substring(i, end).getBytes(java.nio.charset.Charset.forName("UTF-8"));
      		i = end - 1;
      		for (int j = 0; j < bytes.length; j++)
      		{
      			int b = bytes[j] & 0xFF;
      			out.append('%');
            	// forDigit yields lowercase hex, e.g. 'é' becomes %c3%a9.
            	out.append(Character.forDigit((b >> 4) & 0xF, 16));
            	out.append(Character.forDigit(b & 0xF, 16));
      		}
         }
      }
      return out.toString();
   }
   
}
