/*
 * Fills the detail screen from a header map passed in the screen's arguments under
 * CONTENT_TYPE_HEADER_MAP, together with the RRP_DETAIL configuration section. Texts and the main
 * thumbnail URL are copied only when their entries are strings. Each play button gets a copy of
 * the section's WATCH_VIDEO_BUTTON control map with a video_guid added. The first two entries of
 * the RELATED_MEDIA list fill the left and right tiles.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.data.content.Media;
import com.brarera.iqos.data.content.RelatedMedia;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.media.image.MediaViewLoader;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RrpDetailPresenterImpl extends BaseScreenPresenter<RrpDetailView> implements RrpDetailPresenter {

    public RrpDetailPresenterImpl(RrpDetailView screen) {
        super(screen);
    }



    /**
     * Raw map from the last populateContent call; its values are untyped, so each is checked with
     * instanceof before use.
     */
    private Map headerMap = null;



    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void populateContent(){
        RrpDetailView screen = getScreen();

        Bundle args = screen.getArguments();
        Map<String, Object> data = ConfigurationManager2.getInstance().getSectionMap("RRP_DETAIL");
        if(args != null) {
            headerMap = (Map) args.getSerializable("CONTENT_TYPE_HEADER_MAP");

            // Without arguments, a header map or the configuration section, nothing is set and the
            // layout keeps its defaults, including the visibility of the related container.
            if(headerMap != null && data != null) {

                Object bodyText = headerMap.get("Body");
                if(bodyText instanceof String){
                    screen.getBodyText().setTextSaveStyle((String)bodyText);

                }

                // The string is passed unchanged to the loader as the main thumbnail's URL.
                Object url = headerMap.get("VideoThumbnailImage");

                if(url instanceof String){
                    MediaViewLoader.forView(screen.getVideoThumbnail()).setMediaUrl((String)url);
                }

                Object vid = headerMap.get("video_guid");

                // A play control is set only when both a string guid and a WATCH_VIDEO_BUTTON map
                // exist; otherwise the play button keeps its current control map.
                if(vid instanceof String) {
                    Object ctrlButton = data.get("WATCH_VIDEO_BUTTON");

                    if (ctrlButton instanceof Map) {
                        // A copy, so adding video_guid leaves the configuration's shared map
                        // unchanged for the other buttons and later screens.
                        Map ctrlMap = new HashMap((Map) ctrlButton);
                        ctrlMap.put("video_guid", vid);
                        screen.getPlayButton().setControlMap(ctrlMap);
                    }
                }

                Object b2 = headerMap.get("Body2");
                if(b2 instanceof String){
                    screen.getBody2Text().setTextSaveStyle((String)b2);
                }

                Object subText = headerMap.get("subtitle_text");
                if(subText instanceof String){
                    screen.getSubtitleText().setTextSaveStyle((String)subText);
                }

                Object titleText = headerMap.get("title_text");
                if(titleText instanceof String){
                    screen.getTitleText().setTextSaveStyle((String)titleText);
                }

                // Example: a list holding one RelatedMedia fills only the left tile and leaves the
                // right tile's views as inflated. An empty list, or a value that is not a List,
                // hides the whole related container.
                Object relatedMedia = headerMap.get("RELATED_MEDIA");
                if(relatedMedia instanceof List){
                    if(!((List) relatedMedia).isEmpty()) {

                        Object relatedMediaLeft = ((List) relatedMedia).get(0);
                        // Entries that are not RelatedMedia are skipped slot by slot, so a bad
                        // first entry still lets the second one fill the right tile.
                        if (relatedMediaLeft instanceof RelatedMedia) {


                            // Read separately for each tile, and each tile gets its own copy
                            // carrying its own guid.
                            Object ctrlButton = data.get("WATCH_VIDEO_BUTTON");


                            // The key of the thumbnail Media is used as the image URL.
                            Media thumbnailLeft = ((RelatedMedia) relatedMediaLeft).getThumbnailImage();
                            if (thumbnailLeft != null) {
                                MediaViewLoader.forView(screen.getLeftThumbnail()).setMediaUrl(thumbnailLeft.getKey());
                            }

                            // Each related field is applied only when it is non-null, so a missing
                            // part leaves that view unchanged.
                            if (((RelatedMedia) relatedMediaLeft).getKey() != null) {
                                if (ctrlButton instanceof Map) {
                                    Map ctrlMap = new HashMap((Map) ctrlButton);
                                    ctrlMap.put("video_guid", ((RelatedMedia) relatedMediaLeft).getKey());
                                    screen.getLeftPlayButton().setControlMap(ctrlMap);
                                }

                            }
                            if (((RelatedMedia) relatedMediaLeft).getSubtitle() != null) {
                                screen.getLeftSubtitleText().setTextSaveStyle(((RelatedMedia) relatedMediaLeft).getSubtitle());
                            }
                            if (((RelatedMedia) relatedMediaLeft).getHeadline() != null) {
                                screen.getLeftTitleText().setTextSaveStyle(((RelatedMedia) relatedMediaLeft).getHeadline());
                            }
                        }


                        // Entries beyond index 1 are ignored, because the view offers only a left
                        // and a right tile.
                        if(((List) relatedMedia).size() > 1){

                            Object relatedMediaRight = ((List) relatedMedia).get(1);
                            if (relatedMediaRight instanceof RelatedMedia) {


                                Object ctrlButton = data.get("WATCH_VIDEO_BUTTON");


                                Media thumbnailRight = ((RelatedMedia) relatedMediaRight).getThumbnailImage();
                                if (thumbnailRight != null) {
                                    MediaViewLoader.forView(screen.getRightThumbnail()).setMediaUrl(thumbnailRight.getKey());
                                }

                                if (((RelatedMedia) relatedMediaRight).getKey() != null) {
                                    if (ctrlButton instanceof Map) {
                                        Map ctrlMap = new HashMap((Map) ctrlButton);
                                        ctrlMap.put("video_guid", ((RelatedMedia) relatedMediaRight).getKey());
                                        screen.getRightPlayButton().setControlMap(ctrlMap);
                                    }

                                }
                                if (((RelatedMedia) relatedMediaRight).getSubtitle() != null) {
                                    screen.getRightSubtitleText().setTextSaveStyle(((RelatedMedia) relatedMediaRight).getSubtitle());
                                }
                                if (((RelatedMedia) relatedMediaRight).getHeadline() != null) {
                                    screen.getRightTitleText().setTextSaveStyle(((RelatedMedia) relatedMediaRight).getHeadline());
                                }
                            }

                        }
                    }else{
                        // Reached when RELATED_MEDIA is an empty list.
                        screen.getRelatedContainer().setVisibility(View.GONE);
                    }
                }else{
                    // Reached when RELATED_MEDIA is missing or is not a List.
                    screen.getRelatedContainer().setVisibility(View.GONE);
                }

            }
        }

    }
}
