/*
 * Builds a one-element JSON-style array string from a caught exception's text, the given class
 * name and the current user's ID held in Check.user. It prints that string with the location to
 * the console, then posts it to the server through DataFromServer.
 */
package com.bralato.publicmethod;

import com.bralato.check.Check;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;

import java.util.List;

//把系统捕获到的异常提交给服务器
public class CatchException {
	
	/**
	 * @param e ExceptionType对象
	 * @param weiZhi 异常位置
	 * @param ClassName 类名
	 */
	public void catchException(Exception e,String weiZhi,String ClassName){
		//提交记录
		StringBuilder sbs = new StringBuilder();
		 sbs.append("[{");
		 sbs.append("\"NeiRong\":\"" +e.toString()+ "\""); 
		 sbs.append(",\"JieMianID\":\""+ClassName+"\"");
		 sbs.append(",\"UserID\":\""+ Check.user.UserID+"\"}]");
		 System.out.println("捕获到的异常为："+sbs+":"+weiZhi+"ClassName:"+ClassName);
		// Both callbacks are empty, so the outcome of the submission is not reported anywhere.
		DataFromServer.getInstance().submitWCFData("Post", sbs.toString() , "日志信息", "基础数据", new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				
			}

			@Override
			public void failure(String msg) {
				
		}
		});
	}
}
