/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.api;

/** Text part of a Weibo share. */
public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
