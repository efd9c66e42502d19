package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

/**
 * Unlike the other wrappers, this class declares msg and code itself instead of extending
 * HttpBaseResponse.
 */
public class Gettodayavailout implements Serializable {

	/**
	 * {
	 "msg": "no error",
	 "code": 0,
	 "result": {
	 "residue_degree": "4000000.00",
	 "amount": "10000",
	 "todayavailout": "3990000.00"
	 }
	 }
	 *
	 */

	public String msg;

	public int code ;

	public ResultBean result ;

	@Override
	public String toString() {
		// Appends result through string concatenation, so a null result is printed as "null".
		return "Gettodayavailout{" +
				"msg='" + msg + '\'' +
				", code=" + code +
				", result=" + result +
				'}';
	}

	/**
	 * Non-static inner class with no serialVersionUID; the amounts are Strings with two decimals
	 * in the sample.
	 */
	public class ResultBean implements Serializable{
		/**
		 * residue_degree : 4000000.00
		 * amount : 10000
		 * todayavailout : 3990000.00
		 */

		public String residue_degree;

		public String amount;

		public String todayavailout;

		@Override
		public String toString() {
			return "ResultBean{" +
					"residue_degree=" + residue_degree +
					", amount=" + amount +
					", todayavailout=" + todayavailout +
					'}';
		}
	}

}
