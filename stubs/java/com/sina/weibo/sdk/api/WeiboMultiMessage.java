/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.api;

/** One Weibo share made of the parts that are set. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public MediaObject mediaObject;
}
