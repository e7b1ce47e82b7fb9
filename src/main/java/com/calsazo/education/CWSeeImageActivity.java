/*
 * Shows one image full screen with a close button. onCreate reads the "image_path" extra and hands
 * it to ImageLoader, which draws into the touch image view's image-aware target and reports to an
 * ImageLoadListener built with this activity. The "type" extra then picks whether the image or the
 * progress bar is visible. onDestroy empties the photo layout and recycles the bitmap field if one
 * was set.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.widget.CSTouchImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *  大图显示
 */
public class CWSeeImageActivity extends BaseFragmentActivity {

	private final String tag = "CWSeeImageActivity";

	@Override
	public int titleRes() {
		return R.string.view_pic;
	}

	private ImageView closeButton;
	CSTouchImage touchImage ;

	/**
	 * Public so other code can set it. It is only released here: onDestroy recycles it and sets it
	 * to null when it is non-null and not yet recycled.
	 */
	public Bitmap bitmap;
	private RelativeLayout photoLayout;
    private int showType;//0：显示图片；1：路径为空时显示加载中
    private String imagePath;
    ProgressBar loadingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_photo);
		
		photoLayout = (RelativeLayout) findViewById(R.id.see_photo_layout);
		
		touchImage = (CSTouchImage) findViewById(R.id.show_image_large);
		
		loadingBar = (ProgressBar)findViewById(R.id.lodingbar);
		closeButton = (ImageView) findViewById(R.id.close_see_photo);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		imagePath = getIntent().getStringExtra("image_path");
		// The load starts before the type is read, so it runs for every type, including a null or
		// empty path.
		ImageLoader.getInstance().displayImage(imagePath,touchImage.imageAware, EDUApplication.displayOptions, new ImageLoadListener(this));
        //判断type
        showType = getIntent().getIntExtra("type",-1);
        // A missing "type" extra gives -1, so neither branch runs and the layout's own visibility
        // stays. Type 1 with a non-empty path also changes nothing.
        if(showType == 0){
                touchImage.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
        }else if(showType == 1){
            if(imagePath == null || "".equals(imagePath)){
                touchImage.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
	}

	@Override
	protected void onDestroy() {
		photoLayout.removeAllViews();
		
		// The isRecycled check keeps recycle from being called on an already recycled bitmap.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
