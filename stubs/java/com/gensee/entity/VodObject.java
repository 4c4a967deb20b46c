/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.entity;

/** Data object the SDK hands to listener callbacks; this app reads none of its fields. */
public class VodObject {
}
