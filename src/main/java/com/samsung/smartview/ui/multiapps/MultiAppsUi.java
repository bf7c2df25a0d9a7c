/*
 * Drives the multi-screen apps screen, which has two grids of applications ("my apps" and "for me"
 * apps). Tapping an item asks the controller, through getAppFromTv, whether the app exists on the
 * TV. The asynchronous result decides which install, launch or prompt dialog comes next. Each
 * dialog's pending data (ids, URLs, names) is kept in fields between showing the dialog and
 * handling its button press. That data is also written to and read back from the instance-state
 * Bundle. Button handling runs through listeners registered with a shared CachedDialogListeners
 * under the same tags the dialogs are shown with, and removed again in onDestroy.
 */
package com.samsung.smartview.ui.multiapps;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.multiscreen.application.Application;
import com.samsung.multiscreen.device.Device;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.multiscreen.async.MultiScreenCallback;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.CheckedDelayMessageDialog;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.multiapps.adapter.MultiAppsAdapter;
import com.samsung.smartview.ui.multiapps.model.ApplicationInfo;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Extends BaseUI, which provides activity, findViewById and the save/restore/destroy hooks
 * overridden here.
 */
public class MultiAppsUi extends BaseUI {

    private static final String CLASS_NAME = MultiAppsUi.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Each dialog tag is both the FragmentManager tag passed to show() and the key of that
     * dialog's click listener in cachedDlgListeners, so the two uses must stay identical.
     */
    private static final String TAG_DIALOG_APP_NOT_INSTALLED_AT_MOBILE = CLASS_NAME + ".TAG_DIALOG_APP_NOT_INSTALLED_AT_MOBILE";
    private static final String TAG_DIALOG_APP_NOT_INSTALLED_AT_TV = CLASS_NAME + ".TAG_DIALOG_APP_NOT_INSTALLED_AT_TV";
    private static final String TAG_DIALOG_APP_INSTALL_AT_TV_FIRST = CLASS_NAME + ".TAG_DIALOG_APP_INSTALL_AT_TV_FIRST";
    private static final String TAG_DIALOG_APP_INSTALL_AT_MOBILE_AFTER = CLASS_NAME + ".TAG_DIALOG_APP_INSTALL_AT_MOBILE_AFTER";
    private static final String TAG_DIALOG_WOULD_LIKE_TO_CONNECT = CLASS_NAME + ".TAG_DIALOG_WOULD_LIKE_TO_CONNECT";

    /**
     * Shared listener registry looked up from the activity; it holds one OnClickListener per
     * dialog tag until onDestroy removes them.
     */
    private CachedDialogListeners cachedDlgListeners;

    private RelativeLayout myAppsContainer;
    private RelativeLayout forMeAppsContainer;
    private GridView myAppsGrid;
    private GridView forMeAppsGrid;
    private View forMeAppsTopSpaceView;

    /**
     * Pending data for the dialog currently shown: a show method sets these fields and the
     * matching listener reads them and nulls them, so a null value means no dialog of that kind is
     * awaiting an answer.
     */
    private String mobileAppInstallUrl;
    private String mobileAppInstallAfterUrl;
    private String mobileAppInstallAfterName;
    private String mobileAppInstallId;

    private String tvAppInstallId;
    private String tvAppInstallFirstId;
    private String wouldLikeTvName;
    private String wouldLikeAppName;
    private String myAppsIconUrl;

    /**
     * Icon URLs of items whose TV installation has been started; the my-apps flow uses them to
     * refuse a second install of the same app.
     */
    private ArrayList<String> forMeAppsInProgressItems = new ArrayList<String>();
    private ArrayList<String> myAppsInProgressItems = new ArrayList<String>();

