package cn.jiguang.vaas.content.common.ui;

import androidx.fragment.app.Fragment;

/**
 * Fragment that knows whether the user can see it: it is resumed, not hidden, its pager page is
 * the visible one (user visible hint) and its parent fragment, if any, is shown too. onShow is
 * called on each change, and the child fragments re-check theirs.
 */
public class BaseV4Fragment extends Fragment {

    private boolean resumed;
    private boolean showing;

    public boolean isShow() {
        return showing;
    }

    /**
     * Returns true when the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void onShow(boolean show) {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShow();
    }

    private void updateShow() {
        boolean show = resumed && !isHidden() && getUserVisibleHint() && isParentShown();
        if (show == showing) {
            return;
        }
        showing = show;
        onShow(show);
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseV4Fragment) {
                    ((BaseV4Fragment) child).updateShow();
                }
            }
        }
    }

    private boolean isParentShown() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseV4Fragment) {
            return ((BaseV4Fragment) parent).isShow();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }
}
