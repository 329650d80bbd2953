/*
 * Scans codes with the camera. onCreate sets up the camera manager and a reader limited to six
 * formats, onResume starts the preview unless a code has already been read, and onPause stops it.
 * Frames arrive on the camera's thread through onFrame, which shows the frame, decodes it under
 * the activity's lock and, on the first hit, sets the decoded flag, stops the preview and passes
 * the result to the main thread. handleDecode then either restarts scanning when the text is
 * empty, or returns the text and opens it or shows it.
 */
package com.example.sqmobile.home.ui.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.zxing.camera.CameraManager;
import com.example.sqmobile.home.ui.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jrfunclibrary.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The QR and bar code scanner ("扫一扫"). While it is in front it previews through
 * {@link CameraManager}: each frame is decoded with ZXing on the thread that delivered it, and the
 * first code read ends the scan. The text goes back as the result extra {@link #EXTRA_RESULT}; a web
 * address is opened in {@link WebActivity2}, any other text is shown in a dialog.
 */
public class MipcaActivityCapture extends BaseActivity implements CameraManager.FrameCallback {

    /** The result extra holding the decoded text. */
    public static final String EXTRA_RESULT = "result";

    private ViewfinderView viewfinderView;
    private ImageView ivFrame;
    private final MultiFormatReader reader = new MultiFormatReader();
    /** Set once a code is read; later frames are ignored. */
    private volatile boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before CameraManager.get() is called in onResume and onPause.
        CameraManager.init(getApplication());
        setContentView(R.layout.activity_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        ivFrame = (ImageView) findViewById(R.id.iv_capture_frame);
        findViewById(R.id.tv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Limiting the reader to these formats shortens the work per frame, while TRY_HARDER
        // spends more time on each frame to find codes it would otherwise miss.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // The hints are set once here; decodeWithState keeps using them for every frame instead of
        // setting them up again.
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a code has been read, for example while the result dialog is open, coming back to
        // this screen does not restart the preview.
        if (!decoded) {
            viewfinderView.drawViewfinder();
            CameraManager.get().startPreview(this);
        }
    }

    @Override
    protected void onPause() {
        // The preview stops before the base pause, so no frames arrive while the activity is in
        // the background.
        CameraManager.get().stopPreview();
        super.onPause();
    }

    /** A frame from the camera, on the camera's thread: decode it, and hand a hit to the main thread. */
    @Override
    public void onFrame(LuminanceSource source, final Bitmap picture) {
        // Frames still queued when a hit lands return here; the flag is volatile so the camera
        // thread sees a value set by either thread.
        if (decoded) {
            return;
        }
        if (picture != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view is updated on the main thread, because views may only be touched
                    // there.
                    ivFrame.setImageBitmap(picture);
                }
            });
        }
        // Decoding runs on the camera's thread, so the slow work stays off the main thread.
        final Result result = decode(source);
        if (result == null) {
            return;
        }
        // The flag is set before the preview stops, so any frame racing in returns at the check
        // above.
        decoded = true;
        CameraManager.get().stopPreview();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleDecode(result, picture);
            }
        });
    }

    /**
     * Synchronized because the one MultiFormatReader keeps state between calls. reset in finally
     * clears that state after a hit and after a miss. A frame with no readable code throws a
     * ReaderException and gives null.
     */
    private synchronized Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void handleDecode(Result result, Bitmap picture) {
        // A result that arrives after the activity has started finishing is dropped.
        if (isFinishing()) {
            return;
        }
        String text = result.getText();
        // For an empty text the flag is cleared and the preview restarted, so later frames are
        // decoded again.
        if (TextUtils.isEmpty(text)) {
            showMessage("扫描失败");
            decoded = false;
            CameraManager.get().startPreview(this);
            return;
        }
        Rect frame = CameraManager.get().getFramingRect();
        if (picture != null && frame != null) {
            // The frame is scaled to the framing rectangle, so a 600x600 rectangle turns any
            // picture into 600x600; without a picture or a rectangle nothing is drawn.
            viewfinderView.drawResultBitmap(Bitmap.createScaledBitmap(picture, frame.width(), frame.height(), true));
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        // The result is set before either branch, so the caller receives the text whether a web
        // page opens or the dialog is shown.
        setResult(RESULT_OK, data);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent web = new Intent(this, WebActivity2.class);
            web.putExtra("url", text);
            web.putExtra("title", "扫一扫");
            startActivity(web);
            finish();
        } else {
            // The flag stays set while the dialog is open, so resuming does not restart the
            // preview; the button ends the activity.
            showAlertDialog("扫描结果", text, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "", null);
        }
    }
}
