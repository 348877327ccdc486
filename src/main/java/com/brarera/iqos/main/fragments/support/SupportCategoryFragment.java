package com.brarera.iqos.main.fragments.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Lists support questions read from configuration, with a header and a footer.
 */
public class SupportCategoryFragment extends BaseFragment implements SupportCategoryListView {

    /**
     * Created at field initialisation, so the presenter exists before onViewCreated calls
     * setupList.
     */
    SupportCategoryView presenter = new SupportCategoryPresenter(this);
    ListView listView;

    public SupportCategoryFragment() {
        screenName = "SUPPORT_CATEGORY";
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.support_category, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view is the fragment's, because the presenter inflates the header and
        // footer against getView() and reads the list through getListView.
        presenter.setupList();
    }

}
