/*
 * Turns tile type names into integer ids and ids into tile objects, all built with the Activity
 * and container given to the constructor. typeNameToId and createTileWithArguments form a pair:
 * each id that typeNameToId returns has a matching case in the second switch, so adding a type
 * means adding the same id to both. Unknown names become -1, which creates an InvalidTypeTile, so
 * a bad type string still yields a placeholder tile instead of failing.
 */
package com.brarera.iqos.screens.tiles;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.content.HealthWarningFragment;
import com.brarera.iqos.main.fragments.content.article.ArticleFragment;
import com.brarera.iqos.main.fragments.content.card.CardFragment;
import com.brarera.iqos.main.fragments.al.a.SurveyTile;
import com.brarera.iqos.main.fragments.an.date.DateTileFragment;
import com.brarera.iqos.main.fragments.tiles.survey.multiple.SurveyMultipleTile;
import com.brarera.iqos.main.fragments.survey.tile.single.SurveySingleTileView;
import com.brarera.iqos.main.fragments.an.template.TemplateAFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateCFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateEFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateFFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateHFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateIFragment;
import com.brarera.iqos.main.fragments.an.template.TemplateMFragment;
import com.brarera.iqos.main.fragments.an.d.carousel.CarouselFragment;
import com.brarera.iqos.main.fragments.an.d.colorpicker.ColorPickerFragment;
import com.brarera.iqos.main.fragments.an.d.gallery.GalleryFragment;
import com.brarera.iqos.main.fragments.an.d.shadow.ShadowFragment;
import com.brarera.iqos.main.fragments.an.d.video.VideoFragment;
import com.brarera.iqos.main.fragments.an.d.video.text.TextVideoFragment;
import com.brarera.iqos.main.fragments.event.small.EventSmallContentView;
import com.brarera.iqos.main.fragments.notification.NotificationViewFragment;
import com.brarera.iqos.main.fragments.notification.UnseenCounterView;
import com.brarera.iqos.main.fragments.smallvideo.SmallVideoCardView;

public class TileFactory {
    /**
     * Passed unchanged to every tile constructor.
     */
    private final Activity activity;
    private final ViewGroup container;

