/*
 * Static slot for the current MainActivity, which each MainActivity.onCreate overwrites.
 */
package dev.stream.converge.view.styles;

import dev.stream.converge.activity.MainActivity;

public class MaterialStyles {
    public static MainActivity mainActivity;
}
