package dorralix.com.egfrcalc;

import java.util.Date;

/**
 * Blood test dates are stored as milliseconds since the epoch; null passes through both ways.
 */
public class Converters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
