package com.example.sqmobile.video.utils;

import com.example.sqmobile.home.ui.entity.ForumMode;

/**
 * A forum post with its video, read with Gson from {@code data} of ec/forum/doForumDetail.do.
 * Same shape as a forum list row: isLike 1 = liked, isFocus 1 = followed here, releaseTime is
 * "date time", the first {@code forumAttchInfo} entry's URLNAME is the video file.
 */
public class VideoMode extends ForumMode {
}
