/*
 * A region entry that carries only its pinyin initial, exposed by getLetter.
 */
package net.eldazo.jydk.ui.register.model;

/**
 * 地区（按拼音首字母排序）
 */
public class Area {
    public String letter; //拼音首字母

    /**
     * Returns the raw letter, or null if it was never set.
     */
    public String getLetter() {
        return letter;
    }
}
