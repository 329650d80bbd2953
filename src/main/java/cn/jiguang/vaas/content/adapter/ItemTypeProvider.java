package cn.jiguang.vaas.content.adapter;

/**
 * Gives the view type of an item; position is the item's index in the adapter's data.
 */
public interface ItemTypeProvider<T> {
    int getItemType(T item, int position);
}
