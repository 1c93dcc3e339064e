/*
 * Holds the seed a pair of dice was built from and its two roll sources; describe renders the
 * first source's code, the seed and that source's roll count, such as "MT 42/10".
 */
package zennenix.play.dice;

import fbut.random.Rollable;

/**
 * A tuple with a seed and two dice source
 */
public class DicePair
{
  int seed;
	public Rollable[] sources =
		new Rollable[2];

	DicePair(int seed) {
      this.seed = seed;
    }

    public int getSeed() {
        return seed;
    }

    public int getRollCount(){
        return sources[0].getRollCount();
    }

    public String describe(){
        StringBuffer ret = new StringBuffer(30);
        ret.append(sources[0].getCode()).append(" ");
        ret.append(getSeed()).append("/").append(getRollCount());
        return ret.toString();
    }
}
