/*
 * Checks DateUtil's fixed-width date strings for a known date, minute arithmetic on twelve-digit
 * timestamps, and two values computed from the current time. The time-based values are bounded by
 * clock readings taken before and after the call.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void formatsAGivenDate() {
		Date d = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 5, 9).getTime();
		assertEquals("2024", DateUtil.get4bitDateStr(d));
		assertEquals("202402", DateUtil.get6bitDateStr(d));
		assertEquals("20240229", DateUtil.get8bitDateStr(d));
		assertEquals("2024022913", DateUtil.get10bitDateStr(d));
		assertEquals("202402291305", DateUtil.get12bitDateStr(d));
		assertEquals("20240229130509", DateUtil.get14bitDateStr(d));
	}

	@Test
	public void minutesAreAddedOrTakenAcrossDays() {
		// 23:55 plus 10 minutes crosses midnight into 1 March of the leap year; the operation word
		// is matched whatever its case, as add, MIN and ADD show.
		assertEquals("202403010005", DateUtil.getMinusDate("202402292355", "10", "add"));
		assertEquals("202402292345", DateUtil.getMinusDate("202402292355", "10", "MIN"));
		// An unparseable time gives an empty string rather than an exception.
		assertEquals("", DateUtil.getMinusDate("not a time", "10", "ADD"));
	}

	@Test
	public void timesRelativeToNow() {
		int month = 60 * 24 * 30; // more milliseconds than an int holds
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
		long before = System.currentTimeMillis();
		String got = DateUtil.getTimeBeforeX(month);
		long halfHours = DateUtil.getMinutesDate();
		long after = System.currentTimeMillis();
		// The offset is worked out in long: 43,200 minutes is 2,592,000,000 ms, past
		// Integer.MAX_VALUE, so an int product would wrap.
		assertTrue(got, got.compareTo(f.format(new Date(before - month * 60000L))) >= 0
				&& got.compareTo(f.format(new Date(after - month * 60000L))) <= 0);
		// getMinutesDate must equal the count of whole half hours, 1,800,000 ms each, since the
		// epoch.
		assertTrue(halfHours >= before / 1800000 && halfHours <= after / 1800000);
	}
}
