/*
 * Drives the home screen: fills the header from the HOME configuration section, shows the content
 * stored by earlier loads at once, then runs a backend request chain whose callbacks feed
 * groupItems and applyItems. Loads run one at a time through loadingContent and reloadRequested: a
 * request during a load is deferred, and finishLoading, reached on success, error or failure,
 * posts the pending one to the main looper. Grouping puts visible favourites before the rest, each
 * newest first, and hands unanswered milestones to a GlobalActivity. Adapter updates send
 * notification content and configured NOTIFICATION_DATA to the header tiles and the rest to the
 * feed, while drag moves reorder the adapter's list within its item range.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.content.CampaignContent;
import com.brarera.iqos.data.content.ContentSummary;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.p.content.ExternalContentUrlRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.screens.tiles.TileFactory;
import com.brarera.iqos.screens.tiles.TileView;
import com.brarera.iqos.views.drag.DragViewHolder;
import com.brarera.store.PMIAPPM04624.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen logic: the header (name, progress, buttons), the content feed from the backend
 * (assigned ids, enrich, content info), the notifications in the header, milestones handed to the
 * activity, and reordering of the feed.
 */
public class HomePresenter extends BaseScreenPresenter<HomeView> {

    static final String TAG = HomePresenter.class.getSimpleName();

    /**
     * Key of the configuration section read by the header, the load, the adapter update and
     * findTypeMap; each of these lookups checks for a null section.
     */
    static final String SECTION = "HOME";

    /**
     * Set while a load runs; a load asked for meanwhile only sets reloadRequested, and runs when
     * the current one ends.
     */
    boolean loadingContent = false;

    /**
     * Set when a load is asked for during a running one; finishLoading clears it and posts a
     * single new load, so several requests during one load collapse into one.
     */
    boolean reloadRequested = false;

    /**
     * The feed adapter; applyItems and refreshItems do nothing while it is null, and onItemMoved
     * reads its item range and list.
     */
    HomeFragment.ContentAdapter adapter;

    /**
     * The rows of the feed as they were before a tile was replaced in place; cleared when the feed
     * is rebuilt.
     */
    final Collection removedItems = new ArrayList();

    /**
     * The pull-to-refresh view while a refresh it started runs, else null.
     */
    View refreshView;

    /**
     * Notification rows shown in the header: the section's NOTIFICATION_DATA and the notification
     * content.
     */
    final List<Map<String, Object>> notifications = new ArrayList<>();

    HomePresenter(HomeView screen) {
        super(screen);
    }

    HomeView getView() {
        return getScreen();
    }

    // ---------------------------------------------------------------- header

    /**
     * Styles the header from section HOME and fills the name and the progress.
     */
    void setUpHeader() {
        ConfigurationManager2 config = ConfigurationManager2.getInstance();
        Map<String, Object> section = config.getSectionMap(SECTION);
        // Without a HOME section nothing is styled, and updateState is not reached from here
        // either.
        if (section == null) {
            return;
        }
        HomeView view = getView();
        view.getLogo().setControlMap(JsonUtils.asMap(section.get("LOGO")));
        view.getLogo().setUpView();
        view.getTitleView().setMapWithoutSetUp(JsonUtils.asMap(section.get("NAME_TITLE")));
        view.getProgressMessage().setMap(JsonUtils.asMap(section.get("MESSAGE_TITLE")));
        Map<String, Object> navigation = JsonUtils.asMap(section.get("NAVIGATION"));
        view.getNavigationBarField().setMap(JsonUtils.asMap(navigation.get("BACKGROUND")));
        // Each navigation button is styled from its own sub-map and gets an action only when that
        // map carries a link.
        bindNavigationButton(view.getNavigationBarField(), R.id.discover_button, JsonUtils.asMap(navigation.get("DISCOVER_BUTTON")));
        bindNavigationButton(view.getNavigationBarField(), R.id.support_button, JsonUtils.asMap(navigation.get("SUPPORT_BUTTON")));
        Map<String, Object> notificationsMap = JsonUtils.asMap(section.get("NOTIFICATIONS"));
        view.getHideButton().setControlMap(JsonUtils.asMap(notificationsMap.get("HIDE_BUTTON")));
        view.getHideButton().setUpView();
        view.getClearAllButton().setMap(JsonUtils.asMap(notificationsMap.get("CLEAR_TABLE_BUTTON")));
        // updateState runs last, so the name and progress are written into views already styled
        // above.
        updateState();
    }

