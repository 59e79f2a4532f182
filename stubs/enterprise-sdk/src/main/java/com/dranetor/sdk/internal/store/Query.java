// Stand-in for the enterprise SDK: parser and evaluator of the repository query language.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A parsed query:
 *
 * <pre>
 * SELECT [TOP n] * | name [, name]... FROM table [, table]...
 *   [WHERE condition] [ORDER BY name [ASC|DESC] [, ...]]
 * condition: condition OR condition | condition AND condition | NOT condition | ( condition )
 *   | name (= | != | &lt;&gt; | &lt; | &gt; | &lt;= | &gt;=) literal
 *   | name [NOT] IN (literal, ...) | name [NOT] LIKE 'pattern' | name IS [NOT] NULL
 *   | name [NOT] BETWEEN literal AND literal
 * </pre>
 *
 * Keywords are case-insensitive; names may be dotted to reach into bags (SI_PATH.SI_FOLDER_ID1).
 * Literals are 'strings' ('' for a quote), numbers, TRUE, FALSE and NULL. LIKE patterns know %,
 * _ and bracket classes ([abc], [a-z], [^x]). String comparisons ignore case; booleans compare
 * with 0/1, 'true'/'false' and '0'/'1'; numbers compare with numeric strings.
 */
public final class Query {
    public final boolean all;
    public final List<String> columns = new ArrayList<>();
    public final Set<String> tables = new LinkedHashSet<>();
    public final int top;
    public final Cond where;
    public final List<String> orderBy = new ArrayList<>();
    public final List<Boolean> descending = new ArrayList<>();

    /** A condition over an object's properties. */
    public interface Cond {
        boolean test(Map<String, Object> props);
    }

    private Query(boolean all, int top, Cond where) {
        this.all = all;
        this.top = top;
        this.where = where;
    }

    public static Query parse(String text) throws SDKException {
        try {
            return new Parser(text).query();
        } catch (IllegalArgumentException e) {
            throw new SDKException("Query syntax error: " + e.getMessage() + " in: " + text, e);
        }
    }

    public boolean matches(Map<String, Object> props) {
        return where == null || where.test(props);
    }

    /** Orders by the ORDER BY names, then by SI_ID. */
    public Comparator<Map<String, Object>> comparator() {
        return (a, b) -> {
            for (int i = 0; i < orderBy.size(); i++) {
                Object va = lookup(a, orderBy.get(i));
                Object vb = lookup(b, orderBy.get(i));
                int c;
                if (va == null || vb == null) {
                    c = va == null ? (vb == null ? 0 : 1) : -1;
                } else {
                    Integer cmp = compare(va, vb);
                    c = cmp == null ? String.valueOf(va).compareToIgnoreCase(String.valueOf(vb)) : cmp;
                    if (descending.get(i)) {
                        c = -c;
                    }
                }
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(num(lookup(a, "SI_ID")), num(lookup(b, "SI_ID")));
        };
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    /** The value of a (possibly dotted) name; names ignore case. */
    @SuppressWarnings("unchecked")
    public static Object lookup(Map<String, Object> props, String name) {
        Object cur = props;
        for (String part : name.split("\\.")) {
            if (!(cur instanceof Map)) {
                return null;
            }
            Map<String, Object> m = (Map<String, Object>) cur;
            Object v = m.get(part);
            if (v == null && !m.containsKey(part)) {
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(part)) {
                        v = e.getValue();
                        break;
                    }
                }
            }
            cur = v;
        }
        return cur;
    }

    /** Compares a property value with a literal; null when they cannot be compared. */
    static Integer compare(Object value, Object literal) {
        if (value == null || literal == null) {
            return null;
        }
        if (value instanceof Boolean) {
            value = ((Boolean) value) ? 1 : 0;
        }
        if (literal instanceof Boolean) {
            literal = ((Boolean) literal) ? 1 : 0;
        }
        if (value instanceof Date) {
            Date d = literal instanceof Date ? (Date) literal : parseDate(String.valueOf(literal));
            return d == null ? null : ((Date) value).compareTo(d);
        }
        if (value instanceof Number) {
            BigDecimal a = new BigDecimal(value.toString());
            BigDecimal b = decimal(literal);
            return b == null ? null : a.compareTo(b);
        }
        String s = value.toString();
        if (literal instanceof Number) {
            BigDecimal a = decimal(s);
            return a == null ? null : a.compareTo(new BigDecimal(literal.toString()));
        }
        return s.compareToIgnoreCase(literal.toString());
    }

