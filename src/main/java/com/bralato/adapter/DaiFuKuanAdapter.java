/*
 * Turns a list of Raspberry orders into rows that show a ￥-prefixed AllDingDanJinE, a FinalBitmap
 * picture from AllDingDanImg, the name, quantity and status, and eight action buttons. getView
 * recycles rows through a ViewHolder, blanks empty fields and passes AllDingDanAnNiu with the
 * button array to SinglePublicMethod.anNiuShow. It binds each button to a ListItemClickHelp
 * callback method. Although it extends ArrayAdapter, getView, getItem and getCount are all
 * overridden to work on the mData reference, and the payment button sends AllDingDanDingDanHao
 * where DaiFaHuoAdapter sends AllDingDanID.
 */
package com.bralato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class DaiFuKuanAdapter extends ArrayAdapter<Raspberry>
{	
	private Context mContext;
	private List<Raspberry> mData;//私有的list集合
	private FinalBitmap mFinalBitmap;
	private Bundle mBundle;
	private String id, deleteID,jinE, mingcheng;
	private Raspberry rasp;
	private int mSpareC, mSpareC1, mSpareB;
	private CatchException ce= new CatchException();
	SinglePublicMethod singlepm = new SinglePublicMethod();
	private ListItemClickHelp callback;
	AllDingDanActivity alldingdan = new AllDingDanActivity();
	/**
	 * The list and callback are stored as given, and one FinalBitmap made from the context serves
	 * every image load.
	 */
	public DaiFuKuanAdapter(Context context, List<Raspberry> objects, ListItemClickHelp callback)
	{
		// Both resource ids are 0, but getView is overridden and inflates its own layout, so
		// ArrayAdapter never inflates a row here.
		super(context, 0, 0, objects);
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
			System.out.println("待付款的适配器");
			ViewHolder vh = null;
			// A fresh row costs an inflate and thirteen findViewById calls. Recycled rows reuse
			// the holder from the tag, so each field below must be rewritten on every bind,
			// including the empty cases.
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_daifukuan, null);
				vh.JinE = (TextView) convertView.findViewById(R.id.hnt_adapter_daifukuan_chanpinJineE);
				vh.MingCheng = (TextView) convertView.findViewById(R.id.hnt_adapter_daifukuan_chanpinName);
				vh.ShuLiang = (TextView) convertView.findViewById(R.id.hnt_adapter_daifukuan_chanpinNum);
				vh.ZhuangTai = (TextView)convertView.findViewById(R.id.hnt_adapter_daifukuan_zhuangtai);
				vh.shanchu = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_shanchuButton);
				vh.fukuan=(Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_fukuanButton);
				vh.fahuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_fahuoButton);
				vh.wuliu = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_wuliuButton);
				vh.sureshouhuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_sureShouhuoButton);
				vh.pingjia = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_pingjiaButton);
				vh.tuihuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_tuihuoButton);
				vh.suretuihuo = (Button)convertView.findViewById(R.id.hnt_adapter_daifukuan_sureTuihuoButton);
				vh.img=(ImageView) convertView.findViewById(R.id.hnt_adapter_daifukuan_image);
				// anNiuShow receives the buttons in this order, so adding or reordering buttons
				// must match it.
				vh.anniuState = new Button[] { vh.shanchu, vh.fukuan, vh.fahuo,vh.wuliu,vh.sureshouhuo,vh.pingjia,vh.tuihuo,vh.suretuihuo };
				convertView.setTag(vh);// 用于减小生成ViewHodleder对象产生的资源占用
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			// The click handlers capture pos and read mData.get(pos) when pressed, so they see the
			// item at that index at click time.
			final int pos = position;
			rasp = mData.get(position);
			
			System.out.println("MingCheng="+rasp.AllDingDanMingCheng);
			
			// For example, an AllDingDanJinE of 8 shows as ￥8, while null or empty writes an empty
			// string so no older amount remains.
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
				// An empty image address clears the picture and leaves the no_img drawable as the
				// background.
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
			// An empty AllDingDanAnNiu hides every button, since it names no action.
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
					// New listeners are attached on every bind, replacing those from the row's
					// previous position. Delete passes only AllDingDanID.
					callback.ShanChuonClick(mData.get(pos).AllDingDanID);
				}
			});
			//付款
			vh.fukuan.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Unlike the other buttons, payment sends AllDingDanDingDanHao first, then
					// JinE, MingCheng and ShuLiang in that order.
					callback.FuKuanonClick(mData.get(pos).AllDingDanDingDanHao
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
					
					// Logistics and review send the same four values: AllDingDanID, image address,
					// name and amount.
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
			// Any exception thrown while binding is reported with a label and the method name, and
			// convertView is still returned.
			ce.catchException(e,"待付款适配器","getView");
		}
		
		return convertView;
	}

	@Override
	public Raspberry getItem(int position)
	{
		// Reads mData rather than ArrayAdapter's own storage; an out-of-range position throws
		// IndexOutOfBoundsException.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids change whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public int getCount()
	{
		// The count tracks the shared list live, so notifyDataSetChanged is needed after the
		// caller changes it.
		return mData.size();
	}

	/**
	 * Holds one row's views. anniuState repeats the eight named buttons in a fixed order, so
	 * anNiuShow can take them as one array and the empty case can hide them in one loop.
	 */
	class ViewHolder
	{
		
		private TextView JinE,MingCheng,ShuLiang,ZhuangTai;
		private Button shanchu,fukuan,fahuo,wuliu,sureshouhuo,pingjia,tuihuo,suretuihuo;
		private Button[] anniuState;
        private ImageView img;
	}
}
