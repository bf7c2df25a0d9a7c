/*
 * Builds the request document for the detail program information operation and reads the reply to
 * it. writeRequestToDocument takes the Program from the request params and writes AntennaMode,
 * channel and StartTime elements under a root named after the operation. readResponseFromDocument
 * checks the reply's root tag and copies the status code. Only when no error is reported does it
 * parse the text of the DetailProgramInformation element as a second XML document.
 * parseDetailProgramInfo then walks that document's first node to fill a DetailProgramInformation,
 * which is stored in the response params. The outgoing channel and the returned program info both
 * travel as XML text nested inside an outer element.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Program;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumSet;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses EMP request/response for getDetailProgramInfo operation.
 * 
 */
public final class DetailPrgInfoParser extends BaseModelDomParser {

    /*************************************
     * Operation getDetailProgramInfo
     ************************************/

    private static final String GET_DETAIL_PROGRAM_INFORMATION_RESPONSE_TAG = "GetDetailProgramInformationResponse";
    /**
     * Element names recognised inside the nested program document; ProgTitle and ProgramTitle are
     * both accepted as the title.
     */
    private static final String PROGRAM_TITLE_TAG = "ProgramTitle";
    private static final String START_TIME_TAG = "StartTime";
    private static final String END_TIME_TAG = "EndTime";
    private static final String ANTENNA_MODE_TAG = "AntennaMode";
    private static final String PROG_TITLE_TAG = "ProgTitle";
    private static final String CH_INFO_TAG = "ChInfo";
    private static final String DETAIL_INFO_TAG = "DetailInfo";
    private static final String FREE_CA_MODE_TAG = "FreeCAMode";
    private static final String GENRE_TAG = "Genre";
    private static final String DETAIL_PROGRAM_INFORMATION_TAG = "DetailProgramInformation";
    private static final String SERIES_ID_TAG = "SeriesID";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation op = request.getOperation();
        // Any other operation leaves doc untouched, so a request routed here by mistake produces
        // an empty document.
        if (op.equals(SecondTvOperation.GET_DETAIL_PROGRAM_INFORMATION)) {
            Element root = doc.createElement(SecondTvOperation.GET_DETAIL_PROGRAM_INFORMATION.getName());
            doc.appendChild(root);

            // Without a Program in the params only the empty root element is written.
            Program prg = SecondTvParam.getProgram(request.getParams());
            if (prg != null) {
                Element antennaMode = doc.createElement(ANTENNA_MODE_TAG);
                // The antenna mode is written as its integer value in decimal text, e.g. a mode
                // whose getIntValue is 2 becomes "2".
                antennaMode.setTextContent(String.valueOf(prg.getAntennaMode().getIntValue()));
                root.appendChild(antennaMode);

                Channel channel = prg.getChannel();
                if (channel != null) {
                    Element cel = doc.createElement(ChannelParsingHelper.ChannelParsingTag.CH_TAG.getTag());
                    // The channel is serialised to an XML string and set as text, so it is escaped
                    // on output and nested as text rather than as child elements; when
                    // toEmbeddedXml returns null the channel element is left out entirely.
                    String chVal = ChannelParsingHelper.toEmbeddedXml(channel, db, false);
                    if (chVal != null) {
                        cel.setTextContent(chVal);
                        root.appendChild(cel);
                    }
                }

                // StartTime is copied as the raw string held by the Program, without any
                // reformatting.
                Element starTime = doc.createElement(START_TIME_TAG);
                starTime.setTextContent(prg.getStartTime());
                root.appendChild(starTime);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException {
        EmpResponse resp = new EmpResponse();
        Element root = doc.getDocumentElement();
        // A reply with any other root tag yields an EmpResponse with no operation or status code
        // set.
        if (root.getTagName().equals(GET_DETAIL_PROGRAM_INFORMATION_RESPONSE_TAG)) {
            resp.setOperation(SecondTvOperation.GET_DETAIL_PROGRAM_INFORMATION);
            resp.setStatusCode(getResponseStatusCode(root));

            if (!resp.hasError()) {
                // Only the first DetailProgramInformation element is used; its text holds a
                // complete XML document that is parsed again with the same builder, and db.parse
                // throws SAXException if that text is not well-formed.
                Node prgInfoRoot = root.getElementsByTagName(DETAIL_PROGRAM_INFORMATION_TAG).item(0);

                InputSource is = new InputSource(new StringReader(prgInfoRoot.getTextContent()));
                Document prgInfo = db.parse(is);
                // The first child of the inner document is treated as the program root; when it is
                // null nothing is stored in the params.
                Node prgInfoNode = prgInfo.getFirstChild();

                if (prgInfoNode != null) {
                    SecondTvParam.setDetailPrgInfo(parseDetailProgramInfo(prgInfoNode), resp.getParams());
                }
            }
        }
        return resp;
    }

    /**
     * Walks the direct children of root by node name; unknown names and text nodes such as
     * whitespace (named #text) fall through every branch. Empty values never overwrite a field,
     * and a later duplicate element overwrites an earlier one, so when both title tags appear the
     * last one wins.
     */
    private static DetailProgramInformation parseDetailProgramInfo(Node root) {
        DetailProgramInformation ret = new DetailProgramInformation();

        NodeList children = root.getChildNodes();
        int len = children.getLength();
        Node child = null;
        String name = null;
        String val = null;
        for (int i = 0; i < len; i++) {
            child = children.item(i);
            name = child.getNodeName();
            val = child.getTextContent();
            if (name.equals(PROG_TITLE_TAG) || name.equals(PROGRAM_TITLE_TAG)) {
                if (val != null && !val.isEmpty()) {
                    ret.setPrgTitle(val);
                }
            } else if (name.equals(START_TIME_TAG)) {
                if (val != null && !val.isEmpty()) {
                    ret.setStartTime(val);
                }
            } else if (name.equals(END_TIME_TAG)) {
                if (val != null && !val.isEmpty()) {
                    ret.setEndTime(val);
                }
            } else if (name.equals(DETAIL_INFO_TAG)) {
                if (val != null && !val.isEmpty()) {
                    ret.setDetailInfo(val);
                }
            } else if (name.equals(FREE_CA_MODE_TAG)) {
                if (val != null && !val.isEmpty()) {
                    ret.setFreeCAMode(val);
                }
            } else if (name.equals(GENRE_TAG)) {
                if (val != null && !val.isEmpty()) {
                    ret.setGenre(val);
                }
            } else if (name.equals(SERIES_ID_TAG)) {
                if (val != null && !val.isEmpty()) {
                    // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so
                    // "0x1A" gives 26 and "012" gives 10; a non-numeric value throws
                    // NumberFormatException out of the parse.
                    ret.setSeriesId(Integer.decode(val));
                }
            } else if (name.equals(CH_INFO_TAG)) {
                if (val != null && !val.isEmpty()) {
                    // ChInfo is a numeric composite of flags, decoded the same way and split by
                    // ChannelInfo.parseCompositeValue into a set.
                    EnumSet<ChannelInfo> chinfo = ChannelInfo.parseCompositeValue(Integer.decode(val));
                    ret.setChannelInfo(chinfo);
                }
            }
        }

        return ret;
    }
}
