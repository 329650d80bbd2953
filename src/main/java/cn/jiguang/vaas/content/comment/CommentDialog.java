/*
 * Shows one video's comment sheet: CommentDialog checks that the host can still show a fragment,
 * packs the video id and comment type into the arguments, and shows a CommentSheet. The sheet
 * builds its views in code and loads page 1 once its view exists. The list it hands to
 * CommentDetailAdapter holds both the comments and any replies inserted right after their parent
 * comment; every network callback changes that list and then calls notifyDataSetChanged. The
 * loading, loadRequest and hasMore fields decide which page responses are applied. The viewAlive
 * flag keeps callbacks that arrive after the view is destroyed from touching views.
 */
package cn.jiguang.vaas.content.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.data.entity.BaseEntityOld;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentParams;
import cn.jiguang.vaas.content.data.entity.comment.ReplyListEntity;
import cn.jiguang.vaas.content.data.entity.comment.VideoCommentEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.listener.CommentActionListener;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.comment.detail.CommentDetailAdapter;
import cn.jiguang.vaas.content.ui.configs.CommentConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of one video in a sheet at the bottom of the screen (a dialog fragment shown through
 * the given fragment manager): the comment count, the comment list (paged as it is scrolled) and,
 * when the comment type allows writing (above SHOW_COMMENT_LIST), an input to publish a comment.
 * A published comment is posted on the EventBus as an AddCommentEvent, so the pages showing the
 * video's comment count update it. A row's 赞, 回复 (the next comment sent answers that row),
 * 查看全部回复 (its replies are put under it) and 删除 go through the comment API. Writing, liking and
 * deleting need a logged-in user; otherwise the host's login callback is asked.
 */
public class CommentDialog {

    /**
     * Fragment tag the sheet is shown under.
     */
    private static final String TAG = "jg_comment_dialog";

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final String videoId;
    /**
     * May be null; show then passes SHOW_COMMENT_LIST, which gives a read-only sheet.
     */
    private final CommentConfig.CommentType commentType;

