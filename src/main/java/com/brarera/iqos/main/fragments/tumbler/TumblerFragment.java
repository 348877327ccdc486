/*
 * Shows a wheel picker filled with every whole number from a configured minimum to maximum, both
 * ends included, plus a submit button wired by the presenter. The range comes from the ITEMS map
 * under TUMBLER in the QUESTION_TYPE_TUMBLER section, read once the view exists.
 */
package com.brarera.iqos.main.fragments.tumbler;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.views.WheelView;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.Map;

public class TumblerFragment extends BaseFragment implements TumblerView {

    private ArrayList<String> items = new ArrayList<>();

    private TumblerPresenterImpl presenter;

    public TumblerFragment() {
        this.presenter = new TumblerPresenterImpl(this);
        this.screenName = "QUESTION_TYPE_TUMBLER";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_tumbler, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Must run after the view is created, because the presenter finds the submit button
        // through getView.
        presenter.bindSubmitButton();

        WheelView view = (WheelView) v.findViewById(R.id.main_wv);
        view.setOffset(2);

        // onViewCreated runs again whenever the view is recreated; clearing first keeps the
        // numbers from being added twice.
        items.clear();
        final Map question = ConfigurationManager2.getInstance().getSectionMap("QUESTION_TYPE_TUMBLER");
        final Map props = (Map) question.get("TUMBLER");
        // This local map hides the items field, so the list is reached as this.items below.
        final Map items = (Map) props.get("ITEMS");
        // The values are cast to Double and truncated to int; min_value 1 and max_value 3 give the
        // items "1", "2", "3".
        int min = ((Double) items.get("min_value")).intValue();
        int max = ((Double) items.get("max_value")).intValue();

        for (int i = min; i < max + 1; i++) {
            this.items.add(Integer.toString(i));
        }

        view.setItems(this.items);
    }
}
