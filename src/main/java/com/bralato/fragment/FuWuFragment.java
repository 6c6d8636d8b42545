/*
 * Shows a service page with three tiles, each of which opens its own activity when tapped.
 * onCreateView inflates the layout, finds the three RelativeLayouts and registers the fragment
 * itself as their click listener; onClick then maps the clicked view's id to the activity class to
 * start.
 */
package com.bralato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.nhnt.R;
import com.bralato.activity.NongJiActivity;
import com.bralato.activity.XinWenActivity;
import com.bralato.activity.ZhuanJiaActivity;
import com.bralato.adapter.AccountViewPagerAdapter;

public class FuWuFragment extends Fragment implements View.OnClickListener{
	 private IndexViewPager mViewPager;
	 private AccountViewPagerAdapter mAdapter;
	 private Fragment mFragments;
	 
	  private RelativeLayout mXinWen;
	  private RelativeLayout mNongJi;
	  private RelativeLayout mZhuanJia;
	  
	  
    private Context mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The application context is taken each time the view is created and used both to inflate
		// the layout and to build the intents in onClick, so onClick relies on onCreateView having
		// run first.
		mContext = getActivity().getApplicationContext();
		 View view = View.inflate(mContext, R.layout.hnt_fragment_fuwu, null);
		 
		 mXinWen = (RelativeLayout) view.findViewById(R.id.hnt_fragment_fuwu_l2_r1);
		 mNongJi = (RelativeLayout) view.findViewById(R.id.hnt_fragment_fuwu_l2_r2);
		 mZhuanJia = (RelativeLayout) view.findViewById(R.id.hnt_fragment_fuwu_l3_r1);
		 
		 mXinWen.setOnClickListener(this);
		 mNongJi.setOnClickListener(this);
		 mZhuanJia.setOnClickListener(this);
		 
			return view;
	}
//	新闻  农技  专家
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the three ids registered above lead anywhere,
		// and any other id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.hnt_fragment_fuwu_l2_r1://新闻
			startActivity(new Intent(mContext,XinWenActivity.class));
			break;
			
		case R.id.hnt_fragment_fuwu_l2_r2://农技
			startActivity(new Intent(mContext,NongJiActivity.class));
			break;
			
		case R.id.hnt_fragment_fuwu_l3_r1://专家
			startActivity(new Intent(mContext,ZhuanJiaActivity.class));
			break;

		default:
			break;
		}
		
	}

}
