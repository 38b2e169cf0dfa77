package unnamed;

/**
 * One category of the service; lists show its name.
 */
public final class Catalog {

	public String id;
	public String name;

	/**
	 * Lists show the name, so a catalog without one shows as null.
	 */
	public final String toString() {
		return this.name;
	}
}
