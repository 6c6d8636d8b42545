/*
 * Lists the NongCPleiXingText of each Raspberry in the list as rows of the hnt_adapter_user_type3
 * layout, and stores each row's TextView in a ViewHolder tag so recycled rows skip the lookup.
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

public class UserType3Adapter extends ArrayAdapter<Raspberry> {
	private Context mContext;
	private List<Raspberry> mData;
	/**
	 * Item being bound, rewritten by each getView call.
	 */
	private Raspberry rasp;
	private CatchException ce=new CatchException();
	
	public UserType3Adapter(Context context, List<Raspberry> objects) {
		super(context, 0, 0, objects);
		mContext=context;
		mData=objects;
	}

	class ViewHolder{
		private TextView type3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(mContext, R.layout.hnt_adapter_user_type3, null);
				vh.type3=(TextView) convertView.findViewById(R.id.hnt_adapter_user_type3desc_text);
				convertView.setTag(vh);
			}
			else{
				vh=(ViewHolder) convertView.getTag();
			}
			rasp=mData.get(position);
			// An empty or null type skips setText, so the row keeps the text it already had.
			if(!UtilString.isNullOrEmpty(rasp.NongCPleiXingText)){
				vh.type3.setText(rasp.NongCPleiXingText);
			}
		}
		catch(Exception e){
			// Exceptions go to ce with the "产品类型3" label, and the row is returned as it stands.
			ce.catchException(e, "产品类型3", "getView");
		}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so they shift when the list changes.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

}
