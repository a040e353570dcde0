package com.cyvolor.remote_ecp.baseClass;

/**
 * 关闭对话框错误
 *
 */
public class DismissException
		extends RuntimeException {
}
