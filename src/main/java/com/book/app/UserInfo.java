/*
 * Plain holder for a user's points data, with every count kept as server text rather than as
 * parsed numbers.
 */
package com.book.app;

import java.util.List;

/**
 * 联盟用户信息(HttpFun.getUserInfo / getMyTaskList 填写)
 */
public class UserInfo {
	public String UserID;
	public String Point;
	public String InviteNum;
	public String ExchangeNum;
	/** 财富排名 */
	public String WealthOrder;
	public String Sharing;
	public String apkFile;
	/** 收入、支出积分 */
	public String Income;
	public String Expend;
	/** 完成的任务 */
	public List<TaskInfo> mList;

	/**
	 * WealthOrder, apkFile and mList have no setters and are assigned directly through their
	 * public fields.
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setPoint(String point) {
		Point = point;
	}

	public void setInviteNum(String inviteNum) {
		InviteNum = inviteNum;
	}

	public void setExchangeNum(String exchangeNum) {
		ExchangeNum = exchangeNum;
	}

	public void setSharing(String sharing) {
		Sharing = sharing;
	}

	public void setIncome(String income) {
		Income = income;
	}

	public void setExpend(String expend) {
		Expend = expend;
	}
}
