/*
 * Holds process-wide settings in static fields: service endpoint and namespace strings, FTP
 * connection settings, request-code integers, and two shared Raspberry instances that any code can
 * read or overwrite.
 */
package com.bralato.check;

import com.bralato.entity.Raspberry;

public class Check {
	
	public final static int IMAGE_UP=10002;
	public final static int USER_LOGIN_BACK=10001;
	public final static String SERVICE_URI = "http://www.service-host.example:8014/Service.svc";
	public final static String NameSpace = "http://tempuri.org/";
	/**
	 * SDK存放的sd卡路径
	 */
	public static String      SDK_PATH;
	/**
	 * Has no initializer, so it stays null, like SDK_PATH, until some code assigns it.
	 */
	public static String CITY;
	
	public static String FTP_PATH = "/";//直接指向登录后的默认路径
	
    public static String FILE_PATH = "/tmp/"; 
    
    public static String ANDROID_FTP_USER = "FTP-SERVER\\Administrator";
    
    public static String ANDROID_FTP_PASSWORD = "<FTP_PASSWORD>";
    
    public final static String Get_ACTION = "http://tempuri.org/MainClass/";
    
    public static String  ANDROID_FTP_IP ="192.168.1.120";
    
    /**
     * Kept as text, so a caller needing a numeric port must parse it.
     */
    public static String ANDROID_FTP_PORT="21";
    
	public static Raspberry user = new Raspberry();
    
    public static String  METHOD_METHOD= "HNTWCF";
	
	/**
	 * 从相册中选择
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE     					  = 13;
	public static final int REQUEST_CODE_SELECT_PICTURE2     					  = 14;
	public static final int REQUEST_CODE_SELECT_PICTURE3     					  = 15;
	/**
	 * 拍照获取
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE        					  = 12;
	
	/**
	 * A second instance, separate from user; changes made through one are not seen through the
	 * other.
	 */
	public static Raspberry yonghu = new Raspberry();
}
