/*
 * Holds a list of banner entries, each with an image, a title and a link, next to a code and a
 * message.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;
import java.util.List;

public class RegisterbannerEntity  implements Serializable{

	private String msg;
	private String code;
	public List<Result> result;
	/**
	 * Prints the code, the message and the list; each list entry prints through the toString of
	 * Result.
	 */
	@Override
	public String toString() {
		return "RegisterbannerEntity [msg=" + msg + ", code=" + code
				+ ", result=" + result + "]";
	}
	public class Result implements Serializable {
		
		public String image;
		public String title;
		public String url;
		@Override
		public String toString() {
			return "Result [image=" + image + ", title=" + title + ", url="
					+ url + "]";
		}
	}

}
