/*
 * Turns a list of Raspberry orders into rows that show a ￥-prefixed AllDingDanJinE, a picture
 * loaded by FinalBitmap from AllDingDanImg, the name, quantity and status text, and eight action
 * buttons. getView inflates or recycles a row through a ViewHolder and fills each field, blanking
 * it when empty. It passes AllDingDanAnNiu and the button array to SinglePublicMethod.anNiuShow,
 * and wires each button to one method of the ListItemClickHelp callback given at construction. The
 * list is held by reference and read again when a button is clicked.
 */
package com.bralato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public class DaiFaHuoAdapter extends BaseAdapter
{	
	private Context mContext;
	private List<Raspberry> mData;//私有的list集合
	private FinalBitmap mFinalBitmap;
	private Bundle mBundle;
	private String id, deleteID,jinE, mingcheng;
	private Raspberry rasp;
	private int mSpareC, mSpareC1, mSpareB;
	private ListItemClickHelp callback;
	private CatchException ce= new CatchException();
	SinglePublicMethod singlepm = new SinglePublicMethod();
	AllDingDanActivity alldingdan = new AllDingDanActivity();
	/**
	 * The list and callback are kept as given, and the FinalBitmap made here from the context
	 * serves every image load in getView.
	 */
	public DaiFaHuoAdapter(Context context, List<Raspberry> objects, ListItemClickHelp callback)
	{
		this.mContext = context;
		this.mData = objects;
		this.callback = callback;
		mFinalBitmap = FinalBitmap.create(mContext);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try
		{
			System.out.println("待发货的适配器");
			ViewHolder vh = null;
			// Only a missing convertView costs an inflate and the thirteen lookups. Recycled rows
			// reuse the holder from the tag, which is why each text field below is written on
			// every call, even when empty.
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_daifahuo, null);
				vh.JinE = (TextView) convertView.findViewById(R.id.hnt_adapter_daifahuo_chanpinJineE);
				vh.MingCheng = (TextView) convertView.findViewById(R.id.hnt_adapter_daifahuo_chanpinName);
				vh.ShuLiang = (TextView) convertView.findViewById(R.id.hnt_adapter_daifahuo_chanpinNum);
				vh.ZhuangTai = (TextView)convertView.findViewById(R.id.hnt_adapter_daifahuo_zhuangtai);
				vh.shanchu = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_shanchuButton);
				vh.fukuan=(Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_fukuanButton);
				vh.fahuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_fahuoButton);
				vh.wuliu = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_wuliuButton);
				vh.sureshouhuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_sureShouhuoButton);
				vh.pingjia = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_pingjiaButton);
				vh.tuihuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_tuihuoButton);
				vh.suretuihuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifahuo_sureTuihuoButton);
				vh.img=(ImageView) convertView.findViewById(R.id.hnt_adapter_daifahuo_image);
				// The order of this array is the order anNiuShow receives, so keep the two in
				// step when adding or moving buttons.
				vh.anniuState = new Button[] { vh.shanchu, vh.fukuan, vh.fahuo,vh.wuliu,vh.sureshouhuo,vh.pingjia,vh.tuihuo,vh.suretuihuo };
				convertView.setTag(vh);// 用于减小生成ViewHodleder对象产生的资源占用
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			// The listeners capture pos and call mData.get(pos) only when clicked, so they act on
			// whatever item sits at that index at click time, not on a copy taken during this
			// bind.
			final int pos = position;
			rasp = mData.get(position);
			
			System.out.println("MingCheng="+rasp.AllDingDanMingCheng);
			
			// For example, an AllDingDanJinE of 12.50 shows as ￥12.50, and a null or empty value
			// clears the text.
			if (!UtilString.isNullOrEmpty(rasp.AllDingDanJinE ))
			{
				vh.JinE.setText("￥"+rasp.AllDingDanJinE);	
			}else
			{
				vh.JinE.setText("");
			}
			if (!UtilString.isNullOrEmpty(rasp.AllDingDanImg ))
			{
				mFinalBitmap.display(vh.img, rasp.AllDingDanImg);
			}else
			{
				// With no image address the row drops any earlier picture and falls back to the
				// no_img drawable.
				vh.img.setImageDrawable(null);
				vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
			}
			if (!UtilString.isNullOrEmpty(rasp.AllDingDanMingCheng))
			{
				deleteID=rasp.AllDingDanID;
				vh.MingCheng.setText(rasp.AllDingDanMingCheng);	
			}else
			{
				vh.MingCheng.setText("");
			}
			if (!UtilString.isNullOrEmpty(rasp.AllDingDanShuLiang ))
			{
				vh.ShuLiang.setText(rasp.AllDingDanShuLiang);	
			}else
			{
				vh.ShuLiang.setText("");
			}
			if (!UtilString.isNullOrEmpty(rasp.AllDingDanZhuangTai ))
			{
				vh.ZhuangTai.setText(rasp.AllDingDanZhuangTai);	
			}else
			{
				vh.ZhuangTai.setText("");
			}
			// Button visibility follows AllDingDanAnNiu. An empty one hides every button, since
			// it names no action.
			if (!UtilString.isNullOrEmpty(rasp.AllDingDanAnNiu))
			{
				String anNiu = rasp.AllDingDanAnNiu.toString();
				singlepm.anNiuShow(anNiu,null,vh.anniuState);
			}else
			{
				for (Button b : vh.anniuState)
				{
					b.setVisibility(View.GONE);
				}
			}
			
			//删除
			vh.shanchu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Listeners are replaced on every bind, so a recycled button never keeps the
					// position of the row it showed before. Delete passes only AllDingDanID.
					callback.ShanChuonClick(mData.get(pos).AllDingDanID);
				}
			});
			//付款
			vh.fukuan.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Payment sends AllDingDanID first, followed by JinE, MingCheng and ShuLiang
					// in that order.
					callback.FuKuanonClick(mData.get(pos).AllDingDanID
							,mData.get(pos).AllDingDanJinE
							,mData.get(pos).AllDingDanMingCheng
							,mData.get(pos).AllDingDanShuLiang);
				}
			});

			
			//发货
			vh.fahuo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					callback.FaHuoonClick(mData.get(pos).AllDingDanID);
				}
			});
			//查看物流
			vh.wuliu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Logistics and review both pass the id, image address, name and amount, in
					// that order.
					callback.WuLiuonClick(mData.get(pos).AllDingDanID
							,mData.get(pos).AllDingDanImg
							,mData.get(pos).AllDingDanMingCheng
							,mData.get(pos).AllDingDanJinE);
				}
			});
			//确认收货
			vh.sureshouhuo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					callback.SureShouHuoonClick(mData.get(pos).AllDingDanID);
				}
			});
			//评价
			vh.pingjia.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					callback.PingJiaonClick(mData.get(pos).AllDingDanID
							,mData.get(pos).AllDingDanImg
							,mData.get(pos).AllDingDanMingCheng
							,mData.get(pos).AllDingDanJinE);
				}
			});
			//退货
			vh.tuihuo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					callback.TuiHuooClick(mData.get(pos).AllDingDanID);
				}
			});
			//确认退货
			vh.suretuihuo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					callback.SureTuiHuooClick(mData.get(pos).AllDingDanID);
				}
			});
		}
		catch (Exception e)
		{
			// The exception is reported with a label and the method name, and the row is still
			// returned as far as it was bound.
			ce.catchException(e,"待发货适配器","getView");
		}
		
		return convertView;
	}

	@Override
	public Raspberry getItem(int position)
	{
		// Reads the held list directly, so an out-of-range position throws
		// IndexOutOfBoundsException.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public int getCount()
	{
		// The count comes straight from the shared list, so a caller that changes that list must
		// call notifyDataSetChanged for the view to follow.
		return mData.size();
	}

	/**
	 * Caches one row's views. anniuState holds the same eight buttons as the named fields, grouped
	 * so they can be handed to anNiuShow or hidden together.
	 */
	class ViewHolder
	{
		
		private TextView JinE,MingCheng,ShuLiang,ZhuangTai;
		private Button shanchu,fukuan,fahuo,wuliu,sureshouhuo,pingjia,tuihuo,suretuihuo;
		private Button[] anniuState;
        private ImageView img;
	}
}
