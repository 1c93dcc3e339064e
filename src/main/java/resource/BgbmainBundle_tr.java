/*
 * Supplies the Turkish text for the application's menus, menu items and dialog messages as a fixed
 * table of string keys paired with translated strings. The class extends BgbmainBundle and
 * overrides getContents to hand back the single static contents array, which is built once when
 * the class is initialized. Every row holds a key, then its text. Keys fall into three prefix
 * groups: MI_ values are short labels, M_ values are menu titles padded with spaces, and DT_
 * values are messages and dialog titles. Some DT_ values run to several sentences, and a few carry
 * formatting placeholders or markup.
 */
package resource;

/**
 * The _tr suffix follows the ResourceBundle naming scheme for a Turkish variant of the base name
 * BgbmainBundle. When the class is loaded through ResourceBundle.getBundle, standard lookup falls
 * back to the parent bundle for any key that this table does not list. Its own data is limited to
 * the contents table below. Apart from the inherited behaviour, its only job is to expose that
 * table, so adding or changing a translation means editing a row and no logic.
 */
public class BgbmainBundle_tr extends BgbmainBundle {
    /**
     * Returns the static array itself rather than a copy, so every call and every instance hand
     * out the very same object. Because the field is final only as a reference, its rows stay
     * mutable. Any change a caller makes to a row would therefore alter the text every later
     * lookup sees, for as long as the class stays loaded. The result is a list of two-element
     * rows, each with a String key followed by its String value. Callers that build a lookup map
     * from it rely on that pairing.
     */
    public Object[][] getContents() {
        // The field is set during static initialization, which finishes before any instance can
        // exist or any instance method can run. So this return never yields null, and it does no
        // work beyond reading the field. Repeated calls are cheap and always see the same rows.
        // There is no per-instance state, so two instances of this bundle behave identically and
        // share every string. Nothing here depends on the order of calls.
        return contents;
    }

