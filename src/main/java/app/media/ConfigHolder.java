/*
 * Static holder for an integer array and a count, shared by whatever code reads or writes them.
 */
package app.media;

public final class ConfigHolder {
    public static int[] values;
    public static int count;
}
