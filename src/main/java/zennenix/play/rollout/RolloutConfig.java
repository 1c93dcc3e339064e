/*
 * Holds the settings of a rollout (game count, ply, truncation, horizon, settlement level, seed
 * and flags) and converts them to and from XML. The Element constructor reads a rolloutConfig
 * element whose attr children each carry a name and a value. toElement writes every field back in
 * the same attr form, so its output can be read again by that constructor. equals compares all
 * fields, allowing a small tolerance for the settlement level.
 */
package zennenix.play.rollout;

import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.XmlNames;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import org.log4j.Category;

public class RolloutConfig implements XmlNames
{
  public final static int MODE_1 = 1;
  public final static int MODE_2 = 2;
  public final static int MODE_3 = 3;

  private static Category LOG = Category.getInstance("RolloutConfig");
  /**
   * The fields are package-private, so code in this package can set them without going through the
   * setters.
   */
  int numberOfGames;
  int ply;
  boolean truncated, useVarianceReduction, useCube, bebopStopsRollout;
  int horizon;
  int seed;
  double settlementLevel;
  boolean ignoreMatchScore;

  public RolloutConfig()
  {}

  /**
   * Defaults are 0, 0.0 and false for every setting the element omits.
   */
  public RolloutConfig(Element elem)
  {
    String name;
    Child child;
    Element child_elem;
    // The root name is matched ignoring case; any other name throws IllegalArgumentException
    // before children are read.
    if (!"rolloutConfig".equalsIgnoreCase(elem.getName()))
        throw new IllegalArgumentException("elem must be rolloutConfig");

    // loop on rollout settings
    for (Children children = elem.getChildren(); children.hasMoreElements(); )
    {
      child = children.next();
      // Text and other non-element children are skipped, and elements other than attr are ignored.
      if (!(child instanceof Element))
        continue;
      child_elem = (Element) child;
      if ("attr".equalsIgnoreCase(child_elem.getName()))
      {
        name = AttributeReader.readString(child_elem, "name", "attr must contain a value");
        // Names are matched ignoring case, so "usecube" and "UseCube" both set useCube. Unknown
        // names are ignored, and a repeated name overwrites the earlier value.
        if (name.equalsIgnoreCase("noOfGames"))
        {
          numberOfGames = AttributeReader.readInt(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("ply"))
        {
          ply = AttributeReader.readInt(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("truncated"))
        {
          truncated = AttributeReader.readBoolean(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("horizon"))
        {
          horizon = AttributeReader.readInt(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("settlementLevel"))
        {
          settlementLevel = AttributeReader.readDouble(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("seed"))
        {
          seed = AttributeReader.readInt(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("useVarianceReduction"))
        {
          useVarianceReduction = AttributeReader.readBoolean(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("ignoreMatchScore"))
        {
          ignoreMatchScore = AttributeReader.readBoolean(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("usecube"))
        {
          useCube = AttributeReader.readBoolean(child_elem, "value", "Element must contain a value!");
        } else if (name.equalsIgnoreCase("bebopStopsRollout"))
        {
          bebopStopsRollout = AttributeReader.readBoolean(child_elem, "value", "Element must contain a value!");
        }
      }
    }
  }

  public Element toElement()
  {
    // Writes all ten settings as attr children in a fixed order; the names written match the ones
    // the constructor accepts.
    Element root = new Element("rolloutConfig");
    Element attr = root.addElement("attr");
    attr.setAttribute("name", "noOfGames");
    attr.setAttribute("value", String.valueOf(numberOfGames));

    attr = root.addElement("attr");
    attr.setAttribute("name", "ply");
    attr.setAttribute("value", String.valueOf(ply));

    attr = root.addElement("attr");
    attr.setAttribute("name", "truncated");
    attr.setAttribute("value", String.valueOf(truncated));

    attr = root.addElement("attr");
    attr.setAttribute("name", "horizon");
    attr.setAttribute("value", String.valueOf(horizon));

    attr = root.addElement("attr");
    attr.setAttribute("name", "settlementLevel");
    attr.setAttribute("value", String.valueOf(settlementLevel));

    attr = root.addElement("attr");
    attr.setAttribute("name", "seed");
    attr.setAttribute("value", String.valueOf(seed));

    attr = root.addElement("attr");
    attr.setAttribute("name", "useVarianceReduction");
    attr.setAttribute("value", String.valueOf(useVarianceReduction));

    attr = root.addElement("attr");
    attr.setAttribute("name", "usecube");
    attr.setAttribute("value", String.valueOf(useCube));

    attr = root.addElement("attr");
    attr.setAttribute("name", "ignoreMatchScore");
    attr.setAttribute("value", String.valueOf(ignoreMatchScore));

    attr = root.addElement("attr");
    attr.setAttribute("name", "bebopStopsRollout");
    attr.setAttribute("value", String.valueOf(bebopStopsRollout));
    return root;
  }

  public int getHorizon()
  {
    return horizon;
  }

  public int getNumberOfGames()
  {
    return numberOfGames;
  }

  public int getPly()
  {
    return ply;
  }

  public int getSeed()
  {
    return seed;
  }

  public double getSettlementLevel()
  {
    return settlementLevel;
  }

  public boolean isTruncated()
  {
    return truncated;
  }

  public boolean isUseVarianceReduction()
  {
    return useVarianceReduction;
  }

  public void setHorizon(int i)
  {
    horizon = i;
  }

  public void setNumberOfGames(int i)
  {
    numberOfGames = i;
  }

  public void setPly(int i)
  {
    ply = i;
  }

  public void setSeed(int i)
  {
    seed = i;
  }

  public void setSettlementLevel(double d)
  {
    settlementLevel = d;
  }

  public void setTruncated(boolean b)
  {
    truncated = b;
  }

  public void setUseVarianceReduction(boolean useVarianceReduction)
  {
    this.useVarianceReduction = useVarianceReduction;
  }

  public boolean isUseCube()
  {
    return useCube;
  }

  public void setUseCube(boolean useCube)
  {
    this.useCube = useCube;
  }

  /**
   * @return true if the match score is ignored or the cube is used
   */
  public boolean isCubeOrScoreIgnored()
  {
    // True when either flag is set, for example useCube false and ignoreMatchScore true.
    return (ignoreMatchScore || useCube);
  }

  public void setIgnoreMatchScore(boolean ignoreMatchScore)
  {
    this.ignoreMatchScore = ignoreMatchScore;
  }

  public boolean isBebopStopsRollout()
  {
    return bebopStopsRollout;
  }

  public void setBebopStopsRollout(boolean bebopStopsRollout)
  {
    this.bebopStopsRollout = bebopStopsRollout;
  }

  // END GETTER AND SETTER

  public boolean equals(Object other)
  {
    // The instanceof test also returns false for null.
    if (!(other instanceof RolloutConfig))
      return false;
    if (other == this)
      return true;
    RolloutConfig otherConfig = (RolloutConfig) other;
    if (numberOfGames != otherConfig.numberOfGames)
      return false;
    if (ply != otherConfig.ply)
      return false;
    if (truncated != otherConfig.truncated)
      return false;
    if (horizon != otherConfig.horizon)
      return false;
    // Settlement levels within 0.001 count as equal: 0.5 and 0.5005 match, 0.5 and 0.502 do not.
    if (Math.abs(settlementLevel - otherConfig.settlementLevel) > 0.001)
      return false;
    if (seed != otherConfig.seed)
      return false;
    if (useVarianceReduction != otherConfig.useVarianceReduction)
      return false;
    if (useCube != otherConfig.useCube)
      return false;
    if (bebopStopsRollout != otherConfig.bebopStopsRollout)
      return false;
    if (ignoreMatchScore != otherConfig.ignoreMatchScore)
      return false;
    return true;
  }

}
