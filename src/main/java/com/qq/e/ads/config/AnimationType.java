/*
 * Animation choices, each holding an integer code that value returns: 0 for default and -1 for
 * none.
 */
package com.qq.e.ads.config;

/**
 * 动画类型的枚举
 */
public enum AnimationType 
{
    /**
     * 默认动画
     */
    Default(0), 
    /**
     * 没有动画
     */
    NoAnimation(-1);
    
    private final int code;
    
    AnimationType(int codeInt)
    {
    	this.code = codeInt;
    }
    
    public final int value()
	{
		return this.code;
	}
    

}
