/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper. The engine is not part of this project and
 * there is no GL thread here, so a Runnable meant for it runs at once on the calling thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
