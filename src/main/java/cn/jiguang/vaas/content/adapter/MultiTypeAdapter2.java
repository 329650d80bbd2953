package cn.jiguang.vaas.content.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter: header rows, then one row per item of the data list, then footer rows. The data
 * list is kept, not copied, so callers change it and then call a notify method. Every position
 * that callers pass or receive is an adapter position (headers included).
 * <p>
 * Item rows are built by the item factory (with the type from the item type provider, 0 without
 * one); a click on a row or on a view its holder registered goes to the item click listener. When
 * a row within the load-more threshold of the end is bound and the load-more listener has more,
 * its onLoadMore runs once the current layout pass is over. The adapter listener hears about item
 * rows being attached and detached. Headers and footers are filled by whoever owns their holders.
 */
public class MultiTypeAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Bits of setFlags: show the header rows, show the footer rows. Both are on by default.
     */
    public static final int FLAG_HEADER = 1;
    public static final int FLAG_FOOTER = 2;

    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -100000;

    List<T> data = new ArrayList<>();
    final List<ViewHolderFactory<Object>> headers = new ArrayList<>();
    final List<ViewHolderFactory<Object>> footers = new ArrayList<>();
    ViewHolderFactory<T> itemFactory;
    ItemTypeProvider<T> typeProvider;
    OnItemClickListener<T> clickListener;
    AdapterListener adapterListener;
    private LoadMoreListener loadMoreListener;
    private int loadMoreThreshold = 1;
    private int flags = FLAG_HEADER | FLAG_FOOTER;
    private RecyclerView recyclerView;
    private boolean loadMorePending;

    public MultiTypeAdapter2<T> setItemFactory(ViewHolderFactory<T> factory) {
        this.itemFactory = factory;
        return this;
    }

    public MultiTypeAdapter2<T> setViewHolderFactory(ViewHolderFactory<T> factory) {
        return setItemFactory(factory);
    }

    public MultiTypeAdapter2<T> setHolderFactory(ViewHolderFactory<T> factory) {
        return setItemFactory(factory);
    }

    public MultiTypeAdapter2<T> setHeaderFactory(ViewHolderFactory<Object> factory) {
        headers.clear();
        headers.add(factory);
        return this;
    }

    public MultiTypeAdapter2<T> setFooterFactory(ViewHolderFactory<Object> factory) {
        footers.clear();
        footers.add(factory);
        return this;
    }

    public MultiTypeAdapter2<T> setItemTypeProvider(ItemTypeProvider<T> provider) {
        this.typeProvider = provider;
        return this;
    }

    public MultiTypeAdapter2<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
        return this;
    }

    public MultiTypeAdapter2<T> setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
        return this;
    }

    public MultiTypeAdapter2<T> setAttachListener(AdapterListener listener) {
        return setAdapterListener(listener);
    }

    public MultiTypeAdapter2<T> setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /**
     * Load more starts when a row this many rows from the end of the data is bound (default 1).
     */
    public MultiTypeAdapter2<T> setLoadMoreThreshold(int threshold) {
        this.loadMoreThreshold = threshold;
        return this;
    }

    public MultiTypeAdapter2<T> setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Shows list (kept by reference); null shows nothing.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> list) {
        data = list != null ? (List<T>) list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    // The callers' names for RecyclerView's notify calls (adapter positions).
    public void notifyDataChanged() { notifyDataSetChanged(); }
    public void notifyItemsAdded(int start, int count) { notifyItemRangeInserted(start, count); }
    public void onItemsInserted(int start, int count) { notifyItemRangeInserted(start, count); }
    public void updateRange(int start, int count) { notifyItemRangeInserted(start, count); }
    public void notifyItemUpdated(int position) { notifyItemChanged(position); }
    public void notifyMediaChanged(int position) { notifyItemChanged(position); }
    public void refreshItem(int position, int payload) { notifyItemChanged(position, payload); }

    int headerCount() {
        return (flags & FLAG_HEADER) != 0 ? headers.size() : 0;
    }

    int footerCount() {
        return (flags & FLAG_FOOTER) != 0 ? footers.size() : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        if (index < 0) {
            return TYPE_HEADER - position;
        }
        if (index >= data.size()) {
            return TYPE_FOOTER - (index - data.size());
        }
        return itemType(data.get(index), index);
    }

    int itemType(T item, int index) {
        return typeProvider != null ? typeProvider.getItemType(item, index) : 0;
    }

    BaseViewHolder createItemHolder(Context context, ViewGroup parent, int viewType) {
        return itemFactory.create(context, parent, viewType);
    }

    OnItemClickListener itemClickListener() {
        return clickListener;
    }

    private static boolean isItemType(int viewType) {
        return viewType > TYPE_HEADER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType <= TYPE_FOOTER) {
            return footers.get(TYPE_FOOTER - viewType).create(context, parent, viewType);
        }
        if (viewType <= TYPE_HEADER) {
            return headers.get(TYPE_HEADER - viewType).create(context, parent, viewType);
        }
        BaseViewHolder holder = createItemHolder(context, parent, viewType);
        holder.itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        int index = position - headerCount();
        if (index >= 0 && index < data.size()) {
            T element = data.get(index);
            holder.position = index;
            holder.setOnItemClickListener(itemClickListener());
            // A payload only updates the item the holder already shows; another item is bound in full.
            if (payloads.isEmpty() || holder.item != element) {
                holder.item = element;
                holder.bind(element, data);
            } else {
                holder.bindPayload(element, data, payloads);
            }
        } else {
            holder.item = null;
            holder.position = position;
        }
        checkLoadMore(position);
    }

    private void checkLoadMore(int position) {
        if (loadMoreListener == null || loadMorePending || data.isEmpty()
                || position < headerCount() + data.size() - loadMoreThreshold || !loadMoreListener.hasMore()) {
            return;
        }
        loadMorePending = true;
        Runnable load = new Runnable() {
            @Override
            public void run() {
                loadMorePending = false;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        };
        // Posted, because the listener usually changes the data and RecyclerView forbids that
        // while it binds rows.
        if (recyclerView != null) {
            recyclerView.post(load);
        } else {
            load.run();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isItemType(holder.getItemViewType())) {
            onItemAttached(holder, true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (isItemType(holder.getItemViewType())) {
            onItemAttached(holder, false);
        }
    }

    void onItemAttached(BaseViewHolder holder, boolean attached) {
        if (adapterListener == null) {
            return;
        }
        if (attached) {
            adapterListener.onViewAttached(holder);
        } else {
            adapterListener.onViewDetached(holder);
        }
    }
}
