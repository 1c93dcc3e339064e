package zennenix.bebop;

/**
 * One (faces, remaining) dice pair; next() walks the shared instance over every pair.
 */
class SequenceCounter
{

  static SequenceCounter instance = new SequenceCounter(6, 7);

  int faces;
  int remaining;


  SequenceCounter(int faces, int remaining)
  {
    this.faces = faces;
    this.remaining = remaining;
  }


  SequenceCounter()
  {
    this(0, 0);
  }


  static void reset()
  {
    instance.faces = 6;
    instance.remaining = 7;
  }


  // steps to the next (faces, remaining) pair; after the last one the
  // counter is reset and null is returned
  static SequenceCounter next()
  {
    // Starting at (6,7) the first call gives (6,6), then (6,5) down to (1,1): 21 pairs with
    // remaining <= faces.
    if(--instance.remaining > 0)
    {
      return(instance);
    }
    else
    {
      instance.remaining = --instance.faces;
      if(instance.faces > 0)
      {
        return(instance);
      }
      else
      {
        // Resetting before returning null lets the next pass start over without calling reset.
        instance.faces = 6;
        instance.remaining = 7;
        return(null);
      }
    }
  }

}
