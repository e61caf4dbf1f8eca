/*
 * Plain holder for one finished task; only the ID has a setter.
 */
package com.book.app;

/**
 * 用户完成的任务
 */
public class TaskInfo {
	public String ID;
	public String Name;
	public String Point;
	public String Time;

	public void setID(String id) {
		ID = id;
	}
}
