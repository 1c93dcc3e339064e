package fbut.util;

/**
*  Supplies an object on demand.
*/
public interface Supplier
{
   /**
    * Each call returns the supplied object. The interface sets no rule on whether calls return the
    * same instance.
    */
   public Object get();
}
