/*
 * Converts between Joda DateTime and a UTC string with millisecond precision, quotes string
 * literals, and pulls the result rows out of a JSON response. Parsing first normalises the
 * fractional seconds so one zoned pattern can read them.
 */
package com.obdefen.support.webservices.odata;

import android.util.Log;

import com.obdefen.support.webservices.odata.exceptions.ODataException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ODataUtils
{
    // Fields
    // ------------------------------------------------------------------------

    private static final String TAG = ODataUtils.class.getSimpleName();

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    private static final String MILLIS_SUFFIX = ".000";

    private static DateTimeFormatter ZONED_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static DateTimeFormatter FORMATTER = DateTimeFormat.forPattern(DATE_FORMAT);

    // Public API
    // ------------------------------------------------------------------------

    public static String quote(String value)
    {
        return "'" + value + "'";
    }

    public static String unquote(String value)
    {
        // Drops the first and last characters unchecked; a string shorter than two makes substring
        // throw.
        return value.substring(1, value.length() - 1);
    }

    public static String formatDateTime(DateTime dateTime)
    {
        // Shifts to offset zero first; the pattern has no zone, so the output carries no 'Z'. Null
        // gives null.
        return dateTime != null ? dateTime.withZone(DateTimeZone.forOffsetHours(0)).toString(FORMATTER) : null;
    }

    public static DateTime parseDateTime(String dateString)
    {
        DateTime dateTime = null;

        if(dateString!= null && !dateString.isEmpty())
        {
            // Pad or trim the fractional seconds to three digits, ending in 'Z'.
            int timeLength = DATE_FORMAT.length() - 1, modifier = timeLength - dateString.length();
            if(modifier > 0)
            {
                if(dateString.endsWith("Z"))
                {
                    // E.g. '...:05.6Z' is two short, so substring(1, 3) gives '00' and it becomes
                    // '...:05.600Z'.
                    dateString = dateString.replace("Z",
                            MILLIS_SUFFIX.substring(MILLIS_SUFFIX.length() - modifier, MILLIS_SUFFIX.length()) + "Z");
                }
                else
                {
                    // One fewer suffix character is taken since 'Z' is appended: '...:05.67' gets
                    // '0' and becomes '...:05.670Z'.
                    dateString += MILLIS_SUFFIX.substring(MILLIS_SUFFIX.length() - modifier + 1,
                            MILLIS_SUFFIX.length()) + "Z";
                }
            }
            else if (modifier < 0)
            {
                // E.g. '...:05.6789Z' is one over, so its last two characters are cut and 'Z'
                // re-added, giving '...:05.678Z'.
                dateString = dateString.substring(0, dateString.length() + modifier - 1) + "Z";
            }

            try
            {
                // The pattern's Z token reads a numeric offset, so the literal 'Z' becomes '-0000'
                // to parse as UTC.
                dateTime = ZONED_FORMATTER.parseDateTime(dateString.replace("Z", "-0000"));
            }
            catch (IllegalArgumentException e)
            {
                Log.e(TAG, "Can't create DateTime from date string", e);
            }
        }
        return dateTime;
    }

    public static ArrayList<Map<String, Object>> parseResults(String data) throws ODataException
    {
        try
        {
            Gson gson = new GsonBuilder().setDateFormat(DateFormat.FULL).create();
            // Gson decodes into plain maps and lists; a missing 'value' key returns null, while
            // bad JSON or a non-list value is rethrown as ODataException.
            Map<String, Object> result = gson.fromJson(data, Map.class);

            // The result rows are held in the "value" array of the response
            return (ArrayList<Map<String, Object>>) result.get("value");
        }
        catch (Exception e)
        {
            throw new ODataException(e);
        }
    }
}
