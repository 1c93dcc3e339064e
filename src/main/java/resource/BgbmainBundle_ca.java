/*
 * Catalan translations of the user-interface text, kept as a static table of key and text pairs in
 * a subclass of BgbmainBundle. The only method hands that table back, so all lookups read the same
 * shared array. The _ca suffix follows the Java resource-bundle naming convention for the Catalan
 * language code, and that convention is how a bundle of this kind is picked for a Catalan locale.
 */
package resource;

/**
 * Catalan resources
 */
public class BgbmainBundle_ca extends BgbmainBundle {

    /**
     * Returns the whole translation table rather than a single string, so finding a key is left to
     * the caller or the parent class. Each row is read as a two-element pair: the String key
     * first, then its Catalan text.
     */
    public Object[][] getContents() {
        // Hands back the static array itself, not a copy, so every instance and every caller sees
        // the same rows.
        return contents;
    }

    static final Object[][] contents = {
        /* 0*/
        {"MI_1",             "Sortir"},
        /* 1*/
        {"MI_2",             "Guardar"},
        /* 2*/
        {"MI_3",             "Guardar Com"},
        /* 3*/
        {"MI_4",             "Nou"},
        /* 4*/
        {"MI_5",             "Continuar des de Posició (POS)"},
        /* 5*/
        {"MI_6",             "Enganxar"},
        /* 6*/
        {"MI_8",             "Desfer"},
        /* 7*/
        {"MI_9",             "Copiar"},
        /* 8*/
        {"MI_7",             "Re-llençar daus"},
        /* 9*/
        {"MI_10",            "Tallar"},
        /* 10*/
        {"MI_11",            "Modificar Posició..."},
        /* 11*/
        {"MI_12",            "Informació sobre..."},
        /* 12*/
        {"MI_13",            "Zennenix MIPS..."},
        /* 13*/
        {"MI_14",            "FAQ"},
        /* 14*/
        {"MI_15",            "Instruccions"},
        /* 15*/
        {"MI_16",            "Crèdits..."},
        /* 16*/
        {"MI_17",            "Sel·leccionar Colors..."},
        /* 17*/
        {"MI_18",            "Sel·leccionar Conjunt de Colors..."},
        /* 18*/
        {"MI_19",            "Configuracions miscel·lànies..."},
        /* 19*/
        {"MI_97",            "Anglès"},
        /* 20*/
        {"MI_98",            "Alemany"},
        /* 21*/
        {"MI_105",           "Holandès"},
        /* 22*/
        {"MI_108",           "Danès"},
        /* 23*/
        {"MI_113",           "Italià"},
        /* 24*/
        {"MI_117",           "Castellà"},
        /* 25*/
        {"MI_118",           "Francès"},
        /* 26*/
        {"MI_20",           "Gir Vertical"},
        /* 27*/
        {"MI_21",            "Gir Horizontal"},
        /* 28*/
        {"MI_22",            "Mostrar Números"},
        /* 29*/
        {"MI_23",            "Mostrar Recompte de Punts"},
        /* 30*/
        {"MI_24",            "Peça Lenta"},
        /* 31*/
        {"MI_25",            "Peça Normal"},
        /* 32*/
        {"MI_26",            "Peça Ràpida"},
        /* 33*/
        {"MI_27",            "Personalitzar Peça..."},
        /* 34*/
        {"MI_28",            "Modalitat Ràpida"},
        /* 35*/
        {"MI_30",            "Nova Base de Dades de Posicions"},
        /* 36*/
        {"MI_29",            "Sel·leccionar Base de Dades de Posicions"},
        /* 37*/
        {"MI_31",            "Esborrar Posició de la BD..."},
        /* 38*/
        {"MI_32",            "Modificar Posició en la BD..."},
        /* 39*/
        {"MI_33",            "Afegir Posició a la BD..."},
        /* 40*/
        {"MI_34",           "Insertar Posició a la BD a..."},
        /* 41*/
        {"MI_35",            "Mostrar Posició de la BD..."},
        /* 42*/
        {"MI_36",            "Mostrar Conclusió..."},
        /* 43*/
        {"MI_37",            "Mostrar Introducció..."},
        /* 44*/
        {"MI_38",            "Exportar Posició a la BD..."},
        /* 45*/
        {"MI_39",            "Afegir Posició de la BD importada..."},
        /* 46*/
        {"MI_40",            "Importar Posició de la BD a..."},
        /* 47*/
        {"MI_41",            "Estratègia de Doblat..."},
        /* 48*/
        {"MI_42",            "Recompte Kleinman..."},
        /* 49*/
        {"MI_43",            "Convertir Fitxer..."},
        /* 50*/
        {"MI_44",            "Conversió al Format JF-Mat"},
        /* 51*/
        {"MI_45",            "Conversió al Format oldmove"},
        /* 52*/
        {"MI_46",            "Refrescar la Pantalla"},
        /* 53*/
        {"MI_47",            "Partida FIBS/PBEM (GAM)"},
        /* 54*/
        {"MI_48",            "Partida Jellyfish (MAT)"},
        /* 55*/
        {"MI_49",            "Partida GamesGrid (CBG)"},
        /* 56*/
        {"MI_50",            "Partida GamesGrid/Snowie (SGG)"},
        /* 57*/
        {"MI_51",            "Joc MacFIBS (Text)"},
        /* 58*/
        {"MI_52",            "Registre Fibs /W..."},
        /* 59*/
        {"MI_53",            "Registre MacFibs..."},
        /* 60*/
        {"MI_107",           "Registre JavaFibs..."},
        /* 61*/
        {"MI_54",            "Probabilitat de Tirada..."},
        /* 62*/
        {"MI_55",            "Crear BD de Tirada..."},
        /* 63*/
        {"MI_56",            "Sel·leccionar Base de Dades Actual (local)"},
        /* 64*/
        {"MI_57",            "Sel·leccionar Base de Dades Actual (JDBC)"},
        /* 65*/
        {"MI_58",            "Sel·leccionar Base de Dades Actual (JDBM)"},
        /* 66*/
        {"MI_59",            "Nova Base de Dades de Partida"},
        /* 67*/
        {"MI_60",            "Sel·leccionar Base de Dades Actual"},
        /* 68*/
        {"MI_61",            "Analitzar Apertures"},
        /* 69*/
        {"MI_62",            "Analitzar Duració de Partida"},
        /* 70*/
        {"MI_63",            "Analitzar Movimients per Joc"},
        /* 71*/
        {"MI_64",            "Informació"},
        /* 72*/
        {"MI_65",            "Exportar Partida per Número ..."},
        /* 73*/
        {"MI_66",            "Exportar Partida per Nom ..."},
        /* 74*/
        {"MI_67",            "Esborrar Partida per Número..."},
        /* 75*/
        {"MI_68",            "Esborrar Partida per Nom..."},
        /* 76*/
        {"MI_69",            "Importar Partida FIBS/PBEM (Text)"},
        /* 77*/
        {"MI_70",            "Importar Partida GamesGrid (CBG)"},
        /* 78*/
        {"MI_71",            "Importar Partida GamesGrid (SGG)"},
        /* 79*/
        {"MI_72",            "Importar Partida Jellyfish (Mat)"},
        /* 80*/
        {"MI_73",            "Importació Múltiple (Mat,CBG,GAM,...)"},
        /* 81*/
        {"MI_74",            "Sel·leccionar Partida per Número..."},
        /* 82*/
        {"MI_75",            "Sel·leccionar Partida per Jugador..."},
        /* 83*/
        {"MI_76",            "Evaluar Posició..."},
        /* 84*/
        {"MI_77",            "Millors Movimients..."},
        /* 85*/
        {"MI_78",            "Joc d'Apostes"},
        /* 86*/
        {"MI_79",            "Partida..."},
        /* 87*/
        {"MI_80",            "Abandonar Joc..."},
        /* 88*/
        {"MI_104",           "Abandonar Partida..."},
        /* 89*/
        {"MI_81",            "Doblar"},
        /* 90*/
        {"MI_92",            "Interrumpir Partida"},
        /* 91*/
        {"MI_103",           "Interrumpir Joc"},
        /* 92*/
        {"MI_93",            "Continuar Partida Interrumpida (SMA)"},
        /* 93*/
        {"MI_94",            "Finalitzar Joc"},
        /* 94*/
        {"MI_95",            "Insertar Comentari"},
        /* 95*/
        {"MI_82",            "Guardar Posició..."},
        /* 96*/
        {"MI_83",            "Desfer Movimient"},
        /* 97*/
        {"MI_84",            "Sembrar..."},
        /* 98*/
        {"MI_85",            "Configurar Jugadors..."},
        /* 99*/
        {"MI_86",            "Usar Dau Doblador"},
        /*100*/
        {"MI_87",            "Daus Manuals"},
        /*101*/
        {"MI_88",            "Invisible (Modalitat Benchmark)"},
        /*102*/
        {"MI_89",            "Beaver Permès"},
        /*103*/
        {"MI_90",            "Usar Regla de Crawford"},
        /*104*/
        {"MI_91",            "Usar Regla de Jacoby"},
        /*105*/
        {"MI_96",            "Jugar Nackgammon"},
        /*106*/
        {"MI_99",            "Zennenix Homepage"},
        /*107*/
        {"MI_100",           "Zennenix Download"},
        /*108*/
        {"MI_101",           "Zennenix Upgrade"},
        /*109*/
        {"MI_102",           "Llicència..."},
        /*110*/
        {"MI_106",           "Mostrar Taules d'Equitat..."},
        /*111*/
        {"MI_109",           "Configurar Guia..."},
        /*112*/
        {"MI_110",           "Rollout..."},
        /*113*/
        {"MI_111",           "Mostrar Rollout..."},
        /*114*/
        {"MI_112",           "Sel·leccionar Apariència..."},
        /*115*/
        {"MI_114",           "Zennenix Themes"},
        /*116*/
        {"MI_115",           "Automatització..."},
        /*117*/
        {"MI_116",           "Zennenix News"},
        /*118*/
        {"MI_119",           "Copiar en Format HTML"},
        /*119*/
        {"MI_120",           "Instal·lar un Tema desde fitxer Zip"},
        /*120*/
        {"MI_121",           "Configurar la Generació de l'HTML..."},
        /*121*/
        {"MI_122",           "Hebreu"},
        /*122*/
        {"MI_123",           "Concedir joc..."},
        /*123*/
        {"MI_124",           "Suec"},
        /*124*/
        {"MI_133",           "Exportar i Continuar"},
        /*125*/
        {"MI_134",           "Polonès"},
        /*126*/
        {"MI_135",           "Japonès"},
        /*127*/
        {"M_1",              " Fitxer "},
        /*128*/
        {"M_2",              " Edició "},
        /*129*/
        {"M_3",              " Configuració "},
        /*130*/
        {"M_4",              " Joc "},
        /*131*/
        {"M_5",              "Configurar Joc"},
        /*132*/
        {"M_6",              "Repetir Partida des de Base de Dades"},
        /*133*/
        {"M_7",              "Estadístiques de la Base de Dades"},
        /*134*/
        {"M_8",              " BD de Partides "},
        /*135*/
        {"M_9",              " BD de Posicions "},
        /*136*/
        {"M_10",             "Modificar...."},
        /*137*/
        {"M_11",             " Miscel·lània "},
        /*138*/
        {"M_12",             " Ajut "},
        /*139*/
        {"M_13",             "Idioma"},
        /*140*/
        {"M_14",             "Llegir Registre Fibs"},
        /*141*/
        {"M_15",             "Repetir Joc"},
        /*142*/
        {"M_16",             "Obrir"},
        /*143*/
        {"M_17",             "Nou"},
        /*144*/
        {"M_18",             "Importar"},
        /*145*/
        {"MI_125",           "Dueller de Marc Vidal"},
        /*146*/
        {"MI_126",           "Regla Egípcia"},
        /*147*/
        {"MI_127",           "Visualitzar Xarxa Neuronal"},
        /*148*/
        {"MI_128",           "Turc"},
        /*149*/
        {"MI_129",           "Català"},
        /*150*/
        {"DT_1",             "Importar Posició"},
        /*151*/
        {"DT_2",             "Exportar Posició"},
        /*152*/
        {"DT_3",             "Sortir de Zennenix..."},
        /*153*/
        {"DT_4",             "Carregar Posició"},
        /*154*/
        {"DT_5",             "Esteu segurs que desitgeu Interrompre el Joc?"},
        /*155*/
        {"DT_6",             "Abandonar el Joc..."},
        /*156*/
        {"DT_7",             "Obrir Joc"},
        /*157*/
        {"DT_8",             "Llista de Fitxers"},
        /*158*/
        {"DT_9",             "Importació Múltiple"},
        /*159*/
        {"DT_10",            "Conversió Múltiple"},
        /*160*/
        {"DT_11",            "Això encara no funciona"},
        /*161*/
        {"DT_12",            "Obrir Base de Dades de Posicions"},
        /*162*/
        {"DT_13",            "Nova Base de Dades de Posicions"},
        /*163*/
        {"DT_14",            "Obrir Base de Dades de Partides"},
        /*164*/
        {"DT_15",            "Nova Base de Dades de Partides"},
        /*165*/
        {"DT_17",            "Només podeu usar aquesta funció un número limitat de vegades en aquesta versió.| Per a eliminar aquesta restricció heu d'adquirir la versió comercial | del programa (o Reiniciar)."},
        /*166*/
        {"DT_18",            "En aquesta versió, el 16% dels jocs acaba prematurament en un | moment aleatori. Per a eliminar aquesta restricció heu d'adquirir | la versión comercial del programa."},
        /*167*/
        {"DT_19",            "No es pot escriure posDB:"},
        /*168*/
        {"DT_20",            "Introduir Comentari"},
        /*169*/
        {"DT_21",            "Problemes amb el fitxer credits.txt"},
        /*170*/
        {"DT_22",            "Crédits"},
        /*171*/
        {"DT_40",            "Problemes amb el fitxer license.txt"},
        /*172*/
        {"DT_41",            "Llicència"},
        /*173*/
        {"DT_23",            " no s'ha pogut obrir correctament!"},
        /*174*/
        {"DT_24",            "error de magatzemament "},
        /*175*/
        {"DT_25",            "no s'ha pogut guardar partida interrumpida:"},
        /*176*/
        {"DT_26",            "no s'ha pogut carregar partida interrumpida:"},
        /*177*/
        {"DT_27",            "Obrint el Navegador:|"},
        /*178*/
        {"DT_28",            "guardar BD de Posicions:"},
        /*179*/
        {"DT_29",            "extensió de Base de Dades desconeguda "},
        /*180*/
        {"DT_30",            "Base de Dades {0} carregada"},
        /*181*/
        {"DT_31",            "no s'ha pogut carregar base de dades "},
        /*182*/
        {"DT_32",            "Importació múltiple de: "},
        /*183*/
        {"DT_33",            "Si us plau, sel·leccioneu una Base de Dades!"},
        /*184*/
        {"DT_34",            "  decodificat correctament!"},
        /*185*/
        {"DT_35",            " tipus de fitxer desconegut!"},
        /*186*/
        {"DT_36",            "importació tardarà {0,number} segons."},
        /*187*/
        {"DT_37",            "importació múltiple: "},
        /*188*/
        {"DT_38",            "El canvi d'idioma tindrà efecte |al reiniciar el programa "},
        /*189*/
        {"DT_39",            "Per a fer un movimient, situeu el cursor sobre|la peça que desitjeu moure i feu clic amb el ratolí.| El botó esquerre correspon al dau esquerre i el |botó dret, al dau dret. (en Mac: premeu Command-clic).|Si només és possible un moviment, podeu prémer qualsevol botó. |Per a doblar, cliqueu sobre el dau doblador."},
        /*190*/
        {"DT_42",            "Benvingut Usuari!| És la primera vegada que utilitzeu el ZenneNix i heu descarregat la versió gratuïta | de ZenneNix, en la qual s'inclouen les següüents funcions:| Repetició i anotació de partides, base de dades de partides, anàlisi de posicions,| base de dades de finals, calculadora d'estratègies de doblat, la conversió de fitxers Fibs a partides i la conversió de fitxers de partides.| | Com a demostració de la versió de jugador s'inclouen las següents funcions:| Jugar contra ZenneNix, jugar amb un company a través de la xarxa, avaluació | de posicions i senyalització dels millors moviments en qualsevol posició. Aquestes | funcions estan limitades: \"Millors Moviments\" i \"Evaluar\" poden usar-se únicament| tres vegades per sessió de ZenneNix i un de cada sis jocs acaba prematurament en | un moment aleatori. De la versió professional s'inclou el Guia, restringit| únicament a dos consells per sesió.| | Espero que disfruteu les funcions gratuïtes i pogueu evaluar les habilitats | de joc del ZenneNix.| | Atentament | Jordi Serra"},
        /*191*/
        {"DT_43",            " ZenneNix ha detectat que esteu utilitzant una versió antiga de Java: necesiteu una versió posterior.| ZenneNix us portarà a la seva web, on podreu descarregar una versió adequada de Java.| Recomanem la versió de Java 1.3.1. de Sun-Microsystems. Si esteu operant sóta MS-Windows, no us heu de preocupar,| Sun-Java i Microsoft-Java funcionen junts sense problemes.| IMPORTANT: Després d'instal·lar el Sun-Java, desinstal·leu el ZenneNix i torneu-lo a instal·lar, per a què ZenneNix | reconegui la nova versió de Java."},
        /*192*/
        {"DT_44",            "<html>La instal·lació ha sigut exitosa!<br> Desitgeu utilitzar-la ja?</html>"},
        /*193*/
        {"DT_45",            "Instal·lació de Temes"},
        /*194*/
        {"DT_46",            "La renúncia no ha sigut acceptada per l'altre jugador"},
        /*195*/
        {"DT_47",            "| També podeu arrossegar i deixar anar la peça| o fer clic en el lloc buit on volgueu moure-la."},
    };
}
