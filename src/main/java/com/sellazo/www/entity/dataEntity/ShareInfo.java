/*
 * Response whose result holds the content to share: a title for friends, a title, text, an image
 * and a referrer link; the other response fields come from HttpBaseResponse.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.io.Serializable;

public class ShareInfo
 extends HttpBaseResponse  implements Serializable {

	private static final long serialVersionUID = 7474800420374995168L;
	 
	public ShareInfoEntity result;

	 public class ShareInfoEntity implements   Serializable{

		 public String friendTitle;
	     public String title;
		 public String content;
		 public String image;
		 public String referrer_url;
	 }

}
