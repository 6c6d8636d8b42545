/*
 * Binds each Raspberry in a list to a row that shows a logistics message's time and content.
 * getView inflates a row once, keeps its two TextViews in a ViewHolder stored as the view's tag,
 * and reuses them when the list hands back a recycled row. getCount and getItem read the same list
 * given to the constructor.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.publicmethod.CatchException;

import java.util.List;

// 物流信息的详情适配器！
public class WuLiuMessageAdapter extends ArrayAdapter<Raspberry>{
    private Context mContext;
    private List<Raspberry> mData;
    private Raspberry rasp;
    private CatchException ce=new CatchException();
	public WuLiuMessageAdapter(Context context, List<Raspberry> objects) {
		super(context, 0, 0, objects);
		this.mContext=context;
		this.mData=objects;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		try
		{
			ViewHolder vh;
	        System.out.println("物流信息的适配器");
			if (view == null) {
				vh = new ViewHolder();
				view = View.inflate(mContext,
						R.layout.hnt_adapter_wuliumessage, null);
				vh.didian=(TextView)view.findViewById(R.id.hnt_adapter_wuliumessage_didian);
				vh.shijian=(TextView)view.findViewById(R.id.hnt_adapter_wuliumessage_shijian);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			rasp = mData.get(position);
			// Only non-empty values are written, so a row whose field is null or empty keeps
			// whatever text the TextView already holds.
			if(!UtilString.isNullOrEmpty(rasp.WUliuMessagetime))
			{
				vh.shijian.setText(rasp.WUliuMessagetime);
			}
			if(!UtilString.isNullOrEmpty(rasp.WUliuMessagecontent))
			{
				vh.didian.setText(rasp.WUliuMessagecontent);
			}
		}
		catch(Exception ex)
		{
				// Any exception during binding is handed to CatchException with this adapter's
				// label and method name, and the view is still returned, which is null if
				// inflation itself failed.
				ce.catchException(ex, "物流信息适配器", "getView");
		}
		return view;
	}
	class ViewHolder {
		private TextView shijian;
		private TextView didian;
	}
	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position itself, not a value taken from the item.
		return position;
	}
	@Override
	public int getCount() {
		return mData.size();
	}
}
