/*
 * Opens SettingsActivityPhone bound to a created AndroidEmpService, with a TV target location set
 * in its cache before setup. The tests walk the title pages (guide, version, license), the caption
 * switch, option dialogs, preview and reset, the change-TV dialog and a DISCONNECT broadcast.
 * Results are read from views, CompanionSharedPreferences and the intents and service stops
 * Robolectric records. Each helper idles the main looper after it acts, so fragments and dialogs
 * exist before the next lookup by tag.
 */
package com.samsung.smartview.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.discovery.DeviceRegistry;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.pincode.PairingActivityPhone;
import com.samsung.smartview.ui.settings.fragments.ClosedCaptionModeFragmentLV;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone settings screen as home opens it, bound to the TV session: the titles, the version
 * page, the caption options and a drop of the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityPhoneTest {

    private AndroidEmpService.LocalBinder binder;
    private CompanionSharedPreferences preferences;

    /**
     * Each test gets a new service whose binder answers bindService for AndroidEmpService, plus
     * preferences over the same application.
     */
    @Before
    public void bindTheTvSession() {
        AndroidEmpService service = Robolectric.buildService(AndroidEmpService.class).create().get();
        binder = (AndroidEmpService.LocalBinder) service.onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidEmpService.class), (IBinder) binder);
        preferences = new CompanionSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The location is set in the cache before setup() drives create through visible, so the screen
     * sees it as it opens.
     */
    private Activity start(TVTargetLocation location) {
        binder.getService().getAppCache().setTvTargetLocation(location);
        Activity activity = Robolectric.buildActivity(SettingsActivityPhone.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void titlesOpenGuideVersionLicenseAndCaptionsForATvInTheUsa() throws Exception {
        Activity activity = start(TVTargetLocation.PL_TV_TARGET_LOCATION_USA);
        // A USA target shows the caption entry; the PANEURO test expects it gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closed_caption_setting).getVisibility());

        click(activity, R.id.guide);
        assertNotNull(activity.findViewById(R.id.da_pf_guide));
        click(activity, R.id.guide_to_titles);

        click(activity, R.id.version);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        click(activity, R.id.check_version);
        // check_version must open the store listing for the app's package through ACTION_VIEW.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.samsung.companion", store.getDataString());
        click(activity, R.id.version_to_titles);

        click(activity, R.id.license);
        assertNotNull(activity.findViewById(R.id.license_to_titles));
        click(activity, R.id.license_to_titles);
        // Going back from the license returns to the titles, where the caption entry is found
        // again.
        assertNotNull(activity.findViewById(R.id.closed_caption_setting));
    }

    @Test
    public void noCaptionsForATvOutsideTheUsa() {
        Activity activity = start(TVTargetLocation.PL_TV_TARGET_LOCATION_PANEURO);
        assertEquals(View.GONE, activity.findViewById(R.id.closed_caption_setting).getVisibility());
        // Besides hiding the entry, a non-USA target must leave caption data marked as
        // unsupported.
        assertFalse(preferences.getCCDataSupported());
    }

    @Test
    public void captionOptionsAreKeptPreviewedAndReset() {
        Activity activity = start(TVTargetLocation.PL_TV_TARGET_LOCATION_USA);
        click(activity, R.id.closed_caption_setting);
        // The options entry stays disabled until the switch is turned on, which also stores the
        // checked flag.
        assertFalse(activity.findViewById(R.id.closed_caption_options).isEnabled());
        click(activity, R.id.on_off_switcher);
        assertTrue(preferences.getCCDataChecked());
        click(activity, R.id.closed_caption_options);

        // Character colour: the swatches stand in the order of the colour values.
        ListView options = (ListView) activity.findViewById(R.id.ccm_lv);
        clickItem(options, 1);
        // Dialogs are fragments found by tag, so this lookup succeeds only once the click on row 1
        // has been idled.
        GridView swatches = (GridView) dialogView(activity, SettingsConstants.CHARACTER_COLOR, R.id.color_picker_grid_view);
        int[] colors = activity.getResources().getIntArray(R.array.color_values);
        // Each adapter item is a drawable resource id, and its current GradientDrawable colour
        // must equal color_values at the same index.
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable swatch = (GradientDrawable) activity.getDrawable(
                    (Integer) swatches.getAdapter().getItem(i)).getCurrent();
            assertEquals(colors[i], swatch.getColor().getDefaultColor());
        }
        clickItem(swatches, 3);
        // idleFor advances the paused clock by 300 ms so that delayed work runs; afterwards the
        // dialog must be gone and red must be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(activity.getFragmentManager().findFragmentByTag(SettingsConstants.CHARACTER_COLOR));
        assertEquals(activity.getColor(R.color.settings_red), preferences.getCharacterColor());
        // The row is built fresh through getView, so the text reflects the stored preference and
        // not an old view.
        assertEquals("Red", rowValue(options, 1, R.id.caption_background_color));

        // Character opacity: translucent.
        clickItem(options, 3);
        clickItem((ListView) dialogView(activity, SettingsConstants.CHARACTER_OPACITY, R.id.settings_list), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(128, preferences.getCharacterOpacityResId());

        // Row 26 opens the preview, whose text must use the stored red with alpha 128/255, about
        // 0.502.
        clickItem(options, 26);
        TextView preview = (TextView) dialogView(activity, ClosedCaptionModeFragmentLV.PREVIEW_TAG, R.id.caption_text);
        assertEquals(activity.getColor(R.color.settings_red), preview.getCurrentTextColor());
        assertEquals(128 / 255f, preview.getAlpha(), 0.01f);
        dialogView(activity, ClosedCaptionModeFragmentLV.PREVIEW_TAG, R.id.btn_negative).performClick();
        idle();

        // Row 28 asks to reset everything; after the confirmation, colour goes back to white and
        // opacity to 254.
        clickItem(options, 28);
        dialogView(activity, ClosedCaptionModeFragmentLV.RESET_ALL_LISTENER_TAG, R.id.common_message_dialog_btn_positive).performClick();
        idle();
        assertEquals(activity.getColor(R.color.settings_white), preferences.getCharacterColor());
        assertEquals(254, preferences.getCharacterOpacityResId());
        assertEquals("White", rowValue(options, 1, R.id.caption_background_color));
    }

    @Test
    public void changeTvListsTheOtherTvsAndPairsWithThePickedOne() {
        Activity activity = start(TVTargetLocation.PL_TV_TARGET_LOCATION_USA);
        // The last pairing is aa:aa, so of the two registered TVs only bb:bb is listed, and
        // picking position 0 must pair with it.
        preferences.setLastPairingInfo(new PairingInfo("aa:aa", "1234", null));
        DeviceRegistry registry = ((DeviceDiscoveryService) activity
                .getSystemService("com.samsung.companion.DISCOVERY_SERVICE")).getDeviceRegistry();
        registry.addDevice(tv("Living room", "aa:aa", "127.0.0.2"));
        registry.addDevice(tv("Bedroom", "bb:bb", "127.0.0.3"));
        idle();

        click(activity, R.id.change_tv);
        ListView tvs = (ListView) dialogView(activity, "CHANGE_TV_CONFIRM_DIALOG_TAG", R.id.discovery_dialog_list_view);
        assertEquals(1, tvs.getAdapter().getCount());
        clickItem(tvs, 0);

        // Changing TV stops AndroidEmpService, starts PairingActivityPhone with the picked TV's id
        // and IP, and finishes the screen.
        assertEquals(AndroidEmpService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent pairing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PairingActivityPhone.class.getName(), pairing.getComponent().getClassName());
        assertEquals("bb:bb", pairing.getStringExtra("EXTRA_DEVICE_ID"));
        assertEquals("127.0.0.3", pairing.getStringExtra("EXTRA_DEVICE_IP"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a discovery entry with a fixed model name and year; only the name, MAC and IP vary.
     */
    private static TVINFO tv(String name, String mac, String ip) {
        TVINFO tv = new TVINFO();
        tv.m_szName = name;
        tv.m_szModelName = "UE40H6400";
        tv.m_nModelYear = 4;
        tv.m_szMAC = mac;
        tv.m_szIP = ip;
        return tv;
    }

    @Test
    public void aDroppedSessionReturnsToDiscovery() {
        Activity activity = start(TVTargetLocation.PL_TV_TARGET_LOCATION_USA);
        // The broadcast action is the full name of the DISCONNECT event, and the screen must react
        // by going to discovery and finishing.
        activity.sendBroadcast(new Intent(AppEvent.DISCONNECT.getFullName()));
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoveryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks with a null view and uses the position as the id, then idles the looper.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * If no fragment has this tag, the cast value is null and the next call throws.
     */
    private static View dialogView(Activity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    /**
     * Builds the row at position through the adapter and returns the text of the view with the
     * given id.
     */
    private static String rowValue(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
