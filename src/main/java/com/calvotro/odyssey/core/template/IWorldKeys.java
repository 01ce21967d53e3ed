/*
 * Names the world-level properties, each under the "w." prefix; none holds a colon, which matters
 * since MapParser keys each world-section line by the text before its first colon.
 */
package com.calvotro.odyssey.core.template;

/**
 * Contains the key names for the World properties
 *
 */
public interface IWorldKeys
{	
    //keys for world definition
    public static final String WORLD_GRAVITY_X = "w.grav.x";
    public static final String WORLD_GRAVITY_Y = "w.grav.y";
    public static final String WORLD_BOUNDARY_X = "w.bound.x";
    public static final String WORLD_BOUNDARY_Y = "w.bound.y";
    public static final String WORLD_THEME = "w.theme";
    public static final String WORLD_SCALE = "w.scale";
    /**
     * Ground keys add "grnd." after the world prefix, mirroring the element position, friction and
     * bounce names.
     */
    public static final String WORLD_GROUND_POSITION_X = "w.grnd.pos.x";
    public static final String WORLD_GROUND_POSITION_Y = "w.grnd.pos.y";
    public static final String WORLD_GROUND_WIDTH = "w.grnd.w";
    public static final String WORLD_GROUND_HEIGHT = "w.grnd.h";
    public static final String WORLD_GROUND_FRICTION = "w.grnd.frict";
    public static final String WORLD_GROUND_RESTITUTION = "w.grnd.bounce";
}
