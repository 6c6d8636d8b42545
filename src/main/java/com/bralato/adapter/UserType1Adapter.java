/*
 * Lists the NongCPleiXingText of each Raspberry in the list as rows of the hnt_adapter_user_type
 * layout, and caches each row's TextView in a ViewHolder tag for recycled rows.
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

public class UserType1Adapter extends ArrayAdapter<Raspberry> {
	private Context mContext;
	private List<Raspberry> mData;
	/**
	 * Item being bound, overwritten on every getView call.
	 */
	private Raspberry rasp;
	private CatchException ce=new CatchException();
	
	public UserType1Adapter(Context context, List<Raspberry> objects) {
		super(context, 0, 0, objects);
		mContext=context;
		mData=objects;
	}

	class ViewHolder{
		private TextView type1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(mContext, R.layout.hnt_adapter_user_type, null);
				vh.type1=(TextView) convertView.findViewById(R.id.hnt_adapter_user_typedesc_text);
				convertView.setTag(vh);
			}
			else{
				vh=(ViewHolder) convertView.getTag();
			}
			rasp=mData.get(position);
			// A null or empty type leaves the TextView with the text it already had.
			if(!UtilString.isNullOrEmpty(rasp.NongCPleiXingText)){
				vh.type1.setText(rasp.NongCPleiXingText);
			}
		}
		catch(Exception e){
			// Binding errors go to ce with the "产品类型1" label, and the row is still returned.
			ce.catchException(e, "产品类型1", "getView");
		}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are row positions, not values taken from the item.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

}
