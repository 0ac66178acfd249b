package com.zenratra.auth.m;

/** The logged-in user: the account id, the name, and the social account it is bound to, if any. */
public class YFUser {
	private final String userid;
	private final String userName;
	private final SType stype;
	private final String saccount;

	public YFUser(String userid, String userName, SType stype, String saccount) {
		this.userid = userid;
		this.userName = userName;
		this.stype = stype;
		this.saccount = saccount;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}

	public SType getStype() {
		return stype;
	}

	public String getSaccount() {
		return saccount;
	}
}
