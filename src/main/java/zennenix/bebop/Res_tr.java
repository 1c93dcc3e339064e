/*
 * Supplies Turkish message text through Java's ListResourceBundle mechanism, using the same key
 * set and order as the Dutch, Polish and Swedish tables. getContents returns the table, and the
 * library builds a key-to-text map from it on first use. Each later getString or getObject call
 * for a key is answered from that map. A key the map does not hold is passed to the parent bundle
 * when one exists; otherwise MissingResourceException is thrown.
 */
package zennenix.bebop;

import java.util.ListResourceBundle;

/**
 * ResourceBundle which contains alle messages
 */
public class Res_tr extends ListResourceBundle {

    /**
     * Rows are key and text pairs. Because the array is created as String[][], every value is a
     * String, and a getString call casts it without a ClassCastException. The trailing colon and
     * space in 'Kullanılan data dosyası: ' and the leading comma in ', data formatı: ' are
     * returned exactly as stored. That exact spacing and punctuation is what the caller gets back,
     * so it must be kept when the text is edited.
     */
    static final Object[][] entries = new String[][] {
        {"", "JBebop"},
        {"Build_JBebop_Database", "JBebop Veritabanı Oluştur:"},    //$NON-NLS-1$
        {"Cancel", "Vazgeç"},              //$NON-NLS-1$
        {"Destination_File", "Hedef Dosya:"},           //$NON-NLS-1$
        {"", "Maksimum taş sayısı (1-15):"},   //$NON-NLS-1$
        {"Dist_Size_4_26", ""},     //$NON-NLS-1$
        {"Precision", "Kesinlik"},           //$NON-NLS-1$
        {"Close", "Kapat"},                //$NON-NLS-1$
        {"Build", "Oluştur"},                 //$NON-NLS-1$
        {"", "JBebop Bearoff Veritabanı Oluşturuyor"},   //$NON-NLS-1$
        {"Dist_size_must", ""}, //$NON-NLS-1$
        {"Max_Men_must_between", "Maksimum taş sayısı 1 ve 15 arasında olmalı!"},   //$NON-NLS-1$
        {"Please_enter_a", "Lütfen bir hedef dosya girin!"},        //$NON-NLS-1$
        {"JBebop_Database", "JBebop-Veritabanı"},              //$NON-NLS-1$
        {"Bott_to_Move", "Birinci en altta"},      //$NON-NLS-1$
        {"from_JF_Pos", ""},       //$NON-NLS-1$
        {"from_Board", "Tahta'dan"},            //$NON-NLS-1$
        {"Best_Move", "En İyi Hareket"},                   //$NON-NLS-1$
        {"Dice", ""},            //$NON-NLS-1$
        {"Average_Rolls", "Ortalama Atış"},              //$NON-NLS-1$
        {"Winning_Probability", ""},           //$NON-NLS-1$
        {"Select_Database", "Veritabanı Seçin"},                 //$NON-NLS-1$
        {"Clear", "Temiz"},                   //$NON-NLS-1$
        {"", "JBebop Bearoff Veritabanı (Arne Dahlvik'e teşekkürler)"},       //$NON-NLS-1$
        {"Load_Position", ""},             //$NON-NLS-1$
        {"Please_enter_the_dice", "Lütfen Zarı Girin!"}, //$NON-NLS-1$
        {"Please_enter_dice_values", "Lütfen her iki zar için de 1 ve 6 arasında değerler girin!"}, //$NON-NLS-1$
        {"Error", "Hata:"},                             //$NON-NLS-1$
        {"Both_positions_must_valid", "İki pozisyon da geçerli olmalı!"},   //$NON-NLS-1$
        {"Illegal_position", "Hatalı pozisyon!"},        //$NON-NLS-1$
        {"not_valid_distrib", " geçerli bir bearoff dağıtımı değil"},             //$NON-NLS-1$
        {"Error_trying_to_find_lowest", "Hata: boş pozisyonda düşük taş bulunamadı!"},    //$NON-NLS-1$
        {"Position", "Pozisyon:             \""},           //$NON-NLS-1$
        {"", "Taşlar: "},                          //$NON-NLS-1$
        {"Pips_", ""},                              //$NON-NLS-1$
        {"Mean_bearoff_time", "Ortalama bearoff zamanı:  "},       //$NON-NLS-1$
        {"throws", ""},                            //$NON-NLS-1$
        {"Called_with_invalid_index", "Geçersiz bir indeks ile çağrıldı"},                 //$NON-NLS-1$
        {"is_not_BEBOP_Database", "Veritabanı bir JBEBOP-Dosyası değil"},          //$NON-NLS-1$
        {"Database_version_is_newer", "Veritabanı sürümü mevcut koddan daha yeni. Lütfen upgrade edin!"}, //$NON-NLS-1$
        {"unknown_format", "Data-Dosyası bilinmeyen bir formatta"},              //$NON-NLS-1$
        {"", "Data dosyası sadece şu değere kadar pozisyonlara sahip "},             //$NON-NLS-1$
        {"", " taşlar."},                        //$NON-NLS-1$
        {"Can_t_compute", ""},         //$NON-NLS-1$
        {"Using_datafile_", "Kullanılan data dosyası: "},             //$NON-NLS-1$
        {"_dataformat_", ", data formatı: "},                        //$NON-NLS-1$
        {"Problem_opening", ""},          //$NON-NLS-1$
        {"for_read", " okumak için:"},                         //$NON-NLS-1$
        {"bottom", ""},                            //$NON-NLS-1$
        {"top", ""},                              //$NON-NLS-1$
        {"Cubeless_winning", "Vidosuz kazanma şansı: "},               //$NON-NLS-1$
        {"IO_problem_", "IO/sorunu:"},                        //$NON-NLS-1$
        {"readRaf_failed", "readRaf başarısız"},                      //$NON-NLS-1$
        {"effectivePips_", ""}                     //$NON-NLS-1$
    };

    /**
     * Return the content
     * @return The entries
     */
    public Object[][] getContents() {
        // Gives the library the shared array itself. Because the array is static, every instance
        // of this bundle reads the same rows, and the library copies them into its own map once
        // per instance on the first lookup.
        return entries;
    }
}
