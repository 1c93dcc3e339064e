package zennenix;

import java.util.BitSet;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.log4j.Category;

/** a List of matches that match a filter or filter combination */
class MatchFilterList extends MatchList {
  private static Category logger;
  private static ResourceBundle messages =
    ResourceBundle.getBundle("zennenix.Res");
  /** offset in pseudoindex for each player */
  int offsets[];
  /** indicates for each cached match whether the listed player is its first player */
  BitSet matchFlags;
  /** Vector of player names */
  Vector players;
  /** the first player filter, if available, else null */
  PlayerFilter firstFilter;
  /** the secondplayer filter, if available, else null */
  PlayerFilter secondFilter;

  MatchFilterList() {
    if (table == null) initTable();
    if (logger == null) logger = Category.getInstance(getClass().getName());
    int playerCount = table.getCount();
    offsets = new int[playerCount];
    players = table.getEntries();
    // Offsets are running sums of match counts in player-name order, e.g. counts 3, 0, 5 give
    // offsets 0, 3, 3; a player with no matches shares the next player's offset.
    int offset = 0;
    for (int i=0; i<playerCount; i++) {
      offsets[i] = offset;
      String name = (String) players.elementAt(i);
      int index = table.indexOf(name);
      offset += table.getTypeAt(index);
    }
  }

  /**
   * finds out which segment 
   * in the array of offsets the the position
   * lies into (binary search)
   */
  private int findSegment(int position) {
    int start = 0;
    int more = 0;
    if (position >= count() || position < 0) return -1;
    int end = offsets.length - 1;
    // When the position lies in or beyond the last player's segment, the loop would never reach
    // it, so the last segment is answered here.
    if (offsets[end] <= position) return end;
    while (true) {
      // Invariant: offsets[start] <= position < offsets[end]; more+1 is never past end, so
      // offsets[more+1] stays in range.
      more = (end + start) / 2;
      if (offsets[more] > position) end = more;
      else if (offsets[more+1] > position) return more;
      else start = more;
    }
  }

  /** transform the position within the MatchList into a match index */
  public int getMatchId(int position) {
    if (enabled) {
      try {
        // While cached, position indexes the filtered list built by recalculate, not the
        // per-player offset table.
        index = ((Integer) items.elementAt(position)).intValue();
      } catch (Exception e) {
          logger.error("translate/invalid index" + position, e);
          // An invalid position falls back to match id 0 instead of throwing.
          index = 0;
      }
      return index;
    }
    String name = null;
    int segment = findSegment(position);
    name = (String) players.elementAt(segment);
    int playerIndex = table.indexOf(name);
    return table.compare(playerIndex, position - offsets[segment]);
  }

  /** get the match at position index and return a String representation */
  public String get(int position) {
    String name = null;
    if (position >= count() || position < 0)
      return messages.getString("req_out_of_range") + position + ")!";
    if (enabled) {
      try {
        index = ((Integer) items.elementAt(position)).intValue();
      } catch (Exception e) {
          logger.error("get/filter ", e);
          index = 0;
      }
    } else {
      int segment = findSegment(position);
      name = (String) players.elementAt(segment);
      int playerIndex = table.indexOf(name);
      index = table.compare(playerIndex, position - offsets[segment]);
    }
    if (!loadMatch(index))
      return messages.getString("not_found") + position + ")!";
    boolean startFirst;
    // Cached rows keep a flag telling whether the listed player started the match; uncached rows
    // derive it from the segment's player name.
    if (enabled) startFirst = matchFlags.get(position);
    else startFirst = name.equals(currentMatch.getGreenName());
    
    return formatRow(currentMatch, index, startFirst);
  }

  /** get the number of matches in list */
  public int count() {
    if (enabled) return items.size();
    if (table == null) initTable();
    // Uncached, every match appears once under each of its two players, hence twice the player
    // slots.
    return 2 * table.getMatchCount();
  }

  /** recalculate the list */
  public void recalculate() {
    if (table == null) 
      table = BaseManager.getCurrentDatabase();
    items.removeAllElements();
    // The bit set is created once and reused; bits are set or cleared per row, so stale bits
    // beyond the new size are never read.
    if (matchFlags == null) matchFlags = new BitSet(1024);
    try {
      int count = 0;
      secondFilter = null;
      firstFilter = null;
      for (int i=0; i<filterCount; i++) {
        if (!(filters[i] instanceof PlayerFilter)) continue;
        PlayerFilter f = ((PlayerFilter) filters[i]);
        // Only the first two player filters are kept; any further one overwrites the second.
        if (count++ == 0) firstFilter = f;
        else secondFilter = f;
      }
    } catch (Exception e) {
        logger.error("wrong kind of filter ", e);
        return;
    }
    // A wildcard first filter is swapped behind a concrete one so the concrete name drives the
    // match acceptance checks.
    if ((firstFilter == null || firstFilter.getPattern().equals("*"))
        && secondFilter != null && !secondFilter.getPattern().equals("*")) {
      PlayerFilter swap = firstFilter;
      firstFilter = secondFilter;
      secondFilter = swap;
    }
    boolean firstAndSecondSame = firstFilter != null && secondFilter != null &&
      firstFilter.getPattern().equals(secondFilter.getPattern());
    boolean wildFirst = firstFilter == null || firstFilter.getPattern().equals("*");
    boolean wildSecond = secondFilter == null || secondFilter.getPattern().equals("*");
    int playerCount = table.getCount();
    for (int i=0; i<playerCount; i++) {
      String name = (String) players.elementAt(i);
      // Only players named by a concrete filter are scanned; with both filters wildcards, every
      // player is scanned.
      if ((!wildFirst && firstFilter.matchesPrefix(name)) ||
          (!wildSecond && secondFilter.matchesPrefix(name)) ||
          (wildFirst && wildSecond)) {
        // Ids arrive as one string separated by semicolons.
        String ids = table.format(name);
        // problem: player has 0 matches
        if (ids == null) {
            logger.warn("recalc: player " + name + " has no games??");
            continue;
        }
        StringTokenizer tok = new StringTokenizer(ids, ";");
        while (tok.hasMoreElements()) {
          int matchId = Integer.parseInt(tok.nextToken());
          Match m;
          if ((m = table.loadRecord(matchId, false)) == null) {
            logger.error("can't load match " + matchId);
            continue;
          }
          // check the other filters
          if (firstFilter != null && !firstFilter.acceptsMatch(m)) continue;
          boolean otherFiltersMatch = true;
          for (int j=0; j<filterCount; j++) {
            if (filters[j] == firstFilter || filters[j] == secondFilter)
              continue;
            if (!filters[j].acceptsMatch(m)) {
              otherFiltersMatch = false;
              break;
            }
          }
          if (!otherFiltersMatch) continue;
          if (secondFilter != null && !secondFilter.acceptsMatch(m)) continue;
          // if both filters name the same player, each filter has to
          // match one of the two players of the match
          if ((firstAndSecondSame &&
               (!firstFilter.matchesPrefix(m.getGreenName()) ||
                !secondFilter.matchesPrefix(m.getRedName())))
              && (!secondFilter.matchesPrefix(m.getGreenName()) ||
                  !firstFilter.matchesPrefix(m.getRedName())))
            continue;
          Integer wrapped = new Integer(matchId);
          // Whether the scanned player is the match's first player is recorded at the index the
          // match is about to take.
          if (name.equals(m.getGreenName()))
            matchFlags.set(items.size());
          else matchFlags.clear(items.size());
          items.addElement(wrapped);
        }
      }
    }
  }
}