    /**
     * The last argument is the sheet's style; callers pass 0, the only style there is.
     */
    public CommentDialog(Activity activity, FragmentManager fragmentManager, String videoId,
                         CommentConfig.CommentType commentType, int style) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.videoId = videoId;
        this.commentType = commentType;
    }

    /**
     * Returns without showing anything when the activity is finishing or the fragment manager has
     * saved its state (committing the show transaction then would throw), or when there is no
     * video id.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || fragmentManager == null
                || fragmentManager.isStateSaved() || TextUtils.isEmpty(videoId)) {
            return;
        }
        CommentSheet sheet = new CommentSheet();
        Bundle args = new Bundle();
        args.putString(CommentSheet.ARG_VIDEO_ID, videoId);
        // An enum is Serializable, so the type can travel in the arguments Bundle, which the
        // framework restores when it recreates the fragment.
        args.putSerializable(CommentSheet.ARG_TYPE,
                commentType != null ? commentType : CommentConfig.CommentType.SHOW_COMMENT_LIST);
        sheet.setArguments(args);
        sheet.show(fragmentManager, TAG);
    }

    /**
     * The sheet; its views are built in code around CommentDetailAdapter rows.
     */
    public static class CommentSheet extends DialogFragment implements CommentActionListener {
        /**
         * Argument keys written by CommentDialog.show and read back in onCreateView.
         */
        static final String ARG_VIDEO_ID = "video_id";
        static final String ARG_TYPE = "comment_type";

        /**
         * Rows shown by the adapter, in display order: the comments of all loaded pages, each
         * followed by its expanded replies, if any.
         */
        private final List<VideoCommentEntity> comments = new ArrayList<>();
        private final CommentDetailAdapter adapter = new CommentDetailAdapter();
        /** The replies shown under each comment. */
        private final Map<VideoCommentEntity, List<VideoCommentEntity>> replies = new HashMap<>();
        /**
         * Comment that the next publish answers; null means the next one is a top-level comment.
         * Set by onReply, cleared after a successful reply.
         */
        private VideoCommentEntity replyTo;
        private String videoId;
        private TextView titleView;
        private TextView emptyView;
        private EditText inputView;
        /**
         * Last page whose response was applied; the scroll listener asks for page + 1.
         */
        private int page;
        private boolean loading;
        /**
         * Counter that tags each load. A response whose tag is no longer the newest is dropped: if
         * page 2 goes out as request 3 and then page 1 as request 4, the page 2 answer is ignored
         * and loading stays true until request 4 answers.
         */
        private int loadRequest;
        /**
         * Becomes false once a page comes back empty or missing, which stops later pages; only
         * page 1 can load after that.
         */
        private boolean hasMore = true;
        /**
         * True from onViewCreated to onDestroyView; callbacks check it before touching titleView,
         * emptyView, inputView or the adapter.
         */
        private boolean viewAlive;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Plain title-less dialog; its size and position are set in onStart, once the window
            // exists.
            Dialog dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog() != null ? getDialog().getWindow() : null;
            if (window != null) {
                // Full width and two thirds of the screen height (a 2400 px screen gives 1600 px),
                // pinned to the bottom. ADJUST_RESIZE shrinks the window when the keyboard opens,
                // so the input row stays visible above it.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 2 / 3);
                window.setGravity(Gravity.BOTTOM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Bundle args = getArguments();
            videoId = args != null ? args.getString(ARG_VIDEO_ID) : null;
            CommentConfig.CommentType type = args != null
                    ? (CommentConfig.CommentType) args.getSerializable(ARG_TYPE) : null;
            // The type values are compared, so only types ranked above SHOW_COMMENT_LIST get an
            // input row. Without one, inputView stays null, which onReply checks.
            boolean canWrite = type != null && type.getValue() > CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue();
            return buildViews(inflater.getContext(), canWrite);
        }

        private View buildViews(Context context, boolean canWrite) {
            int pad = ScreenUtil.dpToPx(12);
            int titleColor = JGUIConfig.getInstance().getTheme().getTitleColor();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());

            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(pad, pad, pad, pad);
            titleView = new TextView(context);
            titleView.setText("评论");
            titleView.setTextColor(titleColor);
            titleView.setTextSize(15);
            // Width 0 with weight 1 lets the title take the free width, pushing the close text to
            // the right end.
            header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView closeView = new TextView(context);
            closeView.setText("关闭");
            closeView.setTextColor(titleColor);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allows state loss so closing still works after the host has saved its state.
                    dismissAllowingStateLoss();
                }
            });
            header.addView(closeView);
            root.addView(header);

            FrameLayout listBox = new FrameLayout(context);
            RecyclerView recyclerView = new RecyclerView(context);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the same list instance that load, onShowAllReplies and onDelete
            // modify.
            adapter.setData(comments);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // Only a downward scroll whose last visible row is within two of the end asks
                    // for more. With 20 rows, seeing position 18 triggers page + 1. load itself
                    // ignores the request while a load runs or after the last page. Positions
                    // count inserted replies too, since they are rows of the same list.
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= comments.size() - 2) {
                        load(page + 1);
                    }
                }
            });
            listBox.addView(recyclerView);
            emptyView = new TextView(context);
            // Starts as the loading text; the first successful load switches it to the empty text
            // and hides it when there are rows.
            emptyView.setText("加载中...");
            emptyView.setTextColor(Color.GRAY);
            listBox.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Height 0 with weight 1 makes the list fill the space between the header and the
            // input row.
            root.addView(listBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            if (canWrite) {
                LinearLayout inputRow = new LinearLayout(context);
                inputRow.setGravity(Gravity.CENTER_VERTICAL);
                inputRow.setPadding(pad, pad / 2, pad, pad / 2);
                inputView = new EditText(context);
                inputView.setHint("写评论...");
                inputView.setTextColor(titleColor);
                inputView.setMaxLines(3);
                inputRow.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView sendView = new TextView(context);
                sendView.setText("发送");
                sendView.setTextColor(titleColor);
                sendView.setPadding(pad, pad / 2, 0, pad / 2);
                sendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publish();
                    }
                });
                inputRow.addView(sendView);
                root.addView(inputRow);
            }
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            viewAlive = true;
            // Loads page 1 each time a view is created, including after the fragment is recreated.
            load(1);
        }

        @Override
        public void onDestroyView() {
            // Cleared before super so responses arriving afterwards skip all view work.
            viewAlive = false;
            super.onDestroyView();
        }

        /**
         * Page 1 replaces the list, later pages are added to it; a later page is not requested
         * while a load is running or past the last one, and page 1 takes over from a running load.
         */
        private void load(final int pageToLoad) {
            // Page 1 is always sent, even while another load runs; the request counter then makes
            // its answer the one that counts.
            if (pageToLoad > 1 && (loading || !hasMore)) {
                return;
            }
            loading = true;
            final int request = ++loadRequest;
            VideoApi.DEFAULT.getCommentList(videoId, "", pageToLoad, new ReportingCallback<CommentListEntity>() {
                @Override
                public void onSuccess(CommentListEntity data) {
                    if (request != loadRequest) {
                        return;
                    }
                    // Cleared before the viewAlive check, so a response that arrives after the
                    // view is gone still frees the flag for the next load.
                    loading = false;
                    if (!viewAlive) {
                        return;
                    }
                    // Null when the response or its data part is missing. That counts as an empty
                    // page below and ends paging.
                    List<VideoCommentEntity> pageItems = data != null && data.getData() != null
                            ? data.getData().getComments() : null;
                    // A fresh page 1 drops every row and every record of expanded replies.
                    if (pageToLoad == 1) {
                        comments.clear();
                        replies.clear();
                    }
                    page = pageToLoad;
                    hasMore = pageItems != null && !pageItems.isEmpty();
                    if (pageItems != null) {
                        comments.addAll(pageItems);
                    }
                    if (data != null && data.getData() != null) {
                        // Shows the server's total followed by the label (35 gives 35条评论); the
                        // previous title stays when the data part is missing.
                        titleView.setText(data.getData().getComment_num() + "条评论");
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setText("暂无评论");
                    emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onError(int code, String msg, String where) {
                    if (request != loadRequest) {
                        return;
                    }
                    loading = false;
                    // The failure text shows only when nothing is listed. Since loading is reset
                    // and hasMore is unchanged, the next downward scroll can retry a later page.
                    if (viewAlive && comments.isEmpty()) {
                        emptyView.setText("评论加载失败");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        private void publish() {
            // Trimmed, so input made only of whitespace is not sent.
            final String content = inputView.getText().toString().trim();
            if (content.isEmpty()) {
                return;
            }
            // Checked after the empty test, so pressing send with nothing typed never prompts a
            // login.
            if (needLogin()) {
                return;
            }
            Map<String, String> params = CommentParams.createParams();
            params.put("video_id", videoId);
            params.put("content", content);
            // Captured when sending, so a reply target chosen while the request runs does not
            // change which comment gets refreshed.
            final VideoCommentEntity answered = replyTo;
            if (answered != null) {
                params.put("comment_id", answered.getComment_id());
            }
            // The application context is used for the toasts because requireContext throws once
            // the fragment is detached, which can happen before the response arrives.
            final Context context = requireContext().getApplicationContext();
            VideoApi.DEFAULT.postComment(CommentParams.completeParams(params), new ReportingCallback<AddCommentEntity>() {
                @Override
                public void onSuccess(AddCommentEntity data) {
                    ToastUtil.showToast(context, "评论成功");
                    // A reply neither posts an event nor reloads the list; only the answered
                    // comment's replies are fetched again (onShowAllReplies does not read the
                    // position argument).
                    if (answered != null) {
                        replyTo = null;
                        if (viewAlive) {
                            inputView.setText("");
                            inputView.setHint("写评论...");
                            onShowAllReplies(answered, -1);
                        }
                        return;
                    }
                    // Only top-level comments reach the EventBus here (true and 1; onDelete posts
                    // false and 1).
                    EventBus.getInstance().post(new AddCommentEvent(videoId, true, 1));
                    if (viewAlive) {
                        inputView.setText("");
                        // Reloads page 1 to show the new comment; this also takes over from any
                        // load still running.
                        load(1);
                    }
                }

                @Override
                public void onError(int code, String msg, String where) {
                    ToastUtil.showToast(context, "评论失败");
                }
            });
        }

        /**
         * True when no user is logged in; the host's login callback is then asked.
         */
        private boolean needLogin() {
            if (JGUser.getInstance().isLogin()) {
                return false;
            }
            if (JGUIConfig.getInstance().getLoginCallback() != null) {
                JGUIConfig.getInstance().getLoginCallback().onNeedLogin();
            } else {
                ToastUtil.showToast(requireContext(), "请先登录");
            }
            return true;
        }

        /**
         * Starts a request with the comment's id; callers add their own fields before passing the
         * map to completeParams.
         */
        private Map<String, String> commentParams(VideoCommentEntity comment) {
            Map<String, String> params = CommentParams.createParams();
            params.put("comment_id", comment.getComment_id());
            return params;
        }

        @Override
        public void onLike(final VideoCommentEntity comment, int position) {
            if (needLogin()) {
                return;
            }
            Map<String, String> params = commentParams(comment);
            params.put("is_del", "0");
            final Context context = requireContext().getApplicationContext();
            VideoApi.DEFAULT.likeComment(CommentParams.completeParams(params), new ReportingCallback<BaseEntityOld>() {
                @Override
                public void onSuccess(BaseEntityOld data) {
                    // Local like state changes only after the server accepts the like; the whole
                    // list is redrawn while the view exists.
                    comment.setLiked();
                    if (viewAlive) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int code, String msg, String where) {
                    ToastUtil.showToast(context, "点赞失败");
                }
            });
        }

        @Override
        public void onReply(VideoCommentEntity comment, int position) {
            // Replying needs the input row, so it does nothing on a read-only sheet; the login
            // check comes after that test, so a read-only sheet never asks for login.
            if (inputView == null || needLogin()) {
                return;
            }
            replyTo = comment;
            // The hint shows the answered user's nickname until a reply succeeds, which restores
            // the plain hint.
            inputView.setHint("回复 " + comment.getNickname());
            inputView.requestFocus();
        }

        /**
         * Puts the comment's replies (their first page) under it, in place of those shown before.
         */
        @Override
        public void onShowAllReplies(final VideoCommentEntity comment, int position) {
            Map<String, String> params = commentParams(comment);
            // Only the first page of replies is fetched.
            params.put("pg", "1");
            final Context context = requireContext().getApplicationContext();
            VideoApi.DEFAULT.getReplyList(CommentParams.completeParams(params), new ReportingCallback<ReplyListEntity>() {
                @Override
                public void onSuccess(ReplyListEntity data) {
                    // Dropped when the view is gone, when the comment has left the list meanwhile
                    // (for example because page 1 reloaded), or when the response has no replies
                    // list.
                    if (!viewAlive || !comments.contains(comment) || data == null || data.getData() == null
                            || data.getData().getReplies() == null) {
                        return;
                    }
                    // put returns the replies shown before, which are removed so they are not
                    // listed twice. For a comment at index 4 with two old replies at 5 and 6, both
                    // go, and three new replies are inserted at 5 to 7.
                    List<VideoCommentEntity> shown = replies.put(comment, data.getData().getReplies());
                    if (shown != null) {
                        comments.removeAll(shown);
                    }
                    // The index is taken after the removal, so the replies land directly under
                    // their parent.
                    comments.addAll(comments.indexOf(comment) + 1, data.getData().getReplies());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String msg, String where) {
                    ToastUtil.showToast(context, "回复加载失败");
                }
            });
        }

        /**
         * A deleted comment reloads the list and is counted off on the EventBus; a deleted reply
         * only leaves the list.
         */
        @Override
        public void onDelete(final VideoCommentEntity comment, int position) {
            if (needLogin()) {
                return;
            }
            final Context context = requireContext().getApplicationContext();
            VideoApi.DEFAULT.deleteComment(CommentParams.completeParams(commentParams(comment)), new ReportingCallback<BaseEntityOld>() {
                @Override
                public void onSuccess(BaseEntityOld data) {
                    ToastUtil.showToast(context, "删除成功");
                    // If the deleted entry is one of the expanded replies, it leaves both its
                    // reply record and the list, and the method returns without an event or a
                    // reload.
                    for (List<VideoCommentEntity> shown : replies.values()) {
                        if (shown.remove(comment)) {
                            comments.remove(comment);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // Anything not found among the replies is treated as a top-level comment: the
                    // count change is posted and page 1 reloads, which also clears the reply
                    // records.
                    EventBus.getInstance().post(new AddCommentEvent(videoId, false, 1));
                    if (viewAlive) {
                        load(1);
                    }
                }

                @Override
                public void onError(int code, String msg, String where) {
                    ToastUtil.showToast(context, "删除失败");
                }
            });
        }
    }
}
