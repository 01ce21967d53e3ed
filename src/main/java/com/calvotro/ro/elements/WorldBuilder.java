/*
 * Creates World instances from a WorldDefinition through a single shared builder. Ground size,
 * position, gravity, friction and restitution are read directly, with no default. Scale falls back
 * to CoreFlags.defaultScale, and each upper-bound axis falls back to 1000.
 */
package com.calvotro.ro.elements;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.WorldDefinition;

public class WorldBuilder {

    private static final WorldBuilder instance = new WorldBuilder();

    private WorldBuilder() {
    }

    public final static WorldBuilder getInstance() {
        return instance;
    }

    public World buildWorld(WorldDefinition wd) {
        // The world returned here has no elements; callers add them and then call create.
        World world = new World();
        world.ground = new Vector2D(wd.getFloatProperty("w.grnd.w"), wd.getFloatProperty("w.grnd.h"));
        world.groundPosition = new Vector2D(wd.getFloatProperty("w.grnd.pos.x"), wd.getFloatProperty("w.grnd.pos.y"));
        world.gravity = new Vector2D(wd.getFloatProperty("w.grav.x"), wd.getFloatProperty("w.grav.y"));
        world.groundFriction = wd.getFloatProperty("w.grnd.frict");
        world.groundRestitution = wd.getFloatProperty("w.grnd.bounce");
        world.scale = wd.getFloatProperty("w.scale", CoreFlags.defaultScale);
        world.upperBound = new Vector2D(wd.getFloatProperty("w.bound.x", 1000f), wd.getFloatProperty("w.bound.y", 1000f));
        return world;
    }
}
