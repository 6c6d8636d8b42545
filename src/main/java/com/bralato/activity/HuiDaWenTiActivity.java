/*
 * Lets a user answer one question. It shows the question text from the "neirong" extra and reads
 * the typed answer. The answer goes to DataFromServer.submitWCFData as a one-object JSON array of
 * WenTiID, NeiRong and UserID. When the server returns at least one result, the screen shows that
 * result's miaoshu text and closes.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;

import java.util.List;

public class HuiDaWenTiActivity extends Activity {
	private TextView neiRong;
	private EditText huiDa;
	private Button queRen;
	private Context mContext;
	private String ID;
	private String jiemian;
	private String index;
	private Bundle mBundle;
	private String huida = "";
	private String neirong;
	private CatchException ce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_huidawenti);
		mContext = this;
		initView();
		mBundle = getIntent().getExtras();
		// The "id" extra becomes WenTiID in the request and is inserted without escaping.
		ID = mBundle.getString("id");
		neirong = mBundle.getString("neirong");
		System.out.println(ID + "HuiDaWenTiActivity");
		if (neirong != "") {
			neiRong.setText(neirong);
		}
		try {
			//返回
			findViewById(R.id.hnt_activity_huidawenti_r1_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			queRen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					huida = huiDa.getText().toString();
					// Whitespace-only answers are rejected, but the untrimmed text is what gets
					// sent.
					if (huida == null || huida.trim().equals("")) {
						Toast.makeText(mContext, "回答不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						StringBuffer sbs = new StringBuffer();
						sbs.append("[{");
						// The JSON is assembled by hand, so ID and Check.user.UserID go in
						// verbatim and must not contain quotes or backslashes.
						sbs.append("\"WenTiID\":\"").append(ID).append("\"");
						// 转义反斜杠和引号，保持JSON有效
						sbs.append(",\"NeiRong\":\"")
								.append(huida.replace("\\", "\\\\").replace("\"", "\\\""))
								.append("\"");
						sbs.append(",\"UserID\":\"")
								.append(Check.user.UserID).append("\"");
						sbs.append("}]");
						System.out.println(sbs.toString() + "sbs.toString()");
						DataFromServer.getInstance().submitWCFData("Post",
								sbs.toString(), "回答信息", "会员中心",
								new LoadingDataCallback<Raspberry>() {

									@Override
									public void succeed(List<Raspberry> list) {
										// A null or empty result leaves the screen open with no
										// message; failure does nothing, so the typed answer stays
										// for another try.
										if (list != null && list.size() > 0) {
											Raspberry rasp = list.get(0);
											Toast.makeText(mContext,
													rasp.miaoshu,
													Toast.LENGTH_SHORT).show();
											HuiDaWenTiActivity.this.finish();
										}
									}

									@Override
									public void failure(String msg) {
									}
								});
					}
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "回答问题界面", "onCreate");
		}
	}

	private void initView() {
		neiRong = (TextView) findViewById(R.id.hnt_activity_huidawenti_r2_textView2);
		huiDa = (EditText) findViewById(R.id.hnt_activity_huidawenti_r4_editView1);
		queRen = (Button) findViewById(R.id.hnt_activity_huidawenti_r5_button1);
	}

}
