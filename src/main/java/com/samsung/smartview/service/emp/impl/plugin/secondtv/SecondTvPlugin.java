/*
 * Turns SecondTV operations into JSON socket requests and turns socket replies and pushed events
 * back into typed results. The constructor registers handler classes in one EmpMessageHandler;
 * buildSocketRequest asks it for a Processor for the event's operation, lets that Processor write
 * the request parameters, and wraps them with plugin name, version, API name, operation name and
 * device IP. parseCommonSocketResponse recovers the operation from the XML reply's root element
 * and hands the reply to that operation's Processor to read. Pushed events bypass the handlers and
 * are decoded directly from their JSON fields.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.AntennaEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.AvailableActionsEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.BannerInfoEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.ChTypeWithAntModeEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.ChannelInformationEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.ChannelListEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.CurrentChListTypeEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.CurrentExternalSourceEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.DTVInformationEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.DetailPrgInfoEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.EnforceAkeEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.MainTvChannelEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.MbrDeviceListEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.RecordChannelEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.SendMbrIrKeyEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.SetMainTvSourceEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.SourceListEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.StartCloneViewEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.StartExtSourceViewEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.StartSecondTvViewEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.StopRecordEmpHandler;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.handler.StopViewEmpHandler;
import com.samsung.smartview.service.emp.spi.message.EmpMessage;
import com.samsung.smartview.service.emp.spi.message.EmpMessageHandler;
import com.samsung.smartview.service.emp.spi.message.EmpMessageHandlerBuilder;
import com.samsung.smartview.service.emp.spi.message.EmpMessageParam;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Processor;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.service.emp.spi.socket.message.request.JsonRequestArg;
import com.samsung.smartview.service.emp.spi.socket.message.request.MethodName;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * SecondTv plugin implementation
 */
public class SecondTvPlugin extends EmpPlugin {

  /**
   * JSON key names: api, plugin, version and param1 to param3 build the outgoing body, result is
   * read from common replies, and event, data1 and data2 from pushed events.
   */
  private static final String API_FIELD_NAME = "api";

  private static final String RESULT_FIELD_NAME = "result";

  private static final String PLUGIN_FIELD_NAME = "plugin";

  private static final String VERSION_FIELD_NAME = "version";

  private static final String EVENT_FIELD_NAME = "event";

  private static final String DATA1_FIELD_NAME = "data1";

  private static final String DATA2_FIELD_NAME = "data2";

  private static final String PARAM1_FIELD_NAME = "param1";

  private static final String PARAM2_FIELD_NAME = "param2";

  private static final String PARAM3_FIELD_NAME = "param3";

  public static final String PLUGIN_NAME = "SecondTV";
  /**
   * Reported as the source class of every warning logged through onFail.
   */
  private static final String CLASS_NAME = SecondTvPlugin.class.getSimpleName();

  private final EmpMessageHandler empMessageHandler;

  private final Logger logger = Logger.getLogger(SecondTvPlugin.class.getName());

  /**
   * Called once per built request, so the IP is fetched fresh each time rather than cached.
   */
  private final Callable<String> deviceIp;

  /**
   * Constructor
   *
   * @param deviceIp {@link Callable} supplying the device ip
   */
  public SecondTvPlugin(Callable<String> deviceIp) {

    // EnumSet.allOf registers every SecondTvOperation constant with the base plugin; whether each
    // one gets a Processor depends on the handler classes added below.
    super("EMP", PLUGIN_NAME, "ExecuteSecondTVEMP", "1.000", EnumSet.allOf(SecondTvOperation.class));
    this.deviceIp = deviceIp;

    EmpMessageHandlerBuilder empMessageHandlerBuilder = new EmpMessageHandlerBuilder();
    empMessageHandlerBuilder.addHandler(AntennaEmpHandler.class);
    empMessageHandlerBuilder.addHandler(AvailableActionsEmpHandler.class);
    empMessageHandlerBuilder.addHandler(BannerInfoEmpHandler.class);
    empMessageHandlerBuilder.addHandler(ChannelInformationEmpHandler.class);
    empMessageHandlerBuilder.addHandler(ChannelListEmpHandler.class);
    empMessageHandlerBuilder.addHandler(ChTypeWithAntModeEmpHandler.class);
    empMessageHandlerBuilder.addHandler(CurrentChListTypeEmpHandler.class);
    empMessageHandlerBuilder.addHandler(CurrentExternalSourceEmpHandler.class);
    empMessageHandlerBuilder.addHandler(DetailPrgInfoEmpHandler.class);
    empMessageHandlerBuilder.addHandler(DTVInformationEmpHandler.class);
    empMessageHandlerBuilder.addHandler(EnforceAkeEmpHandler.class);
    empMessageHandlerBuilder.addHandler(MainTvChannelEmpHandler.class);
    empMessageHandlerBuilder.addHandler(MbrDeviceListEmpHandler.class);
    empMessageHandlerBuilder.addHandler(RecordChannelEmpHandler.class);
    empMessageHandlerBuilder.addHandler(SendMbrIrKeyEmpHandler.class);
    empMessageHandlerBuilder.addHandler(SetMainTvSourceEmpHandler.class);
    empMessageHandlerBuilder.addHandler(SourceListEmpHandler.class);
    empMessageHandlerBuilder.addHandler(StartCloneViewEmpHandler.class);
    empMessageHandlerBuilder.addHandler(StartExtSourceViewEmpHandler.class);
    empMessageHandlerBuilder.addHandler(StartSecondTvViewEmpHandler.class);
    empMessageHandlerBuilder.addHandler(StopRecordEmpHandler.class);
    empMessageHandlerBuilder.addHandler(StopViewEmpHandler.class);
    // Built once here and used by both the request path and the common-response path.
    empMessageHandler = empMessageHandlerBuilder.build();
  }

