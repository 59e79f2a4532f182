// Part of the stand-in for the enterprise server: its small web tier (HTML and property helpers).
package com.dranetor.sdk.internal.web;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Escaping, the page frame, and reading an object's properties as a plain map. */
final class Html {
    /** A page to send: HTTP status, title and body (HTML). */
    record Page(int status, String title, String body) {
    }

    private Html() {
    }

    static Page page(int status, String title, String body) {
        return new Page(status, title, body);
    }

    /** A page with one short message. */
    static Page message(int status, String title, String text) {
        return new Page(status, title, "<p>" + esc(text) + "</p>");
    }

    static String esc(Object o) {
        if (o == null) {
            return "";
        }
        String s = o.toString();
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '&' -> b.append("&amp;");
                case '"' -> b.append("&quot;");
                case '\'' -> b.append("&#39;");
                default -> b.append(c);
            }
        }
        return b.toString();
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    static String link(String href, Object text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>";
    }

    /** The whole document of a page. */
    static String document(Page p, String userName) {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(p.title()))
                .append("</title>\n<style>table{border-collapse:collapse}td,th{border:1px solid #999;"
                        + "padding:2px 6px;text-align:left;vertical-align:top}pre{background:#f4f4f4;padding:4px}"
                        + ".error{color:#a00}</style></head>\n<body>\n<h1>")
                .append(esc(p.title())).append("</h1>\n");
        if (userName != null) {
            b.append("<p>Logged on as <b>").append(esc(userName)).append("</b></p>\n");
        }
        b.append(p.body()).append("\n</body></html>\n");
        return b.toString();
    }

    static String table(List<String> headers, List<List<String>> rows) {
        StringBuilder b = new StringBuilder("<table>\n<tr>");
        for (String h : headers) {
            b.append("<th>").append(esc(h)).append("</th>");
        }
        b.append("</tr>\n");
        for (List<String> row : rows) {
            b.append("<tr>");
            for (String cell : row) {
                b.append("<td>").append(cell).append("</td>");
            }
            b.append("</tr>\n");
        }
        return b.append("</table>").toString();
    }

    static String date(Object v) {
        if (v instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
        }
        return v == null ? "" : v.toString();
    }

    /** A property value as text; bags as {NAME=value, ...}. */
    static String value(Object v) {
        if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.length() > 1) {
                    b.append(", ");
                }
                b.append(e.getKey()).append('=').append(value(e.getValue()));
            }
            return b.append('}').toString();
        }
        return date(v);
    }

    /** An object's properties by name (nested bags as maps). */
    static LinkedHashMap<String, Object> props(IInfoObject o) {
        return props(o.properties());
    }

    static LinkedHashMap<String, Object> props(IProperties bag) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<Integer, IProperty> e : bag.entrySet()) {
            Object v = e.getValue() == null ? null : e.getValue().getValue();
            out.put(PropertyIDs.idToName(e.getKey()), v instanceof IProperties ? props((IProperties) v) : v);
        }
        return out;
    }

    static String str(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v == null ? "" : v.toString();
    }

    static int integer(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> bag(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v instanceof Map ? (Map<String, Object>) v : Map.of();
    }

    /** A positive object ID from a parameter, or -1. */
    static int id(String s) {
        if (s == null || !s.trim().matches("\\d{1,9}")) {
            return -1;
        }
        int n = Integer.parseInt(s.trim());
        return n > 0 ? n : -1;
    }
}
