// Stand-in for the formula API: a time-of-day formula value (hours, minutes, seconds with fraction).
package com.dranetor.reports.common.value;

import java.util.Calendar;
import java.util.Objects;

/** A time of day; seconds carry the milliseconds as a fraction. */
public final class TimeValue extends FormulaValue {
    private final int hours;
    private final int minutes;
    private final double seconds;

    private TimeValue(int hours, int minutes, double seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /** The time part of a calendar, read in the calendar's own time zone. */
    public static TimeValue fromCalendar(Calendar calendar) {
        Objects.requireNonNull(calendar, "calendar");
        return new TimeValue(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000.0);
    }

    /** Hours, 0 to 23. */
    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    /** The seconds without their fraction. */
    public int getWholeSeconds() {
        return (int) Math.floor(seconds);
    }

    /** The seconds with their fraction. */
    public double getSeconds() {
        return seconds;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimeValue)) {
            return false;
        }
        TimeValue t = (TimeValue) o;
        return t.hours == hours && t.minutes == minutes && Double.compare(t.seconds, seconds) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(hours, minutes, seconds);
    }

    @Override
    public String toString() {
        int millis = (int) Math.round((seconds - getWholeSeconds()) * 1000);
        String s = String.format("%02d:%02d:%02d", hours, minutes, getWholeSeconds());
        return millis == 0 ? s : s + String.format(".%03d", millis);
    }
}
