/*
 * Hands back the string it is given. The int key is never read, so every key gives the same
 * result.
 */
package com.hd.wallpapers.yellow.helper;

/**
 * Stand-in for the app's hidden-string decoder: it decodes nothing and returns its argument
 * unchanged. The feed addresses reach it through the config.* system properties (see Config).
 */
public class Dev {

    public static String taiyab(String value, int key) {
        return value;
    }
}
