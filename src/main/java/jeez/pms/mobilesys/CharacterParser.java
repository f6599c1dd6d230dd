package jeez.pms.mobilesys;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Pinyin initials of Chinese text, for sorting names and the letter side bar. The common Chinese
 * characters (GB2312 level 1) are ordered by pinyin, so each initial covers one range of GB2312
 * codes. Letters are returned in lower case; other characters stay as they are.
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** GB2312 code of the first character of each initial, and the end of level 1. */
    private static final int[] STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698,
            52980, 53689, 54481, 55290};
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /** Initial of one character; the character itself when it has none. */
    public char getInitial(char c) {
        if (c < 0x80) {
            return Character.toLowerCase(c);
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length == 2) {
            int code = (b[0] & 0xff) * 256 + (b[1] & 0xff);
            for (int i = 0; i < INITIALS.length; i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    return INITIALS[i];
                }
            }
        }
        return c;
    }

    /** The initials of every character of the text ("张三" gives "zs"). */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(getInitial(text.charAt(i)));
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    public String getSellingByPinYin4j(String text) {
        return getSelling(text);
    }
}
