/*
 * Requests the MBR device list and turns the reply into an MBRDeviceList. The request is only a
 * root element named after the operation. On a GetMBRDeviceListResponse with no error, the text of
 * the MBRDeviceList element is parsed as a nested XML document. parseMbrDeviceList walks its
 * MBRDevice children, and parseMbrDevice fills each device, using getSource so that SourceType and
 * ID share one Source. When the nested text is missing or blank, the response params hold an empty
 * list rather than none.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MBRDevice;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MBRDeviceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses EMP request/response for getMbrDeviceList operation.
 * 
 */
public final class MbrDeviceListParser extends BaseModelDomParser {

    /*************************************
     * Operation getMbrDeviceList
     ************************************/

    private static final String GET_MBR_DEVICE_LIST_RESPONSE_TAG = "GetMBRDeviceListResponse";
    private static final String MBR_DEVICE_LIST_TAG = "MBRDeviceList";
    private static final String MBR_DEVICE = "MBRDevice";
    private static final String SOURCE_TYPE = "SourceType";
    private static final String ID = "ID";
    private static final String ACTIVITY_INDEX = "ActivityIndex";
    private static final String DEVICE_TYPE = "DeviceType";
    private static final String BRAND_NAME = "BrandName";
    private static final String MODEL_NUMBER = "ModelNumber";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation op = request.getOperation();
        if (op.equals(SecondTvOperation.GET_MBR_DEVICE_LIST)) {
            Element root = doc.createElement(SecondTvOperation.GET_MBR_DEVICE_LIST.getName());
            doc.appendChild(root);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException {
        EmpResponse resp = new EmpResponse();
        Element root = doc.getDocumentElement();
        if (root.getTagName().equals(GET_MBR_DEVICE_LIST_RESPONSE_TAG)) {
            resp.setOperation(SecondTvOperation.GET_MBR_DEVICE_LIST);
            resp.setStatusCode(getResponseStatusCode(root));

            if (!resp.hasError()) {
                Node mbrDeviceListRoot = root.getElementsByTagName(MBR_DEVICE_LIST_TAG).item(0);
                // A missing MBRDeviceList element is treated like empty text instead of failing.
                String mbrDeviceListText = mbrDeviceListRoot == null ? null : mbrDeviceListRoot.getTextContent();
                MBRDeviceList mbrDeviceListParsed = new MBRDeviceList();

                // Text that is empty or only whitespace skips parsing, so the empty list created
                // above is what gets stored.
                if (mbrDeviceListText != null && !mbrDeviceListText.trim().isEmpty()) {
                    InputSource is = new InputSource(new StringReader(mbrDeviceListText));
                    Document mbrDeviceList = db.parse(is);

                    mbrDeviceListParsed = parseMbrDeviceList(mbrDeviceList);
                }
                SecondTvParam.setMbrDeviceList(mbrDeviceListParsed, resp.getParams());
            }
        }
        return resp;
    }

    /**
     * Only direct children of the nested document's root named MBRDevice become devices, added in
     * document order; other nodes, including whitespace text, are skipped.
     */
    private MBRDeviceList parseMbrDeviceList(Document doc) {
        MBRDeviceList ret = new MBRDeviceList();
        Element root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        int len = children.getLength();
        Node child = null;
        for (int i = 0; i < len; i++) {
            child = children.item(i);
            if (child.getNodeName().equals(MBR_DEVICE)) {
                MBRDevice mbrDevice = parseMbrDevice(child);
                ret.addMbrDevice(mbrDevice);
            }
        }

        return ret;
    }

    /**
     * Maps each child element of one MBRDevice node by name; unknown names are ignored and a
     * repeated element overwrites the earlier value.
     */
    private MBRDevice parseMbrDevice(Node root) {
        MBRDevice ret = new MBRDevice();

        NodeList children = root.getChildNodes();
        int len = children.getLength();
        Node child = null;
        String val = null;
        for (int i = 0; i < len; i++) {
            child = children.item(i);
            val = child.getTextContent();
            if (child.getNodeName().equals(ACTIVITY_INDEX)) {
                if (val != null && !val.isEmpty()) {
                    // ActivityIndex, ID and ModelNumber go through Integer.parseInt, which accepts
                    // only plain decimal: "3" gives 3, while "0x3" throws NumberFormatException
                    // out of the parse.
                    ret.setActivityIndex(Integer.parseInt(val));
                }
            } else if (child.getNodeName().equals(SOURCE_TYPE)) {
                if (val != null && !val.isEmpty()) {
                    // SourceType and ID may arrive in either order; getSource creates the Source
                    // for whichever comes first and the other reuses it.
                    Source source = getSource(ret);
                    source.setSourceType(SourceType.fromValue(val));
                }
            } else if (child.getNodeName().equals(ID)) {
                if (val != null && !val.isEmpty()) {
                    Source source = getSource(ret);
                    source.setId(Integer.parseInt(val));
                }
            } else if (child.getNodeName().equals(DEVICE_TYPE)) {
                if (val != null && !val.isEmpty()) {
                    ret.setMbrDeviceType(MBRDevice.MbrDeviceType.fromValue(val));
                }
            } else if (child.getNodeName().equals(BRAND_NAME)) {
                // BrandName has no emptiness check, so an empty element stores an empty string.
                ret.setBrandName(val);
            } else if (child.getNodeName().equals(MODEL_NUMBER)) {
                if (val != null && !val.isEmpty()) {
                    ret.setModelNumber(Integer.parseInt(val));
                }
            }
        }

        return ret;
    }

    /**
     * Returns the device's existing Source or attaches a new one, so a device with neither
     * SourceType nor ID keeps a null Source.
     */
    private Source getSource(MBRDevice mbrDevice) {
        Source ret = mbrDevice.getSource();
        if (ret == null) {
            ret = new Source();
            mbrDevice.setSource(ret);
        }

        return ret;
    }
}
