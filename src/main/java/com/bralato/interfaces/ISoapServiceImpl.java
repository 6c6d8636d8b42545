/*
 * Sends one SOAP 1.1 call per loadResult: a request named by method in Check.NameSpace, carrying
 * the type, input, url and uiid strings, posted with the action header. Every failure returns null
 * instead of throwing, so callers must test for null.
 */
package com.bralato.interfaces;

import com.bralato.check.Check;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用WCF接口HNTWCF，返回应答对象，其第0个属性为接口返回的文本
 */
public class ISoapServiceImpl implements ISoapService {

	private String action;// SOAPAction
	private String method;// 方法名
	private String type;// 调用类型
	private String input;// 调用JSON数据
	private String url;// 调用接口名字
	private String uiid;// 调用界面名字

	public ISoapServiceImpl(String action, String method, String type,
			String input, String url, String uiid) {
		this.action = action;
		this.method = method;
		this.type = type;
		this.input = input;
		this.url = url;
		this.uiid = uiid;
	}

	@Override
	public SoapObject loadResult() {
		SoapObject request = new SoapObject(Check.NameSpace, method);
		request.addProperty("type", type);
		request.addProperty("input", input);
		request.addProperty("url", url);
		request.addProperty("uiid", uiid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 write the request in the form that .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 服务地址可由系统属性service.uri指定
		HttpTransportSE transport = new HttpTransportSE(System.getProperty("service.uri", Check.SERVICE_URI));
		try {
			transport.call(action, envelope);
			// A fault reply is not a SoapObject, so the cast fails and ends in the catch below,
			// returning null.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			// 这里不能用CatchException：它本身也经由本接口提交
			e.printStackTrace();
			return null;
		}
	}
}
