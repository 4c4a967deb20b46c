/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.api;

/** Web page part of a Weibo share. */
public class MediaObject {
    public String title;
    public String description;
    public String actionUrl;
    public String identify;
    public byte[] thumbData;
}
