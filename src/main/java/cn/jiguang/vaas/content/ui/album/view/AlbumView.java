/*
 * A RelativeLayout that inflates the album layout into itself and holds its cover image and title.
 * Callers fill it through loadImage and setAlbumTitle, and setState shows or hides it. showState
 * is only a flag that callers set and read back; nothing in this class acts on it.
 */
package cn.jiguang.vaas.content.ui.album.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.image.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlbumView extends RelativeLayout{
	private View contentView;
	private ImageView albumImage;
	private TextView albumTitle;
	/**
	 * Set by setShowState and returned by getShowState; it has no effect on what is drawn.
	 */
	private boolean showState;

	/**
	 * 观看状态
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AlbumState {
	}

	public AlbumView(Context context) {
		this(context, null);
	}

	public AlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context){
		// Clears any existing children so the layout is never inflated on top of old views.
		if(getChildCount() > 0)
			removeAllViewsInLayout();

		// With a non-null root, View.inflate attaches the layout and returns the root, so
		// contentView is this AlbumView itself.
		contentView = View.inflate(context, R.layout.jg_layout_album, this);

		albumImage = findViewById(R.id.img_album);
		albumTitle = findViewById(R.id.text_album_title);
	}

	/**
	 * 加载视频缩略图
	 */
	public void loadImage(String url) {
		// A null or empty url is ignored, so the image keeps whatever it showed before.
		if (albumImage != null && !TextUtils.isEmpty(url)) {
			ImageLoader.load(albumImage, url);
		}
	}

	public View getContentView() {
		return contentView;
	}

	public boolean getShowState() {
		return showState;
	}

	/**
	 * 设置标题
	 */
	public void setAlbumTitle(String albumTitle) {
		// An empty title leaves the current text as it is, rather than blanking it.
		if (!TextUtils.isEmpty(albumTitle)) {
			this.albumTitle.setText(albumTitle);
		}
	}

	public void setShowState(boolean showState){
		this.showState = showState;
	}

	// 2: 显示内容, 1: 隐藏内容
	public void setState(@AlbumState int state) {
		// Any code other than 2 or 1 changes nothing; for example, 0 returns with the visibility
		// unchanged.
		if(state == 2){
			this.contentView.setVisibility(VISIBLE);
		}
		else if(state == 1){
			this.contentView.setVisibility(GONE);
		}
		else {
			return;
		}
	}
}
