/*
 * Device picker dialog for discovery. It shows the controller's device adapter in a list, a
 * refresh button with a progress indicator, and a guide page when no TV was found.
 * setUiDiscoveryController and onCreateView can arrive in either order; each calls setUpListView,
 * which wires the list once both the controller and the list view exist. A search shows progress
 * for a fixed delay, and after that the dialog flips to the guide if the adapter is still empty;
 * adapter changes re-run the same choice through a data set observer. Choosing a TV connects to
 * it, or shows a restriction message when its model code is in a fixed list.
 */
package com.samsung.smartview.ui.discovery.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.companion.R;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.network.wifi.CustomWifiManager;
import com.samsung.smartview.service.network.wifi.WifiObserver;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.discovery.BaseDiscoveryUI;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryAdapterItem;
import com.samsung.smartview.ui.discovery.UiDiscoveryController;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.WifiUtils;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class DialogDeviceList extends DialogFragment implements View.OnClickListener {

    /**
     * These are the two pages of stateViewFlipper: child 0 is the device list and child 1 is the
     * guide.
     */
    public enum DialogStates {DEVICE_LIST, GUIDE};

    /**
     * Bundle key that records whether refresh was clickable when state was saved; false means
     * progress was showing.
     */
    public static final String EXTRA_REFRESH = DialogDeviceList.class.getName() + ".EXTRA_REFRESH";

    private static final String CLASS_NAME = DialogDeviceList.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Milliseconds that progress stays visible after a search starts, before hideProgressRunnable
     * ends it.
     */
    private static final long DELAY = 5000;

    /**
     * Character positions used to cut the model code out of a device's model name in the item
     * click handler.
     */
    private static final int FIVE = 5;

    private static final int SIX = 6;

    private static final int FOUR = 4;

    /**
     * Background alpha for the refresh button: 0xff is fully opaque, and 0x66 (102 of 255) marks
     * the button as disabled.
     */
    private static final int ALPHA_FULL = 0xff;

    private static final int ALPHA_DIMMED = 0x66;

    /**
     * The suffix cut from a model name is checked against this array. A match blocks connecting
     * and shows the restriction message. Repeated entries do no harm because the list is only used
     * through contains.
     */
    private static final String[] UNSUPPORTED_MODEL_ARRAY = {"J4000", "J4001", "J4003", "J4100", "J4005", "J4010", "J4088", "J4101", "J4102", "J4110", "J4120", "J4170", "J4300", "J4303", "J4510", "J5103", "J5170", "J5200", "J5203", "J5205", "J5250", "J5273", "J5300", "J5303", "J5373", "J4505", "J5000", "J5003", "J5005", "J5020", "J5070", "J5088", "J5100", "J5200", "J5205", "J6203", "J520D", "J525D", "J620D", "JH4005", "JH4205", "JH5005", "S9", "S9C", "H4303", "H4000", "H4100", "H4003", "H4200", "H4203", "H4240", "H4250", "H4303", "H4303", "H4900", "H5000", "H5003", "H5100", "H5200", "H5201", "H5202", "H5203", "H5303", "H5373", "H6003", "H6203", "H6103", "H6201", "H6203", "UJ4300", "UJ4303", "UJ5200", "UJ5205", "UJ5270", "UJ5300", "UJ5303", "UJ5370", "UJ5373", "UJ6203", "UH4203", "UH4250", "UH4303", "UH4500", "UH5103", "UH5203", "UH5303", "UH5303", "UH6203", "UH6103", "UH6390", "TD390S"};
    private static final List<String> UNSUPPORTED_MODEL_LIST = Arrays.asList(UNSUPPORTED_MODEL_ARRAY);
    /**
     * Serves both as the fragment tag of the restriction message and as the key of its cached
     * click listener.
     */
    private static final String TAG_DIALOG_UNSUPPORTED = DialogDeviceList.class.getSimpleName() + ".dialog_unsupported";

    private UiDiscoveryController uiDiscoveryController;

    private DeviceDiscoveryService discoveryService;
    
    private View btnRefresh;
    
    private ListView listView;

    private ArrayAdapter adapter;

    /**
     * Created without a looper, so it posts to the thread that built the fragment. It is used only
     * to schedule and cancel hideProgressRunnable.
     */
    private final Handler progressRunnable = new Handler();

    /**
     * The item click has already dismissed this dialog, so the positive button of the restriction
     * message asks the UI to show the device list again.
     */
    private final View.OnClickListener onClickListenerUnsupportedTv = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_message_dialog_btn_positive) {
                ((BaseDiscoveryUI) uiDiscoveryController.getUI()).showDeviceListDialog();
            }
        }
    };

    private ViewFlipper stateViewFlipper;

    private CustomWifiManager companionWifiManager;

    /**
     * Filled in onCreateView before the observer is registered, and holds only the
     * connectivity-change action.
     */
    private Set<String> intentActions;

    private WifiTextView ssidName;

    private WifiTextView discoveryDialogWiFiName;

    private View progressView;

    /**
     * Read by defineDialogContent so that the guide never replaces the list while progress is
     * shown.
     */
    private boolean isInProgress;

    /**
     * On each connectivity change, sets the same prompt string on one label: ssidName when Wi-Fi
     * is the active network, discoveryDialogWiFiName otherwise.
     */
    private WifiObserver wifiObserver = new WifiObserver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String viewText = ResourceUtils.getString(R.string.MAPP_SID_CONNECT_TV_MOBILE_SAME_NETWORK_SELECT);
            if (companionWifiManager.isActiveNetworkWiFi()) {
                if (ssidName != null) {
                    ssidName.setText(viewText, null);
                }
            } else {
                if(discoveryDialogWiFiName != null) {
                    discoveryDialogWiFiName.setText(viewText, null);
                }
            }
        }

        @Override
        public Set<String> getTargetActions() {
            return intentActions;
        }
    };

    /**
     * Re-chooses between list and guide whenever the adapter changes, so the guide gives way to
     * the list as soon as a TV is added.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            defineDialogContent();
        }
    };

    /**
     * Calls setUpListView, which does nothing until onCreateView has created the list view;
     * onCreateView then repeats the call.
     */
    public void setUiDiscoveryController(UiDiscoveryController uiDiscoveryController) {
        this.uiDiscoveryController = uiDiscoveryController;
        setUpListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here because onCreateView and onStart both query the search state, and onCreate
        // runs before both.
        discoveryService = (DeviceDiscoveryService) getActivity().getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither the back key nor a touch outside cancels the dialog; the back key goes to the
        // cached listener set below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((DialogInterface.OnKeyListener) ((CachedDialogListeners) getActivity().getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS")).getListener("ON_BACK_KEY_DIALOG_LISTENER"));
        setStyle(STYLE_NO_TITLE, 0);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A search that is still running while refresh is clickable means progress is not yet
        // shown, so it is shown again here.
        if(discoveryService.isSearchInProgress() && btnRefresh.isClickable()) {
            setSearchInProgress(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Wi-Fi observer registered here is unregistered in onDestroy.
        companionWifiManager = (CustomWifiManager) getActivity().getSystemService("com.samsung.companion.WIFI_SERVICE");
        intentActions = new HashSet<>();
        intentActions.add(ConnectivityManager.CONNECTIVITY_ACTION);
        companionWifiManager.registerObserver(wifiObserver);
        View v = inflater.inflate(R.layout.dialog_device_discovery, container, false);
        listView = (ListView) v.findViewById(R.id.discovery_dialog_list_view);
        // The TV power button is shown and wired only on devices that report IR support.
        if (CompatibilityUtils.getDevice().isSupportIr()) {
            final View power = v.findViewById(R.id.discovery_dialog_list_btn_tv);
            power.setVisibility(View.VISIBLE);
            power.setOnClickListener(this);
        }
        CachedDialogListeners cachedDialogListeners = (CachedDialogListeners) getActivity().getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
        View.OnClickListener clickListener = (View.OnClickListener) cachedDialogListeners.getListener("CHANGE_TV_CONFIRM_DIALOG_TAG");
        ssidName = (WifiTextView) v.findViewById(R.id.connected_network);
        discoveryDialogWiFiName = (WifiTextView) v.findViewById(R.id.discovery_dialog_text_connected_network);
        v.findViewById(R.id.discovery_dialog_list_btn_wifi).setOnClickListener(this);
        v.findViewById(R.id.discovery_dialog_list_btn_close).setOnClickListener(clickListener);
        // Registered under the same tag that showUnsupportedDialog uses for the message dialog.
        cachedDialogListeners.putListener(TAG_DIALOG_UNSUPPORTED, onClickListenerUnsupportedTv);
        progressView = v.findViewById(R.id.discovery_dialog_list_empty_view);
        btnRefresh = v.findViewById(R.id.discovery_dialog_refresh_btn);
        btnRefresh.setOnClickListener(this);
        setUpListView();
        stateViewFlipper = (ViewFlipper) v.findViewById(R.id.discovery_dialog_type_flip);
        // A saved state whose refresh flag is false means progress was showing when the state was
        // saved, so progress is shown again; a search still running in the service has the same
        // effect.
        if((savedInstanceState != null && !savedInstanceState.getBoolean(EXTRA_REFRESH)) ||
                discoveryService.isSearchInProgress()) {
            setSearchInProgress(true);
        } else {
            setSearchInProgress(false);
        }
        return v;
    }

    /**
     * Sets the correspondent {@link DialogStates}  to the view and executes the transition
     * to determined state.
     * @param dialogState
     */
    private void setDialogState(DialogStates dialogState) {
        logger.info("setDialogState: " + dialogState);
        if (stateViewFlipper != null) {
            switch (dialogState) {
                case DEVICE_LIST:
                    stateViewFlipper.setDisplayedChild(0);
                    break;
                case GUIDE:
                    // The analytics event is sent only on entering the guide, so re-evaluating
                    // while the guide is already shown does not count again.
                    int displayedChild = stateViewFlipper.getDisplayedChild();
                    if (displayedChild != 1) {
                        stateViewFlipper.setDisplayedChild(1);
                        sendGoogleAnalytics();
                    }
                    break;
            }
        }
    }

    private void sendGoogleAnalytics() {
        logger.info("sendGoogleAnalytics");
        // Casts the application to GoogleAnalyticsService to reach its app tracker.
        Tracker tracker = ((GoogleAnalyticsService) getActivity().getApplication()).getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Auto Discovery")
                .setAction("View count of 'TV not found Guide'").build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_dialog_refresh_btn:
                // Starts the search, then disables refresh until hideProgressRunnable or the Wi-Fi
                // button ends progress.
                discoveryService.search();
                setSearchInProgress(true);
                break;
            case R.id.discovery_dialog_list_btn_tv:
                uiDiscoveryController.togglePowerTv();
                break;
            case R.id.discovery_dialog_list_btn_wifi:
                // Ends progress before opening system Wi-Fi settings, so that on return refresh is
                // enabled and the page reflects the adapter.
                setSearchInProgress(false);
                WifiUtils.startAndroidWifiSettings(getActivity());
                break;
        }
    }

    /**
     * Shows view indicators and determines the dialog content state depending on the passed value.
     * @param inProgress
     */
    private void setSearchInProgress(boolean inProgress) {
        // Set before the branches, because defineDialogContent reads it in the else branch.
        isInProgress = inProgress;
        if (inProgress) {
            setRefreshEnable(false);
            setProgressVisibility(true);
            // Each start posts a hide after DELAY; the else branch removes pending posts so that
            // an early stop is not followed by a late one.
            progressRunnable.postDelayed(hideProgressRunnable, DELAY);
            setDialogState(DialogStates.DEVICE_LIST);
        } else {
            setProgressVisibility(false);
            setRefreshEnable(true);
            progressRunnable.removeCallbacks(hideProgressRunnable);
            defineDialogContent();
        }
    }

    /**
     * Sets the {@link DialogStates#GUIDE} state when the list of discovered {@link TVINFO}
     * is empty and no search is running, {@link DialogStates#DEVICE_LIST} otherwise.
     */
    private void defineDialogContent() {
        // A null adapter, or a search in progress, keeps the list page.
        if (adapter != null && adapter.getCount() == 0 && !isInProgress) {
            setDialogState(DialogStates.GUIDE);
        } else {
            setDialogState(DialogStates.DEVICE_LIST);
        }
    }

    private void setProgressVisibility(boolean isVisible) {
        progressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setRefreshEnable(boolean isEnable) {
        if (isEnable) {
            btnRefresh.getBackground().setAlpha(ALPHA_FULL);
            // Clickability also acts as state: onSaveInstanceState saves it and onStart checks it.
            btnRefresh.setClickable(true);
        } else {
            btnRefresh.getBackground().setAlpha(ALPHA_DIMMED);
            btnRefresh.setClickable(false);
        }
    }

    private final Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setSearchInProgress(false);
        }
    };

    /**
     * Shows the indicator that informs about unsupported TV if the selected one is not supported.
     */
    private void showUnsupportedDialog() {
        MessageDialog discoveryDialog = new MessageDialog();
        discoveryDialog.title(R.string.MAPP_SID_RESTRICTED);
        discoveryDialog.message(R.string.MAPP_SID_MIX_SELECTED_TV_NOT_SUPPORT);
        discoveryDialog.positiveButton(R.string.COM_SID_OK);
        discoveryDialog.show(getFragmentManager(), TAG_DIALOG_UNSUPPORTED);
    }

    @SuppressWarnings("unchecked")
    private void setUpListView() {
        // Needs both the controller and the view, because either setUiDiscoveryController or
        // onCreateView may run last.
        if (uiDiscoveryController != null && listView != null) {
            adapter = (ArrayAdapter) uiDiscoveryController.getDeviceListAdapter();
            if (adapter != null) {
                try {
                    // Android's Observable throws IllegalStateException for an observer that is
                    // already registered; catching it lets this method run more than once.
                    adapter.registerDataSetObserver(dataSetObserver);
                } catch (IllegalStateException e) {
                    logger.throwing(CLASS_NAME, "setUpListView()", e);
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long viewId) {
                        // The device is read back from the adapter item at the clicked position.
                        TVINFO device = ((DeviceDiscoveryAdapterItem) parent.getAdapter().getItem(position)).device;
                        // Seek device present in unsupported list.
                        logger.entering(CLASS_NAME, "Supported/Unsupported", "Model name = " + device.m_szModelName);
                        // Names of six characters or fewer keep this empty, which matches no
                        // entry, so such TVs always connect.
                        String TVmodel = "";
                        if (device.m_szModelName.length() > SIX) {
                            // If index 4 is a digit, the code starts at index 5; otherwise it
                            // starts at index 4. For example, "AB12C3456" gives "C3456" and
                            // "AB1234XYZ" gives "4XYZ".
                            char cipherValue = device.m_szModelName.charAt(FOUR);
                            if (Character.isDigit(cipherValue)) {
                                TVmodel = device.m_szModelName.substring(FIVE);
                            } else {
                                TVmodel = device.m_szModelName.substring(FOUR);
                            }
                        }
                        if (UNSUPPORTED_MODEL_LIST.contains(TVmodel) && device.m_szModelName.length() > SIX) {
                            // This dialog is dismissed before the message is shown; the message's
                            // positive button brings the list back.
                            dismiss();
                            showUnsupportedDialog();
                        } else {
                            // Connecting launches pairing and finishes the activity; this dialog
                            // is dismissed afterwards.
                            uiDiscoveryController.connect(device);
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView; the manager reference is then dropped.
        companionWifiManager.unregisterObserver(wifiObserver);
        companionWifiManager = null;
        // Prevents a pending hide from running against the destroyed dialog.
        progressRunnable.removeCallbacks(hideProgressRunnable);
        if (adapter != null) {
            try {
                // Android's Observable throws IllegalArgumentException for an observer that is not
                // registered, for example when the earlier registration was skipped.
                adapter.unregisterDataSetObserver(dataSetObserver);
            } catch (IllegalArgumentException e) {
                logger.throwing(CLASS_NAME, "unregisterDataSetObserver", e);
            }
            dataSetObserver = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        logger.info("onCancel");
        super.onCancel(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.info("onSaveInstanceState");
        // Stores false while progress is showing, so onCreateView restores progress after
        // recreation.
        outState.putBoolean(EXTRA_REFRESH, btnRefresh.isClickable());
        super.onSaveInstanceState(outState);
    }
}
