package cn.jiguang.vaas.content.indicator;

/**
 * A tab title of a TabNavigator (an Android View): told when its page becomes or stops being the
 * selected one.
 */
public interface PagerTitleView {

    void onSelected();

    void onDeselected();
}
