// Replacement for the maker's functional base library (BaseListView), written from this project's callers.
package com.jrfunclibrary.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jereibaselibrary.netowrk.HttpAsynTask;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.netowrk.listen.HandleResponse;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jereibaselibrary.tools.JRDataResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged list that loads its rows from the backend: a search box ({@link #uiSearchView}) above a
 * pull-to-refresh list.
 * <p>
 * Subclasses set the backend path ({@link #setUrl}) and any parameters ({@link #putParam}), turn an answer
 * into a {@code List<T>} in {@link #responseHanle} and draw a row in {@link #getView}.
 * {@code setRefreshing(true)} (or pulling the list down) loads page 1; scrolling to the last row loads
 * the next page. Each request (HttpAsynTask, a form POST) carries the parameters plus
 * {@value #PARAM_PAGE} (from 1) and {@value #PARAM_PAGE_SIZE} ({@value #PAGE_SIZE}). There are more pages
 * while the rows loaded are fewer than the answer's "count" (when it has one), or else while a page
 * comes back full. A failed load shows the server's message.
 */
public abstract class BaseListView<T> extends LinearLayout {

    public static final String PARAM_PAGE = "page";
    public static final String PARAM_PAGE_SIZE = "pageSize";
    public static final int PAGE_SIZE = 10;

    protected Context context;
    /** The search box above the list. */
    protected View uiSearchView;

    private final SwipeRefreshLayout refreshLayout;
    private final ListView listView;
    private final RowAdapter adapter = new RowAdapter();
    private final List<T> items = new ArrayList<T>();
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String url;
    private int loadedPage;
    private boolean loading;
    private boolean hasMore;
    /** Bumped by every page-1 load, so the answers of older loads are dropped. */
    private int generation;

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);

        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint("搜索");
        search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        uiSearchView = search;
        addView(uiSearchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        refreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && hasMore && !loading) {
                    load(loadedPage + 1);
                }
            }
        });
    }

    /** Draws the row for {@code getItem(position)}. */
    protected abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Turns an accepted answer into this page's rows: puts a {@code List<T>} into
     * {@code result.setResultObject} and returns the result. Runs on the network thread.
     */
    protected abstract JRDataResult responseHanle(JRDataResult result, HttpUtils utils);

    /** The backend path the rows come from, relative to the server base URL. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** A parameter sent with every page request from now on. */
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /** {@code true} shows the refresh indicator and loads page 1 again; {@code false} hides the indicator. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            refreshLayout.setRefreshing(true);
            load(1);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    private void load(final int page) {
        if (url == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (page == 1) {
            generation++;
        }
        final int requestGeneration = generation;
        final Integer[] total = new Integer[1];
        loading = true;

        HttpAsynTask task = new HttpAsynTask(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            task.putParam(param.getKey(), param.getValue());
        }
        task.putParam(PARAM_PAGE, String.valueOf(page));
        task.putParam(PARAM_PAGE_SIZE, String.valueOf(PAGE_SIZE));
        task.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
                try {
                    total[0] = httpUtils.getObject(Integer.class, "count");
                } catch (RuntimeException noCount) {
                    total[0] = null;
                }
                return responseHanle(result, httpUtils);
            }
        });
        task.setHttpRequestCall(new RequestCall<Object>() {
            @Override
            public void success(Object result) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                List<T> rows = rowsOf(result);
                if (page == 1) {
                    items.clear();
                }
                items.addAll(rows);
                loadedPage = page;
                hasMore = total[0] != null ? items.size() < total[0] : rows.size() >= PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String message, int code) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                if (message != null && message.length() > 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    @SuppressWarnings("unchecked")
    private List<T> rowsOf(Object result) {
        if (result instanceof List) {
            return (List<T>) result;
        }
        return new ArrayList<T>();
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return BaseListView.this.getView(position, convertView, parent);
        }
    }
}
