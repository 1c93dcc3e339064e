/*
 * Supplies Polish display text as a fixed table of string key/value pairs, handed out through
 * getContents. The class has no lookup logic of its own. It extends BgbmainBundle, and its single
 * static array is built once when the class initializes and is then shared by every instance. Keys
 * carry the prefixes MI_, M_ and DT_, and rows are not sorted by number: MI_8 comes before MI_7,
 * MI_30 before MI_29, and MI_84 sits near the end. Non-ASCII letters are written as backslash-u
 * escapes, so the source itself stays ASCII.
 */
package resource;

/**
 * Polish translation.
 */
public class BgbmainBundle_pl extends BgbmainBundle {

	/**
	 * java.util.ResourceBundle.getBundle needs a public constructor with no arguments when it
	 * creates a bundle class by name. If the superclass is a ResourceBundle, this constructor must
	 * therefore stay public and parameterless for the Polish table to be found and loaded.
	 */
	public BgbmainBundle_pl() {
		// Runs the superclass's no-argument constructor. The table needs no setup here, because it
		// is a static field already filled during class initialization, before any instance
		// exists.
		super();
	}

	/**
	 * Overrides the superclass method that hands back the table. Object[][] is the shape
	 * java.util.ListResourceBundle reads, where each inner array holds a key first and its value
	 * second. Keys are Strings here and values are Strings too, even though the declared element
	 * type is Object.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy. Every instance therefore sees the
		// same rows, and a caller that writes into the returned array, or into one of its inner
		// arrays, changes the text for all instances for the rest of the run. The final modifier
		// on the field fixes only the reference, not the elements.
		return contents;
	}

	static final Object[][] contents = new Object[][] { { "MI_1", "Zako\u0144cz" }, { "MI_2", "Zapisz" },
			{ "MI_3", "Zapisz jako" }, { "MI_4", "Nowy" }, { "MI_5", "Kontynuuj od pozycji (POS)" },
			{ "MI_6", "Wklej" }, { "MI_8", "Cofnij" }, { "MI_9", "Kopiuj" }, { "MI_7", "Rzu\u0107 ponownie" },
			{ "MI_10", "Wytnij" }, { "MI_11", "Edytuj pozycj\u0119..." }, { "MI_12", "Informacje..." },
			{ "MI_13", "Zennenix MIPS..." }, { "MI_14", "Najcz\u0119stsze pytania" }, { "MI_15", "Instrukcja" },
			{ "MI_16", "Podzi\u0119kowania..." }, { "MI_17", "Konfiguracja kolor\u00f3w..." },
			{ "MI_18", "Wyb\u00f3r zestawu kolor\u00f3w..." }, { "MI_19", "R\u00f3\u017cne ustawienia..." },
			{ "MI_97", "angielski" }, { "MI_98", "niemiecki" }, { "MI_105", "holenderski" },
			{ "MI_108", "du\u0144ski" }, { "MI_113", "w\u0142oski" }, { "MI_117", "hiszpa\u0144ski" },
			{ "MI_118", "francuski" }, { "MI_20", "Odwr\u00f3\u0107 do g\u00f3ry nogami" },
			{ "MI_21", "Odbij plansz\u0119 poziomo" }, { "MI_22", "Numeracja p\u00f3l" },
			{ "MI_23", "Liczba p\u00f3l do ko\u0144ca" }, { "MI_24", "Wolny ruch pion\u00f3w" },
			{ "MI_25", "\u015aredni ruch pion\u00f3w" }, { "MI_26", "Szybki ruch pion\u00f3w" },
			{ "MI_27", "Dostosuj ruch pion\u00f3w..." }, { "MI_28", "Tryb szybki" },
			{ "MI_30", "Nowa baza pozycji" }, { "MI_29", "Wybierz baz\u0119 pozycji" },
			{ "MI_31", "Usu\u0144 baz\u0119 pozycji..." }, { "MI_32", "Edytuj baz\u0119 pozycji..." },
			{ "MI_33", "Dopisz do bazy pozycji..." }, { "MI_34", "Wstaw do bazy pozycji w miejscu..." },
			{ "MI_35", "Poka\u017c pozycje z bazy..." }, { "MI_36", "Poka\u017c podsumowanie..." },
			{ "MI_37", "Poka\u017c wst\u0119p..." }, { "MI_38", "Eksportuj baz\u0119 pozycji..." },
			{ "MI_39", "Importuj baz\u0119 pozycji..." }, { "MI_40", "Importuj baz\u0119 pozycji w miejscu..." },
			{ "MI_41", "Strategia podwajania..." }, { "MI_42", "Zliczanie Kleinmana..." },
			{ "MI_43", "Konwertuj plik..." }, { "MI_44", "Grupowa konwersja do formatu JF-Mat" },
			{ "MI_45", "Grupowa konwersja do formatu oldmove" }, { "MI_46", "Redraw CRT" },
			{ "MI_47", "Mecz FIBS/PBEM (GAM)" }, { "MI_48", "Mecz Jellyfish (MAT)" },
			{ "MI_49", "Mecz GamesGrid (CBG)" }, { "MI_50", "GamesGrid/Snowie (SGG)" },
			{ "MI_51", "Gra MacFIBS (Text)" }, { "MI_52", "Plik dziennika Fibs /W..." },
			{ "MI_53", "Plik dziennika MacFibs ..." }, { "MI_107", "Plik dziennika JavaFibs ..." },
			{ "MI_54", "Prawdopodobie\u0144stwa wyprowadzania ..." }, { "MI_55", "zbuduj baz\u0119 wyprowadzania..." },
			{ "MI_56", "Wybierz aktualn\u0105 baz\u0119 (lokaln\u0105)" }, { "MI_57", "Wybierz aktualn\u0105 baz\u0119 (JDBC)" },
			{ "MI_58", "Wybierz aktualn\u0105 baz\u0119 (JDBM)" }, { "MI_59", "Nowa baza meczowa" },
			{ "MI_60", "Wybierz aktualn\u0105 baz\u0119" }, { "MI_61", "Analizuj otwarcia" },
			{ "MI_62", "Analizuj d\u0142ugo\u015b\u0107 meczu" }, { "MI_63", "Analizuj liczb\u0119 posuni\u0119\u0107 w grze" },
			{ "MI_64", "Informacje" }, { "MI_65", "Eksportuj mecz wg numeru ..." },
			{ "MI_66", "Eksportuj mecz wg nazwy ..." }, { "MI_67", "Usu\u0144 mecz wg numeru ..." },
			{ "MI_68", "Usu\u0144 mecz wg nazwy ..." }, { "MI_69", "Importuj mecz FIBS/PBEM (Text)" },
			{ "MI_70", "Importuj mecz GamesGrid (CBG)" }, { "MI_71", "Importuj mecz GamesGrid (SGG)" },
			{ "MI_72", "Importuj mecz Jellyfish (Mat)" }, { "MI_73", "Grupowy import (Mat, CBG, GAM,...)" },
			{ "MI_74", "Wybierz mecz wg. numeru..." }, { "MI_75", "Wybierz mecz wg. gracza..." },
			{ "MI_76", "Oszacuj pozycj\u0119..." }, { "MI_77", "Najlepsze posuni\u0119cia..." },
			{ "MI_78", "Gra na pieni\u0105dze" }, { "MI_79", "Mecz..." }, { "MI_80", "Zako\u0144cz gr\u0119..." },
			{ "MI_104", "Zako\u0144cz mecz..." }, { "MI_81", "Podwojenie" }, { "MI_92", "Przerwij mecz" },
			{ "MI_103", "Przerwij gr\u0119" }, { "MI_93", "Kontynuuj przerwany mecz (SMA)" },
			{ "MI_94", "Doko\u0144cz gr\u0119" }, { "MI_95", "Wstaw komentarz" }, { "MI_82", "Zapisz pozycj\u0119..." },
			{ "MI_83", "Cofnij ruch" }, { "MI_85", "Konfiguracja graczy..." },
			{ "MI_86", "U\u017cywaj kostki dubluj\u0105cej" }, { "MI_87", "R\u0119czne rzuty ko\u015bcmi" },
			{ "MI_88", "Niewidoczny (Tryb testowy)" }, { "MI_89", "Dozwolone rekontry" },
			{ "MI_90", "U\u017cywaj regu\u0142y Crawforda" }, { "MI_91", "U\u017cywaj regu\u0142y Jacoby" },
			{ "MI_96", "Graj w Nackgammona" }, { "MI_99", "Zennenix Homepage" }, { "MI_100", "Zennenix Download" },
			{ "MI_101", "Zennenix Upgrade" }, { "MI_102", "Licencja..." },
			{ "MI_106", "Poka\u017c tabele Match-Equity..." }, { "MI_109", "Konfiguracja trybu treningowego..." },
			{ "MI_110", "Rollout..." }, { "MI_111", "Poka\u017c Rollout..." }, { "MI_112", "Wybierz temat..." },
			{ "MI_114", "Zennenix Themes" }, { "MI_115", "Konfiguracja dzia\u0142ania automatycznego..." },
			{ "MI_116", "Zennenix News" }, { "MI_119", "Kopiuj jako HTML" },
			{ "MI_120", "Instalacja tematu z archiwum Zip" }, { "MI_121", "Konfiguracja generatora HTML..." },
			{ "MI_122", "hebrajski" }, { "MI_123", "Poddaj gr\u0119..." }, { "MI_124", "szwedzki" },
			{ "MI_125", "Adam Nowak's Dueller" }, { "MI_126", "Regu\u0142y egipskie" },
			{ "MI_127", "Obraz sieci neuronowej" }, { "MI_84", "Konfiguracja liczb losowych..." },
			{ "MI_128", "turecki" }, { "MI_129", "katalo\u0144ski" }, { "MI_130", "chi\u0144ski" },
			{ "MI_131", "Poka\u017c dozwolone ruchy" }, { "MI_132", "Zamie\u0144 kolor pion\u00f3w" },
			{ "MI_133", "Eksportuj i kontynuuj" }, { "MI_134", "polski" }, { "M_1", " Plik " }, { "M_2", " Edycja " },
			{ "M_3", " Konfiguracja " }, { "M_4", " Gra " }, { "M_5", "Konfiguracja gry" },
			{ "M_6", "Odtw\u00f3rz mecz z bazy" }, { "M_7", "Statystyki bazy" }, { "M_8", " Baza meczowa " },
			{ "M_9", " Baza pozycji " }, { "M_10", "Edycja...." }, { "M_11", " R\u00f3\u017cne " },
			{ "M_12", " Pomoc " }, { "M_13", "J\u0119zyk" }, { "M_14", "Wczytaj dziennik Fibs" }, { "M_15", "Powt\u00f3rka" },
			{ "M_16", "Otw\u00f3rz" }, { "M_17", "Nowy" }, { "M_18", "Importuj" }, { "DT_1", "Importuj pozycj\u0119" },
			{ "DT_2", "Eksportuj pozycj\u0119" }, { "DT_3", "Wyj\u015bcie z Zennenix..." }, { "DT_4", "Wczytaj pozycj\u0119" },
			{ "DT_5", "Czy na pewno chcesz wyj\u015b\u0107 z gry?" }, { "DT_6", "Wyj\u015bcie z gry..." },
			{ "DT_7", "Otw\u00f3rz gr\u0119" }, { "DT_8", "Lista plik\u00f3w" }, { "DT_9", "Grupowy import" },
			{ "DT_10", "Grupowa konwersja" }, { "DT_11", "Jeszcze nie zaimplementowano" },
			{ "DT_12", "Otw\u00f3rz baz\u0119 pozycji" }, { "DT_13", "Nowa baza pozycji" },
			{ "DT_14", "Otw\u00f3rz baz\u0119 meczy" }, { "DT_15", "Nowa baza meczy" },
			{ "DT_17",
					"W tej wersji programu u\u017cycie tej funkcji ograniczone jest do okre\u015blonej liczby razy.| Aby mo\u017cliwe by\u0142o wykorzystanie tej funkcji bez \u017cadnych ogranicze\u0144,| nale\u017cy zakupi\u0107 odpowiedni\u0105 komercyjn\u0105 wersj\u0119 programu (lub opu\u015bci\u0107 program i rozpocz\u0105\u0107 jego now\u0105 sesj\u0119)." },
			{ "DT_18",
					"W tej wersji programu 16% gier ko\u0144czy si\u0119 przedwcze\u015bnie w oparciu o czynniki losowe.| Aby mo\u017cliwe by\u0142o wykorzystanie tej funkcji bez \u017cadnych ogranicze\u0144, |nale\u017cy zakupi\u0107 pe\u0142n\u0105 wersj\u0119 programu." },
			{ "DT_19", "Nie mo\u017cna zapisa\u0107 do bazy pozycji:" }, { "DT_20", "Wprowad\u017a komentarz" },
			{ "DT_21", "Problemy z plikiem credits.txt" }, { "DT_22", "Podzi\u0119kowania" },
			{ "DT_40", "Problemy z plikiem license.txt" }, { "DT_41", "Licencja" },
			{ "DT_23", " b\u0142\u0105d analizy sk\u0142adni!" }, { "DT_24", "b\u0142\u0105d przechowywania " },
			{ "DT_25", "Nie mo\u017cna zapisa\u0107 przerwanego meczu:" },
			{ "DT_26", "Nie mo\u017cna wczyta\u0107 przerwanego meczu:" }, { "DT_27", "Uruchamianie przegl\u0105darki:|" },
			{ "DT_28", "Zapisywanie bazy pozycji:" }, { "DT_29", "Nieznane rozszerzenie bazy" },
			{ "DT_30", "Baza {0} wczytana" }, { "DT_31", "Nie mo\u017cna wczyta\u0107 bazy danych " },
			{ "DT_32", "Grupowy import z: " }, { "DT_33", "Prosz\u0119 wybierz baz\u0119!" },
			{ "DT_34", "  analiza sk\u0142adni powiod\u0142a si\u0119!" },
			{ "DT_35", " typ pliku nie zosta\u0142 rozpoznany!" }, { "DT_36", "import zajmie {0,number} sekundy." },
			{ "DT_37", "Grupowy import: " }, { "DT_38", "Zmiana j\u0119zyka zostanie dokonana |po ponownym uruchomieniu ZenneNix" },
			{ "DT_39",
					"Aby rzuci\u0107 ko\u015b\u0107mi lub podwoi\u0107 stawk\u0119, kliknij ko\u015bci lub kostk\u0119 dubluj\u0105c\u0105. |Aby wykona\u0107 ruch, najed\u017a kursorem |na pion, kt\u00f3ry chcesz przesun\u0105\u0107 i kliknij go.|Lewy przycisk myszki odpowiada lewej ko\u015bci, a |prawy przycisk prawej ko\u015bci(Macintosh: naci\u015bnij polecenie |i kliknij). Je\u015bli mo\u017cliwy jest ruch tylko jedn\u0105 warto\u015bci ko\u015bci,|mo\u017cesz nacisn\u0105\u0107 dowolny przycisk." },
			{ "DT_42",
					"Witaj drogi u\u017cytkowniku!|Wygl\u0105da na to, \u017ce uruchomi\u0142e\u015b program ZenneNix po raz pierwszy i pobra\u0142e\u015b|jego darmow\u0105wersj\u0119. Dost\u0119pne s\u0105 nast\u0119puj\u0105ce funkcje:|odtwarzanie i anotacja mecz\u00f3w, baza meczowa i pozycje quizowe,|baza ko\u0144c\u00f3wek, obliczanie strategii gry ko\u0144cowej, kalkulator strategii gry kostk\u0105 dubluj\u0105c\u0105, mo\u017cliwo\u015b\u0107 konwertowania plik\u00f3w dziennika Fibs|do postaci mecz\u00f3w i konwersja plik\u00f3w meczu.| |W wersji demu dost\u0119pne s\u0105 nast\u0119puj\u0105ce funkcje:|gra przeciwko ZenneNix, gra w sieci przeciwko innym graczom i mo\u017cliwo\u015b\u0107|oszacowywania pozycji i pokazywaniu najlepszych rzuch\u00f3w w dowolnej pozycji. Funkcjonalno\u015b\u0107 nast\u0119puj\u0105cych opcji|jest ograniczona: \"Najlepszy ruch\" i \"Oszacuj\" mog\u0105 by\u0107 wykorzystane jedynie trzy razy|w danej sesji i \u015brednio jedna na sze\u015b\u0107 gier sko\u0144czy si\u0119 przedwcze\u015bnie.|Dla wersji profesjonalnej samouczek jest za\u0142\u0105czony, ale ograniczony do jedynie dw\u00f3ch podpowiedzi|w sesji, a rollouty s\u0105 ograniczone do 36 gier.| |Mam nadziej\u0119, \u017ce polubisz te darmowe funkcje i za ich pomoc\u0105 zaznajomisz si\u0119 z rozgrywk\u0105|i mo\u017cliwo\u015bciami programu ZenneNix.| |Z powa\u017caniem,|Jan Kowalski" },
			{ "DT_43",
					"ZenneNix wykry\u0142, \u017ce u\u017cycie zbyt starej wersji Javy.|Przekierowany zostaniesz na stron\u0119 domow\u0105 Javy, z kt\u00f3rej pobra\u0107 mo\u017cna jej p\u00f3\u017aniejsz\u0105 wersj\u0119.|Zalecam pobranie Sun-Microsystems Java 1.3.1. Je\u015bli korzystasz z systemu Microsoft Windows,|Sun-Java oraz Microsoft-Java wsp\u00f3\u0142pracowa\u0107 b\u0119d\u0105 bez najmniejszego problemu.|WA\u017bNE: Po (re)instalacji Javy odinstaluj i zainstaluj ponownie ZenneNix| , aby m\u00f3g\u0142 on wykry\u0107 jej now\u0105 wersj\u0119." },
			{ "DT_44", "<html>Instalacja tematu powiod\u0142a si\u0119.<br>Czy chcesz wybra\u0107 ten temat?</html>" },
			{ "DT_45", "Instalacja tematu" },
			{ "DT_46", "Rezygnacja zosta\u0142a odrzucona przez drugiego gracza" },
			{ "DT_47",
					"|Mo\u017cesz r\u00f3wnie\u017c przesuwa\u0107 piony metod\u0105 przeci\u0105gnij i upu\u015b\u0107 lub poprzez klikni\u0119cie|pustego pola, na kt\u00f3re pion mo\u017ce si\u0119 ruszy\u0107." }, };

}
