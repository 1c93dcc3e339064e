/*
 * Supplies the French texts for the program's menus, menu items and dialogs as one fixed table of
 * key/text pairs. The table is built once as a static array when the class is initialized, and
 * getContents hands back that same array on every call. Keys share prefixes that group them: MI_
 * keys hold menu item labels, M_ keys hold menu titles, and DT_ keys hold dialog titles and
 * messages. Rows are not kept in key-number order; for example MI_7 sits after MI_9, and MI_30
 * comes before MI_29.
 */
package resource;

/**
 * Carries no state beyond the static table, and getContents is its only method, so anything else
 * it offers comes from BgbmainBundle.
 */
public class BgbmainBundle_fr extends BgbmainBundle
{

    /**
     * Each element of the returned array is a two-element row whose first entry is the String key
     * and whose second is the French text; row 0, for example, pairs MI_1 with Quitter.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself rather than a copy, so every call yields the same
        // object, and a caller that writes into a row changes that text for all later callers.
        return messages;
    }
    static final Object messages[][] = {
        {
            "MI_1", "Quitter"
        }, {
            "MI_2", "Enregistrer"
        }, {
            "MI_3", "Enregistrer sous"
        }, {
            "MI_4", "Nouveau"
        }, {
            "MI_5", "Continuer une position (POS)"
        }, {
            "MI_6", "Coller"
        }, {
            "MI_8", "Annuler"
        }, {
            "MI_9", "Copier"
        }, {
            "MI_7", "Relancer les d\u00E9s"
        }, {
            "MI_10", "Couper"
        }, {
            "MI_11", "\u00C9diter une Position..."
        }, {
            "MI_12", "\u00C0 propos de..."
        }, {
            "MI_13", "Zennenix MIPS..."
        }, {
            "MI_14", "FAQ"
        }, {
            "MI_15", "Instructions"
        }, {
            "MI_16", "Cr\u00E9dits..."
        }, {
            "MI_17", "\u00C9dition des couleurs..."
        }, {
            "MI_18", "Choisir un set de couleurs..."
        }, {
            "MI_19", "Options diverses..."
        }, {
            "MI_97", "Anglais"
        }, {
            "MI_98", "Allemand"
        }, {
            "MI_105", "Hollandais"
        }, {
            "MI_108", "Danois"
        }, {
            "MI_113", "Italien"
        }, {
            "MI_117", "Espagnol"
        }, {
            "MI_118", "Fran\u00E7ais"
        }, {
            "MI_20", "Inverser haut/bas"
        }, {
            "MI_21", "Inverser gauche/droite"
        }, {
            "MI_22", "Montrer la num\u00E9rotation"
        }, {
            "MI_23", "Montrer le compte des pips"
        }, {
            "MI_24", "Pion lent"
        }, {
            "MI_25", "Pion moyen"
        }, {
            "MI_26", "Pion rapide"
        }, {
            "MI_27", "Personaliser pion..."
        }, {
            "MI_28", "Modalit\u00E9 rapide"
        }, {
            "MI_30", "Cr\u00E9er un Database de positions"
        }, {
            "MI_29", "Choisir un Database de positions"
        }, {
            "MI_31", "\u00C9liminer une position..."
        }, {
            "MI_32", "\u00C9diter une position..."
        }, {
            "MI_33", "Ajouter une position..."
        }, {
            "MI_34", "Ins\u00E9rer une position..."
        }, {
            "MI_35", "Montrer une position..."
        }, {
            "MI_36", "Montrer la conclusion..."
        }, {
            "MI_37", "Montrer l'introduction..."
        }, {
            "MI_38", "Exporter une position..."
        }, {
            "MI_39", "Ajouter une position import\u00E9e..."
        }, {
            "MI_40", "Importer une position ici..."
        }, {
            "MI_41", "Strat\u00E9gie du videau..."
        }, {
            "MI_42", "Compte de Kleinman..."
        }, {
            "MI_43", "Convertir un document..."
        }, {
            "MI_44", "Conversion brute au format JF-Mat"
        }, {
            "MI_45", "Conversion brute au format oldmove"
        }, {
            "MI_46", "Actualiser \u00E9cran"
        }, {
            "MI_47", "Match FIBS/PBEM (GAM)"
        }, {
            "MI_48", "Match Jellyfish (MAT)"
        }, {
            "MI_49", "Match GamesGrid (CBG)"
        }, {
            "MI_50", "GamesGrid/Snowie (SGG)"
        }, {
            "MI_51", "Partie MacFIBS (Text)"
        }, {
            "MI_52", "Logfile Fibs /W..."
        }, {
            "MI_53", "Logfile MacFibs..."
        }, {
            "MI_107", "Logfile JavaFibs..."
        }, {
            "MI_54", "Probabilit\u00E9s de Bearoff ..."
        }, {
            "MI_55", "Cr\u00E9er un database de Bearoff..."
        }, {
            "MI_56", "S\u00E9lectionner le database actuel (local)"
        }, {
            "MI_57", "S\u00E9lectionner le database actuel (JDBC)"
        }, {
            "MI_58", "S\u00E9lectionner le database actuel (JDBM)"
        }, {
            "MI_59", "Nouveau database de matchs"
        }, {
            "MI_60", "S\u00E9lectionner le database actuel"
        }, {
            "MI_61", "Analyser les ouvertures"
        }, {
            "MI_62", "Analyser la longeur des matchs"
        }, {
            "MI_63", "Analyser les mouvements par jeu"
        }, {
            "MI_64", "Infos"
        }, {
            "MI_65", "Exporter un match par nombre ..."
        }, {
            "MI_66", "Exporter un match par nom ..."
        }, {
            "MI_67", "Effacer un match par nombre ..."
        }, {
            "MI_68", "Effacer un match par nom ..."
        }, {
            "MI_69", "Importer un match FIBS/PBEM (Text)"
        }, {
            "MI_70", "Importer un match GamesGrid (CBG)"
        }, {
            "MI_71", "Importer un match GamesGrid (SGG)"
        }, {
            "MI_72", "Importer un match Jellyfish (Mat)"
        }, {
            "MI_73", "Importation brute (Mat,CBG,GAM,...)"
        }, {
            "MI_74", "S\u00E9lectionner par num\u00E9ro match..."
        }, {
            "MI_75", "S\u00E9lectionner un match par joueur..."
        }, {
            "MI_76", "\u00C9valuer une position..."
        }, {
            "MI_77", "Meilleurs coups..."
        }, {
            "MI_78", "Money Game"
        }, {
            "MI_79", "Match..."
        }, {
            "MI_80", "Quitter le jeu..."
        }, {
            "MI_104", "Quitter le match..."
        }, {
            "MI_81", "Doubler"
        }, {
            "MI_92", "Interrompre le match"
        }, {
            "MI_103", "Interrompre le jeu"
        }, {
            "MI_93", "Continuer un match interrompu (SMA)"
        }, {
            "MI_94", "Finir le jeu"
        }, {
            "MI_95", "Ajouter un commentaire"
        }, {
            "MI_82", "Enregistrer la position..."
        }, {
            "MI_83", "Annuler le mouvement"
        }, {
            "MI_84", "Germe..."
        }, {
            "MI_85", "Configurer les joueurs..."
        }, {
            "MI_86", "Utiliser le videau"
        }, {
            "MI_87", "D\u00E9s manuels"
        }, {
            "MI_88", "Invisible (Benchmark)"
        }, {
            "MI_89", "Beaver permis"
        }, {
            "MI_90", "Utiliser Crawford"
        }, {
            "MI_91", "Utiliser Jacoby"
        }, {
            "MI_96", "Jouer au Nackgammon"
        }, {
            "MI_99", "Zennenix Homepage"
        }, {
            "MI_100", "Zennenix Download"
        }, {
            "MI_101", "Zennenix Upgrade"
        }, {
            "MI_102", "Licence..."
        }, {
            "MI_106", "Montrer les tabelles d'\u00E9quit\u00E9 du match..."
        }, {
            "MI_109", "Configurer le tuteur..."
        }, {
            "MI_110", "Rollout..."
        }, {
            "MI_111", "Montrer rollout..."
        }, {
            "MI_112", "Choisir un th\u00E8me graphique..."
        }, {
            "MI_114", "Zennenix Themes"
        }, {
            "MI_115", "Configurer automatismes..."
        }, {
            "MI_116", "Zennenix News"
        }, {
            "MI_119", "Copier en format HTML"
        }, {
            "MI_120", "Installer un theme partant d'un fichier ZIP"
        }, {
            "MI_121", "R\u00E9glages de la cr\u00E9ation de HTML..."
        }, {
            "MI_122", "H\u00E9breu"
        }, {
            "MI_123", "Conc\u00E9der le jeu..."
        }, {
            "MI_124", "Su\u00E9dois"
        }, {
            "MI_126", "R\u00E8gle \u00E9gyptienne"
        }, {
            "MI_127", "Montrer r\u00E9seau neural"
        }, {
            "MI_84", "Initialisation du g\u00E9n\u00E9rateur al\u00E9atoire..."
        }, {
            "MI_128", "Turque"
        }, {
            "MI_130", "chinois"
        }, {
            "MI_131", "montrer les d\u00E9placements possibles"
        }, {
            "MI_132", "changer la couleur des pions"
        }, {
            "MI_133", "Exporter et continuer"
        }, {
            "MI_134", "Polonais"
        }, {
            "MI_135", "Japonais"
        }, {
            "M_1", " Fichier "
        }, {
            "M_2", " \u00C9dition "
        }, {
            "M_3", " Configuration "
        }, {
            "M_4", " Jeu "
        }, {
            "M_5", "Configurer jeu"
        }, {
            "M_6", "Revoir un match du database"
        }, {
            "M_7", "Statistiques du database"
        }, {
            "M_8", " DB de matchs "
        }, {
            "M_9", " DB de positions "
        }, {
            "M_10", "\u00C9dition...."
        }, {
            "M_11", " Divers "
        }, {
            "M_12", " Aide "
        }, {
            "M_13", "Langage"
        }, {
            "M_14", "Lire logfile Fibs"
        }, {
            "M_15", "Revoir"
        }, {
            "M_16", "Ouvrir"
        }, {
            "M_17", "Nouveau"
        }, {
            "M_18", "Importer"
        }, {
            "DT_1", "Importer position"
        }, {
            "DT_2", "Exporter position"
        }, {
            "DT_3", "Quitter Zennenix..."
        }, {
            "DT_4", "Ouvrir position"
        }, {
            "DT_5", "Voulez-vous vraiment arr\u00EAter?"
        }, {
            "DT_6", "Quitter jeu..."
        }, {
            "DT_7", "Ouvrir un jeu"
        }, {
            "DT_8", "Liste des fichiers"
        }, {
            "DT_9", "Importation brute"
        }, {
            "DT_10", "Conversion brute"
        }, {
            "DT_11", "Pas encore implement\u00E9"
        }, {
            "DT_12", "Ouverture d'un database de positions"
        }, {
            "DT_13", "Nouveau database"
        }, {
            "DT_14", "Ouverture d'un database de matchs"
        }, {
            "DT_15", "Nouveau database de matchs"
        }, {
            "DT_17", "Cette option peut \u00EAtre utilis\u00E9e seulement un nombre limit\u00E9 de fois. Cette limitation peut \u00EAtre enlev\u00E9e par l 19achat d 19une version commerciale ou bien en red\u00E9marrant le programme."
        }, {
            "DT_18", "Dans cette version 16% des jeux finissent pr\u00E9matur\u00E9ment.|Cette limitation peut \u00EAtre enlev\u00E9e par l 19achat d 19une version commerciale"
        }, {
            "DT_19", "impossible \u00E9crire posDB:"
        }, {
            "DT_20", "Introduire commentaire"
        }, {
            "DT_21", "Probl\u00E8mes avec credits.txt"
        }, {
            "DT_22", "Remerciements"
        }, {
            "DT_40", "Probl\u00E8mes avec license.txt"
        }, {
            "DT_41", "Licence"
        }, {
            "DT_23", " n 19a pas pu \u00EAtre examin\u00E9 correctement!"
        }, {
            "DT_24", "erreur de stockage "
        }, {
            "DT_25", "impossible d'enregistrer le match interrompu:"
        }, {
            "DT_26", "impossible ouvrir le match interrompu:"
        }, {
            "DT_27", "D\u00E9marrage du browser:|"
        }, {
            "DT_28", "Enregistrement PositionDB:"
        }, {
            "DT_29", "extension database inconnue "
        }, {
            "DT_30", "Database {0} ouvert"
        }, {
            "DT_31", "impossible ouvrir database "
        }, {
            "DT_32", "Imoirtation brute de: "
        }, {
            "DT_33", "S\u00E9lectionner un DB!"
        }, {
            "DT_34", "  examin\u00E9 correctement!"
        }, {
            "DT_35", " format de fichier inconnu!"
        }, {
            "DT_36", "importation prend {0,number} secondes."
        }, {
            "DT_37", "Importation brute: "
        }, {
            "DT_38", "Le changement de langage sera actif |apr\u00E8s le red\u00E9marrage"
        }, {
            "DT_39", "Pour faire un mouvement, pointez le mouse sur le pion que vous |d\u00E9sirez d\u00E9placer et cliquez.|Le bouton de gauche correspond au d\u00E9 gauche, le bouton de droite |(Mac: appuyer commandet cliquez) au d\u00E9 de droite.|Si un seul mouvement est possible, cliquez n'importe quelbouton.|Pour employer le videau, cliquez-le."
        }, {
            "DT_42", "Cher utilisateur, salut!|C'est la pr\u00E8miere fois que vous lancez ZenneNix et vous avez t\u00E9l\u00E9charg\u00E9 la version d\u00E9mo|du programme. Les caract\u00E9ristiques suivantes sont inclues:|replay et commentaire de matches, le database de matches, le quiz positions,|le database de bearoff, le calcul de strat\u00E9gie du videau, la conversion de fichiers Fibs|en matches et la conversion de fichiers de matchs.| |Comme d\u00E9mo pour la version player les caract\u00E9ristiques suivantes sont inclues:|jouer contre ZenneNix, jouer via internet avec un partenaire, \u00E9valuer|des positions et afficher les meilleurs coups. Ces caract\u00E9ristiques sont limit\u00E9es.|\"meilleurs coups\" et \"Evaluation\" peuvent \u00EAtre utilises seulement 3 fois par lancement |de ZenneNix et un jeu sur six finit pr\u00E9matur\u00E9ment.|Comme d\u00E9mo pour la version professionnelle il y a le tuteur, limit\u00E9 \u00E0 2 conseils |par lancement.| |J'esp\u00E8re que vous allez aimer les options gratuites et que vous serez capable de|juger la capacit\u00E9 de jeu de ZenneNix.| |Meilleures salutations|Jean Dupont"
        }, {
            "DT_43", "ZenneNix a d\u00E9tect\u00E9 une version trop ancienne de Java dans votre ordinateur, vous avez besoin d 19une version plus r\u00E9cente.|ZenneNix vous conduira sur son homepage, d 19ou vous pouvez t\u00E9l\u00E9charger une version plus r\u00E9cente.|Je conseille Sun-Microsystems Java 1.3.1. Si vous \u00EAtes sous MS-Windows, n 19ayez pas peur,|Sun-Java et Microsoft-Java travaillent ensemble sans probl\u00E8mes.|IMPORTANT: Apr\u00E8s avoir install\u00E9 Sun-Java \u00E9liminez ZenneNix et r\u00E9installez-le|pour qu 19il reconnaisse la nouvelle version de Java."
        }, {
            "DT_44", "<html>Installation termin\u00E9e avec succ\u00E8s!<br>Voulez-vous utiliser tout de suite le th\u00E8me install\u00E9?</html>"
        }, {
            "DT_45", "Installation de th\u00E8mes"
        }, {
            "DT_46", "La concession a \u00E9t\u00E9 refus\u00E9e par l'adversaire"
        }
    };
}
