package zennenix.bebop;

import zennenix.Move;
import fbut.io.NumberFormatter;

import java.io.PrintStream;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * class for bearoff-positions with at most 6 points
 */
public class BebopPosition
{

  static private ResourceBundle bundle = ResourceBundle.getBundle(
      "zennenix.bebop.Res");
  static private Category log = Category.getInstance("b/Position");

  // offsets for ranking a distribution, indexed by [men left - 1][lowest occupied point]
  static int[][] BINOMIAL = {
                  {0,      1,     2,     3,     4,     5},
                  {6,     11,    15,    18,    20,    21},
                  {21,    36,    46,    52,    55,    56},
                  {56,    91,   111,   121,   125,   126},
                  {126,  196,   231,   246,   251,   252},
                  {252,  378,   434,   455,   461,   462},
                  {462,  672,   756,   784,   791,   792},
                  {792, 1122,  1242,  1278,  1286,  1287},
                  {1287,1782,  1947,  1992,  2001,  2002},
                  {2002,2717,  2937,  2992,  3002,  3003},
                  {3003,4004,  4290,  4356,  4367,  4368},
                  {4368,5733,  6097,  6175,  6187,  6188},
                  {6188,8008,  8463,  8554,  8567,  8568},
                  {8568,10948,11508,11613, 11627, 11628},
                  {11628,14688,15368,15488,15503, 15504}
  };

  static StringBuffer buffer = new StringBuffer(6);
  static NumberFormatter hexFormat = new NumberFormatter("%x");
  static NumberFormatter pipsFormat = new NumberFormatter("                 %3d");
  static NumberFormatter countFormat = new NumberFormatter("%7d");
  static NumberFormatter timeFormat = new NumberFormatter("%9.3f");
  static NumberFormatter probFormat = new NumberFormatter("%7.4f");
  static NumberFormatter pipFormat = new NumberFormatter("%5.1f");

  int[] points = new int[6];
  BebopPosition workPosition;


  /**
   * constructs an empty position
   */
  public BebopPosition()
  {

  }


  /**
   * constructs a position from the checker counts of the six points
   */
  public BebopPosition(int point1, int point2, int point3, int point4,
      int point5, int point6)
      throws BebopException
  {
    // Slot 0 holds the point nearest to bearing off; setPoint takes 1-based indexes for the same
    // array.
    points[0] = point1;
    points[1] = point2;
    points[2] = point3;
    points[3] = point4;
    points[4] = point5;
    points[5] = point6;
    // Only the total is checked here, so negative counts pass as long as the sum stays in 1..15.
    if(!isValid())
    {
      throw new BebopException(toKey() + bundle.getString("not_valid_distrib"));
    }
  }


  /**
   * sets this position from a string representation
   * @param blotString string with blot counts
   */
  public void setFromString(String blotString) throws BebopException
  {
    // Characters past the sixth are ignored, and a shorter string leaves the remaining points at
    // zero.
    clear();
    blotString = blotString.toLowerCase();
    String digits = "0123456789";
    String letters = "abcdef";
    int charIndex;
    for(int dist = 0; dist < 6 && dist < blotString.length(); dist++)
    {
      charIndex = digits.indexOf(blotString.charAt(dist));
      if(charIndex != -1)
      {
        // One character per point: '0'-'9' give 0..9 and 'a'-'f' give 10..15, so "2010a0" sets
        // point 5 to 10.
        points[dist] = blotString.charAt(dist) - (int)'0';
      }
      else
      {
        charIndex = letters.indexOf(blotString.charAt(dist));
        if(charIndex != -1)
        {
          points[dist] = blotString.charAt(dist) - (int)'a' + 10;
        }
        else
        {
          throw new BebopException(blotString + bundle.getString(
              "not_valid_distrib"));
        }
      }
    }
    // Each character is parsed on its own, so the total is checked only after the whole string has
    // been read.
    if(!isValid())
    {
      throw new BebopException(toKey() + bundle.getString("not_valid_distrib"));
    }
  }


