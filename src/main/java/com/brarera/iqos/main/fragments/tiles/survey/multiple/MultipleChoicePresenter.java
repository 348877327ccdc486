/*
 * Drives one multiple-choice survey tile. load reads the tile's Bundle, fills the title, subtitle,
 * answer list, submit button and thank-you text, and decides whether the survey already counts as
 * accepted. Taps on list rows go through OptionClickListener to onOptionClicked, which keeps
 * selectedIndices and selectedAnswers in step and enables submit once the minimum count is met.
 * submit either removes the tile when identifiers are missing or reaches submitWithActivity to
 * send the selection. SubmitResultHandler then reads and changes this presenter's package-private
 * fields: accepted, selectedAnswers, adapter, contentId, position and replaceListener.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.app.Activity;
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
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.p.upload.callback.ConsumerSurveyRequest;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MultipleChoicePresenter extends BaseScreenPresenter<SurveyTileView> implements SurveyTilePresenter {

    /**
     * Used to remove this tile at position, either once the survey is sent or when it cannot be
     * sent; submit does nothing while this is null.
     */
    HomeFragment.TileListener replaceListener;
    /**
     * Index of this tile in the home list, passed to onTileRemoved.
     */
    int position;
    /**
     * Survey id taken from the header's content_id. It stays null unless load finds a String
     * there, and it keys the submitted-survey preference.
     */
    String contentId;
    String questionGuid;
    AnswerAdapter adapter;
    /**
     * True once the survey counts as submitted, whether from preferences, the TILE_ACCEPTED
     * argument or a successful request. While true, row taps are ignored and rows show their final
     * look.
     */
    boolean accepted;
    /**
     * The Answer objects currently chosen, in tap order; this list is sent and then recorded by
     * finishSubmit.
     */
    List<Answer> selectedAnswers;
    /**
     * Chosen row positions within the sorted answers list, stored as boxed Integers.
     */
    List<Integer> selectedIndices;
    private Map contentMap;
    private Map headerMap;
    /**
     * The sorted header answer list; the adapter shows this same list, so row positions index it
     * directly.
     */
    private List answers;

    MultipleChoicePresenter(SurveyTileView view) {
        super(view);
    }

    /**
     * Disables submit first so a second tap cannot start another request while this one runs, then
     * shows the upload dialog and sends the selection. The same dialog goes to SubmitResultHandler
     * both as its cancelable popup and as the dialog that finishSubmit dismisses; no cancel
     * listener is given.
     */
    void submitWithActivity(Activity activity) {
        getScreen().getSubmitButton().setEnabled(false);
        NoAnimationPopupFragment uploadDialog = new NoAnimationPopupFragment();
        uploadDialog.showSafely(activity);
        new ConsumerSurveyRequest(selectedAnswers, contentId, questionGuid,
                new SubmitResultHandler(this, uploadDialog, null, activity, uploadDialog), activity).execute();
    }

    /**
     * Toggles one row unless the survey is accepted. A chosen row is always deselected, while an
     * unchosen row is added only while fewer than maxAnswers are chosen; afterwards the submit
     * button follows the count. Example with min 1, max 2 and rows 0 and 3 chosen: tapping row 5
     * is ignored because 2 is not below 2, and submit stays enabled. Tapping row 0 then leaves [3]
     * and submit stays enabled; tapping row 3 leaves nothing and disables it.
     */
    void onOptionClicked(Map map, int maxAnswers, int minAnswers, AdapterView<?> parent, View view, int position,
                         long id) {
        if (!accepted) {
            if (selectedIndices.contains(position)) {
                // The cast makes List.remove(Object) drop the value rather than the element at
                // index position.
                selectedIndices.remove((Integer) position);
                updateOptionView(map, view, position);
            } else if (selectedIndices.size() < maxAnswers) {
                selectedIndices.add(position);
                updateOptionView(map, view, position);
            }
            if (selectedIndices.size() >= minAnswers) {
                getScreen().getSubmitButton().setEnabled(true);
            } else {
                getScreen().getSubmitButton().setEnabled(false);
            }
        }
    }

    /**
     * Restyles one tapped row with the plain or active image and style from the option map, and
     * mirrors the toggle into selectedAnswers. Only Answer entries are added or removed, so other
     * rows change their look but never reach the submitted list.
     */
    private void updateOptionView(Map map, View view, int position) {
        ConfigurableImageView imageView = view.findViewById(R.id.left_image);
        String imageId;
        String styleId;
        // selectedIndices has already been updated by the click, so it tells which way to toggle
        if (!selectedIndices.contains(position)) {
            imageId = (String) map.get("left_image");
            styleId = (String) map.get("style");
            imageView.setTag(null);
            Object object = answers.get(position);
            if (object instanceof Answer) {
                selectedAnswers.remove(object);
            }
        } else {
            imageId = (String) map.get("active_left_image");
            styleId = (String) map.get("active_style");
            // The tag marks the row image as selected; the deselect branch clears it.
            imageView.setTag("Accepted");
            Object object = answers.get(position);
            if (object instanceof Answer) {
                selectedAnswers.add((Answer) object);
            }
        }
        String imagePath = ConfigurationManager2.getInstance().getImageAssetPath(imageId);
        // The image is loaded only when the asset id resolves to a path; otherwise the row keeps
        // its current image.
        if (imagePath != null) {
            ConfigurationManager2.getInstance().loadImage(imageView, imagePath, true);
        }
        TextView textView = view.findViewById(R.id.question_text);
        // Restyles the text the row already shows rather than rebuilding it from the answer.
        CharSequence text = ConfigurationManager2.getInstance().styleText(textView, styleId, textView.getText().
                toString(), true);
        textView.setText(text);
    }

    /**
     * Shows the answer list and wires it up, parsing the answer limits from the header. A limit
     * that is absent, not a String or unparsable keeps its default. The minimum then stays -1, so
     * any count, zero included, passes the check in onOptionClicked; the maximum stays
     * Integer.MAX_VALUE. Example: MinAnswerCount "2" and MaxAnswerCount "abc" give min 2 and max
     * Integer.MAX_VALUE.
     */
    private void setupList(final Map map, List list, Object minObject, Object maxObject) {
        getScreen().getQuestionList().setVisibility(View.VISIBLE);
        ListView listView = getScreen().getQuestionList();
        listView.setScrollContainer(false);
        listView.setClickable(false);
        int min = -1;
        if (minObject instanceof String) {
            try {
                min = Integer.parseInt((String) minObject);
            } catch (NumberFormatException e) {
            }
        }
        int max = Integer.MAX_VALUE;
        if (maxObject instanceof String) {
            try {
                max = Integer.parseInt((String) maxObject);
            } catch (NumberFormatException e) {
            }
        }
        // The adapter shares list with answers, so adapter rows and the positions in
        // selectedIndices refer to the same elements.
        adapter = new AnswerAdapter(getActivity(), map, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(OptionClickListener.create(this, map, max, min));
    }

    /**
     * Clears all per-load state and hides the title, subtitle, submit button and thank-you text,
     * so nothing from an earlier load of this tile remains.
     */
    private void reset() {
        position = 0;
        replaceListener = null;
        accepted = false;
        contentId = null;
        questionGuid = null;
        selectedAnswers = new ArrayList<>();
        answers = new ArrayList<>();
        selectedIndices = new ArrayList<>();
        adapter = null;
        // adapter is null here, so this detaches the old adapter from the list.
        getScreen().getQuestionList().setAdapter(adapter);
        getScreen().getSubmitButton().setVisibility(View.GONE);
        getScreen().getSubtitleView().setVisibility(View.GONE);
        getScreen().getTitleView().setVisibility(View.GONE);
        getScreen().getThankYouText().setVisibility(View.GONE);
    }

    @Override
    public void load() {
        Bundle arg = getScreen().getArguments();
        reset();
        if (arg != null) {
            contentMap = JsonUtils.castOrNull(arg.getSerializable("CONTENT_TYPE_MAP"), Map.class);
            headerMap = JsonUtils.castOrNull(arg.getSerializable("CONTENT_TYPE_HEADER_MAP"), Map.class);
            position = arg.getInt("POSITION_IN_LIST");
            replaceListener = (HomeFragment.TileListener) arg.getSerializable("REPLACE_TILE_LISTENER");
            if (contentMap != null) {
                Object titleObj = contentMap.get("TITLE");
                if (titleObj instanceof Map) {
                    getScreen().getTitleView().setMapWithoutSetUp((Map<?, ?>) titleObj);
                }
                Object subtitleObj = contentMap.get("SUBTITLE");
                if (subtitleObj instanceof Map) {
                    getScreen().getSubtitleView().setMapWithoutSetUp((Map<?, ?>) subtitleObj);
                }
            }
            Object minAnswerCount = null;
            Object maxAnswerCount = null;
            if (headerMap != null) {
                if (headerMap.containsKey("subtitle_text")) {
                    getScreen().getSubtitleView().setTextSaveStyle(String.valueOf(headerMap.get("subtitle_text")));
                } else {
                    getScreen().getSubtitleView().setVisibility(View.GONE);
                }
                if (headerMap.containsKey("title_text")) {
                    getScreen().getTitleView().setTextSaveStyle(String.valueOf(headerMap.get("title_text")));
                } else {
                    getScreen().getTitleView().setVisibility(View.GONE);
                }
                Object idObj = headerMap.get("content_id");
                if (idObj instanceof String) {
                    contentId = (String) idObj;
                }
                Object questionGuidObj = headerMap.get("QUESTION_GUID");
                if (questionGuidObj instanceof String) {
                    questionGuid = (String) questionGuidObj;
                }
                minAnswerCount = headerMap.get("MinAnswerCount");
                maxAnswerCount = headerMap.get("MaxAnswerCount");
            }
            // Accepted if preferences already record this contentId or the arguments say the tile
            // was accepted.
            accepted = AppPreferences.getInstance().isSurveySubmitted(contentId) || arg.getBoolean("TILE_ACCEPTED");
            if (contentMap != null) {
                Object listObj = contentMap.get("LIST_ITEM");
                if (listObj instanceof Map) {
                    // The list is set up only when the content map has a LIST_ITEM map and the
                    // header has an answers List; without both, no row can be tapped.
                    Object answersObj = headerMap != null ? headerMap.get("answers") : null;
                    if (answersObj instanceof List) {
                        // Sorts the argument's list in place by natural order, so every element
                        // must be mutually Comparable or this throws ClassCastException. The
                        // sorted order becomes the row order.
                        Collections.sort((List) answersObj);
                        answers = (List) answersObj;
                        for (Object answer : answers) {
                            if (answer instanceof Answer) {
                                ((Answer) answer).checkSubmitted();
                            }
                        }
                        setupList((Map) listObj, (List) answersObj, minAnswerCount, maxAnswerCount);
                    }
                }
                Object submitObj = contentMap.get("SUBMIT_BUTTON");
                if (submitObj instanceof Map) {
                    getScreen().getSubmitButton().setMap((Map) submitObj);
                    // Submit starts disabled. onOptionClicked enables it once enough answers are
                    // chosen, and an accepted survey hides it entirely.
                    getScreen().getSubmitButton().setEnabled(false);
                    if (accepted) {
                        getScreen().getSubmitButton().setVisibility(View.GONE);
                    }
                }
                Object thankYouObj = contentMap.get("THANK_YOU_MESSAGE");
                if (thankYouObj instanceof Map) {
                    getScreen().getThankYouText().setMap((Map) thankYouObj);
                    if (!accepted) {
                        // INVISIBLE rather than GONE keeps the message's space in the layout until
                        // finishSubmit fades it in.
                        getScreen().getThankYouText().setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Submit selected answers through a ConsumerSurveyRequest.
     */
    @Override
    public void submit() {
        // Nothing happens without content or a listener. A missing contentId or questionGuid means
        // the survey cannot be sent, so the tile is removed. Otherwise an empty selection sends
        // nothing, and a non-empty one reaches submitWithActivity through runWithActivity and
        // SubmitConsumer.
        if (contentMap != null && replaceListener != null) {
            if (contentId == null || questionGuid == null) {
                replaceListener.onTileRemoved(position);
            } else if (!selectedAnswers.isEmpty()) {
                runWithActivity(SubmitConsumer.create(this));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * List adapter over the shared answers list. It reads the presenter's selection and accepted
     * state on each getView and takes its count from items rather than from ArrayAdapter's own
     * storage, so notifyDataSetChanged is how state changes reach the rows.
     */
    class AnswerAdapter extends ArrayAdapter {

        String style;
        String activeStyle;
        String leftImage;
        String activeLeftImage;
        List items;

        /**
         * Each option value is cast to String, so a non-String value throws ClassCastException; a
         * missing key leaves that field null.
         */
        AnswerAdapter(Context context, Map optionMap, List list) {
            super(context, R.layout.text_item);
            style = (String) optionMap.get("style");
            activeStyle = (String) optionMap.get("active_style");
            leftImage = (String) optionMap.get("left_image");
            activeLeftImage = (String) optionMap.get("active_left_image");
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views: a new view gets a ViewHolder in its tag, and a recycled view
            // reuses the one it has.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.survey_question_list_item, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.left_image);
                holder.textView = convertView.findViewById(R.id.question_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset on each bind because a recycled row may have been hidden by the
            // branch for items that are neither String nor Answer.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.VISIBLE);
            Object obj = items.get(position);
            if (obj instanceof String) {
                holder.textView.setText(ConfigurationManager2.getInstance().styleText(holder.textView, style,
                        (String) obj, true));
                // A plain String row drops to half alpha once something is chosen and this row is
                // not among the chosen positions.
                if (!selectedIndices.isEmpty() && !selectedIndices.contains(position)) {
                    holder.textView.setAlpha(0.5f);
                }
            } else if (obj instanceof Answer) {
                Object answerText = ((Answer) obj).toMap().get("answer_text");
                // There are three looks. After acceptance, an unsubmitted answer is dimmed with
                // the plain image. A submitted answer after acceptance, or a currently selected
                // one before it, gets the active image and style. Any other answer gets the plain
                // image. An answer without a String answer_text is left as the row already was.
                if (answerText instanceof String) {
                    String imageId;
                    if (accepted && !((Answer) obj).isSubmitted()) {
                        // dim answers that were not part of the submission
                        imageId = ConfigurationManager2.getInstance().getImageAssetPath(leftImage);
                        holder.textView.setText(ConfigurationManager2.getInstance().styleText(holder.textView,
                                style, (String) answerText, true));
                        holder.textView.setAlpha(0.5f);
                    } else if (accepted || selectedAnswers.contains(obj)) {
                        imageId = ConfigurationManager2.getInstance().getImageAssetPath(activeLeftImage);
                        holder.textView.setText(ConfigurationManager2.getInstance().styleText(holder.textView,
                                activeStyle, (String) answerText, true));
                        holder.textView.setAlpha(1.0f);
                    } else {
                        imageId = ConfigurationManager2.getInstance().getImageAssetPath(leftImage);
                        holder.textView.setText(ConfigurationManager2.getInstance().styleText(holder.textView,
                                activeStyle, (String) answerText, true));
                        holder.textView.setAlpha(1.0f);
                    }
                    // When the asset path is null no image is loaded and the row keeps its
                    // previous image.
                    if (imageId != null) {
                        ConfigurationManager2.getInstance().loadImage(holder.imageView, imageId, true);
                        if (accepted && !((Answer) obj).isSubmitted()) {
                            holder.imageView.setAlpha(0.5f);
                        } else {
                            holder.imageView.setAlpha(1.0f);
                        }
                    }
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.textView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's two child views so each bind avoids findViewById.
         */
        private class ViewHolder {
            ConfigurableImageView imageView;
            TextView textView;
        }
    }
}
