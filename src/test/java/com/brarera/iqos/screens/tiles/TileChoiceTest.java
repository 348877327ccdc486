/*
 * For each type name in the expected map, asks TileFactory for a tile by the id that typeNameToId
 * gives and checks the tile's class. It then hands the tile a header map with a made-up title,
 * plus a copy of the HOME section's ITEMS entry for that type when one exists. Finally it checks
 * that the attached view's texts include the title. One name thus drives the factory lookup, the
 * configuration match and the expected text.
 */
package com.brarera.iqos.screens.tiles;

import static com.brarera.iqos.main.activities.Start.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.fragments.an.d.carousel.CarouselFragment;
import com.brarera.iqos.main.fragments.an.d.colorpicker.ColorPickerFragment;
import com.brarera.iqos.main.fragments.an.d.gallery.GalleryFragment;
import com.brarera.iqos.main.fragments.an.d.shadow.ShadowFragment;
import com.brarera.iqos.main.fragments.an.d.video.text.TextVideoFragment;
import com.brarera.iqos.main.fragments.an.date.DateTileFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateAFragment;
import com.brarera.iqos.main.fragments.content.HealthWarningFragment;
import com.brarera.iqos.main.fragments.content.article.ArticleFragment;
import com.brarera.iqos.main.fragments.content.card.CardFragment;
import com.brarera.iqos.main.fragments.event.small.EventSmallContentView;
import com.brarera.iqos.main.fragments.notification.NotificationViewFragment;
import com.brarera.iqos.main.fragments.notification.UnseenCounterView;
import com.brarera.iqos.main.fragments.smallvideo.SmallVideoCardView;
import com.brarera.iqos.main.fragments.survey.tile.single.SurveySingleTileView;
import com.brarera.iqos.main.fragments.tiles.survey.multiple.SurveyMultipleTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feed's tiles: each content type of the home section's ITEMS gets its own tile, which shows
 * the content's title styled by the type's map; an unknown type gets the invalid-type tile.
 */
@RunWith(RobolectricTestRunner.class)
public class TileChoiceTest {


    @Test
    public void tileIsChosenByContentType() {
        // A bare Activity built by Robolectric supplies the context; every tile view is added to
        // the same FrameLayout, which lives for the whole loop.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        TileFactory factory = new TileFactory(activity, parent);
        // LinkedHashMap keeps insertion order, so types are checked in the order listed, and the
        // assertion message names the type that failed.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("ARTICLE", ArticleFragment.class);
        expected.put("EVENT", EventSmallContentView.class);
        expected.put("CARD", CardFragment.class);
        expected.put("VIDEO", SmallVideoCardView.class);
        expected.put("NOTIFICATION", NotificationViewFragment.class);
        expected.put("UNSEEN_NOTIFICATION", UnseenCounterView.class);
        expected.put("DATE", DateTileFragment.class);
        expected.put("SURVEY_SINGLE", SurveySingleTileView.class);
        expected.put("SURVEY_MULTIPLE", SurveyMultipleTile.class);
        expected.put("TEMPLATE_A", TemplateAFragment.class);
        expected.put("TEMPLATE_B", ShadowFragment.class);
        expected.put("TEMPLATE_D", ColorPickerFragment.class);
        // Fully qualified because two VideoFragment classes exist: the one in the video package
        // for TEMPLATE_G and the one in video2 for TEMPLATE_N.
        expected.put("TEMPLATE_G", com.brarera.iqos.main.fragments.an.d.video.VideoFragment.class);
        expected.put("TEMPLATE_J", CarouselFragment.class);
        expected.put("TEMPLATE_K", GalleryFragment.class);
        expected.put("TEMPLATE_L", TextVideoFragment.class);
        expected.put("TEMPLATE_N", com.brarera.iqos.main.fragments.an.d.video2.VideoFragment.class);
        expected.put("content_bottom", HealthWarningFragment.class);
        // An unknown name must not fail: typeNameToId and createTile together fall back to
        // InvalidTypeTile.
        expected.put("NO_SUCH_TYPE", InvalidTypeTile.class);

        List<Map<String, Object>> typeMaps = JsonUtils.asMapList(
                ConfigurationManager2.getInstance().getSectionMap("HOME").get("ITEMS"));
        for (Map.Entry<String, Class<?>> entry : expected.entrySet()) {
            String type = entry.getKey();
            TileView tile = factory.createTile(TileFactory.typeNameToId(type));
            assertEquals(type, entry.getValue(), tile.getClass());

            HashMap<String, Object> header = new HashMap<>();
            header.put("title_text", "Title of " + type);
            header.put("subtitle_text", "Subtitle of " + type);
            header.put("content_id", "id-" + type);
            Bundle args = new Bundle();
            args.putSerializable("CONTENT_TYPE_HEADER_MAP", header);
            // Each matching entry overwrites CONTENT_TYPE_MAP, so the last of several duplicate
            // entries wins, and a type with no entry, such as NO_SUCH_TYPE, gets no type map at
            // all. The entry is copied into a HashMap because putSerializable takes a
            // Serializable, and Map is not one.
            for (Map<String, Object> typeMap : typeMaps) {
                if (type.equals(typeMap.get("CONTENT_TYPE"))) {
                    args.putSerializable("CONTENT_TYPE_MAP", new HashMap<>(typeMap));
                }
            }
            tile.setArguments(args);
            parent.addView(tile.getView());
            // The gallery (K) titles its pages from its own items.
            if (type.startsWith("TEMPLATE") && !type.equals("TEMPLATE_K") || type.equals("ARTICLE") || type.equals("EVENT")
                    || type.equals("CARD") || type.equals("VIDEO") || type.equals("NOTIFICATION")) {
                // Since && binds tighter than ||, the title is checked for TEMPLATE types other
                // than K and for the five listed types; DATE, the survey tiles,
                // UNSEEN_NOTIFICATION, content_bottom and NO_SUCH_TYPE are never checked.
                assertTrue(type + " " + texts(tile.getView()), texts(tile.getView()).contains("Title of " + type));
            }
        }
    }
}
