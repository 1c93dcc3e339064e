/*
 * Collects the element and attribute names and error texts used when reading the XML documents.
 * AttributeReader implements this interface so it can use the names unqualified. Fields of an
 * interface are implicitly public, static and final, so leaving out public on most of them does
 * not limit access. Each string is the exact text looked up in the XML, so changing one means
 * documents using the old name no longer match.
 */
package zennenix.xmlattr;

public interface XmlNames {

    /**
     * Error texts of the kind AttributeReader's actionIfMissing and errorIfNo parameters take.
     * Most of those helpers prefix the message with the element name and a colon, so "board:" plus
     * errorNoValue would be the message for a board element.
     */
    static final String errorNoValue = "Element must contain a value!" ;
    static final String errorNoBoard = "Element must contain an embedded board!" ;
    static final String errorNoPosition = "Element must contain an embedded position!" ;
    static final String errorNoRolloutConfig = "Element must contain an embedded rolloutConfig!" ;
    static final String errorNoRolloutEquity = "Element must contain an embedded rolloutEquity!" ;

    ///////////////////////////////////////////////
    // player/side/colour-related
    public static final String red = "red" ;
    /**
     * Together with red, these colour names serve as both attribute names and values. readIntPair
     * and readStringPair require both a green and a red attribute. parseColor ignores case and
     * maps red to 1, green to -1, and none or an empty string to 0. readColor reads the value
     * attribute and treats any text other than none or green as 1.
     */
    public static final String green = "green" ;
    public static final String none = "none" ;

    ///////////////////////////////////////////////
    // board-related

    static final String board = "board" ;
    static final String bar = "bar" ;
    static final String off = "off" ;
    static final String points = "points" ;
    static final String cube = "cube" ;
    /**
     * The field name and the XML text differ in case here, as with useCube below: the documents
     * use the lowercase forms "cubeowner" and "usecube".
     */
    static final String cubeOwner = "cubeowner" ;
    static final String nackgammon = "nackgammon" ;

    public static final String position = "position" ;
    static final String dice = "dice" ;
    static final String score = "score" ;
    public static final String attr = "attr" ;
    public static final String name = "name" ;
    /**
     * The attribute AttributeReader.readColor reads the colour from; if it is missing or empty,
     * readColor throws with the element name prefixed.
     */
    static final String value = "value" ;

    static final String matchLength = "matchLength" ;
    static final String whosOn = "whosOn" ;
    static final String crawford = "crawford" ;
    static final String jacoby = "jacoby" ;
    static final String type = "type" ;
    static final String title = "title" ;
    static final String category = "category" ;

    ///////////////////////////////////////////////
    // problem-related

    static final String beaver = "beaver" ;
    static final String useCube = "usecube" ;
    static final String solution = "solution" ;

    static final String question = "question" ;
    static final String result = "result" ;

    ///////////////////////////////////////////////
    // rollout related
    static final String rolloutConfig = "rolloutConfig" ;
    /**
     * Rollout attribute names are matched as written, with their mixed case, for example noOfGames
     * and useVarianceReduction. A document spelling one in a different case would not be found by
     * Element.getAttribute.
     */
    static final String noOfGames = "noOfGames" ;
    static final String ply = "ply" ;
    static final String truncated = "truncated" ;
    static final String horizon = "horizon" ;
    static final String settlementLevel = "settlementLevel" ;
    static final String seed = "seed" ;
    static final String useVarianceReduction = "useVarianceReduction" ;
    static final String ignoreMatchScore = "ignoreMatchScore" ;

    static final String rolloutEquity = "rolloutEquity" ;
    static final String numMyWins = "numMyWins" ;
    static final String numMyGammon = "numMyGammon" ;
    static final String numMyBackGammon = "numMyBackGammon" ;
    static final String numOppWins = "numOppWins" ;
    static final String numOppGammon = "numOppGammon" ;
    static final String numOppBackGammon = "numOppBackGammon" ;
    static final String sumXj = "sumXj" ;
    static final String sumXjSqr = "sumXjSqr" ;

    static final String rolloutJob = "rolloutJob" ;
    static final String cubeless = "cubeless" ;
    static final String cubeCentered = "cubeCentered" ;
    static final String cubeWhosOn = "cubeWhosOn" ;
    static final String cubeOther = "cubeOther" ;
    static final String duration = "duration" ;


    ///////////////////////////////////////////////
    // preferences-related

    static final String mode = "mode" ;

    static final String theme = "theme" ;
    static final String themes = "themes" ;
    static final String themeInfo = "themeInfo" ;
    static final String background = "background" ;

    static final String numbersType = "numbersType" ;
    static final String numbersXoff = "numbersXoff" ;
    static final String numbersYoff = "numbersYoff" ;

    static final String oneImage = "oneImage" ;
    static final String sixImages = "sixImages" ;

    static final String numbers = "numbers" ;
    static final String max = "max" ;
    static final String initialAtEnd = "initialAtEnd" ;
    static final String initialType = "initialType" ;
    static final String firstIsLeft = "firstIsLeft" ;
    static final String checker = "checker" ;

    static final String offsetX = "offsetX" ;
    static final String offsetY = "offsetY" ;
    static final String shiftY = "shiftY" ;

    static final String offsetLeftHome = "offsetLeftHome" ;
    static final String offsetRightHome = "offsetRightHome" ;

    static final String indicator = "indicator" ;
    static final String redLeft = "redLeft" ;
    static final String greenLeft = "greenLeft" ;
    static final String redRight = "redRight" ;
    static final String greenRight = "greenRight" ;
    static final String sounds = "sounds" ;
    static final String sound = "sound" ;
    static final String displayName = "displayName" ;

    static final String leftX = "leftX" ;
    static final String rightX = "rightX" ;
    static final String leftX2 = "leftX2" ;
    static final String rightX2 = "rightX2" ;
    static final String additionalCubeArea = "additionalCubeArea" ;
    static final String centeredCubeXOffset = "centeredCubeXOffset" ;
    static final String debug = "debug" ;
    static final String bebopStopsRollout = "bebopStopsRollout" ;
    static final String egyptian = "egyptian" ;
    static final String topLow = "topLow" ;
    static final String centeredCubeYOffset = "centeredCubeYOffset" ;


}
