/*
 * Unit tests of DateTimeLibrary's static helpers: text to Unix time and back, conversion from one
 * formatter to another, and adding hours, minutes, days and months. They also cover day and month
 * names, the days of a month, differences in whole units and the fallback values for bad input.
 * Formatters are built for each call, in UTC where exact instants are checked and in the machine
 * zone for the day and month helpers.
 */
package com.solmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeLibraryTest {

    /**
     * Locale.US keeps month names and digits the same on every machine.
     */
    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    // Days, months and the calendar helpers work in the machine zone, so these formatters keep it.
    private static SimpleDateFormat local(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    @Test
    public void convertsTextToUnixTimeAndBackInRome() {
        SimpleDateFormat format = utc("yyyy-MM-dd HH:mm");
        long millis = DateTimeLibrary.convertDateToTimeUnix("2024-01-10 10:30", format);
        assertEquals(1704882600000L, millis);
        // 10:30 UTC is 11:30 in Rome in January. The formatter passed in comes back set to
        // Europe/Rome, so convertTimeUnixToDate changes the zone of the caller's formatter.
        assertEquals("2024-01-10 11:30", DateTimeLibrary.convertTimeUnixToDate(String.valueOf(millis), format));
        assertEquals("Europe/Rome", format.getTimeZone().getID());
        assertEquals("10/01/2024", DateTimeLibrary.convertDateStringDateFormat("2024-01-10 10:30", utc("yyyy-MM-dd HH:mm"), utc("dd/MM/yyyy")));
        assertEquals("2024-01-10", DateTimeLibrary.convertDateStringToString("10 Jan 2024 10:30:00 GMT", utc("yyyy-MM-dd")));
    }

    @Test
    public void incrementsCarryAcrossDaysMonthsAndYears() {
        SimpleDateFormat time = utc("yyyy-MM-dd HH:mm");
        // 10:30 plus 15 hours is 25:30, which carries into the next day as 01:30; negative amounts
        // subtract, as the minute case shows.
        assertEquals("2024-01-11 01:30", DateTimeLibrary.getIncrementalHourTime("2024-01-10 10:30", 15, time));
        assertEquals("2024-01-10 09:45", DateTimeLibrary.getIncrementalMinuteTime("2024-01-10 10:30", -45, time));
        SimpleDateFormat day = local("yyyy-MM-dd HH:mm");
        assertEquals("2025-01-01 12:00", DateTimeLibrary.getIncrementalDecrementalDay("2024-12-31 12:00", 1, day));
        // January 31 plus one month lands on February 29, the last day of February in the leap
        // year 2024.
        assertEquals("2024-02-29 12:00", DateTimeLibrary.getIncrementalDecrementalMonth("2024-01-31 12:00", 1, day));
    }

    @Test
    public void namesDaysAndMonthsAndListsTheDaysOfAMonth() {
        SimpleDateFormat day = local("yyyy-MM-dd");
        // Names come in lower case, and the Italian one without an accent.
        assertEquals("lunedi", DateTimeLibrary.getDayOfWeek(Locale.ITALY, "2024-01-15", day));
        assertEquals("sunday", DateTimeLibrary.getDayOfWeek(Locale.UK, "2024-01-14", day));
        // Months are numbered from 0, and both English and Italian names are accepted, in lower
        // case or capitalised, as "march" and "Dicembre" show.
        assertEquals(2, DateTimeLibrary.getIntMont("march"));
        assertEquals(11, DateTimeLibrary.getIntMont("Dicembre"));

        // Month 1 is February, and the day given as the third argument comes first. With -1 and 0,
        // 28 more dates follow, from February 2 to February 29; with 10 and 13, the days 11 to 13
        // follow.
        List<String> month = DateTimeLibrary.getAllDayOfMonth(2024, 1, 5, day, -1, 0);
        assertEquals(29, month.size());
        assertEquals(Arrays.asList("2024-02-05", "2024-02-02"), month.subList(0, 2));
        assertEquals("2024-02-29", month.get(28));
        assertEquals(Arrays.asList("2024-02-05", "2024-02-11", "2024-02-12", "2024-02-13"),
                DateTimeLibrary.getAllDayOfMonth(2024, 1, 5, day, 10, 13));
    }

    @Test
    public void differencesCountWholeUnits() {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one day, hour, minute and second. Each
        // unit gives 1, so hours is the part left after whole days, not the total of 25.
        long dayHourMinuteSecond = 90061000L;
        assertEquals(1, DateTimeLibrary.getMillisecondToObject(dayHourMinuteSecond, "days"));
        assertEquals(1, DateTimeLibrary.getMillisecondToObject(dayHourMinuteSecond, "hours"));
        assertEquals(1, DateTimeLibrary.getMillisecondToObject(dayHourMinuteSecond, "minute"));
        assertEquals(1, DateTimeLibrary.getMillisecondToObject(dayHourMinuteSecond, "second"));
        // 15 days make 2 whole weeks; unit names must match exactly, since "Days" gives -1 below.
        assertEquals(2, DateTimeLibrary.getMillisecondToObject(15L * 24 * 3600 * 1000, "week"));
        // 47 hours count as one whole day, and swapping the two times does not change the result.
        assertEquals(1, DateTimeLibrary.getDaysDiff(47L * 3600 * 1000, 0));
        assertEquals(1, DateTimeLibrary.getDaysDiff(0, 47L * 3600 * 1000));
        // January has 31 days and February 2024 has 29, so the difference is 60.
        assertEquals(60, DateTimeLibrary.getDaysDiffStr("2024-01-01", "2024-03-01", utc("yyyy-MM-dd")));
        // the day the clocks go forward has 23 hours, and still counts as one
        SimpleDateFormat rome = utc("yyyy-MM-dd");
        rome.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        assertEquals(1, DateTimeLibrary.getDaysDiffStr("2024-03-31", "2024-04-01", rome));
    }

    @Test
    public void badInputGivesTheDocumentedFallbacks() {
        SimpleDateFormat format = utc("yyyy-MM-dd");
        assertEquals(-1, DateTimeLibrary.convertDateToTimeUnix("not a date", format));
        assertEquals(-1, DateTimeLibrary.getDaysDiffStr("2024-01-01", "not a date", format));
        assertNull(DateTimeLibrary.convertDateStringDateFormat("not a date", format, format));
        assertNull(DateTimeLibrary.convertStringToDate("not a date", format));
        assertEquals(-1, DateTimeLibrary.getIntMont("Smarch"));
        assertEquals(-1, DateTimeLibrary.getMillisecondToObject(1000, "Days"));
        // 1970-01-01 is time zero in UTC, which is what a missing file's last-modified time gives.
        assertEquals("1970-01-01", DateTimeLibrary.getFileLastModifiedData(new File("/no/such/file"), format));
    }

    @Test(expected = NumberFormatException.class)
    public void unixTimeThatIsNotANumberThrows() {
        // Unlike the other conversions, a Unix time that is not a number is not caught, and the
        // call throws.
        DateTimeLibrary.convertTimeUnixToDate("yesterday", utc("yyyy-MM-dd"));
    }
}
