/*
 * Extends BaseEntity with one TaoDetail body, a CommentEntity in slaveBody, and int collectStatus
 * and collectCount fields that are 0 until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.TaoDetail;

public class TaoDetailEntity extends BaseEntity{
	private TaoDetail body;
	
	private CommentEntity slaveBody;
	
	private int collectStatus;
	
	private int collectCount;

	/**
	 * This getter, getBody and both setters all use the same body field, so a value set through
	 * either setter is returned by either getter.
	 */
	public TaoDetail getDetails() {
		return body;
	}

	public void setDetails(TaoDetail details) {
		this.body = details;
	}

	public TaoDetail getBody() {
		return body;
	}

	public void setBody(TaoDetail body) {
		this.body = body;
	}

	public CommentEntity getSlaveBody() {
		return slaveBody;
	}

	public void setSlaveBody(CommentEntity slaveBody) {
		this.slaveBody = slaveBody;
	}
	
	public int getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	
}
