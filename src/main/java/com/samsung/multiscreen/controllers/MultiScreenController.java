/*
 * Singleton controller that connects the phone UI to the TV media application over a multiscreen
 * channel: it discovers devices, lets the user pick one, checks or launches the TV app, opens a
 * channel and then exchanges JSON messages. Outgoing methods build a JSON object whose "type"
 * field is one of the MESSAGE_TYPE constants and send it to the channel's host client; with no
 * connected channel they send nothing. Incoming messages reach the listener from getListener,
 * which dispatches on "type" to the responseFrom methods. Those keep a local queue mirror and the
 * current item up to date and notify the callback activity and the NowPlaying view. A device must
 * be chosen, through showChannels or setDevice, before launchApp or connectToChannel, which
 * otherwise do nothing.
 */
package com.samsung.multiscreen.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.application.Application;
import com.samsung.multiscreen.application.ApplicationAsyncResult;
import com.samsung.multiscreen.application.ApplicationError;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelAsyncResult;
import com.samsung.multiscreen.channel.ChannelClient;
import com.samsung.multiscreen.channel.ChannelError;
import com.samsung.multiscreen.channel.IChannelListener;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.twonky.TwonkyController;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.util.Util;
import com.samsung.multiscreen.views.BaseActivity;
import com.samsung.multiscreen.views.NowPlaying;
import com.samsung.multiscreen.views.custom.CustomToast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the one instance returned by getInstance, so every screen that calls it
 * shares the same device, channel, queue and UI receivers.
 */
public class MultiScreenController {
	/**
	 * Created on first use by getInstance and kept for the life of the process.
	 */
	private static MultiScreenController instance;
	
	/**
	 * Last non-empty result of a device search; showChannels builds its list from it, so it must
	 * not be called before a search has found at least one device.
	 */
	private List<Device> devices;
	private Device device;
	/**
	 * Held weakly so a finished activity can still be collected; the launch error handlers show a
	 * dialog only while this still yields a live, non-finishing activity.
	 */
	WeakReference<Activity> launchCallbackReference;
	/**
	 * Set to true when a launch starts and cleared on launch errors and when connectToChannel
	 * completes, whether it succeeds or fails. It stays true after a successful launch until
	 * connectToChannel runs.
	 */
	boolean launchingApp = false;
	private Channel channel;
	
	private Application application;
	private QueueItem currentItem;
	/**
	 * Deadline in milliseconds for the state polling in isWidget. Zero or less means the polling
	 * has no deadline.
	 */
	private long pollTimeout;
	
	/**
	 * Activity that receives UI updates from incoming messages. It is replaced by setCallback, and
	 * also by removeFromQueue and reorderQueue whenever they actually send.
	 */
	BaseActivity callback;
	protected ProgressDialog progress;
	/**
	 * Second UI receiver; most handlers notify both this view and the callback activity, each only
	 * when it is non-null.
	 */
	NowPlaying nowPlayingView;
	/**
	 * Local mirror of the TV queue: responseFromAddItems appends to it, skipping paths already
	 * present, and responseFromRetrieveQueue clears and rebuilds it from the full server list.
	 */
	private List<QueueItem> queue = new ArrayList<QueueItem>();
	
	/**
	 * Values of the "type" field in JSON messages. The ones used for sending go out as requests,
	 * and the listener compares incoming "type" values against them to choose a handler.
	 */
	public static String MESSAGE_TYPE_ADD_ITEMS = "mediaQueuePlayer.addItems";
	public static String MESSAGE_TYPE_REMOVE_ITEMS = "mediaQueuePlayer.removeItems";
	public static String MESSAGE_TYPE_MOVE_ITEMS = "mediaQueuePlayer.moveItem";
	public static String MESSAGE_TYPE_GET_QUEUE = "mediaQueuePlayer";
	public static String MESSAGE_TYPE_QUEUE_PLAY = "mediaQueuePlayer.play";
	public static String MESSAGE_TYPE_QUEUE_PAUSE = "mediaQueuePlayer.pause";
	public static String MESSAGE_TYPE_QUEUE_STOP = "mediaQueuePlayer.stop";
	public static String MESSAGE_TYPE_INFO = "multiScreenMediaShare.info";
	public static String MESSAGE_TYPE_NEXT = "mediaQueuePlayer.next";
	public static String MESSAGE_TYPE_PANEL_PLAY = "mediaPanelPlayer.play";
	public static String MESSAGE_TYPE_PANEL_PAUSE = "mediaPanelPlayer.pause";
	public static String MESSAGE_TYPE_PANEL_STOP = "mediaPanelPlayer.stop";
	public static String MESSAGE_TYPE_PANEL_ENDED = "mediaPanelPlayer.ended";	
	public static String MESSAGE_TYPE_CURRENT_ITEM = "mediaQueuePlayer.changeCurrentItem";
	public static String MESSAGE_TYPE_SET_CURRENT_TIME = "mediaPanelPlayer.setCurrentTime";
	public static String MESSAGE_TYPE_SET_MEDIA = "mediaPanel.setMedia";
	public static String MESSAGE_TYPE_CURRENT_MEDIA = "mediaPanel.currentMedia";
	public static String MESSAGE_TYPE_TIME_UPDATE = "mediaPanelPlayer.timeupdate";
	public static String MESSAGE_TYPE_PUSHED_MEDIA = "media.new";
	public static String MESSAGE_TYPE_PLAYER_ERROR = "currentMediaPlayer.error";
	public static String MESSAGE_TYPE_PANEL_ERROR = "mediaPanelPlayer.error";
	
	public static int _TO_PUSH =1;
	public static int _TO_QUEUE =2;
	