  /**
   * sets a points value
   */
  public void setPoint(int index, int points)
  {
    this.points[index - 1] = points;
  }


  /**
   * @return key-string of a distribution
   */
  public String toKey()
  {
    // The shared static buffer makes toKey unsafe to call from more than one thread at once.
    buffer.setLength(0);
    for(int i = 0; i < 6; i++)
    {
      // Each count is written as hex; a count of 16 or more takes two characters and shifts the
      // later points.
      buffer.append(hexFormat.format(points[i]));
    }
    return buffer.toString();
  }


  /**
   * @returns true if the position holds between 1 and 15 checkers
   */
  public boolean isValid()
  {
    int men = totalCheckers();
    return men > 0 && men < 16;
  }


  /**
   * @returns number of checkers
   */
  public int totalCheckers()
  {
    return (points[0] +
            points[1] +
            points[2] +
            points[3] +
            points[4] +
            points[5]);

  }


  /**
   * @returns total number of weighted pips
   */
  public int weightedPips()
  {
    return (points[0] +
            2 * points[1] +
            3 * points[2] +
            4 * points[3] +
            5 * points[4] +
            6 * points[5]);
  }


  /**
   * @returns number of throws without doubles
   */
  public int throwCount()
  {
    // Four checkers come off per throw at most, so this rounds up: 5 men give (3+5)/4 = 2 throws.
    return (3 + totalCheckers()) / 4;
  }


  /**
   * @returns expected throws with doubles
   */
  public float expectedThrows(Distribution rollTable)
  {
    float throwCount = throwCount();
    for(int i = 0; i < rollTable.getSize(); i++)
    {
      // Entry i adds probability times (i+1) extra throws on top of the non-double count.
      throwCount += rollTable.values[i] * (i + 1); // CSOK: MagicNumber
    }
    return throwCount;
  }


  /**
   * sets the distribution to an empty distribution
   */
  public void clear()
  {
    for(int i = 0; i < 6; i++)
    {
      points[i] = 0;
    }
  }


  /**
   * copies all information from another BebopPosition into this
   * @param src source position
   */
  void copyFrom(BebopPosition src)
  {
    for(int i = 0; i < 6; i++)
    {
      points[i] = src.points[i];
    }
  }


  /**
   * applies a move to this position
   */
  void applyMove(Move mv)
  {
    try
    {
      if(mv.red >= 1 && mv.red <= 6)
      {
        int to;
        for(int i = 0; i < 4; i++)
        {
          // Move points are 1-based; a from value of 0 or less marks the end of the used steps.
          int from = mv.from[i] - 1;
          if(from >= 0)
          {
            points[from]--;
            to = mv.to[i] - 1;
            // A target of 0 means the checker is borne off, so no point is incremented.
            if(mv.to[i] != 0)
            {
              points[to]++;
            }
          }
          else
          {
            break;
          }
        }
      }
      else
      {
        log.error("Can't apply a special move to a Bebop-position:" + mv);
      }
    }
    catch(ArrayIndexOutOfBoundsException ex)
    {
      log.error("apply: mv =" + mv.toString(), ex);
    }
  }


  /**
   * @returns index of the lowest occupied point and removes one checker
   *          from it. If there is no checker left, a BebopException is thrown.
   */
  int takeLowestPoint() throws BebopException
  {
    for(int i = 0; i < 6; i++)
    {
      if(points[i] != 0)
      {
        points[i]--;
        return i;
      }
    }
    throw new BebopException(bundle.getString("Error_trying_to_find_lowest"));
  }



  /**
   * @returns index of this position, -1 for an empty position
   */
  int countSequences() throws BebopException
  {
    // The count works on a reused copy so this position is not consumed by takeLowestPoint.
    if(workPosition == null)
    {
      workPosition = new BebopPosition();
    }
    workPosition.copyFrom(this);
    int sequenceCount = 0;
    int menLeft = workPosition.totalCheckers();
    if(menLeft == 0)
    {
      return -1;
    }
    // Each checker, lowest first, adds BINOMIAL[men still left after it][its point]; {1,0,0,0,0,0}
    // gives 0 and {0,1,0,0,0,0} gives 1.
    while(menLeft-- > 0)
    {
      sequenceCount += BINOMIAL[menLeft][workPosition.takeLowestPoint()];
    }
    return sequenceCount;
  }


