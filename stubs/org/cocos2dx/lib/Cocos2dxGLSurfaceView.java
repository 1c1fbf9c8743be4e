/*
 * Stand-in for the Cocos2d-x engine's game surface (org.cocos2dx.lib.Cocos2dxGLSurfaceView). The
 * engine and its scenes are not rebuilt here: the surface is one solid colour.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 170, 0));
    }
}
