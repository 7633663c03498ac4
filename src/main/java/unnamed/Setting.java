/*
 * Holds a named on/off flag with a display caption; the two-argument constructor reuses the key as
 * caption.
 */
package unnamed;

public final class Setting {

	public String key;
	public String caption;
	public boolean enabled;

	public Setting(String key, boolean enabled) {
		this.key = key;
		this.caption = key;
		this.enabled = enabled;
	}
	public Setting(String key, String caption, boolean enabled) {
		this.key = key;
		this.caption = caption;
		this.enabled = enabled;
	}
}
