/*
 * Shows one ChengShiText value per row from a list of Raspberry entries in a single TextView. A
 * ViewHolder kept on the row's tag holds that view. Rows are inflated once and reused, and getItem
 * and getCount read the same list the constructor received.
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

/**
 * Adapter for the area (county) list. The resource passed to super is 0 because getView
 * inflates its own layout.
 */
public class AreaAdapter extends ArrayAdapter<Raspberry>
{

	private List<Raspberry> mData;
	private Context mContext;
	private Raspberry rasp;
	private CatchException ce = new CatchException();

	public AreaAdapter(Context context,List<Raspberry> objects)
	{
		// The same list goes to ArrayAdapter and into mData, which the overrides below read.
		super(context, 0, 0, objects);
		mContext = context;
		mData = objects;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//省份listview的适配器
		
		try
		{
			// Inflation and the holder lookup happen only when no recycled row is offered.
			ViewHolder vh;
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_area, null);
				vh.area= (TextView) convertView
						.findViewById(R.id.hnt_adapter_area_text);
									
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			
    		rasp = mData.get(position);
			//根据position获取分类的实体 
    		if(!UtilString.isNullOrEmpty(rasp.ChengShiText))
			{
    			vh.area.setText(rasp.ChengShiText);
			}
    		
		} 
		
		catch (Exception e)
		{
			// The exception is logged with this adapter's tag, and the row is returned as far as
			// it was bound.
			ce.catchException(e,"省市级联适配器","getView");
			}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	class ViewHolder
	{
		private TextView area;
	}

}
