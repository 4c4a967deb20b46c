/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.routine;

/** A participant of a live session, handed to listener callbacks; this app reads none of its fields. */
public class UserInfo {
}
