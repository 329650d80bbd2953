package cn.jiguang.vaas.content.ui.comment.add;

/**
 * Posted on the event bus when the comments of a video change: a comment was published (add) or
 * count comments were deleted. The readers use several names for the same facts, so:
 * isAdd, isIncrease and isReply all say "published"; getCount and getDelta both give the number
 * deleted; getVideoId and getContent both give the id of the content (video) the comments belong
 * to. An event without a video id has empty content, and readers ignore it.
 */
public class AddCommentEvent {

    private final String videoId;
    private final boolean add;
    private final int count;

    public AddCommentEvent(String videoId, boolean add, int count) {
        this.videoId = videoId;
        this.add = add;
        this.count = count;
    }

    public boolean isAdd() {
        return add;
    }

    public boolean isIncrease() {
        return add;
    }

    public boolean isReply() {
        return add;
    }

    public int getCount() {
        return count;
    }

    public int getDelta() {
        return count;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getContent() {
        return videoId;
    }
}
