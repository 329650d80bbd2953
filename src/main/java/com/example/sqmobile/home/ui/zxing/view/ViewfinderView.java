/*
 * Draws the scanner overlay on every frame. It dims everything outside the framing rectangle from
 * CameraManager, then either paints a result bitmap inside that rectangle or draws green corner
 * marks, a sliding line, a hint text and candidate points. Callers collect candidate points
 * through addPossibleResultPoint between frames. Each onDraw swaps that set out, so points drawn
 * at full size in one frame come back smaller and half-transparent in the next frame and are gone
 * after that. drawViewfinder and drawResultBitmap switch between the live and the result modes,
 * and only the live mode schedules the next redraw.
 */
package com.example.sqmobile.home.ui.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {

  private static final String TAG = "log";

  private static final long ANIMATION_DELAY = 10L;// 刷新界面的时间
  /**
   * Static, so each constructor overwrites it for all instances; it turns dp into pixels for the
   * corner length, text size and text offset.
   */
  private static float density;// 屏幕分辨率比率
  private static final int OPAQUE = 0xFF; // 255
  private static final int CORNER_WIDTH = 10;// 扫描四个角的宽度
  private static final int MIDDLE_LINE_WIDTH = 6;// 扫描中部的中间线的宽度
  private static final int MIDDLE_LINE_PADDING = 5;// 扫描中部的中间线与扫描框左右的间隙
  private static final int SPEEN_DISTANCE = 5;// 中间那条线每次刷新移动的距离
  private static final int TEXT_SIZE = 16;// 字体大小
  private static final int TEXT_PADDING_TOP = 30;// 字体离扫描框下面的距离
  // 初始化中间线滑动的最上边和最下边
  private int slideTop;
  private int slideBottom;
  /**
   * Makes the slide bounds get set once, from the first non-null frame; a later change in frame
   * size does not reset them.
   */
  boolean isFirst;

  private final int maskColor;
  private final int resultColor;
  private final int resultPointColor;
  private Collection<ResultPoint> possibleResultPoints;
  private Collection<ResultPoint> lastPossibleResultPoints;
  private Paint paint;
  private Bitmap resultBitmap;
  /**
   * Corner arm length in pixels, 20 dp scaled by density; at density 3 it is 60 px.
   */
  private int screenRate;// 扫描框四个角的长度
  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    density = context.getResources().getDisplayMetrics().density;
    //将dp转换成像素
    screenRate = (int)(20 * density);

    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    possibleResultPoints = new HashSet<>(5);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // With no framing rect nothing is drawn and no redraw is posted, so the animation stops until
    // something else invalidates the view.
    Rect frame = CameraManager.get().getFramingRect();
    if (frame == null) {
      return;
    }

    // 初始化中间线滑动的最上边和最下边
    if (!isFirst) {
      isFirst = true;
      slideTop = frame.top;
      slideBottom = frame.bottom;
    }

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // 绘制扫描区域外界
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    canvas.drawRect(0, 0, width, frame.top, paint);
    // The +1 on the bottom and right bands leaves the frame's own edge pixels undimmed.
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(OPAQUE);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      // 绘制扫描框的四个角
      paint.setColor(Color.GREEN);
      // 左上角
      canvas.drawRect(frame.left, frame.top, frame.left + screenRate, frame.top + CORNER_WIDTH, paint);
      // Each corner is two bars, one screenRate long and CORNER_WIDTH thick along the edge and one
      // turned across it.
      canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + screenRate, paint);
      // 右上角
      canvas.drawRect(frame.right - screenRate, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
      canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + screenRate, paint);
      // 左下角
      canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + screenRate, frame.bottom, paint);
      canvas.drawRect(frame.left, frame.bottom - screenRate, frame.left + CORNER_WIDTH, frame.bottom, paint);
      // 右下角
      canvas.drawRect(frame.right - screenRate, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
      canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - screenRate, frame.right, frame.bottom, paint);

      // 绘制中间的线,每次刷新界面,中间的线往下移动SPEEN_DISTANCE
      slideTop += SPEEN_DISTANCE;
      if (slideTop >= frame.bottom) {
        slideTop = frame.top;
      }
      // The bar is 6 px tall, centred on slideTop (from 3 above to 3 below), and set in 5 px from
      // each side.
      canvas.drawRect(frame.left + MIDDLE_LINE_PADDING, slideTop - MIDDLE_LINE_WIDTH / 2, frame.right - MIDDLE_LINE_PADDING, slideTop + MIDDLE_LINE_WIDTH / 2, paint);

      // 绘制扫描线下面的字
      paint.setColor(Color.WHITE);
      paint.setTextSize(TEXT_SIZE * density);
      // setColor also sets alpha, so the 25% alpha has to come after it.
      paint.setAlpha(0x40);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      String text = "将条码放入框内, 即可自动扫描";
      float textWidth = paint.measureText(text);
      // Centred across the whole canvas, with the baseline 30 dp below the frame.
      canvas.drawText(text, (width - textWidth) / 2, frame.bottom + (float) TEXT_PADDING_TOP * density, paint);

      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastPossibleResultPoints;
      if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        // A fresh set takes the points that arrive next, while the current ones become last
        // frame's points for the following draw.
        possibleResultPoints = new HashSet<>(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(OPAQUE);
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentPossible) {
          // Point coordinates are taken as relative to the frame's top-left corner.
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), MIDDLE_LINE_WIDTH, paint);
        }
      }
      if (currentLast != null) {
        paint.setAlpha(OPAQUE / 2);
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentLast) {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
        }
      }

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
  }

  public void drawViewfinder() {
    // Clearing the bitmap and invalidating restarts the live animation loop.
    resultBitmap = null;
    invalidate();
  }

  /**
   * Draw a bitmap with the result points highlighted instead of the live scanning display.
   *
   * @param barcode An image of the decoded barcode.
   */
  public void drawResultBitmap(Bitmap barcode) {
    resultBitmap = barcode;
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point) {
    // Goes into whichever set is current; the next onDraw draws it and then moves it to the faded
    // set.
    possibleResultPoints.add(point);
  }

}
