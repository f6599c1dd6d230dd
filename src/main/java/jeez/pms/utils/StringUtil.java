package jeez.pms.utils;

import android.text.TextUtils;

public class StringUtil {

    /**
     * 去掉 text 中出现在 characters 里的字符
     */
    public static String filterSpecialCharacters(String text, String characters) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (characters.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 按首个非空白字符判断文本格式："json"、"xml"，其他为 "text"
     */
    public static String detectFormat(String text) {
        String s = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(s)) {
            return "text";
        }
        char first = s.charAt(0);
        if (first == '{' || first == '[') {
            return "json";
        }
        if (first == '<') {
            return "xml";
        }
        return "text";
    }
}
