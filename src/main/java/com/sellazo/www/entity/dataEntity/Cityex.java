/*
 * Wraps a base response whose result is the list of city entries.
 */
package com.sellazo.www.entity.dataEntity;

import com.sellazo.www.base.network.HttpBaseResponse;

import java.util.List;

public class Cityex extends HttpBaseResponse {

	private static final long serialVersionUID = -6514736511984643758L;

	public List<CityEntity> result;

}
