/*
 * Builds the home screen's views, wires their listeners and gives the feed to HomePresenter, whose
 * adapter field holds the ContentAdapter made here. All findViewById calls finish before
 * setUpHeader and start, because the presenter reads the views through the HomeView getters. A
 * content id from the content_id argument or from openContent opens as soon as the adapter finds
 * it; otherwise it waits in pendingContentId until refreshAdapter runs. ContentAdapter turns
 * configured and loaded items into tile rows with an optional date header and footer. DragCallback
 * drives drag and swipe removal through ItemTouchHelper.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdefen.support.configurable.views.AnimationContainerView;
import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableLinearLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.data.content.ContentSummary;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.navigation.FragmentFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.iqos.screens.tiles.TileFactory;
import com.brarera.iqos.screens.tiles.TileView;
import com.brarera.iqos.views.HomeScreenProgressBarView;
import com.brarera.iqos.views.drag.DragViewHolder;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;
import com.brarera.store.PMIAPPM04624.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The first screen of GlobalActivity: a collapsing header (logo, name, progress, manage-progress
 * and dashboard buttons, notifications) over the feed of content tiles.
 */
public class HomeFragment extends BaseFragment implements HomeView {

    /**
     * Created with the fragment, so the presenter's screen is this instance. Its adapter is filled
     * in later, in onCreateView.
     */
    private final HomePresenter presenter = new HomePresenter(this);

    private View rootView;
    private AppBarLayout appBarLayout;
    private View collapsingView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View loadingView;
    private ConfigurableImageView logo;
    private ConfigurableTextView titleView;
    private ConfigurableTextView progressMessage;
    private HomeScreenProgressBarView progressBar;
    private HomeScreenProgressBarView progressBarCollapsed;
    private ViewGroup appBarButtonContainer;
    private ViewGroup fakeAppBarButtonContainer;
    private ViewGroup notificationTileContainer;
    private ViewGroup fakeNotificationTileContainer;
    private ViewGroup notificationListContainer;
    private ListView listView;
    private ConfigurableImageView hideButton;
    private ConfigurableButton clearAllButton;
    private ConfigurableLinearLayout navigationBarField;
    private ImageView topAnimationContainer;
    private ImageView bottomAnimationContainer;

    /**
     * A content asked for (from a notification) before the feed held it; opened once it does.
     */
    private String pendingContentId;

