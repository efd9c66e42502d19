/*
 * Holds one banner: image, title, link and close-image strings, all public and serializable.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class BannerEntity implements Serializable {

	/**
	 * 	"image": "http://www.baidu.com",
			"title": "这里是标题",
			"url": "这里是链接地址",
			"closeimage": ""
	 */
	private static final long serialVersionUID = -6677797224697804874L;
	public String image;
	public String title;
	public String url;
	public String closeimage;

}
