/*
 * Hosts the main screen: a content holder that starts with the home fragment, an overlay holder
 * above it, and a two-sided sliding menu. Navigation commits fragment transactions into these
 * holders, and every back stack change posts updateMenu, which allows swiping the menu only for
 * screens whose parent is HOME while no overlay is up. The static overlayShown flag and
 * pendingContents queue are shared by all instances and gate profile updates, intents and campaign
 * overlays. onResume connects notifications, the Bluetooth service and the data listener, and
 * onPause undoes this. The stateSaved flag keeps indexed overlays from committing after the state
 * is saved.
 */
package com.brarera.iqos.main.activities.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.background.BackgroundDispatcher;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.newrelic.agent.android.NewRelic;
import com.brarera.iqos.data.content.Answer;
import com.brarera.iqos.data.content.CampaignContent;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.main.activities.ProtectedIQOSActivity;
import com.brarera.iqos.main.activities.ViewProvider;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.MenuEvent;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.am.TermsFragment;
import com.brarera.iqos.main.fragments.coachmarks.CoachmarksFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.menu.navigation.NavigationMenuFragment;
import com.brarera.iqos.main.fragments.n.MilestoneFragment;
import com.brarera.iqos.main.fragments.pin.screen.PinFragment;
import com.brarera.iqos.main.fragments.profiling.ProfilingNavigator;
import com.brarera.iqos.notification.NotificationConnector;
import com.brarera.iqos.notification.NotificationService;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalActivity extends ProtectedIQOSActivity implements NotificationConnector.Listener, EncryptedDataManager.DataChangeListener, NavigationCallback, ViewProvider {

    /**
     * Also used as the log tag by the helper tasks in this package.
     */
    public static final String TAG = GlobalActivity.class.getSimpleName();
    /**
     * While true, flushPendingContents keeps campaign contents queued instead of showing them;
     * being static, it is shared by every instance.
     */
    public static boolean contentLocked = false;
    /**
     * Static, so the flag outlives one activity instance. showOverlay and showIndexedOverlay set
     * it, removeOverlay clears it, and it disables the menu and holds back intents, profile
     * updates and pending contents.
     */
    private static boolean overlayShown = false;
    /**
     * Campaign contents waiting to be shown as milestone overlays. setPendingContents replaces the
     * list whole, and it is cleared only after at least one of them was shown.
     */
    private static List<CampaignContent> pendingContents = new ArrayList<>();
    private NotificationConnector notificationConnector;
    private SlidingMenu slidingMenu;
    /**
     * Side last tracked as open, or null once trackMenuState recorded a close; toggleMenu reads it
     * so the same open is not tracked twice.
     */
    private MenuEvent.MenuType currentMenu;
    /**
     * True between onSaveInstanceState and the next onResume; showIndexedOverlay refuses to commit
     * while it is set.
     */
    private boolean stateSaved;
    /**
     * Runs instead of the default back navigation when set.
     */
    private Runnable backAction;
    /**
     * Run by MenuOpenedListener and MenuClosedListener after the open or close has been tracked,
     * which is why both fields are package-visible.
     */
    Runnable menuOpenedAction; // package access
    Runnable menuClosedAction; // package access
    private Runnable menuItemAction;
    /**
     * Created once in onCreate and used by updateMenu when the content holder has no fragment yet.
     */
    private BaseFragment homeFragment;
    private ViewGroup overlayHolder;
    private View blockingView;
    /**
     * Held weakly, so keeping the last shown content fragment here does not keep it in memory
     * after it is replaced.
     */
    private WeakReference<BaseFragment> currentFragmentRef;
    private boolean manageConsumptionDisabled = false;
    ViewGroup rootView; // package access
    /**
     * While either lock is set, onBackPressed does nothing at all, not even closing an open menu.
     */
    private boolean backLockedForProfiling;
    private boolean backLockedForUpdate;
    private View healthWarningView;

    @NonNull
    private BaseFragment createHomeFragment() {
        return new HomeFragment();
    }

    /**
     * Called each time the menu finishes opening. Example: RIGHT is tracked as open and the left
     * side opens, so RIGHT is closed and then LEFT opened, keeping every tracked open paired with
     * a close. If the side that opened is already tracked, no event is sent.
     */
    final void toggleMenu() {
        // When a menu shows and it is not the secondary one, the open side is counted as LEFT;
        // otherwise it is counted as RIGHT.
        if (slidingMenu.isMenuShowing() && !slidingMenu.isSecondaryMenuShowing()) {
            if (currentMenu == null) {
                trackMenuState(MenuEvent.MenuType.LEFT, MenuEvent.MenuState.OPEN);
            }
            else if (currentMenu == MenuEvent.MenuType.RIGHT) {
                trackMenuState(currentMenu, MenuEvent.MenuState.CLOSE);
                trackMenuState(MenuEvent.MenuType.LEFT, MenuEvent.MenuState.OPEN);
            }
        }
        else {
            if (currentMenu == null) {
                trackMenuState(MenuEvent.MenuType.RIGHT, MenuEvent.MenuState.OPEN);
            }
            else if (currentMenu == MenuEvent.MenuType.LEFT) {
                trackMenuState(currentMenu, MenuEvent.MenuState.CLOSE);
                trackMenuState(MenuEvent.MenuType.RIGHT, MenuEvent.MenuState.OPEN);
            }
        }
    }

    /**
     * A close is sent only if an open was tracked, so a second close of the same menu sends
     * nothing.
     */
    final void closeCurrentMenu() {
        if (currentMenu != null) {
            trackMenuState(currentMenu, MenuEvent.MenuState.CLOSE);
        }
    }

    /**
     * Short-circuits: once the timeout has expired, pending contents are not tried and stay
     * queued; otherwise the result is true only if at least one was shown.
     */
    private boolean canShowPendingContents() {
        return !AppPreferences.getInstance().isTimeoutExpired() && flushPendingContents();
    }

    /**
     * When the navigator returns no start screen, nothing is shown and the overlay flag is left
     * unchanged.
     */
    private void showProfilingStart() {
        BaseFragment fragment = ProfilingNavigator.createStartFragment(this);
        if (fragment != null) {
            showOverlay(fragment);
        }
    }

    /**
     * Runs after every back stack change through BackStackChangeListener, and also from onCreate
     * and removeOverlay.
     */
    final void updateMenu() {
        Log.d(TAG, "Menu update");
        FragmentManager fragmentManager = getFragmentManager();
        // Checks in order: any flagged overlay, then a PIN or terms fragment in the overlay
        // holder, both of which disable the menu; only then does the content fragment decide.
        if (overlayShown) {
            setMenuEnabled(false);
        }
        else {
            Fragment overlayFragment = fragmentManager.findFragmentById(R.id.overlay_holder);
            if (overlayFragment instanceof PinFragment || overlayFragment instanceof TermsFragment) {
                setMenuEnabled(false);
            }
            else {
                Fragment contentFragment = fragmentManager.findFragmentById(R.id.holder);
                // A commit is not run at once, so right after onCreate the holder can still be
                // empty and the home fragment stands in for it.
                if (contentFragment == null) {
                    contentFragment = homeFragment;
                }
                if (contentFragment instanceof BaseFragment) {
                    Fragment menuFragment = fragmentManager.findFragmentById(R.id.right_drawer);
                    if (menuFragment instanceof NavigationMenuFragment) {
                        ((NavigationMenuFragment)menuFragment).selectSection(((BaseFragment)contentFragment).getScreenTag());
                    }
                    // Only screens whose parent tag is HOME get a swipeable menu; a null parent
                    // tag also disables it.
                    setMenuEnabled("HOME".equals(((BaseFragment)contentFragment).getParentScreenTag()));
                }
                else {
                    setMenuEnabled(false);
                    Log.w(TAG, "Content is not a configurable fragment. Class: " + (contentFragment == null ? null : contentFragment.getClass().getSimpleName()));
                }
            }
        }
    }

    /**
     * Acts on the first of three extras that applies: a bonded device, a charger device, or a help
     * banner action.
     */
    private void handleIntent(Intent intent) {
        Device device = (Device)intent.getSerializableExtra("device");
        // Device detail is skipped while an overlay is shown or when the device is no longer
        // bonded; the flow then falls through to the charger and banner checks.
        if (device != null && !overlayShown && BluetoothHelper.findBondedDevice(device.getAddress()) != null) {
            // The repository's copy is preferred when found; the intent's own device is used
            // otherwise.
            Device updatedDevice = DeviceRepository.getInstance().findByAddress(device.getAddress());
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", updatedDevice != null ? updatedDevice : device);
            navigate("PROFILE_DEVICE_DETAIL", bundle);
        }
        else {
            ChargerDevice chargerDevice = JsonUtils.castOrNull(intent.getSerializableExtra("EXTRA_CHARGER_DEVICE"), ChargerDevice.class);
            if (chargerDevice != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", chargerDevice);
                navigate("PROFILE_DEVICE_DETAIL", bundle);
            }
            else {
                Map<String, Object> map = JsonUtils.asMap(intent.getSerializableExtra("BUTTON_HELP_BANNER"));
                if (!map.isEmpty()) {
                    // The banner action is bound to a throwaway view and clicked, so it runs the
                    // same way a configured button does.
                    View fakeButton = new View(this);
                    ConfigurationManager2.getInstance().bindAction(fakeButton, map);
                    fakeButton.performClick();
                }
            }
        }
    }

    /**
     * Each call sends exactly one analytics event; OPEN records the side, and any other state
     * clears it.
     */
    private void trackMenuState(MenuEvent.MenuType type, MenuEvent.MenuState state) {
        AnalyticsTracker.getInstance().trackEvent(new MenuEvent(type, state));
        if (state == MenuEvent.MenuState.OPEN) {
            currentMenu = type;
        }
        else {
            currentMenu = null;
        }
    }

    /**
     * Each content becomes one MilestoneFragment overlay, numbered by its position. Keys are
     * renamed: title_text goes to upper_text, subtitle_text to title_text, and the first answer's
     * answer_text to description_text, while image keeps its key. Values that are not strings are
     * left out.
     */
    private boolean showPendingContents(List<CampaignContent> contents) {
        int i = 0;
        boolean result = false;
        for (CampaignContent content : contents) {
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putSerializable("CONTENT_INFO", content);
            Map<String, Object> contentMap = content.toMap();
            Object attr = contentMap.get("title_text");
            if (attr instanceof String) {
                fragmentBundle.putString("upper_text", (String)attr);
            }
            attr = contentMap.get("image");
            if (attr instanceof String) {
                fragmentBundle.putString("image", (String)attr);
            }
            attr = contentMap.get("subtitle_text");
            if (attr instanceof String) {
                fragmentBundle.putString("title_text", (String)attr);
            }
            attr = contentMap.get("answers");
            if (attr instanceof List && !((List)attr).isEmpty()) {
                attr = ((List)attr).get(0);
                if (attr instanceof Answer) {
                    attr = ((Answer)attr).toMap().get("answer_text");
                    if (attr instanceof String) {
                        fragmentBundle.putString("description_text", (String)attr);
                    }
                }
            }
            MilestoneFragment fragment = new MilestoneFragment();
            fragment.setArguments(fragmentBundle);
            // The call is placed before the OR, so later contents are still committed after one
            // has succeeded; the result is true if any of them was.
            result = showIndexedOverlay(fragment, i++) || result;
        }
        return result;
    }

    /**
     * Falls back to the content holder when the overlay holder is empty, and returns null if the
     * fragment found is not a BaseFragment.
     */
    public BaseFragment getOverlayFragment() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.overlay_holder);
        if (fragment == null) {
            fragment = getFragmentManager().findFragmentById(R.id.holder);
        }
        return fragment instanceof BaseFragment ? (BaseFragment)fragment : null;
    }

    public BaseFragment getHolderFragment() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.holder);
        return fragment instanceof BaseFragment ? (BaseFragment)fragment : null;
    }

    /**
     * Disconnects before connecting and removes the listener before adding it, so repeated calls
     * from restartServices and each onResume leave one connection and one registration.
     */
    void connectServices() {
        notificationConnector.disconnect();
        notificationConnector.connect(Looper.getMainLooper(), this);
        Object value = ConfigurationManager2.getInstance().getConfigValue("DISABLE_MANAGE_CONSUMPTION_DATA");
        // Reset first, so a missing or non-boolean config value leaves the flag off; updateContent
        // reads it.
        manageConsumptionDisabled = false;
        if (value instanceof Boolean) {
            manageConsumptionDisabled = (Boolean)value;
        }

        BluetoothLeService.start(this);

        EncryptedDataManager.getInstance().removeListener((EncryptedDataManager.DataChangeListener)this);
        EncryptedDataManager.getInstance().addListener((EncryptedDataManager.DataChangeListener)this);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void refreshCurrentFragment() {
        BaseFragment fragment = getHolderFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    /**
     * Pops every screen stacked over home (a whole flow such as the pairing), so the main screen
     * shows again and the back stack change lets its menus open.
     */
    public void restoreMainTabs() {
        // Popping inclusively with a null name removes every entry on the stack.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void restartServices() {
        connectServices();
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    /**
     * The home fragment's state is refreshed every time. The offline popup shows only when
     * offline, the test flag does not disable it, the timeout has not expired and home is the
     * content screen.
     */
    public void checkOfflinePopup() {
        if (homeFragment instanceof HomeFragment) {
            ((HomeFragment)homeFragment).updateState();
        }
        if (!NetworkStateHelper.isOnline() && !BuildFlags.isTestDisabled()) {
            if (!AppPreferences.getInstance().isTimeoutExpired()) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.holder);
                if (fragment instanceof HomeFragment) {
                    PopupHelper.showOfflineUserScenarios2(this);
                }
            }
        }
    }

    @Override
    public View getHealthWarningView() {
        return healthWarningView;
    }

    @Override
    public void onChanged(DataManager.DataCategory category) {
        // Only consumer profile changes re-run updateContent, and not while an overlay is up;
        // runOnUiThread runs the task at once when already on the UI thread, otherwise it posts
        // it.
        if (DataManager.DataCategory.CONSUMER_PROFILE == category && !overlayShown) {
            runOnUiThread(ContentReplaceRunnable.create(this));
        }
    }

    @Override
    protected void disposeBinding(CancelablePopupFragment fragment) {
        super.disposeBinding(fragment);
    }

    // Overlays

    public void showOverlay(BaseFragment fragment) {
        try {
            fragment.withAnimations(beginTransaction())
                    .replace(R.id.overlay_holder, fragment)
                    .commit();
            setMenuEnabled(false);
            overlayShown = true;
        }
        catch (IllegalStateException e) {
            Log.e(TAG, "overlayTo called after onPause", e);
        }
    }

    public void setMenuActions(Runnable openedAction, Runnable closedAction) {
        setMenuOpenedAction(openedAction);
        setMenuClosedAction(closedAction);
    }

    @Override
    public void goTo(String tag, Bundle args, @Nullable String controlId) {
        navigateWithTag(tag, args, controlId);
    }

    @Override
    public void navigateWithTag(String tag, Bundle additionalArgs, @Nullable String controlId) {
        for (int i = getFragmentManager().getBackStackEntryCount() - 1; i >= 0; --i) {
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                return;
            }
        }
        // Offline: full-screen screens are blocked with the default popup, while profile screens
        // show the offline popup and still open.
        if (!NetworkStateHelper.isOnline() && !BuildFlags.isTestDisabled()) {
            if (FragmentFactory.hasFullScreenLayout(tag)) {
                PopupHelper.showDefaultPopup(this);
                return;
            }
            else if (FragmentFactory.isProfileScreen(tag)) {
                PopupHelper.showOfflineUserScenarios2(this);
            }
        }
        try {
            BaseFragment fragment = FragmentFactory.createFragment(tag, controlId);
            if (fragment != null) {
                // Caller arguments are merged under the factory's, so on a duplicate key the
                // factory's value wins; with null additionalArgs the factory's arguments are kept
                // as they are.
                if (additionalArgs != null) {
                    if (fragment.getArguments() != null) {
                        additionalArgs.putAll(fragment.getArguments());
                    }
                    fragment.setArguments(additionalArgs);
                }
                // State fragments go to the overlay holder; coachmarks get no back stack entry,
                // and the others are stacked by screen tag. Neither path sets overlayShown.
                if (fragment instanceof ActivityStateFragment) {
                    if (fragment instanceof CoachmarksFragment) {
                        beginTransaction()
                                .replace(R.id.overlay_holder, fragment)
                                .commit();
                    }
                    else {
                        beginTransaction()
                                .replace(R.id.overlay_holder, fragment)
                                .addToBackStack(fragment.getScreenTag())
                                .commit();
                    }
                }
                else {
                    // Other screens replace the content and are stacked by screen tag. Any overlay
                    // is then taken down, which also updates the menu.
                    currentFragmentRef = new WeakReference<>(fragment);
                    fragment.withAnimations(beginTransaction())
                            .replace(R.id.holder, fragment)
                            .addToBackStack(fragment.getScreenTag())
                            .commit();
                    removeOverlay();
                }
            }
        }
        catch (IllegalStateException e) {
            Log.e(TAG, "Goto called after onPause", e);
        }
    }

    /**
     * The list is stored as given and later cleared in place once shown; a flush is tried at once.
     */
    public void setPendingContents(List<CampaignContent> contents) {
        pendingContents = contents;
        flushPendingContents();
    }

    @Override
    public void onMessage(Map<String, String> message) {
    }

    @Override
    public void onMessageWithAction(Map<String, String> message, PopupCancelListener cancelListener) {
        // Skipped once the activity is finishing.
        if (!isFinishing()) {
            ConfigurationManager2.getInstance().createPopupDialog(getCurrentActivity(), cancelListener, message, null, null).show();
        }
    }

    /**
     * Unlike showOverlay, each overlay is stacked under its screen tag plus the index. For
     * example, tag X at index 2 gives the entry X2, so overlays pushed in one pass get separate
     * entries and back pops them one by one. Returns false without committing after the state is
     * saved.
     */
    public boolean showIndexedOverlay(BaseFragment fragment, int index) {
        boolean result = false;
        if (!isStateSaved()) {
            try {
                fragment.withAnimations(beginTransaction())
                        .replace(R.id.overlay_holder, fragment)
                        .addToBackStack(fragment.getScreenTag() + index)
                        .commit();
                setMenuEnabled(false);
                result = true;
                overlayShown = true;
            }
            catch (IllegalStateException e) {
                Log.e(TAG, "overlayTo called after onPause", e);
            }
        }
        return result;
    }

    /**
     * Only the overlay views are cleared here; the overlay fragment and overlayShown are not
     * touched. A null fragment just clears the views.
     */
    public void showContentFragment(BaseFragment fragment) {
        try {
            overlayHolder.removeAllViews();
            if (fragment != null) {
                currentFragmentRef = new WeakReference<>(fragment);
                fragment.withAnimations(beginTransaction())
                        .replace(R.id.holder, fragment)
                        .addToBackStack(fragment.getScreenTag())
                        .commit();
            }
        }
        catch (IllegalStateException e) {
            Log.e(TAG, "Goto(fragment) called after onPause", e);
        }
    }

    public void setBackAction(Runnable action) {
        backAction = action;
    }

    /**
     * Disabling also closes any open menu; enabling does not open it.
     */
    public void setMenuEnabled(boolean enabled) {
        if (enabled) {
            slidingMenu.setTouchModeAbove(1);
        }
        else {
            slidingMenu.setTouchModeAbove(2);
            hideMenu();
        }
    }

    public void setMenuOpenedAction(Runnable menuOpenedAction) {
        this.menuOpenedAction = menuOpenedAction;
    }

    /**
     * The action run when an item of a side menu is chosen (the coachmarks use it to go away).
     */
    public void setMenuItemListener(Runnable menuItemAction) {
        this.menuItemAction = menuItemAction;
    }

    /**
     * Does nothing when no item action is set.
     */
    public void onMenuItemSelected() {
        if (menuItemAction != null) {
            menuItemAction.run();
        }
    }

    /**
     * Closes the side menu and takes down the coachmarks overlay while it is on screen (not when
     * it is only pausing).
     */
    public void resetMenu() {
        hideMenu();
        Fragment overlayFragment = getFragmentManager().findFragmentById(R.id.overlay_holder);
        if (overlayFragment instanceof CoachmarksFragment && overlayFragment.isResumed()) {
            removeOverlay();
        }
    }

    /**
     * The back action belongs to the content screen that set it (it clears it itself on pause), so
     * a state fragment going away leaves it.
     */
    public void clearNavigation() {
        pendingSectionCallback = null;
    }

    public void setBackLockedForProfiling(boolean backLockedForProfiling) {
        this.backLockedForProfiling = backLockedForProfiling;
    }

    public void setMenuClosedAction(Runnable menuClosedAction) {
        this.menuClosedAction = menuClosedAction;
    }

    public void setBackLockedForUpdate(boolean backLockedForUpdate) {
        this.backLockedForUpdate = backLockedForUpdate;
    }

    /**
     * The static flag is set without calling updateMenu, so the menu changes only at the next
     * update.
     */
    public void setOverlayShown(boolean overlayShown) {
        GlobalActivity.overlayShown = overlayShown;
    }

    public void setBlockingVisible(boolean visible) {
        if (blockingView != null) {
            blockingView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onBackPressed() {
        // Order matters. The locks swallow back entirely, and the pending section callback is
        // dropped. An open menu is closed and uses up the press, and only then does a set back
        // action replace the default handling.
        if (backLockedForProfiling || backLockedForUpdate) {
            return;
        }
        pendingSectionCallback = null;
        if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
            hideMenu();
            return;
        }
        if (backAction != null) {
            backAction.run();
        }
        else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TAG);
        setContentView(R.layout.home_screen);
        // Views are looked up right after the layout is set, since later steps use rootView,
        // overlayHolder and the health warning.
        blockingView = findViewById(R.id.blocking_view);
        overlayHolder = (ViewGroup)findViewById(R.id.overlay_holder);
        rootView = (ViewGroup)findViewById(R.id.root_view);

        healthWarningView = findViewById(R.id.health_warning);
        AbstractIQOSActivity activity = getCurrentActivity();
        // The health warning height is set only when a current activity is known.
        if(activity != null){
            ViewGroup.LayoutParams layoutParams = healthWarningView.getLayoutParams();
            layoutParams.height = ConfigurationManager2.getInstance().getHealthWarningHeight(activity);
            healthWarningView.setLayoutParams(layoutParams);
        }

        Object value = ConfigurationManager2.getInstance().getConfigValue("DISABLE_MANAGE_CONSUMPTION_DATA");
        manageConsumptionDisabled = false;
        if (value instanceof Boolean) {
            manageConsumptionDisabled = (Boolean)value;
        }

        BluetoothLeService.start(this);

        // Registered before the first commit, so every later back stack change posts a menu
        // update.
        getFragmentManager().addOnBackStackChangedListener(BackStackChangeListener.create(this));

        homeFragment = createHomeFragment();
        currentFragmentRef = new WeakReference<>(homeFragment);
        // Home is committed without a back stack entry, so popping the whole stack, as
        // restoreMainTabs does, shows it again.
        beginTransaction()
                .replace(R.id.holder, homeFragment)
                .commit();

        // Built before updateContent and updateMenu, which reach setMenuEnabled and need the menu.
        // The primary side holds the device layout and the secondary side the navigation layout.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(2);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setMenu(R.layout.fragment_menu_device);
        slidingMenu.setSecondaryMenu(R.layout.fragment_menu_navigation);
        slidingMenu.setBehindWidth(((int)getResources().getDimension(R.dimen.sliding_menu_offset)));
        slidingMenu.setOnOpenedListener(MenuOpenedListener.create(this));
        slidingMenu.setOnClosedListener(MenuClosedListener.create(this));

        updateContent();
        updateMenu();

        // Created here but connected only in connectServices, which onResume calls.
        notificationConnector = new NotificationConnector(this, NotificationService.TARGET_ALL, NotificationService.TARGET_BANNER);

        // Extras are handled last, once the menu and home exist, because they may navigate.
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        finishSetup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dispatcher obtained from getInstance is shut down together with this activity.
        BackgroundDispatcher.getInstance().shutdown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Home opens a content id directly. Otherwise the app navigates to HOME with the id,
        // unless an overlay is up. The extra is removed so the same intent is not handled again.
        super.onNewIntent(intent);
        Fragment fragment = getFragmentManager().findFragmentById(R.id.holder);
        String contentID = intent.getStringExtra("content_id");
        intent.removeExtra("content_id");
        if (contentID != null) {
            if (fragment instanceof HomeFragment) {
                Log.e(TAG, "onNewIntent ConfigurationParams.CONTENT_ID = " + contentID);
                ((HomeFragment)fragment).openContent(contentID);
            }
            else {
                if (!isOverlayShown()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", contentID);
                    navigate("HOME", bundle);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes what connectServices set up, so no notifications or data callbacks reach the
        // paused activity, then syncs data.
        notificationConnector.disconnect();
        EncryptedDataManager.getInstance().removeListener((EncryptedDataManager.DataChangeListener)this);
        syncData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so indexed overlays can be committed again.
        stateSaved = false;
        Intent intent = getIntent();
        String contentID = intent.getStringExtra("content_id");
        // A content id on the launch intent is opened at most once, since the extra is removed,
        // and only if home is the content screen.
        if (intent.getExtras() != null && contentID != null) {
            intent.removeExtra("content_id");
            Log.i(TAG, "enter from notification");
            Fragment fragment = getFragmentManager().findFragmentById(R.id.holder);
            if (fragment instanceof HomeFragment) {
                Log.e(TAG, "onNewIntent ConfigurationParams.CONTENT_ID = " + contentID);
                ((HomeFragment)fragment).openContent(contentID);
            }
        }
        DataManager.getInstance().setActive(true);
        // connectServices is skipped while pinLoginActive is set.
        if (!pinLoginActive) {
            connectServices();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    public HashMap<String, String> getNavigationParams() {
        // Returns a new map on each call.
        HashMap<String, String> params = new HashMap<>();
        params.put("controlId", "NAVI_PANEL");
        params.put("section", "MENU");
        return params;
    }

    /**
     * Closes the sliding menu.
     */
    public void hideMenu() {
        slidingMenu.showContent();
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public void updateContent() {
        // Until profiling is complete, and unless the config disables consumption data, the
        // profiling start overlay is shown. After that, pending contents come first, and the
        // offline check runs only if none was shown.
        if (ProfilingNavigator.isProfilingComplete() || manageConsumptionDisabled) {
            if (!canShowPendingContents()) {
                checkOfflinePopup();
            }
        }
        else {
            showProfilingStart();
        }
    }

    public void removeOverlay() {
        try {
            // The fragment is removed only if the holder has views, but the flag is cleared and
            // the menu updated either way. If the commit throws after onPause, both of those steps
            // are skipped.
            if (overlayHolder.getChildCount() > 0) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.overlay_holder);
                beginTransaction()
                        .remove(fragment)
                        .commit();
                overlayHolder.removeAllViews();
            }
            overlayShown = false;
            updateMenu();
        }
        catch (IllegalStateException e) {
            Log.e(TAG, "removeOverlay called after onPause", e);
        }
    }

    public boolean flushPendingContents() {
        boolean result = false;
        // Nothing is shown while the queue is empty, an overlay is up or contentLocked is set. The
        // queue is cleared only if at least one overlay was committed, so after the state is saved
        // all contents stay queued.
        if (!pendingContents.isEmpty() && !overlayShown && !contentLocked) {
            result = showPendingContents(pendingContents);
            if (result) {
                pendingContents.clear();
            }
        }
        return result;
    }
}
