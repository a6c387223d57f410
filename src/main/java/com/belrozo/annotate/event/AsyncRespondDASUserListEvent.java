/*
 * Carries the result of an asynchronous user-list request: request id, response code, account name
 * and the user info list. Each is a public field set by the constructor, whose argument order puts
 * accountName last.
 */
package com.belrozo.annotate.event;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.List;

public class AsyncRespondDASUserListEvent {

	public int requestID;
	public String accountName;
	public int rspCode;
	public List<AnnotationProtos.AnnoUserInfo> userInfoList;

	public AsyncRespondDASUserListEvent(int requestID, int rspCode, List<AnnotationProtos.AnnoUserInfo> userInfoList, String accountName) {
		this.requestID = requestID;
		this.rspCode = rspCode;
		this.userInfoList = userInfoList;
		this.accountName = accountName;
	}
}
