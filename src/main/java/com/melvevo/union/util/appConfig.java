package com.melvevo.union.util;

/**
 * 应用配置文件
 */
public class appConfig {
	/**
	 * 渠道ID
	 */
	public int ChannelID = 0;
	
	/**
	 * 软件版本名称
	 */
	public static final String VersionName = "1.3";
	/**
	 * 软件版本号
	 */
	public static final int VersionID = 4;
	/**
	 * 软件的更新时间
	 */
	public static final String UpdateTime = "2013.6.27";
	/**
	 * 自定义开发软件的ID
	 */
	public static final int SoftID = 1;
}
