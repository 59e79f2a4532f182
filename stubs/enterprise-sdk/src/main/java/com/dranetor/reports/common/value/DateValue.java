// Stand-in for the formula API: a date formula value (year, month, day).
package com.dranetor.reports.common.value;

import java.util.Calendar;
import java.util.Objects;

/**
 * A date. The month is counted from 0 as {@link Calendar#MONTH} is, so {@code Calendar.set(getYear(),
 * getMonth(), getDay())} gives the date back.
 */
public final class DateValue extends FormulaValue {
    private final int year;
    private final int month;
    private final int day;

    private DateValue(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The date part of a calendar, read in the calendar's own time zone. */
    public static DateValue fromCalendar(Calendar calendar) {
        Objects.requireNonNull(calendar, "calendar");
        return new DateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /** The month, 0 for January as in {@link Calendar#MONTH}. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.date;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateValue)) {
            return false;
        }
        DateValue d = (DateValue) o;
        return d.year == year && d.month == month && d.day == day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }
}
