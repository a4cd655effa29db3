/*
 * Reduces a string to one uppercase index letter from its first character. ASCII letters, digits
 * and underscore map to themselves. Other characters map to the first letter of their first pinyin
 * reading from pinyin4j, and null input returns '~'.
 */
package net.eldazo.jydk.tools;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinLetterHelper {

    /**
     * 取字符串首字的拼音首字母（大写）；首字为字母、数字或下划线时取其本身（大写）
     *
     * @param chines 汉字
     * @return 首字母
     */

    public static String getPinyinFirstLetter(String chines) {
        String firstletter = "~";
        if (chines != null) {

            char c = chines.charAt(0);

            if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_') {
                firstletter = c + "";
            } else {    // 中文
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);

                // For a character with several readings only the first is used; pinyin4j readings
                // end in a tone digit, which the one-character cut below drops.
                firstletter = pinyins[0];
            }

            firstletter = firstletter.toUpperCase();
            System.out.print("  -- " +  firstletter);

            // Keeps only the first character, so a reading such as "BEI3" becomes "B".
            char[] f = new char[] { firstletter.charAt(0) };
            firstletter = new String(f);

            System.out.println("    --" + firstletter);
        }
        return firstletter;
    }
}