    /**
     * Bundle keys for onSaveInstanceState/onRestoreInstanceState, prefixed with this interface's
     * class name so they cannot clash with keys written by BaseUI.
     */
    private static interface DialogSavedDataTag {
        final public static String MOBILE_APP_INSTALL_URL = DialogSavedDataTag.class.getName() + ".MOBILE_APP_INSTALL_URL";
        final public static String MOBILE_APP_INSTALL_AFTER_URL = DialogSavedDataTag.class.getName() + ".MOBILE_APP_INSTALL_AFTER_URL";
        final public static String MOBILE_APP_INSTALL_AFTER_NAME = DialogSavedDataTag.class.getName() + ".MOBILE_APP_INSTALL_AFTER_NAME";
        final public static String MY_APPS_ICON_URL = DialogSavedDataTag.class.getName() + ".MY_APPS_ICON_URL";
        final public static String MOBILE_APP_INSTALL_ID = DialogSavedDataTag.class.getName() + ".MOBILE_APP_INSTALL_ID";
        final public static String TV_APP_INSTALL_ID = DialogSavedDataTag.class.getName() + ".TV_APP_INSTALL_ID";
        final public static String TV_APP_INSTALL_FIRST_ID = DialogSavedDataTag.class.getName() + ".TV_APP_INSTALL_FIRST_ID";
        final public static String WOULD_LIKE_TV_NAME = DialogSavedDataTag.class.getName() + ".WOULD_LIKE_TV_NAME";
        final public static String WOULD_LIKE_APP_NAME = DialogSavedDataTag.class.getName() + ".WOULD_LIKE_APP_NAME";
        final public static String TV_MY_APPS_IN_PROGRESS_ITEMS = DialogSavedDataTag.class.getName() + ".TV_MY_APPS_IN_PROGRESS_ITEMS";
        final public static String TV_FOR_ME_APPS_IN_PROGRESS_ITEMS = DialogSavedDataTag.class.getName() + ".TV_FOR_ME_APPS_IN_PROGRESS_ITEMS";
    }

    /**
     * Field initializers, including the three click listeners, run after super() returns, so the
     * listener fields are already set when initActionBar and initUi attach them.
     */
    public MultiAppsUi(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);

