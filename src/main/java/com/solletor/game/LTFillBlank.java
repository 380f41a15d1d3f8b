/*
 * Fills the screen margins left when a fixed-ratio design is scaled to fit the display, by placing
 * two stretched images on the window's decor view. addViewToFillBlank compares the design and
 * screen ratios to choose side bars (left/right images) or top and bottom bars (up/bottom images).
 * It records that choice in mFillType and keeps both ImageViews for the getters. Any change to the
 * extra scale must be made before addViewToFillBlank, because the bars are sized only once there.
 */
package com.solletor.game;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class LTFillBlank {
	
	/**
	 * 竖直填充
	 */
	public static final int VERTICAL_FILL = 1 ; 
	
	/*** 水平填充*/
	public static final int HORIZONTAL_FILL = 0; 
	
	private RectSize mDesignSize;  // 设计图尺寸
	
	private ImageView mImageView1; //第一个填充图
	private ImageView mImageView2; //第二个填充图
	
	private Activity mContext;
	private int mFillType;//填充类型
	
	private int mImageLeft; 	//水平填充时的左边图片id
	private int mImageRight;   	//水平填充时的右边图片id
	private int mImageUp;  		//竖直填充时的上面图片id
	private int mImageBottom; 	//竖直填充时的下面图片id
	
	
	/**
	 * Multiplies each bar's computed thickness. Values above 1 make the bars reach further into
	 * the design area.
	 */
	private float mfScaleExtra = 1.0f;
	
	public LTFillBlank(Activity context,RectSize designSize,int imageLeft,int  imageRight,int imageUp,int  imageBottom){
		this.mContext = context;
		this.mDesignSize  = designSize;
		this.mImageLeft = imageLeft;
		this.mImageRight = imageRight;
		this.mImageUp = imageUp;
		this.mImageBottom = imageBottom;
		mfScaleExtra = 1.0f;
	}
	/**
	 * Each call wraps the image in its own full-window AbsoluteLayout on top of the decor view.
	 * Calling addViewToFillBlank again therefore stacks new bars rather than replacing the old
	 * ones.
	 */
	private ImageView addView(int image,Point point,RectSize size){
		
		 ImageView imageView = new ImageView(mContext);
		 imageView.setImageResource(image);
		 imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		 AbsoluteLayout abslayout = new AbsoluteLayout(mContext);
		 abslayout.addView(imageView,new AbsoluteLayout.LayoutParams(size.getWidth(),size.getHeight(),point.x,point.y));
		 ( (ViewGroup) mContext.getWindow().getDecorView()).addView(abslayout);
		 return imageView;
	
	}
	public void addViewToFillBlank()
	{
		int w_scn = 0,h_scn = 0;
		int w_img = 0,h_img = 0;
		int w_wnd = 0,h_wnd = 0;
		int fid1 = 0;
		int fid2 = 0;
		float fx1 = 0f,fx2 = 0f;
		float fy1 = 0f,fy2 = 0f;
		 
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
		
		w_scn = dm.widthPixels;
		h_scn = dm.heightPixels;
		// These are design-to-screen ratios. The smaller ratio marks the axis with spare room once
		// the design is fitted to the other axis.
		fx1 = (float)mDesignSize.getWidth()/w_scn;
		fy1 = (float)mDesignSize.getHeight()/h_scn;
		
		Point point1 =  new Point(0,0);//第一个图片坐标
		Point point2 =  new Point(550,500);	  //第二个图片坐标
		
		// Equal ratios take the vertical branch and produce bars of zero height.
		if (fx1 < fy1) {    //水平填充
			mFillType = HORIZONTAL_FILL;
			fid1 = mImageLeft;
			fid2 = mImageRight;
			fx2 = 1f/fy1;
			// Example: design 960x640 on a 1280x720 screen gives fx1=0.75 and fy1≈0.889. The
			// design is scaled by 1.125 to 1080 wide, so each side bar is (1280-1080)/2 = 100
			// pixels wide.
			w_img = (int)((w_scn - fx2* mDesignSize.getWidth())/2.0f);
			w_img = (int)(w_img * mfScaleExtra);
			w_wnd = w_img;
			h_wnd = h_scn;
			// Placed from the scaled thickness, so the right bar stays flush with the screen edge.
			// In the example it sits at x=1180.
			point2.x = w_scn - w_img;
			point2.y = 0;
		}else {
			mFillType = VERTICAL_FILL;
			fid1 = mImageUp;
			fid2 = mImageBottom;
			fy2 = 1f/fx1;
			// Example: design 960x640 on a 960x800 screen gives fx1=1 and fy1=0.8. The scale is 1,
			// so each bar is (800-640)/2 = 80 pixels high, with the lower one at y=720.
			h_img = (int)((h_scn - fy2*mDesignSize.getHeight())/2.0f);
			h_img = (int)( h_img * mfScaleExtra);
			w_wnd = w_scn;
			h_wnd = h_img;
			point2.y = h_scn -h_img;
			point2.x = 0;
		}	
		
		// Both bars share one size. The first always sits at the origin, as the left or top bar.
		mImageView1 = addView(fid1,point1,new RectSize(w_wnd, h_wnd));
		mImageView2 = addView(fid2,point2,new RectSize(w_wnd, h_wnd));
			
	}
	
	public int getmFillType() {
		return mFillType;
	}
	public void setmFillType(int mFillType) {
		this.mFillType = mFillType;
	}
	
	public ImageView getmImageView1() {
		return mImageView1;
	}
	public void setmImageView1(ImageView mImageView1) {
		this.mImageView1 = mImageView1;
	}
	public ImageView getmImageView2() {
		return mImageView2;
	}
	public void setmImageView2(ImageView mImageView2) {
		this.mImageView2 = mImageView2;
	}
	public float getScaleExtra() {
		return mfScaleExtra;
	}
	/**
	 * Takes effect only on the next call to addViewToFillBlank. Bars already placed are not
	 * resized.
	 */
	public void setScaleExtra(float scaleExtra) {
		//扩展背景填充边界值
		this.mfScaleExtra = scaleExtra;
	}
	
}
