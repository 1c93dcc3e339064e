/*
 * Holds one fixed table of display strings for the zh language, named with the _zh suffix that
 * java.util.ResourceBundle uses to pick a bundle by locale, and extends BgbmainBundle. All data
 * sits in the static two-column array messageTable, and getContents hands that array out whole.
 * Keys use three prefixes, MI_, M_ and DT_, each followed by a number, and each key appears once.
 * No state other than this array is kept, and no call order is needed beyond class initialization,
 * which fills the array before any caller can reach it.
 */
package resource;

/**
 * Traditional Chinese resource bundle.
 * 
 */
public class BgbmainBundle_zh extends BgbmainBundle {
    
    /**
     * Takes no arguments and reads no per-instance fields, so every instance gives the same
     * result. The field it returns is static and is assigned during class initialization, which
     * Java completes before any instance exists, so this never returns null.
     */
    public Object[][] getContents() {
        // Returns the static array itself rather than a copy, so every call and every instance
        // shares the same rows; a caller that writes into the returned array or its inner rows
        // changes them for all later lookups.
        return messageTable;
    }
    static final Object messageTable[][] = new Object[][]{
        
        {"MI_1", "\u96e2\u958b"},
        {"MI_2", "\u5132\u5b58\u6a94\u6848"},
        {"MI_3", "\u53e6\u5b58\u6a94\u6848\u70ba"},
        {"MI_4", "\u65b0\u589e"},
        {"MI_5", "\u5f9e(POS)\u4f4d\u7f6e\u7e7c\u7e8c"},
        {"MI_6", "\u8cbc\u4e0a"},
        {"MI_8", "\u9084\u539f"},
        {"MI_9", "\u8907\u88fd"},
        {"MI_7", "\u91cd\u64f2\u9ab0\u5b50"},
        {"MI_10", "\u526a\u4e0b"},
        {"MI_11", "\u7de8\u8f2f\u4f4d\u7f6e..."},
        {"MI_12", "\u95dc\u65bc..."},
        {"MI_13", "Zennenix \u6bcf\u79d2\u767e\u842c\u689d\u6307\u4ee4..."},
        {"MI_14", "\u5e38\u898b\u554f\u984c"},
        {"MI_15", "\u6307\u4ee4"},
        {"MI_16", "\u8a3b\u660e..."},
        {"MI_17", "\u8a2d\u7f6e\u984f\u8272..."},
        {"MI_18", "\u9078\u64c7\u8272\u7cfb..."},
        {"MI_19", "\u96dc\u9805\u8a2d\u7f6e..."},
        {"MI_97", "\u82f1\u6587"},
        {"MI_98", "\u5fb7\u6587"},
        {"MI_105", "\u8377\u862d\u8a9e"},
        {"MI_108", "\u4e39\u9ea5\u8a9e"},
        {"MI_113", "\u610f\u5927\u5229\u6587"},
        {"MI_117", "\u897f\u73ed\u7259\u6587"},
        {"MI_118", "\u6cd5\u6587"},
        {"MI_20", "\u4e0a\u4e0b\u5012\u8f49"},
        {"MI_21", "\u8f49\u5de6\u8f49\u53f3"},
        {"MI_22", "\u986f\u793a\u6578\u76ee"},
        {"MI_23", "\u986f\u793a\u9ede\u6578\u7e3d\u986f\u8996\u984d"},
        {"MI_24", "\u6162\u901f\u68cb\u5b50"},
        {"MI_25", "\u4e2d\u901f\u68cb\u5b50"},
        {"MI_26", "\u5feb\u901f\u68cb\u5b50"},
        {"MI_27", "\u68cb\u5b50\u7528\u6236\u5316\u8a2d\u5b9a..."},
        {"MI_28", "\u5feb\u901f\u6a21\u5f0f"},
        {"MI_30", "\u65b0\u7684\u4f4d\u7f6e\u8cc7\u6599\u5eab"},
        {"MI_29", "\u9078\u53d6\u4f4d\u7f6e\u8cc7\u6599\u5eab"},
        {"MI_31", "\u5220\u9664\u8cc7\u6599\u5eab\u4f4d\u7f6e..."},
        {"MI_32", "\u7de8\u8f2f\u8cc7\u6599\u5eab\u4f4d\u7f6e..."},
        {"MI_33", "\u8ffd\u52a0\u8cc7\u6599\u5eab\u4f4d\u7f6e..."},
        {"MI_34", "\u5c07\u8cc7\u6599\u5eab\u4f4d\u7f6e\u63d2\u5165\u81f3..."},
        {"MI_35", "\u986f\u793a\u8cc7\u6599\u5eab\u4f4d\u7f6e..."},
        {"MI_36", "\u986f\u793a\u7d50\u8ad6..."},
        {"MI_37", "\u986f\u793a\u4ecb\u7d39..."},
        {"MI_38", "\u8f38\u51fa\u8cc7\u6599\u5eab\u4f4d\u7f6e..."},
        {"MI_39", "\u8ffd\u52a0\u8f09\u5165\u8ffd\u52a0\u8cc7\u6599\u5eab\u4f4d\u7f6e..."},
        {"MI_40", "\u5c07\u8cc7\u6599\u5eab\u4f4d\u7f6e\u8f09\u5165\u81f3..."},
        {"MI_41", "\u500d\u6578\u9ab0\u5b50\u7b56\u7565..."},
        {"MI_42", "Kleinman Count..."},
        {"MI_43", "\u63db\u7b97\u6a94\u6848..."},
        {"MI_44", "\u5927\u5bb9\u91cf\u63db\u7b97\u70baJF-Mat"},
        {"MI_45", "\u5927\u5bb9\u91cf\u63db\u7b97\u70baoldmove"},
        {"MI_46", "CRT\u91cd\u5283"},
        {"MI_47", "FIBS/PBEM\u8cfd\u4e8b (GAM)"},
        {"MI_48", "Jellyfish\u8cfd\u4e8b (MAT)"},
        {"MI_49", "GamesGrid\u8cfd\u4e8b (CBG)"},
        {"MI_50", "GamesGrid/Snowie (SGG)"},
        {"MI_51", "MacFIBS \u904a\u6232 (\u6587\u5b57\u683c\u5f0f"},
        {"MI_52", "Fibs /W\u8a18\u9304\u6a94..."},
        {"MI_53", "MacFibs\u8a18\u9304\u6a94..."},
        {"MI_107", "JavaFibs\u8a18\u9304\u6a94..."},
        {"MI_54", "\u56de\u5de2\u6168\u7387 ..."},
        {"MI_55", "\u5efa\u7acb\u56de\u5de2\u8cc7\u6599\u5eab..."},
        {"MI_56", "\u9078\u53d6\u73fe\u5b58\u8cc7\u6599\u5eab (\u5340\u57df)"},
        {"MI_57", "\u9078\u53d6\u73fe\u5b58\u8cc7\u6599\u5eab (JDBC)"},
        {"MI_58", "\u9078\u53d6\u73fe\u5b58\u8cc7\u6599\u5eab (JDBM)"},
        {"MI_59", "\u65b0\u8cfd\u4e8b\u8cc7\u6599\u5eab"},
        {"MI_60", "\u9078\u53d6\u73fe\u5b58\u8cc7\u6599\u5eab"},
        {"MI_61", "\u958b\u8cfd\u5206\u6790"},
        {"MI_62", "\u8cfd\u4e8b\u9577\u5ea6\u5206\u6790"},
        {"MI_63", "\u6bcf\u5c40\u904a\u6232\u6b65\u6cd5\u5206\u6790"},
        {"MI_64", "\u8cc7\u8a0a"},
        {"MI_65", "\u4ee5\u6578\u76ee\u628a\u8cfd\u4e8b\u8f38\u51fa..."},
        {"MI_66", "\u4ee5\u6a94\u540d\u628a\u8cfd\u4e8b\u8f38\u51fa..."},
        {"MI_67", "\u4ee5\u6578\u76ee\u628a\u8cfd\u4e8b\u5220\u9664..."},
        {"MI_68", "\u4ee5\u6578\u76ee\u628a\u8cfd\u4e8b\u5220\u9664..."},
        {"MI_69", "\u8f09\u5165 FIBS/PBEM \u8cfd\u4e8b (\u6587\u5b57\u683c\u5f0f)"},
        {"MI_70", "\u8f09\u5165 GamesGrid \u8cfd\u4e8b (CBG)"},
        {"MI_71", "\u8f09\u5165 GamesGrid \u8cfd\u4e8b (SGG)"},
        {"MI_72", "\u8f09\u5165 Jellyfish \u8cfd\u4e8b (Mat)"},
        {"MI_73", "\u5927\u5bb9\u91cf\u8f09\u5165 (Mat, CBG, GAM,...)"},
        {"MI_74", "\u4ee5\u6578\u76ee\u9078\u53d6S\u8cfd\u4e8b by Number..."},
        {"MI_75", "\u4ee5\u6578\u73a9\u5bb6\u53d6\u8cfd\u4e8b by Player..."},
        {"MI_76", "\u4f4d\u7f6e\u8a55\u4f30..."},
        {"MI_77", "\u6700\u4f73\u6b65\u6cd5..."},
        {"MI_78", "Money Game"},
        {"MI_79", "\u8cfd\u4e8b..."},
        {"MI_80", "\u96e2\u958b\u904a\u6232..."},
        {"MI_104", "\u96e2\u958b\u8cfd\u4e8b..."},
        {"MI_81", "\u52a0\u500d"},
        {"MI_92", "\u4e2d\u65b7\u8cfd\u4e8b"},
        {"MI_103", "\u4e2d\u65b7\u904a\u6232"},
        {"MI_93", "\u7e7c\u7e8c\u88ab\u4e2d\u65b7\u7684\u8cfd\u4e8b (SMA)"},
        {"MI_94", "\u7d42\u7d50\u904a\u6232"},
        {"MI_95", "\u63d2\u5165\u8a55\u8ad6"},
        {"MI_82", "\u5132\u5b58\u4f4d\u7f6e..."},
        {"MI_83", "\u5fa9\u539f\u6b65\u6cd5"},
        {"MI_85", "\u73a9\u5bb6\u8a2d\u7f6e..."},
        {"MI_86", "\u4f7f\u7528\u500d\u6578\u9ab0\u5b50"},
        {"MI_87", "\u4eba\u5de5\u6253\u9ab0"},
        {"MI_88", "\u7121\u5f62 (\u57fa\u6e96\u6e2c\u8a66\u6a21\u5f0f)"},
        {"MI_89", "Beaver\u5df2\u88ab\u5141\u8a31"},
        {"MI_90", "\u4f7f\u7528Crawford"},
        {"MI_91", "\u4f7f\u7528Jacoby"},
        {"MI_96", "\u73a9Nackgammon"},
        {"MI_99", "Zennenix Homepage"},
        {"MI_100", "Zennenix Download"},
        {"MI_101", "Zennenix Upgrade"},
        {"MI_102", "\u724c\u7167..."},
        {"MI_106", "\u986f\u793a\u8cfd\u4e8b\u8861\u5e73\u8868..."},
        {"MI_109", "\u5c0e\u5e2b\u8a2d\u7f6e..."},
        {"MI_110", "\u68cb\u5b50\u5e73\u5747\u4f4d\u7f6e\u9810\u7b97..."},
        {"MI_111", "\u986f\u793a\u68cb\u5b50\u5e73\u5747\u4f4d\u7f6e\u9810\u7b97..."},
        {"MI_112", "\u4e3b\u984c\u63c0\u9078..."},
        {"MI_114", "Zennenix Themes"},
        {"MI_115", "\u81ea\u52d5\u63a7\u5236\u8a2d\u7f6e..."},
        {"MI_116", "Zennenix News"},
        {"MI_119", "\u5fa9\u88fd\u70baHTML"},
        {"MI_120", "\u88dd\u7f6e\u5df2\u58d3\u7e2e\u6a94\u4e2d\u7684\u4e3b\u984c\u6a94\u6848"},
        {"MI_121", "HTML\u751f\u6210\u8a2d\u5b9a..."},
        {"MI_122", "\u5e0c\u4f2f\u4f86\u8a9e"},
        {"MI_123", "\u653e\u68c4\u904a\u6232..."},
        {"MI_124", "\u745e\u5178\u8a9e"},
        {"MI_125", "Nick Hollis's Dueller"},
        {"MI_126", "\u57c3\u53ca\u904a\u6232\u898f\u5247"},
        {"MI_127", "\u986f\u793a\u795e\u7d93\u7db2\u7d61"},
        {"MI_84", "\u96a8\u6a5f\u6578\u76ee\u914d\u7f6e\u653e..."},
        {"MI_128", "\u571f\u8033\u5176\u8a9e"},
        {"MI_129", "\u52a0\u6cf0\u9686\u5c3c\u4e9e\u8a9e"},
        {"MI_130", "\u4e2d\u6587"},
        {"MI_131", "\u986f\u793a\u53ef\u52d5\u68cb\u5b50"},
        {"MI_132", "\u8f49\u63db\u68cb\u5b50\u984f\u8272"},
        {"M_1", " \u6a94\u6848 "},
        {"M_2", " \u7de8\u8f2f "},
        {"M_3", " \u8a2d\u5b9a "},
        {"M_4", " \u904a\u6232 "},
        {"M_5", " \u904a\u6232\u8a2d\u5b9a "},
        {"M_6", " \u91cd\u64ad\u8cc7\u6599\u5eab\u4e2d\u7684\u8cfd\u4e8b "},
        {"M_7", " \u8cc7\u6599\u5eab\u7d71\u8a08 "},
        {"M_8", " \u8cfd\u4e8b\u8cc7\u6599\u5eab "},
        {"M_9", " \u4f4d\u7f6e\u8cc7\u6599\u5eab "},
        {"M_10", "\u6b63\u5728\u7de8\u8f2f\u4e2d...."},
        {"M_11", " \u96dc\u9805 "},
        {"M_12", " \u652f\u63f4 "},
        {"M_13", "\u8a9e\u8a00"},
        {"M_14", "\u95b1\u8b80 Fibs \u65e5\u8a8c"},
        {"M_15", "\u91cd\u64ad"},
        {"M_16", "\u958b\u555f"},
        {"M_17", "\u65b0"},
        {"M_18", "\u532f\u5165"},
        {"DT_1", "\u4f4d\u7f6e\u532f\u5165"},
        {"DT_2", "\u8a9e\u6cd5\u5206\u6790\u8f38\u51fa\u6210\u529f!"},
        {"DT_24", "\u5132\u5b58\u51fa\u73fe\u932f\u8aa4 "},
        {"DT_25", "\u4e0d\u80fd\u5132\u5b58\u88ab\u4e2d\u65b7\u7684\u8cfd\u4e8b:"},
        {"DT_26", "\u4e0d\u80fd\u555f\u59cb\u88ab\u4e2d\u65b7\u7684\u8cfd\u4e8b:"},
        {"DT_27", "\u6b63\u5728\u958b\u555f\u700f\u89bd\u5668:|"},
        {"DT_28", "\u5132\u5b58\u4f4d\u7f6e\u8cc7\u6599\u5eab:"},
        {"DT_29", "\u4e0d\u660e\u8cc7\u6599\u5eab\u9644\u6ce8\u6a94\u540d "},
        {"DT_30", "\u8cc7\u6599\u5eab{0}\u5df2\u88ab\u555f\u59cb"},
        {"DT_31", "\u4e0d\u80fd\u555f\u59cb\u8cc7\u6599\u5eab"},
        {"DT_32", "\u5f9e   \u532f\u5165\u5927\u5bb9\u91cf\u6a94\u6848: "},
        {"DT_33", "\u8acb\u9078\u64c7\u4e00\u500b\u8cc7\u6599\u5eab!"},
        {"DT_34", "  \u8a9e\u6cd5\u5206\u6790\u6210\u529f!"},
        {"DT_35", " \u6c92\u6709\u6a94\u6848\u985e\u5225\u4f4d\u7f6e"},
        {"DT_3", "\u7d50\u675f Zennenix..."},
        {"DT_4", "\u555f\u59cb\u4f4d\u7f6e"},
        {"DT_5", "\u4f60\u771f\u7684\u8981\u505c\u6b62\u904a\u6232\u55ce?"},
        {"DT_6", "\u7d50\u675f\u904a\u6232..."},
        {"DT_7", "\u958b\u555f\u904a\u6232b"},
        {"DT_8", "\u6a94\u6848\u5217\u8868"},
        {"DT_9", "\u532f\u5165\u5927\u5bb9\u91cf\u6a94\u6848"},
        {"DT_10", "\u5927\u5bb9\u91cf\u6a94\u6848\u63db\u7b97"},
        {"DT_11", "\u4ecd\u672a\u5b8c\u6210"},
        {"DT_12", "\u958b\u555f\u4f4d\u7f6e\u8cc7\u6599\u5eab"},
        {"DT_13", "\u65b0\u4f4d\u7f6e\u8cc7\u6599\u5eab"},
        {"DT_14", "\u958b\u555f\u8cfd\u4e8b\u8cc7\u6599\u5eab"},
        {"DT_15", "\u65b0\u8cfd\u4e8b\u8cc7\u6599\u5eab"},
        {"DT_17", "\u6b64\u7248\u672c\u53ea\u80fd\u8b93\u4f60\u5728\u9650\u5b9a\u6b21\u6578\u5167\u4f7f\u7528\u9019\u529f\u80fd\u3002"+
         " \u82e5\u8981\u4f7f\u7528\u4e0d\u53d7\u9650\u5236\u7684\u529f\u80fd"+
         " \uff08\u6216\u7d50\u675f\u53ca\u958b\u59cb\u65b0\u7684\u904a\u6232\uff09\uff0c" +
         "\u8acb\u8cfc\u8cb7\u6070\u7576\u7684\u5546\u696d\u7248\u672c\u3002"},
        {"DT_18", "\u6b64\u7248\u672c\u6703\u4ee5\u57fa\u65bc\u7a0b\u5f0f\u8a2d\u5b9a\u4e86\u7684\u96a8\u6a5f\u6c7a\u5b9a\u4e2d\uff0c" +
        "\u5728\u6bcf\u5c40\u904a\u6232\u5b8c\u7d50\u524d\u768416%\u81ea\u52d5\u7d42\u6b62\u3002" +
        "\u82e5\u8981\u4f7f\u7528\u4e0d\u53d7\u9650\u5236\u7684\u529f\u80fd\uff0c" +
        "\u8acb\u8cfc\u8cb7\u6070\u7576\u7684\u5546\u696d\u7248\u672c\u3002"},
        {"DT_19", "\u4e0d\u80fd\u5beb\u5165\u4f4d\u7f6e\u8cc7\u6599\u5eab:"},
        {"DT_20", "\u8f38\u5165\u610f\u898b"},
        {"DT_21", "\u8a3b\u660e\u51fa\u73fe\u4e86\u554f\u984c.txt"},
        {"DT_22", "\u8a3b\u660e"},
        {"DT_40", "\u724c\u7167\u51fa\u73fe\u4e86\u554f\u984c.txt"},
        {"DT_41", "\u724c\u7167"},
        {"DT_23", "\u4e0d\u80fd\u78ba\u8a8d!"},
        {"DT_36", "\u532f\u5165\u9700\u6642{0,number}\u79d2\u3002"},
        {"DT_37", "\u532f\u5165\u5927\u5bb9\u91cf\u8cc7\u6599\u6a94: "},
        {"DT_38", "\u8a9e\u8a00\u66f4\u6539\u6703\u5728\u91cd\u65b0\u958b\u555f\u5f8c\u751f\u6548"},
        {"DT_39", "\u8acb\u7528\u6ed1\u9f20\u5728\u9ab0\u5b50\u548c\u500d\u6578\u9ab0\u5b50\u4e0a\u6309\u52d5\u4ee5\u9032\u884c\u64f2\u9ab0\u548c\u52a0\u500d\u3002 " +
        "\u5982\u8981\u8d70\u52d5\u68cb\u5b50\uff0c" +
        "\u8acb\u628a\u6ed1\u9f20\u6307\u5230\u4f60\u60f3\u52d5\u7684\u68cb\u5b50\u4e0a\u7136\u5f8c\u6309\u52d5\u3002|\u5de6\u6309\u9215\u76f8\u5c0d\u65bc\u5de6\u9ab0\u5b50\uff0c\u53f3\u6309\u9215\u76f8\u5c0d\u65bc\u53f3\u9ab0\u5b50\u3002" +
        "(Mac: \u6309\u4e0bcommand\u540c\u6642\u6309\u52d5\u6ed1\u9f20\u3002" +
        ". \u5982\u679c\u53ea\u6709\u2014\u7c92\u9ab0\u5b50\u7684\u503c\u624d\u80fd\u52d5\u68cb\u7684\u8a71\uff0c" + 
        "\u4f60\u53ef\u4ee5\u6309\u6ed1\u9f20\u4e0a\u5176\u4e2d\u4e00\u500b\u6309\u9215\u3002",
        },
        {"DT_42", "\u89aa\u611b\u7684\u7528\u6236\u4f60\u597d!" +
                  "|\u9019\u662f\u4f60\u7b2c\u4e00\u6b21\u4f7f\u7528 ZenneNix\uff0c" +
                  "\u4f60\u4e0b\u6234\u4e86\u7684\u662f\u514d\u8cbb\u7684\u7248\u672c\uff0c" +
                  "\u6b64\u7248\u672c\u62b1\u62ec\u4e86\u4ee5\u4e0b\u7684\u529f\u80fd\uff1a\u91cd\u6f14\u548c\u8a3b\u8b6f\u5404\u8cfd\u4e8b\u3001" +
                  "\u8cfd\u4e8b\u8cc7\u6599\u5eab\u3001\u6b65\u6cd5\u7684\u8b0e\u984c\u3001\u7d42\u5c40\u8cc7\u6599\u5eab\u3001" +
                  "\u500d\u6578\u9ab0\u5b50\u7b56\u7565\u8a08\u7b97\u6a5f\u3001\u80fd\u4f5c\u8cfd\u4e8b\u7684Fibs\u65e5\u8a8c\u63db\u7b97\u548c" +
                  "\u904a\u6232\u6a94\u6848\u63db\u7b97\u3002\u73a9\u5bb6\u793a\u7bc4\u7248\u672c\u4e2d\u5305\u62ec\u4e86\u4ee5\u4e0b\u7684\u529f\u80fd:" +
                  "|\u548cZenneNix\u5c0d\u8cfd\uff1b" +
                  " \u900f\u904e\u4e92\u806f\u7db2\u548c\u5176\u4ed6\u73a9\u5bb6\u5c0d\u8cfd\uff0c" +
                  "\u4ee5\u53ca\u80fd\u5728\u8cfd\u4e8b\u9032\u884c\u6642\u8a55\u6838\u4f60\u7684\u6b65\u6cd5\u548c\u986f\u793a\u6700\u4f73\u6b65\u6cd5\u3002" +
                  "|\u4e0b\u4f8b\u529f\u80fd\u7684\u53ea\u53ef\u6bcf\u5c40\u4f7f\u7528\u4e09\u6b21\uff1a \"\u6700\u4f73\u6b65\u6cd5\" \u548c \"\u8a55\u6838\" " +
                  "|\u548c" +
                  "\u5728\u96a8\u6a5f\u60c5\u5f62\u4e0b\uff0c\u6bcf\u516d\u5c40\u904a\u6232\u4e2d\u6703\u6709\u4e00\u5c40\u5728\u6bd4\u8cfd\u9032\u884c\u6642" +
                  "\u81ea\u52d5\u4e2d\u65b7\u3002|\u5728\u5c08\u696d\u7248\u672c\u4e2d\uff0c\u8a2d\u6709\u5c0e\u5e2b\u6307\u5f15\u4f46\u53ea\u9650\u65bc" +
                  "\u6bcf\u5c40\u7d66\u4e88\u5169\u6b21\u63d0\u793a\u548c|\u68cb\u5b50\u5e73\u5747\u4f4d\u7f6e\u9810\u7b97\u53ea\u9650\u65bc36\u5c40\u3002" +
                  "| |\u672c\u4eba\u8877\u5fc3\u5e0c\u671b\u9019\u4e9b\u514d\u8cbb\u529f\u80fd\u80fd\u4f7f\u4f60\u5728\u904a\u6232\u4e2d\u4eab\u53d7" +
                  "\u5230\u66f4\u591a\u6a02\u8da3\uff0c\u80fd\u5f9e\u4e2d\u5b78\u6703\u600e\u6a23\u5c0d\u6b64\u904a\u6232" + 
                  "\u4f5c\u9069\u7576\u7684\u8a55\u4f30\u4f86\u6c7a\u5b9a\u6b65\u6cd5\u7b56\u7565\uff0c" +
                  "\u66f4\u4f7f\u4f60\u9ad4\u9a57\u5230ZenneNix\u5f37\u5927\u7684\u529f\u80fd\u3002" +
                  "| |Martin Keller\u8b39\u555f",
        },
        {"DT_43", "ZenneNix\u767c\u73fe\u5230\u4f60\u73fe\u5728\u4f7f\u7528\u7684Java\u7248\u672c\u592a\u820a\u3002" +
                  "|\u6b64\u9801\u5c07\u6703\u88ab\u81ea\u52d5\u91cd\u5c0e\u5230Java\u4e3b\u9801\uff0c" +
                  "\u8acb\u5f9e\u90a3\u88e1\u4e0b\u8f09\u6700\u65b0\u7684\u7248\u672c\u3002" +
                  "|\u82e5\u4f60\u662f\u4f7f\u7528\u5fae\u8edfWindows\u64cd\u4f5c\u7cfb\u7d71\uff0c\u6211\u5011\u5efa\u8b70\u4f7f\u7528" +
                  "Sun-Microsystems Java 1.3.1.\u3002" +
                  "|Sun-Java \u548c Microsoft-Java \u80fd\u5728\u6beb\u7121\u554f\u984c\u4e0b\u4e00\u8d77\u904b\u4f5c\u3002" +
                  "|\u91cd\u8981\u8072\u660e: \u5b89\u88dd\u6216\u91cd\u65b0\u5b89\u88ddJava\u5f8c, \u8acb\u79fb\u9664\u53ca" +
                  "\u91cd\u65b0\u5b89\u88ddZenneNix\u624d\u80fd\u5075\u6e2c\u5230\u6700\u65b0\u4e0b\u8f09\u4e86\u7684\u7248\u672c\u3002",
        },
        {"DT_44", "\u5b89\u88dd\u6210\u529f\u3002\u4f60\u60f3\u8a2d\u6b64\u70ba\u73fe\u6642\u7684\u4e3b\u984c\u55ce\uff1f"},
        {"DT_45", "\u5b89\u88dd\u4e3b\u984c"},
        {"DT_46", "\u4f60\u7684\u68c4\u6b0a\u8981\u6c42\u5df2\u88ab\u5c0d\u65b9\u62d2\u7d55\u3002"},
        {"DT_47", "|\u4f60\u4ea6\u53ef\u4ee5\u4f7f\u7528\u62d6\u653e\u65b9\u5f0f\u79fb\u52d5\u68cb\u5b50\uff0c\u6216\u5728" +
                  "\u68cb\u5b50\u80fd\u5230\u9054\u7684\u4f4d\u7f6e\u6309\u52d5\u6ed1\u9f20\u3002",
        },
    };
}
