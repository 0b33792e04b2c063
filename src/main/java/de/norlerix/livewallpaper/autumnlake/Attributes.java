/*
 * Declares a final class with no fields or methods of its own.
 */
package de.norlerix.livewallpaper.autumnlake;

public final class Attributes
{
}
