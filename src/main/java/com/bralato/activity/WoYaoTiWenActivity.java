/*
 * Lets the signed-in user submit a question with a content text and an end date to the server.
 * onCreate records today's date and wires three controls: back, a date button that opens the
 * picker through showDialog and onCreateDialog, and a submit button. The date listener writes
 * either a formatted date or a rejection message into mDateText. The submit handler reads that
 * label back, so the label itself carries both the chosen date and whether it passed. On success
 * the first returned record's miaoshu is shown and the activity finishes.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.Calendar;
import java.util.List;

public class WoYaoTiWenActivity extends Activity {
	private TextView mBack;
	private CatchException ce;
	private Context mContext;
	private TextView mDateBtn, mDateText;
	private Button mBtn;
	private EditText shuru;
	private String shuruText;
	private int mYear;// 记录年
	private int mMonth;// 记录月
	private int mDay;// 记录日
	private String jieShuShiJian = "";
	private EditText showDate = null; // 显示日期
	private static final int DATE_PICKER_ID = 0; // 日期对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_woyaotiwen);
		mContext = WoYaoTiWenActivity.this;
		ExitApplication.getInstance().addActivity(WoYaoTiWenActivity.this);
		initView();
		// Today's date is captured once at creation; it seeds the picker's initial selection and
		// is the lower bound that onDateSet compares against.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期

		try {
			mBack.findViewById(R.id.hnt_activity_woyaotiwen_r1_back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mDateBtn.setOnClickListener(new ShowDateListener());
			mBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The checks run in order: empty content, empty date, then the rejection text
					// from onDateSet; only input that passes all three is sent.
					shuruText = shuru.getText().toString();
					jieShuShiJian = mDateText.getText().toString();
					if (shuruText == null || shuruText.trim().equals("")) {
						Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();// 提示用户
					} else {
						if (jieShuShiJian == null || jieShuShiJian.trim().equals(""))// 当用户未选择时
						{
							Toast.makeText(mContext, "结束时间不能为空！", Toast.LENGTH_SHORT).show();// 提示用户
						} else {
							// Matches the exact string written by onDateSet, so the two literals
							// must stay identical or a rejected date would be submitted.
							if (jieShuShiJian.trim().equals("选择的日期不能小于当前日期")) {
								Toast.makeText(mContext, "结束时间不正确", Toast.LENGTH_SHORT).show();// 提示用户
							} else {
								// 转义用户输入中的反斜杠和引号，保证 JSON 结构不被破坏
								String neiRong = shuruText.replace("\\", "\\\\").replace("\"", "\\\"");
								// Builds a one-element JSON array by hand; content a"b is sent as
								// "NeiRong":"a\"b", while the date (in onDateSet's y/m/d form) and
								// UserID are inserted without escaping.
								StringBuilder str = new StringBuilder();
								str.append("[{");
								str.append("\"NeiRong\":").append("\"" + neiRong + "\"");
								str.append(",\"JieShuShiJian\":").append("\"" + jieShuShiJian + "\"");
								str.append(",\"UserID\":").append("\"" + Check.user.UserID + "\"");
								str.append("}]");
								DataFromServer.getInstance().submitWCFData("Post", str.toString(), "问题信息",
										"会员中心", new LoadingDataCallback<Raspberry>() {

											@Override
											public void succeed(List<Raspberry> detail) {
												// A null or empty result shows nothing and leaves
												// the screen open.
												if (detail != null && detail.size() > 0) {
													Raspberry rasp = detail.get(0);
													Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_LONG).show();
													finish();
												}

											}

											@Override
											public void failure(String message) {

											}
										});
							}
						}
					}
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "我要提问界面", "onCreate");
		}
	}

	private void initView() {
		mBack = (TextView) findViewById(R.id.hnt_activity_woyaotiwen_r1_back);
		shuru = (EditText) findViewById(R.id.hnt_activity_woyaotiwen_r2_EditText1);
		mBtn = (Button) findViewById(R.id.hnt_activity_woyaotiwen_sureSave);
		mDateBtn = (TextView) findViewById(R.id.hnt_activity_woyaotiwen_databtn);
		mDateText = (TextView) findViewById(R.id.hnt_activity_woyaotiwen_r2_datatext);

	}

	/** 创建日期及时间选择对话框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_PICKER_ID:

			// mMonth comes from Calendar.MONTH and is zero-based, which is the same month
			// convention DatePickerDialog uses.
			dialog = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	// 日期设置监听器
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 参数:view 选择日期后的所在view 年、月、日分别是选择的日期
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// Compares year, then month, then day against today, so today itself is accepted; with
			// today at month 4 day 10, month 4 day 9 is rejected while month 5 day 1 passes
			// because only the month is compared once months differ.
			if (year == mYear) {
				if (monthOfYear == mMonth) {
					if (dayOfMonth < mDay) {
						mDateText.setText("选择的日期不能小于当前日期");
						Toast.makeText(mContext, "选择的日期不能小于当前日期", Toast.LENGTH_SHORT).show();// 提示用户
						return;
					}
				} else {
					if (monthOfYear < mMonth) {
						mDateText.setText("选择的日期不能小于当前日期");
						Toast.makeText(mContext, "选择的日期不能小于当前日期", Toast.LENGTH_SHORT).show();// 提示用户
						return;
					}
				}
			} else {
				if (year < mYear) {
					mDateText.setText("选择的日期不能小于当前日期");
					Toast.makeText(mContext, "选择的日期不能小于当前日期", Toast.LENGTH_SHORT).show();// 提示用户
					return;
				}
			}
			// monthOfYear is zero-based, so 1 is added for display; monthOfYear 0 with day 3 shows
			// as year/1/3, without zero padding.
			mDateText.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

		}
	};

	/**
	 * showDialog with the same id lets the activity create the dialog once through onCreateDialog
	 * and reuse it on later clicks.
	 */
	class ShowDateListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showDialog(DATE_PICKER_ID); // 单击时显示日期选择对话框

		}

	}
}
