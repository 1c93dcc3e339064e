/*
 * Serves fixed square probability tables chosen by an integer code, reading them with 1-based
 * scores and handing scores outside the table to winProbability. selectTable stores a reference to
 * one of the static arrays. getSize and getVariant recover that table's side length and code by
 * comparing the reference, so the field must always point at one of those arrays. create builds an
 * instance and selects a table in one step. main prints any cell that does not sum to 1 with its
 * transpose, and prints sample lookups beside expected values.
 */
package zennenix.cube;

public class MatchTableFactory extends ProbabilityTable
{
    private static final int WOOLSEY_SIZE = 15;
    /**
     * getSize returns this size for any table it does not match by reference. That equals the
     * 15x15 size of SECONDARY_TABLE, so that table gets the right stride.
     */
    private static final int DEFAULT_SIZE = WOOLSEY_SIZE;
    /**
     * Each size must equal both the row count and the values per row of its array, or lookups read
     * the wrong cell.
     */
    private static final int FRIEDMAN_SIZE = 9;
    private static final int JANOWSKI_SIZE = 25;

    // tables are stored row by row, one row per line
    private static double [] WOOLSEY_TABLE =
    {
    .50,.70,.75,.83,.85,.90,.91,.94,.95,.97,.97,.98,.98,.99,.99,
    .30,.50,.60,.68,.75,.81,.85,.88,.91,.93,.94,.95,.96,.97,.98,
    .25,.40,.50,.59,.66,.71,.76,.80,.84,.87,.90,.92,.94,.95,.96,
    .17,.32,.41,.50,.58,.64,.70,.75,.79,.83,.86,.88,.90,.92,.93,
    .15,.25,.34,.42,.50,.57,.63,.68,.73,.77,.81,.84,.87,.89,.90,
    .10,.19,.29,.36,.43,.50,.56,.62,.67,.72,.76,.79,.82,.85,.87,
    .09,.15,.24,.30,.37,.44,.50,.56,.61,.66,.70,.74,.78,.81,.84,
    .06,.12,.20,.25,.32,.38,.44,.50,.55,.60,.65,.69,.73,.77,.80,
    .05,.09,.16,.21,.27,.33,.39,.45,.50,.55,.60,.64,.68,.72,.76,
    .03,.07,.13,.17,.23,.28,.34,.40,.45,.50,.55,.60,.64,.68,.71,
    .03,.06,.10,.14,.19,.24,.30,.35,.40,.45,.50,.55,.59,.63,.67,
    .02,.05,.08,.12,.16,.21,.26,.31,.36,.40,.45,.50,.54,.58,.62,
    .02,.04,.06,.10,.13,.18,.22,.27,.32,.36,.41,.46,.50,.54,.58,
    .01,.03,.05,.08,.11,.15,.19,.23,.28,.32,.37,.42,.46,.50,.54,
    .01,.02,.04,.07,.10,.13,.16,.20,.24,.29,.33,.38,.42,.46,.50
    };

    /**
     * Row x-1, column y-1 holds the value getProbability returns for (x, y); row 0, column 5 here
     * is .87, the value main expects for (1,6) after selectTable(2).
     */
    private static double [] FRIEDMAN_TABLE =
    {
    .50,.66,.75,.80,.83,.87,.90,.92,.94,
    .34,.50,.59,.64,.72,.77,.82,.85,.88,
    .25,.41,.50,.56,.63,.69,.74,.78,.82,
    .20,.36,.44,.50,.57,.63,.68,.72,.77,
    .17,.28,.37,.43,.50,.56,.62,.66,.71,
    .13,.23,.31,.37,.44,.50,.56,.60,.65,
    .10,.18,.26,.32,.38,.44,.50,.55,.60,
    .08,.15,.22,.28,.34,.40,.45,.50,.55,
    .06,.12,.18,.23,.29,.35,.40,.45,.50
    };

