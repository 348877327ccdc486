/*
 * Fills a notification view from its argument bundle and passes dismissal on to the view's close
 * callback. bindContent reads two serializable maps from the arguments. The first, the content
 * map, styles the title, subtitle, close button, background and left image. The second, the header
 * map, is applied afterwards and sets title and subtitle text. dismiss reads the callback from the
 * view at the moment of the call.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.imageloader.ViewDrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

class NotificationPresenterImpl extends BaseScreenPresenter<NotificationViewContract> implements NotificationPresenter{

    NotificationPresenterImpl(NotificationViewContract screen) {
        super(screen);
    }

    @Override
    public void bindContent() {
        Bundle params = getScreen().getArguments();
        if(params!=null){
            // Without this map nothing below is styled, but the header map is still read further
            // down.
            Map contentConfig = (Map) params.getSerializable("CONTENT_TYPE_MAP");
            if(contentConfig != null){
                if(contentConfig.containsKey("TITLE") && getScreen().getTitleView()!=null)
                    getScreen().getTitleView().setMap((Map) contentConfig.get("TITLE"));
                if (getScreen().getSubtitleView()!=null) {
                    // The subtitle gets the whole content map, while the title above gets only the
                    // TITLE entry.
                    getScreen().getSubtitleView().setMap(contentConfig);
                }
                if(contentConfig.containsKey("RIGHT_BUTTON")){
                    Object imageMap = contentConfig.get("RIGHT_BUTTON");
                    ConfigurableImageView closeButton = getScreen().getCloseButton();
                    if(imageMap instanceof Map){
                        // A RIGHT_BUTTON value that is not a Map is ignored.
                        closeButton.setControlMap((Map) contentConfig.get("RIGHT_BUTTON"));
                    }
                }
                if(contentConfig.containsKey("BACKGROUND")){
                    Object object = contentConfig.get("BACKGROUND");
                    if(object instanceof Map){
                        if(((Map) object).containsKey("image")){
                            Object image = ((Map) object).get("image");
                            if(image instanceof String){
                                // The image name is resolved to an asset path through the
                                // configuration manager and drawn into the tile container. run()
                                // is called directly here instead of being handed to an executor.
                                ViewDrawableTask task = new ViewDrawableTask(getScreen().getTileContainer(), ConfigurationManager2.getInstance().getImageAssetPath((String) image));
                                task.run();
                            }
                        }
                    }
                }
                if(contentConfig.containsKey("LEFT_IMAGE")){
                    Object imageMap = contentConfig.get("LEFT_IMAGE");
                    if(imageMap instanceof Map){
                        getScreen().getLeftImage().setControlMap((Map)imageMap);
                    }
                }else{
                    // With no LEFT_IMAGE entry the left image is set to GONE, so it takes no
                    // layout space.
                    getScreen().getLeftImage().setVisibility(View.GONE);
                }
            }

            // The header texts are set after the content map styling, so these strings are the
            // last text written to the title and subtitle.
            Map headerMap = (Map) params.getSerializable("CONTENT_TYPE_HEADER_MAP");
            if (headerMap != null) {
                if(headerMap.containsKey("title_text") && getScreen().getTitleView()!=null){
                    getScreen().getTitleView().setTextSaveStyle((String) headerMap.get("title_text"));
                }
                if(headerMap.containsKey("subtitle_text") && getScreen().getSubtitleView()!=null){
                    getScreen().getSubtitleView().setTextSaveStyle((String) headerMap.get("subtitle_text"));
                }

            }
        }
    }

    @Override
    public void dismiss() {
        // The callback is looked up at click time, so one set after binding still takes effect.
        // With none set, the click does nothing.
        CloseCallback cb = getScreen().getCallback();
        if(cb != null){
            cb.onCloseRequested();
        }
    }
}
