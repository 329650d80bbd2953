package cn.jiguang.vaas.content.adapter;

/**
 * Told when an item row of an adapter is attached to or detached from the window.
 */
public interface AdapterListener<H extends BaseViewHolder> {
    void onViewAttached(H holder);

    void onViewDetached(H holder);
}
