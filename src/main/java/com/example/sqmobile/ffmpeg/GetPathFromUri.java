package com.example.sqmobile.ffmpeg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names for compressed videos.
 */
public class GetPathFromUri {

    /** A new name for an output video, from the current time: "VID_yyyyMMdd_HHmmss.mp4". */
    public static String getVideoFileName() {
        return "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
    }
}
