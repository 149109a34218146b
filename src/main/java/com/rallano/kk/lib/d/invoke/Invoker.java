package com.rallano.kk.lib.d.invoke;

import com.rallano.kk.lib.dispatch.InvokeResult;

/**
 * 调用器
 * 通过实现调用器，可以对目标实现相关的调用
 */
public abstract class Invoker {
	/**
	 * 调用目标
	 * 
	 * @param target 调用的目标对象
	 * @param input 调用参数
	 * @return 调用结果
	 */
	public abstract InvokeResult invoke(final Object target, final Object ... input);
}