    /**
     * Both values are held for the factory's lifetime and reused for each tile.
     */
    public TileFactory(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Matching is exact and case-sensitive: "ARTICLE" gives 0 but "article" gives -1. Ids 0 to 23
     * follow the order of the cases, not the alphabet, so TEMPLATE_J is 18 after SURVEY_MULTIPLE
     * at 17.
     */
    public static int typeNameToId(String type) {
        // A null type skips the switch, which would throw on null, and returns -1.
        if (type != null) {
            switch (type) {
                case "ARTICLE":
                    return 0;
                case "EVENT":
                    return 1;
                case "CARD":
                    return 2;
                case "VIDEO":
                    return 3;
                case "SURVEY":
                    return 4;
                case "NOTIFICATION":
                    return 5;
                case "DATE":
                    return 6;
                case "TEMPLATE_A":
                    return 7;
                case "TEMPLATE_B":
                    return 8;
                case "TEMPLATE_C":
                    return 9;
                case "TEMPLATE_D":
                    return 10;
                case "TEMPLATE_E":
                    return 11;
                case "TEMPLATE_F":
                    return 12;
                case "TEMPLATE_G":
                    return 13;
                case "TEMPLATE_H":
                    return 14;
                case "TEMPLATE_I":
                    return 15;
                case "SURVEY_SINGLE":
                    return 16;
                case "SURVEY_MULTIPLE":
                    return 17;
                case "TEMPLATE_J":
                    return 18;
                case "TEMPLATE_K":
                    return 19;
                case "TEMPLATE_L":
                    return 20;
                case "TEMPLATE_M":
                    return 21;
                case "TEMPLATE_N":
                    return 22;
                case "UNSEEN_NOTIFICATION":
                    return 23;
                // The one lowercase name; its id Integer.MAX_VALUE sits apart from the 0 to 23
                // range and builds HealthWarningFragment.
                case "content_bottom":
                    return Integer.MAX_VALUE;
                // Unknown names share -1 with null.
                default:
                    return -1;
            }
        }

        return -1;
    }

    /**
     * Passes null arguments, so unless a tile overrides getSection it uses its default section.
     */
    public TileView createTile(int tileType) {
        return createTileWithArguments(tileType, null);
    }

    /**
     * Every id yields a tile; unmatched ids (such as -1) fall through to InvalidTypeTile. The
     * class used for an id does not always follow the name, for example TEMPLATE_B (8) builds
     * ShadowFragment.
     */
    public TileView createTileWithArguments(int tileType, Bundle args) {
        // Declared as BaseTile, so every branch must build a BaseTile subclass; all tiles receive
        // the same activity, container and args.
        BaseTile result;
        switch (tileType) {
            // Each case id must equal the value typeNameToId returns for that name, e.g. "CARD"
            // gives 2, which builds CardFragment.
            case 0:
                result = new ArticleFragment(activity, container, args);
                break;
            case 1:
                result = new EventSmallContentView(activity, container, args);
                break;
            case 2:
                result = new CardFragment(activity, container, args);
                break;
            case 3:
                result = new SmallVideoCardView(activity, container, args);
                break;
            case 4:
                result = new SurveyTile(activity, container, args);
                break;
            case 5:
                result = new NotificationViewFragment(activity, container, args);
                break;
            case 6:
                result = new DateTileFragment(activity, container, args);
                break;
            case 7:
                result = new TemplateAFragment(activity, container, args);
                break;
            case 8:
                result = new ShadowFragment(activity, container, args);
                break;
            case 9:
                result = new TemplateCFragment(activity, container, args);
                break;
            case 10:
                result = new ColorPickerFragment(activity, container, args);
                break;
            case 11:
                result = new TemplateEFragment(activity, container, args);
                break;
            case 12:
                result = new TemplateFFragment(activity, container, args);
                break;
            // TEMPLATE_G (13) builds the VideoFragment in the an.d.video package, not the one used
            // for 22.
            case 13:
                result = new VideoFragment(activity, container, args);
                break;
            case 14:
                result = new TemplateHFragment(activity, container, args);
                break;
            case 15:
                result = new TemplateIFragment(activity, container, args);
                break;
            case 16:
                // SURVEY_SINGLE and SURVEY_MULTIPLE get their own tile classes, separate from the
                // plain SURVEY tile at 4.
                result = new SurveySingleTileView(activity, container, args);
                break;
            case 17:
                result = new SurveyMultipleTile(activity, container, args);
                break;
            // Ids 18 to 20 (TEMPLATE_J, K, L) build CarouselFragment, GalleryFragment and
            // TextVideoFragment.
            case 18:
                result = new CarouselFragment(activity, container, args);
                break;
            case 19:
                result = new GalleryFragment(activity, container, args);
                break;
            case 20:
                result = new TextVideoFragment(activity, container, args);
                break;
            case 21:
                result = new TemplateMFragment(activity, container, args);
                break;
            // TEMPLATE_N (22) uses the VideoFragment from the video2 package, written fully
            // qualified because the imported name already refers to the video package class.
            case 22:
                result = new com.brarera.iqos.main.fragments.an.d.video2.VideoFragment(activity, container, args);
                break;
            case 23:
                result = new UnseenCounterView(activity, container, args);
                break;
            // typeNameToId returns this id only for "content_bottom".
            case Integer.MAX_VALUE:
                result = new HealthWarningFragment(activity, container, args);
                break;
            // Catches -1 and any other id outside the listed cases, including negative ones, so
            // the method never returns null.
            default:
                result = new InvalidTypeTile(activity, container, args);
                break;

        }

        return result;
    }
}
