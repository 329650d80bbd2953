/*
 * Gives the album activity its side of the activity-scoped AlbumDataModel: during initIntentData
 * it obtains the instance, selects the media from the launching intent and asks the model to load.
 * The activity reads the list, a deep copy of it and the first non-current item from here, and
 * onDestroy empties and releases the model.
 */
package cn.jiguang.vaas.content.ui.album;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.data.entity.MediaInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LittleAlbumPresenter extends BasePresenter<LittleAlbumActivity, Object> {
    AlbumDataModel dataModel;

    /**
     * Runs the base initData here, as part of intent setup, before fetching the data model.
     */
    protected void initDataModel() {
        super.initData();

        doUITask(new Runnable() {
            @Override
            public void run() {
                ViewModelProvider provider = new ViewModelProvider(ui.get(),
                        ViewModelProvider.AndroidViewModelFactory.getInstance(ui.get().getApplication()));
                dataModel = provider.get(AlbumDataModel.class);
            }
        });
    }


    List<MediaInfo> getMediaList() {
        return dataModel.getMediaList();
    }

    /**
     * A JSON round trip yields new objects; an empty list, or a failed conversion, returns the
     * original list because the variable is only reassigned after fromJson succeeds.
     */
    List<MediaInfo> copyMediaList() {
        List<MediaInfo> mediaInfoList = getMediaList();
        if (mediaInfoList != null) {
            try {
                if (!mediaInfoList.isEmpty()) {
                    // Deep copy through a JSON round trip
                    String json = new Gson().toJson(mediaInfoList);
                    mediaInfoList = new Gson().fromJson(json, new TypeToken<List<MediaInfo>>(){}.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mediaInfoList;
    }

    /**
     * Compares by reference: with [A, B] and A current the result is B, with B current it is A,
     * and a list holding only the current item gives null.
     */
    MediaInfo findNextMedia() {
        List<MediaInfo> mediaInfoList = getMediaList();
        if (mediaInfoList != null &&!mediaInfoList.isEmpty()) {
            for (MediaInfo mediaInfo : mediaInfoList) {
                if (getCurrentMedia() != mediaInfo) return mediaInfo;
            }
        }
        return null;
    }

    MediaInfo getCurrentMedia() {
        return dataModel.currentMedia;
    }


    @Override
    protected void initIntentData() {
        super.initIntentData();
        initDataModel();

        doUITask(new Runnable() {
            @Override
            public void run() {
                Intent intent = ui.get().getIntent();
                if (intent != null) {
                    // A missing extra selects null before the load is started.
                    dataModel.selectMedia((MediaInfo) intent.getSerializableExtra("data"));
                    dataModel.load();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataModel !=null) {
            if (dataModel.mediaList != null) {
                dataModel.mediaList.clear();
                dataModel.mediaList = null;
            }
            dataModel.currentMedia = null;
            dataModel.release();
        }
        dataModel = null;

    }
}
