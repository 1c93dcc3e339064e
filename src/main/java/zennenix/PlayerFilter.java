package zennenix;

import org.log4j.Category;

/**
 * allows filtering by player name prefix.
 */
class PlayerFilter extends Filter {
        private static Category log=Category.getInstance("NameMatchFilter");
        
        // current prefix to match. always lower case.
        String prefix;

        // will be initialised on demand
        Database matchLoader;
        
        PlayerFilter(String prefix) {
            // Stored lower case so matching ignores case; matchesPrefix lowercases the name as
            // well.
            this.prefix=prefix.toLowerCase();
        }

        PlayerFilter() {
            this.prefix="";
        }

        void setPrefix(String p) {
            prefix=p.toLowerCase();
        }

        /**
         * Example: prefix "smi" gives pattern "smi*"; "smi*" is returned unchanged.
         */
        String getPattern() {
            // append star if necessary
            if (prefix.length()==0 || prefix.charAt(prefix.length()-1)!='*') {
                return prefix+"*";
            } else {
                return prefix;
            }
        }

        // selection filter that follows prefix rules
        public boolean matchesPrefix(String name) {
            name=name.toLowerCase();
            // match at least as much as we store.    
            int min=prefix.length();
            // if last character is star, don't match that one
            if (min>0 && prefix.charAt(min-1)=='*') min--;
            // A trailing star is a wildcard, so "ab*" needs only "ab" and names shorter than that
            // fail.
            if (min > name.length()) {
                return false;
            }
            // compare char by char
            for (int i=0; i<min; i++) {
                if (prefix.charAt(i)!=name.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * checks the match with the given index, loading it from the current database
         */
        boolean acceptsIndex(int match) {
            // A lone star accepts every match without loading it.
            if (prefix.equals("*")) return true;
            
            // Fetched on first use and then kept for later calls.
            if (matchLoader==null) {
                matchLoader=BaseManager.getCurrentDatabase();
            }
            Match mt;
            // A match that can't be loaded is logged and rejected.
            if ((mt=matchLoader.loadRecord(match,false))==null) {
                log.error("can't load match "+match);
            } else {
                // Accepted if either player's name matches.
                if (matchesPrefix(mt.getGreenName()) || matchesPrefix(mt.getRedName())) {
                    return true;
                }
            }
            return false;
        }
    
        // checks the given match directly
        boolean acceptsMatch(Match match) {
            if (prefix.equals("*")) return true;
            if (matchesPrefix(match.getGreenName()) || matchesPrefix(match.getRedName())) {
                return true;
            }
            return false;
        }
    }
