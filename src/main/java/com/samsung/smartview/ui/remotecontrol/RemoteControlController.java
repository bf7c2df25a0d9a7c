/*
 * Runs the remote control screen between the UI and the EMP service. init reads the launch extras,
 * installs the UI listeners and shows the remote for the starting source. onStart binds the
 * service, and its connection stores the event sender, subscribes this controller to app events,
 * and uses the cached source list or requests it. onStop destroys the TV touch device,
 * unsubscribes and unbinds. Every send path checks eventSender, so actions taken before connecting
 * or after stopping are dropped. onAppEvent keeps the source list, the input field and the power
 * state in step with the TV.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.common.AppEventListener;
import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlEventHelper;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.CommandInfo;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.Coordinates;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.KeyOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.RCKey;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.TouchOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MbrIrKeyInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.components.view.gesturepanel.RCEventSenderProvider;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.player.VideoActivityTablet;
import com.samsung.smartview.ui.secondtv.SecondTvExtras;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The remote control screen's logic. Keys go to the TV by SendRemoteKey, or, while a box on the
 * TV's input (MBR device) is the chosen source, to that box by SEND_MBR_IR_KEY. The touch pad
 * drives the TV's touch device; text typed in the input field reaches the TV's keyboard, whose
 * show, hide and sync pushes the field follows. Picking a source in the spinner switches the TV
 * to it and shows the remote of that source.
 */
public class RemoteControlController extends AbstractUiController<RemoteControlUI> implements AppEventListener {

    /**
     * The simple name is used as the source class in the logger's entering and throwing calls. The
     * logger itself is named by the full class name.
     */
    private static final String CLASS_NAME = RemoteControlController.class.getSimpleName();
    /**
     * The same tag registers the dialog's click listener and shows the dialog. The two must match
     * for the confirm button to reach turnTvOff.
     */
    private static final String TAG_POWER_OFF_DIALOG = "RC_POWER_OFF_DIALOG";
    /**
     * Minimum pad movement on a box source, in the pad's dx or dy units, before the movement
     * becomes an arrow key.
     */
    private static final int XY_SENSITIVITY = 80;

    private final Logger logger = Logger.getLogger(RemoteControlController.class.getName());
    private final ServiceConnection serviceConnection = new EmpServiceConnection();
    /**
     * This object also serves as the lock for eventSender. Its synchronized processTouchDevice,
     * onStop and onServiceDisconnected all lock it.
     */
    private final RCEventSenderProvider eventSenderProvider = new RCEventProvider();
    private CachedDialogListeners cachedDialogListeners;
    /**
     * Null before the service connects and after stop or disconnect.
     */
    private EventSender eventSender;
    /**
     * Non-null only when the launching intent carried it. Back then returns to the video screen
     * instead of the default behaviour.
     */
    private SecondTvExtras.Screens launchedFrom;
    /**
     * Never null after init. Spinner positions and key routing read it.
     */
    private CompoundSource currentSource;
    /**
     * Holds the same sources, in the same order, as the spinner entries, so a spinner position
     * indexes into this list.
     */
    private final List<CompoundSource> sources = new ArrayList<CompoundSource>();
    /**
     * Cleared in onStop, so the first touch after a restart creates the touch device again.
     */
    private boolean touchDeviceCreated;
    /**
     * Set while the field is written from the TV's text or emptied on closing, so that the
     * watcher does not send it.
     */
    private boolean syncingText;
    /**
     * Set after the user turned the TV off here: its power-off then closes the app.
     */
    private boolean exitOnPowerOff;

    public RemoteControlController(CompanionActivity activity, RemoteControlUI ui) {
        super(activity, ui);
    }

