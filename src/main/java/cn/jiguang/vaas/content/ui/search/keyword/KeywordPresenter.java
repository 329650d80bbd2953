/*
 * Turns the model's fixed keywords into SearchEntity rows for the list and forwards a chosen
 * keyword to the hosting search activity.
 */
package cn.jiguang.vaas.content.ui.search.keyword;

import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.ui.search.JGSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class KeywordPresenter extends BasePresenter<KeywordFragment, KeywordModel> {


    public void setVideoType(int videoType) {
        model.setVideoType(videoType);
    }

    /**
     * Builds a new list on each call, with one entity per keyword in model order and a null second
     * field.
     */
    public List<SearchEntity> getKeywords() {
        List<SearchEntity> keywords = new ArrayList<>();
        for (String keyword : model.keywords) {
            keywords.add(new SearchEntity(keyword, null));
        }
        return keywords;
    }

    public void onKeywordSelected(final SearchEntity entity) {
        // Returns early for a null entity or when the fragment reference is gone; a host other
        // than JGSearchActivity is also ignored.
        if (entity == null || ui.get() == null) {
            return;
        }
        if (ui.get().getActivity() instanceof JGSearchActivity) {
            JGSearchActivity activity = (JGSearchActivity) ui.get().getActivity();
            activity.setSearchText(entity.getTitle());
            activity.search(entity.getTitle(), model.getVideoType());
        }
    }


}
