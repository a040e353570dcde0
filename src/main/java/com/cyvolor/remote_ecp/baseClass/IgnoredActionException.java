/*
 * An unchecked marker exception that MessageDialog catches and silently ignores.
 */
package com.cyvolor.remote_ecp.baseClass;

public class IgnoredActionException extends RuntimeException
{

}
