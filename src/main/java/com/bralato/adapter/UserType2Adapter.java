/*
 * Lists the NongCPleiXingText of each Raspberry in the list as rows of the hnt_adapter_user_type2
 * layout, and keeps each row's TextView in a ViewHolder tag for reuse.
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

public class UserType2Adapter extends ArrayAdapter<Raspberry> {
	private Context mContext;
	private List<Raspberry> mData;
	/**
	 * Item being bound, replaced on every getView call.
	 */
	private Raspberry rasp;
	private CatchException ce=new CatchException();
	
	public UserType2Adapter(Context context, List<Raspberry> objects) {
		super(context, 0, 0, objects);
		mContext=context;
		mData=objects;
	}

	class ViewHolder{
		private TextView type2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(mContext, R.layout.hnt_adapter_user_type2, null);
				vh.type2=(TextView) convertView.findViewById(R.id.hnt_adapter_user_type2desc_text);
				convertView.setTag(vh);
			}
			else{
				vh=(ViewHolder) convertView.getTag();
			}
			rasp=mData.get(position);
			// When the type is null or empty, no text is set and the view keeps its earlier text.
			if(!UtilString.isNullOrEmpty(rasp.NongCPleiXingText)){
				vh.type2.setText(rasp.NongCPleiXingText);
			}
		}
		catch(Exception e){
			// Binding errors go to ce under the "产品类型2" label, and the row is returned regardless.
			ce.catchException(e, "产品类型2", "getView");
		}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the row position.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

}
