/*
 * Forwards video screen actions to HomeBiz and sends the results back to the VideoView. Forum
 * detail goes to getvidemode. The other four calls all report through getsaveFocus, with a code
 * that tells which action succeeded: 1 follow, 2 like, 3 cancel like, 4 cancel follow. Each failed
 * callback is empty, so on failure the view gets no call.
 */
package com.example.sqmobile.video.utils;

import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.view.VideoView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

public class VideoPresenter {
    /**
     * The view that receives every success result; it is fixed at construction.
     */
    private VideoView homeView;

    public VideoPresenter(VideoView homeView){
        this.homeView = homeView;
    }

    /**
     *详情
     */
    public void doForumDetail(String forumId){
        HomeBiz.instance().doForumDetail(forumId, new RequestCall<VideoMode>() {
            @Override
            public void success(VideoMode returnBean) {
                // The VideoMode from the request goes to the view unchanged.
                homeView.getvidemode(returnBean);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    /**
     * 添加关注
     */
    public void saveFocus(String forumId){
        HomeBiz.instance().saveFocus(forumId, new RequestCall<String>() {
            @Override
            public void success(String returnBean) {
                // Code 1 tells getsaveFocus that a follow was added.
                homeView.getsaveFocus(returnBean,1);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    /**
     * 取消关注
     */
    public void cancleFocus(String associatedId){
        HomeBiz.instance().cancleFocus(associatedId, new RequestCall<String>() {
            @Override
            public void success(String returnBean) {
                // Code 4 marks a cancelled follow, so one view method can handle all four actions.
                homeView.getsaveFocus(returnBean,4);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    /**
     * 添加点赞 收藏
     */
    public void doLike(String likeType){
        HomeBiz.instance().doLike(likeType, new RequestCall<String>() {
            @Override
            public void success(String returnBean) {
                // Code 2 marks a successful like or collect.
                homeView.getsaveFocus(returnBean,2);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    /**
     * 取消点赞 收藏
     */
    public void doCancelLike(String associatedId){
        HomeBiz.instance().doCancelLike(associatedId, new RequestCall<String>() {
            @Override
            public void success(String returnBean) {
                // Code 3 marks a cancelled like or collect.
                homeView.getsaveFocus(returnBean,3);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
}
