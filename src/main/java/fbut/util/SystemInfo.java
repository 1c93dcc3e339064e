/*
 * Parses java.version once in a static block into major, minor and update parts. It also offers
 * version checks, a heap usage line in kilobytes, MemWatcher threads and a CPU count that
 * configuration can override.
 */
package fbut.util;

import zennenix.AppConfig;

import java.io.PrintStream;

import org.log4j.Category;

/**
*  System information helpers: Java version, memory usage, CPU count.
*/
public class SystemInfo
{
   static Category LOG = Category.getInstance("Sys");

   /**
    * Stays -1 if parsing fails, which makes atLeastJava12 return false.
    */
   private static int major = -1;
   private static int minor = -1;
   private static String update = "";
   
   static 
   {
      String vers = System.getProperty("java.version");
    
      try
      {
         // "1.4.2_05" gives 1, 4 and "2_05"; "17.0.9" gives 17, 0 and "9"
         int dot = vers.indexOf('.');
         // A version with no dot, e.g. "21", becomes major 21 and minor 0.
         if (dot < 0)
         {
            major = Integer.parseInt(vers);
            minor = 0;
         } else
         {
            major = Integer.parseInt(vers.substring(0, dot));
            minor = Integer.parseInt(vers.substring(dot + 1, dot + 2));
            update = vers.substring(dot + 3);
         }
      } catch (Exception e)
      {
         // A parse error is only logged, and the fields keep whatever was set before it.
         LOG.error("Sys.init:"+e);
      }
   }
   public static int getMajor() { return major; }
   public static int getMinor() { return minor; }
   
   public static String getUpdate() { return update; }
   
   public static boolean atLeastJava12()
   {
      // Any major above 1 passes, e.g. 17; for major 1 it needs minor 2 or more.
      return major>1 || minor>=2;
   }

   public static String memoryUsage()
   {
      Runtime r = Runtime.getRuntime();
      StringBuffer buff = new StringBuffer(100);
      long total = r.totalMemory();
      long free = r.freeMemory();
      buff.setLength(0);
      buff.append("Used(");
      // Shifting by 10 turns bytes into kilobytes, e.g. 2097152 becomes 2048.
      buff.append((total-free)>>10);
      buff.append(")");
      buff.append("  ");
      buff.append("Free(");
      buff.append(free>>10);
      buff.append(")");
      buff.append("  ");
      buff.append("Total(");
      buff.append(total>>10);
      buff.append(")");
      return buff.toString(); 
   }

   public static Thread createMonitor()
   {
      return createMonitor(1000);
   }

   public static Thread createMonitor(int interval)
   {
      return new MemWatcher(interval);
   }

   public static void printProperty(String name)
   {
      printProperty(name, System.out);
   }

   public static void printProperty(String name, PrintStream out)
   {
      out.print(name);
      out.print(':');
      out.println(System.getProperty(name));
   }
   
   public static int cpuCount()
   {
      // A configured General.numberCPU takes precedence, with zero or negative values raised to 1.
      // Without it, Java 1.4 and later use CpuCount.get() and older versions report 1.
      Integer cpuNum = AppConfig.getInteger("General", "numberCPU");
      int num;
      if (cpuNum == null)
      {
         if (SystemInfo.getMajor()>1 || SystemInfo.getMinor()>=4)
         {
            num = CpuCount.get();
         } else num = 1;
      } else
      {
         num = cpuNum.intValue();
         if (num <=0) num=1;
      }
         
      return num;
   }

   
}
