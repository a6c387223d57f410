package com.belrozo.annotate.event;

/**
 * The engine's answer to a share link request: the link and the scope and role it gives.
 */
public class AsyncRespondShareLinkEvent {
	/**
	 * Matches this answer to the request it was made for.
	 */
	public int requestID;
	public int rspCode;
	public String shareURL;
	public int shareScope;
	public int shareRole;

	public AsyncRespondShareLinkEvent(int requestID, int rspCode, String shareURL, int shareScope, int shareRole) {
		this.requestID = requestID;
		this.rspCode = rspCode;
		this.shareURL = shareURL;
		this.shareScope = shareScope;
		this.shareRole = shareRole;
	}
}
