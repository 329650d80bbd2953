package com.example.sqmobile.ffmpeg;

/*
 * STAND-IN, NOT FFMPEG. The app compresses recorded videos by running an ffmpeg command line
 * ("-y -i <input> ... <output>") through a bundled ffmpeg binary. That binary cannot be had for this
 * project, so this Compressor runs the command through a plain stand-in instead: it reads the input
 * file named after "-i" and the output file named as the last argument, and writes the output by
 * copying the input unchanged (no re-encoding, no scaling). Everything else in the command is ignored.
 */

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs ffmpeg-style commands (see the note at the top of this file: the copy stand-in, not ffmpeg).
 * Commands run one at a time on a background thread; the listener is called on the main thread.
 */
public class Compressor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The activity is not needed by the stand-in. */
    public Compressor(Activity activity) {
    }

    /** Readies the command runner. The stand-in needs nothing loaded, so this always succeeds. */
    public void loadBinary(final InitListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadSuccess();
            }
        });
    }

    /**
     * Runs cmd (ffmpeg arguments, separated by spaces) in the background: writes the output file
     * (the last argument) from the input file (the one after "-i").
     */
    public void execCommand(final String cmd, final CompressListener listener) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = split(cmd);
                    int in = args.indexOf("-i");
                    if (in < 0 || in + 1 >= args.size()) {
                        throw new IOException("no input file (-i) in the command");
                    }
                    File input = new File(args.get(in + 1));
                    String last = args.get(args.size() - 1);
                    if (args.size() - 1 == in + 1 || last.startsWith("-")) {
                        throw new IOException("no output file in the command");
                    }
                    File output = new File(last);
                    if (!input.isFile()) {
                        throw new IOException("input file not found: " + input);
                    }
                    if (output.exists() && !args.contains("-y")) {
                        throw new IOException("output file exists (no -y): " + output);
                    }
                    progress(listener, "copying " + input.getName() + " to " + output.getName());
                    copy(input, output);
                    final String message = "written " + output.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onExecSuccess(message);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onExecFail(e.getMessage());
                            }
                        }
                    });
                }
            }
        }, "Compressor");
        worker.start();
    }

    private void progress(final CompressListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExecProgress(message);
                }
            }
        });
    }

    private static List<String> split(String cmd) {
        List<String> args = new ArrayList<String>();
        if (cmd == null) {
            return args;
        }
        for (String part : cmd.trim().split("\\s+")) {
            if (part.length() > 0) {
                args.add(part);
            }
        }
        return args;
    }

    private static void copy(File input, File output) throws IOException {
        File parent = output.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        InputStream in = new FileInputStream(input);
        try {
            OutputStream out = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
