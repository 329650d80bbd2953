/*
 * Places a subclass's content inside a draggable bottom container and opens or closes that
 * container as the fragment is shown or hidden. onCreateView inflates the shared layout, registers
 * this fragment as the container's close listener and appends the view from createContentView.
 * onShow then drives the container.
 */
package cn.jiguang.vaas.content.common.ui.dialog.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.BaseV4Fragment;

public abstract class BottomDialogFragment extends BaseV4Fragment implements DraggableLayout.OnCloseListener {

    private DraggableLayout dragLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_bottom, container, false);
        dragLayout = rootView.findViewById(R.id.container);
        dragLayout.setOnCloseListener(this);
        // The inflated root serves only as the parent for layout parameters. The result goes into
        // dragLayout, and a null result leaves it empty.
        View contentView = createContentView(inflater, (ViewGroup) rootView, savedInstanceState);
        if (contentView != null) {
            dragLayout.addView(contentView);
        }

        return rootView;
    }

    @Override
    protected void onShow(boolean isShow) {
        super.onShow(isShow);
        if (isShow) {
            // dragLayout is null before onCreateView, so an earlier onShow does nothing. The
            // status check skips a call when the container is already in that state.
            if(dragLayout != null && dragLayout.status != LayoutStatus.Open) {
                dragLayout.open();
            }
        } else {
            if(dragLayout != null && dragLayout.status != LayoutStatus.Close) {
                dragLayout.close();
            }
        }
    }

    protected abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container,
                                              @Nullable Bundle savedInstanceState);

}
