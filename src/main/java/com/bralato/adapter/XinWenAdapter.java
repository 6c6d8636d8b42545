/*
 * Binds each Raspberry to a news row with a title, a summary and a thumbnail. Rows are inflated
 * once and reused through a ViewHolder kept in the view's tag. Images are loaded by a FinalBitmap
 * that the constructor creates from the same Context.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.publicmethod.CatchException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

 // 新闻资讯适配器
public class XinWenAdapter extends ArrayAdapter<Raspberry>{
    private Context mContext;
    private List<Raspberry> mData;
    private Raspberry mRasp;
    private CatchException ce = new CatchException();
	/**
	 * Created once per adapter and shared by every row, so each image load goes through one
	 * FinalBitmap instance.
	 */
	private FinalBitmap mFinalBitmap;
	public XinWenAdapter(Context context, List<Raspberry> app) {
		super(context, 0, 0, app);
		this.mContext=context;
		this.mData=app;
		mFinalBitmap =FinalBitmap.create(mContext);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		try
		{
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = View.inflate(mContext,
						R.layout.hnt_adapter_xinwen, null);
				vh.mingcheng=(TextView)view.findViewById(R.id.hnt_adapter_xinwen_r1_textView1);
				vh.img=(ImageView)view.findViewById(R.id.hnt_adapter_xinwen_r1_i1);
				vh.zhaiyao=(TextView)view.findViewById(R.id.hnt_adapter_xinwen_r1_textView2);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			mRasp = mData.get(position);
			if(!UtilString.isNullOrEmpty(mRasp.XinWenLBImg))
			{
				// FinalBitmap fills the ImageView from the XinWenLBImg address.
				mFinalBitmap.display(vh.img, mRasp.XinWenLBImg);
			}
			else
			{
				// With no image address, the placeholder becomes the background and the foreground
				// image is cleared, so a recycled row shows no bitmap from the item it showed
				// before.
				vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
				vh.img.setImageDrawable(null);
			}
			
		  	// The scale type is set on every bind, so it applies to both loaded images and the
		  	// placeholder path.
		  	vh.img.setScaleType(ImageView.ScaleType.FIT_XY); 
		  	
			if(!UtilString.isNullOrEmpty(mRasp.XinWenLBMingCheng))
			{
				vh.mingcheng.setText(mRasp.XinWenLBMingCheng);
			}
			if(!UtilString.isNullOrEmpty(mRasp.XinWenLBZhaiYao))
			{
				// Summaries longer than 50 characters are cut to their first 50 with "..."
				// appended, so an 80-character summary shows 50 characters plus the ellipsis,
				// while one of exactly 50 is shown whole after the "摘要：" prefix.
				if(mRasp.XinWenLBZhaiYao.length()>50)
				{
					vh.zhaiyao.setText("摘要："+mRasp.XinWenLBZhaiYao.substring(0, 50) +"...");
				}
				else
				{
					vh.zhaiyao.setText("摘要："+mRasp.XinWenLBZhaiYao);
				}
			}
		}
		catch(Exception ex)
		{
				// Errors are logged through CatchException and the row is returned as it stands.
				ce.catchException(ex, "新闻列表适配器", "getView");
		}
		return view;
	}
	class ViewHolder {
		private TextView mingcheng;
		private TextView zhaiyao;
		private ImageView img;
	}
	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getCount() {
		return mData.size();
	}
}
