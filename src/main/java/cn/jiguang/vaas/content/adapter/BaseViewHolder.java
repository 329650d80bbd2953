package cn.jiguang.vaas.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.listener.OnItemClickListener;

import java.util.List;

/**
 * Holder of one list row, used by every adapter of the SDK. The constructor inflates the layout and
 * then runs the view-lookup hook, so a subclass can use its views right after super().
 * <p>
 * Subclasses name the same hooks differently, so each has its aliases here: the view lookup is
 * initViews, initView, findViews or bindViews (all run once, in that order); the binding is bind,
 * which by default passes on to onBind and then bindData. Views made clickable with
 * addClickListener (or registerClick, registerClickView, addFollowListener, addClickableView,
 * addClickView) send their clicks to onClick, which reports them to the adapter's item click
 * listener together with the row's adapter position and item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Index of the bound item in the adapter's data; for a header or footer, its adapter position.
     */
    protected int position = -1;
    /**
     * The bound item; null for header and footer rows.
     */
    protected T item;
    private OnItemClickListener<T> itemClickListener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        initViews();
        initView();
        findViews();
        bindViews();
    }

    public BaseViewHolder(Context context, int layoutRes) {
        this(context, null, layoutRes);
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    /**
     * Shows item; items is the adapter's whole data list.
     */
    public void bind(T item, List<T> items) {
        onBind(item, items);
    }

    public void onBind(T item, List<T> items) {
        bindData(item, items);
    }

    public void bindData(T item, List<T> items) {
    }

    /**
     * Partial update for the given payloads; without an override the row is bound again in full.
     */
    public void bindPayload(T item, List<T> items, List<Object> payloads) {
        bind(item, items);
    }

    public T getData() {
        return item;
    }

    public int getItemPosition() {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    protected void addClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected void registerClick(View view) {
        addClickListener(view);
    }

    protected void registerClickView(View view) {
        addClickListener(view);
    }

    protected void addFollowListener(View view) {
        addClickListener(view);
    }

    protected void addClickableView(View view) {
        addClickListener(view);
    }

    protected void addClickView(View view) {
        addClickListener(view);
    }

    @Override
    public void onClick(View view) {
        dispatchClick(view);
    }

    /**
     * Reports a click on view to the item click listener, if the adapter set one.
     */
    protected void dispatchClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, getAdapterPosition(), item);
        }
    }

    /**
     * A double tap goes to the same listener, which tells the views apart by id.
     */
    protected void dispatchDoubleClick(View view) {
        dispatchClick(view);
    }
}
