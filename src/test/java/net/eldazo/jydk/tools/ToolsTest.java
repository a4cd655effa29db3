/*
 * Tests the pinyin first-letter helper together with its comparator, and the current year-month
 * formatter.
 */
package net.eldazo.jydk.tools;

import static org.junit.Assert.assertEquals;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import net.eldazo.jydk.ui.register.model.Area;

public class ToolsTest {
    @Test
    public void areasSortByPinyinFirstLetter() {
        List<Area> areas = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        // The inputs cover a null, a Latin word, a digit-led name and Chinese names. After
        // sorting, digits come first, then letters, with ~ last.
        for (String name : new String[]{"上海", null, "重庆", "beijing", "北京", "7天"}) {
            Area a = new Area();
            a.letter = PinyinLetterHelper.getPinyinFirstLetter(name);
            areas.add(a);
        }
        Collections.sort(areas, new PinyinComparator());
        for (Area a : areas) letters.add(a.getLetter());
        assertEquals(Arrays.asList("7", "B", "B", "S", "Z", "~"), letters);
    }

    @Test
    public void nowAsYearAndMonth() {
        YearMonth now = YearMonth.now();
        // The month is zero-padded to two digits directly after the four-digit year, so month 3
        // ends in 03.
        assertEquals(String.format("%d%02d", now.getYear(), now.getMonthValue()), DateHelper.getNowYYYYMM());
    }
}
