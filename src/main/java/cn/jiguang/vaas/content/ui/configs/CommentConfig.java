package cn.jiguang.vaas.content.ui.configs;

/**
 * Comment options. CommentType values are ordered: below SHOW_COMMENT_LIST no comment entry
 * shows, at it the comment list can be opened, above it comments can also be written.
 */
public class CommentConfig {

    public enum CommentType {
        HIDE_COMMENT(0),
        SHOW_COMMENT_LIST(1),
        SHOW_COMMENT_AND_INPUT(2);

        private final int value;

        CommentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
