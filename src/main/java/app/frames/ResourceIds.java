/*
 * Holds two public, static int arrays of fixed constants. final fixes only the references, so the
 * array contents can still be changed.
 */
package app.frames;

public final class ResourceIds {
  public static final int[] firstIds = new int[] {
          2130903094,
          2130903629,
          2130903765
  };

  public static final int[] secondIds = new int[] {
          2130903139,
          2130903140,
          2130903161,
          2130903821,
          2130903824
  };
}
