/*
 * Hosts the right-hand navigation menu: a list and a bottom button inflated from the
 * menu_navigation layout, whose setup, clicks and highlighting all belong to
 * NavigationPresenterImpl. The views are looked up in onViewCreated. Bottom-button clicks reach
 * the presenter through a debounced listener. Each resume asks the presenter to reapply the stored
 * selection.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableListView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class NavigationMenuFragment extends BaseFragment implements NavigationView {
    /**
     * Created at field initialisation with this fragment as its screen, so selectSection works
     * before any view exists: the presenter keeps the section and marks it once the list is there.
     */
    NavigationPresenter presenter = new NavigationPresenterImpl(this);

    private ConfigurableListView listView;
    private ConfigurableButton bottomButton;

    public NavigationMenuFragment(){
        screenName = "MENU_RIGHT";
    }

    public void selectSection(String section) {
        presenter.selectSection(section);
    }


    @Override
    public ConfigurableListView getListView() {
        return listView;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public ConfigurableButton getBottomButton() {
        return bottomButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_navigation, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.restoreSelection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ConfigurableListView)view.findViewById(R.id.list);
        bottomButton = (ConfigurableButton) view.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new ConfigurationManager2.DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                presenter.onBottomButtonClicked();
            }
        });

        // Must come after the two lookups above, since setupView reads both the list and the
        // bottom button.
        presenter.setupView();
    }
}