  /**
   * changes the blots of this position to the next possible blot (by the
   * distribution).
   * @return  0 if the position was changed
   *         -1 if the position {1, 0, 0, 0, 0, 0} was reached
   */
  public int nextPosition()
  {
    int lastPoint;
    // Finds the highest occupied point above slot 0, moves one checker down a point and piles the
    // rest of that point onto point 6.
    for(int i = 5; i > 0; i--)
    {
      if((lastPoint = points[i]) != 0)
      {
        points[i] = 0;
        points[5] = lastPoint - 1;
        points[--i]++;
        return 0;
      }
    }
    if(points[0] == 1)
    {
      if(BearoffEvaluator.verbosity != 0)
      {
        log.info("first position " + this.toKey() + " reached");
      }
      return -1;
    }
    // Only slot 0 is occupied: all but one of its checkers go to point 6, so the next position has
    // one checker fewer.
    this.points[5] = this.points[0] - 1;
    this.points[0] = 0;
    return 0;
  }


  /**
   * changes pos to the preceding position (by the distribution).
   * @return  0 if the position was changed
   *         -1 if the last position was reached
   */
  int previousPosition()
  {
    int lastPoint = points[5];
    // The walk stops at the last position, all maxMen men on point 6.
    if(lastPoint == BearoffEvaluator.maxMen)
    {
      log.info("last position " + this.toKey() + " reached");
      return -1;
    }
    points[5] = 0;
    for(int i = 4; i >= 0; i--)
    {
      if(points[i] != 0)
      {
        // i++ moves the index to the point just above the one that lost a checker, which then gets
        // lastPoint + 1.
        points[i++]--;
        points[i] = lastPoint + 1;
        return 0;
      }
    }
    points[0] = lastPoint + 1;
    return 0;
  }


  /**
   * generates moves for this position into <code>positions</code>.
   * @param positions array to store new positions
   * @param startIndex position to start storing new positions
   * @param d distance a checker has to move
   * @return number of entries written to positions, starting with startIndex
   */
  int generateMoves(BebopPosition[] positions, int startIndex, int d)
  {
    // try to find a stone at distance >= d
    int count = 0;
    // Slot i is point i+1, so checkers on point d or higher can move d pips; on exactly point d,
    // i-d is negative and the checker is borne off.
    for(int i = d - 1; i < 6; i++)
    {
      if(points[i] != 0)
      {
        positions[startIndex + count].copyFrom(this);
        // remove one from dp distance
        positions[startIndex + count].points[i]--;
        if(i >= d)
        {
          positions[startIndex + count].points[i - d]++;
        }
        count++;
      }
    }
    if(count != 0)
    {
      return count;
    }
    // no higher stone found, take the highest and let it bear off
    while(d-- != 0)
    {
      if(this.points[d] != 0)
      {
        positions[startIndex].copyFrom(this);
        positions[startIndex].points[d]--;
        return 1;
      }
    }
    // With no checkers left the position is copied unchanged, so one entry is always written.
    positions[startIndex].copyFrom(this);
    return 1;
  }


  /**
   * calculates all moves for the two dice of <code>sc</code>, storing them
   * from positions[startIndex] on.
   * @param positions output BebopPosition array
   * @param startIndex first entry to fill
   * @param sc sequence counter for (faces, remaining) dice
   * @return number of entries written to positions
   */
  int countMoves(BebopPosition[] positions, int startIndex, SequenceCounter sc)
  {
    BebopPosition[] subPositions = new BebopPosition[6];
    for(int i = 0; i < 6; i++)
    {
      subPositions[i] = new BebopPosition();
    }

    // Both dice orders are played; a later pass overwrites the same subPositions buffer.
    int subPositionCount = generateMoves(subPositions, 0, sc.faces);
    int fpCount = 0;
    for(int i = 0; i < subPositionCount; i++)
    {
      // add the subposition results
      fpCount += subPositions[i].generateMoves(positions, startIndex + fpCount,
          sc.remaining);
    }

    subPositionCount = generateMoves(subPositions, 0, sc.remaining);
    // For doubles the second order would repeat the first, so it is skipped.
    if(sc.faces == sc.remaining)
    {
      return fpCount;
    }
    else
    {
      for(int i = 0; i < subPositionCount; i++)
      {
        // add the subposition results
        fpCount += subPositions[i].generateMoves(positions, startIndex + fpCount,
            sc.faces);
      }
      return fpCount;
    }
  }


