// Stand-in for the sign-in SDK's user: the fields that the game reads.
package com.snowfish.cn.ganga.helper;

/**
 * Keeps the five sign-in strings given to the constructor; each getter returns its own field as
 * given.
 */
public class SFOnlineUser {

	private final String userName, channelUserId, token, productCode, channelId;

	public SFOnlineUser(String userName, String channelUserId, String token,
			String productCode, String channelId) {
		this.userName = userName;
		this.channelUserId = channelUserId;
		this.token = token;
		this.productCode = productCode;
		this.channelId = channelId;
	}

	public String getUserName() {
		return userName;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getChannelId() {
		return channelId;
	}
}
