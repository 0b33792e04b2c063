/*
 * An empty final class with no fields or methods.
 */
package com.bridevan.wallpaper.mainlib;

public final class Placeholder {
}
