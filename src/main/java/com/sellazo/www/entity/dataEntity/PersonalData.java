/*
 * Holds a user's profile values; only level is a number, while points, birthday, gender and
 * membership end stay as unparsed strings.
 */
package com.sellazo.www.entity.dataEntity;

import java.io.Serializable;

public class PersonalData implements Serializable {

	private static final long serialVersionUID = -1742587193987278845L;

	public int level;
	public String username;
	public String avatar;
	public String vipend;
	public String integral;
	public String vvalue;
	public String birthday;
	public String sex;//gender
	public String level_nickname;
}
