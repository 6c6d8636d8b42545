/*
 * Holds independent helper methods for screens. They check strings (digits only, leading
 * character, CJK range, printable characters, mobile number, email, emptiness), fill widgets from
 * data (button visibility, text with a fallback, a date-filter code from a radio label), check the
 * user's state with toasts, and shorten text by screen width. No method here shares state with
 * another.
 */
package com.bralato.publicmethod;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法
 * 
 */
public class SinglePublicMethod extends Activity {
	/**
	 * COOKIE
	 */
	private static HashMap<String, String> CookieContainer = new HashMap<String, String>();

	/**
	 * 判断是否为数字
	 * 
	 * @param str
	 *            检查对象
	 * @return 是否为数字
	 */
	public boolean isNum(String str) {
		// Scans backwards from the last character and returns true only after the index passes
		// zero with every character a digit, so an empty string gives true and "12a" stops at 'a'
		// and gives false.
		int i = str.length();
		do {
			if (--i < 0)
				return true;
		} while (str.charAt(i) >= '0' && str.charAt(i) <= '9');
		return false;

	}
	
	public static boolean check(String fstrData) {
		// Checks only the first character; an empty string throws StringIndexOutOfBoundsException.
		char c = fstrData.charAt(0);
		if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) ||( c == '-') || (c == '.')|| (c == ',') ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断中文
	 * 
	 * @param str
	 *            检查对象
	 * @return 是否为中文
	 */
	public boolean isChinese(String str) {
		for (int i = 0; i < str.length(); i++) {
			int c = str.charAt(i);
			// One character strictly between 0x4E00 and 0x9FFF is enough, so mixed text such as
			// "ab中" gives true.
			if (c > 0x4e00 && c < 0x9fff) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 地址检查
	 * 
	 * @param str
	 *            检查对象
	 * @return 是否合法
	 */
	public boolean isdizhi(String str) {
		for (int i = 0; i < str.length(); i++) {
			int c = str.charAt(i);
			// The ASCII ranges together cover 0x20 to 0x7E, plus the CJK range; any single
			// matching character gives true, and empty input gives false.
			if ((c >= 0x20 && c <= 0x2f) || (c >= 0x30 && c <= 0x39)
					|| (c >= 0x41 && c <= 0x5a) || (c >= 0x61 && c <= 0x7a)
					|| (c >= 0x3a && c <= 0x40) || (c >= 0x5b && c <= 0x60)
					|| (c >= 0x7b && c <= 0x7e) || (c > 0x4e00 && c < 0x9fff)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 电话检查
	 * 
	 * @param str
	 *            检查对象
	 * @return 是否合法
	 */
	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// matches() requires the whole string: 1, one character from the bracketed class, then
		// exactly nine digits, eleven characters in all.
		p = Pattern.compile("^[1][3,4,5,8][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * 邮箱检查
	 * 
	 * @param email
	 *            检查对象
	 * @return 是否合法
	 */
	public static boolean isEmail(String email) {
		boolean flag = false;
		try {
			String check = "^(?=[^@]{2})([a-z0-9A-Z]+[-.])*[a-z0-9A-Z]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 为空检查
	 * 
	 * @param str
	 *            检查对象
	 */
	public boolean isNumNull(String str) {
		boolean b = true;
		// Whitespace-only text counts as non-empty here.
		if (str == null || str == "" || str.equals("")) {
			b = false;
		}
		return b;

	}

	/**
	 * 按顺序根据shuju中的字符设置anniu的显示：1 显示，其他隐藏
	 * 
	 * @param shuju
	 * @param zhi1
	 * @param anniu
	 */
	public void anNiuShow(String shuju, String zhi1, Button[] anniu) {
		String zhi;
		System.out.println(anniu.length);
		// Character i controls anniu[i], so anniu needs at least shuju.length() elements; buttons
		// beyond that are left unchanged.
		for (int i = 0; i < shuju.length(); i++) {
			zhi = shuju.substring(i, i + 1);
			System.out.println(zhi + "数据长度" + shuju.length());
			if (zhi.equals("1")) {
				anniu[i].setVisibility(View.VISIBLE);
			} else {
				anniu[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据选择获取发布日期
	 * 
	 * @param shijianbutton
	 * @return
	 */
	public String fbhuoqu(RadioButton shijianbutton) {
		String FabuTime = "";
		// D means days and M means months; an unmatched label leaves the empty string.
		if (shijianbutton.getText().equals("一天之内"))
			FabuTime = "D,1";
		else if (shijianbutton.getText().equals("三天之内"))
			FabuTime = "D,3";
		else if (shijianbutton.getText().equals("一周之内"))
			FabuTime = "D,7";
		else if (shijianbutton.getText().equals("三天之内"))
			FabuTime = "D,3";
		else if (shijianbutton.getText().equals("一周之内"))
			FabuTime = "D,7";
		else if (shijianbutton.getText().equals("两周之内"))
			FabuTime = "D,14";
		else if (shijianbutton.getText().equals("一个月之内"))
			FabuTime = "M,1";
		else if (shijianbutton.getText().equals("三个月之内"))
			FabuTime = "M,3";
		else if (shijianbutton.getText().equals("半年之内"))
			FabuTime = "M,6";
		else if (shijianbutton.getText().equals("取消选择"))
			FabuTime = "";
		return FabuTime;
	}

	/**
	 * 控件数据填充
	 * 
	 * @param text
	 * @param mtext
	 * @param s
	 */
	public void shuJuNull(String text, TextView mtext, String s) {
		if (!UtilString.isNullOrEmpty(text)) {
			mtext.setText(text);
			System.out.println("shuJuNulltext");
		} else {
			mtext.setText(s);
			System.out.println("shuJuNullzhi");
		}
		System.out.println(text + "shuJuNull");
	}

	/**
	 * 用户状态
	 * 
	 * @param mContext
	 * @return
	 */
	public int uState(Context mContext) {
		int uzhuangtai = 1;
		// ParseInt throws if ShenPiZhuangTai is not an integer; 0 and 99 are returned after a
		// toast, and any other value becomes 1, so 5 returns 1.
		uzhuangtai = Integer.parseInt(Check.user.ShenPiZhuangTai);
		switch (uzhuangtai) {
		case 0:
			Toast.makeText(mContext, "未认证！请完善认证信息", Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(mContext, "您的信用等级过低！", Toast.LENGTH_SHORT).show();
			break;
		default:
			uzhuangtai = 1;
			break;
		}
		return uzhuangtai;
	}

	/**
	 * 返回按宽度截取后的字符串
	 * 
	 * @param s
	 * @param w
	 * @param sz1
	 * @param sz2
	 * @param sz3
	 */
	public String jieGetNum(String s, int w, int sz1, int sz2, int sz3) {
		// Integer halving makes w of 800 or more use sz1, under 640 use sz2, and 640 to 799 use
		// sz3; an over-limit string keeps limit - 1 characters plus "..", so limit 5 turns
		// "abcdefg" into "abcd..".
		if (w / 2 >= 400) {
			if (s.length() > sz1) {
				s = s.substring(0, sz1 - 1) + "..";
			}
		} else if (w / 2 < 320) {
			if (s.length() > sz2) {
				s = s.substring(0, sz2 - 1) + "..";
			}
		} else if (s.length() > sz3) {
			s = s.substring(0, sz3 - 1) + "..";
		}
		return s;

	}

}