    /**
     * Selected only by code 3; getVariant also returns 3 for it because its final else covers
     * every table other than Friedman, Janowski and Woolsey.
     */
    private static double [] SECONDARY_TABLE =
    {
    .50,.69,.75,.82,.84,.89,.91,.94,.95,.96,.97,.98,.98,.99,.99,
    .32,.50,.60,.66,.74,.80,.84,.87,.90,.92,.94,.95,.96,.97,.98,
    .25,.41,.50,.57,.65,.71,.76,.80,.84,.87,.89,.91,.93,.94,.95,
    .18,.34,.43,.50,.58,.64,.70,.74,.78,.82,.85,.87,.90,.91,.93,
    .16,.26,.36,.43,.50,.57,.63,.68,.72,.76,.80,.83,.86,.88,.90,
    .11,.21,.29,.36,.43,.50,.56,.61,.66,.71,.75,.78,.81,.84,.86,
    .09,.17,.24,.30,.38,.44,.50,.55,.61,.65,.70,.73,.77,.80,.83,
    .06,.13,.20,.26,.32,.39,.45,.50,.55,.60,.65,.69,.72,.76,.79,
    .05,.10,.16,.22,.28,.34,.39,.45,.50,.55,.60,.64,.68,.71,.75,
    .04,.08,.13,.18,.24,.29,.35,.40,.45,.50,.55,.59,.63,.67,.71,
    .03,.07,.11,.15,.20,.25,.30,.35,.40,.45,.50,.54,.59,.63,.66,
    .02,.05,.09,.13,.17,.22,.27,.31,.36,.41,.46,.50,.54,.58,.62,
    .02,.04,.07,.11,.15,.19,.23,.28,.32,.37,.41,.46,.50,.54,.58,
    .01,.03,.06,.09,.12,.16,.20,.24,.29,.33,.37,.42,.46,.50,.54,
    .01,.03,.05,.07,.10,.14,.17,.21,.25,.30,.34,.38,.42,.46,.50
    };

