// Replacement for the maker's functional base library (ImageUpLoadView), written from this project's callers.
package com.jrfunclibrary.fileupload.view;

import android.graphics.Bitmap;
import android.view.View;

import com.jrfunclibrary.base.view.BaseView;
import com.jrfunclibrary.model.AttachmentModelNew;

/**
 * The screen an {@code UploadImagePresenter} reports to. Its busy indicator is closed when an upload ends.
 */
public interface ImageUpLoadView extends BaseView {

    void uploadImageSuccess(Bitmap bmp, View animView, AttachmentModelNew amn);

    void uploadImageFail(View animView, String message);

    void uploadVideoSuccess(AttachmentModelNew amn);

    void uploadVideoFail(String message);
}
