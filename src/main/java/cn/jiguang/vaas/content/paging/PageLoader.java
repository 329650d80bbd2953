/*
 * Base class that drives a PageList through one load: loadNextPage advances the offset, marks the
 * list as loading and calls the subclass's loadData. The subclass must set pageList first, then
 * report back with submitPage on success or with reportError on failure, which reaches the
 * registered Listener.
 */
package cn.jiguang.vaas.content.paging;

import android.util.Log;

import java.util.List;

public abstract class PageLoader<T> {
    private static final String TAG = Listener.class.getSimpleName();

    protected PageList<T> pageList;

    private Listener<T> listener;

    protected abstract void loadData();

    private void checkInitialized() {
        if (pageList == null) {
            // Thrown when loadNextPage runs before a subclass has assigned pageList.
            throw new IllegalArgumentException(" mListPageInfo has not been initialized.");
        }
    }

    private boolean tryStartLoad() {
        if (!pageList.beginRequest()) {
            return false;
        }
        loadData();
        return true;
    }

    protected void dispatchError(PageError error) {
        if (listener != null) {
            listener.onPageError(pageList, error);
        }
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    protected void submitPage(List<T> page, boolean hasMore) {
        pageList.onPageLoaded(page, hasMore);
    }

    protected void reportError() {
        dispatchError(new PageError());
    }

    public void loadNextPage() {
        checkInitialized();
        if (pageList.advanceOffset()) {
            if (!tryStartLoad()) {
                // Another load is still running, so the offset and count just advanced are rolled
                // back, and the call has no effect.
                pageList.revertRequest();
            }
        } else {
            Log.e(TAG, "query next page not start");
        }
    }

    public PageList<T> getPageList() {
        return pageList;
    }

    public interface Listener<T> {

        void onPageError(PageList<T> pageList, PageError error);
    }
}
