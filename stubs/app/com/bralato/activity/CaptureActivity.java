// Stand-in for the camera barcode scanner (a device, not rebuilt here): the code the camera would read is typed in, and goes back through Check.user.tiaoxingma.
package com.bralato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralato.check.Check;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setHint("条形码");
		layout.addView(code);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Check.user.tiaoxingma = code.getText().toString();
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
