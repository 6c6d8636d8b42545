/*
 * Feeds a ViewPager with one ImageView per ImageInfo in the list, and FinalBitmap fills each page
 * from its url. instantiateItem adds each page to the container and returns the page view itself
 * as its key, which isViewFromObject and destroyItem rely on.
 */
package com.bralato.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.nhnt.R;
import com.bralato.entity.ImageInfo;
import com.bralato.publicmethod.CatchException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ImageSlideAdapter extends PagerAdapter {
	private CatchException ce=new CatchException();
	private Context mContext;
	private ViewPager mViewPagerzj;
	private List<ImageInfo> mList;
	private FinalBitmap mFinalBitmap;

	public ImageSlideAdapter(Context mContext, List<ImageInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		// One FinalBitmap is created per adapter and shared by every page it builds.
		mFinalBitmap = FinalBitmap.create(mContext); // 初始化图片加载类
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/** 是否为View */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This matches because instantiateItem returns the page view itself as the key.
		return arg0 == arg1;
	}

	/** 销毁View */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 实例化View */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = (ImageView) ImageView.inflate(mContext,R.layout.hnt_advertising_imageview, null);
		try {
			String url=mList.get(position).url;
			mFinalBitmap.display(view, url);
			container.addView(view);
		} catch (Exception e) {
			// A failure while reading the url or showing the image goes to ce with the adapter
			// label, and the inflated view is still returned.
			ce.catchException(e, "幻灯片适配器", null);
		}
		return view;
	}

	public String getFile(int i) {
		// Turns a zero-based index into a two-digit name, so 0 gives "/img01.png" and 9 gives
		// "/img10.png".
		i = i + 1;
		return "/img" + (i >= 10 ? i : ("0" + i)) + ".png";
	}

	/** 滑动状态改变 */
	public void onPageScrollStateChanged(int position) {
	}

	/** 滑动中刷新 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (mViewPagerzj != null) {
			mViewPagerzj.invalidate();
		}
	}

}
