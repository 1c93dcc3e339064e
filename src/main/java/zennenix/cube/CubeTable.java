/*
 * Computes a square table of match-winning probabilities by recursion over the scores still
 * needed. Each game gives either side one point with probability (1 - gammonRate)/2, or two points
 * with probability gammonRate/2. getProbability reads the table with 1-based scores after reset
 * has grown and refilled it for any larger score.
 */
package zennenix.cube;

import fbut.io.NumberFormatter;
import org.log4j.Category;

public class CubeTable extends ProbabilityTable
{
    private static final double MIN_GAMMON_RATE = 0.15d;
    private static final double MAX_GAMMON_RATE = 0.36d;

    private static Category log = Category.getInstance("CubelessMETable");
    private int matchLength;
    private double []table;
    private double gammonRate;

    /**
     * A rate above 1.0 is read as a percent, so 24 becomes 0.24; a rate still outside [0.15,
     * 0.36], such as 50 giving 0.5, falls back to 0.24.
     */
    public CubeTable(int newLen, double newRate)
    {
	matchLength = newLen;
	if (newRate > 1.0d)
	{
	    log.warn("gammonRate > 1.0 :"+newRate);	    
	    newRate /= 100.0d;
	}
	if (newRate < MIN_GAMMON_RATE || newRate > MAX_GAMMON_RATE)
	    newRate = 0.24;
	gammonRate = newRate;	
	rebuildTable(true);
    }

    public CubeTable()
    {
	this(25,0.24);
    }

    // enlarges the table when a longer match is requested
    public void reset(int newLen)
    {
	if (newLen > matchLength)
	{
	    matchLength= newLen;
	    rebuildTable(true);
	}
    }

    /**
     * Only a changed rate triggers a refill, and it reuses the array because the size is
     * unchanged.
     */
    public void setGammonRate(double gr)
    {
	if (gr < MIN_GAMMON_RATE || gr > MAX_GAMMON_RATE)
	    gr = 0.24;
	if (gr != gammonRate)
	{
	    gammonRate = gr;
	    rebuildTable(false);
	}
    }

    public double getGammonRate()
    {
	return gammonRate;
    }

    /**
     * Indices are zero-based points still needed; a negative x means the first side has already
     * won, and it is checked before y.
     */
    private double getCell(int x, int y)
    {
	if (x < 0)
	    return 1.0d;
	if (y < 0)
	    return 0.0d;
	return table[x+y*matchLength];
    }

    private void rebuildTable(boolean allocate)
    {
	if (allocate)
	    table = new double[matchLength*matchLength];
	double siRate= 1.0d-gammonRate;
	siRate /= 2.0d;
	double doRate= gammonRate/2.0d;
	double tmp;
	// Only cells with y >= x are computed, and each mirror is written as 1 - tmp; x outer and y
	// ascending ensure every cell getCell reads is already set. With gammonRate 0.24, cell (0,1) =
	// 0.38*1 + 0.12*1 + 0.38*0.5 + 0.12*0 = 0.69.
	for (int x=0;x<matchLength;x++)
	{
	    for (int y=x;y<matchLength;y++)
	    {
		// either side wins a single game (1 point) or a gammon (2 points)
		tmp =
		    siRate * getCell(x-1,y)+
		    doRate * getCell(x-2,y)+
		    siRate * getCell(x,y-1)+
		    doRate * getCell(x,y-2);
		table[x+y*matchLength]=tmp;
		table[y+x*matchLength]=1.0d-tmp;
	    }
	}
    }

    public double getValue(int x, int y)
    {
	return getProbability(x,y);
    }

    public double getProbability(int x, int y)
    {
	if (x <=0 && y <= 0)
	    throw new IllegalArgumentException("get x,y both <= 0");
	if (x <=0)
	    return 1.0d;
	if (y <=0)
	    return 0.0d;
	// Growing before the read keeps the index in range; getProbability(1,2) reads cell (0,1).
	reset(Math.max(x,y));
	return table[(x-1)+(y-1)*matchLength];
    }

    public int getSize()
    {
	return matchLength;
    }

    // **** test *****/
    public static void main(String []s)
    {
	int withCrawford=0;
	int length = 15;
	NumberFormatter nf1 = new NumberFormatter("%4.1f  ");
	NumberFormatter nf2 = new NumberFormatter("%3.1f  ");
	CubeTable mp = new CubeTable(length,0.24);
	System.out.println("    Early late");
	System.out.println("    Post Crawford");
	for (int x= 1;x<length;x++)
	{
	    System.out.print(nf1.format(mp.getValue(x,1)*100.0d));
	}
	System.out.println();
	System.out.println("    MATCH  EQUITY TABLE");
	for (int x = 1;x<length;x++)
	{
	    System.out.print(x+"       ");
	    for (int y = 1;y<length;y++)
	    {
		System.out.print(nf1.format(mp.getProbability(x,y)*100.0));
	    }
	    System.out.println();
	}
	System.out.println();
	System.out.println();
	System.out.println();
    }
}
