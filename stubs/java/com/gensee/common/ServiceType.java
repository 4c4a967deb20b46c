/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.common;

/** Kind of Gensee service a session joins. */
public enum ServiceType {
    WEBCAST
}
