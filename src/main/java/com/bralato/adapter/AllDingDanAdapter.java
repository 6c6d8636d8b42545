/*
 * Binds each order in a list of Raspberry entries to a row of the all-orders list. The row shows
 * name, quantity, amount, state and image, plus eight action buttons. getView inflates a row once,
 * caches its views in a ViewHolder kept as the view's tag, then on every call refills the fields
 * from mData and registers the click listeners again. SinglePublicMethod.anNiuShow picks the
 * visible buttons from the order's AllDingDanAnNiu string. Each click is forwarded to the
 * ListItemClickHelp callback with fields of the order at that position. getCount and getItem read
 * the list passed to the constructor, so they follow its current contents.
 */
package com.bralato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.activity.AllDingDanActivity;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ListItemClickHelp;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AllDingDanAdapter extends BaseAdapter
{

	/**
	 * The caller's list, held by reference. Binding, clicks, getItem and getCount all read it at
	 * the time they run.
	 */
	private List<Raspberry> mData;
	private Context mContext;
	private String mingcheng,id,jinE,deleteID;
	private int itemState,itemState2;
	private int pageIndex;
	/**
	 * Overwritten by every getView call, so it only holds the item of the row bound last. The
	 * click listeners do not use it; they look up mData again at their own position.
	 */
	private Raspberry rasp;
	private Bundle mBundle;
	private ListItemClickHelp callback;
	/**
	 * Receives any exception thrown while a row is bound, so one bad item does not end the list's
	 * drawing.
	 */
	private CatchException ce = new CatchException();
	/**
	 * Created once in the constructor and shared by every row for loading images from URLs.
	 */
	private FinalBitmap mFinalBitmap;
	SinglePublicMethod  singlepm = new  SinglePublicMethod();
	
	AllDingDanActivity alldingdan = new AllDingDanActivity();

	/**
	 * callback must be non-null, because each click listener calls it directly, outside getView's
	 * try block.
	 */
	public AllDingDanAdapter(Context context,List<Raspberry> objects,ListItemClickHelp callback)
	{
		mContext = context;
		mData = objects;
		this.callback = callback;
    	mFinalBitmap = FinalBitmap.create(mContext);
	}
	/**
	 * Holds a row's views, found once when the row is inflated, so later binds of a recycled row
	 * skip findViewById.
	 */
	class ViewHolder
	{
		private TextView MingCheng;
		private TextView ShuLiang;
		private TextView JinE;
		private TextView ZhuangTai;
		private Button shanchu;
		private Button fukuan;
		private Button fahuo;
		private Button wuliu;
		private Button sureshouhuo;
		private Button pingjia;
		private Button tuihuo;
		private Button suretuihuo;
		private ImageView img;
		private Button [] anniuState;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try 
		{
			ViewHolder vh;
			System.out.println("所有订单的适配器");
			// The listeners capture pos and call mData.get(pos) only when clicked, so they act on
			// whatever item is at that position at click time.
			final int pos  =  position;
			// A null convertView means no row can be recycled: a new one is inflated and its views
			// are looked up. Otherwise the holder saved in the tag is reused.
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_alldingdan, null);
				vh.JinE = (TextView) convertView
						.findViewById(R.id.hnt_adapter_alldingdan_chanpinJineE);
				vh.MingCheng = (TextView) convertView
						.findViewById(R.id.hnt_adapter_alldingdan_chanpinName);
				vh.ShuLiang = (TextView) convertView
						.findViewById(R.id.hnt_adapter_alldingdan_chanpinNum);
				vh.ZhuangTai = (TextView) convertView
						.findViewById(R.id.hnt_adapter_alldingdan_zhuangtai);
				vh.shanchu = (Button) convertView
						.findViewById(R.id.hnt_adapter_alldingdan_shanchuButton);
				vh.fukuan = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_fukuanButton);
				vh.fahuo = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_fahuoButton);
				vh.wuliu = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_wuliuButton);
				vh.sureshouhuo = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_sureShouhuoButton);
				vh.pingjia = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_pingjiaButton);
				vh.tuihuo = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_tuihuoButton);	  
				vh.suretuihuo = (Button) convertView
						  .findViewById(R.id.hnt_adapter_alldingdan_sureTuihuoButton);
				vh.img = (ImageView) convertView.findViewById(R.id.hnt_adapter_alldingdan_image);

				// This is the order in which anNiuShow receives the buttons; check that method
				// before adding or reordering entries.
				vh.anniuState = new Button []
					{
					    vh.shanchu,
						vh.fukuan,
				    	vh.fahuo,
						vh.wuliu,
						vh.sureshouhuo,
						vh.pingjia,
						vh.tuihuo,
						vh.suretuihuo
					};
				// The else branch below depends on this tag to get the holder back from a recycled
				// row.
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			
			//根据position获取分类的实体 
    		rasp = mData.get(position);
    		
    		System.out.println("MingCheng=" + rasp.AllDingDanMingCheng);
    		
    		// An empty value clears its field, so a reused row shows nothing of the previous row.
    		if(!UtilString.isNullOrEmpty(rasp.AllDingDanJinE))
			{
				// The amount is shown with a ￥ prefix, for example "12.5" shows as "￥12.5". The
				// callbacks get the raw value without the prefix.
				vh.JinE.setText("￥" + rasp.AllDingDanJinE);
			}
			else
			{
				vh.JinE.setText("");
			}
    		if(!UtilString.isNullOrEmpty(rasp.AllDingDanImg))
			{
    			// FinalBitmap loads the URL into the image view.
    			mFinalBitmap.display(vh.img, rasp.AllDingDanImg);
			}
			else
			{
			     // The image is cleared first, so a recycled row's earlier picture does not cover
			     // the no_img background.
			     vh.img.setImageDrawable(null);
			     vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
			}
    		
    		if(!UtilString.isNullOrEmpty(rasp.AllDingDanMingCheng))
    		{
    			deleteID = rasp.AllDingDanID;
    			vh.MingCheng.setText(rasp.AllDingDanMingCheng);
    		}
    		else
    		{
    			vh.MingCheng.setText("");
    		}
    		
    		if(!UtilString.isNullOrEmpty(rasp.AllDingDanShuLiang))
			{
    			vh.ShuLiang.setText(rasp.AllDingDanShuLiang);
			}
			else
			{
				vh.ShuLiang.setText("");
			}
    		if(!UtilString.isNullOrEmpty(rasp.AllDingDanZhuangTai))
			{
    			vh.ZhuangTai.setText(rasp.AllDingDanZhuangTai);
			}
			else
			{
				vh.ZhuangTai.setText("");
			}
    		// anNiuShow runs only when AllDingDanAnNiu is non-empty; otherwise every button is
    		// hidden, since an order with no button states offers no action.
    		if(!UtilString.isNullOrEmpty(rasp.AllDingDanAnNiu))
			{
				String anNiuXianShiStr = rasp.AllDingDanAnNiu.toString();
				singlepm.anNiuShow(anNiuXianShiStr,null, vh.anniuState);
			}
			else
			{
				// All eight buttons are hidden.
				for (Button b : vh.anniuState)
				{
					b.setVisibility(View.GONE);
				}
			}
    		
			//删除商品
			vh.shanchu.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Listeners are replaced on each bind, so a recycled button forwards the row
					// now shown and not the row it was first created for.
					callback.ShanChuonClick(mData.get(pos).AllDingDanID);
				}
			});
			//付款
			vh.fukuan.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Payment passes four strings in this order: order number, amount, name and
					// quantity.
					callback.FuKuanonClick(mData.get(pos).AllDingDanDingDanHao,mData.get(pos).AllDingDanJinE,
							mData.get(pos).AllDingDanMingCheng,mData.get(pos).AllDingDanShuLiang);
				}
			});
			
			vh.fahuo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Like delete, this passes only the order's AllDingDanID.
					callback.FaHuoonClick(mData.get(pos).AllDingDanID);
				}
			});
			
			vh.wuliu.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// This passes ID, image URL, name and amount, the same four fields, in the
					// same order, that the pingjia button passes.
					callback.WuLiuonClick(mData.get(pos).AllDingDanID,mData.get(pos).AllDingDanImg,
							mData.get(pos).AllDingDanMingCheng
							,mData.get(pos).AllDingDanJinE);
				}
			});
			
			vh.sureshouhuo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes only the AllDingDanID.
					callback.SureShouHuoonClick(mData.get(pos).AllDingDanID);
				}
			});
			vh.pingjia.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Same four fields, in the same order, as the wuliu button.
					callback.PingJiaonClick(mData.get(pos).AllDingDanID,mData.get(pos).AllDingDanImg,
							mData.get(pos).AllDingDanMingCheng
							,mData.get(pos).AllDingDanJinE);
				}
			});
			vh.tuihuo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes only the AllDingDanID.
					callback.TuiHuooClick(mData.get(pos).AllDingDanID);
				}
			});
			vh.suretuihuo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes only the AllDingDanID.
					callback.SureTuiHuooClick(mData.get(pos).AllDingDanID);
				}
			});
			
			
		} catch (Exception e)
		{
			// The exception is handed to ce with this adapter and method as tags. The method then
			// returns convertView as far as it was bound.
			ce.catchException(e,"所有订单适配器","getView");
			}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		// Reads straight from mData, so an out-of-range position throws IndexOutOfBoundsException.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, and then getView is never called.
		return mData.size();
	}

	

}
