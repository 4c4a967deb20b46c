/*
 * Inflates a layout holding a document view and, in onCreateView, gives that view to the Player
 * passed to the constructor, if there is one. The player lives only in a field and not in the
 * arguments. The no-argument constructor leaves it null, so the view is then shown unconnected.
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
import com.gensee.view.GSDocViewGx;

/**
 * Silences the lint check on the non-default constructor that takes the Player.
 */
@SuppressLint("ValidFragment")
public class GendocFragment extends BaseNormalFragment{
    private GSDocViewGx mGSDocView;
    private Player mPlayer;

    /**
     * Without a player, onCreateView leaves the document view unattached.
     */
    public GendocFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    public GendocFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gendoc, container, false);
        mGSDocView = (GSDocViewGx) rootView.findViewById(R.id.doc);
        if (mPlayer != null) {
            mPlayer.setGSDocViewGx(mGSDocView);
        }
        return rootView;
    }
}
