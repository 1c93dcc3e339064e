/*
 * Supplies the French texts of a key-to-text table that Java's ResourceBundle machinery reads
 * through getContents. The table is a single static two-dimensional array shared by every instance
 * of the class. getContents hands out that array as it is. ListResourceBundle turns its rows into
 * a lookup map the first time the bundle is asked for a key or for its key set, and later lookups
 * read that map rather than the array. The class holds no other state and needs no particular
 * order of calls.
 */
package zennenix.play;

import java.util.ListResourceBundle;

/**
 * French strings for the zennenix.play resource bundle. By the standard ResourceBundle naming rule,
 * the "_fr" suffix makes getBundle pick this class for French locales of the family whose base
 * name is Res in this package. Each row is a {key, text} pair. Keys are the lookup names the
 * program uses, so they must stay byte-for-byte the same across languages. Only the text column is
 * translated. Leading and trailing spaces, "|" characters and "{0}" placeholders are part of the
 * stored text and come back unchanged from getString. The same holds for "\n" escapes, which are
 * real newlines here. A key that is not listed here is looked up in the parent bundle if the
 * family has one. If no bundle in the chain has it, getString throws MissingResourceException. If
 * a key appears twice, ListResourceBundle keeps the later row, because rows are loaded in array
 * order into a map. A null key or null text makes that loading step throw NullPointerException.
 */
