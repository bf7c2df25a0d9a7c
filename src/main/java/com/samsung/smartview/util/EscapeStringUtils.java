package com.samsung.smartview.util;

/**
 * Mends the TV's XML replies before parsing and reads their flags.
 */
public final class EscapeStringUtils {

    /**
     * Tags some TVs write in a form that is not a valid XML name, with the name the parsers read.
     */
    public enum WrongXmlTag {
        ASTRA_HD_PLUS_TAG("AstraHD+BouquetInfo", "AstraHDPlusBouquetInfo");

        private final String wrongTag;
        private final String correctTag;

        private WrongXmlTag(String wrongTag, String correctTag) {
            this.wrongTag = wrongTag;
            this.correctTag = correctTag;
        }

        public String getCorrectTag() {
            return correctTag;
        }
    }

    private EscapeStringUtils() {
    }

    /**
     * The XML with every wrong tag, opening or closing, written in its correct form.
     */
    public static String checkXmlTag(String xml) {
        String result = xml;
        for (WrongXmlTag tag : WrongXmlTag.values()) {
            result = result.replace("<" + tag.wrongTag + ">", "<" + tag.correctTag + ">")
                    .replace("</" + tag.wrongTag + ">", "</" + tag.correctTag + ">")
                    .replace("<" + tag.wrongTag + "/>", "<" + tag.correctTag + "/>");
        }
        return result;
    }

    /**
     * "true", "yes" and "1", in any case and with surrounding spaces, are true; anything else is false.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        return "true".equalsIgnoreCase(trimmed) || "yes".equalsIgnoreCase(trimmed) || "1".equals(trimmed);
    }
}