	public QueueItem draggedMedia;
	public boolean nowPlaying = false;
	public boolean hasBeenClicked = false;
	/**
	 * Cleared by pushMedia and by a queue stop; while false, a panel "ended" message is handled as
	 * a queue stop by responseFromEnded. No method in this class sets it to true.
	 */
	public boolean didStartPlayingQueue = false;
	
	public static String RUN_TITLE = "Mediashare";
	
	private MultiScreenController() {}
	
	/**
	 * Lazily creates the single instance on the first call; later calls return the same object.
	 */
	public static MultiScreenController getInstance() {
		if(instance == null) {
			instance = new MultiScreenController();
		}
		return instance;
	}
	
	public Device getDevice() {
		return device;
	}
	
	public void setDevice(Device device) {
		this.device = device;
	}
	
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	
	public Channel getChannel() {
		return channel;
	}
	public void setCallback(BaseActivity callback) {
		this.callback = callback;
	}
	
	public NowPlaying getNowPlayingView() {
		return nowPlayingView;
	}
	
	public void setNowPlayingView(NowPlaying nowPlayingView) {
		this.nowPlayingView = nowPlayingView;
	}
	
	public QueueItem getCurrentItem() {
		return currentItem;
	}
	
	/**
	 * Shows a plain message dialog with a single Close button that only dismisses it.
	 */
	public void showAlert(Activity activity, String title, String message) {
    	new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(message)
		.setNeutralButton("Close", null)
		.show();
    }
    
    /**
     * Builds a Handler on the main looper and posts to it, so the runnable always runs later on
     * the UI thread, even when the caller is already on that thread.
     */
    public static void runOnUIThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
    
