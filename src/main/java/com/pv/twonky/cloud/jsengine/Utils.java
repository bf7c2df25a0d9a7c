/*
 * Turns arbitrary text into the body of a JavaScript string literal so it can be pasted between
 * either single or double quotes. The class is a static holder and cannot be instantiated.
 */
package com.pv.twonky.cloud.jsengine;

/**
 * Helpers for building the JavaScript the engine runs.
 */
final class Utils {

    private Utils() {
    }

    /** The text as the inside of a single- or double-quoted JavaScript string literal. */
    static String escapeJavascript(String text) {
        // Null gives an empty body instead of throwing.
        if (text == null) {
            return "";
        }
        // The 16 extra chars leave room for a few escapes before the builder has to grow.
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '\\':
                out.append("\\\\");
                break;
            // Both quote kinds are escaped, so the result fits inside either quoting style.
            case '\'':
                out.append("\\'");
                break;
            case '"':
                out.append("\\\"");
                break;
            case '\n':
                out.append("\\n");
                break;
            case '\r':
                out.append("\\r");
                break;
            case '\t':
                out.append("\\t");
                break;
            // JavaScript can read these two separators as line breaks, so they are written as
            // escapes to keep the literal on one line.
            case '\u2028':
                out.append("\\u2028");
                break;
            case '\u2029':
                out.append("\\u2029");
                break;
            default:
                if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }
}
