/*
 * Holds no constants, and its private constructor blocks instances.
 */
package edu.solnonia.ruansong.musicplayer;

public final class R$styleable {

    private R$styleable() {
    }
}