    public void findDevices(final Activity activity, final Callback callback) {
		// The progress dialog is bound to the activity passed here and reused by later calls
		// from that same activity.
		if (progress == null || progress.getOwnerActivity() != activity)
			initProgressDialog(activity);
		
		showDialog("Searching Devices", "Searching devices around ... ");
		
		// The search reports back through this listener; every branch below posts its UI work to
		// the main looper with runOnUIThread.
		Device.search(new DeviceAsyncResult<List<Device>>() {
			
			@Override
			public void onResult(List<Device> foundDevices) {
				// devices is replaced only when something was found, so an empty search keeps the
				// previous list.
				if (!foundDevices.isEmpty()) {
					devices = foundDevices;
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							hideDialog();
							showChannels(activity, callback);
						}
					});
				} else {
					// Empty result: the progress dialog is hidden and the same toast as for a
					// search error is shown, so the user cannot tell the two cases apart.
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							hideDialog();
							CustomToast customToast = new CustomToast(activity, "No devices found");
							customToast.show();
						}
					});
				}
			}

			@Override
			public void onError(DeviceError error) {
				// A search error gets the same treatment as an empty result; the error object
				// itself is not used.
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						hideDialog();
						CustomToast customToast = new CustomToast(activity, "No devices found");
						customToast.show();
					}
				});
			}
		});
	}
    
    /**
     * Shows a single-choice dialog built from the devices list. Picking an entry only records it
     * in device and calls callback.onSuccess; connecting and launching are left to that callback.
     */
    public void showChannels(final Activity activity, final Callback callback) {
		final AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
		builderSingle.setIcon(R.drawable.ic_launcher_multiscreen);
		builderSingle.setTitle("Select a Device");

		// Copied into an Object list because DevicesAdapter is an ArrayAdapter of Object; each
		// entry is cast back to Device when it is read.
		final List<Object> objects = new ArrayList<Object>(devices);
		final DevicesAdapter recipientsAdapter = new DevicesAdapter(
				activity, android.R.layout.simple_spinner_dropdown_item, objects);
		builderSingle.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builderSingle.setAdapter(recipientsAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "Connecting" progress dialog is shown before the callback runs, so
						// whatever the callback does next should eventually call hideDialog.
						showDialog("Connecting to App", "Connecting to app ... ");
						Object item = recipientsAdapter.getItem(which);
						device = (Device) item;
						
						dialog.dismiss();
						// With no callback, choosing a device only sets the field and leaves the
						// progress dialog showing.
						if(callback != null) {
							callback.onSuccess();
						}
					}
				});
		builderSingle.show();
	}
    /**
     * Opens the channel on the chosen device under CHANNEL_ID and sends the phone's device name as
     * a connection attribute. If no device is set it returns at once and never calls the callback.
     */
    public void connectToChannel(final Callback callback) {
		if (device != null) {
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("deviceName", Util.getDeviceName());

			device.connectToChannel(CHANNEL_ID, attributes,
					new DeviceAsyncResult<Channel>() {

						@Override
						public void onError(DeviceError error) {
							// Both outcomes clear launchingApp, which ends the launch phase begun
							// by launchApp.
							setLaunchingApp(false);
							if(callback != null) {
								callback.onError(error);
							}
						}

						@Override
						public void onResult(Channel channel) {
							setLaunchingApp(false);
							MultiScreenController.this.channel = channel;
							// The shared listener is attached only when a channel actually
							// arrived, so incoming messages are dispatched from this point on.
							if (MultiScreenController.this.channel != null) {
								MultiScreenController.this.channel.setListener(getListener());
							}
							if(callback != null) {
								callback.onSuccess();
							}
						}
					});
		}
	}
    
    /**
     * Creates an indeterminate progress dialog that cannot be cancelled and ties it to the
     * activity. showDialog and hideDialog use it afterwards, so this must run before either of
     * them.
     */
    private void initProgressDialog(final Activity activity) {
		progress = new ProgressDialog(activity);
		progress.setOwnerActivity(activity);
		progress.setCancelable(false);
		progress.setIndeterminate(true);
	}
    
    /**
     * Expects progress to exist already, as findDevices ensures; the text is set right away on the
     * calling thread and the dialog is shown later on the UI thread.
     */
    public void showDialog(final String title, final String msg) {
		progress.setTitle(title);
    	progress.setMessage(msg);
    	
		if (progress != null) {
			runOnUIThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Checked again inside the runnable because it runs later on the main looper.
	            	if(progress != null) {
						progress.show();
	            	}
	            }
	        });
		}
	}
    
    /**
     * Uses hide rather than dismiss, so findDevices can reuse the same dialog while it is called
     * from the same activity.
     */
    public void hideDialog() {
		if (progress != null) {
			runOnUIThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(progress != null) {
						progress.hide();
	            	}
	            }
	        });
		}
	}
    
	/**
	 * Shows each Device by its name in both the closed and the drop-down views.
	 */
	class DevicesAdapter extends ArrayAdapter<Object> {
		public DevicesAdapter(Context context, int textViewResourceId,
				List<Object> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return initView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return initView(position, convertView, parent);
		}

		/**
		 * Reuses convertView when Android supplies one and otherwise inflates the platform's
		 * simple drop-down item, whose root is used as the TextView.
		 */
		private View initView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = ((Activity) super.getContext())
						.getLayoutInflater();
				view = inflater.inflate(
						android.R.layout.simple_spinner_dropdown_item, parent,
						false);
			}
			TextView textView = (TextView) view;
			// A null entry leaves whatever text the recycled view already had.
			Device device = (Device) super.getItem(position);
			if (device != null) {
				textView.setText(device.getName());
			}
			return view;
		}
	}
	
	public boolean isLaunchingApp() {
		return launchingApp;
	}
	
	public void setLaunchingApp(boolean launching) {
		launchingApp = launching;
	}
	
	/**
	 * Gets the Mediashare application on the selected device and checks its status: if it is
	 * already running the callback succeeds at once, otherwise it launches it silently and waits
	 * for it to report running. The weak activity reference and the timeout are stored first
	 * because the nested handlers and isWidget read them later.
	 */
	public void launchApp(final WeakReference<Activity> launchCallback, final Callback callback, long connectionTimeout) {		
		launchCallbackReference = launchCallback;
		pollTimeout = connectionTimeout;
		if (device != null) {
			// Marked as launching before the asynchronous lookup; every error path below clears
			// this flag.
			setLaunchingApp(true);
			device.getApplication(RUN_TITLE, new DeviceAsyncResult<Application>() {

				@Override
				public void onError(DeviceError error) {
					setLaunchingApp(false);
					if(error != null) {
						// 404 from the lookup means the application is not on the device; an alert
						// is shown only when the activity is still reachable, and the callback
						// still receives the error.
						if(error.getCode() == 404 && launchCallbackReference != null && launchCallbackReference.get() != null) {		
							final Activity context = launchCallbackReference.get();
							String title = context.getString(R.string.alert_no_app_instaled_title);
							String message = context.getString(R.string.alert_no_app_instaled_message);
							// Checked so that no dialog is built for an activity that is
							// finishing.
							if(context != null && !context.isFinishing()) {
								showDialogMessage(context, title, message);
							}
						}					
					}
					if (callback != null) {
						callback.onError(error);
					}
				}

				@Override
				public void onResult(Application app) {
					// Kept in a field because the launch call nested inside the status callback
					// uses it.
					application = app;
					application
							.updateStatus(new ApplicationAsyncResult<Application.Status>() {

								@Override
								public void onError(ApplicationError error) {
									setLaunchingApp(false);
									if (callback != null) {
										callback.onError(error);
									}
								}

								@Override
								public void onResult(Application.Status status) {
									// Already running: success is reported without launching.
									// launchingApp stays true here until connectToChannel clears
									// it.
									if (status == Application.Status.RUNNING) {
										if (callback != null) {
											callback.onSuccess();
										}
									} else {
										
										Map<String,String> attributes = new HashMap<String, String>();
										// Launch attributes pass the header map as a JSON string
										// under "_headers"; it asks for a silent launch.
										attributes.put("_headers", "{\"SilentLaunch\" : \"true\"}");
										
										application.launch(attributes, new ApplicationAsyncResult<Boolean>() {
											
											@Override
											public void onResult(Boolean success) {
												// After a successful launch this thread blocks
												// inside isWidget until the app reports "running" or
												// pollTimeout passes. onSuccess follows in both
												// cases, because the outcome of the polling is not
												// checked.
												if(success){
													isWidget("running");
													if(callback != null){
														callback.onSuccess();
													}													
												}else{
													// A false result is turned into a 404 error and sent
													// through onError below; only 503 shows an alert
													// there, so this case just reports the error to the
													// callback.
													onError(new ApplicationError(404, "Couldn't find widget"));
												}
											}
											
											@Override
											public void onError(ApplicationError error) {
												setLaunchingApp(false);
												Activity context = null;
												if(error != null) {
													// 503 from the launch shows the dial-error alert
													// when the activity is still alive; every error,
													// whatever its code, is then passed to the callback.
													if(error.getCode() == 503) {	
														if(launchCallbackReference != null && launchCallbackReference.get() != null) {		
															context = launchCallbackReference.get();
															String title = context.getString(R.string.alert_dial_error_title);
															String message = context.getString(R.string.alert_dial_error_message);
															if(context != null && !context.isFinishing()) {
																showDialogMessage(context, title, message);
															}
														}
													}					
												}
												if (callback != null) {
													callback.onError(error);
												}
											}
										});
									}
								}
							});
				}
			});
		}
	}
	
	/**
	 * Builds the alert on the activity's UI thread. Both the Ok button and the Back key dismiss it
	 * and then call onBackPressed, so the user also leaves the current screen.
	 */
	private void showDialogMessage(final Activity context, final String title, final String message) {
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.onBackPressed();
					}
				});
				
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {         
			         @Override        
			         public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {           
			             boolean handled = false;        
			             // Only the Back key is consumed; returning false for other keys lets the
			             // dialog handle them normally.
			             if(keyCode == KeyEvent.KEYCODE_BACK){       
			            	 dialog.dismiss();
			            	 context.onBackPressed();
			                 handled = true;      
			             }         
			             return handled; 
			         }
			    });
				builder.show();
			}
		});
	}
	
	// Polls the TV app status until it reports the given state.
	private void isWidget(String state){
		// Queries port 8080 of the device's address; a device without an IP address makes this
		// method fail before any request is sent.
		String address = device.getIPAddress();
		String status;
		String url = "http://" + address + ":8080/ws/app/"+ RUN_TITLE;
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParams = httpclient.getParams();
		// Forces HTTP/1.1 on the client for every request it sends.
		httpParams.setParameter("http.protocol.version",new ProtocolVersion("HTTP",1,1));
		HttpGet httpget = new HttpGet(url);
		httpget.addHeader("SLDeviceID", "12345");
		httpget.addHeader("User-Agent", "Android-Phone");
		HttpResponse response = null;
		boolean polling = false;
		// Each pass sends the same GET again with no pause between requests. A request or parse
		// failure is logged and the loop goes round again. The loop ends when the extracted
		// state equals the requested one, or when the launch timeout has passed.
		long deadline = System.currentTimeMillis() + pollTimeout;
		// Inside a do-while, continue jumps straight to the loop condition, so a failed request is
		// retried only while the deadline allows it.
		do{
			try {
				response = httpclient.execute(httpget);
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			String body = null;
			try {
				body = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try{
				// Takes the text between "<state>" and the next "</state". Worked example: the
				// body "<state>running</state>" gives a start of 0 + 7 = 7 and an end of 14, so
				// substring(7, 14) is "running". A null body or a missing tag throws, and the
				// catch below just retries.
				int statusStart = body.indexOf("<state>");
				statusStart = statusStart + "<state>".length();
				int statusEnd = body.indexOf("</state");
				status = body.substring(statusStart, statusEnd);
				if(status.equals(state)){
					polling = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}while(!polling && (pollTimeout <= 0 || System.currentTimeMillis() < deadline));
		// Shuts down the client's connections once polling ends, whichever condition ended it.
		httpclient.getConnectionManager().shutdown();
			
	}
	
	/**
	 * Disconnects the channel and reports the result to the callback. With no channel it reports
	 * success at once.
	 */
	public void terminateApp(final Callback callback) {
		
		// Counts the clients on the channel; zero when there is no channel or no client list.
		int numClients = channel != null && channel.getClients() != null ? channel.getClients().size() : 0;
		
		if(channel == null) {
			if (callback != null) {
				callback.onSuccess();
			}
		} else if(numClients <= 2) {
			// Two clients or fewer: after disconnecting, the thread blocks until the TV app
			// reports "stopped" or pollTimeout passes, and only then reports success.
			channel.disconnect(new ChannelAsyncResult<Boolean>() {
				
				@Override
				public void onResult(Boolean result) {
					isWidget("stopped");
					if (callback != null) {
						callback.onSuccess();
					}
				}
				
				@Override
				public void onError(ChannelError error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		} else {
			// More than two clients, for example three: the channel is disconnected but the app's
			// state is not polled, so success is reported as soon as the disconnect finishes.
			channel.disconnect(new ChannelAsyncResult<Boolean>() {
				
				@Override
				public void onResult(Boolean result) {
					
					if (callback != null) {
						callback.onSuccess();
					}
				}
				
				@Override
				public void onError(ChannelError error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		}
		
	}

	/**
	 * False when there is no channel; otherwise the channel's own connection state.
	 */
	public boolean isChannelAvailable() {
		return channel != null ? channel.isConnected() : false;
	}
	
	/**
	 * Sends one item for immediate display as a "media.new" message. Items with a null or empty
	 * path are ignored entirely.
	 */
	public synchronized void pushMedia(QueueItem pictureItem){		
		
		if(pictureItem.path != null && pictureItem.path.length() > 0) {
			JSONObject json = new JSONObject();
			try {
				JSONObject message = new JSONObject();
				
				String thumb = pictureItem.thumb;
				// Images without a thumbnail use their own path as the thumbnail; other media
				// types keep a null or empty thumbnail.
				if((thumb == null || thumb.length() <= 0) && Constants._MEDIA_TYPE_IMAGE.equals(pictureItem.type)){
					thumb = pictureItem.path;
				}
				
				json.put("type", MESSAGE_TYPE_PUSHED_MEDIA);
				
				message.put("source", pictureItem.path);
				message.put("type", pictureItem.type);
				message.put("thumbnail", thumb);
				
				if(pictureItem.artist != null && pictureItem.artist.length() > 0) {
					message.put("artistName", pictureItem.artist);
				}
				if(pictureItem.album != null && pictureItem.album.length() > 0) {
					message.put("albumName", pictureItem.album);
				}
				if(pictureItem.name != null && pictureItem.name.length() > 0) {
					message.put("name", pictureItem.name);
				}
				
				json.put("media", message);
				
				Channel channel = MultiScreenController.getInstance().getChannel();
		
				if (channel != null && channel.isConnected()) {
					// Sending resets didStartPlayingQueue, so if the panel reports "ended" later
					// it is handled as a queue stop.
					channel.getClients().host().send(json.toString());
					didStartPlayingQueue = false;
				}
				
				// The pushed toast is shown whether or not a connected channel existed to send the
				// message.
				if(callback != null){
					callback.showPushedToast();
				}
				
			} catch (JSONException e) {}
		}
	}
	
	/**
	 * Recreates the list if it has been set to null, so callers always get a usable list.
	 */
	public List<QueueItem> getQueue() {
		if(queue == null) {
			queue = new ArrayList<QueueItem>();
		}
		return queue;
	}
	
	/**
	 * Sends every item with a non-empty path in one addItems message; indices count only the items
	 * that are sent. Example: a, b with no path, c gives a at index 0 and c at index 1, and b is
	 * dropped.
	 */
	public synchronized void addToQueue(List<QueueItem> dataSource) {		
		
		JSONObject json = new JSONObject();
		JSONArray queueItems = new JSONArray();
		JSONObject queueItem = new JSONObject();
		JSONObject message = new JSONObject();
		
		int index = 0;
		
		try {
			
			for(QueueItem data: dataSource) {
				
				String thumb = data.thumb;
				if((thumb == null || thumb.length() <= 0) && Constants._MEDIA_TYPE_IMAGE.equals(data.type)){
					thumb = data.path;
				}
				
				// Fresh objects for each item, because the JSONArray keeps a reference to every
				// object put into it.
				queueItem = new JSONObject();
				message = new JSONObject();
				
				queueItem.put("index", index);
				
				message.put("source", data.path);
				message.put("type", data.type);
				if(data.artist != null && data.artist.length() > 0) {
					message.put("artistName", data.artist);
				}
				if(data.album != null && data.album.length() > 0) {
					message.put("albumName", data.album);
				}
				if(data.name != null && data.name.length() > 0) {
					message.put("name", data.name);
				}
				message.put("thumbnail", thumb);
				
				queueItem.put("media", message);
				
				// The JSON for an item is built before its path is checked, but it is added to the
				// array only when the path is non-empty.
				if(data.path != null && data.path.length() > 0) {
					queueItems.put(queueItem);
					index++;
				}
			}
		
			json.put("queueItems", queueItems);
			json.put("type", MESSAGE_TYPE_ADD_ITEMS);
			
			Channel channel = MultiScreenController.getInstance().getChannel();
		
			// Nothing is sent and no toast is shown when every item lacked a path or the channel
			// is not connected.
			if (channel != null && channel.isConnected() && queueItems.length() > 0) {
				channel.getClients().host().send(json.toString());
				
				if(callback != null){
					callback.showAddedToQueueToast();
				}
			}			
		} catch (JSONException e) {}
	}
		
	/**
	 * Asks the TV to remove one item by its server id. The local queue is not changed here; the
	 * reply leads to a full queue refresh.
	 */
	public void removeFromQueue(Media dataSource, final BaseActivity activity) {
		
		JSONObject json = new JSONObject();
		JSONArray queueItems = new JSONArray();
		JSONObject queueItem = new JSONObject();
		
		try {
			queueItem.put("id", dataSource.serverId);			
			queueItems.put(queueItem);
			json.put("queueItems", queueItems);
			
			json.put("type", MESSAGE_TYPE_REMOVE_ITEMS);
			
			Channel channel = MultiScreenController.getInstance().getChannel();
		
			if (channel != null && channel.isConnected()) {
				channel.getClients().host().send(json.toString());
				// The activity becomes the UI receiver only when the message was sent.
				callback = activity;
			}
		} catch (JSONException e) {}		
	}
	
	/**
	 * Asks the TV to move one item, identified by server id, to a new position.
	 */
	public void reorderQueue(Media dataSource, int to, final BaseActivity activity) {
		
		JSONObject json = new JSONObject();
		JSONObject queueItem = new JSONObject();
		
		try {
			queueItem.put("id", dataSource.serverId);			
			json.put("queueItem", queueItem);
			
			// The target index is sent as a string, for example 3 as "3".
			json.put("index", to+"");
			
			json.put("type", MESSAGE_TYPE_MOVE_ITEMS);
			
			Channel channel = MultiScreenController.getInstance().getChannel();
		
			if (channel != null && channel.isConnected()) {
				channel.getClients().host().send(json.toString());
				callback = activity;
			}
		} catch (JSONException e) {}		
	}
	
	/**
	 * Requests the full queue; the reply arrives as a message of the same type and is handled by
	 * responseFromRetrieveQueue.
	 */
	public void retrieveQueue() {		
		
		JSONObject json = new JSONObject();
		try {
			json.put("type", MESSAGE_TYPE_GET_QUEUE);			
			
			Channel channel = MultiScreenController.getInstance().getChannel();
		
			if (channel != null && channel.isConnected()) {
				channel.getClients().host().send(json.toString());				
			}				
		} catch (JSONException e) {}		
	}	
	
	/**
	 * One listener, created lazily by getListener, is shared by every channel this controller
	 * connects.
	 */
	IChannelListener listener;
	
	public IChannelListener getListener() {
		if(listener == null) {
			listener = new IChannelListener() {
				
				@Override
				public void onDisconnect() {
					// Runs on the UI thread: the channel is dropped and the callback activity is
					// sent back.
					runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							channel = null;
							if(callback != null){
								callback.onBackPressed();
							}							
						}
					});
					
				}
				
				@Override
				public void onConnect() {}
				
				@Override
				public void onClientMessage(ChannelClient client, String event) {
					// Messages that are not valid JSON are ignored.
					JSONObject msg;
					try {
						msg = new JSONObject(event.toString());
					} catch (JSONException e1) {						
						return;
					}
					
					try {
						// A message without a string "type" throws here and is ignored, as is any
						// type not listed below.
						String type = msg.getString("type");
											
						if(MESSAGE_TYPE_ADD_ITEMS.equals(type)) {
							responseFromAddItems(msg);
							
						} else if(MESSAGE_TYPE_REMOVE_ITEMS.equals(type)) {
							responseFromRemoveItems(msg);
							
						} else if(MESSAGE_TYPE_MOVE_ITEMS.equals(type)) {
							responseFromMoveItems(msg);
							
						} else if(MESSAGE_TYPE_GET_QUEUE.equals(type)) {					
							responseFromRetrieveQueue(msg);
							
						} else if(MESSAGE_TYPE_QUEUE_PLAY.equals(type)) {
							responseFromPlay(msg);
							
						} else if(MESSAGE_TYPE_QUEUE_PAUSE.equals(type)) {					
							responseFromPause(msg);
							
						} else if(MESSAGE_TYPE_PANEL_PLAY.equals(type)) {
							responseFromPlay(msg);
							
						}  else if(MESSAGE_TYPE_PANEL_PAUSE.equals(type)) {					
							responseFromPause(msg);
							
						}  else if(MESSAGE_TYPE_QUEUE_STOP.equals(type)) {
							// A queue stop shares the pause handler, which also calls stop for
							// this type.
							responseFromPause(msg);
							
						} else if(MESSAGE_TYPE_PANEL_ENDED.equals(type)) {
							responseFromEnded(msg);
							
						} else if(MESSAGE_TYPE_CURRENT_ITEM.equals(type)) {					
							responseFromChangedCurrentItem(msg);
							
						} else if(MESSAGE_TYPE_CURRENT_MEDIA.equals(type)) {					
							// Current-media and set-media messages are both handled by
							// responseFromSetMedia.
							responseFromSetMedia(msg);
							
						} else if(MESSAGE_TYPE_TIME_UPDATE.equals(type)) {					
							responseFromTimeUpdate(msg);
							
						} else if(MESSAGE_TYPE_SET_MEDIA.equals(type)) {					
							responseFromSetMedia(msg);
							
						} else if(MESSAGE_TYPE_INFO.equals(type)) {					
							responseFromInfo(msg);
							
						} else if(MESSAGE_TYPE_PLAYER_ERROR.equals(type) || MESSAGE_TYPE_PANEL_ERROR.equals(type)) {					
							responseFromError(msg);
							
						}
					} catch (JSONException e) {						
					}
				}
				
				@Override
				public void onClientDisconnected(ChannelClient client) {}
				
				@Override
				public void onClientConnected(ChannelClient client) {}
			};
		}
		
		return listener;
	}

	
	/**
	 * Passes the "errorType" value, or null when the message has none, to both UI receivers.
	 */
	public void responseFromError(JSONObject msg) {
		try {
			String type = null;
			if(msg != null && msg.has("errorType")){
				type = msg.getString("errorType");
			}
			
			if(callback != null){
				callback.showErrorMessagePush(type);
			}
			
			if(nowPlayingView != null){
				nowPlayingView.showErrorMessagePush(type);
			}
		} catch (JSONException e1) {}
	}
	
	/**
	 * An "ended" message acts as a queue stop only while didStartPlayingQueue is false; otherwise
	 * it is ignored.
	 */
	public void responseFromEnded(JSONObject msg) {
		if(!didStartPlayingQueue){
			try {
				// Rewrites the type in the received object so that responseFromPause takes its
				// stop branch.
				msg.put("type", MESSAGE_TYPE_QUEUE_STOP);
				responseFromPause(msg);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Appends the items in an addItems reply to the local queue, skipping paths already present,
	 * then refreshes both receivers on the UI thread.
	 */
	public void responseFromAddItems(JSONObject msg) {
		try {
			JSONArray queueItems = msg.getJSONArray("queueItems");
			for(int u = 0; u < queueItems.length(); u++) {					
				QueueItem queueItem = new QueueItem();
				JSONObject queueItemObj = queueItems.getJSONObject(u);						
				JSONObject media = queueItemObj.getJSONObject("media");
				
				queueItem.path = media.getString("source");
				queueItem.thumb = media.has("thumbnail") ? media.getString("thumbnail") : null;
				queueItem.type = media.getString("type");
				// "source", "type" and "id" are required; a missing one throws and ends the loop,
				// so later items and the UI refresh are skipped.
				queueItem.serverId = media.getString("id");					
				if(media.has("name")) {
					queueItem.name = media.getString("name");
				}
				if(media.has("albumName")) {
					queueItem.album = media.getString("albumName");
				}
				if(media.has("artistName")) {
					queueItem.artist = media.getString("artistName");
				}
				
				if(!itemInQueue(queueItem)){
					getQueue().add(queueItem);
				}
			}
			
			// The Next button is enabled only while the local queue holds at least one item.
			if(callback != null) {
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						callback.redrawQueue("MultiScreenController.responseFromAddItems");
						callback.enableNextButton(getQueue().size() > 0);
					}
				});
			}
			
			if(nowPlayingView != null) {
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						nowPlayingView.enableNextButton(getQueue().size() > 0);
					}
				});
			}
		} catch (JSONException e) {}
	}
	
	/**
	 * Treats items with equal paths as the same item; a null path never matches anything.
	 */
	private boolean itemInQueue(QueueItem queueItem){
		if(getQueue() != null){
			for(QueueItem item: queue){
				if(item.path != null && item.path.equals(queueItem.path)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * The reply is not applied item by item; the whole queue is fetched again instead.
	 */
	public void responseFromRemoveItems(JSONObject msg) {
		retrieveQueue();
	}
	
	/**
	 * Reads the info message: it sets the TV screen size, then either pauses both receivers when
	 * nothing is playing or stores the reported media as the current item.
	 */
	public void responseFromInfo(JSONObject msg) {
		QueueItem currentItem = new QueueItem();
		try {						
			JSONObject media = msg.getJSONObject("mediaPanel");
			// Runs before the media is parsed, so the dimensions are set even when the rest of the
			// message fails to parse.
			setTVScreenDimensions(msg);
			// A JSON null "currentMedia" means nothing is playing on the TV.
			JSONObject currentMedia = media.get("currentMedia") == JSONObject.NULL ? null : media.getJSONObject("currentMedia");
			
			if(currentMedia == null) {
				
				if(callback != null){
					callback.pause();
				}
				
				if(nowPlayingView != null){
					nowPlayingView.pause();
				}
				
			} else {
				currentItem.serverId = currentMedia.getString("id");
				currentItem.path = currentMedia.getString("source");
				
				if(currentMedia.has("thumbnail")) {
					currentItem.thumb = currentMedia.getString("thumbnail");
				}
				
				currentItem.type = currentMedia.getString("type");
				
				if(currentMedia.has("name")) {
					currentItem.name = currentMedia.getString("name");
				}
				if(currentMedia.has("albumName")) {
					currentItem.album = currentMedia.getString("albumName");
				}
				if(currentMedia.has("artistName")) {
					currentItem.artist = currentMedia.getString("artistName");
				}
				
				MultiScreenController.this.currentItem = currentItem;
				
				if(callback != null){
					callback.invalidateNowPlaying(currentItem);
				}
				
				if(nowPlayingView != null){
					nowPlayingView.invalidateNowPlaying(currentItem);
				}
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Passes the TV size from "tv.dimensions" to TwonkyController, using 1920 by 1080 for any part
	 * the message lacks. Example: only "horizontal" set to 1280 gives 1280 by 1080.
	 */
	private void setTVScreenDimensions(JSONObject msg) {
		int screenWidth = 1920;
		int screenHeight = 1080;
		
		try {
			if(msg != null && msg.has("tv")){
				JSONObject tv = msg.getJSONObject("tv");
				if(tv != null && tv.has("dimensions")){
					JSONObject dimensions = tv.getJSONObject("dimensions");
					if(dimensions != null){
						if(dimensions.has("horizontal")){
							// If getInt throws, whatever was read so far is kept and the call
							// below still runs.
							screenWidth = dimensions.getInt("horizontal");
						}
						
						if(dimensions.has("vertical")){
							screenHeight = dimensions.getInt("vertical");
						}
					}
				}
			}
		} catch (JSONException e) {}
		
		// Called on every path, including a parse failure, so the screen size is always updated.
		TwonkyController.setScreenDimensions(screenWidth, screenHeight);
	}

	/**
	 * Stores the media object from a set-media or current-media message as the current item and
	 * redraws both receivers.
	 */
	public void responseFromSetMedia(JSONObject msg) {
		QueueItem currentItem = new QueueItem();
		try {						
			JSONObject currentMedia = msg.getJSONObject("media");			

			if(!"null".equals(currentMedia.toString())) {
				currentItem.serverId = currentMedia.getString("id");
				currentItem.path = currentMedia.getString("source");
				
				if(currentMedia.has("thumbnail")) {
					currentItem.thumb = currentMedia.getString("thumbnail");
				}
				
				currentItem.type = currentMedia.getString("type");
				
				if(currentMedia.has("name")) {
					currentItem.name = currentMedia.getString("name");
				}
				if(currentMedia.has("albumName")) {
					currentItem.album = currentMedia.getString("albumName");
				}
				if(currentMedia.has("artistName")) {
					currentItem.artist = currentMedia.getString("artistName");
				}
				
				MultiScreenController.this.currentItem = currentItem;
				
				if(callback != null){
					callback.invalidateNowPlaying(currentItem);
				}
				
				if(nowPlayingView != null){
					nowPlayingView.invalidateNowPlaying(currentItem);
				}
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Stores the media of a changed queue item as the current item. Any missing required field
	 * leaves the previous item in place.
	 */
	public void responseFromChangedCurrentItem(JSONObject msg) {
		QueueItem currentItem = new QueueItem();
		try {						
			JSONObject queueItem = msg.getJSONObject("queueItem");
			JSONObject media = queueItem.getJSONObject("media");
			
			currentItem.serverId = media.getString("id");
			currentItem.path = media.getString("source");
			
			if(media.has("thumbnail")) {
				currentItem.thumb = media.getString("thumbnail");
			}
			
			currentItem.type = media.getString("type");
			
			if(media.has("name")) {
				currentItem.name = media.getString("name");
			}
			if(media.has("albumName")) {
				currentItem.album = media.getString("albumName");
			}
			if(media.has("artistName")) {
				currentItem.artist = media.getString("artistName");
			}
			
			MultiScreenController.this.currentItem = currentItem;
			
			if(callback != null){
				callback.invalidateNowPlaying(currentItem);
			}
			
			if(nowPlayingView != null){
				nowPlayingView.invalidateNowPlaying(currentItem);
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Marks playback as active. The callback activity reacts to both queue and panel play, but the
	 * NowPlaying view only to panel play.
	 */
	public void responseFromPlay(JSONObject msg) {
		String requestType = "";
		try {
			requestType = msg.getString("type");
		} catch (JSONException e) {}
		
		nowPlaying = true;
		
		if(callback != null && (MESSAGE_TYPE_QUEUE_PLAY.equals(requestType) || MESSAGE_TYPE_PANEL_PLAY.equals(requestType))){
			callback.play();
		}
		
		if(nowPlayingView != null && MESSAGE_TYPE_PANEL_PLAY.equals(requestType)){
			nowPlayingView.play();
		}
	}
	
	/**
	 * Marks playback as stopped; the receivers react only to a queue stop or a panel pause, so a
	 * queue pause only clears nowPlaying.
	 */
	public void responseFromPause(JSONObject msg) {
		String requestType = "";
		try {
			requestType = msg.getString("type");
		} catch (JSONException e) {}
		
		nowPlaying = false;
		
		// A queue stop also calls stop and clears didStartPlayingQueue, in addition to the pause.
		if(callback != null && (MESSAGE_TYPE_QUEUE_STOP.equals(requestType) || MESSAGE_TYPE_PANEL_PAUSE.equals(requestType))){
			callback.pause();
			if(MESSAGE_TYPE_QUEUE_STOP.equals(requestType)){
				callback.stop();
				didStartPlayingQueue = false;
			}
		}
		
		if(nowPlayingView != null && (MESSAGE_TYPE_QUEUE_STOP.equals(requestType) || MESSAGE_TYPE_PANEL_PAUSE.equals(requestType))){
			nowPlayingView.pause();
			if(MESSAGE_TYPE_QUEUE_STOP.equals(requestType)){
				nowPlayingView.stop();
				didStartPlayingQueue = false;
			}
		}
	}
	
	/**
	 * Sends the whole seconds of the position and the duration to the NowPlaying view; the
	 * callback activity is not told.
	 */
	public void responseFromTimeUpdate(JSONObject msg) {
		try {
			String currentTime = msg.getString("currentTime");
			String duration = msg.getString("duration");
			
			// Rounded down, so "12.7" becomes 12.0.
			double currentSeconds = Math.floor(Double.parseDouble(currentTime));
			double totalSeconds = Math.floor(Double.parseDouble(duration));
			
			if(nowPlayingView != null){
				nowPlayingView.currentTime(currentSeconds, totalSeconds);
			}
		} catch (JSONException e) {}
	}
	
	/**
	 * A reorder reply also triggers a full queue fetch instead of moving the local item.
	 */
	public void responseFromMoveItems(JSONObject msg) {
		retrieveQueue();
	}
	
	/**
	 * Rebuilds the local queue from the full server list on the callback's UI thread. Without a
	 * callback activity the reply is ignored and the local queue stays as it was.
	 */
	public synchronized void responseFromRetrieveQueue(final JSONObject msg) {
		
		if(callback != null){
			callback.runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					try{
						JSONObject queue = msg.getJSONObject("mediaqueue");
						JSONArray mediaQueue = queue.getJSONArray("mediaQueue");
						
						// Cleared before parsing; if an item fails to parse, the items before it
						// remain and the redraw is skipped.
						MultiScreenController.getInstance().getQueue().clear();
						
						for(int u=0; u<mediaQueue.length(); u++){					
							QueueItem queueItem = new QueueItem();
							
							JSONObject queueItemObj = mediaQueue.getJSONObject(u);						
							JSONObject media = queueItemObj.getJSONObject("media");
							
							queueItem.serverId = media.getString("id");
							queueItem.path = media.getString("source");
							
							if(media.has("thumbnail")) {
								queueItem.thumb = media.getString("thumbnail");
							}
							
							queueItem.type = media.getString("type");
							
							if(media.has("name")) {
								queueItem.name = media.getString("name");
							}
							if(media.has("albumName")) {
								queueItem.album = media.getString("albumName");
							}
							if(media.has("artistName")) {
								queueItem.artist = media.getString("artistName");
							}
							
							MultiScreenController.getInstance().getQueue().add(queueItem);
						}

						callback.redrawQueue("MultiScreenController.responseFromRetrieveQueue");
						callback.enableNextButton(getQueue().size() > 0);
						
						if(nowPlayingView != null){
							nowPlayingView.enableNextButton(getQueue().size() > 0);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}	
	
	/**
	 * Sends a single key and string value in a "mediaQueuePlayer.setConfig" message.
	 */
	public void sendConfigValue(String key, String value) {		
		JSONObject json = new JSONObject();		
		JSONObject config = new JSONObject();
		try {
			
			json.put("type", "mediaQueuePlayer.setConfig");
			config.put(key, value);
			json.put("config", config);
			
			Channel channel = MultiScreenController.getInstance().getChannel();
		
			if (channel != null && channel.isConnected()) {
				channel.getClients().host().send(json.toString());
				
			}
		} catch (JSONException e) {}		
	}
	
	/**
	 * Asks the TV queue to skip to the next item.
	 */
	public void next() {
		sendValue(MESSAGE_TYPE_NEXT); 
	}
	
	/**
	 * Restarts the current media by setting its time to "0".
	 */
	public void back() {
		sendValue(MESSAGE_TYPE_SET_CURRENT_TIME, "currentTime", "0"); 
	}
	
	/**
	 * Sends a message with the given type and, when key and value are both non-null, one extra
	 * string field.
	 */
	public void sendValue(String requestType, String key, String value) {		
		JSONObject json = new JSONObject();
		
		try {
			
			json.put("type", requestType);
			if(key != null && value != null){
				json.put(key, value);
			}
			
			Channel channel = MultiScreenController.getInstance().getChannel();
		
			if (channel != null && channel.isConnected()) {
				channel.getClients().host().send(json.toString());
				
			}
		} catch (JSONException e) {}		
	}	
	
	/**
	 * Sends a message that holds only its type.
	 */
	public void sendValue(String requestType) {		
		sendValue(requestType, null, null);					
	}
	
	/**
	 * Runnable that sends an HTTP DELETE to the "MITDemo" run path on the given host; any failure
	 * is printed and ignored.
	 */
	public class HideMediashareTask implements Runnable {
		
		private final String serverUrl;
		
		public HideMediashareTask(String ip) {
			// Holds the host, with an optional port, that is placed into the request URL.
			serverUrl = ip;
		}	
		
		@Override
		public void run() {
			try {
				HttpClient httpclient = new DefaultHttpClient();

				URL url = new URL("http://" + serverUrl + "/ws/apps/MITDemo/run");
				HttpUriRequest httpget = new HttpDelete(url.toURI());				
				httpclient.execute(httpget);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True when the queue is null, empty or holds no item with exactly this path.
	 */
	public boolean isNotInQueue(String path){
		boolean result = true;
		
		if(queue != null && queue.size() > 0){
			for(QueueItem q: queue){
				if(q.path != null && q.path.equals(path)){
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Channel id passed to connectToChannel when the channel is opened.
	 */
	public static String CHANNEL_ID = "multiscreen_media_share";

}
