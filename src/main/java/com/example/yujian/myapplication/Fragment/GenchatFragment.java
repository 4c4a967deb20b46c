/*
 * Inflates a layout holding a chat view and, in onCreateView, gives that view to the Player passed
 * to the constructor, if there is one. The player is held only in a field and not in the
 * arguments. The no-argument constructor leaves it null, so a fragment built that way shows the
 * view without connecting it.
 */
package com.example.yujian.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.gensee.player.Player;
import com.gensee.view.GSImplChatView;

/**
 * Silences the lint check on the fragment's non-default constructor that takes the Player.
 */
@SuppressLint("ValidFragment")
public class GenchatFragment extends BaseNormalFragment{
    private GSImplChatView mGSImplChatView;
    private Player mPlayer;

    public GenchatFragment() {
    }

    /**
     * Without a player, onCreateView leaves the chat view unattached.
     */
    public GenchatFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_genchat, container, false);
        mGSImplChatView = (GSImplChatView) rootView.findViewById(R.id.chat);
        if (mPlayer != null) {
            mPlayer.setGSChatView(mGSImplChatView);
        }
        return rootView;
    }
}
