/*
 * Permission node strings checked by the command handler and the listener.
 */
package plugin;

public class Permissions {
	public static final String combinePerm = "watcher.combine";
	public static final String bypassPerm = "watcher.bypass";
}
