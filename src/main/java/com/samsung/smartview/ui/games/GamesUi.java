/*
 * Drives a games screen with two grids. Tapping an entry in the first grid launches the game on
 * both TV and phone when the TV already has it. Tapping an entry in the second grid leads to
 * installing it on the phone, installing it on the TV first if the TV lacks it. Each prompt is a
 * MessageDialog shown under a tag whose click listener is registered in the shared
 * CachedDialogListeners at construction and removed in onDestroy. The ids and URLs a prompt needs
 * are held in fields from showing until the button click, and survive recreation through the
 * instance-state bundle.
 */
package com.samsung.smartview.ui.games;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.games.adapter.GamesAdapter;
import com.samsung.smartview.ui.games.model.ApplicationInfo;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Class maintains common tasks of UI for Games. <br>
 * NOTE: Please override {@link #initUi()} method to initialize layout specific
 * components.
 */
public abstract class GamesUi extends BaseUI {

    /**
     * Prefix of the four dialog tags; each tag is both the key of a click listener in
     * cachedDialogListeners and the fragment tag passed to MessageDialog.show.
     */
    private static final String CLASS_NAME = GamesUi.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    // Dialog TAGs
    private static final String TAG_DIALOG_GAME_NOT_INSTALLED_AT_MOBILE = CLASS_NAME
            + ".TAG_DIALOG_GAME_NOT_INSTALLED_AT_MOBILE";
    private static final String TAG_DIALOG_GAME_NOT_INSTALLED_AT_TV = CLASS_NAME
            + ".TAG_DIALOG_GAME_NOT_INSTALLED_AT_TV";
    private static final String TAG_DIALOG_GAME_INSTALL_AT_TV_FIRST = CLASS_NAME
            + ".TAG_DIALOG_GAME_INSTALL_AT_TV_FIRST";
    private static final String TAG_DIALOG_GAME_INSTALL_AT_MOBILE_AFTER = CLASS_NAME
            + ".TAG_DIALOG_GAME_INSTALL_AT_MOBILE_AFTER";

    /**
     * Assigned in initializeDialogListeners, which the constructor calls last, so it is still null
     * while initUi and initCommonUi run.
     */
    protected CachedDialogListeners cachedDialogListeners;

    protected RelativeLayout myAppsContainer;
    protected GridView myAppsGrid;
    /**
     * Spacer above the second grid; GamesUi never assigns it, so initUi must, because
     * setForMeAppsAdapter dereferences it.
     */
    protected View forMeAppsTopSpaceView;
    protected RelativeLayout forMeAppsContainer;
    protected GridView forMeAppsGrid;

    /**
     * Pending prompt data: each value is set by a showDialog method and read by that dialog's
     * listener, and most are set back to null once a button uses them; onSaveInstanceState keeps
     * only the non-null ones.
     */
    private String mobileAppInstallUrl;
    private String mobileAppInstallAfterUrl;
    private String mobileAppInstallAfterName;
    private String mobileAppInstallId;
    private String tvAppInstallId;
    private String tvAppInstallFirstId;

    /**
     * Index in forMeAppsGrid of the last tapped entry; the OK button of the not-installed-on-phone
     * prompt marks the item at this index as loading.
     */
    int position;

    /**
     * The click-listener fields are instance initializers, which Java runs as soon as super
     * returns, so they are non-null by the time initCommonUi attaches them to the grids.
     */
    protected GamesUi(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);
        initUi();
        initCommonUi();
        initializeDialogListeners();
    }

    /**
     * Called from the constructor before the shared views are looked up; implementations must
     * assign forMeAppsTopSpaceView.
     */
    public abstract void initUi();

    private void initializeDialogListeners() {
        // Looked up by service name on the activity, so getSystemService must return a
        // CachedDialogListeners for this name or the cast throws.
        this.cachedDialogListeners = (CachedDialogListeners) activity
                .getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

        // Not-installed-on-phone prompt: No only forgets the URL; OK starts the phone install,
        // then flags the tapped item in the second grid as loading and refreshes that adapter so
        // the flag is drawn.
        this.cachedDialogListeners.putListener(TAG_DIALOG_GAME_NOT_INSTALLED_AT_MOBILE,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.common_message_dialog_btn_negative:
                                // Negative
                                logger.config("Installation at Mobile dismissed: "
                                        + mobileAppInstallUrl);
                                mobileAppInstallUrl = null;
                                break;

                            case R.id.common_message_dialog_btn_positive:
                                // Positive
                                ((GamesController) activity.getController())
                                        .startInstallationAtMobile(mobileAppInstallUrl);
                                ApplicationInfo game = (ApplicationInfo) forMeAppsGrid.getAdapter()
                                        .getItem(position);
                                game.setLoading(true);
                                ((GamesAdapter) forMeAppsGrid.getAdapter()).notifyDataSetChanged();
                                mobileAppInstallUrl = null;
                                break;
                        }

                    }
                });

        // Not-installed-on-TV prompt, reached from the first grid: No still launches the game on
        // the phone using mobileAppInstallId, while OK only starts the TV install and leaves
        // mobileAppInstallId set.
        this.cachedDialogListeners.putListener(TAG_DIALOG_GAME_NOT_INSTALLED_AT_TV,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.common_message_dialog_btn_negative:
                                // Negative
                                logger.config("Installation at TV dismissed: " + tvAppInstallId);
                                tvAppInstallId = null;
                                ((GamesController) activity.getController())
                                        .launchAppAtMobile(mobileAppInstallId);
                                mobileAppInstallId = null;
                                break;

                            case R.id.common_message_dialog_btn_positive:
                                // Positive
                                ((GamesController) activity.getController())
                                        .startInstallationAtTv(tvAppInstallId);
                                tvAppInstallId = null;
                                break;
                        }
                    }
                });

        // Install-on-TV-first prompt chains into a second dialog either way, using the name and
        // URL stored by showDialogInstallAtTvFirst: No falls back to the plain phone-install
        // prompt, OK starts the TV install and then shows the install-on-phone-after prompt.
        this.cachedDialogListeners.putListener(TAG_DIALOG_GAME_INSTALL_AT_TV_FIRST,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.common_message_dialog_btn_negative:
                                // Negative
                                logger.config("Installation at TV First dismissed: "
                                        + tvAppInstallFirstId);
                                tvAppInstallFirstId = null;
                                // showDialogAppNotInstalledAtMobile copies the URL into
                                // mobileAppInstallUrl, which is the field that dialog's listener
                                // reads.
                                showDialogAppNotInstalledAtMobile(mobileAppInstallAfterName,
                                        mobileAppInstallAfterUrl);
                                break;

                            case R.id.common_message_dialog_btn_positive:
                                // Positive
                                ((GamesController) activity.getController())
                                        .startInstallationAtTv(tvAppInstallFirstId);
                                tvAppInstallFirstId = null;
                                // Passing mobileAppInstallAfterUrl back in stores the same value
                                // again, and the next listener consumes and clears it.
                                showDialogInstallAtMobileAfter(mobileAppInstallAfterName,
                                        mobileAppInstallAfterUrl);
                                break;
                        }
                    }
                });

        // Install-on-phone-after prompt: OK starts the phone install from
        // mobileAppInstallAfterUrl; unlike the other phone-install path it marks no grid item as
        // loading.
        this.cachedDialogListeners.putListener(TAG_DIALOG_GAME_INSTALL_AT_MOBILE_AFTER,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.common_message_dialog_btn_negative:
                                // Negative
                                logger.config("Installation at Mobile After dismissed: "
                                        + mobileAppInstallAfterUrl);
                                mobileAppInstallAfterUrl = null;
                                break;

                            case R.id.common_message_dialog_btn_positive:
                                // Positive
                                ((GamesController) activity.getController())
                                        .startInstallationAtMobile(mobileAppInstallAfterUrl);
                                mobileAppInstallAfterUrl = null;
                                break;
                        }

                    }
                });
    }

    /**
     * Both grids start with an empty adapter and an empty view, so each shows its empty state
     * until the setters below replace the adapter.
     */
    private void initCommonUi() {
        // My Apps (for Mobile)
        this.forMeAppsContainer = (RelativeLayout) findViewById(R.id.game_items_for_container);
        this.myAppsContainer = (RelativeLayout) findViewById(R.id.game_items_my_container);
        this.myAppsGrid = (GridView) findViewById(R.id.game_grid_items_my);
        this.myAppsGrid.setEmptyView(findViewById(R.id.game_grid_items_my_empty));
        this.myAppsGrid.setAdapter(new GamesAdapter(activity, new ArrayList<ApplicationInfo>()));
        this.myAppsGrid.setOnItemClickListener(myAppsItemClickListener);

        // Available for Mobile in future
        this.forMeAppsGrid = (GridView) findViewById(R.id.game_grid_items_for);
        this.forMeAppsGrid.setEmptyView(findViewById(R.id.game_grid_items_for_empty));
        this.forMeAppsGrid.setAdapter(new GamesAdapter(activity, new ArrayList<ApplicationInfo>()));
        this.forMeAppsGrid.setOnItemClickListener(forMeAppsItemClickListener);
    }

    /**
     * The click listener reads items through getAdapter, so it follows the new adapter without
     * being reattached.
     */
    public void setMyAppsAdapter(GamesAdapter adapter) {
        this.myAppsGrid.setAdapter(adapter);
        this.myAppsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the first grid's own visibility, not its container's, so the spacer appears whenever
     * that grid is anything but GONE.
     */
    public void setForMeAppsAdapter(GamesAdapter adapter) {
        this.forMeAppsGrid.setAdapter(adapter);
        this.forMeAppsContainer.setVisibility(View.VISIBLE);
        if (myAppsGrid.getVisibility() == View.GONE) {
            forMeAppsTopSpaceView.setVisibility(View.GONE);
        } else {
            forMeAppsTopSpaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the URL for the OK button and builds the message as the app name, a space, then the
     * localized text; an app named "Chess" gives "Chess " followed by that text.
     */
    public void showDialogAppNotInstalledAtMobile(String appName, String url) {
        mobileAppInstallUrl = url;

        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_INSTALLATION);
        messageDialog.message(appName + " "
                + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_MOBILE_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_GAME_NOT_INSTALLED_AT_MOBILE);
    }

    /**
     * id is the TV app id used by OK; installId is the phone app id that No launches instead.
     */
    public void showDialogAppNotInstalledAtTv(String appName, String id, String installId) {
        tvAppInstallId = id;
        mobileAppInstallId = installId;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_INSTALLATION);
        messageDialog.message(appName + " "
                + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_TV_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_GAME_NOT_INSTALLED_AT_TV);
    }

    /**
     * The message puts the shared install-to-fully text on its own line above the app-name
     * sentence.
     */
    public void showDialogInstallAtMobileAfter(String appName, String url) {
        mobileAppInstallAfterUrl = url;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_NOTE);
        messageDialog.message(activity.getString(R.string.TEMP_APP_INSTALL_TO_FULLY_TEXT) + "\n"
                + appName + " "
                + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_MOBILE_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_GAME_INSTALL_AT_MOBILE_AFTER);
    }

    /**
     * All three values are stored because this dialog's listener opens one of two follow-up
     * dialogs, and both need the name and URL.
     */
    public void showDialogInstallAtTvFirst(String appName, String id, String url) {
        tvAppInstallFirstId = id;
        mobileAppInstallAfterUrl = url;
        mobileAppInstallAfterName = appName;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.title(R.string.TEMP_NOTE);
        messageDialog.message(activity.getString(R.string.TEMP_APP_INSTALL_TO_FULLY_TEXT) + "\n"
                + appName + " "
                + activity.getString(R.string.TEMP_APP_NOT_INSTALLED_AT_TV_TEXT));
        messageDialog.negativeButton(R.string.COM_SID_NO);
        messageDialog.positiveButton(R.string.COM_SID_OK);
        messageDialog.show(activity.getFragmentManager(), TAG_DIALOG_GAME_INSTALL_AT_TV_FIRST);
    }
    
    /**
     * Only non-null fields are written, so a cleared prompt leaves no key; Bundle.getString then
     * returns null on restore and the field comes back cleared.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.mobileAppInstallUrl != null) {
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_URL, this.mobileAppInstallUrl);
        }

        if (this.mobileAppInstallId != null) {
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_ID, this.mobileAppInstallId);
        }

        if (this.tvAppInstallId != null) {
            outState.putString(DialogSavedDataTag.TV_APP_INSTALL_ID, this.tvAppInstallId);
        }

        if (this.tvAppInstallFirstId != null) {
            outState.putString(DialogSavedDataTag.TV_APP_INSTALL_FIRST_ID, this.tvAppInstallFirstId);
        }

        if (this.mobileAppInstallAfterUrl != null) {
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_URL,
                    this.mobileAppInstallAfterUrl);
        }

        if (this.mobileAppInstallAfterName != null) {
            outState.putString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_NAME,
                    this.mobileAppInstallAfterName);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after the base class restore; when a bundle is given, all six fields are
        // overwritten, with null for any key that was not saved.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.mobileAppInstallUrl = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_URL);

            this.mobileAppInstallAfterUrl = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_URL);

            this.mobileAppInstallAfterName = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_AFTER_NAME);

            this.mobileAppInstallId = savedInstanceState
                    .getString(DialogSavedDataTag.MOBILE_APP_INSTALL_ID);

            this.tvAppInstallId = savedInstanceState
                    .getString(DialogSavedDataTag.TV_APP_INSTALL_ID);

            this.tvAppInstallFirstId = savedInstanceState
                    .getString(DialogSavedDataTag.TV_APP_INSTALL_FIRST_ID);
        }
    }
    
    /**
     * Unregisters the four listeners so the shared CachedDialogListeners no longer holds anonymous
     * callbacks that reference this instance.
     */
    @Override
    public void onDestroy() {
        this.cachedDialogListeners.removeListener(TAG_DIALOG_GAME_NOT_INSTALLED_AT_MOBILE);
        this.cachedDialogListeners.removeListener(TAG_DIALOG_GAME_NOT_INSTALLED_AT_TV);
        this.cachedDialogListeners.removeListener(TAG_DIALOG_GAME_INSTALL_AT_MOBILE_AFTER);
        this.cachedDialogListeners.removeListener(TAG_DIALOG_GAME_INSTALL_AT_TV_FIRST);
        super.onDestroy();
    }

    /**
     * Ignores positions outside 0..count-1. If the TV has the game, it is launched on TV and
     * phone; otherwise the not-installed-on-TV prompt gets both the TV and phone ids.
     */
    protected final AdapterView.OnItemClickListener myAppsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0 && position < myAppsGrid.getAdapter().getCount()) {
                ApplicationInfo app = (ApplicationInfo) myAppsGrid.getAdapter().getItem(position);
                if (((GamesController) activity.getController()).isAppInstalledAtTv(app
                        .getSmartTvComponent().getAppId())) {
                    ((GamesController) activity.getController()).launchAppAtTv(app);
                    ((GamesController) activity.getController()).launchAppAtMobile(app
                            .getAndroidComponent().getAppId());
                } else {
                    showDialogAppNotInstalledAtTv(app.getName(), app.getSmartTvComponent()
                            .getAppId(), app.getAndroidComponent().getAppId());
                }

            }
        }
    };

    /**
     * Records the tapped index before either dialog so a later OK can mark that item loading;
     * whether the TV has the game decides between offering the phone install directly or proposing
     * the TV install first.
     */
    protected final AdapterView.OnItemClickListener forMeAppsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0 && position < forMeAppsGrid.getAdapter().getCount()) {
                ApplicationInfo app = (ApplicationInfo) forMeAppsGrid.getAdapter().getItem(
                        position);
                if (((GamesController) activity.getController()).isAppInstalledAtTv(app
                        .getSmartTvComponent().getAppId())) {
                    GamesUi.this.position = position;
                    showDialogAppNotInstalledAtMobile(app.getName(), app.getAndroidComponent()
                            .getInstallUrl());
                } else {
                    GamesUi.this.position = position;
                    showDialogInstallAtTvFirst(app.getName(), app.getSmartTvComponent().getAppId(),
                            app.getAndroidComponent().getInstallUrl());
                }
            }
        }
    };

    /**
     * Bundle keys for the pending prompt data, each prefixed with this nested interface's class
     * name.
     */
    private interface DialogSavedDataTag {
        public static final String MOBILE_APP_INSTALL_URL = DialogSavedDataTag.class.getName()
                + ".MOBILE_APP_INSTALL_URL";
        public static final String MOBILE_APP_INSTALL_AFTER_URL = DialogSavedDataTag.class
                .getName() + ".MOBILE_APP_INSTALL_AFTER_URL";
        public static final String MOBILE_APP_INSTALL_AFTER_NAME = DialogSavedDataTag.class
                .getName() + ".MOBILE_APP_INSTALL_AFTER_NAME";
        public static final String MOBILE_APP_INSTALL_ID = DialogSavedDataTag.class.getName()
                + ".MOBILE_APP_INSTALL_ID";
        public static final String TV_APP_INSTALL_ID = DialogSavedDataTag.class.getName()
                + ".TV_APP_INSTALL_ID";
        public static final String TV_APP_INSTALL_FIRST_ID = DialogSavedDataTag.class.getName()
                + ".TV_APP_INSTALL_FIRST_ID";
    }
}
