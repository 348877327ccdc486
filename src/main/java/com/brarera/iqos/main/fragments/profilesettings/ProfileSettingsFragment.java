/*
 * Profile settings screen that inflates its layout once and keeps it across view recreations, then
 * looks up the list and back button. After layout it widens the button's touch area, and it asks
 * SettingsPresenter to fill the list. The presenter reads the views back through the
 * ProfileSettingsView getters, so they must be assigned before loadSettings runs at the end of
 * onCreateView.
 */
package com.brarera.iqos.main.fragments.profilesettings;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ProfileSettingsFragment extends BaseFragment implements ProfileSettingsView {

    private View rootView;
    ProfileSettingsContract presenter = new SettingsPresenter(this);

    private ListView settingsList;

    ConfigurableImageView backButton;

    float density;

    public ProfileSettingsFragment() {
        this.screenName="PROFILE_SETTINGS";
    }

    @Override
    public ListView getSettingsList() {
        return settingsList;
    }

    @Override
    public ConfigurableImageView getBackButton() {
        return backButton;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused on later onCreateView calls. The view lookups and
        // the click listener are still redone each time, so the fields always point into the kept
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile_settings, container, false);
        }
        settingsList = rootView.findViewById(R.id.settings_content);
        backButton = rootView.findViewById(R.id.back_button);
        // Pixels per dp, used to convert the 20dp margin. At density 2.0 each side grows by 40px;
        // the Rect fields are ints, so fractional results are truncated.
        density = getResources().getDisplayMetrics().density;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.closeScreen();
            }
        });

        if (rootView != null) {
            // Posted so it runs after layout, since getHitRect gives no real bounds before that.
            // The activity check skips the work if the fragment was detached in the meantime.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // enlarge the back button's touch area by 20dp on every side
                    if (getActivity()!=null) {
                        Rect delegateArea = new Rect();
                        View button = backButton;
                        button.getHitRect(delegateArea);
                        delegateArea.left -= 20 * density;
                        delegateArea.right += 20 * density;
                        delegateArea.top -= 20 * density;
                        delegateArea.bottom += 20 * density;
                        TouchDelegate delegate = new TouchDelegate(delegateArea, button);
                        // Only a View parent can hold a TouchDelegate. Setting it replaces any
                        // delegate the parent already had.
                        if (View.class.isInstance(button.getParent())) {
                            ((View) button.getParent()).setTouchDelegate(delegate);
                        }
                    }
                }
            });
        }
        // Runs last because the presenter reads settingsList through getSettingsList.
        presenter.loadSettings();
        return rootView;
    }

}