        initActionBar();
        initUi();
        initDlgListeners();
    }

    private void initDlgListeners() {
        // The registry comes from the activity's getSystemService under a custom name, so the
        // activity must answer that name with a CachedDialogListeners or this cast fails.
        cachedDlgListeners = (CachedDialogListeners) activity
                .getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

        // No pressed: only the pending URL is dropped. OK: the controller installs on the phone
        // from the URL set by showDialogAppNotInstalledAtMobile. Either way the field is cleared
        // afterwards.
        cachedDlgListeners.putListener(TAG_DIALOG_APP_NOT_INSTALLED_AT_MOBILE, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.common_message_dialog_btn_negative:
                    logger.config("Installation at Mobile dismissed: "
                            + mobileAppInstallUrl);
                    mobileAppInstallUrl = null;
                    break;
                case R.id.common_message_dialog_btn_positive:
                    ((MultiAppsController) activity.getController())
                            .startInstallationAtMobile(mobileAppInstallUrl);
                    mobileAppInstallUrl = null;
                    break;
                }
            }
        });

        // Handles the prompt raised when a my-apps item is missing on the TV; both buttons use the
        // ids stored by showDialogAppNotInstalledAtTv.
        cachedDlgListeners.putListener(TAG_DIALOG_APP_NOT_INSTALLED_AT_TV, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.common_message_dialog_btn_negative:
                    logger.config("Installation at TV dismissed: "
                            + tvAppInstallId);
                    // Declining the TV install falls back to launching the phone-side app by its
                    // Android app id, then clears that id.
                    tvAppInstallId = null;
                    ((MultiAppsController) activity.getController())
                            .launchAppAtMobile(mobileAppInstallId);
                    mobileAppInstallId = null;
                    break;
                case R.id.common_message_dialog_btn_positive:
                    // The icon URL is recorded before installation starts, both in the list
                    // consulted by the next tap and in the grid adapter, which shows the item as
                    // in progress.
                    myAppsInProgressItems.add(myAppsIconUrl);
                    ((MultiAppsAdapter)myAppsGrid.getAdapter()).addProgressItem(myAppsIconUrl);
                    myAppsIconUrl = null;
                    ((MultiAppsController) activity.getController())
                            .startInstallationAtTv(tvAppInstallId);
                    tvAppInstallId = null;
                    break;
                }
            }
        });

        // Second step of the for-me flow. Either answer goes on to a phone-install dialog using
        // the name and URL stored by showDialogInstallAtTvFirst.
        cachedDlgListeners.putListener(TAG_DIALOG_APP_INSTALL_AT_TV_FIRST, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.common_message_dialog_btn_negative:
                    logger.config("Installation at TV First dismissed: "
                            + tvAppInstallFirstId);
                    tvAppInstallFirstId = null;
                    // Declining the TV install still offers the plain phone install, reusing the
                    // stored name and URL.
                    showDialogAppNotInstalledAtMobile(mobileAppInstallAfterName, mobileAppInstallAfterUrl);
                    break;
                case R.id.common_message_dialog_btn_positive:
                    ((MultiAppsController) activity.getController())
                            .startInstallationAtTv(tvAppInstallFirstId);
                    tvAppInstallFirstId = null;
                    // After the TV install starts, the follow-up note asks about the phone
                    // install; it overwrites mobileAppInstallAfterUrl with the same URL.
                    showDialogInstallAtMobileAfter(mobileAppInstallAfterName, mobileAppInstallAfterUrl); 
                    break;
                }
            }
        });

        // Final step after a TV-first install: OK installs on the phone from the stored URL, No
        // only logs it, and both clear it.
        cachedDlgListeners.putListener(TAG_DIALOG_APP_INSTALL_AT_MOBILE_AFTER, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.common_message_dialog_btn_negative:
                    logger.config("Installation at Mobile After dismissed: "
                            + mobileAppInstallAfterUrl);
                    mobileAppInstallAfterUrl = null;
                    break;
                case R.id.common_message_dialog_btn_positive:
                    ((MultiAppsController) activity.getController())
                            .startInstallationAtMobile(mobileAppInstallAfterUrl);
                    mobileAppInstallAfterUrl = null;
                    break;
                }
            }
        });

        // Both buttons only drop the TV and app names stored by showDialogWouldLikeToConnect; no
        // other action is taken here.
        cachedDlgListeners.putListener(TAG_DIALOG_WOULD_LIKE_TO_CONNECT, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.common_message_dialog_btn_negative:
                    wouldLikeTvName = null;
                    wouldLikeAppName = null;
                    break;
                case R.id.common_message_dialog_btn_positive:
                    wouldLikeTvName = null;
                    wouldLikeAppName = null;
                    break;
                }
            }
        });
    }

    /**
     * Both grids start with an empty MultiAppsAdapter, so getAdapter() is never null when the
     * click listeners cast it or read its count.
     */
    private void initUi() {
        forMeAppsContainer = (RelativeLayout) findViewById(R.id.multi_apps_items_for_container);
        myAppsContainer = (RelativeLayout) findViewById(R.id.multi_apps_items_my_container);
        myAppsGrid = (GridView) findViewById(R.id.multi_apps_grid_items_my);
        // The empty view is shown by GridView whenever the adapter has no items.
        myAppsGrid.setEmptyView(findViewById(R.id.multi_apps_grid_items_my_empty));
        myAppsGrid.setAdapter(new MultiAppsAdapter(activity,
                new ArrayList<ApplicationInfo>()));
        myAppsGrid.setOnItemClickListener(myAppsItemClickListener);

        forMeAppsGrid = (GridView) findViewById(R.id.multi_apps_grid_items_for);
        forMeAppsGrid.setEmptyView(findViewById(R.id.multi_apps_grid_items_for_empty));
        forMeAppsGrid.setAdapter(new MultiAppsAdapter(activity,
                new ArrayList<ApplicationInfo>()));
        forMeAppsGrid.setOnItemClickListener(forMeAppsItemClickListener);

        forMeAppsTopSpaceView = findViewById(R.id.multi_apps_top_space);

    }

    /**
     * The home and remote-control buttons share multiAppsClickListener, which tells them apart by
     * view id.
     */
    private void initActionBar() {
        View actionBarHomeBtn = findViewById(R.id.multi_apps_home_btn);
        actionBarHomeBtn.setOnClickListener(multiAppsClickListener);

        View actionBarControlBtn = findViewById(R.id.multi_apps_rc_btn);
        actionBarControlBtn.setOnClickListener(multiAppsClickListener);
    }

    /**
     * A non-null adapter shows the my-apps section. A null one swaps in an empty MultiAppsAdapter,
     * so later getAdapter() casts and counts still work, and hides the section.
     */
    public void setMyAppsAdapter(ListAdapter adapter) {
        if (adapter != null) {
            myAppsGrid.setAdapter(adapter);
            myAppsContainer.setVisibility(View.VISIBLE);
            // With my apps shown, the top spacer above the for-me section is hidden.
            forMeAppsTopSpaceView.setVisibility(View.GONE);
        } else {
            myAppsGrid.setAdapter(new MultiAppsAdapter(activity,
                    new ArrayList<ApplicationInfo>()));
            myAppsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same null handling as setMyAppsAdapter, for the for-me grid.
     */
    public void setForMeAppsAdapter(ListAdapter adapter) {
        if (adapter != null) {
            forMeAppsGrid.setAdapter(adapter);
            forMeAppsContainer.setVisibility(View.VISIBLE);
            // The spacer shows only when the my-apps grid itself is GONE; setMyAppsAdapter hides
            // the container rather than the grid, so the grid's own visibility decides this.
            if (myAppsGrid.getVisibility() == View.GONE) {
                forMeAppsTopSpaceView.setVisibility(View.VISIBLE);
            } else
                forMeAppsTopSpaceView.setVisibility(View.GONE);
        } else {
            forMeAppsGrid.setAdapter(new MultiAppsAdapter(activity,
                    new ArrayList<ApplicationInfo>()));
            forMeAppsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the install URL for the OK handler; the message is the app title followed by a
     * localized not-installed-on-phone text, e.g. "Foo " plus that text.
     */
    public void showDialogAppNotInstalledAtMobile(String title, String url) {
        mobileAppInstallUrl = url;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_INSTALLATION);
        messageDialog.message(title + " "
                + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_MOBILE_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_APP_NOT_INSTALLED_AT_MOBILE);
    }

    /**
     * Keeps three values for the listener: the TV id for OK, the phone id for the No fallback
     * launch and the icon URL that marks the item in progress.
     */
    public void showDialogAppNotInstalledAtTv(String title, String tvId, String mobileId, String iconUrl) {
        tvAppInstallId = tvId;
        mobileAppInstallId = mobileId;
        myAppsIconUrl = iconUrl;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_INSTALLATION);
        messageDialog.message(title + " "
                + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_TV_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_APP_NOT_INSTALLED_AT_TV);
    }

    /**
     * The message is the install-to-fully text, a newline, the app name and the
     * not-installed-on-phone text.
     */
    public void showDialogInstallAtMobileAfter(String mobileAppName, String url) {
        mobileAppInstallAfterUrl = url;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_NOTE);
        messageDialog
                .message(activity.getString(R.string.TEMP_APP_INSTALL_TO_FULLY_TEXT)
                        + "\n"
                        + mobileAppName
                        + " "
                        + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_MOBILE_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_APP_INSTALL_AT_MOBILE_AFTER);
    }

    /**
     * Stores the TV id plus the phone name and URL needed by whichever dialog follows; the message
     * ends with the not-installed-on-TV text.
     */
    public void showDialogInstallAtTvFirst(String mobileAppName, String tvId, String url) {
        tvAppInstallFirstId = tvId;
        mobileAppInstallAfterUrl = url;
        mobileAppInstallAfterName = mobileAppName;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_NOTE);
        messageDialog
                .message(activity.getString(R.string.TEMP_APP_INSTALL_TO_FULLY_TEXT)
                        + "\n"
                        + mobileAppName
                        + " "
                        + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_TV_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_APP_INSTALL_AT_TV_FIRST);
    }

    /**
     * The device name is read at once, so device must not be null. Both names are kept for saved
     * state until a button clears them.
     */
    public void showDialogWouldLikeToConnect(Device device, String title) {
        wouldLikeAppName = title;
        wouldLikeTvName = device.getName();
        CheckedDelayMessageDialog messageDialog = new CheckedDelayMessageDialog();
        messageDialog.title(R.string.TEMP_MULTI_SCREEN_APP);
        // The localized format string receives the TV name as its first argument and the app name
        // as its second.
        messageDialog.message(String.format(
                activity.getString(R.string.TEMP_YOUR_TV_HAS_LAUNCHED_APP), wouldLikeTvName, wouldLikeAppName));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_WOULD_LIKE_TO_CONNECT);
    }

    /**
     * Only non-null values and non-empty lists are written. Restore reads missing keys back as
     * null or as a new empty list, which equals the state before saving.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mobileAppInstallUrl != null)
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_URL, mobileAppInstallUrl);

        if (mobileAppInstallId != null)
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_ID, mobileAppInstallId);
        
        if (tvAppInstallId != null)
            outState.putString(DialogSavedDataTag.TV_APP_INSTALL_ID, tvAppInstallId);

        if (tvAppInstallFirstId != null)
            outState.putString(DialogSavedDataTag.TV_APP_INSTALL_FIRST_ID, tvAppInstallFirstId);

        if (mobileAppInstallAfterUrl != null)
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_URL, mobileAppInstallAfterUrl);
        
        if (mobileAppInstallAfterName != null)
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_NAME, mobileAppInstallAfterName);

        if (wouldLikeTvName != null)
            outState.putString(DialogSavedDataTag.WOULD_LIKE_TV_NAME, wouldLikeTvName);

        if (wouldLikeAppName != null)
            outState.putString(DialogSavedDataTag.WOULD_LIKE_APP_NAME, wouldLikeAppName);
        
        if (myAppsIconUrl != null)
            outState.putString(DialogSavedDataTag.MY_APPS_ICON_URL, myAppsIconUrl);
        
        // The live list objects are passed to the Bundle, so the saved state refers to the lists
        // held here.
        if (!myAppsInProgressItems.isEmpty())
            outState.putStringArrayList(DialogSavedDataTag.TV_MY_APPS_IN_PROGRESS_ITEMS, myAppsInProgressItems);

        if (!forMeAppsInProgressItems.isEmpty())
            outState.putStringArrayList(DialogSavedDataTag.TV_FOR_ME_APPS_IN_PROGRESS_ITEMS, forMeAppsInProgressItems);

        // Subclass data is written before BaseUI adds its own state to the same Bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * A null Bundle skips restoring and keeps the current field values; BaseUI still receives the
     * null.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getString returns null for a key that was not saved, which restores the
            // cleared state of that field.
            mobileAppInstallUrl = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_URL);
            mobileAppInstallAfterUrl = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_URL);
            mobileAppInstallAfterName = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_NAME);
            mobileAppInstallId = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_ID);
            
            tvAppInstallId = savedInstanceState
                    .getString(DialogSavedDataTag.TV_APP_INSTALL_ID);
            tvAppInstallFirstId = savedInstanceState
                    .getString(DialogSavedDataTag.TV_APP_INSTALL_FIRST_ID);
            wouldLikeTvName = savedInstanceState
                    .getString(DialogSavedDataTag.WOULD_LIKE_TV_NAME);
            wouldLikeAppName = savedInstanceState
                    .getString(DialogSavedDataTag.WOULD_LIKE_APP_NAME);

            myAppsIconUrl = savedInstanceState
                    .getString(DialogSavedDataTag.MY_APPS_ICON_URL);

            // A missing key, which happens when the list was empty at save time, gives a fresh
            // empty list rather than null, so contains() and add() stay safe.
            myAppsInProgressItems = (savedInstanceState.containsKey(DialogSavedDataTag.TV_MY_APPS_IN_PROGRESS_ITEMS)) ? 
                    savedInstanceState.getStringArrayList(DialogSavedDataTag.TV_MY_APPS_IN_PROGRESS_ITEMS)
                    : new ArrayList<String>();

            forMeAppsInProgressItems = (savedInstanceState.containsKey(DialogSavedDataTag.TV_FOR_ME_APPS_IN_PROGRESS_ITEMS)) ? 
                    savedInstanceState.getStringArrayList(DialogSavedDataTag.TV_FOR_ME_APPS_IN_PROGRESS_ITEMS)
                    : new ArrayList<String>();
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The cast means this UI only works inside a MultiAppsActivity; other view ids are ignored.
     */
    private final OnClickListener multiAppsClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.multi_apps_home_btn) {
                ((MultiAppsActivity) activity).performOnBackClick();
            } else if (id == R.id.multi_apps_rc_btn) {
                ((MultiAppsActivity) activity).showRemoteControl();
            }

        }
    };

    /**
     * My-apps flow: an app found on the TV is launched there. Otherwise the install prompt
     * appears, unless an install for the same icon URL has already started.
     */
    protected final OnItemClickListener myAppsItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Guards getItem against a position outside the adapter's current item range.
            if (position >= 0 && position < myAppsGrid.getAdapter().getCount()) {

                final ApplicationInfo item = (ApplicationInfo) myAppsGrid
                        .getAdapter().getItem(position);

                // The callback captures the tapped item, so results are handled for that item even
                // if the grid changes meanwhile.
                MultiScreenCallback<Application> callback = new MultiScreenCallback<Application>() {
                    @Override
                    public void onSuccess(Application result) {
                        logger.config("App installed at TV");
                        ((MultiAppsController) activity.getController())
                                .launchAppAtTv(item);
                    }

                    @Override
                    public void onError(Object error) {
                        logger.config("App not installed at TV");
                        // Duplicates are detected by icon URL. A tap during an install started
                        // earlier shows a short toast instead of a second prompt.
                        if(!myAppsInProgressItems.contains(item.getIconUrl()))
                            showDialogAppNotInstalledAtTv(item.getName(),
                                item.getSmartTvComponent().getAppId(),
                                item.getAndroidComponent().getAppId(),
                                item.getIconUrl());
                        else
                            Toast.makeText(activity, "Installation already started!", Toast.LENGTH_SHORT).show();

                    }
                };
                ((MultiAppsController) activity.getController()).getAppFromTv(
                        item, callback);
            }
        }
    };

    /**
     * For-me flow: if the app is on the TV, only the phone install is offered. Otherwise the
     * TV-first dialog starts a two-step install.
     */
    protected final OnItemClickListener forMeAppsItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            if (position >= 0
                    && position < forMeAppsGrid.getAdapter().getCount()) {

                final ApplicationInfo item = (ApplicationInfo) forMeAppsGrid
                        .getAdapter().getItem(position);

                // Unlike the my-apps callback, this one never checks or updates the in-progress
                // lists.
                MultiScreenCallback<Application> callback = new MultiScreenCallback<Application>() {
                    @Override
                    public void onSuccess(Application result) {
                        logger.config("App installed at TV");
                            showDialogAppNotInstalledAtMobile(
                                    item.getName(),
                                    item.getAndroidComponent().getInstallUrl());
                    }

                    @Override
                    public void onError(Object error) {
                        logger.config("App not installed at TV");
                        // Passes the TV app id for the TV install and the Android install URL for
                        // the later phone step.
                        showDialogInstallAtTvFirst(
                                item.getName(),
                                item.getSmartTvComponent().getAppId(),
                                item.getAndroidComponent().getInstallUrl());
                    }
                };
                ((MultiAppsController) activity.getController()).getAppFromTv(
                        item, callback);
            }
        }
    };

    /**
     * Removes all five listeners registered in initDlgListeners so the shared registry keeps no
     * reference to this instance.
     */
    @Override
    public void onDestroy() {
        cachedDlgListeners.removeListener(TAG_DIALOG_APP_NOT_INSTALLED_AT_MOBILE);
        cachedDlgListeners.removeListener(TAG_DIALOG_APP_NOT_INSTALLED_AT_TV);
        cachedDlgListeners.removeListener(TAG_DIALOG_APP_INSTALL_AT_MOBILE_AFTER);
        cachedDlgListeners.removeListener(TAG_DIALOG_APP_INSTALL_AT_TV_FIRST);
        cachedDlgListeners.removeListener(TAG_DIALOG_WOULD_LIKE_TO_CONNECT);
        super.onDestroy();
    }

    /**
     * Both getters return the live lists, so a caller's changes affect duplicate checks and saved
     * state here.
     */
    public ArrayList<String> getMyAppsInProgressItems() {
        return myAppsInProgressItems;
    }

    public ArrayList<String> getForMeAppsInProgressItems() {
        return forMeAppsInProgressItems;
    }
}
