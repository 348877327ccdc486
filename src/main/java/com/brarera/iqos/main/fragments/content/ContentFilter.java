/*
 * Static helper that keeps the content entries whose parsed date falls in a window of whole days
 * ending with the given date's day. Parsing uses ContentSummary's shared date format.
 */
package com.brarera.iqos.main.fragments.content;

import com.brarera.iqos.data.content.ContentSummary;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Narrows assigned content to the days that are loaded: the content dated from the start of the
 * day days - 1 days before the date to the end of the date's day (at least that day).
 */
public class ContentFilter {

    private ContentFilter() {
    }

    /**
     * A null list gives null; an entry without a readable date is left out.
     */
    public static List<ContentSummary> filterByDays(List<ContentSummary> items, Date date, int days) {
        if (items == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // A null date means the current day.
        calendar.setTime(date != null ? date : new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The end is the start of the next day and is exclusive, so every time on the date's own
        // day is included.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date end = calendar.getTime();
        // Example: days 3 on day D runs from the start of D-2 to the start of D+1; days of 0 or
        // below act as 1.
        calendar.add(Calendar.DAY_OF_YEAR, -Math.max(1, days));
        Date start = calendar.getTime();

        List<ContentSummary> result = new ArrayList<>();
        for (ContentSummary item : items) {
            Date contentDate = parse(item.getContentDate());
            if (contentDate != null && !contentDate.before(start) && contentDate.before(end)) {
                result.add(item);
            }
        }
        return result;
    }

    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        // The shared format is locked around parse because java.text date formats are not safe for
        // concurrent use.
        synchronized (ContentSummary.DATE_FORMAT) {
            try {
                return ContentSummary.DATE_FORMAT.parse(value);
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
