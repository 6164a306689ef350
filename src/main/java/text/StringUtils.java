package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static boolean isBlank(String value) {
        return StringsKt.isBlank(value);
    }

    public static boolean contains(String value, String part, boolean ignoreCase) {
        return StringsKt.contains(value, part, ignoreCase);
    }

    public static String replaceText(String value, String oldText, String newText) {
        return value.replace(oldText, newText);
    }

    /**
     * The URL up to "/candycbt", or the whole URL when it has none.
     */
    public static String baseUrl(String url) {
        int index = url.indexOf("/candycbt");
        return index >= 0 ? url.substring(0, index) : url;
    }
}
