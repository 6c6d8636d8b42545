/*
 * Shows the ChengShiText of each Raspberry in the list as a row with a single TextView, reusing
 * recycled rows through a ViewHolder tag.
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

public class ProvinceAdapter extends ArrayAdapter<Raspberry> {
	private Context mContext;
	private List<Raspberry> mData;
	/**
	 * Item being bound, overwritten by each getView call.
	 */
	private Raspberry rasp;
	private CatchException ce=new CatchException();
	
	public ProvinceAdapter(Context context, List<Raspberry> objects) {
		super(context, 0, 0, objects);
		mContext=context;
		mData=objects;
	}

	class ViewHolder{
		private TextView province;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(mContext, R.layout.hnt_adapter_province, null);
				vh.province=(TextView) convertView.findViewById(R.id.hnt_adapter_province_text);
				convertView.setTag(vh);
			}
			else{
				vh=(ViewHolder) convertView.getTag();
			}
			
			rasp=mData.get(position);
			// When the text is null or empty, setText is skipped and the TextView keeps whatever
			// it already showed.
			if(!UtilString.isNullOrEmpty(rasp.ChengShiText)){
				vh.province.setText(rasp.ChengShiText);
			}
		}
		catch(Exception e){ce.catchException(e,"省市级联适配器","getView");}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the ID, so IDs follow the list order and not the items.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

}
