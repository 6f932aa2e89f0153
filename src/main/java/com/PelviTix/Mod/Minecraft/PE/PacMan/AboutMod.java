/*
 * Shows the about layout as its whole screen and nothing else; it keeps no state and handles no
 * input of its own.
 */
package com.PelviTix.Mod.Minecraft.PE.PacMan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells what the app is; opened from the menu.
 */
public class AboutMod extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
