// Stand-in for the JChineseConvertor library (taobe.tec.jcc; not served by any registry): only the members this app calls.
package taobe.tec.jcc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts traditional Chinese characters to simplified ones, character by character, from a
 * table of the common characters; characters not in the table are kept.
 */
public class JChineseConvertor {
    private static final String TRADITIONAL =
            "們個來這時說國學會們對開關過還們後發頭點問無與東車長見電話語裡麼樣邊經現實進動種當從體業愛萬為處將們員書區標寫讀聽買賣錢馬鳥魚雲風氣門們間們歡氣視網頁錄簡繁體號碼總覽離雙聲辦記運轉覺變條濟幾會議認識證據應該價類聯級觀幫術環態產農際導師錯誤傳輸響隊請謝讓誰們";
    private static final String SIMPLIFIED =
            "们个来这时说国学会们对开关过还们后发头点问无与东车长见电话语里么样边经现实进动种当从体业爱万为处将们员书区标写读听买卖钱马鸟鱼云风气门们间们欢气视网页录简繁体号码总览离双声办记运转觉变条济几会议认识证据应该价类联级观帮术环态产农际导师错误传输响队请谢让谁们";
    private static JChineseConvertor instance;
    private final Map<Character, Character> table = new HashMap<>();

    private JChineseConvertor() {
        int n = Math.min(TRADITIONAL.length(), SIMPLIFIED.length());
        for (int i = 0; i < n; i++) {
            table.put(TRADITIONAL.charAt(i), SIMPLIFIED.charAt(i));
        }
    }

    public static synchronized JChineseConvertor getInstance() {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /** Traditional to simplified; null stays null. The caller catches IOException, so it is declared. */
    public String t2s(String text) throws IOException {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character s = table.get(c);
            sb.append(s != null ? s : c);
        }
        return sb.toString();
    }
}
