/*
 * Loads the screen's config section from ConfigurationManager2, takes its ITEMS list and binds it
 * to the fragment's ListView through an inner adapter. Each item is a map whose type picks a row
 * layout. SWITCH rows get background, title, description, separator and a switch; LIST_ITEM rows
 * get the same views plus an arrow image and optional root configuration. Only switches keyed
 * touch_id_switch or notification_switch are bound to stored preferences. The section map is held
 * in a static field so that each adapter can read the section-level SEPARATOR entry.
 */
package com.brarera.iqos.main.fragments.profilesettings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SettingsPresenter extends BaseScreenPresenter<ProfileSettingsView> implements ProfileSettingsContract {

    /**
     * Static and shared by all instances; each adapter keeps the section that was loaded when it
     * was created.
     */
    private static Object cachedConfig;

    /**
     * The fragment creates this presenter in a field initializer, before any of its views exist,
     * so nothing here touches the screen.
     */
    SettingsPresenter(ProfileSettingsView profileSettings) {
        super(profileSettings);
    }

    /**
     * Replaces the list's adapter with a new one over items. It is skipped when there is no
     * activity, because the row inflater comes from it; the list then keeps whatever adapter it
     * had.
     */
    private void showItems(List items) {
        Activity activity = getActivity();
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            ProfileSettingsView screen = getScreen();
            screen.getSettingsList().setAdapter(new SettingsAdapter(inflater, items));
        }
    }

    @Override
    public void loadSettings() {
        // A null map leaves the list untouched, and a non-null result is cast straight to Map. For
        // example, a section whose ITEMS holds two maps yields a two-row list; if ITEMS is missing
        // or not a List, nothing is shown.
        cachedConfig = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        if (cachedConfig != null) {
            //noinspection unchecked
            Object items = ((Map)cachedConfig).get("ITEMS");
            if (items instanceof List) {
                showItems((List) items);
            }
        }
    }

    @Override
    public void closeScreen() {
        // The back button's click lands here and is passed on to the inherited handleBackPress.
        handleBackPress();
    }

    /**
     * Adapter for the settings list
     */
    class SettingsAdapter extends BaseAdapter {

        /**
         * Items for displaying
         */
        private List items = new ArrayList<>();

        /**
         * Section config this adapter was built from
         */
        private final Object config = cachedConfig;

        /**
         * Root layout inflater
         */
        private LayoutInflater inflater;

        /**
         * Constructor with parameters
         * @param inflater Inflater for the elements
         * @param items Items config for the elements
         */
        public SettingsAdapter(LayoutInflater inflater, List items) {
            // showItems only ever passes a List instance here, so getCount and getItem do not
            // guard against null.
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0. BaseAdapter's default hasStableIds is false, so the
            // list does not depend on these ids.
            return 0;
        }

        /**
         * Builds the row view for the given position
         *
         * @param position Current position
         * @param convertView Recycled view
         * @param parent Parent list view
         * @return Inflated View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A real row is produced only when the item is a Map with a String type and the
            // inflater is non-null. Anything else falls through to the empty View at the end.
            Object item = getItem(position);
            if (item instanceof Map) {
                @SuppressWarnings("unchecked")
                Object type = ((Map) item).get("type");
                if (type instanceof String && inflater != null) {
                        // Any type string other than SWITCH or LIST_ITEM matches no case and
                        // reaches the placeholder below.
                        switch ((String) type) {
                            case "SWITCH":
                                // A fresh row is inflated on every call and any recycled
                                // convertView is replaced. As a result, no checked state or
                                // listener from an earlier row carries over to a switch whose key
                                // matches neither known tag.
                                convertView = inflater.inflate(R.layout.profile_settings_switch_item, parent, false);
                                //configurable background
                                View root = convertView.findViewById(R.id.switch_item_background);
                                // The background receives the entire item map, not a sub-map like
                                // TITLE or DESCRIPTION.
                                if (root instanceof ConfigurableImageView) {
                                    //noinspection unchecked
                                    ((ConfigurableImageView) root).setControlMap((Map) item);
                                    ((ConfigurableImageView) root).setUpView();
                                }
                                //configurable title
                                View switchTitleView = convertView.findViewById(R.id.switch_title);
                                //noinspection unchecked
                                Object switchTitle = ((Map) item).get("TITLE");
                                // TITLE and DESCRIPTION must themselves be maps; a missing or
                                // non-map entry leaves the text view as inflated.
                                if (switchTitleView instanceof ConfigurableTextView && switchTitle instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableTextView) switchTitleView).setMap((Map) switchTitle);
                                }
                                //configurable description
                                View switchDescriptionView = convertView.findViewById(R.id.switch_description);
                                //noinspection unchecked
                                Object switchDescription = ((Map) item).get("DESCRIPTION");
                                if (switchDescriptionView instanceof ConfigurableTextView && switchDescription instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableTextView) switchDescriptionView).setMap((Map) switchDescription);
                                }
                                // The key becomes the switch's tag, and the checks below compare
                                // that tag. A missing or non-String key means neither preference
                                // is bound.
                                Switch itemSwitch = convertView.findViewById(R.id.switch_element);
                                //noinspection unchecked
                                Object key = ((Map) item).get("key");
                                if (key instanceof String)
                                    itemSwitch.setTag(key);
                                //configurable separators
                                View separatorView = convertView.findViewById(R.id.item_separator);
                                //noinspection unchecked
                                Object separator = ((Map) config).get("SEPARATOR");
                                // SEPARATOR is read from the section config, not from the item, so
                                // every row shares the same separator settings.
                                if (separatorView instanceof ConfigurableImageView && separator instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableImageView) separatorView).setControlMap((Map) separator);
                                }
                                // The fingerprint switch starts unclickable. It becomes clickable
                                // and gets a listener only when the activity exists, the API level
                                // is 23 (M) or higher, USE_FINGERPRINT is granted and
                                // FingerprintManager reports hardware.
                                if ("touch_id_switch".equals(itemSwitch.getTag())) {
                                    itemSwitch.setClickable(false);
                                    Activity activity = getActivity();
                                    if (null != activity)
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                                                FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                                                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                                                    itemSwitch.setClickable(true);
                                                    // The stored value is applied before the listener is
                                                    // attached, so this setChecked does not write the
                                                    // value back to preferences.
                                                    itemSwitch.setChecked(AppPreferences.getInstance().isFingerprintEnabled());
                                                    itemSwitch.setOnCheckedChangeListener(TouchIdSwitchListener.getInstance());
                                                }
                                            }
                                        }
                                }

                            // This check sits outside the fingerprint block, so it runs for every
                            // SWITCH row. A tag can match at most one of the two keys.
                            if ("notification_switch".equals(itemSwitch.getTag())) {
                                itemSwitch.setChecked(AppPreferences.getInstance().isNotificationEnabled());
                                itemSwitch.setOnCheckedChangeListener(NotificationSwitchListener.getInstance());
                            }
                                return convertView;
                            case "LIST_ITEM":
                                convertView = inflater.inflate(R.layout.profile_settings_list_item, parent, false);
                                //configurable background
                                root = convertView.findViewById(R.id.switch_item_background);
                                if (root instanceof ConfigurableImageView) {
                                    //noinspection unchecked
                                    ((ConfigurableImageView) root).setControlMap((Map) item);
                                    ((ConfigurableImageView) root).setUpView();
                                }
                                //configurable title
                                View itemTitleView = convertView.findViewById(R.id.item_title);
                                //noinspection unchecked
                                Object itemTitle = ((Map) item).get("TITLE");
                                if (itemTitleView instanceof ConfigurableTextView && itemTitle instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableTextView) itemTitleView).setMap((Map) itemTitle);
                                }
                                //configurable description
                                View itemDescriptionView = convertView.findViewById(R.id.item_description);
                                //noinspection unchecked
                                Object itemDescription = ((Map) item).get("DESCRIPTION");
                                if (itemDescriptionView instanceof ConfigurableTextView && itemDescription instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableTextView) itemDescriptionView).setMap((Map) itemDescription);
                                }
                                View detailImage = convertView.findViewById(R.id.detail_image);
                                //configurable root
                                View itemRootView = convertView.findViewById(R.id.item_root);
                                // item_root is optional in this layout; when present, it is
                                // configured from the item map.
                                if (itemRootView!=null)
                                    ConfigurationManager2.getInstance().configureView(itemRootView, (Map) item, false);
                                //configurable separators
                                separatorView = convertView.findViewById(R.id.item_separator);
                                //noinspection unchecked
                                separator = ((Map) config).get("SEPARATOR");
                                if (separatorView instanceof ConfigurableImageView && separator instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableImageView) separatorView).setControlMap((Map) separator);
                                }
                                //noinspection unchecked
                                Object arrow = ((Map) item).get("ARROW");
                                // ARROW configures the detail image; without a map there, the
                                // image stays as inflated.
                                if (detailImage instanceof ConfigurableImageView && arrow instanceof Map) {
                                    //noinspection unchecked
                                    ((ConfigurableImageView) detailImage).setControlMap((Map) arrow);
                                }
                                return convertView;
                        }
                }
            }
            // Placeholder with no content, returned when the item is not a Map, its type is not a
            // String or is unknown, or the inflater is null.
            convertView = new View(getActivity());
            return convertView;
        }
    }
}
