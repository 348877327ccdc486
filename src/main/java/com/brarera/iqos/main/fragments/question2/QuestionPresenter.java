/*
 * Fills the question screen and relaunches the app after an answer. bindContent reads the screen's
 * section from ConfigurationManager2, styles title and subtitle with a new SurveyQuestion's title
 * text and button label, fills the list through OptionAdapter and installs
 * QuestionItemClickListener. That listener starts DelayedRelaunchTask, which posts RelaunchTask to
 * the UI thread, and RelaunchTask calls relaunchApp.
 */
package com.brarera.iqos.main.fragments.question2;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.data.survey.SurveyQuestion;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.question.QuestionView;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.List;
import java.util.Map;

/**
 * presenter for the question
 */
class QuestionPresenter extends BaseScreenPresenter<QuestionView> implements com.brarera.iqos.main.fragments.question.QuestionPresenter {
    /**
     * Log tag that DelayedRelaunchTask also uses.
     */
    final static String TAG = QuestionPresenter.class.getSimpleName();

    /**
     * ctor
     * @param screen the screen to wrap
     */
    QuestionPresenter(QuestionView screen) {
        super(screen);
    }

    /**
     * opens GlobalActivity and finishes the current activity
     */
    final void relaunchApp() {
        // The intent is built before finish; startActivity still works after finish because finish
        // only schedules the activity's end.
        Intent intent = new Intent(getActivity(), GlobalActivity.class);
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    @Override
    public void bindContent() {
        // The section map holds TITLE, SUBTITLE and LIST_ITEM entries, all cast to maps below.
        Map<String, Object> map = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        ListView list = (ListView) getScreen().getContentView().
         findViewById(R.id.question_content);
        list.setScrollContainer(false);
        list.setClickable(false);
        TextView title = (TextView) getScreen().getContentView().
         findViewById(R.id.title);
        TextView subtitle = (TextView) getScreen().getContentView().
         findViewById(R.id.subtitle);

        // The question's texts come from a freshly built SurveyQuestion, not from the section
        // config.
        SurveyQuestion question = new SurveyQuestion();
        Map<String, Object> titleMap = (Map<String, Object>) map.get("TITLE");
        Map<String, Object> subTitleMap = (Map<String, Object>) map.get("SUBTITLE");
        // The texts are written into the style maps before applyTextStyle so each view is styled
        // with the question's text; the subtitle shows the button label.
        titleMap.put("text", question.getTitleText());
        subTitleMap.put("text", question.getButtonLabel());

        ConfigurationManager2.getInstance().applyTextStyle(title, titleMap);
        ConfigurationManager2.getInstance().applyTextStyle(subtitle, subTitleMap);
        //options bindings
        list.setAdapter(new OptionAdapter(getActivity(), (String) ((Map)map.get("LIST_ITEM")).get("style"),
                (String) ((Map)map.get("LIST_ITEM")).get("image"), question.getOptions()));

        // The listener gets the list so it can detach itself, and the section map for the
        // LIST_ITEM active styling.
        list.setOnItemClickListener(QuestionItemClickListener.create(this, list, map));

    }

    /**
     * adapter for the question options
     */
    private class OptionAdapter extends ArrayAdapter {
        List<String> options;
        String style;
        String image;

        OptionAdapter(Context context, String style, String image, List<String> options) {
            // No items are passed to ArrayAdapter, so getCount below supplies the row count.
            super(context,  R.layout.text_item);
            this.style = style;
            this.options = options;
            this.image = image;
        }

        @Override
        public int getCount() {
            // Overridden so the row count follows options: three options give getCount 3 and
            // getView for positions 0, 1 and 2.
            return this.options.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            View v = convertView;

            // The background is loaded only when a new row is inflated; a recycled row keeps the
            // one it already has, and only its text changes.
            if (v == null) {
                v = View.inflate(getContext(), R.layout.text_item, null);
                String background = ConfigurationManager2.getInstance().getImageAssetPath(image);
                if (background != null) {
                    ConfigurationManager2.getInstance().loadImage(v, background, true);
                }
            }
            ((TextView) v).setText(ConfigurationManager2.getInstance().styleText (
                    (TextView) v, style, options.get(position), true
            ));

            return v;
        }
    }

}
