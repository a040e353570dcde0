package com.cyvolor.remote_ecp.baseClass;

/**
 * 格式化错误
 *
 */
public class FormatException
		extends RuntimeException {
}
