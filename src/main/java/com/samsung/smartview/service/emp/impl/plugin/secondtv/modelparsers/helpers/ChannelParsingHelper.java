/*
 * Converts a Channel to and from the XML used by this plugin's messages. toEmbeddedXml builds a
 * standalone Channel document from the type, major and minor channel, PTC and program number, then
 * serializes it to a one-line string that callers such as StopRecordParser place as text inside
 * another element. parseChannel goes the other way: it walks the children of a DOM node and sets
 * the matching fields on a Channel the caller supplies. Both directions share the names in
 * ChannelParsingTag, where several fields have a long and a short spelling; writing uses the short
 * ones, while reading accepts either.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelType;
import com.samsung.smartview.util.EscapeStringUtils;

import java.io.StringWriter;
import java.util.EnumSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelParsingHelper {

    /**
     * Logs transformer failures; toEmbeddedXml records them under Channel's class name as the
     * source class.
     */
    private static final Logger logger = Logger.getLogger(ChannelParsingHelper.class.getSimpleName());

    /**
     * Requires a non-null channel and builder, since both are used straight away. hexChType picks
     * the type text: true writes ChannelType's hex string, false its library name. Returns null if
     * creating the transformer or serializing fails, after logging the exception.
     */
    public static String toEmbeddedXml(Channel channel, DocumentBuilder documentBuilder, boolean hexChType) {
        String xml = null;
        try {
            // A fresh document per call keeps the embedded channel apart from the caller's request
            // document, which may already have a root.
            Document document = documentBuilder.newDocument();

            Element rootElement = document.createElement(ChannelParsingTag.CH_TAG.getTag());
            document.appendChild(rootElement);

            // Each child is written only when its field is non-null, in the fixed order ChType,
            // MajorCh, MinorCh, PTC, ProgNum. A channel with every field null yields just an empty
            // Channel root.
            if (channel.getType() != null) {
                Element chTypeElement = document.createElement(ChannelParsingTag.CH_TYPE_TAG.getTag());
                if (hexChType) {
                    chTypeElement.setTextContent(channel.getType().getHexString());
                } else {
                    chTypeElement.setTextContent(channel.getType().getLibName());
                }
                rootElement.appendChild(chTypeElement);
            }
            if (channel.getMajorChannel() != null) {
                Element majorChElement = document.createElement(ChannelParsingTag.MAJOR_CH_TAG.getTag());
                majorChElement.setTextContent(String.valueOf(channel.getMajorChannel()));
                rootElement.appendChild(majorChElement);
            }
            if (channel.getMinorChannel() != null) {
                Element minorChElement = document.createElement(ChannelParsingTag.MINOR_CH_TAG.getTag());
                minorChElement.setTextContent(String.valueOf(channel.getMinorChannel()));
                rootElement.appendChild(minorChElement);
            }
            if (channel.getPtc() != null) {
                Element ptcElement = document.createElement(ChannelParsingTag.PTC_TAG.getTag());
                ptcElement.setTextContent(String.valueOf(channel.getPtc()));
                rootElement.appendChild(ptcElement);
            }
            if (channel.getProgramNumber() != null) {
                Element progNumElement = document.createElement(ChannelParsingTag.PROG_NUM_TAG.getTag());
                progNumElement.setTextContent(String.valueOf(channel.getProgramNumber()));
                rootElement.appendChild(progNumElement);
            }

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            // newTransformer with no stylesheet copies the DOM unchanged, so the output is the
            // document's own XML text.
            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            xml = writer.getBuffer().toString();

            // Remove line breaks
            xml = xml.replaceAll("\n|\r", "");

        } catch (TransformerException ex) {
            // TransformerConfigurationException is a subclass of TransformerException, so a
            // factory setup failure also lands here, and xml stays null.
            logger.logp(Level.SEVERE, Channel.class.getSimpleName(), "toEmbeddedXml", ex.getMessage(), ex);
        }
        return xml;
    }

    /**
     * Copies recognised child elements of channelNode onto channel, changing only the fields whose
     * tags appear; if a tag repeats, the last one wins. Unmatched children, including whitespace
     * text nodes named #text, fall through every branch and are ignored. Numbers go through
     * Integer.decode, so "26", "0x1A" and "#1A" all give 26, and a leading zero means octal ("010"
     * gives 8). A non-numeric value throws NumberFormatException out of this method, leaving the
     * fields set before it in place.
     */
    public static void parseChannel(Node channelNode, Channel channel) {
        NodeList nodeList = channelNode.getChildNodes();
        for (int i = 0, size = nodeList.getLength(); i < size; i++) {

            Node node = nodeList.item(i);
            String tag = node.getNodeName();
            String tagValue = node.getTextContent();

            // The type is first read as a number, for example "0x3" decodes to 3 and is looked up
            // with ChannelType.valueOf. Any text that is not a number falls back to a lookup by
            // library name through fromValue.
            if (tag.equals(ChannelParsingTag.CH_TYPE_TAG.getTag())
                    || tag.equals(ChannelParsingTag.CHANNEL_TYPE_TAG.getTag())) {
                // Empty text leaves the field as it was; the same guard repeats for each numeric
                // tag below.
                if (tagValue != null && !tagValue.isEmpty()) {
                    try {
                        // parse as hex string
                        int hexValue = Integer.decode(tagValue);
                        channel.setType(ChannelType.valueOf(hexValue));
                    } catch (NumberFormatException e) {
                        // parse as LIB SDL name string
                        channel.setType(ChannelType.fromValue(tagValue));
                    }
                }
            } else if (tag.equals(ChannelParsingTag.MAJOR_CH_TAG.getTag())
                    || tag.equals(ChannelParsingTag.MAJOR_CHANNEL_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setMajorChannel(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.MINOR_CH_TAG.getTag())
                    || tag.equals(ChannelParsingTag.MINOR_CHANNEL_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setMinorChannel(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.PTC_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setPtc(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.PROG_NUM_TAG.getTag())
                    || tag.equals(ChannelParsingTag.PROGRAM_NUM_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setProgramNumber(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.PREDEFINED_CH_NUM_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setPredefinedChannelNumber(Integer.decode(tagValue));
                }
            } else if (tag.equals(EscapeStringUtils.WrongXmlTag.ASTRA_HD_PLUS_TAG.getCorrectTag())) {
                channel.setAstraHdPlusBouquetInfo(tagValue);
            } else if (tag.equals(ChannelParsingTag.DISPLAY_CH_NUM_TAG.getTag())
                    || tag.equals(ChannelParsingTag.DISP_CH_NUM_TAG.getTag())) {
                // Display number and name are kept as strings, stored as given, empty text
                // included.
                channel.setDisplayChannelNumber(tagValue);
            } else if (tag.equals(ChannelParsingTag.DISPLAY_CH_NAME_TAG.getTag())
                    || tag.equals(ChannelParsingTag.DISP_CH_NAME_TAG.getTag())) {
                channel.setDisplayChannelName(tagValue);
            } else if (tag.equals(ChannelParsingTag.CH_INFORMATION_TAG.getTag())
                    || tag.equals(ChannelParsingTag.CH_INFO_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    // The decoded integer is expanded into a set of ChannelInfo flags by
                    // parseCompositeValue.
                    EnumSet<ChannelInfo> channelInfo = ChannelInfo.parseCompositeValue(Integer.decode(tagValue));
                    channel.setChannelInfo(channelInfo);
                }
            } else if (tag.equals(ChannelParsingTag.CH_NAME_LENGTH_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setChannelNameLength(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.FAVORITE1_ORDER_TAG.getTag())) {
                // The favorite orders skip whitespace-only text through trim, but the untrimmed
                // value is what reaches Integer.decode.
                if (tagValue != null && !tagValue.trim().isEmpty()) {
                    channel.setFavorite1order(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.FAVORITE2_ORDER_TAG.getTag())) {
                if (tagValue != null && !tagValue.trim().isEmpty()) {
                    channel.setFavorite2order(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.FAVORITE3_ORDER_TAG.getTag())) {
                if (tagValue != null && !tagValue.trim().isEmpty()) {
                    channel.setFavorite3order(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.FAVORITE4_ORDER_TAG.getTag())) {
                if (tagValue != null && !tagValue.trim().isEmpty()) {
                    channel.setFavorite4order(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.FAVORITE5_ORDER_TAG.getTag())) {
                if (tagValue != null && !tagValue.trim().isEmpty()) {
                    channel.setFavorite5order(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.SATELLITE_ID_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setSatelliteId(Integer.decode(tagValue));
                }
            } else if (tag.equals(ChannelParsingTag.TSID_TAG.getTag())) {
                if (tagValue != null && !tagValue.isEmpty()) {
                    channel.setTsId(Integer.decode(tagValue));
                }
            }
        }
    }

    // @formatter:off
    public enum ChannelParsingTag {

        /**
         * Each constant maps a field to its XML element name. Pairs such as DISPLAY_CH_NUM_TAG and
         * DISP_CH_NUM_TAG are alternative spellings that parseChannel treats as the same field.
         * CH_TAG names the root of the embedded channel and is also used by StopRecordParser for
         * its Channel element.
         */
        PREDEFINED_CH_NUM_TAG("PredefinedChannelNumber"),
        CH_NAME_LENGTH_TAG("ChannelNameLength"),
        FAVORITE1_ORDER_TAG("Favorite1Order"),
        FAVORITE2_ORDER_TAG("Favorite2Order"),
        FAVORITE3_ORDER_TAG("Favorite3Order"),
        FAVORITE4_ORDER_TAG("Favorite4Order"),
        FAVORITE5_ORDER_TAG("Favorite5Order"),
        SATELLITE_ID_TAG("SatelliteId"),
        CH_TAG("Channel"),
        TSID_TAG("TSID"),
        PTC_TAG("PTC"),
        DISPLAY_CH_NUM_TAG("DisplayChannelNumber"),
        DISP_CH_NUM_TAG("DispChNum"),
        DISPLAY_CH_NAME_TAG("DisplayChannelName"),
        DISP_CH_NAME_TAG("DispChName"),
        CH_INFORMATION_TAG("ChannelInformation"),
        CH_INFO_TAG("ChInfo"),
        PROGRAM_NUM_TAG("ProgramNumber"),
        PROG_NUM_TAG("ProgNum"),
        CHANNEL_TYPE_TAG("ChannelType"),
        CH_TYPE_TAG("ChType"),
        MAJOR_CHANNEL_TAG("MajorChannel"),
        MAJOR_CH_TAG("MajorCh"),
        MINOR_CHANNEL_TAG("MinorChannel"),
        MINOR_CH_TAG("MinorCh");

        /**
         * The exact element name, compared with getNodeName through String.equals, so matching is
         * case-sensitive.
         */
        private final String tag;

        ChannelParsingTag(String tagName) {
            tag = tagName;
        }

        public String getTag() {
            return tag;
        }

    }
    // @formatter:on

}
