/*
 * Holds one roll as public mutable fields: a player number and a red and a green die value. clone
 * makes a field-by-field copy, copyFrom overwrites this roll with another's values, and toString
 * gives, for example, "player:1 (3/5)".
 */
package zennenix;

import java.io.Serializable;

public class Roll implements java.lang.Cloneable,  Serializable
{

    public int red;
    public int green;
    public int player;

    public Roll()
	{
	}

    public Roll(int pl, int r, int g)
	{
	    player = pl;
	    red = r;
	    green = g;
	}

    public String toString()
    {
        StringBuffer sb = new StringBuffer(50);
        sb.append("player:");
        sb.append(player);
        sb.append(" (");
        sb.append(red);
        sb.append("/");
        sb.append(green);
        sb.append(")");
        return(sb.toString());
    }

    public Object clone()
    {
        Roll nr = null;
        try
        {
            nr = (Roll) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this branch is not expected; if it ran, null
            // would be returned.
            System.out.println("Clone of Roll failed");
        }
        return(nr);
    }

    public void copyFrom(Roll other)
    {
        red = other.red;
        green = other.green;
        player = other.player;
    }

}
