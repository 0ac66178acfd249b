package com.zenratra.auth.r;

/** The account service's messages. */
public class Auth {

	/** Another user's public infos, as the account service keeps them. */
	public static class AuthUserInfo {
		private final String userid;
		private final String userName;
		private final String icon;
		private final String countryCode;

		public AuthUserInfo(String userid, String userName, String icon, String countryCode) {
			this.userid = userid;
			this.userName = userName;
			this.icon = icon;
			this.countryCode = countryCode;
		}

		public String getUserid() {
			return userid;
		}

		public String getUserName() {
			return userName;
		}

		public String getIcon() {
			return icon;
		}

		public String getCountryCode() {
			return countryCode;
		}
	}
}
