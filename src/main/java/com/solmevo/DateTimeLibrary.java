package com.solmevo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Libreria di manipolazione della data/ora.
 *
 */
public class DateTimeLibrary {

    /**
     * Conversione del tempo unix (in millisecondi) in data, con fuso orario Europe/Rome.
     * @param unixMillis il tempo unix in millisecondi.
     * @param format il formatter
     * @return la data convertita
     */
    public static String convertTimeUnixToDate(String unixMillis, SimpleDateFormat format){
        // The value is read as milliseconds since the epoch. Text that is not a long throws
        // NumberFormatException.
        Date date = new Date(Long.parseLong(unixMillis));

        // The zone is set on the caller's formatter and stays set after this call, so later uses
        // of the same instance also format in Europe/Rome.
        format.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        return format.format(date);
    }

    /**
     * Conversione della data in formato unix.
     * @param format il formatter
     * @param stringDate data in formato string
     * @return la data in millisecondi, -1 in caso di errore
     */
    public static long convertDateToTimeUnix(String stringDate, SimpleDateFormat format){
        Date date = null;
        try {
            // A string the format cannot parse falls through to -1. A null string throws.
            date = format.parse(stringDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Ritorna la data corrente nel formato del formatter.
     * @param format il formatter
     * @return la data odierna in formato formatter
     */
    public static String getCurrentDate(SimpleDateFormat format){
        return format.format(Calendar.getInstance().getTime());
    }

    /**
     * Ritorna la data dell'ultima modifica nel formato del formatter.
     * @param file il file da estrarre la data
     * @param format il formatter
     * @return la data di modifica in base al formatto
     */
    public static String getFileLastModifiedData(File file, SimpleDateFormat format){
        // File.lastModified gives 0 for a missing file, so the epoch is formatted in that case.
        return format.format(file.lastModified());
    }

    /**
     * Ritorna l'orario corrente nel formato definito nei parametri.
     * @param format il formato del orario di ritorno formato string
     * @return l'orario in formato string
     */
    public static String getActualTime(SimpleDateFormat format){
        return format.format(new Date());
    }

    /**
     * Incremento delle ore della data orario in formato formatter.
     * @param stringDate data in modalita' dateStringFormat
     * @param increment incremento delle ore da dare all'orario
     * @param format il formatter
     * @return la data incrementata
     */
    public static String getIncrementalHourTime(String stringDate, int increment, SimpleDateFormat format){
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time and the increment is applied
            // to now.
            calendar.setTime(format.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A negative increment subtracts. Hours carry into the day, e.g. 10:30 plus 15 gives 01:30
        // of the next day.
        calendar.add(Calendar.HOUR, increment);  // number of hours to add
        return format.format(calendar.getTime());
    }

    /**
     * Incremento delle minuti della data orario in formato formatter.
     * @param stringDate data in modalita' dateStringFormat
     * @param increment incremento dei minuti da dare all'orario
     * @param format il formatter
     * @return la data incrementata
     */
    public static String getIncrementalMinuteTime(String stringDate, int increment, SimpleDateFormat format){
        Calendar calendar = Calendar.getInstance();
        try {
            // As above, a parse failure leaves the calendar at the current time.
            calendar.setTime(format.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.MINUTE, increment);  // number of minutes to add
        return format.format(calendar.getTime());
    }

    /**
     * Incremento del mese della data corrente.
     * @param stringDate data in formato data iniziale
     * @param increment incemento/decremento dei mesi
     * @param format il formatter
     * @return la data incrementata / decrementata in formato formatter
     */
    public static String getIncrementalDecrementalMonth(String stringDate, int increment, SimpleDateFormat format){
        Calendar calendar = Calendar.getInstance();
        try {
            // As above, a parse failure leaves the calendar at the current time.
            calendar.setTime(format.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the day does not exist in the target month it is clamped, e.g. the 31st plus one
        // month can give the 28th or 29th.
        calendar.add(Calendar.MONTH, increment);  // number of months to add
        return format.format(calendar.getTime());
    }

    /**
     * Incremento del giorno della data corrente.
     * @param stringDate data in formato data iniziale
     * @param increment incemento/decremento dei giorni
     * @param format il formatter
     * @return la data incrementata / decrementata in formato formatter
     */
    public static String getIncrementalDecrementalDay(String stringDate, int increment, SimpleDateFormat format){
        Calendar calendar = Calendar.getInstance();
        try {
            // As above, a parse failure leaves the calendar at the current time.
            calendar.setTime(format.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding to DAY_OF_WEEK moves whole days and carries across weeks, months and years, the
        // same as DAY_OF_MONTH.
        calendar.add(Calendar.DAY_OF_WEEK, increment);  // number of days to add
        return format.format(calendar.getTime());
    }

    /**
     * Conversione tra differenti formatter della data in formato string.
     * @param stringDate la data ricevuta in formato input format.
     * @param inputDateFormat il formatter in ingresso
     * @param outputDataFormat il formatter in uscita
     * @return la data formattata - null in caso di errore
     */
    public static String convertDateStringDateFormat(String stringDate, SimpleDateFormat inputDateFormat, SimpleDateFormat outputDataFormat){
        Date date = null;
        try {
            date = inputDateFormat.parse(stringDate);
            // A parse failure returns null rather than throwing.
            return outputDataFormat.format(date); // return the string in format
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Conversione della stringa in data.
     * @param stringDate data in formato is date
     * @param format il formatter in ingresso
     * @return la data o null
     */
    public static Date convertStringToDate(String stringDate, SimpleDateFormat format){
        try {
            return format.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * La data in formato passato in ingresso sotto forma di string.
     * @param date la data da convertire
     * @param format il formatter del string di ritorno
     * @return la data formattata
     */
    public static String convertDateToString(Date date, SimpleDateFormat format){
        return format.format(date);
    }

    /**
     * The date from string.
     * @param stringDate la data in formato string
     * @param format il formatter di uscita
     * @return la data in nuovo formato
     */
    public static String convertDateStringToString(String stringDate, SimpleDateFormat format){
        // The input is read by Date's own parser, not by format. Text it cannot read throws
        // IllegalArgumentException.
        return format.format(new Date(stringDate));
    }

    /**
     * Recupera il giorno della data settimanale.
     * @param selectedLocale la locale di selezione (getResources().getConfiguration().locale)
     * @param dateToExamine data da esaminare (se null, e' data di oggi)
     * @param format il formatter
     * @return monday, tuesday, wednesday
     */
    public static String getDayOfWeek(Locale selectedLocale, String dateToExamine, SimpleDateFormat format){
        Calendar calendar = Calendar.getInstance();
        if(dateToExamine != null){
            try {
                // A parse failure leaves the calendar on today, the same as a null date.
                calendar.setTime(format.parse(dateToExamine));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Italian names are used whenever the locale string contains "it" in any case.
        boolean isItalian = (selectedLocale.toString().toLowerCase().contains("it"));
        switch (day) {
            case Calendar.MONDAY:
                return (isItalian) ? "lunedi" : "monday";
            case Calendar.TUESDAY:
                return (isItalian) ? "martedi" : "tuesday";
            case Calendar.WEDNESDAY:
                return (isItalian) ? "mercoledi" : "wednesday";
            case Calendar.THURSDAY:
                return (isItalian) ? "giovedi" : "thursday";
            case Calendar.FRIDAY:
                return (isItalian) ? "venerdi" : "friday";
            case Calendar.SATURDAY:
                return (isItalian) ? "sabato" : "saturday";
            case Calendar.SUNDAY:
                return (isItalian) ? "domenica" : "sunday";
            default:
                return "";
        }
    }

    /**
     * Ritorna una lista delle date del mese.
     * Se startDay e' -1, i giorni vanno da 1 a fine mese, altrimenti da startDay a endDay.
     * @param year anno di partenza
     * @param month mese di partenza (e' un numero)
     * @param day giorno di partenza (numero indicato)
     * @param format di ritorno del formato
     * @param startDay giorno di partenza per la creazione della lista (numero indicato
     * @param endDay giorno di fine per la creazione della lista (numero indicato)
     * @return la lista delle date
     */
    public static List<String> getAllDayOfMonth(int year, int month, int day, SimpleDateFormat format, int startDay, int endDay){
        List<String> dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The month is 0-based, as in Calendar.MONTH.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Read before the loop changes the day, so it is the length of the requested month.
        int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The given day is always the first entry, even when the range below also contains it.
        dateList.add(format.format(calendar.getTime()));
        if(startDay == -1){
            startDay = 1;
        } else {
            dayOfMonth = endDay;
        }
        // The loop sets i + 1, so it adds days startDay + 1 through dayOfMonth. With day 5 in a
        // 30-day month, startDay -1 gives 5, 2, 3, ..., 30, while startDay 10 and endDay 15 give
        // 5, 11, ..., 15. An endDay past the month's end rolls into the next month.
        for(int i = startDay; i < dayOfMonth; i++){
            calendar.set(Calendar.DAY_OF_MONTH, (i + 1));
            dateList.add(format.format(calendar.getTime()));
        }
        return dateList;
    }

    /**
     * Recupero indice con la calendar
     * @param monthName nome del mese (i mesi vanno da 0 a 11)
     * @return -1 se errore, altrimenti l'indice del mese
     */
    public static int getIntMont(String monthName){
        // English and Italian names are accepted in any case and mapped to 0-based Calendar
        // months. A null name throws.
        switch (monthName.toUpperCase()){
            case "JANUARY":
                return 0;
            case "FEBRUARY":
                return 1;
            case "MARCH":
                return 2;
            case "APRIL":
                return 3;
            case "MAY":
                return 4;
            case "JUNE":
                return 5;
            case "JULY":
                return 6;
            case "AUGUST":
                return 7;
            case "SEPTEMBER":
                return 8;
            case "OCTOBER":
                return 9;
            case "NOVEMBER":
                return 10;
            case "DECEMBER":
                return 11;
            case "GENNAIO":
                return 0;
            case "FEBBRAIO":
                return 1;
            case "MARZO":
                return 2;
            case "APRILE":
                return 3;
            case "MAGGIO":
                return 4;
            case "GIUGNO":
                return 5;
            case "LUGLIO":
                return 6;
            case "AGOSTO":
                return 7;
            case "SETTEMBRE":
                return 8;
            case "OTTOBRE":
                return 9;
            case "NOVEMBRE":
                return 10;
            case "DICEMBRE":
                return 11;
            default:
                return -1;
        }
    }

    /**
     * Converte i millisecondi nell'unita' richiesta.
     * @param millis millisecondi indicati dalle due date
     * @param object cosa richiedere
     * @return -1 se errore, altrimenti il valore tra le due date
     */
    public static long getMillisecondToObject(long millis, String object){
        int i = -1;
        // Matching is exact and case-sensitive. Only "days", "week", "second", "minute" and
        // "hours" are recognised; anything else returns -1.
        switch (object){
            case "days":
                i = 0;
                break;
            case "week":
                i = 1;
                break;
            case "second":
                i = 2;
                break;
            case "minute":
                i = 3;
                break;
            case "hours":
                i = 4;
                break;
        }

        switch (i){
            case 0:
                // Days and weeks are whole totals. For 90061000 ms, days gives 1.
                return millis / (1000 * 60 * 60 * 24);
            case 1:
                // 604800000 still fits in an int, so the divisor does not overflow.
                return millis / (1000 * 60 * 60 * 24 * 7);
            case 2:
                // Seconds, minutes and hours are remainders within the next larger unit, not
                // totals. For 90061000 ms each gives 1.
                return (millis / 1000) % 60;
            case 3:
                return (millis / (1000 * 60)) % 60;
            case 4:
                return (millis / (1000 * 60 * 60)) % 24;
        }

        return -1;
    }

    /**
     * Differenza di giorni tra le due date inserite.
     * @param date1 data 1
     * @param date2 data 2
     * @return numero di giorni di differenza
     */
    public static long getDaysDiff(long date1, long date2){
        // The result does not depend on argument order, is 0 for equal values, and drops partial
        // days, so 47 hours gives 1.
        long returnValue = 0;
        if(date1 != date2){
            if(date1 < date2){
                returnValue = getMillisecondToObject((date2 - date1), "days");
            } else if(date1 > date2){
                returnValue = getMillisecondToObject((date1 - date2), "days");
            }
        }
        return returnValue;
    }

    /**
     * Differenza di giorni tra le due date inserite.
     * @param data1 data 1 in forma string
     * @param data2 data 2 in forma string
     * @return numero di giorni di differenza, -1 se una data non e' nel formato
     */
    public static long getDaysDiffStr(String data1, String data2, SimpleDateFormat format){
        // Both strings are parsed with the same format.
        long firstDate = convertDateToTimeUnix(data1, format);
        long secondDate = convertDateToTimeUnix(data2, format);
        if (firstDate == -1 || secondDate == -1) {
            return -1;
        }
        // Days are counted on the format's local clock, so a day of 23 or 25 hours, when daylight
        // saving starts or ends, still counts as one.
        TimeZone timeZone = format.getTimeZone();
        return (getDaysDiff(firstDate + timeZone.getOffset(firstDate), secondDate + timeZone.getOffset(secondDate)));
    }
}
