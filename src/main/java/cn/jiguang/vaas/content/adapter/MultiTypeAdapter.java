package cn.jiguang.vaas.content.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.jiguang.vaas.content.listener.OnItemClickListener;

import java.util.List;

/**
 * A list made of several header rows, the item rows and several footer rows. The item rows are
 * drawn by an item adapter (the first of setAdapters; callers pass one): its factory, type
 * provider, click listener and adapter listener serve the items of this adapter's data. This
 * adapter's own adapter listener hears about the item rows too.
 */
public class MultiTypeAdapter extends MultiTypeAdapter2<Object> {

    private MultiTypeAdapter2 itemAdapter;

    public MultiTypeAdapter setAdapters(MultiTypeAdapter2[] adapters) {
        itemAdapter = adapters != null && adapters.length > 0 ? adapters[0] : null;
        return this;
    }

    public MultiTypeAdapter setItemTypes(MultiTypeAdapter2[] adapters) {
        return setAdapters(adapters);
    }

    public MultiTypeAdapter addHeader(ViewHolderFactory<Object> factory) {
        headers.add(factory);
        return this;
    }

    public MultiTypeAdapter addFooter(ViewHolderFactory<Object> factory) {
        footers.add(factory);
        return this;
    }

    @Override
    public MultiTypeAdapter setFooterFactory(ViewHolderFactory<Object> factory) {
        super.setFooterFactory(factory);
        return this;
    }

    @Override
    public MultiTypeAdapter setLoadMoreThreshold(int threshold) {
        super.setLoadMoreThreshold(threshold);
        return this;
    }

    @Override
    public MultiTypeAdapter setLoadMoreListener(LoadMoreListener listener) {
        super.setLoadMoreListener(listener);
        return this;
    }

    @Override
    public MultiTypeAdapter setAdapterListener(AdapterListener listener) {
        super.setAdapterListener(listener);
        return this;
    }

    public void setItems(List items) {
        setData(items);
    }

    /**
     * Drops every row shown and binds them again from the data, after the data was replaced.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    public void notifyRange(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    @Override
    int itemType(Object item, int index) {
        return itemAdapter != null ? itemAdapter.itemType(item, index) : super.itemType(item, index);
    }

    @Override
    BaseViewHolder createItemHolder(Context context, ViewGroup parent, int viewType) {
        return itemAdapter != null ? itemAdapter.createItemHolder(context, parent, viewType)
                : super.createItemHolder(context, parent, viewType);
    }

    @Override
    OnItemClickListener itemClickListener() {
        return itemAdapter != null ? itemAdapter.itemClickListener() : super.itemClickListener();
    }

    @Override
    void onItemAttached(BaseViewHolder holder, boolean attached) {
        super.onItemAttached(holder, attached);
        if (itemAdapter != null) {
            itemAdapter.onItemAttached(holder, attached);
        }
    }
}
