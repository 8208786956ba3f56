// A stand-in for the Bukkit server, not Bukkit.
package org.bukkit.entity;

public class Player {
}
