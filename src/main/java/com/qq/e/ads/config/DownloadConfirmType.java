/*
 * Download prompt choices, each holding an integer code that value returns: 0 for default, and 2
 * skips the confirmation window.
 */
package com.qq.e.ads.config;

/**
 * 点击下载应用时，是否弹出提示框的枚举
 *
 */
public enum DownloadConfirmType 
{
    /**
     * 默认
     */
    Default(0), 

    /**
     * 点击下载时不出现二次确认窗口
     */
    NOConfirm(2);
    
    private final int code;
    
    DownloadConfirmType(int codeInt)
    {
    	this.code = codeInt;
    }
    
    public final int value()
	{
		return this.code;
	}
}
