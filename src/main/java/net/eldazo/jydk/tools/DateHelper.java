/*
 * Formats the current local date as a four-digit year followed by a two-digit month.
 */
package net.eldazo.jydk.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper{
	/**
	 * 获取YYYYMM格式日期
	 * @return
	 */	
	public static String getNowYYYYMM() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMM");
		String date = sDateFormat.format(new Date());
		return date;
	}
	
	
}
