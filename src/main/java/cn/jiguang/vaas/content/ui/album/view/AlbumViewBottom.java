/*
 * A FrameLayout bar that inflates the bottom album layout and exposes its cover, arrow and title
 * views as public fields. Callers can change those views directly, or go through loadImage and
 * setAlbumTitle.
 */
package cn.jiguang.vaas.content.ui.album.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.image.ImageLoader;

public class AlbumViewBottom extends FrameLayout {
	public ImageView albumImage;//唱片
	public ImageView arrowImage;//小箭头
	public TextView albumTitle;//底部条目名称

	public AlbumViewBottom(Context context) {
		super(context);
		initViews(context);
	}

	public AlbumViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context){
		// Both constructors call this, so the three fields are set before any public method can
		// run.
		View.inflate(context,R.layout.jg_layout_album_bottom,this);
		albumImage = findViewById(R.id.img_album);
		albumTitle = findViewById(R.id.text_album_title);
		arrowImage = findViewById(R.id.img_arrow);
	}

	/**
	 * 加载视频缩略图
	 */
	public void loadImage(String url) {
		// The url goes straight to ImageLoader, with no empty check here, unlike
		// AlbumView.loadImage.
		ImageLoader.load(albumImage,url);
	}


	/**
	 * 设置标题
	 */
	public void setAlbumTitle(String albumTitle) {
		// A null or empty title is skipped, so the previous text stays.
		if (!TextUtils.isEmpty(albumTitle)) {
			this.albumTitle.setText(albumTitle);
		}
	}
}
