/*
 * Names one entry in a shared ConfigFile under the key prefix.name, or just name when no prefix is
 * set. setValue stores a path there and toString reads it back. Config and prefix are static, and
 * the prefix is read only at construction, so setPrefix must come before creating instances.
 */
package fbut.util;

import org.log4j.Category;

public class PersistentPath
{
   private static Category LOG = Category.getInstance("PersistentPath");
   
   protected static ConfigFile cfg;
   protected static String prefix;
   
   String value;
   String key;
   
   public PersistentPath(String key0)
   {
      StringBuffer strB = new StringBuffer(50);
      if (prefix != null) { strB.append(prefix); strB.append('.'); }
      strB.append(key0);
      key = strB.toString();
   }
   
   public static void setConfig(ConfigFile config) { cfg = config; }
   public static void setPrefix(String prefix0) { prefix = prefix0; }
   public static String getPrefix() { return prefix; }
   
   public String toString()
   {
      if (cfg != null)
         return cfg.getValue(key);
      return "PersistentPath: cfg not set!";     
   }

   /**
    * Keeps the path locally and logs an error instead of storing when no config has been set.
    */
   public void setValue(String path)
   {
      value=path;
      if (cfg != null)
      {
         cfg.putValue(key, value);
      } else LOG.error("PersistentPath: cfg not set!");
   }
   
}