  @Override
  public SocketRequest buildSocketRequest(Event event) throws ParserConfigurationException, TransformerException,
      SAXException, IOException, JSONException {

    EmpRequest empRequest = new EmpRequest(event.getOperation(), event.getBundle());
    Processor processor = empMessageHandler.handleMessage(empRequest);

    // A null Processor means no registered handler accepts this operation; the failure is only
    // logged and null is returned instead of throwing.
    if (processor == null) {
      onFail("Unhandled operation: " + empRequest.getOperation());
      return null;
    }

    // use processor to prepare body
    empRequest = processor.write(empRequest);
    JsonRequestArg jsonRequestArg = new JsonRequestArg();
    jsonRequestArg.setMethod(MethodName.POST);

    JSONObject body = new JSONObject();
    body.put(PLUGIN_FIELD_NAME, getPluginName());
    body.put(VERSION_FIELD_NAME, getVersion());
    body.put(API_FIELD_NAME, getPluginEmpName());
    // Reads from the request returned by processor.write, which may be a different object from the
    // one created above.
    body.put(PARAM1_FIELD_NAME, empRequest.getOperation().getName());

    // If the Callable throws, the warning is logged and the request is still sent, with an empty
    // string as param2.
    String ip = "";
    try {
      ip = deviceIp.call();
    } catch (Exception e) {
      onFail("Can't get ip", e);
    }
    body.put(PARAM2_FIELD_NAME, ip);
    // param3 carries the Processor-written params, serialized by
    // EmpMessageParam.getRequestContent.
    body.put(PARAM3_FIELD_NAME, EmpMessageParam.getRequestContent(empRequest.getParams()));
    jsonRequestArg.setBody(body);

    // The whole POST argument, not just the body, becomes the CALL_COMMON socket payload.
    return new SocketRequest(SocketEventType.CALL_COMMON, jsonRequestArg.getJSONObject());
  }

  @Override
  public EmpResponse parseCommonSocketResponse(final Object... objects) throws Exception {

    // first element is a JSONObject whose result is an XML document
    // with the root element named after the operation plus "Response"
    String result = ((JSONObject) objects[0]).getString(RESULT_FIELD_NAME);

    // extract methodName
    String xmlFromRoot = result.substring(result.indexOf("?><") + 3);
    // Precondition: the XML declaration must be directly followed by the root tag, and that tag
    // must have no attributes, since the name is cut at the first '>'. Example: "<?xml
    // version=\"1.0\"?><AbcResponse>..." gives xmlFromRoot "AbcResponse>...", the name
    // "AbcResponse", then "Abc". replaceAll strips every occurrence of "Response", not only the
    // suffix.
    SecondTvOperation operation = SecondTvOperation.fromValue(xmlFromRoot.substring(0, xmlFromRoot.indexOf(">"))
        .replaceAll("Response", ""));

    // An EmpMessage carrying only the operation is enough to select the Processor; no Bundle is
    // needed for reading.
    Processor processor = empMessageHandler.handleMessage(new EmpMessage(operation));
    if (processor == null) {
      onFail("Unhandled operation: " + operation);
      return null;
    }

    // The Processor parses the full result, declaration included, not the trimmed xmlFromRoot.
    return processor.read(new InputSource(new StringReader(result)));
  }

  @Override
  public EmpEvent parsePushSocketResponse(Object... objects) throws JSONException {

    // first element is the event JSONObject
    JSONObject jsonObject = (JSONObject) objects[0];
    // data1 must match a SecondTvEventType constant name exactly or valueOf throws
    // IllegalArgumentException; data2 is passed on as a raw string.
    int eventId = jsonObject.getInt(EVENT_FIELD_NAME);
    SecondTvEventType secondTvEventType = SecondTvEventType.valueOf(jsonObject.getString(DATA1_FIELD_NAME));
    String data = jsonObject.getString(DATA2_FIELD_NAME);

    // The event is tagged with getPluginName(), the same name sent in the plugin field of
    // requests.
    return new EmpEvent(getPluginName(), new SecondTvEvent(eventId, secondTvEventType, data));
  }

  /**
   * Logs at WARNING with "fail" as the reported method name; e may be null.
   */
  private void onFail(String message, Throwable e) {

    logger.logp(Level.WARNING, CLASS_NAME, "fail", message, e);
  }

  /**
   * Variant for failures without an exception, logging with a null throwable.
   */
  private void onFail(String message) {

    onFail(message, null);
  }
}
