/*
 * Unchecked marker exception that HtmlListTagHandler's span code catches, then returns null or
 * does nothing.
 */
package app.command;

public class SpanException extends RuntimeException {
}