public class Res_fr extends ListResourceBundle
{   static final Object[][] resources = new String [][]
   { {"Zennenix_Cube_Action","Videau"}
   , {"doubles_"," double."}
   , {"Do_you_accept_","Est-ce que vous acceptez ?"}
   , {"Accept","Accepter"}
   , {"Resign","Renoncer"}
   , {"Eval_Pos","Évaluer Pos"}
   , {"Save_Pos","Enregistrer Pos"}
   , {"Zennenix_Best_Moves","Meilleurs coups"}
   , {"OK"," OK "}
   , {"Apply","Appliquer"}
   , {"Save","Enregistrer"}
   , {"Show","Montrer"}
   , {"Restore","Rétablir"}
   , {"2Ply","2 Ply"}
   , {"Copy","Copier"}, {"Evaluation"," Évaluation"}
   , {"_No_moves_possible",": aucun mouvement possible"}, {"Zennenix_Performance","Performance"}
   , {"Zennenix_Performance1","Zennenix Performance relative à un"}
   , {"Pentium_266_with","Pentium 266 avec Win98 et Sun JDK1.1.7a"}
   , {"Actual_System","Système actuel: calculation....."}
   , {"Close"," Fermer "}
   ,{"Actual_System_","Système actuel: "}
   ,{"bench_not_found","Erreur: Benchmark-data introuvable!"}
   ,{"is_initialising"," en phase d'initialisation"}
   , {"is_thinking"," est en train de penser"}
   , {"Zennenix_Config","Configuration des joueurs"}
   , {"OK1","  OK  "}
   , {"Cancel"," Annuler "}, {"Player_Red","Joueur rouge"}
   , {"Player_Green","Joueur vert"}, {"Zennenix_Connecting_","Connexion...."}
   ,{"Host_","Hôte:"}
   ,{"Port_","Canal:"}
   ,{"Try_","Essai:"}
   ,{"try_to_connect_to_","Tentative de connexion à:"}
   ,{"Connect","Connecter"}
   , {"Cancel1","Annuler"}
   , {"Get_Dice","Prendre les dés"}
   ,{"Wins","Gagne"}
   , {"GBG","G+BG"}
   , {"BG","BG"}, {"Green","Vert"}
   , {"Red","Rouge"}, {"Zennenix_Evaluation","Évaluation TachiAI"}, {"Equity","Equité "}, {"MWP","Probabilité de gagner le match "}, {"Cube_Action_","Videau:"}, {"Double_","Doubler / "}, {"Hold_","Tenir / "}, {"Reject","Rejeter"}, {"Wins_G_BG_BG"," Gagne  G+BG  BG"}, {"can_t_move"," ne peut pas jouer"}, {"doubles"," double"}, {"resigns"," abandonne"},{"now_Crawford","maintenant Crawford"}, {"to_roll_or_double"," doit jouer ou doubler"}, {"to_move"," doit jouer"}, {"can_t_move1"," ne peut pas jouer"}, {"New_Match","Nouveau match"}, {"Crawford","Crawford"}, {"MatchLength","Longeur match"}, {"Matchlength_0_not","Longeur 0 inadmissible !"}, {"Both_players_score","Le score des deux joueurs doit être inférieur a la longueur du match!"}, {"The_combination_of","La combinaison entre Crawford et longueur n 19est pas valide!"}, {"Score","Score "}, {"Can_t_establish_an","Impossible d'étqablir une connexion|Est-ce que les paramètres sont tous OK?|Quelques fois quitter ZenneNix et le relancer peut aider"}, {"This_is_the_dice_and","Cet ordinateur est le serveur des règles et des dés"}, {"The_other_Computer_is","L'autre ordinateur est le serveur des règles et des dés"}, {"Zennenix_Chat_with","Chat avec "}, {"Other_User_has_left","L'autre utilisateur vient d'abandonner le jeu"}, {"Zennenix_Set_Seed","Choisir germe"}, {"Seed_","Germe:"}, {"Set"," Établir "}, {"Waiting_","Attente...."}, {"_to_join","| qu'il se connecte"}, {"_to_accept_or_reject","| qu'il accepte ou abandonne"}, {"Waiting_for","Attendant "}, {"Quit_Game","Quitter le jeu"}, {"Do_you_really_want_to","Voulez-vous vraiment|finir le jeu ?"}, {"Proceed","Continuer"}, {"Eval"," Éval "}, {"Zennenix_Game_","Jeu: "}, {"Replay"," Replay "}, {"Save_as_File"," Sauvegarde fichier "}, {"Save_in_DB"," Sauvegarde dans le database "}, {"wins"," gagne "}, {"points"," point(s)"}, {"and_the_match_Final"," et le match.<BR>Score final  "}, {"Save_Match","Sauvegarde match"}, {"could_not_be_written"," écrit sans succès !\n"}, {"IO_error_n"," Erreur I/O\n"}, {"can_t_store_Match","impossible sauvegarder le match "}, {"Defensive","Défensif"}, {"Normal","Normal"}, {"Aggressive","Agressif"}, {"Human","Humain"}, {"Network","Network"}, {"Name","Nom"}, {"2Ply_Search","Exploration 2-Ply"}, {"Cube_Policy","Politique du videau"}, {"Type","Type"}, {"Level","Niveau"}, {"Beginner","Débutant"}, {"Intermediate","Moyen"}, {"Advanced","Avancé"}, {"Expert","Expert"}, {"host_name_missing","Veuillez insérer le nom du computer adversaire"}, {"StartingMoneyGame","Début d'un money game"},{"StartingMatch","Début d'un match de {0} points"},{"commentOnMoves","Commenter les coups:"},{"commentOnCubes","Commenter les doubles:"},{"showBestMovesAlways","Toujours montrer les meilleurs coups:"},{"tolerance","Marge d'erreur (Money Game):"},{"toleranceMatch","Marge d'erreur (Match):"},{"SetupTutor","Configuration du tuteur"},{"Should_have_doubled","Vous auriez dû doubler !"},{"Double_now","Doubler maintenant !"},{"Should_have_kept_cube","Vous n'auriez pas dû doubler!"},{"Take_Back","Pas doubler !"},{"Should_have_rejected","Vous devriez rejeter"},{"Should_have_accepted", "Vous devriez accepter"},{"ZenneNix Tutor Warning","Avertissement du tuteur ZenneNix"},{"regard_move_inferior", "ZenneNix conseille un autre mouvement"},{"only_2_IN_DEMO","Seulement 2 conseils par lancement en démo!"},{"NewRollout","Nouveau Rollout"},{"Select:","Sélectionnez:"},{"Chosen:","Choisi:"},{"NumberOfGames:","Numéro de jeux:"},{"truncated","Rollout tronqué"},{"cubeful","avec videau"},{"Variance_Reduction","utiliser réduction de variance"},{"horizon:","Horizon:"},{"Set_Seed","Germe casuel:"},{"settlementLimit","Limite règlement:"},{"horizon_invalid","L'horizon doit dépasser 1!"},{"noOfGames_invalid","Le numéro de jeux doit dépasser 1!"},{"settlementLevel_invalid","La limite règlement doit être autour de 0.5 - 0.6"},{"RolloutViewer","Visualiser le Rollout"},{"ProblemWithPosition","Problème avec la position {0}. Sautée !"},{"PositionWithDice","Les positions contenant un lancement de dés ne peuvent pas être utilisées pour le rollout.|{0} Sautée !"},{"Remove","Supprimer"},{"ignoreMatchScore","Ignorer le score du match"},{"deviation","Déviation standard"},{"confidence95","Interval de confiance 95%:"},{"NetworkPlayerCombination","Le joueur network peut seulement jouer contre un humain !"},{"cubeless","Sans videau"},{"cubeCentered","Videau au millieu"},{"cubeWhosOn","Videau détenu par le joueur actuel"},{"cubeOther","Videau détenu par l'autre joueur"},{"noRolloutJob","Le fichier ne contient pas un job de rollout !"},{"ProblemAddingJob","Problème ajoutant Job|"},{"restrictedRolloutCount","Dans la version démo, le numéro|de jeux est fixé a 36!"},{"Rollout","Rollout"},{"hintBeforeSolution","   Montrer le conseil avant la solution"},{"whatDoYouWant","Voulez-vous..."},{"tryAgain","Tenter encore"},{"lookAtIt","Voir la solution"},{"noHint","pas de conseils"},{"regard_move_inf2","Selon ZenneNix il y a un coup meilleur (équité {0})."},{"copyAsHTML","Copier en HTML"},{"SetHtmlPath","Définition du répertoire HTML"},{"LookForImages","Le code HTML cherche les images ici:"},{"currentDir","répertoire actuel"},{"InstallationDir","répertoire d'installation de Backgammon Blitz"},{"Website","Website de Backgammon Blitz"},{"otherUrl","Autre:"},{"parentDir","dossier parent"},{"concedeTitle","Concéder un jeu"},{"concedeHow","Vous désirez concéder ce jeu comme:"},{"SingleGame","jeu simple"},{"playOn","continuer le jeu"},{"truncateBebop","arrêter une fois arrivé au database de Bearoff"},{"searchdepth","palier de recherche"},{"3P","3 très lent !"},{"3Ply","3 Ply"},{"Dont_Save"," Ne pas enregistrer "},{"cant_connect_to_itself","Connexion a soi-même impossible!"},{"cant_resolve_host","Résolution du nom host impossible:"},{"usedPorts","Portes:"},{"eval_per_sec1","Le nombre de positions par"},{"eval_per_sec2","seconde evaluées par ZenneNix."},{"EMG","EMG"},{"MoneyEquity","Money Eq."},{"StdDev","Dév. St."},{"OpponentsConcede","Votre adversaire désire cöder le jeu en tant que {0}. Acceptez-vous?"},{"ShowNeuralNet","Montrer le réseau neural"},{"NetType","Type de réseau neural"},{"RunningNetType","Réseau neural de course"},{"ContactNetType","Réseau neural de contact"},{"NetData","ParamRètres du rRéseau:"},{"NoInput","Nr. des input:"},{"NoOutput","Nr. des output:"},{"NoHidden","Nr. cachés:"},{"MaxPos","Poids max > 0:"},{"MaxNeg","Poids max < 0:"},{"AvgPos","Poids moyen > 0:"},{"AvgNeg","Poids moyen < 0:"},{"AvgAll","Moyenne tous:"},{"ReDouble_","Double / "},{"ToGood_","Trop bon pour doubler / "},{"NoDouble","Pas de double"},{"DoubleTake","Double / Prendre"},{"DoubleDrop","Double / Refuser"},{"cubefulEquity","Équité (avec videau)"},{"1Ply","1 Demi-coup"},{"Random_Number_Conf","Configuration du générateur aléatoire"},{"CalcRandomNumbers","Montrer les numéros suivants"},{"LinearCongruence","Congruence linéaire"},{"MersenneTwister","Mersenne Twister"},{"random.org","random.org"},
     {"RANDOM_FILE","Charge d'un document"}, {"getRealRandomOnlyWithNet","On peut obtenir des numéros aléatoires reéls \net pas reproduisables seulement en presence d'une connexion Internet!\n\n"},{"calcNext100Numbers","les prochaines 100 lancées casuelles:\n\n"}, {"RNG","Générateur de numéros aléatoires"}, {"InitialValue","Valeur initiale"}, {"SelectFile","Choisir un document..."}, {"LoadRandomNumbers","Chargement de numéros aléatoires"}, {"PleaseSelect","Il faut d'abord choisir un document"}, {"Counter","Compteur"}, {"theNext100Numbers","Ici vous povez visualiser les prochaines 100 lancées"}, {"RNG_Setup","Configuration et test du générateur aléatoire"}, {"SECURE_RANDOM","Casualité criptée"}, {"unreportedErrors","Erreurs non rapportées par le tuteur:"}, {"checker","Pion:"}, {"searchwidth","Filtre de recherche:"}, {"small","Petit"}, {"medium","Moyen"}, {"normal","Normal"}, {"large","Grand"}, {"SingleCPU","Monoprocesseur"}, {"DualCPU","Biprocesseur"}, {"avg", "moyen:"}, {"max", "maximum:"}};

   /**
    * ListResourceBundle calls this to get the rows it loads into its map. The return type is
    * Object[][], but the array behind it was created as String[][], so every value is a String and
    * getString can cast it without error. getStringArray on any key of this bundle fails with
    * ClassCastException, because no value is an array. The same component type means that storing
    * a non-String object into one of the rows at run time throws ArrayStoreException.
    */
   public Object [][] getContents()
   {
      // Each call returns the same static array object, not a fresh copy, so every caller sees the
      // one shared table. Once ListResourceBundle has built its map from these rows, later edits
      // to the array do not change what getString returns, because lookups go through the map.
      // Keys such as "OK" and "OK1", or "Cancel" and "Cancel1", are distinct entries, and each
      // keeps its own stored text, including the padding spaces.
      return resources;
   }
}
