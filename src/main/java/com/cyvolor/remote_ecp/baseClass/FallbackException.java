/*
 * An unchecked marker exception that BaseScreen's helpers catch and swallow, falling back to false
 * or 0.
 */
package com.cyvolor.remote_ecp.baseClass;

public class FallbackException extends RuntimeException{
}
