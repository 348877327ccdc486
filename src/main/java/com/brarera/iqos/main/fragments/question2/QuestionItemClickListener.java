/*
 * Handles a tap on a question option. It blocks further taps, redraws the tapped row with the
 * active image and text style from the section config, then starts a background thread running
 * DelayedRelaunchTask, which relaunches the app about a second later.
 */
package com.brarera.iqos.main.fragments.question2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Map;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener{
    private final QuestionPresenter presenter;
    private final ListView listView;
    private final Map data;

    private QuestionItemClickListener(QuestionPresenter presenter,
                                      ListView listView, Map data) {
        this.presenter = presenter;
        this.listView = listView;
        this.data = data;
    }

    public static AdapterView.OnItemClickListener create(final QuestionPresenter presenter,
                                                         final ListView listView,
                                                         final Map data) {
        return new QuestionItemClickListener(presenter, listView, data);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Removing the listener first means only the first tap is handled; later taps do nothing
        // while the relaunch waits.
        listView.setOnItemClickListener(null);

        // data is the whole section map from bindContent; its LIST_ITEM entry holds the
        // active_image and active_style that mark the chosen row.
        String activeImage = (String) ((Map) data.get("LIST_ITEM")).get("active_image");
        String activeStyle = (String) ((Map) data.get("LIST_ITEM")).get("active_style");

        String background = ConfigurationManager2.getInstance().getImageAssetPath(activeImage);
        // The row's background is replaced only when the image name resolves to an asset path; its
        // current text is then restyled in place with the active style.
        if (background != null) {
            ConfigurationManager2.getInstance().loadImage(view, background, true);
        }

        ((TextView) view).setText(ConfigurationManager2.getInstance().styleText (
                (TextView) view, activeStyle, ((TextView) view).getText().toString(),
                true));

        //wait
        new Thread(DelayedRelaunchTask.
                create(presenter)).start();
    }

}
