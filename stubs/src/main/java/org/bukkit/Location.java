// Stand-in for the Bukkit API: a point in a world, printed as x y z.
package org.bukkit;

public class Location {
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return (int) x + " " + (int) y + " " + (int) z;
    }
}
