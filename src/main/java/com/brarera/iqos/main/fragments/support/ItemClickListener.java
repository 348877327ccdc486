/*
 * Opens a SupportDetailFragment for a tapped question in the support-category list. The listener
 * reads the tapped row's map from the list adapter. If the map holds an item_section_link string,
 * it passes that string as config_section, together with the presenter's subCategory, in the new
 * fragment's arguments. It then replaces the holder container with the detail screen, using slide
 * animations and a back-stack entry.
 */
package com.brarera.iqos.main.fragments.support;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarera.iqos.main.fragments.support.supportdetail.SupportDetailFragment;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    private final SupportCategoryPresenter presenter;

    private ItemClickListener(SupportCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    public static AdapterView.OnItemClickListener create(SupportCategoryPresenter presenter) {
        return new ItemClickListener(presenter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            FragmentTransaction transaction = presenter.getFragmentManager().beginTransaction();
            // The four animators are the enter and exit for this transaction, then the enter and
            // exit used when the entry is popped from the back stack.
            transaction.setCustomAnimations(R.animator.slide_in_left_fragment,
                    R.animator.slide_out_right_fragment,
                    R.animator.slide_in_right_fragment,
                    R.animator.slide_out_left_fragment);

            Bundle arguments = new Bundle();

            // getListView's adapter is the ListView's header-aware wrapper, so positions count the
            // header: tapped position 1 maps to the presenter adapter's item 0.
            Map item = (Map) presenter.getScreen().getListView().getAdapter().getItem(position);

            if (item != null) {
                String section = (String) item.get("item_section_link");
                // Rows whose map has no link open nothing.
                if (section != null) {

                    arguments.putString("config_section", section);
                    arguments.putString("SUB_CATEGORY_KEY", presenter.subCategory);

                    Fragment detailFragment = new SupportDetailFragment();
                    detailFragment.setArguments(arguments);

                    // Adding the transaction to the back stack lets a back press restore the
                    // category list with the reverse animations.
                    transaction.replace(R.id.holder, detailFragment)
                            .addToBackStack(presenter.getScreen().getSection())
                            .commit();
                }
            }
        }
    }
}