  /**
   * calculates all moves for the roll of <code>sc</code>, doubles played
   * twice, starting at index positions[0]
   * @param positions destination array
   * @param sc sequence counter for (faces, remaining) dice
   * @return number of entries written to positions
   */
  int countAllMoves(BebopPosition[] positions, SequenceCounter sc)
  {
    // 36 slots cover one double played twice: at most 6 first moves, each with at most 6 more.
    BebopPosition[] subPositions = new BebopPosition[36];
    for(int i = 0; i < 36; i++)
    {
      subPositions[i] = new BebopPosition();
    }

    if(sc.faces != sc.remaining)
    {
      return countMoves(positions, 0, sc);
    }

    // For doubles the two-die result is played once more, which gives four moves in all.
    int subPositionCount = countMoves(subPositions, 0, sc);
    int fieldPosition = 0;
    for(int i = 0; i < subPositionCount; i++)
    {
      // add the subposition results
      fieldPosition += subPositions[i].countMoves(positions, fieldPosition, sc);
    }
    return fieldPosition;
  }


  void printReport(PrintStream out, Distribution rollTable)
  {
    int totalStones = totalCheckers();
    int weightedPips = weightedPips();
    double expectedThrows = expectedThrows(rollTable);
    int throwCount = throwCount();
    // 8.166666 is the average pips per roll (49/6), counting doubles as four moves.
    double defPips = expectedThrows * 8.166666; // CSOK: MagicNumber

    if(BearoffEvaluator.verbosity != 0)
    {
      if(BearoffEvaluator.verbosity == 2)
      {
      out.println(bundle.getString("Position") + toKey() + "\"");
      }
      out.println(bundle.getString("Men_") + pipsFormat.format(totalStones));
      out.println(bundle.getString("Pips_") + pipsFormat.format(weightedPips));
    }
    out.println(bundle.getString("Mean_bearoff_time") +
                timeFormat.format(expectedThrows) +
	              bundle.getString("effectivePips_") + pipFormat.format(defPips));

    out.print(bundle.getString("throws") +
                countFormat.format(throwCount));
    // The first figure is the chance left after subtracting every extra throw's share from 1.
    float probSum = 1.0F;
    for(int i = 0; i < rollTable.getSize(); i++)
    {
      probSum -= rollTable.values[i];
      out.print(countFormat.format(++throwCount));
    }
    out.println();
    out.print("       ");
    out.print(probFormat.format(probSum));
    probSum = 1;
    for(int i = 0; i < rollTable.getSize(); i++)
    {
      out.print(probFormat.format(rollTable.values[i]));
    }
    out.println();out.println();
  }


  // CSOK: DesignForExtension
  /**
   * compares to object ob
   */
  public boolean equals(Object ob)
  {
    if(!(ob instanceof BebopPosition))
    {
      return false;
    }
    BebopPosition p = (BebopPosition)ob;
    for(int i = 0; i < 6; i++)
    {
      if(points[i] != p.points[i])
      {
        return false;
      }
    }
    return true;
  }


  /**
   * @return hash code
   */
  public int hashCode()
  {
    int result = 0;
    for(int i = 0; i < 6; i++)
    {
      // Each count gets 4 bits, so equal positions hash alike, and counts up to 15 seldom collide.
      result = result << 4 ^ this.points[i];
    }
    return result;
  }

}
