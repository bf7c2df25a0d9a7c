/*
 * Connects this phone to a TV-side app using the MultiScreen library and plain HTTP, and keeps one
 * shared instance through getInstance. setServiceUri builds the TV's REST base and looks up the
 * Service asynchronously; on success initilizeApplication creates the Application, answers
 * checkConnect messages and attaches a ChannelListener. connectToTVPartyWidget starts the
 * connection, and ChannelListener's onReady or onError reports the outcome through the stored
 * launch callback. Separately, checkPartyModeSupport polls the app's REST status on a scheduled
 * pool, sets partyModeSupport and reports to the support callback. sendList and sendDeviceInfo
 * publish JSON events only once an Application exists.
 */
package com.samsung.smartview.partymode.control;

import android.net.Uri;

import com.samsung.multiscreen.Application;
import com.samsung.multiscreen.ApplicationInfo;
import com.samsung.multiscreen.Channel;
import com.samsung.multiscreen.Client;
import com.samsung.multiscreen.Message;
import com.samsung.multiscreen.Result;
import com.samsung.multiscreen.Service;
import com.samsung.smartview.partymode.list.PartyModeListManager;
import com.samsung.smartview.partymode.queue.model.ListItem.ListItem;
import com.samsung.smartview.service.twonky.TwonkyService;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaDataController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiScreenController {
	/**
	 * Used as the source class name in the logp and entering calls.
	 */
	private static final String CLASS_NAME = MultiScreenController.class
			.getSimpleName();
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static MultiScreenController instance;
	private final Logger logger = Logger.getLogger(MultiScreenController.class
			.getSimpleName());
	private static final String APP_ID = "org.volt.mycontents";
	private static final String CHANNEL_ID = "PartyMode";
	public static final String PM_DELIMITER_FOR_SAVING_POSITION = "$*?";
	private static final String PROTOCOL_NAME = "HTTP";
	private static final int PROTOCOL_MAJOR_VERSION = 1;
	private static final int PROTOCOL_MINOR_VERSION = 1;
	private static final String CHECK_CONNECT = "checkConnect";
	private static final String HEADER_SLDEVICE_ID_NAME = "SLDeviceID";
	private static final String HEADER_SLDEVICE_ID_VALUE = "12345";
	private static final String HEADER_USER_AGENT_NAME = "User-Agent";
	private static final String HEADER_USER_AGENT_VALUE = "Android-Phone";
	/**
	 * Passed to Application.setConnectionTimeout before each connect.
	 */
	private static final int PARTY_MODE_CONNECT_TIMEOUT = 5000;
	/**
	 * Seconds the first, synchronous support check waits for the HTTP reply, because
	 * checkPartyModeTask reads timeouts in TIME_UNIT seconds.
	 */
	private static final int FIRST_CHECK_PARTY_MODE_SUPPORT_TIMEOUT = 5;
	/**
	 * Null until setServiceUri runs; every REST call and the Service lookup build on it.
	 */
	private String serviceUri;
	/**
	 * Set only in setService's success callback, so it stays null while the lookup is pending or
	 * after it fails.
	 */
	private Service service;
	/**
	 * Created by initilizeApplication and cleared by disconnectApplication, but only when it was
	 * connected.
	 */
	private Application application;
	/**
	 * JSON keys sent to the TV; sendList builds
	 * {"listItems":[{"index":0,"media":{"url":...,"artist":...,"title":...}}],"type":"addList"}.
	 */
	private final String ITEM_INDEX = "index";
	private final String ITEM_URL = "url";// content url
	private final String ITEM_ARTIST = "artist";
	private final String ITEM_TITLE = "title";// content name
	private final String ITEM_MEDIA = "media";
	private final String LIST_ITEM = "listItems";
	private final String TYPE = "type";
	private final String PARTY_MODE_LIST = "PartyModeList";
	private final String FIRST_CLIENT = "FirstClient";
	private final String DEVICE_NAME = "devicename";
	/**
	 * Set true when a connect starts; cleared by the connect result or by ChannelListener's
	 * onReady or onError.
	 */
	private boolean connectingApp = false;
	/**
	 * One slot shared by both register methods, so the latest registration replaces the earlier
	 * one.
	 */
	private MultiMediaDataController observer = null;
	private boolean isSendToTvButtonClicked = false;;
	private boolean backPressActionPerformed = false;;
	/**
	 * Stored by connectToTVPartyWidget and read later by ChannelListener's onReady and onError.
	 */
	private PartyModeLaunchRequestCallback callback;
	/**
	 * Non-null while a support check runs, which makes repeated checkPartyModeSupport calls no-ops
	 * until cancelCheckPartyModeSupport clears it.
	 */
	private CheckPartyModeRequestHandler checkPartyModeRequestHandler;
	/**
	 * Volatile because executor threads write it in parseCheckPartyModeResponse while callers read
	 * it on other threads.
	 */
	private volatile boolean partyModeSupport = false;
	private PartyModeSupportRequestCallback partyModeSupportRequestCallback;
	/**
	 * PARTYMODE_ENABLE and RUNNING are keys read from the status reply; TRUE is compared against,
	 * FALSE is returned by getWidgetStatus.
	 */
	private final String PARTYMODE_ENABLE = "partymode_enable";
	private final String RUNNING = "running";
	private final String FALSE = "false";
	private final String TRUE = "true";

	private String deviceName;

	private PartyModeListManager partyModeListManager;

	/**
	 * Private, so the instance is obtained only through getInstance.
	 */
	private MultiScreenController() {
		partyModeListManager = new PartyModeListManager();
		// The name the TV's party app shows for this phone.
		deviceName = android.os.Build.MODEL;
	}

	public static MultiScreenController getInstance() {
		if (instance == null) {
			instance = new MultiScreenController();
		}

		return instance;
	}

	public void setDeviceName(String devicename) {
		logger.entering("MultiScreenController", "setDeviceName devicename: "
				+ devicename);
		this.deviceName = devicename;
	}

	public PartyModeListManager getPartyModeListManager() {
		return partyModeListManager;
	}

	public Service getService() {
		return service;
	}

	public void setServiceUri(String TVIPAddress) {
		serviceUri = "http://" + TVIPAddress + ":8001/api/v2/";
		// The service and its application are looked up once the TV is known.
		setService();
	}

	public String getServiceUri() {
		return serviceUri;
	}

	/**
	 * Resolves the Service asynchronously from serviceUri; on success it stores the Service and
	 * builds the Application, and on error it only logs, leaving service as it was.
	 */
	public void setService() {
		String serviceUri = getServiceUri();
		Uri uri = Uri.parse(serviceUri);
		Service.getByURI(uri, new Result<Service>() {

			@Override
			public void onSuccess(Service foundService) {
				logger.info("connected to tv");
				service = foundService;
				initilizeApplication();
			}

			@Override
			public void onError(com.samsung.multiscreen.Error error) {
				logger.info("error while connecting to tv");
			}
		});

	}

	public void setSendToTvClicked(boolean value) {
		isSendToTvButtonClicked = value;
	}

	public boolean isSendToTvClicked() {
		return isSendToTvButtonClicked;
	}

	public void setPartyModeBackPress(boolean value) {
		backPressActionPerformed = value;
	}

	public boolean isBackPressActionPerformed() {
		return backPressActionPerformed;
	}

	public boolean isConnectinggApp() {
		return connectingApp;
	}

	public void setConnectingApp(boolean value) {
		logger.info("setConnectingApp" + value);
		connectingApp = value;
	}

	public void registerStatusObserver(MultiMediaDataController observer) {
		this.observer = observer;
	}

	public void registerReorderOfItemsObserver(MultiMediaDataController observer) {
		this.observer = observer;
	}

	public void onReorder() {
		if (observer != null) {
			observer.setSendToTVButtonEnabled();
		}
	}

	/**
	 * Does nothing while service is null; a second call replaces application with a new instance
	 * that has fresh listeners.
	 */
	public void initilizeApplication() {
		// Required for receiving response from MultiScreen
		if (service != null) {

			application = service.createApplication(APP_ID, CHANNEL_ID);
			// Every checkConnect message gets a checkConnect reply of {"devicename": deviceName}.
			application.addOnMessageListener(CHECK_CONNECT,
					new Channel.OnMessageListener() {
						@Override
						public void onMessage(final Message message) {
							logger.info("Message Received "
									+ message.getEvent());

							JSONObject json = new JSONObject();
							try {
								json.put(DEVICE_NAME,
										MultiScreenController.this.deviceName);
								// Checked because disconnectApplication may have cleared the field
								// before a message arrives.
								if (application != null) {
									logger.info("onMessage Send Event: "
											+ CHECK_CONNECT + " devicename "
											+ MultiScreenController.this.deviceName);
									application.publish(CHECK_CONNECT,
											json.toString());
								}
							} catch (JSONException e) {
								logger.info(": onMessage JSONException " + e);
							} catch (Exception e) {
								logger.info(": onMessage Exception " + e);
							}

						}
					});

			// One listener object handles all six channel event kinds.
			ChannelListener channelListener = new ChannelListener();
			application.setOnConnectListener(channelListener);
			application.setOnDisconnectListener(channelListener);
			application.setOnClientConnectListener(channelListener);
			application.setOnClientDisconnectListener(channelListener);
			application.setOnReadyListener(channelListener);
			application.setOnErrorListener(channelListener);
		}
	}

	/**
	 * Returns false when no Application has been created yet.
	 */
	public boolean isConnected() {
		boolean isApplicationconnected = false;
		if (application != null) {
			logger.info(" isApplicationconnected "
					+ application.isConnected());
			isApplicationconnected = application.isConnected();
		}
		return isApplicationconnected;
	}

	/**
	 * Checks Widget status request on the server side.
	 * 
	 * @return "running" value received from located TV, or "false".
	 */
	public String getWidgetStatus() {
		// Blocks the calling thread on HTTP and returns the reply's running value as a string; any
		// failure, missing key or missing response gives "false".
		HttpResponse httpResponse = null;
		try {
			httpResponse = executeWidgetStatusRequest();
		} catch (ClientProtocolException e) {
			logger.logp(Level.WARNING, CLASS_NAME, "getWidgetStatus()", e
					.getMessage(), e);
		} catch (IOException e) {
			logger.logp(Level.WARNING, CLASS_NAME, "getWidgetStatus()", e
					.getMessage(), e);
		}

		if (httpResponse != null) {
			String data = null;
			// If reading the body fails, data stays null, and the exception that follows is caught
			// below, so the method returns "false".
			try {
				data = EntityUtils.toString(httpResponse.getEntity());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				JSONObject jsonResp = new JSONObject(data.toString());
				// For example {"running":true} returns "true".
				if (jsonResp != null && jsonResp.has(RUNNING)) {
					return jsonResp.getString(RUNNING);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return FALSE;
	}

	public boolean isPartyModeSupported() {
		return partyModeSupport;
	}

	/**
	 * Clears the flag first; checkPartyModeTaskExecute then blocks the caller for up to five
	 * seconds on the first request.
	 */
	public void checkPartyModeSupport() {
		partyModeSupport = false;
		if (checkPartyModeRequestHandler == null) {
			checkPartyModeRequestHandler = new CheckPartyModeRequestHandler();

			checkPartyModeRequestHandler.checkPartyModeTaskExecute();
		}

	}

	/**
	 * Shuts down the executor, interrupts any request in flight and drops the handler, so the next
	 * checkPartyModeSupport starts fresh.
	 */
	public void cancelCheckPartyModeSupport() {
		if (checkPartyModeRequestHandler != null) {
			checkPartyModeRequestHandler.cancelCheckPartyModeRequest();
		}
		checkPartyModeRequestHandler = null;
	}

	/**
	 * partyModeSupport becomes true only when partymode_enable is the string "true"; if the key is
	 * missing the flag is left as it is.
	 */
	public void parseCheckPartyModeResponse(HttpResponse httpResponse)
			throws ParseException, IOException, JSONException {
		logger.entering(CLASS_NAME, "parseCheckPartyModeResponse "
				+ httpResponse);

		if (httpResponse != null) {
			String data = EntityUtils.toString(httpResponse.getEntity());

			JSONObject jsonResp = new JSONObject(data.toString());
			if (jsonResp != null && jsonResp.has(PARTYMODE_ENABLE)) {

				partyModeSupport = jsonResp.getString(PARTYMODE_ENABLE)
						.equals(TRUE);
				logger.info("partyModeSupport = " + partyModeSupport);
			}
		}
	}

	/**
	 * Runs a first check on the caller's thread, then scheduled retries on a pool in which each
	 * retry waits on a second pool task.
	 */
	private class CheckPartyModeRequestHandler {

		private final Logger logger = Logger
				.getLogger(CheckPartyModeRequestHandler.class.getName());

		/** Used to execute requests asynchronously. */
		private final static int CHECK_PARTY_MODE_SUPPORT_NUMBER_OF_THREADS = 2;

		/** Timeout in seconds for waiting on a scheduled check. */
		private final static int CHECK_PARTY_MODE_SUPPORT_TIME_OUT = 10;

		/** Maximum count of {@link #checkPartyModeTask} scheduled executions. */
		private final static int CHECK_PARTY_MODE_FAIL_TASK_MAX_COUNT = 5;

		/**
		 * Executor service for executing CheckPartyMode task with some delay
		 * from now.
		 */
		ScheduledExecutorService executorService = Executors
				.newScheduledThreadPool(CHECK_PARTY_MODE_SUPPORT_NUMBER_OF_THREADS);

		/** Used to schedule CheckPartyMode task. */
		private final static int PARTY_MODE_DELAY_TIME = 10;
		private final static int PARTY_MODE_FIRST_DELAY_TIME = 5;

		/**
		 * Current number of scheduled executions of {@link #checkPartyModeTask}
		 * .
		 */
		private int checkPartyModeRequestCount = 0;

		/** Task used to check if party mode is supported. */
		private Future<HttpResponse> checkPartyModeTask = null;

		private final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

		/**
		 * Only SERVER_NOTSTARTED schedules another run; SUCCESS goes to onSuccess and OTHER goes
		 * to onError.
		 */
		private Runnable CheckPartyModeResponseHandler = new Runnable() {

			@Override
			public void run() {
				logger.entering(CLASS_NAME, "CheckPartyModeResponseHandler run ");
				checkPartyModeRequestCount++;
				logger.info("check party mode request try "
						+ checkPartyModeRequestCount);
				if (checkPartyModeRequestCount < CHECK_PARTY_MODE_FAIL_TASK_MAX_COUNT) {
					PartyModeResponse response = checkPartyModeTask(CHECK_PARTY_MODE_SUPPORT_TIME_OUT);
					logger.info("response == " + response);
					if (response == PartyModeResponse.SERVER_NOTSTARTED) {
						executorService.schedule(
								CheckPartyModeResponseHandler,
								PARTY_MODE_DELAY_TIME, TIME_UNIT);
					} else {
						if (partyModeSupportRequestCallback != null) {
							if (response == PartyModeResponse.SUCCESS)
								partyModeSupportRequestCallback
										.onSuccess(response);
							else
								partyModeSupportRequestCallback
										.onError(response);
						}
					}
				} else {
					// When the retry limit is reached the check ends without calling either
					// callback.
					return;
				}
			}
		};

		/**
		 * Submits the GET to the pool and waits up to timeoutInSec seconds: 200 gives SUCCESS
		 * after parsing, 500 or a refused connection gives SERVER_NOTSTARTED, and everything else
		 * gives OTHER.
		 */
		private PartyModeResponse checkPartyModeTask(int timeoutInSec) {

			logger.entering(CLASS_NAME, "checkPartyModeTask with timeout "
					+ timeoutInSec);

			checkPartyModeTask = executorService
					.submit(new Callable<HttpResponse>() {
						@Override
						public HttpResponse call() throws Exception {
							return executeWidgetStatusRequest();
						}
					});
			try {
				// Future.get wraps exceptions thrown inside call() in an ExecutionException, so a
				// refused connection arrives at the generic catch, which reads its cause.
				HttpResponse response = checkPartyModeTask.get(timeoutInSec,
						TIME_UNIT);

				int statusCode = response.getStatusLine().getStatusCode();
				logger.info("check Party Mode task status code " + statusCode);
				switch (statusCode) {
				case 200:
					// If the body is not valid JSON, JSONException is thrown and the result is
					// OTHER even though the status was 200.
					parseCheckPartyModeResponse(response);
					response.getEntity().consumeContent();
					return PartyModeResponse.SUCCESS;
				case 500:
					response.getEntity().consumeContent();
					return PartyModeResponse.SERVER_NOTSTARTED;
				case 404:
					response.getEntity().consumeContent();
					return PartyModeResponse.OTHER;

				}
			} catch (HttpHostConnectException e) {
				logger.logp(Level.WARNING, CLASS_NAME, "checkPartyModeTask", e
						.getMessage(), e);
				return PartyModeResponse.SERVER_NOTSTARTED;
			} catch (InterruptedException e) {
				logger.logp(Level.WARNING, CLASS_NAME, "checkPartyModeTask", e
						.getMessage(), e);
			} catch (CancellationException e) {
				logger.logp(Level.WARNING, CLASS_NAME, "checkPartyModeTask", e
						.getMessage(), e);
			} catch (TimeoutException e) {

				// Interrupts the request that is still running so that its pool thread is freed.
				checkPartyModeTask.cancel(true);
				logger.logp(Level.WARNING, CLASS_NAME, "checkPartyModeTask", e
						.getMessage(), e);
			} catch (JSONException e) {
				logger.logp(Level.WARNING, CLASS_NAME, "checkPartyModeTask", e
						.getMessage(), e);
			} catch (Exception e) {
				checkPartyModeTask.cancel(true);
				logger.logp(Level.WARNING, CLASS_NAME, "checkPartyModeTask", e
						.getMessage(), e);

				// A refused connection is mapped to SERVER_NOTSTARTED so that the handler retries.
				Throwable cause = e.getCause();
				if (cause instanceof HttpHostConnectException) {
					return PartyModeResponse.SERVER_NOTSTARTED;
				}
			}
			// Reached by status codes outside the switch, such as 302, and by the exceptions not
			// mapped above.
			return PartyModeResponse.OTHER;
		}

		/**
		 * A first SUCCESS ends the check without calling the support callback; OTHER and
		 * SERVER_NOTSTARTED both schedule the handler.
		 */
		public void checkPartyModeTaskExecute() {

			PartyModeResponse response = checkPartyModeTask(FIRST_CHECK_PARTY_MODE_SUPPORT_TIMEOUT);
			if (response != PartyModeResponse.SUCCESS) {
				executorService.schedule(CheckPartyModeResponseHandler,
						PARTY_MODE_FIRST_DELAY_TIME, TIME_UNIT);
			}
		}

		/** Cancels check Party Mode request execution. */
		public void cancelCheckPartyModeRequest() {
			// shutdown does not interrupt a running task, so the in-flight request is cancelled
			// separately.
			executorService.shutdown();
			if (checkPartyModeTask != null) {
				checkPartyModeTask.cancel(true);
			}
		}
	};

	/**
	 * The callback runs on executor threads, not on the caller's thread.
	 */
	public void setPartyModeSupportListener(
			PartyModeSupportRequestCallback partyModeCallback) {
		partyModeSupportRequestCallback = partyModeCallback;
	}

	/**
	 * Sends Widget status request.
	 * 
	 * @return Http response received from located TV.
	 * @throws ClientProtocolException
	 * @throws IOException
	 */

	private HttpResponse executeWidgetStatusRequest()
			throws ClientProtocolException, IOException {
		logger.entering(CLASS_NAME, "executeWidgetStatusRequest");
		// GET {serviceUri}applications/org.volt.mycontents.
		String uri = getServiceUri() + "applications/" + APP_ID;
		// A new client is made per request, and its connection manager is shut down in the finally
		// block.
		HttpClient httpClient = new DefaultHttpClient();

		HttpParams params = httpClient.getParams();
		// Forces HTTP/1.1 on the request.
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				new ProtocolVersion(PROTOCOL_NAME, PROTOCOL_MAJOR_VERSION,
						PROTOCOL_MINOR_VERSION));

		HttpGet httpGet = new HttpGet(uri);
		httpGet.addHeader(HEADER_SLDEVICE_ID_NAME, HEADER_SLDEVICE_ID_VALUE);
		httpGet.addHeader(HEADER_USER_AGENT_NAME, HEADER_USER_AGENT_VALUE);

		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getEntity() != null) {
				// Buffers the body in memory, so callers can still read it after the finally block
				// shuts down the connection.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Expects initilizeApplication to have set application; error code -1 is reported as
	 * onSuccess(false), meaning not running, and other errors go to onError.
	 */
	public void getappInfo(final PartyModeLaunchRequestCallback callback) {
		logger.info("getting appinfo");
		application.getInfo(new Result<ApplicationInfo>() {
			@Override
			public void onSuccess(ApplicationInfo info) {
				logger.info("getting appinfo success " + info.isRunning());
				callback.onSuccess(info.isRunning());
			}

			@Override
			public void onError(com.samsung.multiscreen.Error error) {
				logger.info("" + error.getCode() + "getting appinfoerror"
						+ error.toString());
				if (error.getCode() == -1) {
					callback.onSuccess(false);
				} else {
					logger.info("" + error.getCode() + "getting appinfoerror"
							+ error.toString());
					callback.onError(error);
				}
			}
		});
	}

	/**
	 * Does nothing while service is null; the final outcome comes from ChannelListener through the
	 * stored callback, not from the connect Result, which only clears connectingApp.
	 */
	public void connectToTVPartyWidget(final PartyModeLaunchRequestCallback callback) {
		logger.info("in ConnectToTVPArtyWidget deviceName " + deviceName);
		if (service != null) {
			logger.info("in ConnectToTVPArtyWidget service not null");

			this.callback = callback;
			setConnectingApp(true);
			if (application != null) {
				logger.info("in ConnectToTVPArtyWidget application is not null");
				Map<String, String> clientAttributes = new HashMap<String, String>();
				// The device name travels as a client attribute under the devicename key.
				clientAttributes.put(DEVICE_NAME,
						MultiScreenController.this.deviceName);
				application.setConnectionTimeout(PARTY_MODE_CONNECT_TIMEOUT);
				application.connect(clientAttributes,
						new Result<Client>() {
							@Override
							public void onSuccess(Client client) {
								logger.info("application.connect on onSuccess");

								setConnectingApp(false);

							}

							@Override
							public void onError(com.samsung.multiscreen.Error error) {
								setConnectingApp(false);
								logger.info("" + error.getCode()
										+ "application.connect on error"
										+ error.getMessage());
							}
						});
			}

		}
	}

	/**
	 * Keeps the Application when it is not connected; only a connected one is disconnected and
	 * cleared.
	 */
	public void disconnectApplication() {
		if (application != null) {
			if (application.isConnected()) {
				application.disconnect();
				application = null;
			}

		}
	}

	/********************************** party mode list ********************************************/
	public void sendList(List<ListItem> listitems) {
		// Indexes start at 0 in list order, so two items get 0 and 1; empty or null artist and
		// title are left out of the media object.
		JSONObject json = new JSONObject();
		JSONArray queueItems = new JSONArray();
		JSONObject queueItem = new JSONObject();
		JSONObject media = new JSONObject();
		int indexOfItem = 0;
		try {
			for (ListItem item : listitems) {
				queueItem = new JSONObject();
				media = new JSONObject();
				queueItem.put(ITEM_INDEX, indexOfItem);
				// The item's local path is turned into a URL through TwonkyService.
				String url = TwonkyService.getURIFromPath(item.getPath());
				media.put(ITEM_URL, url);
				if ((item.getArtist() != null) && (item.getArtist().length() > 0)) {
					media.put(ITEM_ARTIST, item.getArtist());
				}
				if ((item.getTitle() != null) && (item.getTitle().length() > 0)) {
					media.put(ITEM_TITLE, item.getTitle());
				}
				queueItem.put(ITEM_MEDIA, media);
				queueItems.put(queueItem);

				indexOfItem++;
			}
			json.put(LIST_ITEM, queueItems);
			json.put(TYPE, "addList");

			if (application != null) {
				logger.info("SendList suucess and list is " + json.toString());
				// Published only when an Application exists; otherwise the built list is dropped
				// without a log line.
				application.publish(PARTY_MODE_LIST, json.toString());
			}
		} catch (JSONException e) {
			logger.info("::sendList JSONException " + e);
		} catch (Exception e) {
			logger.info("::sendList Exception " + e);
		}
	}

	/**
	 * onReady and onError report through the callback stored by connectToTVPartyWidget.
	 */
	public class ChannelListener implements  Channel.OnConnectListener, Channel.OnDisconnectListener,
			Channel.OnClientConnectListener,
			Channel.OnClientDisconnectListener, Channel.OnErrorListener, Channel.OnReadyListener {
		
		public ChannelListener()
		{
			
		}

		@Override
		public void onConnect(Client client) {
			logger.info("in ChannelListener on connect");
		}
		@Override
		public void onClientConnect(Client client) {
			logger.info("in ChannelListener on client connect");
		}

		@Override
		public void onDisconnect(Client client) {
			logger.info("in ChannelListener on  disconnect");
			// Re-enables the observer's send button after the channel disconnects.
			if (observer != null) {
				observer.setSendToTVButtonEnabled();
			}
		}

		@Override
		public void onClientDisconnect(Client client) {
			if (client.isHost()) {
				logger.info("in ChannelListener on client disconnect and clien is host");
			} else {
				logger.info("in ChannelListener on client disconnect and clien is not host");
			}
		}

		@Override
		public void onReady() {
			logger.info("ChannelListener in on ready");
			setConnectingApp(false);
			// Reports true to the pending launch callback once the channel is ready.
			callback.onSuccess(true);
		}

		@Override
		public void onError(com.samsung.multiscreen.Error error) {
			logger.info("ChannelListener in on error" + error.getMessage());
			// Sets the field directly, so the setConnectingApp log line is skipped.
			connectingApp = false;
			callback.onError(error);
			logger.info("ChannelListener in on error" + error.getMessage());

		}
	}

	/**
	 * Publishes {"devicename": deviceName} on the FirstClient event when an Application exists.
	 */
	public void sendDeviceInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put(DEVICE_NAME, deviceName);
			if (application != null) {
				logger.fine("sendDeviceInfo success " + json.toString());
				application.publish(FIRST_CLIENT, json.toString());
			}
		} catch (JSONException e) {
			logger.info(": endDeviceInfo JSONException " + e);
		} catch (Exception e) {
			logger.info(": endDeviceInfo Exception " + e);
		}
	}

	/**
	 * Sends an empty POST to the application's REST path on the calling thread. The response body
	 * is discarded, and errors are only printed.
	 */
	public void bringPartyModeToForeground() {
		final String APPS_PATH = "applications/";
		// Same URI as the status GET in executeWidgetStatusRequest, but sent as a POST.
		String uri = getServiceUri() + APPS_PATH + APP_ID;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uri);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
