// Replacement for the maker's functional base library (UploadImagePresenter), written from this project's callers.
package com.jrfunclibrary.fileupload.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jrfunclibrary.fileupload.view.ImageUpLoadView;
import com.jrfunclibrary.model.AttachmentModelNew;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a photo or a video to the backend and reports the stored file to an {@link ImageUpLoadView}.
 * <p>
 * The file is POSTed as multipart form data, part {@value #FILE_PART}, to
 * {@code SystemConfig.getFullUrl() + }{@value #UPLOAD_PATH}, with the session cookies of
 * {@code JrApp.cookieStore}. The answer is the backend's usual envelope whose {@code data} is the stored
 * attachment: {@code {"success":true,"data":{"fileName":..,"pathName":..,...}}}. A "success" of false, an
 * HTTP error or no connection is reported as a failure with the server's "message" when there is one.
 * Results arrive on the main thread, after the view's busy indicator is closed.
 */
public class UploadImagePresenter {

    /** Backend path that stores an uploaded file. */
    public static final String UPLOAD_PATH = "common/doUploadFile.do";
    /** Name of the multipart part holding the file. */
    public static final String FILE_PART = "file";

    private static OkHttpClient client;

    private final ImageUpLoadView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadImagePresenter(ImageUpLoadView view) {
        this.view = view;
    }

    /** Uploads the photo as a JPEG; {@code animView} is handed back to the view's callbacks. */
    public void uploadImage(final Bitmap bmp, final View animView) {
        if (bmp == null) {
            finish(new Runnable() {
                @Override
                public void run() {
                    view.uploadImageFail(animView, "图片为空");
                }
            });
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray());
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        upload(name, body, new Result() {
            @Override
            public void stored(AttachmentModelNew attachment) {
                view.uploadImageSuccess(bmp, animView, attachment);
            }

            @Override
            public void failed(String message) {
                view.uploadImageFail(animView, message);
            }
        });
    }

    /** Uploads the video file as it is. */
    public void uploadVideo(File file) {
        if (file == null || !file.isFile()) {
            finish(new Runnable() {
                @Override
                public void run() {
                    view.uploadVideoFail("文件不存在，请重新选择");
                }
            });
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse(videoType(file.getName())), file);
        upload(file.getName(), body, new Result() {
            @Override
            public void stored(AttachmentModelNew attachment) {
                view.uploadVideoSuccess(attachment);
            }

            @Override
            public void failed(String message) {
                view.uploadVideoFail(message);
            }
        });
    }

    private interface Result {
        void stored(AttachmentModelNew attachment);

        void failed(String message);
    }

    private void upload(String fileName, RequestBody file, final Result result) {
        Request request;
        try {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(FILE_PART, fileName, file)
                    .build();
            Request.Builder builder = new Request.Builder().url(SystemConfig.getFullUrl() + UPLOAD_PATH).post(body);
            String cookies = cookieHeader();
            if (cookies.length() > 0) {
                builder.header("Cookie", cookies);
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            fail(result, "上传地址错误");
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(result, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    read(response, result);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void read(Response response, final Result result) {
        HttpUtils answer;
        try {
            ResponseBody body = response.body();
            answer = new HttpUtils(body != null ? body.string() : "");
        } catch (IOException e) {
            fail(result, "网络连接失败");
            return;
        } catch (IllegalArgumentException notJson) {
            fail(result, response.isSuccessful() ? "上传失败" : "上传失败: HTTP " + response.code());
            return;
        }
        String success = optional(answer, "success");
        if (!response.isSuccessful() || "false".equalsIgnoreCase(success) || "0".equals(success)) {
            String message = optional(answer, "message");
            fail(result, message != null && message.length() > 0 ? message : "上传失败");
            return;
        }
        final AttachmentModelNew attachment;
        try {
            attachment = answer.getObject(AttachmentModelNew.class, "data");
        } catch (RuntimeException badAnswer) {
            fail(result, "上传失败");
            return;
        }
        if (attachment == null) {
            fail(result, "上传失败");
            return;
        }
        finish(new Runnable() {
            @Override
            public void run() {
                result.stored(attachment);
            }
        });
    }

    private static String optional(HttpUtils answer, String path) {
        try {
            return answer.getObject(String.class, path);
        } catch (RuntimeException missing) {
            return null;
        }
    }

    private void fail(final Result result, final String message) {
        finish(new Runnable() {
            @Override
            public void run() {
                result.failed(message);
            }
        });
    }

    /** Closes the view's busy indicator and then runs the report, on the main thread. */
    private void finish(final Runnable report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.closeProgress();
                report.run();
            }
        });
    }

    private static String cookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : JrApp.cookieStore.entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }

    private static String videoType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".3gp")) {
            return "video/3gpp";
        }
        if (lower.endsWith(".mov")) {
            return "video/quicktime";
        }
        return "video/mp4";
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
