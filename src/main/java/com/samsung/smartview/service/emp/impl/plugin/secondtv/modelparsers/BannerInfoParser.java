/*
 * Reads the banner information for what the device is currently showing. The request is only a
 * root element named after the operation. In the response, the BannerInformation element holds a
 * second XML document as its text. readResponseFromDocument cleans that text, parses it with the
 * same DocumentBuilder, and parseBannerInfo walks the inner root's children to fill a
 * BannerInformation. The Source, Channel and DetailProgramInformation sub-objects are created
 * lazily by three getters, so each is built once and shared by every tag that feeds it, whatever
 * order the tags arrive in.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AuxInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelListType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CurrentMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation.DetailProgramInfoParsingTag;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.OtherMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper.ChannelParsingTag;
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

public final class BannerInfoParser extends BaseModelDomParser {

    /**
     * Outer element whose text content is the embedded banner document.
     */
    private static final String BANNER_INFORMATION_TAG = "BannerInformation";
    private static final String GET_BANNER_INFORMATION_RESPONSE_TAG = "GetBannerInformationResponse";
    private static final String CUR_MODE_TAG = "CurMode";
    private static final String OTHER_MODE_TAG = "OtherMode";
    private static final String AUX_INFO_TAG = "AuxInfo";
    private static final String CH_LIST_TYPE_TAG = "ChListType";
    /**
     * The external-source type tag and the ID tag both feed the same lazily created Source.
     */
    private static final String SOURCE_TYPE_TAG = "ExtSource";
    private static final String SOURCE_ID_TAG = "ID";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation operation = request.getOperation();

        if (operation.equals(SecondTvOperation.GET_BANNER_INFORMATION)) {
            Element rootElement = doc.createElement(SecondTvOperation.GET_BANNER_INFORMATION.getName());
            doc.appendChild(rootElement);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException {
        EmpResponse response = new EmpResponse();
        Element rootElement = doc.getDocumentElement();

        if (rootElement.getTagName().equals(GET_BANNER_INFORMATION_RESPONSE_TAG)) {
            response.setOperation(SecondTvOperation.GET_BANNER_INFORMATION);
            response.setStatusCode(getResponseStatusCode(rootElement));

            if (!response.hasError()) {
                // Takes the first BannerInformation descendant. If there is none, item(0) is null
                // and getTextContent throws NullPointerException.
                Node bannerInfoNode = rootElement.getElementsByTagName(BANNER_INFORMATION_TAG).item(0);
                String bannerInfoString = bannerInfoNode.getTextContent();

                if (bannerInfoString != null) {

                    // Nameless empty tags "<></>" are not valid XML and are dropped before parsing
                    bannerInfoString = bannerInfoString.replaceAll("<></>", "");

                    InputSource is = new InputSource(new StringReader(bannerInfoString));
                    // The caller's builder is reused, so the inner document is parsed with the
                    // same builder settings as the outer one.
                    Document bannerInfoDoc = db.parse(is);

                    SecondTvParam.setBannerInformation(parseBannerInfo(bannerInfoDoc), response.getParams());
                }
            }
        }

        return response;
    }

    /**
     * Only the direct children of the inner root are examined, matched by exact node name.
     * Whitespace text nodes report "#text" and fall through every branch, as do unknown tags. A
     * repeated tag overwrites the earlier value, because each branch calls a setter.
     */
    private BannerInformation parseBannerInfo(Document doc) {
        BannerInformation bannerInfo = new BannerInformation();
        Element rootElement = doc.getDocumentElement();
        NodeList bannerInfoNodeList = rootElement.getChildNodes();
        int nodeListLength = bannerInfoNodeList.getLength();

        for (int i = 0; i < nodeListLength; ++i) {

            Node node = bannerInfoNodeList.item(i);
            String nodeTag = node.getNodeName();
            // getTextContent on an element concatenates all of its descendant text, so a child
            // that contains nested elements yields their combined text.
            String nodeValue = node.getTextContent();

            if (nodeTag.equals(CUR_MODE_TAG)) {
                bannerInfo.setCurrentMode(CurrentMode.fromValue(nodeValue));

            } else if (nodeTag.equals(OTHER_MODE_TAG)) {
                bannerInfo.setOtherMode(OtherMode.fromValue(nodeValue));

            } else if (nodeTag.equals(AUX_INFO_TAG)) {
                bannerInfo.setAuxInfo(AuxInfo.fromValue(nodeValue));

            } else if (nodeTag.equals(SOURCE_TYPE_TAG)) {
                Source source = getSource(bannerInfo);
                source.setSourceType(SourceType.fromValue(nodeValue));

            } else if (nodeTag.equals(SOURCE_ID_TAG)) {
                Source source = getSource(bannerInfo);
                // Integer.decode accepts decimal, hexadecimal and octal forms: "12" gives 12,
                // "0x1A" gives 26 and "010" gives 8. Non-numeric text throws
                // NumberFormatException, which aborts the whole read.
                source.setId(Integer.decode(nodeValue));

            } else if (nodeTag.equals(ChannelParsingTag.CH_TAG.getTag())) {
                // The Ch element goes to the shared channel helper, which fills the same Channel
                // instance that the display-name, display-number, program-number and channel-info
                // tags update.
                ChannelParsingHelper.parseChannel(node, getChannel(bannerInfo));

            } else if (nodeTag.equals(ChannelParsingTag.CH_INFORMATION_TAG.getTag())
                    || nodeTag.equals(ChannelParsingTag.CH_INFO_TAG.getTag())) {
                Channel channel = getChannel(bannerInfo);
                DetailProgramInformation detProgInfo = getProgramInformation(bannerInfo);

                // The decoded integer is a composite value expanded into a set of ChannelInfo
                // entries. The same EnumSet instance is given to both the channel and the program
                // information, so a later change through one is seen by the other.
                EnumSet<ChannelInfo> channelsInfo = ChannelInfo.parseCompositeValue(Integer.decode(nodeValue));
                channel.setChannelInfo(channelsInfo);
                detProgInfo.setChannelInfo(channelsInfo);

            } else if (nodeTag.equals(CH_LIST_TYPE_TAG)) {
                // ChannelListType is looked up by the decoded integer code.
                bannerInfo.setChannelListType(ChannelListType.valueOf(Integer.decode(nodeValue)));

            } else if (nodeTag.equals(ChannelParsingTag.DISPLAY_CH_NAME_TAG.getTag())
                    || nodeTag.equals(ChannelParsingTag.DISP_CH_NAME_TAG.getTag())) {
                Channel channel = getChannel(bannerInfo);
                channel.setDisplayChannelName(nodeValue);
            } else if (nodeTag.equals(ChannelParsingTag.DISPLAY_CH_NUM_TAG.getTag())
                    || nodeTag.equals(ChannelParsingTag.DISP_CH_NUM_TAG.getTag())) {
                Channel channel = getChannel(bannerInfo);
                channel.setDisplayChannelNumber(nodeValue);

            } else if (nodeTag.equals(ChannelParsingTag.PROG_NUM_TAG.getTag())
                    || nodeTag.equals(ChannelParsingTag.PROGRAM_NUM_TAG.getTag())) {
                Channel channel = getChannel(bannerInfo);
                // Program number uses Integer.valueOf, which parses decimal only, unlike the
                // decode calls above, so "0x10" here throws NumberFormatException.
                channel.setProgramNumber(Integer.valueOf(nodeValue));

                // DetailProgramInformation
            } else if (nodeTag.equals(DetailProgramInfoParsingTag.PROGRAM_TITLE_TAG.getTag())) {
                DetailProgramInformation detProgInfo = getProgramInformation(bannerInfo);
                detProgInfo.setPrgTitle(nodeValue);

            } else if (nodeTag.equals(DetailProgramInfoParsingTag.START_TIME_TAG.getTag())) {
                DetailProgramInformation detProgInfo = getProgramInformation(bannerInfo);
                // Start and end times are stored as the raw text, without parsing.
                detProgInfo.setStartTime(nodeValue);

            } else if (nodeTag.equals(DetailProgramInfoParsingTag.END_TIME_TAG.getTag())) {
                DetailProgramInformation detProgInfo = getProgramInformation(bannerInfo);
                detProgInfo.setEndTime(nodeValue);
            }
        }

        return bannerInfo;
    }

    /**
     * Returns the banner's Source. On first use it creates an empty one and attaches it, so later
     * source tags update the same object.
     */
    private Source getSource(BannerInformation bannerInfo) {
        Source source = bannerInfo.getSource();

        if (source == null) {
            source = new Source();
            bannerInfo.setSource(source);
        }

        return source;
    }

    /**
     * Same lazy creation for the Channel, which is shared by the Ch tag and the channel detail
     * tags.
     */
    private Channel getChannel(BannerInformation bannerInfo) {
        Channel channel = bannerInfo.getChannel();

        if (channel == null) {
            channel = new Channel();
            bannerInfo.setChannel(channel);
        }

        return channel;
    }

    /**
     * Same lazy creation for the program information, which is fed by the title, time and
     * channel-info tags.
     */
    private DetailProgramInformation getProgramInformation(BannerInformation bannerInfo) {
        DetailProgramInformation detProgrInfo = bannerInfo.getProgramInformation();

        if (detProgrInfo == null) {
            detProgrInfo = new DetailProgramInformation();
            bannerInfo.setProgramInformation(detProgrInfo);
        }

        return detProgrInfo;
    }
}
