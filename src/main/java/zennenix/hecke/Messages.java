/*
 * Holds one exchange of messages as public static strings, in reading order; strings opening with
 * '>' quote the other side, and each string after one of them answers that quote.
 */
package zennenix.hecke;

public
class Messages {
    /**
     * Salutation; its trailing newline starts the body on a fresh line when the strings are
     * joined.
     */
    public static String greeting =
"Hi diGERATI,\n";

    /**
     * The leading '>' marks this as quoted text that reply2 answers.
     */
    public static String reply1 =
">don't think you've done a better job this time, but you decide whether "
+ "the 30 minutes of extra cracking time were worth your efforts in "
+ "implementing those messures. "
;
    public static String reply2 =
"Just 30 minutes... ok I thought it would took you more.";

    /**
     * Quoted second point; longMessage answers it.
     */
    public static String reply3 =
">2nd thing: please take your empty threats elsewhere.";

    /**
     * Built by concatenation; the embedded newlines break it into three paragraphs.
     */
    public static String longMessage =
"If I would aware that Zelix is an empty threat I " + 
"wouldn't have mentioned it in the first place. I was " +
"told that Zelix is good.\n" +
"Further, I read a an article from an developer of Dash-o-pro that in " +
"their obfuscation process some information is lost. Was pretty " +
"convincing. Do you crack it too (although it's too expensive for " +
"me anyway)? I'm curious whther you can crack it " +
"mechanically.\n" +
"Regarding AspectJ: You are aware that this is not an obfuscator? " +
"Anyway: I got an idea myself to knock out AspectJ."
;

    /**
     * Quoted proposal that acknowledgement accepts.
     */
    public static String suggestion = 
">here is a suggestion. cause we know that software piracy hurts and cause " +
"we aren't asses (at least not all of us), we could simply overlook the "
+ "next updates from your company and not crack them. why would we do that? "
+ "because you are one of the few who actually tried to contact us in a "
+ "somewhat peaceful way [and because we are no backgammon fans at all ;)]"
;

    public static String acknowledgement =
"FYI: I'm not a company but just a coder that does ZenneNix in its sparetime... "
+ "I accept your suggestion. I did not change anything, so no intellectual " +
"challenge for you ;)"
;

    /**
     * Quoted remark that challengeNote answers.
     */
    public static String encouragement =
">crackers simply can't reject new challenges and you'll understand " +
"that of course."
;

    public static String challengeNote =
"Naturally, I feel similar challenges, mostly improving my SW and for a small "
+ "part protecting my SW. Naturally I'm a bloody amateur at obfuscation but " +
"I feel a challenge anyway."
;

    /**
     * Closing request before the quoted farewell.
     */
    public static String contactRequest =
"One other thing. It would make communication a bit easier if you find a " +
"way to contact me e.g. by email. Even if you live in Germany any attempt " +
"of Prosecution would a waste of time and probably money so you don't have " +
"to be afraid of something if you contact me. I would suggest you a tough " +
"challenge. Let's develop a suite of Anti-Cracking-SW for Java. There is a " +
"market and I guess making some money with your skills wouldn't be such a " +
"bad thing"
;

    /**
     * Quoted sign-off; signature answers it.
     */
    public static String farewell =
">have a good life! the DIGERATI crew"
;

    /**
     * These fields are not final, so any class can reassign them at run time.
     */
    public static String signature =
"You too. regards Tom"
;
    

}
