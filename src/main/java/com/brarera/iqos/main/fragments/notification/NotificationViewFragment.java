/*
 * Tile version of the notification view, built on BaseTile. createView inflates the notification
 * layout, keeps its views including the left image, and wires the close button to the presenter.
 * Each setArguments call makes the presenter bind content from the new bundle, and that binding
 * reaches only the views that exist at that time, because the view fields stay null until
 * createView has run. Close clicks go through the presenter to the callback given to setCallback.
 */
package com.brarera.iqos.main.fragments.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class NotificationViewFragment extends BaseTile implements NotificationViewContract {
    /**
     * Package-private so NotificationViewCloseListener can call dismiss on it.
     */
    NotificationPresenter presenter = new NotificationPresenterImpl(this);

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableImageView closeButton;
    private ConfigurableImageView leftImage;
    private RelativeLayout tileContainer;
    private CloseCallback callback;

    protected NotificationViewFragment(Activity a, ViewGroup container) {
        super(a, container);
    }

    public NotificationViewFragment(Activity a, ViewGroup container, Bundle bundle) {
        super(a, container, bundle);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected String getDefaultSection() {
        return "NOTIFICATION";
    }

    @Override
    public String getTileId() {
        return "NOTIFICATION";
    }

    @Override
    protected View createView() {
        // Without an activity there is no inflater, so no view is built and null is returned.
        if (activity != null) {
            View view = activity.getLayoutInflater().inflate(R.layout.notification_data, container, false);
            tileContainer = (RelativeLayout) view.findViewById(R.id.notification_tile_content);
            titleView = (ConfigurableTextView) view.findViewById(R.id.title);
            subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
            closeButton = (ConfigurableImageView) view.findViewById(R.id.close_button);
            leftImage = (ConfigurableImageView) view.findViewById(R.id.left_image);

            // The listener reads the presenter, and through it the callback, only when clicked.
            closeButton.setOnClickListener(NotificationViewCloseListener.create(this));
            return view;
        }
        return null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Runs after super so that the presenter, which reads getArguments, sees the new bundle.
        presenter.bindContent();
    }

    public void setCallback(CloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public CloseCallback getCallback() {
        return callback;
    }

    @Override
    public RelativeLayout getTileContainer() {
        return tileContainer;
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public ConfigurableImageView getCloseButton() {
        return closeButton;
    }

    @Override
    public ConfigurableImageView getLeftImage() {
        return leftImage;
    }

    @Override
    public void postRunnable(final Runnable runnable) {
    }
}