    /**
     * Looks the button up inside the navigation bar by id; a missing view skips the action
     * binding, and a view of another type is left unstyled but still bound when the map has a
     * link.
     */
    private void bindNavigationButton(View bar, int id, Map<String, Object> map) {
        View button = bar.findViewById(id);
        if (button instanceof com.obdefen.support.configurable.views.ConfigurableButton) {
            ((com.obdefen.support.configurable.views.ConfigurableButton) button).setMap(map);
        }
        if (button != null && ConfigurationManager2.hasLink(map, getActivity())) {
            ConfigurationManager2.getInstance().bindAction(button, map);
        }
    }

    /**
     * The consumer's name in the title and the converted share of the progress bar (CSAvg of
     * converted_percent).
     */
    void updateState() {
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(SECTION);
        ExternalConsumerProfile external = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        String name = external != null ? external.getFirstName() : null;
        Map<String, Object> titleMap = section != null ? JsonUtils.asMap(section.get("NAME_TITLE")) : null;
        String title = titleMap != null ? JsonUtils.castOrNull(titleMap.get("text"), String.class) : null;
        // With a configured title text, the text is resolved through getString and its name
        // placeholder filled with the first name, or an empty string when there is no external
        // profile; without one the bare first name, possibly null, is used.
        if (title != null) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("name", name != null ? name : "");
            title = ConfigurationManager2.getInstance().formatText(ConfigurationManager2.getInstance().getString(title), placeholders);
        } else {
            title = name;
        }
        // The title goes through TitleUpdateTask on the UI thread; updateTitle leaves the current
        // text when the title is null.
        runOnUiThread(TitleUpdateTask.create(this, title));

        ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();
        Double converted = section != null ? JsonUtils.castOrNull(section.get("converted_percent"), Double.class) : null;
        // The bar shows CSAvg as a share of converted_percent capped at 1: CSAvg 12 with
        // converted_percent 20 gives 0.6, CSAvg 30 gives 1.0. A missing or non-positive
        // converted_percent, or no profile, leaves both bars as they were and avoids dividing by
        // zero.
        if (profile != null && converted != null && converted > 0) {
            float progress = (float) Math.min(1.0, profile.getCSAvg() / converted);
            getView().getProgressBar().setProgress(progress);
            getView().getProgressBarCollapsed().setProgress(progress);
        }
    }

    static void updateTitle(HomePresenter presenter, String title) {
        if (title != null) {
            presenter.getView().getTitleView().setTextSaveStyle(title);
        }
    }

    // ---------------------------------------------------------------- loading

    /**
     * Shows the stored content at once, then asks the backend for the assigned content.
     */
    void start() {
        // reloadItems runs first so the feed is filled while the backend answers;
        // ContentInfoCallback later replaces those items with the ones it applies.
        reloadItems(this);
        loadContent();
    }

    /**
     * Assigned ids (ExternalAssignedContentUrl), enriched for the DAYS_TO_LOAD days up to today
     * with the content tags, then the content info of what is new.
     */
    void loadContent() {
        Activity activity = getActivity();
        // Returns before loadingContent is set, so a load asked for without an activity is neither
        // run nor deferred.
        if (activity == null) {
            return;
        }
        if (loadingContent) {
            reloadRequested = true;
            return;
        }
        // A refresh that found nothing new is answered by this one pass.
        if (refreshView != null) {
            refreshView = null;
        } else {
            // Only a load not started by a pull shows the loading indicator, since the pull shows
            // its own spinner.
            getView().showLoading();
        }
        // Set before the request, so any load asked for from now on is deferred; every callback
        // path reaches finishLoading to clear it.
        loadingContent = true;
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(SECTION);
        Double daysConfig = section != null ? JsonUtils.castOrNull(section.get("DAYS_TO_LOAD"), Double.class) : null;
        // DAYS_TO_LOAD arrives as a Double and is truncated, so 7.9 gives 7 days; when it is
        // absent 5 days are loaded.
        int days = daysConfig == null ? 5 : daysConfig.intValue();
        List<String> tags = JsonUtils.asList(ConfigurationManager2.getInstance().getConfigValue("BACKEND_CONTENT_TAGS"), String.class);
        // The callback receives today's date, the day count and the tags, which together define
        // the window of assigned content to enrich.
        new ExternalContentUrlRequest(new ExternalContentCallback(this, new Date(), days, tags), activity).execute();
    }

    /**
     * A load now, or right after the running one.
     */
    void reloadContent() {
        // The same deferral as inside loadContent, checked before loadContent's activity check.
        if (loadingContent) {
            reloadRequested = true;
        } else {
            loadContent();
        }
    }

    /**
     * Ends a load: a load asked for meanwhile starts now.
     */
    void finishLoading() {
        // Cleared before the pending load is posted, so that load is not itself deferred.
        loadingContent = false;
        // Hiding the spinner and indicator is sent to the UI thread, so finishLoading can be
        // called from whatever thread a callback runs on.
        runOnUiThread(ViewResetTask.create(this));
        if (reloadRequested) {
            reloadRequested = false;
            // Posting to the main looper instead of calling loadContent directly lets the current
            // callback finish first.
            new Handler(Looper.getMainLooper()).post(ReloadRunnable.create(this));
        }
    }

    void resetView() {
        // loadContent has already cleared refreshView, so the pull's spinner is found in the view.
        View root = getView().getRootView();
        // With no root view the stored refreshView is tried instead.
        View refresh = root != null ? root.findViewById(R.id.refresh_layout) : refreshView;
        if (refresh instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) refresh).setRefreshing(false);
        }
        getView().hideLoading();
    }

    /**
     * Refreshes the header's name and progress before the feed load, which is deferred if one is
     * already running.
     */
    static void refreshContent(HomePresenter presenter) {
        presenter.updateState();
        presenter.loadContent();
    }

    /**
     * The content stored by earlier loads, shown without asking the backend.
     */
    static void reloadItems(HomePresenter presenter) {
        String stored = EncryptedDataManager.getInstance().getUserContent();
        // Nothing stored yet, as on a first start, leaves the feed untouched.
        if (stored == null || stored.isEmpty()) {
            return;
        }
        // ItemListTypeToken supplies the generic list type Gson needs; a plain List class would
        // make Gson build maps instead of CampaignContent objects.
        Type type = new ItemListTypeToken(presenter).getType();
        List<CampaignContent> items = new Gson().fromJson(stored, type);
        if (items != null) {
            // Stored content goes through the same grouping as fresh content, so its unanswered
            // milestones also reach the activity.
            presenter.applyItems(presenter.groupItems(items));
        }
    }

    /**
     * The body of the content-info request: the enriched summaries that the stored ids lack (new
     * or updated), as JSON; null when everything is stored.
     */
    String resolveContentUrl(String response, List items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        Type type = new TypeToken<ArrayList<ContentSummary>>() {
        }.getType();
        // The summaries stored by earlier loads; none stored gives an empty list, so every
        // enriched summary counts as missing.
        List<ContentSummary> stored = new Gson().fromJson(EncryptedDataManager.getInstance().getUserContentIds(), type);
        if (stored == null) {
            stored = new ArrayList<>();
        }
        // Summaries that ProfileFilter matches against a stored one are dropped: with 5 enriched
        // and 3 matched, the body holds the other 2.
        Predicate<ContentSummary> storedFilter = ProfileFilter.create(stored);
        List<ContentSummary> missing = Stream.of((List<ContentSummary>) items)
                .filterNot(storedFilter)
                .collect(Collectors.<ContentSummary>toList());
        return missing.isEmpty() ? null : new Gson().toJson(missing);
    }

    /**
     * The visible content, favourites first and each part newest first. Milestones not answered
     * yet go to the activity, which shows them over the screen.
     */
    List groupItems(List items) {
        Predicate<CampaignContent> visibleFilter = VisiblePredicate.getInstance();
        Predicate<CampaignContent> favoriteFilter = FavoritePredicate.getInstance();
        List<CampaignContent> visible = Stream.of((List<CampaignContent>) items)
                .filter(visibleFilter)
                .collect(Collectors.<CampaignContent>toList());
        // Content dates are compared as text with b before a, giving newest first when they are
        // written in a sortable form; a null date becomes the text null.
        Collections.sort(visible, (a, b) -> String.valueOf(b.getContentDate()).compareTo(String.valueOf(a.getContentDate())));
        // Favourites are taken first and the rest appended, both from the sorted list, so each
        // part stays newest first: newest A, then favourite B, then favourite C gives B, C, A.
        List<CampaignContent> grouped = Stream.of(visible)
                .filter(favoriteFilter)
                .collect(Collectors.<CampaignContent>toList());
        grouped.addAll(Stream.of(visible)
                .filterNot(favoriteFilter)
                .collect(Collectors.<CampaignContent>toList()));

        // Milestones are collected from all items, not from the visible ones.
        List<CampaignContent> milestones = new ArrayList<>();
        for (CampaignContent content : (List<CampaignContent>) items) {
            if ("MILESTONE".equals(content.toMap().get("CONTENT_TYPE")) && !isAnswered(content)) {
                milestones.add(content);
            }
        }
        Activity activity = getActivity();
        // Only a non-empty list is handed over, so the activity's pending contents are never
        // replaced by an empty list from here.
        if (activity != null && !milestones.isEmpty()) {
            activity.runOnUiThread(ActivityListTask.create(activity, milestones));
        }
        return grouped;
    }

    /**
     * Skipped for any other activity type or one that is finishing; the items are copied into a
     * new list before being handed over.
     */
    static void updateActivityList(Activity activity, List items) {
        if (activity instanceof GlobalActivity && !activity.isFinishing()) {
            ((GlobalActivity) activity).setPendingContents(new ArrayList<CampaignContent>(items));
        }
    }

    /**
     * Puts the content into the feed and the notifications into the header, on the UI thread.
     */
    void applyItems(List items) {
        // With no adapter yet the items are dropped, not queued; a later load or reloadItems has
        // to supply them again.
        if (adapter != null) {
            runOnUiThread(AdapterUpdateTask.create(this, adapter, items));
        }
    }

    static void updateAdapter(HomePresenter presenter, RecyclerView.Adapter adapter, List items) {
        List<Map<String, Object>> notifications = new ArrayList<>();
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(SECTION);
        if (section != null) {
            // Configured NOTIFICATION_DATA rows come first, so when any exist the header tile
            // shows the first configured row.
            notifications.addAll(JsonUtils.asMapList(section.get("NOTIFICATION_DATA")));
        }
        List<CampaignContent> feed = new ArrayList<>();
        for (CampaignContent content : (List<CampaignContent>) items) {
            // Content of type NOTIFICATION goes to the header in grouped order and never enters
            // the feed.
            if ("NOTIFICATION".equals(content.toMap().get("CONTENT_TYPE"))) {
                notifications.add(content.toMap());
            } else {
                feed.add(content);
            }
        }
        // removedItems belongs to the old feed, so it is emptied before the new content is set.
        presenter.removedItems.clear();
        ((HomeFragment.ContentAdapter) adapter).setContent(feed);
        adapter.notifyDataSetChanged();
        // The header tiles are rebuilt in the same UI-thread pass, so feed and notifications
        // change together.
        updateList(presenter, notifications);
    }

    /**
     * Rebinds the rows after a move, so every tile and long click gets its new position.
     */
    static void refreshList(HomePresenter presenter, RecyclerView.Adapter adapter, List items) {
        // Positions are rebound across the whole adapter, header and footer rows included; an
        // empty adapter needs nothing.
        if (adapter.getItemCount() > 0) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- notifications

    /**
     * The newest notification as a tile in the header, with a counter tile when there are more;
     * the banner opens the list of all of them.
     */
    static void updateList(HomePresenter presenter, List items) {
        // The list is kept even when the header cannot be built, so showNotificationList still
        // lists every notification.
        presenter.notifications.clear();
        presenter.notifications.addAll(items);
        Activity activity = presenter.getActivity();
        ViewGroup container = presenter.getView().getNotificationTileContainer();
        if (activity == null || container == null) {
            return;
        }
        // Old tiles are removed first, so repeated updates never stack tiles.
        container.removeAllViews();
        if (items.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        TileFactory factory = new TileFactory(activity, container);
        // The NOTIFICATION entry of ITEMS styles the tile; when none is configured the tile gets a
        // null CONTENT_TYPE_MAP.
        Map<String, Object> typeMap = findTypeMap("NOTIFICATION");
        TileView tile = factory.createTile(TileFactory.typeNameToId("NOTIFICATION"));
        tile.setArguments(tileArguments((Map<String, Object>) items.get(0), typeMap));
        if (tile instanceof com.brarera.iqos.main.fragments.notification.NotificationViewFragment) {
            ((com.brarera.iqos.main.fragments.notification.NotificationViewFragment) tile)
                    .setCallback(HomeRefreshCallback.create(container, tile));
        }
        container.addView(tile.getView());
        // The counter shows how many rows the tile leaves out: 4 notifications give a counter of
        // 3, and a single notification gets no counter.
        if (items.size() > 1) {
            TileView counter = factory.createTile(TileFactory.typeNameToId("UNSEEN_NOTIFICATION"));
            android.os.Bundle args = tileArguments(new HashMap<String, Object>(), findTypeMap("UNSEEN_NOTIFICATION"));
            args.putString("UNSEEN_NOTIFICATION_COUNTER", String.valueOf(items.size() - 1));
            counter.setArguments(args);
            counter.getView().setOnClickListener(BannerClickListener.create((HomeFragment) presenter.getView()));
            container.addView(counter.getView());
        }
    }

    /**
     * Both maps are copied into HashMaps, since putSerializable needs a Serializable value and the
     * declared Map type does not promise one.
     */
    private static android.os.Bundle tileArguments(Map<String, Object> headerMap, Map<String, Object> typeMap) {
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("CONTENT_TYPE_HEADER_MAP", new HashMap<>(headerMap));
        args.putSerializable("CONTENT_TYPE_MAP", typeMap != null ? new HashMap<>(typeMap) : null);
        return args;
    }

    /**
     * The first ITEMS entry whose CONTENT_TYPE equals the type wins; no section or no match gives
     * null.
     */
    static Map<String, Object> findTypeMap(String type) {
        Map<String, Object> section = ConfigurationManager2.getInstance().getSectionMap(SECTION);
        if (section != null) {
            for (Map<String, Object> typeMap : JsonUtils.asMapList(section.get("ITEMS"))) {
                if (type.equals(typeMap.get("CONTENT_TYPE"))) {
                    return typeMap;
                }
            }
        }
        return null;
    }

    /**
     * Fills the notification list (title per row) and shows it.
     */
    void showNotificationList() {
        ListView list = getView().getListView();
        final ViewGroup container = getView().getNotificationListContainer();
        // A copy is taken so the rows and their click targets stay fixed even if updateList
        // refills notifications while the list is open.
        final List<Map<String, Object>> items = new ArrayList<>(notifications);
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> item : items) {
            // A row without title_text shows the word null, as String.valueOf turns a missing
            // value into that text.
            titles.add(String.valueOf(item.get("title_text")));
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.text_item, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The listener is set on every row, recycled ones included; which row was tapped
                // is worked out at click time from the view, not captured here.
                row.setOnClickListener(ListItemClickListener.create(HomePresenter.this, container, items));
                return row;
            }
        });
        container.setVisibility(View.VISIBLE);
    }

    /**
     * A tap on a row of the notification list closes the list and opens that notification's
     * content.
     */
    static void onListItemClick(HomePresenter presenter, ViewGroup container, List items, View v) {
        // getPositionForView gives -1 for a view not in the list, and the bound check below then
        // ignores the tap beyond closing the list.
        int position = presenter.getView().getListView().getPositionForView(v);
        container.setVisibility(View.GONE);
        if (position >= 0 && position < items.size()) {
            Object id = ((Map) items.get(position)).get("content_id");
            // A row with no content_id, or one that is not a String, only closes the list.
            if (id instanceof String) {
                presenter.getView().openContent((String) id);
            }
        }
    }

    /**
     * A closed notification tile leaves the header; the container hides with the last one.
     */
    static void closeContent(ViewGroup group, TileView tileView) {
        group.removeView(tileView.getView());
        if (group.getChildCount() == 0) {
            group.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- rules

    /**
     * Shown in the feed: not a milestone (shown over the screen instead) and not a survey that was
     * already answered.
     */
    static boolean isVisibleItem(CampaignContent content) {
        Map<String, Object> map = content.toMap();
        if ("MILESTONE".equals(map.get("CONTENT_TYPE"))) {
            return false;
        }
        // Anything that is not a milestone is hidden only when it is an answered survey.
        return !isAnswered(content);
    }

    /**
     * A survey that was already answered.
     */
    static boolean isAnswered(CampaignContent content) {
        boolean survey = "SURVEY".equalsIgnoreCase(content.getEntityType());
        // The entity type match ignores case; a survey counts as answered when the content is
        // flagged submitted or the preferences record its entity id as submitted.
        return survey && (content.isSubmitted() || AppPreferences.getInstance().isSurveySubmitted(content.getEntityId()));
    }

    /**
     * Content flagged by its "Favorite" attribute comes first.
     */
    static boolean isFavoriteItem(CampaignContent content) {
        // String.valueOf lets a Boolean or a String attribute compare the same way, so true or
        // TRUE count, and a missing attribute counts as not favourite.
        return "true".equalsIgnoreCase(String.valueOf(content.toMap().get("Favorite")));
    }

    static boolean isInRange(int from, int to, Integer index) {
        // Half-open range: from is included, to is not; the index is unboxed, so it must not be
        // null.
        return index >= from && index < to;
    }

    /**
     * Moves a dragged tile; the header and footer rows stay where they are.
     */
    static void onItemMoved(HomePresenter presenter, RecyclerView recyclerView, DragViewHolder holder, int from, int to) {
        HomeFragment.ContentAdapter adapter = presenter.adapter;
        int first = adapter.getFirstItemPosition();
        // Content rows occupy adapter positions first to end minus 1: with one header row and 4
        // items first is 1 and end 5, so a drag from or onto position 0 or 5 is ignored.
        int end = first + adapter.getItems().size();
        if (!IndexRangePredicate.create(first, end).test(from) || !IndexRangePredicate.create(first, end).test(to)) {
            return;
        }
        List items = adapter.getItems();
        // Positions are shifted by first to index the item list: a move from 2 to 4 with first 1
        // removes index 1 and inserts it at index 3.
        items.add(to - first, items.remove(from - first));
        // The notification uses adapter positions, not list indexes, so the view moves the row it
        // actually shows.
        recyclerView.getAdapter().notifyItemMoved(from, to);
    }

    /**
     * Every base class of the home requests: an error or a failure ends the load.
     */
    abstract class BaseResponseCallback extends ServiceErrorHandler {
        @Override
        public void onError(Exception e) {
            super.onError(e);
            // Without this a failed request would leave loadingContent set, and every later load
            // would only set reloadRequested.
            finishLoading();
        }

        @Override
        public void onFailure(String response, int code) {
            super.onFailure(response, code);
            finishLoading();
        }
    }

    /**
     * The content info of the new summaries: stored with the ids, then the stored content of the
     * enriched ids goes to the feed.
     */
    class ContentInfoCallback extends BaseResponseCallback {
        /**
         * The JSON body of missing summaries that was sent, kept to merge and filter once the
         * answer arrives.
         */
        private final String response;

        ContentInfoCallback(String response) {
            this.response = response;
        }

        @Override
        public void onSuccess(String body, int code) {
            super.onSuccess(body, code);
            EncryptedDataManager manager = EncryptedDataManager.getInstance();
            // The content is merged against the sent summaries, then those summaries join the
            // stored ids, so resolveContentUrl leaves them out next time.
            manager.mergeUserContent(body, response, true);
            manager.mergeUserContentIds(response, true);
            Type type = new TypeToken<ArrayList<ContentSummary>>() {
            }.getType();
            List<ContentSummary> summaries = new Gson().fromJson(response, type);
            // Only the stored content for the sent summaries is grouped and applied, and it
            // replaces the whole feed; a null result leaves the feed as it was.
            List<CampaignContent> items = manager.filterUserContent(summaries);
            if (items != null) {
                applyItems(groupItems(items));
            }
            getView().refreshAdapter();
            // The update time is recorded only on success; errors and failures end the load
            // without touching it.
            AppPreferences.getInstance().setLastContentUpdateTime(System.currentTimeMillis());
            // finishLoading comes last, so a deferred reload is posted only after this load's
            // items were handed to the UI thread.
            finishLoading();
        }
    }
}
