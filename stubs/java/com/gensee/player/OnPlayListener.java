/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.player;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

/** Events of a joined live session, as the app's live screens receive them. */
public interface OnPlayListener {
    void onJoin(int result);

    void onLeave(int reason);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoDataNotify();

    void onVideoSize(int width, int height, boolean isFirst);

    void onAudioLevel(int level);

    void onCaching(boolean isCaching);

    void onCameraNotify(int cameraCount);

    void onDocSwitch(int docId, String pageInfo);

    void onPageSize(int width, int height, int pages);

    void onErr(int errCode);

    void onFileShare(int id, String name, String desc);

    void onFileShareDl(int id, String localPath, String path);

    void onIdcList(List<PingEntity> list);

    void onInvite(int id, boolean isOpen);

    void onLottery(int id, String prize);

    void onMicNotify(int mic);

    void onPublicMsg(long time, String msg);

    void onPublish(boolean isPublish);

    void onReconnecting();

    void onRedBagTip(RewardResult rewardResult);

    void onRewordEnable(boolean enable, boolean isPrize);

    void onRollcall(int timeout);

    void onRosterTotal(int total);

    void onScreenStatus(boolean isSharing);

    void onSubject(String subject);

    void onThirdVote(String url);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onGetUserInfo(UserInfo[] users);

    void onLiveText(String content, String host);

    void onLiveInfo(LiveInfo liveInfo);

    void onGotoPay(PayInfo payInfo);

    void onModuleFocus(int moduleId);
}
