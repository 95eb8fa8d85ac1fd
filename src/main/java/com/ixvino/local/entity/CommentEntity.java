/*
 * Response carrying a list of Comment objects; getCommentList returns the same list as getBody,
 * null until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Comment;

import java.util.ArrayList;

/**
 * 商品评论
 */
public class CommentEntity extends BaseEntity{
	private ArrayList<Comment> body;

	public ArrayList<Comment> getBody() {
		return body;
	}

	public void setBody(ArrayList<Comment> body) {
		this.body = body;
	}

	public ArrayList<Comment> getCommentList() {
		return getBody();
	}
}
