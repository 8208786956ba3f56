// A stand-in for the Bukkit server, not Bukkit.
package org.bukkit.event;

public interface Listener {
}
