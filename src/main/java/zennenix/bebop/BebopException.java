/*
 * Checked exception whose only content is the message string passed to Exception.
 */
package zennenix.bebop;

class BebopException
    extends Exception
{
  BebopException(String s)
  {
    super(s);
  }




}
