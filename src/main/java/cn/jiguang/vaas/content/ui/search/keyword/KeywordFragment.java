/*
 * Shows a fixed list of suggested keywords in a vertical list. A tap on a row, or a typed keyword
 * passed to search, becomes a SearchEntity that is handed to the presenter. initView sets the
 * layout manager and adapter, fills the adapter from presenter.getKeywords(), adds a light grey
 * divider, and then passes the videoType argument on to the presenter. The presenter runs the
 * actual search through the hosting activity.
 */
package cn.jiguang.vaas.content.ui.search.keyword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.listener.OnItemClickListener;

public final class KeywordFragment extends JGBaseFragment<KeywordPresenter> {

    private RecyclerView recyclerView;
    /**
     * Kept as a field so initView can load data into it after createAdapter builds it.
     */
    private MultiTypeAdapter2<SearchEntity> adapter;


    /**
     * Stores videoType in the arguments bundle so it survives fragment re-creation; initView reads
     * it back with a default of 2.
     */
    public static KeywordFragment newInstance(int videoType) {
        KeywordFragment fragment = new KeywordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Every row uses KeywordViewHolder with the same layout, because holderType is ignored; a tap
     * sends that row's entity to the presenter.
     */
    private RecyclerView.Adapter createAdapter() {
        adapter = new MultiTypeAdapter2<SearchEntity>()
                .setViewHolderFactory(new ViewHolderFactory<SearchEntity>() {
                    @Override
                    public BaseViewHolder<SearchEntity> create(Context context, ViewGroup parent, int holderType) {
                        return new KeywordViewHolder(context, parent, R.layout.jg_item_search_result);
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<SearchEntity>() {
                    @Override
                    public void onItemClick(View view, int position, SearchEntity entity) {
                        presenter.onKeywordSelected(entity);
                    }
                });
        return adapter;
    }


    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void search(String keyword) {
        // Typed text is wrapped the same way as a suggestion, so both paths go through
        // onKeywordSelected.
        SearchEntity searchEntity = new SearchEntity(keyword, null);
        presenter.onKeywordSelected(searchEntity);
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        // Must come after createAdapter, which assigns adapter; if called earlier, adapter would
        // still be null here.
        adapter.setData(presenter.getKeywords());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#E9E9E9")));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Without arguments, the presenter keeps the model's default type of 2.
        if (getArguments() != null) {
            presenter.setVideoType(getArguments().getInt("videoType", 2));
        }
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_keyword_fragment, null);
    }
}
