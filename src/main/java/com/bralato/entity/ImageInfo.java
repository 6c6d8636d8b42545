/*
 * Serializable holder of three public string fields, id, url and desc, which toString prints
 * together.
 */
package com.bralato.entity;

import java.io.Serializable;

/**
 * 接口图片对象
 * 
 */
public class ImageInfo implements Serializable {

	public String id;
	public String url;
	public String desc;

	@Override
	public String toString() {
		return "ImageInfo [id=" + id + ", url=" + url + ", desc=" + desc + "]";
	}

}
