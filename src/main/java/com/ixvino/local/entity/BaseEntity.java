/*
 * Holds the fields shared by server responses; subclasses such as CommentEntity add their own
 * payload on top.
 */
package com.ixvino.local.entity;

/**
 * 接口返回的公共字段
 */
public class BaseEntity {
	private int code;				//状态码，200为成功
	private String message;			//提示信息
	/**
	 * Ints stay zero and strings null until their setters run.
	 */
	private int pageCount;			//总页数
	private String sessionId;
	private String nikeName;
	private String defaultAddr;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getDefaultAddr() {
		return defaultAddr;
	}

	public void setDefaultAddr(String defaultAddr) {
		this.defaultAddr = defaultAddr;
	}
}
