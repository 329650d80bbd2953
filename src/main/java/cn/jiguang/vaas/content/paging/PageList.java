/*
 * Tracks paging state for one list: an offset that steps by pageSize per request, a one-at-a-time
 * loading flag, and the items of the latest page plus all pages so far. A load goes advanceOffset,
 * then beginRequest, then onPageLoaded; if beginRequest refuses, revertRequest restores the
 * previous offset.
 */
package cn.jiguang.vaas.content.paging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PageList<T> {
    private static final String TAG = PageList.class.getSimpleName();
    private List<T> allItems; // 当前累积的所有 item

    private List<T> pageItems; //当前页的 item 数据

    private int pageSize = 0;//每页数据量

    /**
     * Example with pageSize 10: advanceOffset moves offset from 0 to 10 with lastOffset 0; the
     * next moves it from 10 to 20 with lastOffset 10, and a revert puts it back to 10.
     */
    private int offset = 0; //每一页请求结束位置

    private int lastOffset = 0;

    private boolean hasMore = true; //是否还有更多数据

    private boolean loading = false; //当前是否正在加载

    /**
     * Counts advances minus reverts; onPageLoaded leaves it unchanged.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    public PageList(int pageSize) {
        super();
        this.pageSize = pageSize;
    }

    private void appendItems(List<T> items) {
        if (items == null) {
            return;
        }

        // allItems is created on the first non-null page, or restarted when offset is 0; a null
        // page leaves it untouched.
        if (offset == 0 || allItems == null) {
            allItems = new ArrayList<>();
        }
        allItems.addAll(items);
    }

    private void replacePage(List<T> items) {
        if (pageItems == null) {
            pageItems = new ArrayList<>();
        }
        pageItems.clear();
        if (items != null) {
            pageItems.addAll(items);
        }

    }

    public List<T> getPageItems() {
        return pageItems;
    }


    public void onPageLoaded(List<T> items, boolean hasMore) {
        appendItems(items);
        replacePage(items);
        this.hasMore = hasMore;
        loading = false;
    }


    public void revertRequest() {
        offset = lastOffset;
        if (requestCount == null) {
            requestCount = new AtomicInteger(0);
        } else {
            requestCount.decrementAndGet();
        }
    }

    public boolean beginRequest() {
        if (loading) {
            Log.i(TAG, "request not finish,please try after");
            return false;
        }

        loading = true;
        return true;
    }

    public int getPendingCount() {
        return requestCount.intValue();
    }

    public boolean advanceOffset() {
        if (hasMorePages()) {
            lastOffset = offset;
            offset = offset + pageSize;
            requestCount.incrementAndGet();
            return true;
        } else {
            Log.i(TAG, "no more data");
        }

        return false;
    }

    public List<T> getAllItems() {
        return allItems;
    }

    public boolean hasMorePages() {
        return hasMore;
    }
}
