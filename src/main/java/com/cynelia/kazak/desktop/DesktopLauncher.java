/*
 * Starts the game on the desktop backend: builds a window configuration with a title and a
 * 1280x800 windowed mode, then hands it and a new game to the application, which runs it.
 */
package com.cynelia.kazak.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cynelia.kazak.Kazak;

/** Starts the game in a 1280x800 desktop window. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Kazak");
        config.setWindowedMode(1280, 800);
        new Lwjgl3Application(new Kazak(), config);
    }
}
