/*
 * Unchecked exception declaring nothing beyond what RuntimeException already provides.
 */
package adapter;

public class ConfigException extends RuntimeException {}
