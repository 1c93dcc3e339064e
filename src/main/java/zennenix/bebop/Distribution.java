package zennenix.bebop;

/** <p>
    Probability distribution stored for one database position, with
    operations to clear, copy, accumulate and compute tail probabilities.
*/
class Distribution {
    
    /** <p>
        the actual data
    */
    float[] values;
    int size;


    /** <p>
        creates an empty {@link Distribution Distribution}
    */

    Distribution (int size) {
	this.size = size;
        values = new float[size];
    }

    public String toString () {
        StringBuffer result = new StringBuffer ();

        for (int i = 0; i < size; i++) {
            result.append (values[i]);
            result.append (' ');
        }

        return result.toString ();
    }

    int getSize () {
        return size;
    }

    void clear () {
        for (int i = 0; i < size; i++)
            values[i] = 0;
    }

    void copyFrom (Distribution orig) {

        for (int i = 0; i < size; i++)
            values[i] = orig.values[i];

    }

    // Used for generating a data file: adds the distribution add, shifted
    // by shift and weighted by sft, to this one. Returns the weighted
    // probability that is not covered by the shifted values.
    float accumulate (Distribution add, int shift, float sft) {
        // With shift 0, add[i] moves to index i+1, the last two entries both land in the last
        // slot, and the mass add leaves uncovered goes to index 0. Otherwise entries from shift-1
        // on move down (shift 2: add[1..] goes to values[0..]), and the weighted uncovered mass is
        // returned. shift must not be negative.
        float taken = 1;
        int i;
        // no shift: the remaining probability goes to the first value
	if (shift == 0) {
            for (i = 0; i < this.size-1; i++) {
                values[i+1] += sft * add.values[i];
		taken -= add.values[i];
            }
            values[i] += sft * add.values[i];
	    taken = taken-add.values[i];
            values[0] += sft * taken;
	    return 0;
        }

        for (i = shift - 1; i < this.size; i++) {
            values[i+1-shift] += sft * add.values[i];
	    taken -= add.values[i];
        }
	return sft * taken;

    }

    // Input: distribution functions of our and their position
    // Output: probability of this position with respect to opp, shifted by shift
    float tailProbability (Distribution opp, int shift) {
        // probability beyond the stored values
        float tailProb = 1;

	float probTake = 1;
        int i;

        // tailProb is the mass this distribution has beyond its stored values.
        for (i = 0; i < this.size; i++) {
	    tailProb -= values[i];
	    probTake -= opp.values[i];
	}

        float aVal;
        if (shift > 0) {
	    aVal = 0;
            for (i = shift - 1; i < this.size; i++) {
		aVal += tailProb * opp.values[i];
            }
	}
	else
	    aVal = tailProb;

	// With a negative shift, the first -shift values count fully. Each remaining value i pairs
	// with the opp values from index i+shift on.
	for (i = 0; (i + shift) < 0; i++)
	    aVal += values[i];
        for (; i < this.size; i++) {
            for (int j = i + shift; j < this.size; j++) 
                aVal += values [i] * opp.values[j];
        }
        return aVal;
    }

} // class Distribution
