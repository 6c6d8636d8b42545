/*
 * Turns a list of Raspberry items into product rows for a direct-sale list. getView inflates a row
 * only when no recycled view is given and caches its child views in a ViewHolder stored as the
 * view's tag. It then fills the image, name, view count, type, unit price and origin from the item
 * at that position. getView, getItem and getCount all read the list given to the constructor,
 * which is also passed to ArrayAdapter. Any exception while binding goes to CatchException, and
 * the view is still returned.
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

/**网站直销列表适配器
 * */
public class WangZhanZhiXiaoAdapter extends ArrayAdapter<Raspberry> {

	private Context mContext;
	private List<Raspberry> mData;
	/**
	 * Scratch fields that getView overwrites on every call: they hold the last bound item and its
	 * unit, not the state of any one row.
	 */
	private Raspberry mRasp;
	private FinalBitmap mFinalBitmap;
	private CatchException ce = new CatchException();
	private String danwei;

	public WangZhanZhiXiaoAdapter(Context context,
			List<Raspberry> app) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
		// One FinalBitmap per adapter, reused for the image load of every row.
		this.mFinalBitmap=FinalBitmap.create(mContext);
	}

	class ViewHolder {
		private ImageView chanpinimg;// 产品图片
		private TextView leixing;// 产品类型
		private TextView looknum;// 浏览次数
		private TextView danjia;// 单价
		private TextView mingcheng;// 产品名称
		private TextView chandi;// 产地
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		try {
			// A fresh view gets its children looked up once. A recycled view hands back the same
			// holder through its tag, so scrolling skips findViewById.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_wangzhanzhixiao, null);
				vh.chanpinimg= (ImageView) convertView.findViewById(R.id.hnt_adapter_wangzhanzhixiao_image);
				vh.leixing= (TextView) convertView.findViewById(R.id.hnt_adapter_wangzhanzhixiao_chanpinleixing);
				vh.looknum= (TextView) convertView.findViewById(R.id.hnt_adapter_wangzhanzhixiao_looknum);
				vh.danjia= (TextView) convertView.findViewById(R.id.hnt_adapter_wangzhanzhixiao_danjia);
				vh.mingcheng= (TextView) convertView.findViewById(R.id.hnt_adapter_wangzhanzhixiao_mingcheng);
				vh.chandi= (TextView) convertView.findViewById(R.id.hnt_adapter_wangzhanzhixiao_chandi);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			mRasp = mData.get(position);
			
			// With an address, FinalBitmap loads the picture. Without one, the picture is cleared
			// and the no_img drawable is set as the background.
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBImg)){
				mFinalBitmap.display(vh.chanpinimg,mRasp.ZhiXiaoLBImg);//显示产品图片
			}else{
				vh.chanpinimg.setImageDrawable(null);
				vh.chanpinimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
			}
			
			// Each text field is set only for a non-empty value. On a recycled row an empty value
			// leaves the TextView as it was, still holding whatever text it showed before.
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBMingCheng)){
				vh.mingcheng.setText(mRasp.ZhiXiaoLBMingCheng);//显示产品名称
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBChaKanCiShu)){
				vh.looknum.setText(mRasp.ZhiXiaoLBChaKanCiShu+"人查看");//显示产品查看次数
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBLeiXing)){
				vh.leixing.setText(mRasp.ZhiXiaoLBLeiXing);//显示产品类型
			}
			
			// The unit falls back to an empty string so the price line never holds "null". For
			// example, price "12" with unit "斤" gives "12/斤", and with no unit it gives "12/".
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBDanWei)){
				danwei=mRasp.ZhiXiaoLBDanWei;//商品单位
			}else{
				danwei="";
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBDanJia)){
				vh.danjia.setText(mRasp.ZhiXiaoLBDanJia+"/"+danwei);//产品单价
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.ZhiXiaoLBSheng)){
				vh.chandi.setText(mRasp.ZhiXiaoLBSheng);//显示产品产地
			}
			
		} catch (Exception e) {
			// The exception is logged with this page's label and the method name instead of being
			// rethrown, so the list keeps drawing.
			ce.catchException(e,"首页网站直销适配器","getView");
		}
		return convertView;
	}
	
	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed before
		// this row.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
