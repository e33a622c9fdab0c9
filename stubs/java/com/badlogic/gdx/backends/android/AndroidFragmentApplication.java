/*
 * Stand-in: the libGDX Android backend (com.badlogicgames.gdx:gdx-backend-android is served, but
 * it is a renderer: it draws with OpenGL ES through native libraries, which cannot run here).
 * Only what this app names: a fragment that hosts a libGDX application, and the callbacks its
 * activity implements.
 */
package com.badlogic.gdx.backends.android;

import android.support.v4.app.Fragment;

/**
 * Creates no view, unlike libGDX, whose fragment makes a GL surface that runs the application.
 */
public class AndroidFragmentApplication extends Fragment {

    /** Implemented by the activity that shows the fragment. */
    public interface Callbacks {
        void exit();
    }
}
