/*
 * Gathers the string names under which element properties (position, physics, damage, pickup,
 * platform motion, switches, portals and more) are stored, as constants of an interface so that a
 * class implementing it can use them unqualified. Each name is dotted text whose first segment
 * marks its group, such as "e." for shared element keys or "p." for platforms. None contains a
 * colon, which matters if these names are written into map files, since MapParser splits each
 * element line at its colons and keeps only the first piece as the key.
 */
package com.calvotro.odyssey.core.template;

/**
 * Contains the key names for element properties (platforms, switches, etc.)
 *
 */
public interface IElementKeys
{
    /**
     * The only name here with no dotted prefix, so it cannot clash with any of the grouped names
     * below.
     */
    public static final String ID = "id";

    //various key names which elements share, like x,y position, come from here
    public static final String ELEMENT_ANGLE = "e.angle";
    public static final String ELEMENT_MAX_COLLISIONS = "e.maxcoll";
    public static final String ELEMENT_NAME = "e.name";    
    public static final String ELEMENT_POSITION_X = "e.pos.x";
    public static final String ELEMENT_POSITION_Y = "e.pos.y";
    public static final String ELEMENT_SCALE = "e.scale";
    /**
     * The per-axis scales extend "e.scale" with an axis suffix but are separate strings, so a map
     * keyed by exact text, like the TreeMap MapParser builds, holds each as its own entry.
     */
    public static final String ELEMENT_SCALE_X = "e.scale.x";
    public static final String ELEMENT_SCALE_Y = "e.scale.y";
    public static final String ELEMENT_FRICTION = "e.frict";
    public static final String ELEMENT_RESTITUTION = "e.bounce";
    public static final String ELEMENT_DENSITY = "e.density";
    public static final String ELEMENT_REQUIRED = "e.required";
    public static final String ELEMENT_FIXED_ROTATION = "e.fixed.rotation";
    /**
     * Spelled "destructable", while the head and torso keys below spell "destructible", so
     * swapping only the prefix of this text would not produce those names.
     */
    public static final String ELEMENT_DESTRUCTABLE = "e.destructable";
    public static final String ELEMENT_DESTRUCTABLE_PLAYER_SOUND = "e.destructable.player.sound";
    public static final String ELEMENT_RADIUS = "e.radius";
    public static final String ELEMENT_DAMAGE_PER_SECOND = "e.damage";
    public static final String ELEMENT_RECORD_COLLISIONS = "e.recordcoll";
    public static final String ELEMENT_REPORT_COLLISIONS = "e.reportcoll";    
    /**
     * Carries the "c." prefix used by the character keys below, not the "e." of its neighbours, so
     * any check by prefix would group it with them.
     */
    public static final String ELEMENT_POWER = "c.power";
    public static final String ELEMENT_STRENGTH = "e.strength";
    public static final String ELEMENT_VELOCITY_X = "e.vel.x";
    public static final String ELEMENT_VELOCITY_Y = "e.vel.y";
    public static final String ELEMENT_TYPE = "e.type";
    public static final String ELEMENT_SUB_TYPE = "e.subtype";
    public static final String ELEMENT_VISIBLE = "e.visible";
    public static final String ELEMENT_INHERIT_TEXTURE_BOUNDS = "e.inherittexture";
    public static final String ELEMENT_RECEIVES_DAMAGE = "e.collisiondamage";
    /**
     * Adds ".names" to the text of ELEMENT_RECEIVES_DAMAGE; the head and torso keys below follow
     * the same pattern under their own part prefix.
     */
    public static final String ELEMENT_RECEIVES_DAMAGE_FROM = "e.collisiondamage.names";
    public static final String ELEMENT_CAN_PICKUP = "e.canpickup";    
    public static final String ELEMENT_PICKUP_PRIORITY = "e.pickup.priority";    
    public static final String ELEMENT_REVERSE_ENEMY = "e.reverse.enemy";
    public static final String ELEMENT_SENSOR = "e.sensor";
    public static final String ELEMENT_SIMULATED = "e.simulated";
    public static final String ELEMENT_COLLISION_GROUPS = "e.collisiongroups";

    //Character Key Names
    public static final String CHARACTER_DIRECTION = "c.direction";    
    /**
     * Has the same text as CAMERA_MOVE_TIME, so in any one map the two constants read and write a
     * single entry.
     */
    public static final String CHARACTER_SPEED = "c.speed";  
    
    /**
     * Head and torso each get their own required, destructible and damage-source keys, formed as
     * "c." plus the part name plus the same suffix.
     */
    public static final String CHARACTER_HEAD_REQUIRED = "c.head.required"; 
    public static final String CHARACTER_HEAD_DESTRUCTIBLE = "c.head.destructible";   
    public static final String CHARACTER_HEAD_RECEIVES_DAMAGE_FROM = "c.head.collisiondamage.names";     
    
    public static final String CHARACTER_TORSO_REQUIRED = "c.torso.required"; 
    public static final String CHARACTER_TORSO_DESTRUCTIBLE = "c.torso.destructible";    
    public static final String CHARACTER_TORSO_RECEIVES_DAMAGE_FROM = "c.torso.collisiondamage.names"; 
    
