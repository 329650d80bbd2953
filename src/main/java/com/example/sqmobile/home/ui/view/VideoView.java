/*
 * Receives a VideoMode, and the result string of a focus save together with a position.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.video.utils.VideoMode;
import com.jrfunclibrary.base.view.BaseView;

public interface VideoView extends BaseView {
    void getvidemode(  VideoMode mode);
    void getsaveFocus(String res,int pos);
}
