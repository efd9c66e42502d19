/*
 * Holds the banner list shown after a successful investment, each with image, title and link.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

public class InvestSucceedEntity implements Serializable {

	private static final long serialVersionUID = 2881681006374775468L;


		private int code;

		private String msg;

		public List<SucceedBannerEntity> result;

		/**
		 * Non-static, so each banner keeps a reference to its outer instance.
		 */
		public class SucceedBannerEntity implements Serializable{

			private static final long serialVersionUID = 2881681006374775579L;

			public String image;

			public String title;

			public String url;

		}

}
