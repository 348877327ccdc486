/*
 * Builds ContentSummary lists from JSON with Gson and checks which entries
 * ContentFilter.filterByDays keeps for an afternoon reference time. Each entry's EntityId is its
 * index, so the assertions list the kept indices in input order.
 */
package com.brarera.iqos.main.fragments.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarera.iqos.data.content.ContentSummary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The home feed loads the assigned content of the last DAYS_TO_LOAD days up to today.
 */
public class ContentFilterTest {

    /**
     * A null date becomes JSON null rather than a quoted string, so that summary has no date at
     * all; all other values are passed as quoted strings, parsable or not.
     */
    private static List<ContentSummary> summaries(String... dates) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < dates.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"EntityId\":\"").append(i)
                    .append("\",\"ContentDate\":").append(dates[i] == null ? "null" : "\"" + dates[i] + "\"").append("}");
        }
        return new Gson().fromJson(json.append("]").toString(), new TypeToken<ArrayList<ContentSummary>>() {
        }.getType());
    }

    private static List<String> ids(List<ContentSummary> items) {
        List<String> ids = new ArrayList<>();
        for (ContentSummary item : items) {
            ids.add(item.getEntityId());
        }
        return ids;
    }

    @Test
    public void keepsTheContentOfTheLastDaysUpToTheDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 10, 15, 30, 0);
        Date date = calendar.getTime();
        // With 3 days and reference day D, entry 0 (end of D) and entry 1 (start of D−2) are kept;
        // entry 2 (last second of D−3), entry 3 (start of D+1) and the unparsable and null dates
        // are dropped. So the window runs from the start of D−2 to the end of D.
        List<ContentSummary> items = summaries("2024-03-10T23:59:59", "2024-03-08T00:00:00",
                "2024-03-07T23:59:59", "2024-03-11T00:00:00", "not a date", null);

        assertEquals(java.util.Arrays.asList("0", "1"), ids(ContentFilter.filterByDays(items, date, 3)));
        // Zero days still loads the date's own day.
        assertEquals(java.util.Collections.singletonList("0"), ids(ContentFilter.filterByDays(items, date, 0)));
        // A null list gives back null, not an empty list.
        assertNull(ContentFilter.filterByDays(null, date, 3));
    }
}