    static final Object[][] contents = {

            {"MI_1","İş Bitti"},
            {"MI_2","Kaydet"},
            {"MI_3","Adıyla Kaydet"},
            {"MI_4","Yeni"},
            {"MI_5","Pozisyondan (POS) gir"},
            {"MI_6","Yapıştır"},
            {"MI_8","Geri Al"},
            {"MI_9","Kopyala"},
            {"MI_7","Tekrar Zar AT"},
            {"MI_10","Kes"},
            {"MI_11","Pozisyonu Düzenle..."},
            {"MI_12","ZenneNix Hakkında..."},
            {"MI_13","Zennenix MIPS..."},
            {"MI_14","SSS"},
            {"MI_15","Yönergeler"},
            {"MI_16","Credits..."},
            {"MI_17","Renkleri Ayarları..."},
            {"MI_18","Renk Seti Seç..."},
            {"MI_19","Diğer Ayarlar..."},
            {"MI_97","İngilizce"},
            {"MI_98","Almanca"},
            {"MI_105","Hollandaca"},
            {"MI_108","Danimarkaca"},
            {"MI_113","İtalyanca"},
            {"MI_117","İspanyolca"},
            {"MI_118","Fransızca"},
            {"MI_20","Tersyüz Et"},
            {"MI_21","Sol/Sağ çevir"},
            {"MI_22","Numaraları Göster"},
            {"MI_23","Pip Count Göster"},
            {"MI_24","Yavaş Taş"},
            {"MI_25","Normal Taş"},
            {"MI_26","Hızlı Taş"},
            {"MI_27","Taşı Kişiselleştir..."},
            {"MI_28","Hızlı Mod"},
            {"MI_30","Yeni Pozisyon Veritabanı"},
            {"MI_29","Pozisyon Veritabanı Seç"},
            {"MI_31","Pozisyon Veritabanı Sil..."},
            {"MI_32","Pozisyon Veritabanı Düzenle..."},
            {"MI_33","Pozisyon Veritabanı Append..."},
            {"MI_34","Şuradan Pozisyon Veritabanı Ekle..."},
            {"MI_35","Pozisyon Veritabanı Göster..."},
            {"MI_36","Sonucu Göster..."},
            {"MI_37","Başlangıcı Göster..."},
            {"MI_38","Pozisyon Veritabanı Export Et..."},
            {"MI_39","Append Import Pozisyon Veritabanı..."},
            {"MI_40","Şuradan Pozisyon Veritabanı Import ET..."},
            {"MI_41","Vido Stratejisi..."},
            {"MI_42","Kleinman Sayımı..."},
            {"MI_43","Dosya Dönüştür..."},
            {"MI_44","JF-Mat'a yığın dönüştürme"},
            {"MI_45","oldmove'a yığın dönüştürme"},
            {"MI_46","CRT'yi yeniden Çiz"},
            {"MI_47","FIBS/PBEM Maçı (GAM)"},
            {"MI_48","Jellyfish Maçı (MAT)"},
            {"MI_49","GamesGrid Maçı (CBG)"},
            {"MI_50","GamesGrid/Snowie (SGG)"},
            {"MI_51","MacFIBS Maçı (Text)"},
            {"MI_52","Fibs /W Log..."},
            {"MI_53","MacFibs Log..."},
            {"MI_107","JavaFibs Log..."},
            {"MI_54","Bearoff Problemleri ..."},
            {"MI_55","Bearoff Veritabanı oluştur..."},
            {"MI_56","Güncel Veritabanını Seç (local)"},
            {"MI_57","Güncel Veritabanını Seç (JDBC)"},
            {"MI_58","Güncel Veritabanını Seç (JDBM)"},
            {"MI_59","Yeni Maç Veritabanı"},
            {"MI_60","Güncel Veritabanını Seç"},
            {"MI_61","Açılışları Analiz Et"},
            {"MI_62","Maç Uzunluğunu Analiz Et"},
            {"MI_63","Oyun başına hamleleri Analiz Et"},
            {"MI_64","Bilgi"},
            {"MI_65","Maçı Numaraya göre Export Et ..."},
            {"MI_66","Maçı İsme göre Export Et ..."},
            {"MI_67","Maçı Numaraya göre Sil ..."},
            {"MI_68","Maçı İsme göre Sil ..."},
            {"MI_69","FIBS/PBEM Maçını Import Et (Text)"},
            {"MI_70","GamesGrid Maçını Import Et (CBG)"},
            {"MI_71","GamesGrid Maçını Import Et (SGG)"},
            {"MI_72","Jellyfish Maçını Import Et (Mat)"},
            {"MI_73","Yığın Import (Mat, CBG, GAM,...)"},
            {"MI_74","Maç numarasına göre seç..."},
            {"MI_75","Oyuncuya göre maç seç..."},
            {"MI_76","Pozisyonu değerlendir..."},
            {"MI_77","En İyi Hamleler..."},
            {"MI_78","Para Oyunu"},
            {"MI_79","Maç..."},
            {"MI_80","Oyundan Çık..."},
            {"MI_104","Maçı Bitir..."},
            {"MI_81","Vido Çek"},
            {"MI_92","Maçı Durdur"},
            {"MI_103","Oyunu Durdur"},
            {"MI_93","Durdurulmuş maça devam et (SMA)"},
            {"MI_94","Oyunu Bitir"},
            {"MI_95","Yorum Ekle"},
            {"MI_82","Pozisyonu Kaydet..."},
            {"MI_83","Hamleyi geri al"},
            {"MI_85","Oyuncuları ayarla..."},
            {"MI_86","Vido kullan"},
            {"MI_87","Elle Zar"},
            {"MI_88","Görünmez (Benchmark Modu)"},
            {"MI_89","Beaver etkin"},
            {"MI_90","Crawford kullan"},
            {"MI_91","Jacoby kullan"},
            {"MI_96","Nackgammon Oyna"},
            {"MI_99","Zennenix Homepage"},
            {"MI_100","Zennenix Download"},
            {"MI_101","Zennenix Upgrade"},
            {"MI_102","Lisans..."},
            {"MI_106","Maç-Ekuite-Tablolarını Göster..."},
            {"MI_109","Öğreticiyi ayarla..."},
            {"MI_110","Rollout..."},
            {"MI_111","Rollout'u göster..."},
            {"MI_112","Tema Seç..."},
            {"MI_114","Zennenix Themes"},
            {"MI_115","Otomatikleştirmeyi Ayarla..."},
            {"MI_116","Zennenix News"},
            {"MI_119","HTML olarak kopyala"},
            {"MI_120","Zip'ten Tema yükle"},
            {"MI_121","HTML Yaratmayı Ayarla..."},
            {"MI_122","İbranice"},
            {"MI_123","Oyunu ver..."},
            {"MI_124","İsveççe"},
            {"MI_125","Ali Yılmaz'ın Düellocusu"},
            {"MI_126","Egyptian kuralı"},
            {"MI_127","Neural Neti Görselleştir"},
            {"MI_84","Rastgele Numara Konfigürasyonu..."},
            {"MI_128","Türkçe..."},

            {"M_1"," Dosya "},
            {"M_2"," Düzen "},
            {"M_3"," Ayarla "},
            {"M_4"," Oyun "},
            {"M_5","Oyun Ayarları"},
            {"M_6","Maçı veritabanından Replay"},
            {"M_7","Veritabanı İstatistikleri"},
            {"M_8"," Maç Veritabanı "},
            {"M_9"," Pozisyon Veritabanı "},
            {"M_10","Düzeltiliyor...."},
            {"M_11"," Diğer "},
            {"M_12"," Yardım "},
            {"M_13","Dil"},

            {"M_14","Fibs Log Oku"},
            {"M_15","Replay"},
            {"M_16","Aç"},
            {"M_17","Yeni"},
            {"M_18","Import"},

            {"DT_1","Pozisyonu Import Et"},
            {"DT_2","Pozisyonu Export Et"},
            {"DT_3","İş Bitti..."},
            {"DT_4","Pozisyonu yükle"},
            {"DT_5","Oyunu gerçekten bırakıyor musunuz?"},
            {"DT_6","Oyundan Çık..."},
            {"DT_7","Oyun Aç"},
            {"DT_8","Dosya Listesi"},
            {"DT_9","Yığın Import"},
            {"DT_10","Yığın Dönüştürme"},
            {"DT_11","Henüz eklenmedi"},
            {"DT_12","Pozisyon veritabanını aç"},
            {"DT_13","Yeni Pozisyon Veritabanı"},
            {"DT_14","Maç Veritabanını Aç"},
            {"DT_15","Yeni Maç Veritabanı"},
            {"DT_17","Bu özelliği bu sürümde sadece sınırlı kere kullanabilirsiniz.| " +
             "Bu özelliği sınırlama olmadan kullanmak için uygun bir ticari sürüm |" +
             "satın almalısınız (ya da yeniden başlatın)."},
            {"DT_18","Bu sürümde oyunların rastgele %16's\u0131 bitmeden kesilecektir.| " +
             "Sınırlama olmadan kullanmak için uygun bir ticari sürüm satın almalısınız."},
            {"DT_19","posDB yazılamıyor:"},
            {"DT_20","Yorum Girin"},
            {"DT_21","credits.txt ile sorun"},
            {"DT_22","Credits"},
            {"DT_40","license.txt ile sorun"},
            {"DT_41","Lisans"},
            {"DT_23"," inceleme başarısız!"},
            {"DT_24","yedekleme hatası "},
            {"DT_25","durdurulmuş Maç kaydedilemiyor:"},
            {"DT_26","durdurulmuş Maç yüklenemiyor:"},
            {"DT_27","Tarayıcı Açılıyor:|"},
            {"DT_28","Pozisyon veritabanı kaydet:"},
            {"DT_29","bilinmeyen Veritabanı uzantısı "},
            {"DT_30","Veritabanı {0} yüklendi"},
            {"DT_31","Veritabanı yüklenemiyor "},
            {"DT_32","Şuradan yığın import: "},
            {"DT_33","Lütfen bir veritabanı seçin!"},
            {"DT_34","  inceleme başarılı!"},
            {"DT_35"," dosya türü tanınmıyor!"},
            {"DT_36","import {0,number} saniye alıyor."},
            {"DT_37","Yığın import: "},
            {"DT_38","Dil değişikliği bir sonraki |başlangıçta aktif olacak"},
            {"DT_39","Hamle yapmak için fareyi oynatmak istediğiniz ve tıklayın.|" +
             "Sol tuş sol zara denk gelir, sağ tuş ise (Mac: command ve tıklama yapın) sağ zara.|" +
             "Eğer sadece bir zarı oynamak mümkünse istediğiniz birine basabilirsiniz.|" +
             "Zar atmak ya da vido için zar ya da vido üzerine tıklayın."},
            {"DT_42","Merhaba Sevgili Kullanıcı!|ZenneNix'i ilk defa kullanıyorsun ve ücretsiz sürümü indirdin.|" +
             "Şu özellikleri içeriyor:|maçların yeniden oynatımı ve notasyonu, maç veritabanı, " +
             "pozisyon sınavı,|oyun sonu veritabanı, vido stratejisi hesaplayıcısı, Fibs log dosyalarının |maçlara dönüşümü ve maç dosyalarının dönüştürülmesi.| " +
             "|Oyuncu sürümünün demosu olarak şu özellikler içeriliyor:|" +
             "ZenneNix'e karşı oyun, net üzerinden bir partnere karşı oynama, pozisyon| değerlendirmesi ve her pozisyonda en iyi hamlenin gösterilmesi. Şu |" +
             "özellikler sınırlı olarak mevcuttur:|\"En İyi Hamleler\" ve \"Değerlendir\" oyun başına sadece üç kez kullanılabilir|" +
             "ve her altı oyundan biri yarıda kesilir.|Profesyonel sürümden öğretici bulunmaktadır ama oyun başına sadece 2 |" +
             "ipucu ile sınırlıdır.| " +
             "|Ücretsiz özelliklerin hoşuna gideceğini ve ZenneNix'in özelliklerini |değerlendirmene yeteceğini düşünüyorum.| " +
             "|En Derin Saygılarımla|" +
             "Deniz Kaya"},
            {"DT_43","ZenneNix, Java'nın çok eski bir sürümünü kullandığınızı algıladı, daha yeni bir sürüme ihtiyacınız var.|" +
             "ZenneNix sizi ana sayfasına yönlendiriyor, orada Java'nın uygun bir sürümünü bulabilirsiniz.|" +
             "Sun-Microsystems Java 1.3.1 sürümünü öneriyorum. Eğer MS-Windows kullanıyorsanız endişelenmeyin,|" +
             "Sun-Java ve Microsoft-Java birlikte sorunsuzca çalışmaktadırlar.|" +
             "ÖNEMLİ: Sun-Java'yı yükledikten sonra, ZenneNix'i kaldırıp yeniden yükleyin, böylece ZenneNix |yeni Java sürümünü algılayabilir."},
             {"DT_44","<html>Yükleme başarılı!<br>Mevcut tema olarak seçilsin mi?<html>"},
             {"DT_45","Tema Yüklemesi"},
             {"DT_46","Oyundan çekilmeniz dığer oyuncu tarafından reddedildi"},
             {"DT_47","|Taşı isterseniz sürükleyip bırakabilir ya da taşın gitmesini istediğiniz boş bir " +
              "alana |tıklayabilirsiniz."},




    };
}
