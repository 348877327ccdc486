/*
 * Fills a single-question survey tile from its argument bundle. A content-type map supplies styles
 * for the list rows, title and subtitle. A header map supplies the answers, the title and subtitle
 * text, and optional related content. Answers are shown through an inner adapter. The first tap on
 * a row restyles it with the active style and image, then asks the tile listener to replace the
 * tile at this position. The replacement uses the header's related content if present, else the
 * tapped answer's content.
 */
package com.brarera.iqos.main.fragments.survey.tile.single;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.data.content.Answer;
import com.brarera.iqos.data.content.ContentItem;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.List;
import java.util.Map;

class SurveyTilePresenterImpl extends BaseScreenPresenter<SurveyTileView> implements SurveyTilePresenter {
    private Map contentTypeMap = null;
    /**
     * Read again at tap time by the click handler, so a tap uses the header from the most recent
     * load.
     */
    Map headerMap = null;
    /**
     * Index passed back to the listener so it knows which tile to replace.
     */
    int position;
    HomeFragment.TileListener replaceTileListener;

    @Override
    public void loadContent() {
        Bundle args = getScreen().getArguments();
        // Clearing first means a load without answers shows an empty list instead of the previous
        // answers.
        getScreen().getContentList().setAdapter(null);
        // With no arguments only the adapter is cleared, and the title and subtitle keep what they
        // showed before.
        if (args != null) {
            contentTypeMap = JsonUtils.castOrNull(args.getSerializable("CONTENT_TYPE_MAP"), Map.class);
            headerMap = JsonUtils.castOrNull(args.getSerializable("CONTENT_TYPE_HEADER_MAP"), Map.class);
            // Bundle.getInt returns 0 for a missing key, so an absent position refers to index 0.
            position = args.getInt("POSITION_IN_LIST");
            // A plain cast, so a serializable of another type under this key throws
            // ClassCastException.
            replaceTileListener = (HomeFragment.TileListener) args.getSerializable("REPLACE_TILE_LISTENER");
            if (contentTypeMap != null) {

                Object possibleListItemMap = contentTypeMap.get("LIST_ITEM");
                if (possibleListItemMap instanceof Map) {
                    Map listItemItemMap = (Map) possibleListItemMap;
                    // Row styling comes from the LIST_ITEM map but the answers come from the
                    // header map; both are needed, and an empty answer list leaves the list
                    // unbound.
                    List answers = headerMap != null ? JsonUtils.castOrNull(headerMap.get("answers"), List.class) : null;

                    if (answers != null && !answers.isEmpty()) {
                        bindAnswers(listItemItemMap, answers);
                    }
                }

                Object possibleIconMap = contentTypeMap.get("TITLE");
                if (possibleIconMap instanceof Map) {
                    getScreen().getIconImage().setMapWithoutSetUp((Map) possibleIconMap);
                }

                Object possibleSubtitleMap = contentTypeMap.get("SUBTITLE");
                if (possibleSubtitleMap instanceof Map) {
                    getScreen().getSubtitleView().setMapWithoutSetUp((Map) possibleSubtitleMap);
                }
            }

            // Each text view is shown only when its key exists in the header map, and both are
            // hidden when there is no header map.
            if (headerMap != null) {
                if (headerMap.containsKey("subtitle_text")) {
                    getScreen().getSubtitleView().setVisibility(View.VISIBLE);
                    getScreen().getSubtitleView().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("subtitle_text"), String.class));
                } else {
                    getScreen().getSubtitleView().setVisibility(View.GONE);
                }
                if (headerMap.containsKey("title_text")) {
                    getScreen().getIconImage().setVisibility(View.VISIBLE);
                    getScreen().getIconImage().setTextSaveStyle(JsonUtils.castOrNull(headerMap.get("title_text"), String.class));
                } else {
                    getScreen().getIconImage().setVisibility(View.GONE);
                }
            } else {
                getScreen().getIconImage().setVisibility(View.GONE);
                getScreen().getSubtitleView().setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds the answers and installs a one-shot click handler. Example: tapping row 2 with no
     * RELATED_CONTENT in the header sends the map of answers.get(2)'s content to the listener, but
     * only if that entry is an Answer with non-null content. Plain string answers trigger no
     * replacement.
     */
    private void bindAnswers(Map listItemMap, final List answers) {
        final ListView listView = getScreen().getContentList();
        listView.setScrollContainer(false);
        listView.setClickable(false);
        // Final copy so the anonymous listener can read the item map.
        final Map map = listItemMap;
        listView.setAdapter(new AnswerListAdapter(getActivity(), (String) listItemMap.get("style"), (String) listItemMap.get("left_image"), answers));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                ConfigurableImageView leftImage = (ConfigurableImageView) view.findViewById(R.id.left_image);

                // Only the first picked answer is handled
                listView.setOnItemClickListener(null);
                String leftImageActive = (String) map.get("active_left_image");
                String questionActiveStyle = (String) map.get("active_style");

                // With no asset path for the active image key, the tapped row keeps its current
                // image.
                String assetPath = ConfigurationManager2.getInstance().getImageAssetPath(leftImageActive);
                if (assetPath != null) {
                    ConfigurationManager2.getInstance().loadImage((View) leftImage, assetPath, true);
                }

                TextView questionTextView = (TextView) view.findViewById(R.id.question_text);

                // Restyles the row's current text with the active style, without reloading it from
                // the answer.
                questionTextView.setText(ConfigurationManager2.getInstance().styleText(questionTextView, questionActiveStyle, questionTextView.getText().toString(), true));

                // When the header has RELATED_CONTENT, the same content is sent whichever row is
                // tapped.
                if (headerMap != null && replaceTileListener != null) {
                    if (headerMap.containsKey("RELATED_CONTENT")) {
                        replaceTileListener.onTileReplaced(position, (Map) headerMap.get("RELATED_CONTENT"));
                    } else {
                        Object picked = answers.get(i);
                        if (picked instanceof Answer) {
                            Answer pickedAnswer = (Answer) picked;
                            ContentItem answerContentItem = pickedAnswer.getContent();
                            if (answerContentItem != null) {
                                Map answerMapsRelatedContent = answerContentItem.toMap();
                                replaceTileListener.onTileReplaced(position, answerMapsRelatedContent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses only the answers list passed in for its count and rows, not ArrayAdapter's own item
     * storage. getView builds each row itself from the survey item layout.
     */
    private class AnswerListAdapter extends ArrayAdapter {
        String style;
        String imageKey;
        List answers;

        AnswerListAdapter(Context context, String questionStyle, String imageKey, List answers) {
            super(context, R.layout.text_item);

            style = questionStyle;
            this.answers = answers;
            this.imageKey = imageKey;
        }

        @Override
        public int getCount() {
            // Never null here, because bindAnswers is only reached with a non-empty list.
            return answers.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ConfigurableImageView leftImage = null;
            // The default left image is loaded only when a row is first inflated; recycled rows
            // keep the image they already show.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.survey_question_list_item, null);

                leftImage = (ConfigurableImageView) convertView.findViewById(R.id.left_image);

                String assetPath = ConfigurationManager2.getInstance().getImageAssetPath(imageKey);
                if (assetPath != null) {
                    ConfigurationManager2.getInstance().loadImage((View) leftImage, assetPath, true);
                }
            }
            // Recycled rows need the image view looked up, since it is only captured above when
            // inflating.
            if (leftImage == null) {
                leftImage = (ConfigurableImageView) convertView.findViewById(R.id.left_image);
            }
            // Reset on every bind because the fallback branch below may have hidden this recycled
            // row.
            leftImage.setVisibility(View.VISIBLE);


            TextView textView = (TextView) convertView.findViewById(R.id.question_text);
            textView.setVisibility(View.VISIBLE);
            Object answer = answers.get(position);

            // A string answer is styled directly. An Answer supplies its text through the
            // answer_text key of its map; if that value is not a string, the row's text is left as
            // it was.
            if (answer instanceof String) {
                textView.setText(ConfigurationManager2.getInstance().styleText(textView, style, (String) answers.get(position), true));
            } else if (answer instanceof Answer) {
                Answer answerContentItem = (Answer) answer;
                Map answerContentItemMap = answerContentItem.toMap();
                Object answerTextObject = answerContentItemMap.get("answer_text");
                if (answerTextObject instanceof String) {
                    textView.setText(ConfigurationManager2.getInstance().styleText(textView, style, (String) answerTextObject, true));
                }
            } else {
                // Any other entry, including null, hides both the text and the image of the row.
                textView.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    SurveyTilePresenterImpl(SurveyTileView activity) {
        super(activity);
    }
}