    public static final String CHARACTER_DISABLE_HEAD = "c.disable.head";
    public static final String CHARACTER_DISABLE_TORSO = "c.disable.torso";
    
    //player key names
    public static final String PLAYER_PICKUP_SENSOR_ACTIVE = "pl.pickupactive";
    /**
     * The player pickup keys use "pl.", which is distinct from "p.", so they never equal a
     * platform name.
     */
    public static final String PLAYER_PICKUP_RADIUS = "pl.pickupradius";
    public static final String PLAYER_PICKUP_AREA_RADIUS = "pl.pickuparearadius";
    public static final String PLAYER_PICKUP_Y_OFFSET = "pl.pickupoffset";       
    
    //box keys
    public static final String BOX_HEIGHT = "b.height";
    public static final String BOX_WIDTH = "b.width";
    public static final String BOX_FRICTION_AWARE = "b.friction.aware";
    /**
     * Starts with the platform prefix "p." though it sits among the box keys.
     */
    public static final String BOX_SYNC_PLAYER = "p.sync.player";
    
    //platform keys
    public static final String PLATFORM_MOVEABLE = "p.moveable";
    public static final String PLATFORM_OSCILLATE = "p.oscillate";
    /**
     * Start and end positions come as x and y pairs that differ only in the "start" or "end"
     * segment.
     */
    public static final String PLATFORM_START_POSITION_X = "p.start.x";
    public static final String PLATFORM_START_POSITION_Y = "p.start.y";
    public static final String PLATFORM_END_POSITION_X = "p.end.x";
    public static final String PLATFORM_END_POSITION_Y = "p.end.y";
    public static final String PLATFORM_SPEED = "p.speed";
    public static final String PLATFORM_SPEED_FORWARD = "p.speed.forward";
    public static final String PLATFORM_SPEED_BACK = "p.speed.back";
    public static final String PLATFORM_START_DELAY = "p.delay.start";
    public static final String PLATFORM_FORWARD_DELAY = "p.delay.forward";
    public static final String PLATFORM_RETURN_DELAY = "p.delay.return";
    public static final String PLATFORM_OSCILLATIONS = "p.oscillations";
    public static final String PLATFORM_MOVE_CAMERA = "p.camera.move";
    public static final String PLATFORM_REPORT_DEPARTURE = "p.report.depart";
    public static final String PLATFORM_REPORT_ARRIVAL = "p.report.arrival";
    public static final String PLATFORM_BOUND_SWITCH = "p.bound.switch";
    /**
     * The forward and backward switch keys extend the text of PLATFORM_BOUND_SWITCH with a
     * direction segment.
     */
    public static final String PLATFORM_BOUND_FORWARD = "p.bound.switch.forward";
    public static final String PLATFORM_BOUND_BACKWARD = "p.bound.switch.backward";
    public static final String PLATFORM_ALLOW_PENDING = "p.allow.pending";
    public static final String PLATFORM_ONE_SIDED = "p.onesided";
    public static final String PLATFORM_ONE_SIDED_DAMAGE= "p.onesided.damage";
    public static final String PLATFORM_CONTACT_SURFACE = "p.contact.surface";
    public static final String PLATFORM_FORWARD_DAMAGE = "p.forward.damage";
    public static final String PLATFORM_IDLE = "p.idle";
    
    //camera keys
    public static final String CAMERA_MOVE_TIME = "c.speed";
    public static final String CAMERA_WAIT_TIME = "c.wait";
    
    //switch key names    
    public static final String SWITCH_NAMES = "s.names";
    public static final String SWITCH_PLAYER_ONLY = "s.playeronly";
    public static final String SWITCH_TIMED_ACTIVATION = "s.timed";
    public static final String SWITCH_PLAYER_RESPONSE = "s.player.response";
    public static final String SWITCH_ACTIVATION_TIME = "s.timetoactivate";
    public static final String SWITCH_RUN_TIME = "s.runtime";
    public static final String SWITCH_UI_CONTROL = "s.uicontrol";
    public static final String SWITCH_REQUIRES = "s.requires";
    public static final String SWITCH_SINGLE_USE = "s.single.use";
    public static final String SWITCH_AUDIBLE = "s.audible"; 
    
    //enemy key names
    public static final String ENEMY_IDLE = "en.idle";
    public static final String ENEMY_STUNNED_TIME = "en.stunnedtime";
    
    //portal key names
    public static final String PORTAL_ACTIVE = "prt.active";
    /**
     * Portal keys use "prt.", whose second character is not a dot, so no portal name equals a
     * platform name.
     */
    public static final String PORTAL_ZERO_VELOCITY = "prt.zero.velocity";
    public static final String PORTAL_ZERO_ANGLE = "prt.zero.angle";     
    public static final String PORTAL_TELEPORT_X = "prt.teleport.x";
    public static final String PORTAL_TELEPORT_Y = "prt.teleport.y";
    
    /**
     * These later element keys still use the shared "e." prefix despite sitting after the portal
     * group.
     */
    public static final String ELEMENT_DEPTH = "e.depth";
    public static final String ELEMENT_DEPTH_ADJUST = "e.depthadjust";
    
    public static final String ELEMENT_PERSPECTIVE = "e.perspective";
    
    public static final String ELEMENT_CAN_TELEPORT = "e.canteleport";
    
}
