/*
 * Empty marker passed to listeners when a page load fails; carries no details.
 */
package cn.jiguang.vaas.content.paging;

public class PageError {
}
