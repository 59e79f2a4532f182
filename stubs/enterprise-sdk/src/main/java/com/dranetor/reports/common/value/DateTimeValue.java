// Stand-in for the formula API: a date-time formula value (a date and a time of day).
package com.dranetor.reports.common.value;

import java.util.Calendar;
import java.util.Objects;

/** A date with a time of day. */
public final class DateTimeValue extends FormulaValue {
    private final DateValue dateValue;
    private final TimeValue timeValue;

    private DateTimeValue(DateValue dateValue, TimeValue timeValue) {
        this.dateValue = dateValue;
        this.timeValue = timeValue;
    }

    /** The date and time of a calendar, read in the calendar's own time zone. */
    public static DateTimeValue fromCalendar(Calendar calendar) {
        Objects.requireNonNull(calendar, "calendar");
        return new DateTimeValue(DateValue.fromCalendar(calendar), TimeValue.fromCalendar(calendar));
    }

    public DateValue getDateValue() {
        return dateValue;
    }

    public TimeValue getTimeValue() {
        return timeValue;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.dateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateTimeValue)) {
            return false;
        }
        DateTimeValue d = (DateTimeValue) o;
        return d.dateValue.equals(dateValue) && d.timeValue.equals(timeValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dateValue, timeValue);
    }

    @Override
    public String toString() {
        return dateValue + "T" + timeValue;
    }
}
