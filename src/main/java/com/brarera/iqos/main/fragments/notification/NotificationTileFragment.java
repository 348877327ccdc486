/*
 * Deprecated fragment form of the notification tile. onCreateView inflates the notification
 * layout, keeps the container, title, subtitle and close button views, and then asks the shared
 * presenter to bind content from the fragment's arguments. The views are looked up before binding
 * because the presenter reads them back through the contract getters. Close clicks go through the
 * presenter to the callback given to setCallback.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class NotificationTileFragment extends BaseFragment implements NotificationViewContract{
    /**
     * Package-private so NotificationCloseListener can reach it. It is created with this fragment
     * as its screen when the fragment is constructed.
     */
    NotificationPresenter presenter = new NotificationPresenterImpl(this);

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableImageView closeButton;
    private RelativeLayout tileContainer;
    private CloseCallback callback;

    public NotificationTileFragment(){
        // Sets the screen name used by the base fragment.
        screenName = "NOTIFICATION";
    }

    public void setCallback(CloseCallback callback){
        this.callback = callback;
    }

    @Override
    public CloseCallback getCallback(){
        return callback;
    }

    @Override
    public RelativeLayout getTileContainer(){
        return tileContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notification_data, container, false);
        tileContainer = (RelativeLayout) view.findViewById(R.id.notification_tile_content);
        titleView = (ConfigurableTextView)view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView)view.findViewById(R.id.subtitle);
        closeButton = (ConfigurableImageView)view.findViewById(R.id.close_button);

        // Runs on every view creation, after the lookups above, so content is applied again to
        // each newly inflated view.
        presenter.bindContent();

        // The listener is attached after binding. Clicking therefore reaches dismiss and whatever
        // callback is set at that moment.
        closeButton.setOnClickListener(NotificationCloseListener.create(this));

        return view;
    }

    @Override
    public ConfigurableTextView getTitleView(){
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView(){
        return subtitleView;
    }

    @Override
    public ConfigurableImageView getCloseButton(){
        return closeButton;
    }

    @Override
    public ConfigurableImageView getLeftImage(){
        return null;
    }
}
