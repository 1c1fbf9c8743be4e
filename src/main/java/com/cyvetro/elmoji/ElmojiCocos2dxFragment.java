/*
 * Gives the fragment a new engine GL surface each time its view is created, sized from the static
 * SCREEN_WIDTH and SCREEN_HEIGHT on CojiApplication, so those must already hold the measured
 * screen by then.
 */
package com.cyvetro.elmoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's fragment: the engine's surface, as large as the screen MainActivity measured.
 */
public class ElmojiCocos2dxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Cocos2dxGLSurfaceView surfaceView = new Cocos2dxGLSurfaceView(getActivity());
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(CojiApplication.SCREEN_WIDTH, CojiApplication.SCREEN_HEIGHT));
        return surfaceView;
    }
}
