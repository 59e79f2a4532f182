// Stand-in for the enterprise SDK: name checks of the report formula language.
package com.dranetor.reports.formulas;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Checks names that user functions may take in the formula language. */
public final class FormulaService {
    private static final int MAX_LENGTH = 254;
    /** Keywords of the formula language and the names of its built-in functions. */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            // keywords and operators
            "and", "or", "not", "xor", "mod", "is", "in", "like", "if", "then", "else", "select", "case",
            "default", "while", "do", "for", "to", "step", "exit", "loop", "until", "next", "true", "false",
            "null", "local", "global", "shared", "dim", "as", "return", "function", "end", "new", "let", "set",
            // built-in functions
            "abs", "round", "truncate", "int", "sqrt", "sin", "cos", "tan", "exp", "log", "pi", "sign",
            "remainder", "sum", "average", "count", "distinctcount", "maximum", "minimum", "median", "mode",
            "stddev", "variance", "min", "max", "left", "right", "mid", "len", "length", "trim", "ltrim",
            "rtrim", "ucase", "lcase", "upper", "lower", "replace", "split", "join", "instr", "space", "chr",
            "asc", "date", "time", "datetime", "dateadd", "datediff", "year", "month", "day", "hour", "minute",
            "second", "weekday", "today", "now", "isnull", "isnumeric", "isdate", "previous", "choose", "iif",
            "switch", "ubound", "lbound", "array", "filter", "format", "val", "str"));

    private FormulaService() {
    }

    /**
     * Whether a name is a valid formula-language name: a letter first, then letters, digits or
     * underscores, at most 254 characters.
     */
    public static boolean isValidFormulaLanguageName(String name) {
        if (name == null || name.isEmpty() || name.length() > MAX_LENGTH) {
            return false;
        }
        if (!Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a name is taken by the formula language (a keyword or a built-in function),
     * ignoring case.
     *
     * @param name the name to check
     * @param functionLibrary a function library whose names also count, or null for the language
     *            alone (no libraries are known here)
     */
    public static boolean isReservedName(String name, String functionLibrary) {
        return name != null && RESERVED.contains(name.toLowerCase(Locale.ROOT));
    }
}
