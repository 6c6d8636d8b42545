// Stand-in for the payment screen (a billing service, not rebuilt here): shows the order it is given; paying always answers unpaid.
package com.bralato.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView order = new TextView(this);
		order.setText("订单号：" + b.getString("id") + "\n名称：" + b.getString("mingcheng")
				+ "\n金额：" + b.getString("jinE") + "\n数量：" + b.getString("ShuLiang") + "\n状态：未支付");
		layout.addView(order);
		Button pay = new Button(this);
		pay.setText("支付");
		pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(PayDemoActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}
}
