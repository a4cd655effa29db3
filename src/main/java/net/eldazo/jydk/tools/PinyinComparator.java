/*
 * Orders Area entries by their getLetter strings using plain String ordering, so lists group
 * alphabetically by index letter.
 */
package net.eldazo.jydk.tools;

import java.util.Comparator;

import net.eldazo.jydk.ui.register.model.Area;

public class PinyinComparator implements Comparator<Area> {

    @Override
    public int compare(Area o1, Area o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        String o1l=o1.getLetter();
        String o2l=o2.getLetter();

        return o1l.compareTo(o2l);
    }
}
