/*
 * Binds each Raspberry to an inquiry-order row with a name, status, quantity, image and five
 * action buttons. Rows are inflated once and their views kept in a ViewHolder stored in the tag.
 * On each bind, SinglePublicMethod.anNiuShow receives the row's button-state string and the button
 * array. Each button's click is forwarded to the XunJiaDanInterface callback with the order's
 * XunJiaDanID.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.XunJiaDanInterface;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

// 询价单适配器
public class XunJiaDanAdapter extends ArrayAdapter<Raspberry> {
	/**
	 * Receives every button click. It is supplied by the constructor and is not checked for null,
	 * so a click with no callback throws inside onClick.
	 */
	private XunJiaDanInterface callback;
	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry mRasp;
	private CatchException ce = new CatchException();
	private FinalBitmap mFinalBitmap;

	public XunJiaDanAdapter(Context context, List<Raspberry> app,
			XunJiaDanInterface callback) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
		mFinalBitmap = FinalBitmap.create(mContext);
		this.callback = callback;
	}
	/**
	 * One instance is shared by all rows and is used only to decide button visibility from the
	 * state string.
	 */
	SinglePublicMethod singlepm=new SinglePublicMethod();
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		try {
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = View.inflate(mContext, R.layout.hnt_adapter_xunjiadan,
						null);
				vh.mingcheng = (TextView) view
						.findViewById(R.id.hnt_adapter_xunjiadan_r1_textView1);
				vh.zhuangtai = (TextView) view
						.findViewById(R.id.hnt_adapter_xunjiadan_r1_textView2);
				vh.shuliang = (TextView) view
						.findViewById(R.id.hnt_adapter_xunjiadan_r1_textView4);
				vh.img = (ImageView) view
						.findViewById(R.id.hnt_adapter_xunjiadan_l1_i1);
				vh.shanchu = (Button) view
						.findViewById(R.id.hnt_adapter_xunjiadan_shanchuButton);
				vh.zuofei = (Button) view
						.findViewById(R.id.hnt_adapter_xunjiadan_zuofeiButton);
				vh.fahuo = (Button) view
						.findViewById(R.id.hnt_adapter_xunjiadan_fahuoButton);
				vh.wuliu = (Button) view
						.findViewById(R.id.hnt_adapter_xunjiadan_wuliuButton);
				vh.shouhuo = (Button) view
						.findViewById(R.id.hnt_adapter_xunjiadan_shouhuoButton);
				// The five buttons sit in a fixed order, and the array is passed whole to
				// anNiuShow. Reordering changes which button each position names.
				vh.anniuState = new Button[] { vh.shanchu, vh.zuofei,
						vh.fahuo, vh.wuliu, vh.shouhuo };
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// The listeners capture this copy of the position and read mData.get(p) when clicked,
			// so a click acts on whatever item sits at that index at that moment.
			final int p=position;
			mRasp = mData.get(position);
			// Each text field is set to "" when its value is null or empty, so a recycled row
			// never keeps text from the item it showed earlier.
			if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanMingCheng)) {
				vh.mingcheng.setText(mRasp.XunJiaDanMingCheng);
			} else {
				vh.mingcheng.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanZhuangTai)) {
				vh.zhuangtai.setText(mRasp.XunJiaDanZhuangTai);
			} else {
				vh.zhuangtai.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanShuLiang)) {
				vh.shuliang.setText(mRasp.XunJiaDanShuLiang);
			} else {
				vh.shuliang.setText("");
			}
			// A present image address is loaded through FinalBitmap. Otherwise the placeholder is
			// set as the background and the foreground image is cleared.
			if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanImg)) {
				mFinalBitmap.display(vh.img, mRasp.XunJiaDanImg);
			} else {
				vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.no_img));
				vh.img.setImageDrawable(null);
			}
			// With no XunJiaDanAnNiu value, anNiuShow is not called and every button is hidden,
			// since no state offers no action.
			if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanAnNiu)) {
				String s = mRasp.XunJiaDanAnNiu.toString();
				// The null second argument and the fixed button order are what anNiuShow works
				// against.
				singlepm.anNiuShow(s, null, vh.anniuState);
			} else {
				for (int i = 0; i < vh.anniuState.length; i++) {
					vh.anniuState[i].setVisibility(View.GONE);
				}
			}
		    // Listeners are replaced on every bind, because a recycled row's buttons would
		    // otherwise still point at the position they were first bound to.
		    vh.shanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callback.ShanChuonClick(mData.get(p).XunJiaDanID);
				}
			});
			vh.zuofei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callback.ZuoFeionClick(mData.get(p).XunJiaDanID);
				}
			});
			vh.fahuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callback.FaHuoonClick(mData.get(p).XunJiaDanID);
				}
			});
			vh.wuliu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callback.WuLiuonClick(mData.get(p).XunJiaDanID);
				}
			});
			vh.shouhuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callback.ShouHuoonClick(mData.get(p).XunJiaDanID);
				}
			});
		} catch (Exception ex) {
			// Errors are passed to CatchException and the row is returned unchanged from the point
			// of failure.
			ce.catchException(ex, "报价单适配器", "getView");
		}
		return view;
	}

	class ViewHolder {
		private TextView mingcheng;
		private TextView zhuangtai;
		private TextView shuliang;
		private ImageView img;
		private Button shanchu;
		private Button zuofei;
		private Button fahuo;
		private Button wuliu;
		private Button shouhuo;
		/**
		 * The same five Button references as the named fields, kept in the order shanchu, zuofei,
		 * fahuo, wuliu, shouhuo.
		 */
		private Button[] anniuState;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