    /**
     * Selected by code 4 and read with stride 25, so scores up to 25 on both sides come from here
     * rather than from winProbability.
     */
    private static double [] JANOWSKI_TABLE =
    {
    .500,.690,.748,.822,.844,.894,.909,.938,.946,.963,.968,.978,.981,.987,.989,.992,.994,.996,.996,.997,.998,.998,.999,.999,.999,
    .310,.500,.603,.686,.753,.810,.851,.886,.910,.931,.946,.959,.967,.975,.980,.985,.988,.991,.993,.995,.996,.997,.998,.998,.999,
    .252,.397,.500,.579,.654,.719,.769,.814,.848,.879,.902,.922,.937,.950,.960,.969,.975,.981,.984,.988,.990,.993,.994,.995,.996,
    .178,.314,.421,.500,.579,.647,.704,.753,.795,.831,.861,.886,.907,.925,.939,.951,.960,.968,.974,.979,.983,.987,.989,.992,.993,
    .156,.247,.346,.421,.500,.568,.629,.683,.730,.773,.808,.840,.866,.889,.908,.924,.938,.949,.958,.966,.972,.978,.982,.985,.988,
    .106,.190,.281,.353,.432,.500,.563,.620,.672,.718,.759,.795,.826,.853,.876,.896,.913,.928,.940,.950,.959,.966,.972,.977,.981,
    .091,.149,.231,.296,.371,.437,.500,.557,.611,.660,.704,.744,.779,.811,.838,.862,.883,.901,.917,.930,.941,.951,.959,.966,.972,
    .062,.114,.186,.247,.317,.380,.443,.500,.555,.606,.653,.695,.734,.768,.799,.827,.851,.873,.891,.907,.921,.934,.944,.953,.961,
    .054,.090,.152,.205,.270,.328,.389,.445,.500,.551,.600,.644,.685,.723,.757,.788,.816,.840,.862,.881,.898,.913,.926,.937,.946,
    .037,.069,.121,.169,.227,.282,.340,.394,.449,.500,.549,.595,.638,.678,.715,.748,.779,.806,.831,.853,.872,.890,.905,.918,.930,
    .032,.054,.098,.139,.192,.241,.296,.347,.400,.451,.500,.546,.591,.632,.671,.706,.739,.769,.797,.821,.844,.864,.881,.897,.911,
    .022,.041,.078,.114,.160,.205,.256,.305,.356,.405,.454,.500,.545,.587,.627,.665,.700,.732,.761,.789,.813,.835,.856,.874,.890,
    .019,.033,.063,.093,.134,.174,.221,.266,.315,.362,.409,.455,.500,.543,.584,.622,.659,.693,.725,.754,.781,.805,.828,.848,.866,
    .013,.025,.050,.075,.111,.147,.189,.232,.277,.322,.368,.413,.457,.500,.541,.581,.618,.654,.687,.718,.747,.774,.798,.820,.841,
    .011,.020,.040,.061,.092,.124,.162,.201,.243,.285,.329,.373,.416,.459,.500,.540,.578,.614,.649,.682,.712,.741,.767,.791,.814,
    .008,.015,.031,.049,.076,.104,.138,.173,.212,.252,.294,.335,.378,.419,.460,.500,.539,.576,.611,.645,.677,.707,.735,.761,.785,
    .006,.012,.025,.040,.062,.087,.117,.149,.184,.221,.261,.300,.341,.382,.422,.461,.500,.537,.573,.608,.641,.672,.702,.729,.755,
    .004,.009,.019,.032,.051,.072,.099,.127,.160,.194,.231,.268,.307,.346,.386,.424,.463,.500,.536,.571,.605,.637,.668,.697,.724,
    .004,.007,.016,.026,.042,.060,.083,.109,.138,.169,.203,.239,.275,.313,.351,.389,.427,.464,.500,.535,.570,.602,.634,.664,.692,
    .003,.005,.012,.021,.034,.050,.070,.093,.119,.147,.179,.211,.246,.282,.318,.355,.392,.429,.465,.500,.534,.568,.6,.631,.660,
    .002,.004,.010,.017,.028,.041,.059,.079,.102,.128,.156,.187,.219,.253,.288,.323,.359,.395,.430,.466,.500,.534,.566,.598,.628,
    .002,.003,.007,.013,.022,.034,.049,.066,.087,.110,.136,.165,.195,.226,.259,.293,.328,.363,.398,.432,.466,.500,.533,.565,.596,
    .001,.002,.006,.011,.018,.028,.041,.056,.074,.095,.119,.144,.172,.202,.233,.265,.298,.332,.366,.400,.434,.467,.500,.532,.563,
    .001,.002,.005,.008,.015,.023,.034,.047,.063,.082,.103,.126,.152,.180,.209,.239,.271,.303,.336,.369,.402,.435,.468,.500,.531,
    .001,.001,.004,.007,.012,.019,.028,.039,.054,.070,.089,.110,.134,.159,.186,.215,.245,.276,.308,.340,.372,.404,.437,.469,.500,
    };

    /**
     * The no-arg constructor leaves Woolsey selected, as selectTable does for unknown codes;
     * create and selectTable replace it.
     */
    private double [] table = WOOLSEY_TABLE;

    public MatchTableFactory()
    {
    }

    /**
     * An unknown code yields the Woolsey table, because the final else in selectTable catches it.
     */
    public static ProbabilityTable create(int newVariant)
    {
        MatchTableFactory tmp = new MatchTableFactory();
        tmp.selectTable(newVariant);
        return tmp;
    }

    /**
     * Codes 2, 3 and 4 pick Friedman, secondary and Janowski; every other value, including 1, 0
     * and negatives, picks Woolsey.
     */
    public void selectTable(int newVariant)
    {
        if (newVariant == 2)
        {
            table = FRIEDMAN_TABLE;
        } else
        {
            if (newVariant == 3)
            {
                table = SECONDARY_TABLE;
            } else
            {
                if (newVariant == 4)
                {
                    table = JANOWSKI_TABLE;
                } else
                {
                    table = WOOLSEY_TABLE;
                }
            }
        }
    }

