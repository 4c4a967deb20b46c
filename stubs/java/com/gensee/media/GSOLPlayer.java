/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

/** Base of the on-line (recorded) players; holds their listener type. */
public class GSOLPlayer {

    /** Events of a playing recording. Positions and durations are in milliseconds. */
    public interface OnOLPlayListener {
        void onInit(int result, boolean hasVideo, int duration, List<DocInfo> docs);

        void onVideoStart();

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onSeek(int position);

        void onVideoSize(int width, int height, int rotate);

        void onPageSize(int id, int width, int height);

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onChat(List<ChatMsg> chatMsgs);

        void onChatCensor(String id, String datetime);

        void onDocInfo(List<DocInfo> docs);

        void onError(int errCode);
    }
}
