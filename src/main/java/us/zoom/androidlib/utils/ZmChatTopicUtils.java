package us.zoom.androidlib.utils;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

public class ZmChatTopicUtils {

    /**
     * Returns truncations of name from 1 to length-2 characters, each followed by an ellipsis and
     * the optional ", +N" suffix. Example: "Anna" gives "A…" and "An…"; names of two or fewer
     * characters give an empty list.
     */
    private static List<String> generateCombo(
            String name, String originalString, int othersCount, String format) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<String> strings = new LinkedList<>();
        for (int i = 1; i < name.length() - 1; i++) {
            String preString = originalString + name
                    .subSequence(0, i)
                    .toString() + "\u2026";
            if (othersCount > 0) {
                preString += ", ";
            }
            if (othersCount > 0) {
                preString += "+" + othersCount;
            }
            if (format != null && !TextUtils.isEmpty(format)) {
                preString = format.replaceFirst("%s", Matcher.quoteReplacement(preString));
            }
            strings.add(preString);
        }
        return strings;
    }

    /**
     * Generate a prefix for the title, if not show all,
     * show the string as the following format:
     * Name1, Name2, Name3 +2
     *
     * @param names the name list.
     * @param width the width it can use.
     * @param paint the paint that measure the width.
     * @param count the number of names to show, -1 means show all of them.
     * @param format the string format.
     * @return the new string.
     */

    public static String preSequenceGenerator(
            List<String> names, int width, Paint paint, int count, String format) {
        if (names.isEmpty()) {
            return "";
        }

        String originalFormat = "";
        if (format != null && !TextUtils.isEmpty(format)) {
            // The format with its first %s removed, used as the fallback prefix when nothing fits.
            originalFormat = format.replaceFirst("%s", originalFormat);
        }

        //count is at least the number of names
        if (count < names.size())
            count=names.size();

        String finalFormat = originalFormat + "+" + count;

        String str = "";
        String strTmp;
        for (int i = 0; i < names.size(); i++) {
            // Names still unshown after this one. Example: count 5, i 1 gives 3, shown as "+3".
            int iRest = count - i - 1;
            String prefix = str;
            str += i < count - 1 ? names.get(i) + ", " : names.get(i);
            strTmp = str;
            if (iRest > 0)
                strTmp += "+" + iRest;
            if (format != null && !TextUtils.isEmpty(format)) {
                strTmp = format.replaceFirst("%s", Matcher.quoteReplacement(strTmp));
            }
            // Keeps the longest string that fits; a later name that fits is still tried after an
            // earlier one failed.
            if (paint.measureText(strTmp) <= width) {
               finalFormat = strTmp;
            } else {
                //the full name does not fit, try truncated forms of it
                List<String> strings = generateCombo(names.get(i), prefix, iRest, format);
                if (strings != null)
                    for (String predString : strings) {
                        if (paint.measureText(predString) <= width) {
                            finalFormat = predString;
                        } else {
                            // Truncations grow in length, so the first that does not fit ends the
                            // search and returns the best so far.
                            return finalFormat;
                        }
                    }
            }
        }
        return finalFormat;
    }
}