    public HomeFragment() {
        screenName = "HOME";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home, container, false);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        collapsingView = rootView.findViewById(R.id.collapsing_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        loadingView = rootView.findViewById(R.id.loading);
        logo = (ConfigurableImageView) rootView.findViewById(R.id.logo);
        titleView = (ConfigurableTextView) rootView.findViewById(R.id.name_text);
        progressMessage = (ConfigurableTextView) rootView.findViewById(R.id.progress_message);
        progressBar = (HomeScreenProgressBarView) rootView.findViewById(R.id.progress_bar);
        progressBarCollapsed = (HomeScreenProgressBarView) rootView.findViewById(R.id.progress_bar_collapsed);
        appBarButtonContainer = (ViewGroup) rootView.findViewById(R.id.app_bar_button_container);
        fakeAppBarButtonContainer = (ViewGroup) rootView.findViewById(R.id.fake_app_bar_button_container);
        notificationTileContainer = (ViewGroup) rootView.findViewById(R.id.notification_tile_container);
        fakeNotificationTileContainer = (ViewGroup) rootView.findViewById(R.id.fake_notification_tile_container);
        notificationListContainer = (ViewGroup) rootView.findViewById(R.id.notification_list_container);
        listView = (ListView) rootView.findViewById(R.id.notification_list);
        hideButton = (ConfigurableImageView) rootView.findViewById(R.id.hide_button);
        clearAllButton = (ConfigurableButton) rootView.findViewById(R.id.clear_all_button);
        navigationBarField = (ConfigurableLinearLayout) rootView.findViewById(R.id.navigation_bar);
        topAnimationContainer = (ImageView) rootView.findViewById(R.id.top_animation_container);
        bottomAnimationContainer = (ImageView) rootView.findViewById(R.id.bottom_animation_container);

        // Every view is found above before any listener is attached, since the handlers below read
        // the fragment's fields.
        appBarLayout.addOnOffsetChangedListener(AppBarOffsetCallback.create(this));
        rootView.findViewById(R.id.manage_my_progress_button).setOnClickListener(PrimaryClickListener.create(this));
        rootView.findViewById(R.id.dashboard_button).setOnClickListener(SecondaryClickListener.create(this));
        hideButton.setOnClickListener(TertiaryClickListener.create(this));
        // Dismissal is posted to the button's message queue, so it runs after the current click
        // has been handled.
        clearAllButton.setOnClickListener(v -> v.post(DismissTask.create(this)));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made for each created view, because it needs the activity, the root
        // view and this list.
        presenter.adapter = new ContentAdapter(getSection(), getActivity(), rootView, recyclerView);
        presenter.adapter.setTileListener(new FragmentCallback(presenter, recyclerView));
        recyclerView.setAdapter(presenter.adapter);
        // The touch helper is stored on the adapter, because ContentAdapter.onItemLongClick starts
        // drags through it.
        presenter.adapter.touchHelper = new ItemTouchHelper(new DragCallback(RecyclerItemCallback.create(presenter, recyclerView), presenter));
        presenter.adapter.touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Every scroll notifies everything registered with CallbackRegistry, so it can
                // react to the new row positions.
                CallbackRegistry.getInstance().notifyAllListeners();
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // The layout is handed to the presenter on each pull, before reloadContent, so the
            // presenter holds it during that reload.
            presenter.refreshView = refreshLayout;
            presenter.reloadContent();
        });

        // These run last, once every view and the adapter exist.
        presenter.setUpHeader();
        presenter.start();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        String contentId = args != null ? args.getString("content_id") : null;
        if (contentId != null) {
            // The id is removed before opening, so coming back to this fragment does not open the
            // same content again.
            args.remove("content_id");
            openContent(contentId);
        }
    }

    @Override
    public void refresh() {
        reload();
    }

    public void reload() {
        presenter.reloadContent();
    }

    /**
     * The header again (name, progress), then a check for new content.
     */
    public void updateState() {
        if (getView() != null) {
            HomePresenter.refreshContent(presenter);
        }
    }

    /**
     * Opens the feed's item with this content id in its detail screen; an id not in the feed yet
     * is kept and opened when the feed is filled.
     */
    @Override
    public void openContent(String contentId) {
        // findPosition returns an adapter position that already includes the header offset. It
        // returns -1 when the id is absent, and -1 is also used here while there is no adapter.
        int position = presenter.adapter != null ? presenter.adapter.findPosition(contentId) : -1;
        if (position < 0) {
            // Only the latest request waits; a second unknown id replaces the first.
            pendingContentId = contentId;
            return;
        }
        pendingContentId = null;
        presenter.adapter.openItem(position);
    }

    @Override
    public ScreenPresenter getPresenter() {
        return presenter;
    }

    // ---------------------------------------------------------------- handlers

    /**
     * The full progress bar fades into the collapsed one as the header collapses; the refresh
     * works only with the header fully open.
     */
    static void onAppBarOffsetChanged(HomeFragment fragment, AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when fully open to minus the scroll range when fully
        // collapsed. For example, a range of 400 and an offset of -100 give collapsed 0.25: the
        // full bar at alpha 0.75 and the collapsed one at 0.25. A range of zero counts as fully
        // open.
        int range = appBarLayout.getTotalScrollRange();
        float collapsed = range > 0 ? -verticalOffset / (float) range : 0f;
        fragment.progressBar.setAlpha(1f - collapsed);
        fragment.appBarButtonContainer.setAlpha(1f - collapsed);
        fragment.progressBarCollapsed.setAlpha(collapsed);
        fragment.refreshLayout.setEnabled(verticalOffset == 0);
        CallbackRegistry.getInstance().notifyAllListeners();
    }

    static void onBannerClick(HomeFragment fragment, View view) {
        fragment.presenter.showNotificationList();
    }

    /**
     * Manage-my-progress: the action of HOME.MANAGE_MY_PROGRESS_BUTTON.
     */
    static void onPrimaryClick(HomeFragment fragment, View view) {
        openSectionLink(fragment, "MANAGE_MY_PROGRESS_BUTTON");
    }

    /**
     * Dashboard: the action of HOME.DASHBOARD_BUTTON.
     */
    static void onSecondaryClick(HomeFragment fragment, View view) {
        openSectionLink(fragment, "DASHBOARD_BUTTON");
    }

    /**
     * The hide button closes the notification list.
     */
    static void onTertiaryClick(HomeFragment fragment, View view) {
        fragment.notificationListContainer.setVisibility(View.GONE);
    }

    private static void openSectionLink(HomeFragment fragment, String key) {
        // The value under key is a link map for ConfigurationManager2.openLink; a value that is
        // not a map makes the click do nothing.
        Object map = ConfigurationManager2.getInstance().getSectionValue(fragment.getSection(), key);
        if (map instanceof Map) {
            ConfigurationManager2.openLink((Map) map, fragment.getActivity());
        }
    }

    /**
     * Clear-all: every notification leaves the header and the list closes.
     */
    static void dismissAll(HomeFragment fragment) {
        // The presenter's notification list and both the real and the fake tile containers are
        // emptied, so the header and its placeholder stay in step.
        fragment.presenter.notifications.clear();
        fragment.notificationTileContainer.removeAllViews();
        fragment.notificationTileContainer.setVisibility(View.GONE);
        fragment.fakeNotificationTileContainer.removeAllViews();
        fragment.notificationListContainer.setVisibility(View.GONE);
    }

    /**
     * Whether the summary is one of the items (same id and update time).
     */
    static boolean matchesFilter(List items, ContentSummary summary) {
        return items.contains(summary);
    }

    // ---------------------------------------------------------------- HomeView

    @Override
    public void showLoading() {
        // May be called from a background thread, so the change is posted to the UI thread;
        // without an activity it is dropped.
        runOnUiThread(() -> loadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
    }

    /**
     * When the fragment has no activity the action is skipped, so a late callback after detaching
     * does nothing.
     */
    private void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public boolean isEmpty() {
        // The section's fixed items are counted too, so a section with ITEMS_DATA is not empty
        // even before content loads.
        return presenter.adapter == null || presenter.adapter.getItems().isEmpty();
    }

    /**
     * Redraws the feed on the UI thread, opens a content that waited for it and ends the
     * loading state.
     */
    @Override
    public void refreshAdapter() {
        runOnUiThread(() -> {
            if (presenter.adapter != null) {
                presenter.adapter.notifyDataSetChanged();
            }
            presenter.resetView();
            // The pending id is retried only after notifyDataSetChanged, so findPosition sees the
            // new items. If the id is still absent, openContent keeps it waiting.
            if (pendingContentId != null) {
                openContent(pendingContentId);
            }
        });
    }

    @Override public ViewGroup getAppBarButtonContainer() { return appBarButtonContainer; }
    @Override public ViewGroup getFakeAppBarButtonContainer() { return fakeAppBarButtonContainer; }
    @Override public ListView getListView() { return listView; }
    @Override public ViewGroup getNotificationListContainer() { return notificationListContainer; }
    @Override public ConfigurableImageView getHideButton() { return hideButton; }
    @Override public ConfigurableButton getClearAllButton() { return clearAllButton; }
    @Override public ImageView getTopAnimationContainer() { return topAnimationContainer; }
    @Override public ImageView getBottomAnimationContainer() { return bottomAnimationContainer; }
    @Override public RecyclerView getRecyclerView() { return recyclerView; }
    @Override public AppBarLayout getAppBarLayout() { return appBarLayout; }
    @Override public View getCollapsingView() { return collapsingView; }
    @Override public ViewGroup getNotificationTileContainer() { return notificationTileContainer; }
    @Override public View getRootView() { return rootView; }
    @Override public ConfigurableLinearLayout getNavigationBarField() { return navigationBarField; }
    @Override public ConfigurableImageView getLogo() { return logo; }
    @Override public ViewGroup getFakeNotificationTileContainer() { return fakeNotificationTileContainer; }
    @Override public HomeScreenProgressBarView getProgressBarCollapsed() { return progressBarCollapsed; }
    @Override public HomeScreenProgressBarView getProgressBar() { return progressBar; }
    @Override public ConfigurableTextView getProgressMessage() { return progressMessage; }
    @Override public ConfigurableTextView getTitleView() { return titleView; }

    @Override
    public void hideHeader() {
        // Collapses the app bar with animation; the offset handler fades the bars as it moves.
        appBarLayout.setExpanded(false, true);
    }

    // ---------------------------------------------------------------- nested types

    /**
     * What a tile reports to the feed: it went away (a survey answered), or it is replaced by
     * another item (the content a survey answer leads to).
     */
    public interface TileListener extends Serializable {
        /**
         * The listener must be Serializable because onBindViewHolder puts it in each tile's Bundle
         * under REPLACE_TILE_LISTENER. The positions it receives are the ones passed there as
         * POSITION_IN_LIST.
         */
        void onTileRemoved(int position);

        void onTileReplaced(int position, Map item);
    }

    /**
     * One row of the feed: the tile and the view that holds it.
     */
    static class ContentViewHolder extends DragViewHolder implements ParallaxImageView.ParallaxListener {
        final View container;
        final TileView tile;

        /**
         * The tile's view is the row's itemView, and the holder registers itself as the tile's
         * image listener to answer parallax queries.
         */
        ContentViewHolder(TileView tile) {
            super(tile.getView());
            this.tile = tile;
            this.container = tile.getView();
            tile.setImageListener(this);
        }

        @Override
        public int[] getParallaxBounds() {
            // Before the row is attached there is no parent View to measure against, so null is
            // returned.
            if (!(itemView.getParent() instanceof View)) {
                return null;
            }
            View parent = (View) itemView.getParent();
            int[] item = new int[2];
            itemView.getLocationOnScreen(item);
            int[] list = new int[2];
            parent.getLocationOnScreen(list);
            // Four numbers: row height, row top on screen, list height, list top on screen. For
            // example, a 300 px row at y 900 in a 1600 px list at y 200 gives {300, 900, 1600,
            // 200}.
            return new int[]{itemView.getMeasuredHeight(), item[1], parent.getMeasuredHeight(), list[1]};
        }

        @Override
        public void onParallaxChanged() {
            tile.onVisible();
        }
    }

    /**
     * The feed: a date tile of today at the top (when the section has a DATE_CONFIGURATION), one
     * tile per item, chosen by
     * the item's CONTENT_TYPE among the section's ITEMS, and the health warning at the bottom when
     * the section's HW mode is content_bottom. The section's own ITEMS_DATA come first.
     */
    public static class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final View rootView;
        private final RecyclerView recyclerView;
        /**
         * The section's own ITEMS_DATA, kept so that every setContent can put them back at the
         * front.
         */
        private final List<Map<String, Object>> fixedItems = new ArrayList<>();
        /**
         * The list the rows show: fixedItems followed by the content's maps. Swipe and tile
         * removal take entries out of it directly.
         */
        private final List<Map<String, Object>> items = new ArrayList<>();
        /**
         * The content objects last passed to setContent, kept apart from their maps.
         */
        private final List contentItems = new ArrayList();
        /**
         * The section's ITEMS entries, searched by CONTENT_TYPE for each row's type configuration.
         */
        private final List<Map<String, Object>> typeMaps;
        private final boolean hasHeader;
        private final boolean hasFooter;
        private TileListener tileListener;
        private TileFactory factory;
        ItemTouchHelper touchHelper;

        public ContentAdapter(String section, Activity activity, View rootView, RecyclerView recyclerView) {
            this.activity = activity;
            this.rootView = rootView;
            this.recyclerView = recyclerView;
            Map<String, Object> sectionMap = ConfigurationManager2.getInstance().getSectionMap(section);
            if (sectionMap == null) {
                // A missing section is replaced by an empty map, so the lookups below always have
                // a map to read.
                sectionMap = new HashMap<>();
            }
            typeMaps = JsonUtils.asMapList(sectionMap.get("ITEMS"));
            fixedItems.addAll(JsonUtils.asMapList(sectionMap.get("ITEMS_DATA")));
            items.addAll(fixedItems);
            hasHeader = sectionMap.get("DATE_CONFIGURATION") instanceof Map;
            Map<String, Object> hw = JsonUtils.asMap(sectionMap.get("HW"));
            // The footer exists only when HW.hw_mode is exactly content_bottom; calling equals on
            // the constant also handles a missing value.
            hasFooter = "content_bottom".equals(hw.get("hw_mode"));
        }

        void setTileListener(TileListener tileListener) {
            this.tileListener = tileListener;
        }

        /**
         * The section's own items, then the content's.
         */
        void setContent(List content) {
            // Both lists are rebuilt from scratch, so fixed items removed by swipe or by a tile
            // return on the next setContent.
            contentItems.clear();
            contentItems.addAll(content);
            items.clear();
            items.addAll(fixedItems);
            for (Object item : content) {
                // Each content element must be a CampaignContent, or the cast fails.
                items.add(((com.brarera.iqos.data.content.CampaignContent) item).toMap());
            }
        }

        public List getItems() {
            return items;
        }

        public List getContentItems() {
            return contentItems;
        }

        int getFirstItemPosition() {
            // A date header, when present, takes position 0, so every item moves one position
            // later. For example, items index 2 is adapter position 3.
            return hasHeader ? 1 : 0;
        }

        int findPosition(String contentId) {
            for (int i = 0; i < items.size(); i++) {
                // Compares the item's content_id value with equals; a null id never matches.
                if (contentId != null && contentId.equals(items.get(i).get("content_id"))) {
                    return i + getFirstItemPosition();
                }
            }
            return -1;
        }

        /**
         * A tile that went away (answered survey): its row leaves the feed, and the rows after it
         * are bound again with the positions they moved to.
         */
        public void acceptPosition(int position) {
            // Tiles report it from their request callbacks: the row leaves on the UI thread.
            activity.runOnUiThread(() -> {
                // Converts the position back to an index, and ignores positions of the header, the
                // footer or rows already gone, so a stale report changes nothing.
                int index = position - getFirstItemPosition();
                if (index >= 0 && index < items.size()) {
                    items.remove(index);
                    notifyItemRemoved(position);
                    // Rows after the removed one are rebound so each tile gets its new
                    // POSITION_IN_LIST. For example, removing position 2 of 6 rebinds positions 2
                    // to 4 of the 5 that are left.
                    notifyItemRangeChanged(position, getItemCount() - position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, a header, 5 items and a footer give 7 rows.
            return getFirstItemPosition() + items.size() + (hasFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (hasHeader && position == 0) {
                // Type ids come from TileFactory by name: DATE for the header, content_bottom for
                // the footer, and the item's CONTENT_TYPE otherwise. A missing CONTENT_TYPE
                // becomes the name "null".
                return TileFactory.typeNameToId("DATE");
            }
            int index = position - getFirstItemPosition();
            // Any position at or past the end of items is the footer.
            if (index >= items.size()) {
                return TileFactory.typeNameToId("content_bottom");
            }
            return TileFactory.typeNameToId(String.valueOf(items.get(index).get("CONTENT_TYPE")));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (factory == null) {
                // One factory is made on first use, with that call's parent, and reused for every
                // later view type.
                factory = new TileFactory(activity, parent);
            }
            return new ContentViewHolder(factory.createTile(viewType));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            if (hasHeader && position == 0) {
                // The header and the footer get their arguments through tasks posted to the row's
                // view, so binding happens later on the UI thread.
                holder.itemView.post(ItemHeaderTask.create(holder));
                return;
            }
            int index = position - getFirstItemPosition();
            if (index >= items.size()) {
                holder.itemView.post(ItemFooterTask.create(holder));
                return;
            }
            Map<String, Object> item = items.get(index);
            Bundle args = new Bundle();
            // The item and its type map are stored as new HashMap copies, which are Serializable
            // whatever map type the lists hold.
            args.putSerializable("CONTENT_TYPE_HEADER_MAP", new HashMap<>(item));
            Map<String, Object> typeMap = findTypeMap(String.valueOf(item.get("CONTENT_TYPE")));
            // An item whose CONTENT_TYPE has no ITEMS entry gets a null type map.
            args.putSerializable("CONTENT_TYPE_MAP", typeMap != null ? new HashMap<>(typeMap) : null);
            args.putInt("POSITION_IN_LIST", position);
            args.putSerializable("REPLACE_TILE_LISTENER", tileListener);
            holder.tile.setArguments(args);
            // The runnable given to the tile reads the holder's current adapter position when it
            // runs, not the bound one, so a row that moved since binding opens the item now at its
            // place.
            holder.tile.postRunnable(() -> openItem(holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(ItemLongClickListener.create(this, position));
        }

        private Map<String, Object> findTypeMap(String type) {
            for (Map<String, Object> typeMap : typeMaps) {
                if (type.equals(typeMap.get("CONTENT_TYPE"))) {
                    return typeMap;
                }
            }
            return null;
        }

        /**
         * The date tile at the top shows today (in the section's DATE_CONFIGURATION format).
         */
        static void bindHeader(ContentViewHolder holder) {
            HashMap<String, Object> header = new HashMap<>();
            // The tile gets the current device time as a yyyy-MM-dd'T'HH:mm:ss string, formatted
            // with the US locale.
            header.put("DATE", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            Bundle args = new Bundle();
            args.putSerializable("CONTENT_TYPE_HEADER_MAP", header);
            holder.tile.setArguments(args);
        }

        static void bindFooter(ContentViewHolder holder) {
            // The footer tile gets an empty Bundle rather than none.
            holder.tile.setArguments(new Bundle());
        }

        /**
         * A long press on a tile starts dragging it to another place in the feed.
         */
        static boolean onItemLongClick(ContentAdapter adapter, int position, View view) {
            RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
            // Only item rows with a laid-out holder can be dragged. The header, the footer, an
            // unknown position or a missing touch helper leave the long press unconsumed.
            if (adapter.touchHelper == null || !adapter.isItemPosition(position) || holder == null) {
                return false;
            }
            adapter.touchHelper.startDrag(holder);
            return true;
        }

        boolean isItemPosition(int position) {
            int index = position - getFirstItemPosition();
            // For example, with a header and 3 items, positions 1 to 3 are items; positions 0 and
            // 4 are not.
            return index >= 0 && index < items.size();
        }

        /**
         * A tile swiped aside leaves the feed.
         */
        void swipeAway(ContentViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (!isItemPosition(position)) {
                return;
            }
            // The item and its type map are captured now, so removeItem can later check that the
            // same item still holds the row.
            Map item = items.get(position - getFirstItemPosition());
            Map typeMap = findTypeMap(String.valueOf(item.get("CONTENT_TYPE")));
            holder.itemView.post(ItemRemoveTask.create(this, position, holder, item, typeMap));
        }

        /**
         * Removes the row, unless the feed changed meanwhile and another item holds it now.
         */
        static void removeItem(ContentAdapter adapter, int position, ContentViewHolder holder, Map item, Map typeMap) {
            int index = position - adapter.getFirstItemPosition();
            // This compares identity, not equals: the row is removed only if that same map object
            // is still at the index. Otherwise the holder is rebound, which brings the swiped tile
            // back.
            if (adapter.isItemPosition(position) && adapter.items.get(index) == item) {
                adapter.items.remove(index);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
            } else {
                adapter.notifyItemChanged(holder.getAdapterPosition());
            }
        }

        /**
         * The detail screen of the item at the position: EVENT for events, RRP_DETAIL for the
         * rest, entered from a snapshot of the tile.
         */
        void openItem(int position) {
            int index = position - getFirstItemPosition();
            if (index < 0 || index >= items.size()) {
                return;
            }
            Map<String, Object> item = items.get(index);
            // Any CONTENT_TYPE other than EVENT, including a missing one, opens RRP_DETAIL.
            String screen = "EVENT".equals(item.get("CONTENT_TYPE")) ? "EVENT" : "RRP_DETAIL";
            BaseFragment fragment = FragmentFactory.createFragment(screen, null);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            // Without a laid-out holder or a root view, the detail opens from an empty Bundle with
            // no background snapshot.
            Bundle bundle = holder != null && rootView != null
                    ? AnimationContainerView.captureBackground(holder.itemView, recyclerView, rootView)
                    : new Bundle();
            Object image = item.get("DETAIL_PICTURE");
            if (image instanceof String) {
                bundle.putString("IMAGE_VALUE", (String) image);
            }
            if (item.get("config_section") instanceof String) {
                bundle.putString("config_section", (String) item.get("config_section"));
            }
            bundle.putSerializable("CONTENT_TYPE_HEADER_MAP", new HashMap<>(item));
            fragment.setArguments(bundle);
            // The detail fragment replaces the activity's holder and goes on the back stack under
            // its section name, so back returns to the feed.
            activity.getFragmentManager().beginTransaction()
                    .replace(R.id.holder, fragment)
                    .addToBackStack(fragment.getSection())
                    .commit();
        }
    }

    /**
     * Drag of the tiles (started by a long press) and swipe to remove; each move goes to the
     * presenter, and the rows are rebound when the tile is dropped. The date header and the
     * footer stay put.
     */
    private static class DragCallback extends ItemTouchHelper.SimpleCallback {
        private final com.brarera.iqos.views.drag.OnItemMoveListener listener;
        private final HomePresenter presenter;

        DragCallback(com.brarera.iqos.views.drag.OnItemMoveListener listener, HomePresenter presenter) {
            // Drag directions are up and down; swipe directions are left and right.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.listener = listener;
            this.presenter = presenter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Zero flags make the header and footer rows neither draggable nor swipeable.
            return presenter.adapter.isItemPosition(viewHolder.getAdapterPosition())
                    ? super.getMovementFlags(recyclerView, viewHolder) : 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag is off here because the adapter's own long-click listener starts
            // drags through touchHelper.
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            listener.onItemMoved((DragViewHolder) from, from.getAdapterPosition(), to.getAdapterPosition());
            // Reports the move and returns true, telling ItemTouchHelper the move is accepted; the
            // adapter's list is not reordered in this method.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            presenter.adapter.swipeAway((ContentViewHolder) viewHolder);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Posted after super.clearView, so once ItemTouchHelper has finished with the view,
            // the presenter receives the adapter and its items.
            recyclerView.post(ListRefreshTask.create(presenter, recyclerView.getAdapter(), presenter.adapter.getItems()));
        }
    }
}
