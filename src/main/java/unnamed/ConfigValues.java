/*
 * Holds one mutable static setting, progressWidth, starting at 70.
 */
package unnamed;

public final class ConfigValues {

	public static int progressWidth = 70;
}
