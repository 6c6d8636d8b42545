/*
 * Binds a list of Raspberry items to rows that each show one TextView filled from the item's
 * ChengShiText. The caller's list is kept by reference, so getCount, getItem and getView all read
 * it live. Rows are recycled through a ViewHolder stored as the view's tag, and any exception
 * while binding goes to CatchException with a label and the method name.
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

public class CityAdapter extends ArrayAdapter<Raspberry>
{	
	private Context mContext;
	private List<Raspberry> mData;//私有的list集合
	private Raspberry rasp;
	private CatchException ce = new CatchException();
	public CityAdapter(Context context, List<Raspberry> objects)
	{
		super(context, 0, 0, objects);
		this.mContext = context;
		this.mData = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			ViewHolder vh = null;
			// Only a missing convertView costs an inflate and a lookup; a recycled row gets its
			// cached TextView back from the tag.
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_city, null);
				vh.city = (TextView) convertView.findViewById(R.id.hnt_adapter_city_text);
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
				
			rasp = mData.get(position);
			if (!UtilString.isNullOrEmpty(rasp.ChengShiText))
			{
				vh.city.setText(rasp.ChengShiText);	
			}
		}
		catch (Exception e)
		{
			ce.catchException(e,"省市级联适配器","getView");
		}
		
		return convertView;
	}
	
	@Override
	public Raspberry getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	class ViewHolder
	{
		private TextView city;
	}
}