    public void setCachedDialogListeners(CachedDialogListeners cachedDialogListeners) {
        this.cachedDialogListeners = cachedDialogListeners;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "init");
        Intent intent = activity.getIntent();
        // Either extra may be missing. A missing source is replaced by a default CompoundSource
        // just below.
        launchedFrom = (SecondTvExtras.Screens) intent.getSerializableExtra(SecondTvExtras.EXTRA_LAUNCHED_FROM);
        currentSource = (CompoundSource) intent.getSerializableExtra(SecondTvExtras.EXTRA_CURRENT_TV_SOURCE);
        if (currentSource == null) {
            currentSource = new CompoundSource();
        }

        // The layouts read these when they are inflated, so they are set before the first one is shown.
        ui.setRCEventSenderProvider(eventSenderProvider);
        ui.setTextWatcherForTVSoftInput(new InputTextWatcher());
        ui.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendInputEnd();
                    return true;
                }
                return false;
            }
        });
        ui.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    sendInputEnd();
                    return true;
                }
                return false;
            }
        });
        // setCachedDialogListeners must be called before init, or no listener is registered for
        // the power-off dialog here.
        if (cachedDialogListeners != null) {
            cachedDialogListeners.putListener(TAG_POWER_OFF_DIALOG, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.common_message_dialog_btn_positive) {
                        turnTvOff();
                    }
                }
            });
        }

        // Until the service answers, the spinner holds only the launch source, so the screen has a
        // remote from the start.
        List<CompoundSource> initial = new ArrayList<CompoundSource>();
        initial.add(currentSource);
        updateSources(initial, currentSource);
        ui.setOnSourceSpinnerItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is safe as long as updateSources has added sources to the spinner in list
                // order, which it does.
                onSourceSelected(sources.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service is bound on every start to match the unbind on every stop.
        activity.bindService(new Intent(activity, AndroidEmpService.class), serviceConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public void onStop() {
        // Holding the provider's lock keeps a touch event from being sent while the sender is
        // being cleared.
        synchronized (eventSenderProvider) {
            if (eventSender != null) {
                if (touchDeviceCreated) {
                    eventSender.send(RemoteControlEventHelper.createDestroyTouchDeviceEvent());
                    touchDeviceCreated = false;
                }
                eventSender.unSubscribeListener(this);
                eventSender = null;
            }
        }
        // unbindService throws IllegalArgumentException when the service is not bound. That is
        // logged so onStop still completes.
        try {
            activity.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            logger.throwing(CLASS_NAME, "onStop", e);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (cachedDialogListeners != null) {
            cachedDialogListeners.removeListener(TAG_POWER_OFF_DIALOG);
        }
        super.onDestroy();
    }

    /**
     * Back closes the input field first; then it returns to the screen that opened the remote.
     */
    @Override
    public boolean onBackPressed() {
        if (ui.isKeyboardShown()) {
            hideKeyboard();
            return true;
        }
        if (launchedFrom != null) {
            // Passes the current source and launchedFrom on, so the video screen can later reopen
            // the remote in the same state.
            Intent intent = new Intent(activity, CompatibilityUtils.isPhone() ? VideoActivityPhone.class : VideoActivityTablet.class);
            intent.putExtra(SecondTvExtras.EXTRA_CURRENT_TV_SOURCE, currentSource);
            intent.putExtra(SecondTvExtras.EXTRA_LAUNCHED_FROM, launchedFrom);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return super.onBackPressed();
    }

    public void onSingleTouch(View view) {
        logger.entering(CLASS_NAME, "onSingleTouch", view.getId());
        // Button 2 asks for confirmation before turning the TV off. Button 1 sends the box's power
        // key, which sendMbrKey drops unless the current source is a box.
        if (view.getId() == R.id.rc_power_button_2) {
            ui.showPowerOffDialog(TAG_POWER_OFF_DIALOG);
        } else if (view.getId() == R.id.rc_power_button_1) {
            sendMbrKey(RCKey.BD_KEY_POWER.getShadowValue());
        } else {
            // Any other view is mapped to a key by its id. sendKey drops a null key.
            sendKey(CommandInfo.getKeyById(view.getId()), false);
        }
    }

    public void onHoldTouch(View view) {
        sendKey(CommandInfo.getKeyById(view.getId()), true);
    }

    public void onClick(View view) {
        // Clearing the field fires the watcher, which sends the now empty text to the TV.
        if (view.getId() == R.id.rc_input_del) {
            ui.clearInputText();
        } else {
            ui.onClick(view);
        }
    }

    @Override
    public void onAppEvent(AppEvent event, AppCache appCache) {
        logger.entering(CLASS_NAME, "onAppEvent", event);
        // Read for every event, but used only by SYNC_KEYBOARD.
        AppCache.CachedKeyboardParams keyboard = appCache.getCachedKeyBoardParams();
        switch (event) {
            case SOURCE_LIST_UPDATED:
            case TV_SOURCE_UPDATED:
                // The list is still null before the TV has reported it, and the spinner then keeps
                // what it has.
                if (appCache.getCompoundSourceList() != null) {
                    updateSources(appCache.getCompoundSourceList(), appCache.getCurrentTvCompoundSource());
                }
                break;
            case SHOW_KEYBOARD:
                ui.showKeyboard();
                break;
            case HIDE_KEYBOARD:
                hideKeyboard();
                break;
            case SYNC_KEYBOARD:
                syncingText = true;
                // A null string from the TV is shown as an empty field.
                ui.syncInputText(keyboard.getKeyString() == null ? "" : keyboard.getKeyString());
                syncingText = false;
                break;
            case TV_POWER_OFF:
                // A power-off the user started here closes the app. One from anywhere else leads
                // to discovery, as a disconnect does.
                if (exitOnPowerOff) {
                    exit();
                    activity.finish();
                } else {
                    launchDiscovery();
                }
                break;
            case DISCONNECT:
                launchDiscovery();
                break;
            default:
                break;
        }
    }

    private void launchDiscovery() {
        Intent intent = ActivityIntentAction.DISCONNECT_DEVICE.getIntentForAction(activity, DiscoveryActivity.class);
        // The cleared task leaves discovery as the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The spinner lists the given sources with the selected one chosen, and the remote of that
     * source is shown.
     */
    private void updateSources(List<CompoundSource> list, CompoundSource selected) {
        // A selected source missing from the list falls back to the first entry. For example, list
        // [A, B] with selected C shows A. An empty list gets one default source, so the spinner is
        // never empty and currentSource stays non-null. contains uses equals.
        sources.clear();
        sources.addAll(list);
        if (selected == null || !sources.contains(selected)) {
            selected = sources.isEmpty() ? new CompoundSource() : sources.get(0);
            if (sources.isEmpty()) {
                sources.add(selected);
            }
        }
        // The old entries are removed first, so repeated updates do not pile up in the spinner.
        ui.removeAllRCViews();
        for (CompoundSource source : sources) {
            ui.addSource(source);
        }
        // The index is never -1, because selected is in sources at this point.
        ui.setSelectedSource(sources.indexOf(selected));
        showRemoteFor(selected);
    }

    private void onSourceSelected(CompoundSource source) {
        // showRemoteFor has already set currentSource when updateSources picks a source. If the
        // spinner then reports that same selection, nothing is sent to the TV.
        if (source.equals(currentSource)) {
            return;
        }
        // The remote changes right away, before the TV has switched its input.
        showRemoteFor(source);
        if (eventSender != null) {
            // The TV needs only the source's type and id to switch.
            Source tvSource = new Source();
            tvSource.setSourceType(source.getSourceType());
            tvSource.setId(source.getId());
            Event event = new Event(SecondTvOperation.SET_MAIN_TV_SOURCE);
            SecondTvParam.setMainTvSource(tvSource, event.getBundle());
            eventSender.send(event);
        }
        // Only the TV itself and box sources have a remote on this screen, so any other source
        // shows the not-set-up dialog.
        if (source.getSourceType() != SourceType.TV && !source.isMbr()) {
            ui.showRemoteNotSetUpDialog();
        }
    }

    private void showRemoteFor(CompoundSource source) {
        currentSource = source;
        RemoteControlUI.RemoteControlType type;
        // BD and HTS boxes get their own layouts, and every other box type gets the STB layout.
        if (source.isMbr()) {
            switch (source.getDeviceType()) {
                case BD:
                    type = RemoteControlUI.RemoteControlType.BD;
                    break;
                case HTS:
                    type = RemoteControlUI.RemoteControlType.HTS;
                    break;
                default:
                    type = RemoteControlUI.RemoteControlType.STB;
                    break;
            }
            // The first power button is labelled with the box's name. On the TV source it gets no
            // label.
            ui.setPowerButtons(source.toUserString(), activity.getString(R.string.COM_SID_TV));
        } else {
            // Which TV layout is shown depends on whether any listed source is a box.
            type = hasMbrDevice() ? RemoteControlUI.RemoteControlType.TV : RemoteControlUI.RemoteControlType.TV_NO_MBR;
            ui.setPowerButtons(null, activity.getString(R.string.COM_SID_TV));
        }
        // The layout is replaced only when the type changes, so reselecting a source of the same
        // kind keeps the current views.
        if (ui.getDisplayedRemoteControlType() != type) {
            ui.setDisplayedRemoteControl(type);
        }
    }

    private boolean hasMbrDevice() {
        for (CompoundSource source : sources) {
            if (source.isMbr()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A box's own keys go to the box; the power key of the TV and all keys of the TV source go to
     * the TV.
     */
    private void sendKey(RCKey key, boolean hold) {
        if (key == null || eventSender == null) {
            logger.info("Key has not been sent: " + key);
            return;
        }
        // On a box source, KEY_LEFT goes to the box as its shadow value, while KEY_POWER still
        // goes to the TV.
        if (currentSource.isMbr() && key != RCKey.KEY_POWER) {
            sendMbrKey(key.getShadowValue());
        } else {
            // Every TV key is sent as a CLICK operation. Only the hold flag tells a long press
            // apart.
            eventSender.send(RemoteControlEventHelper.createSendRemoteKeyEvent(key.toString(), KeyOperation.CLICK, hold));
        }
        logger.info("Key has been sent: " + key);
    }

    private void sendMbrKey(String mbrIrKeyCode) {
        if (eventSender == null || !currentSource.isMbr()) {
            return;
        }
        MbrIrKeyInfo mbrIrKeyInfo = new MbrIrKeyInfo();
        // The service picks the box by its activity index and device type.
        mbrIrKeyInfo.setActivityIndex(currentSource.getActivityIndex());
        mbrIrKeyInfo.setMbrDeviceType(currentSource.getDeviceType());
        mbrIrKeyInfo.setMbrIrKey(mbrIrKeyCode);
        Event event = new Event(SecondTvOperation.SEND_MBR_IR_KEY);
        SecondTvParam.setMbrIrKeyInfo(mbrIrKeyInfo, event.getBundle());
        eventSender.send(event);
    }

    /**
     * Turns the TV off; the service is told that its power-off is to close the whole app.
     */
    private void turnTvOff() {
        if (eventSender == null) {
            return;
        }
        // The flag is set before the key is sent, so the TV_POWER_OFF that follows closes the app.
        exitOnPowerOff = true;
        Intent intent = new Intent(activity, AndroidEmpService.class);
        intent.putExtra(AppEvent.EXTRA_EXIT_ON_POWER_OFF, true);
        // The service is also told, by a start intent with the exit extra, before the power key
        // goes out.
        activity.startService(intent);
        eventSender.send(RemoteControlEventHelper.createSendRemoteKeyEvent(RCKey.KEY_POWER.toString(), KeyOperation.CLICK, false));
    }

    private void sendInputEnd() {
        if (eventSender != null) {
            eventSender.send(RemoteControlEventHelper.createSendInputEndEvent());
        }
        // The keyboard is hidden even when nothing could be sent.
        hideKeyboard();
    }

    private void hideKeyboard() {
        syncingText = true;
        ui.hideKeyboard();
        syncingText = false;
    }

    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The TV gets the whole text each time, Base64 encoded.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // The clear button follows the field's text on every change, including changes made
            // during a sync.
            ui.setClearInputButtonVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            if (syncingText || eventSender == null) {
                return;
            }
            // The bytes come from the platform default charset, which on Android is UTF-8. NO_WRAP
            // keeps the result on one line; for example "ab" is sent as "YWI=".
            String text = Base64.encodeToString(s.toString().getBytes(), Base64.NO_WRAP);
            eventSender.send(RemoteControlEventHelper.createSendKeyStringEvent(text));
        }
    }

    private class RCEventProvider implements RCEventSenderProvider {

        @Override
        public void sendKeyEvent(RCKey key) {
            sendKey(key, false);
        }

        /**
         * On the TV the pad drives its touch device, made on the first touch. On a box a swipe
         * becomes an arrow key. The pad calls this from its sender thread and from the main thread.
         */
        @Override
        public synchronized void processTouchDevice(TouchOperation touchOperation, Coordinates coordinates) {
            if (eventSender == null) {
                return;
            }
            if (currentSource.isMbr()) {
                int dx = coordinates.getDx();
                int dy = coordinates.getDy();
                // Horizontal wins ties. dx -120 with dy 30 sends KEY_RIGHT, while dx 50 with dy
                // 100 sends KEY_UP. Movements of 80 or less on both axes send nothing.
                if (Math.abs(dx) > XY_SENSITIVITY && Math.abs(dx) >= Math.abs(dy)) {
                    sendMbrKey(dx < 0 ? RCKey.KEY_RIGHT.getShadowValue() : RCKey.KEY_LEFT.getShadowValue());
                } else if (Math.abs(dy) > XY_SENSITIVITY) {
                    sendMbrKey(dy < 0 ? RCKey.KEY_DOWN.getShadowValue() : RCKey.KEY_UP.getShadowValue());
                }
                return;
            }
            // The touch device is created once, by the first touch event after a start, and stays
            // until onStop destroys it.
            if (!touchDeviceCreated) {
                eventSender.send(RemoteControlEventHelper.createCreateTouchDeviceEvent());
                touchDeviceCreated = true;
            }
            eventSender.send(RemoteControlEventHelper.createProcessTouchDeviceEvent(touchOperation, coordinates));
        }
    }

    private class EmpServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.entering(CLASS_NAME, "onServiceConnected");
            // The service runs in this process, so its binder is cast to the local binder to reach
            // it.
            eventSender = ((AndroidEmpService.LocalBinder) service).getService();
            eventSender.subscribeListener(RemoteControlController.this);
            AppCache appCache = eventSender.getAppCache();
            // A cached list fills the spinner at once. Otherwise the source and box lists are
            // requested from the TV.
            if (appCache.getCompoundSourceList() != null) {
                updateSources(appCache.getCompoundSourceList(), appCache.getCurrentTvCompoundSource());
            } else {
                eventSender.send(new Event(SecondTvOperation.GET_SOURCE_LIST));
                eventSender.send(new Event(SecondTvOperation.GET_MBR_DEVICE_LIST));
            }
            // If the TV keyboard is already open when the service connects, the input field opens
            // too.
            if (appCache.getCachedKeyBoardParams().isKeyBoardDisplayed()) {
                ui.showKeyboard();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Uses the same lock as onStop and processTouchDevice, so a touch in progress finishes
            // before the sender is cleared.
            synchronized (eventSenderProvider) {
                eventSender = null;
            }
        }
    }
}