    /**
     * Returns the side length of the selected table, which getProbability
     * uses as row stride and bound. Tables are compared by reference, so the field must hold one
     * of the static arrays.
     */
    public final int getSize()
    {
        if (table == FRIEDMAN_TABLE)
        {
            return FRIEDMAN_SIZE;
        } else
        {
            if (table == JANOWSKI_TABLE)
            {
                return JANOWSKI_SIZE;
            } else
            {
                if (table == WOOLSEY_TABLE)
                {
                    return WOOLSEY_SIZE;
                } else
                {
                    return DEFAULT_SIZE;
                }
            }
        }
    }

    /**
     * Returns the selector code that selectTable maps to the current table, so
     * selectTable(getVariant()) selects the same table again.
     */
    public final int getVariant()
    {
        if (table == FRIEDMAN_TABLE)
        {
            return 2;
        } else
        {
            if (table == JANOWSKI_TABLE)
            {
                return 4;
            }
            if (table == WOOLSEY_TABLE)
            {
                return 1;
            } else
            {
                return 3;
            }
        }
    }

    /**
     * When both scores are <= 0, the x check comes first and 1.0 is returned. In range, the row is
     * x-1 and the column y-1: with Woolsey, (10,5) reads row 9, column 4, which is .23. A score
     * above getSize, as 10 is for the 9-wide Friedman table, sends the lookup to winProbability
     * instead.
     */
    public double getProbability(int x, int y)
    {
        if (x <= 0)
        {
            return 1.0;
        }
        if (y <= 0)
        {
            return 0.0;
        }
        // The size must come from getSize so that the stride and bound match whichever table is
        // selected.
        int size = getSize();
	if (x <= size && y <= size)
	    return table[(y-1) + (x-1)*size];
	else
	    return winProbability(x,y);
    }

    /**
     * offset is taken as the row length. Each cell whose value does not equal 1 minus its
     * transposed cell is printed.
     */
    private static void checkSymmetry(double [] data, int offset)
    {
        // Each off-diagonal pair is checked from both sides, so a mismatch prints two lines; a
        // diagonal cell passes only if it equals 0.5.
        for (int i = 0; i < offset; i++)
        {
            for (int j = 0; j < offset; j++)
            {
                if (Math.abs(data[i + j*offset] + data[j + i*offset] - 1.0) > 1e-9)
                {
                    System.out.println("diff(" + i + "," + j + ") " + data[i + j*offset] + '/' + data[j + i*offset]);
                }
            }
        }
    }

    /**
     * Symmetry is checked for the Woolsey and Friedman tables only. mt starts on Woolsey, so (1,6)
     * reads row 0, column 5, which is .90.
     */
    public static void main(String args[])
    {
        System.out.println("Woolsey");
        checkSymmetry(WOOLSEY_TABLE, WOOLSEY_SIZE);
        System.out.println("Friedman");
        checkSymmetry(FRIEDMAN_TABLE, FRIEDMAN_SIZE);
        MatchTableFactory mt = new MatchTableFactory();

	System.out.println("Janowski");
	System.out.println(winProbability(5,10)+ " should be 0.765625");
	System.out.println(winProbability(10,5)+ " should be 0.234375");
        System.out.println(mt.getProbability(10,5) + " should be 0.23");
        System.out.println(mt.getProbability(5,10) + " should be 0.77");
	System.out.println(mt.getProbability(1,6)  + " should be 0.90");
	System.out.println(mt.getProbability(6,1)  + " should be 0.10");
	// After code 2 is selected, (10,5) and (5,10) lie outside the 9-wide table and are answered by
	// winProbability.
	mt.selectTable(2);
	System.out.println(mt.getProbability(10,5) + " should be Janowski");
	System.out.println(mt.getProbability(5,10) + " should be Janowski");
	System.out.println(mt.getProbability(1,6)  + " should be 0.87");
	System.out.println(mt.getProbability(6,1)  + " should be 0.13");
    }
}