    private static BigDecimal decimal(Object o) {
        if (o instanceof Number) {
            return new BigDecimal(o.toString());
        }
        String s = String.valueOf(o).trim();
        if (s.equalsIgnoreCase("true")) {
            return BigDecimal.ONE;
        }
        if (s.equalsIgnoreCase("false")) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date parseDate(String s) {
        String[] formats = { "yyyy.MM.dd.HH.mm.ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
                "yyyy.MM.dd" };
        for (String f : formats) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f, Locale.ROOT);
                df.setLenient(false);
                return df.parse(s);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    /** A LIKE pattern as a regular expression. */
    static Pattern likePattern(String like) {
        StringBuilder re = new StringBuilder();
        int i = 0;
        while (i < like.length()) {
            char c = like.charAt(i);
            if (c == '%') {
                re.append(".*");
                i++;
            } else if (c == '_') {
                re.append('.');
                i++;
            } else if (c == '[') {
                int j = i + 1;
                boolean negate = j < like.length() && like.charAt(j) == '^';
                if (negate) {
                    j++;
                }
                int start = j;
                if (j < like.length() && like.charAt(j) == ']') {
                    j++;
                }
                while (j < like.length() && like.charAt(j) != ']') {
                    j++;
                }
                if (j >= like.length()) {
                    re.append(Pattern.quote("["));
                    i++;
                    continue;
                }
                String body = like.substring(start, j);
                StringBuilder cls = new StringBuilder(negate ? "[^" : "[");
                for (int k = 0; k < body.length(); k++) {
                    char b = body.charAt(k);
                    if (b == '-' && k > 0 && k < body.length() - 1) {
                        cls.append('-');
                    } else if (Character.isLetterOrDigit(b)) {
                        cls.append(b);
                    } else {
                        cls.append('\\').append(b);
                    }
                }
                re.append(cls).append(']');
                i = j + 1;
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
                i++;
            }
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    private static final class Tok {
        final char type; // w word, s string, n number, p punctuation, e end
        final String text;
        final int pos;

        Tok(char type, String text, int pos) {
            this.type = type;
            this.text = text;
            this.pos = pos;
        }

        boolean is(String word) {
            return (type == 'w' || type == 'p') && text.equalsIgnoreCase(word);
        }

        @Override
        public String toString() {
            return type == 'e' ? "end of query" : "'" + text + "' at " + pos;
        }
    }

    private static final class Parser {
        private final List<Tok> toks = new ArrayList<>();
        private int at;

        Parser(String s) {
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder b = new StringBuilder();
                    int j = i + 1;
                    while (true) {
                        if (j >= s.length()) {
                            throw new IllegalArgumentException("unterminated string at " + i);
                        }
                        char d = s.charAt(j);
                        if (d == '\'') {
                            if (j + 1 < s.length() && s.charAt(j + 1) == '\'') {
                                b.append('\'');
                                j += 2;
                                continue;
                            }
                            break;
                        }
                        b.append(d);
                        j++;
                    }
                    toks.add(new Tok('s', b.toString(), i));
                    i = j + 1;
                } else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))
                        && prevAllowsSign())) {
                    int j = i + 1;
                    while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
                        j++;
                    }
                    toks.add(new Tok('n', s.substring(i, j), i));
                    i = j;
                } else if (Character.isLetter(c) || c == '_') {
                    int j = i + 1;
                    while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'
                            || s.charAt(j) == '.')) {
                        j++;
                    }
                    toks.add(new Tok('w', s.substring(i, j), i));
                    i = j;
                } else if (c == '<' || c == '>' || c == '!') {
                    if (i + 1 < s.length() && (s.charAt(i + 1) == '=' || (c == '<' && s.charAt(i + 1) == '>'))) {
                        toks.add(new Tok('p', s.substring(i, i + 2), i));
                        i += 2;
                    } else if (c == '!') {
                        throw new IllegalArgumentException("unexpected '!' at " + i);
                    } else {
                        toks.add(new Tok('p', String.valueOf(c), i));
                        i++;
                    }
                } else if ("=(),*".indexOf(c) >= 0) {
                    toks.add(new Tok('p', String.valueOf(c), i));
                    i++;
                } else {
                    throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
                }
            }
            toks.add(new Tok('e', "", s.length()));
        }

        private boolean prevAllowsSign() {
            if (toks.isEmpty()) {
                return true;
            }
            Tok t = toks.get(toks.size() - 1);
            return t.type == 'p' || (t.type == 'w' && isKeyword(t.text));
        }

        private static boolean isKeyword(String w) {
            switch (w.toUpperCase(Locale.ROOT)) {
            case "IN": case "AND": case "OR": case "NOT": case "BETWEEN": case "TOP": case "LIKE":
                return true;
            default:
                return false;
            }
        }

        private Tok peek() {
            return toks.get(at);
        }

        private Tok next() {
            return toks.get(at++);
        }

        private boolean accept(String word) {
            if (peek().is(word)) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(String word) {
            if (!accept(word)) {
                throw new IllegalArgumentException("expected " + word + " but found " + peek());
            }
        }

        private String name() {
            Tok t = next();
            if (t.type != 'w' || isReserved(t.text)) {
                throw new IllegalArgumentException("expected a property name but found " + t);
            }
            return t.text.toUpperCase(Locale.ROOT);
        }

        private static boolean isReserved(String w) {
            switch (w.toUpperCase(Locale.ROOT)) {
            case "SELECT": case "FROM": case "WHERE": case "ORDER": case "BY": case "AND": case "OR":
            case "NOT": case "IN": case "LIKE": case "IS": case "NULL": case "TOP": case "BETWEEN":
                return true;
            default:
                return false;
            }
        }

        Query query() {
            expect("SELECT");
            int top = -1;
            if (accept("TOP")) {
                Tok n = next();
                if (n.type != 'n') {
                    throw new IllegalArgumentException("expected a number after TOP but found " + n);
                }
                top = Integer.parseInt(n.text);
            }
            boolean all = false;
            List<String> cols = new ArrayList<>();
            if (accept("*")) {
                all = true;
            } else {
                do {
                    if (accept("*")) {
                        all = true;
                    } else {
                        cols.add(name());
                    }
                } while (accept(","));
            }
            expect("FROM");
            List<String> tables = new ArrayList<>();
            do {
                String t = name();
                if (!t.equals(Kinds.INFO) && !t.equals(Kinds.APP) && !t.equals(Kinds.SYSTEM)) {
                    throw new IllegalArgumentException("unknown table " + t);
                }
                tables.add(t);
            } while (accept(","));
            Cond where = null;
            if (accept("WHERE")) {
                where = or();
            }
            Query q = new Query(all, top, where);
            q.columns.addAll(cols);
            q.tables.addAll(tables);
            if (accept("ORDER")) {
                expect("BY");
                do {
                    q.orderBy.add(name());
                    boolean desc = false;
                    if (accept("DESC")) {
                        desc = true;
                    } else {
                        accept("ASC");
                    }
                    q.descending.add(desc);
                } while (accept(","));
            }
            if (peek().type != 'e') {
                throw new IllegalArgumentException("unexpected " + peek());
            }
            return q;
        }

        private Cond or() {
            Cond left = and();
            while (accept("OR")) {
                Cond a = left;
                Cond b = and();
                left = p -> a.test(p) || b.test(p);
            }
            return left;
        }

        private Cond and() {
            Cond left = not();
            while (accept("AND")) {
                Cond a = left;
                Cond b = not();
                left = p -> a.test(p) && b.test(p);
            }
            return left;
        }

        private Cond not() {
            if (accept("NOT")) {
                Cond c = not();
                return p -> !c.test(p);
            }
            if (accept("(")) {
                Cond c = or();
                expect(")");
                return c;
            }
            return predicate();
        }

        private Object literal() {
            Tok t = next();
            switch (t.type) {
            case 's':
                return t.text;
            case 'n':
                return t.text.contains(".") ? (Object) new BigDecimal(t.text) : (Object) Long.valueOf(t.text);
            case 'w':
                if (t.text.equalsIgnoreCase("TRUE")) {
                    return Boolean.TRUE;
                }
                if (t.text.equalsIgnoreCase("FALSE")) {
                    return Boolean.FALSE;
                }
                if (t.text.equalsIgnoreCase("NULL")) {
                    return null;
                }
                break;
            default:
                break;
            }
            throw new IllegalArgumentException("expected a value but found " + t);
        }

        private Cond predicate() {
            String name = name();
            if (accept("IS")) {
                boolean negate = accept("NOT");
                expect("NULL");
                return p -> (Query.lookup(p, name) == null) != negate;
            }
            boolean negate = accept("NOT");
            if (accept("IN")) {
                expect("(");
                List<Object> values = new ArrayList<>();
                if (!peek().is(")")) {
                    do {
                        values.add(literal());
                    } while (accept(","));
                }
                expect(")");
                return p -> {
                    Object v = Query.lookup(p, name);
                    if (v == null) {
                        return false;
                    }
                    boolean in = false;
                    for (Object lit : values) {
                        Integer c = compare(v, lit);
                        if (c != null && c == 0) {
                            in = true;
                            break;
                        }
                    }
                    return in != negate;
                };
            }
            if (accept("LIKE")) {
                Tok t = next();
                if (t.type != 's') {
                    throw new IllegalArgumentException("expected a pattern after LIKE but found " + t);
                }
                Pattern pattern = likePattern(t.text);
                return p -> {
                    Object v = Query.lookup(p, name);
                    return v != null && pattern.matcher(v.toString()).matches() != negate;
                };
            }
            if (accept("BETWEEN")) {
                Object low = literal();
                expect("AND");
                Object high = literal();
                return p -> {
                    Object v = Query.lookup(p, name);
                    Integer a = compare(v, low);
                    Integer b = compare(v, high);
                    return a != null && b != null && (a >= 0 && b <= 0) != negate;
                };
            }
            if (negate) {
                throw new IllegalArgumentException("expected IN, LIKE or BETWEEN after NOT but found " + peek());
            }
            Tok op = next();
            if (op.type != 'p' || "(),*".contains(op.text)) {
                throw new IllegalArgumentException("expected a comparison but found " + op);
            }
            String o = op.text;
            Object lit = literal();
            return p -> {
                Integer c = compare(Query.lookup(p, name), lit);
                if (c == null) {
                    return false;
                }
                switch (o) {
                case "=":
                    return c == 0;
                case "!=":
                case "<>":
                    return c != 0;
                case "<":
                    return c < 0;
                case ">":
                    return c > 0;
                case "<=":
                    return c <= 0;
                case ">=":
                    return c >= 0;
                default:
                    return false;
                }
            };
        }
    }
}
