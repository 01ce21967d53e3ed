/*
 * Defines int codes for element types, subtype codes in the nested SubType class, and lookup
 * tables built once when the class loads. The static initialiser sorts the group arrays and
 * ALL_TYPES, takes MAX_TYPE as one past the largest type code, and fills ELEMENT_DEPTH so that a
 * type code indexes straight into it. The group arrays read SubType values, which are compile-time
 * constants and are therefore already set when the initialiser runs. Subtype values repeat across
 * types: BOX_CRATE0, WALL_PLAIN, SWITCH_LEVER and several others all equal 0, so a subtype needs
 * its type to mean anything.
 */
package com.calvotro.odyssey.core.template;

/**
 * Element types are pre-defined common types supported by Odyssey.
 *
 */
public final class ElementType {

	/**
	 * Unknown element type
	 */
	public static final int UNKNOWN  = -1;

	/**
	 * Type codes run 1 to 12 and then jump to 20, 30 and 50, so arrays indexed by type must be
	 * sized from MAX_TYPE rather than from the number of types.
	 */
	public static final int BOX      = 1;

	public static final int PLATFORM = 2;

	public static final int SWITCH   = 3;

	public static final int BARREL   = 4;

	public static final int ENEMY    = 5;

	public static final int PLAYER   = 6;

	public static final int WALL     = 7;

	public static final int EXIT     = 8;

	public static final int BONUS    = 9;

	public static final int GROUND   = 10;

	public static final int PORTAL   = 11;

	public static final int KEY      = 12;

	public static final int SCENERY  = 20;

	public static final int OVERLAY  = 30;

	/**
	 * This is the largest code; after sorting it is last in ALL_TYPES, which makes MAX_TYPE 51.
	 */
	public static final int POWER    = 50;

	//List of all element wooden boxes
	public static final int[] WOODEN_BOXES = new int[] {SubType.BOX_CRATE0, SubType.BOX_CRATE1,
				SubType.BOX_CRATE2, SubType.BOX_CRATE1_SPOOKY, SubType.BOX_CRATE_LGE0};

	//List of all element wooden planks
	public static final int[] WOODEN_PLANKS = new int[] {SubType.WOOD_0, SubType.WOOD_1, SubType.WOOD_2,
				SubType.WOOD_3, SubType.WOOD_4, SubType.WOOD_5, SubType.WOOD_6};

	//List of all element metal boxes
	public static final int[] METAL_BOXES = new int[]  {SubType.GIRDER};

	//Maximum type value for storage array allocation
	public static int MAX_TYPE;

	//Depth of each type, indexed by type
	public static int[] ELEMENT_DEPTH;

	/**
	 * Contains all the available types
	 */
	public static final int[] ALL_TYPES;

	//Static initialiser to setup all element types
	static {
		// After sorting, each group array is in the ascending order that Arrays.binarySearch
		// requires. WOODEN_BOXES is declared as {0, 1, 6, 7, 2} and sorts to {0, 1, 2, 6, 7};
		// WOODEN_PLANKS (124 to 130) is already in order, and METAL_BOXES has one entry.
		java.util.Arrays.sort(WOODEN_BOXES);
		java.util.Arrays.sort(WOODEN_PLANKS);
		java.util.Arrays.sort(METAL_BOXES);

		MAX_TYPE = -1;
		ELEMENT_DEPTH = null;

		// Holds fifteen codes, declared out of order (SCENERY sits between PLATFORM and SWITCH).
		// UNKNOWN (-1) is left out, so it has no depth slot, and indexing ELEMENT_DEPTH with it
		// throws ArrayIndexOutOfBoundsException.
		ALL_TYPES = new int[]{ElementType.BOX, ElementType.PLATFORM, ElementType.SCENERY, ElementType.SWITCH,
				ElementType.BARREL, ElementType.ENEMY, ElementType.PLAYER, ElementType.WALL,
				ElementType.EXIT, ElementType.BONUS, ElementType.GROUND, ElementType.OVERLAY, ElementType.POWER,
				ElementType.PORTAL, ElementType.KEY};

		// Sorting yields 1 to 12, then 20, 30 and 50, which puts the largest code last; the next
		// line depends on that order.
		java.util.Arrays.sort(ALL_TYPES);

		// Takes one past the largest code: 50 + 1 = 51, so ELEMENT_DEPTH covers indices 0 to 50.
		MAX_TYPE = ALL_TYPES[ALL_TYPES.length - 1] + 1;
		// Slots not assigned below keep Java's default of 0. This covers unused codes such as 13
		// to 19 and also POWER, which gets no entry, so each of them reads the same depth as ENEMY
		// or PLAYER.
		ELEMENT_DEPTH = new int[MAX_TYPE];
		// Depths range from -150 (PLATFORM) to 50 (BONUS), and several types share one value, such
		// as GROUND and WALL at -100 or BOX and BARREL at 20, so depth alone does not tell types
		// apart.
		ELEMENT_DEPTH[ElementType.GROUND] 		= -100;
		ELEMENT_DEPTH[ElementType.WALL] 		= -100;
		ELEMENT_DEPTH[ElementType.PLATFORM] 	= -150;
		ELEMENT_DEPTH[ElementType.SCENERY] 		= -80;
		ELEMENT_DEPTH[ElementType.EXIT] 		= -50;
		ELEMENT_DEPTH[ElementType.SWITCH] 		= 10;
		ELEMENT_DEPTH[ElementType.BONUS] 		= 50;
		ELEMENT_DEPTH[ElementType.BOX] 			= 20;
		ELEMENT_DEPTH[ElementType.BARREL] 		= 20;
		ELEMENT_DEPTH[ElementType.ENEMY] 		= 0;
		ELEMENT_DEPTH[ElementType.PLAYER] 		= 0;
		ELEMENT_DEPTH[ElementType.OVERLAY]		= 0;
		ELEMENT_DEPTH[ElementType.PORTAL]  		= 0;
		ELEMENT_DEPTH[ElementType.KEY]  		= 0;
	}

	/**
	 * Subtype ids of elements; several groups share the same low values.
	 */
	public static final class SubType {

		/**
		 * Equals 0, the same as BOX_CRATE0 below, and differs from AudioTrack.PLAYER_PICKUP (20)
		 * and from PLAYER_PICKUP_LEFT and PLAYER_PICKUP_RIGHT (200 and 201).
		 */
		public static final int PLAYER_PICKUP   = 0;

		/**
		 * Subtypes for ElementType.BOX
		 */
		public static final int BOX_CRATE0       = 0;
		public static final int BOX_CRATE1       = 1;
		public static final int BOX_CRATE_LGE0   = 2;
		public static final int BOX_TOTEM_SMALL_BLUE     = 3;
		public static final int BOX_TOTEM_SMALL_SAND     = 4;
		public static final int BOX_TOTEM_SMALL_LARGE    = 5;

		/**
		 * BOX subtypes cover 0 to 8 with no gaps. Values 0 to 2, 6 and 7 are in WOODEN_BOXES,
		 * while the totems 3 to 5 and ICE_CRATE (8) are not.
		 */
		public static final int BOX_CRATE2          	= 6;
		public static final int BOX_CRATE1_SPOOKY       = 7;
		public static final int ICE_CRATE               = 8;

		/**
		 * Subtypes for ElementType.WALL
		 *
		 */
		public static final int WALL_PLAIN   				= 0;
		public static final int WALL_ADORNED 				= 1;
		public static final int WALL_SPIKED  				= 2;
		public static final int WALL_BRICK0  				= 3;
		public static final int WALL_BRICK1  				= 4;
		public static final int WALL_BRICK2  				= 5;
		public static final int WALL_BRICK3  				= 6;
		public static final int WALL_BRICK4  				= 7;
		/**
		 * After WALL_BRICK4 the values jump from 7 into the 100 to 250 range that the later groups
		 * also draw from. They are not declared in numeric order: VINE_LEAVES at 115 and 116 comes
		 * before ROCK at 112 to 114.
		 */
		public static final int VINE_LEAVES_0         		= 115;
		public static final int VINE_LEAVES_1         		= 116;
		public static final int ROCK_0        				= 112;
		public static final int ROCK_1        				= 113;
		public static final int ROCK_2        				= 114;
		public static final int VINE_0        				= 117;
		public static final int VINE_1        				= 118;
		public static final int VINE_2        				= 119;

		public static final int WALL_STONE_0         		= 120;
		public static final int WALL_STONE_1         		= 121;
		public static final int WALL_STONE_2         		= 122;
		public static final int WALL_STONE_3         		= 123;

		/**
		 * WOOD_0 to WOOD_6 are 124 to 130 in order and make up WOODEN_PLANKS exactly.
		 */
		public static final int WOOD_0           			= 124;
		public static final int WOOD_1          			= 125;
		public static final int WOOD_2           			= 126;
		public static final int WOOD_3           			= 127;
		public static final int WOOD_4           			= 128;
		public static final int WOOD_5           			= 129;
		public static final int WOOD_6           			= 130;

		public static final int STONE_0 					= 131;
		public static final int STONE_1 					= 132;
		public static final int STONE_2 					= 133;
		public static final int STONE_3 					= 134;
		public static final int STONE_4 					= 135;
		public static final int STONE_5 					= 136;
		public static final int STONE_6 					= 137;
		/**
		 * STONE_0 to STONE_6 are 131 to 137, but STONE_7 to STONE_9 jump to 147 to 149, so STONE_0
		 * + n gives a stone only for n up to 6.
		 */
		public static final int STONE_7 					= 147;
		public static final int STONE_8 					= 148;
		public static final int STONE_9 					= 149;
		public static final int STONE_1_SPIKE 				= 176;

		public static final int COLUMN_0 					= 138;
		public static final int COLUMN_1 					= 139;
		public static final int GARGOYLE 					= 140;

		/**
		 * COLUMN_3 and COLUMN_4 are 155 and 156, far from COLUMN_0 and COLUMN_1 at 138 and 139.
		 */
		public static final int COLUMN_3 					= 155;
		public static final int COLUMN_4 					= 156;

		public static final int ICE               			= 248;

		/**
		 * Subtypes for ElementType.SWITCH
		 */
		public static final int SWITCH_LEVER         		= 0;
		public static final int SWITCH_TERMINAL      		= 1;
		public static final int SWITCH_ANTI_GRAVITY  		= 2;
		public static final int SWITCH_UI            		= 3;
		/**
		 * Listed with the SWITCH subtypes 0 to 3 but valued 161; CRUSHER_SHAFT is 171, so neither
		 * falls in the low switch range.
		 */
		public static final int CRUSHER             		= 161;

		public static final int TUTORIAL_SWITCHES_0 		= 160;
		public static final int CRUSHER_SHAFT             	= 171;

		/**
		 * Subtypes for ElementType.BARREL
		 */
		public static final int BARREL0        				= 0;
		public static final int BARREL1        				= 1;
		/**
		 * No barrel subtype here takes the value 2.
		 */
		public static final int BARREL3        				= 3;

		/**
		 * Subtypes for ElementType.BONUS
		 */
		public static final int BONUS_CRYSTAL      			= 0;
		/**
		 * Bonus subtypes 0 to 3 repeat the same values as the first four BOX and WALL subtypes.
		 */
		public static final int BONUS_BATTERY      			= 1;
		public static final int BONUS_SINGULARITY  			= 2;
		public static final int BONUS_GRAVITY      			= 3;

		/**
		 * Subtypes for ElementType.ENEMY
		 */
		public static final int ENEMY               		= 0;

		/**
		 * Enemy body parts are 182 and 183, directly after PLAYER_HEAD and PLAYER_TORSO at 180 and
		 * 181, while ENEMY itself is 0.
		 */
		public static final int ENEMY_HEAD 					= 182;
		public static final int ENEMY_TORSO 				= 183;

		public static final int PLAYER_HEAD               	= 180;
		public static final int PLAYER_TORSO               	= 181;

		/**
		 * Subtypes for ElementType.PLATFORM
		 */
		public static final int PLATFORM_PLAIN  			= 0;
		public static final int PLATFORM_ADORNED 			= 1;

		public static final int LIFT_0      				=   198;
		public static final int LIFT_1      				=   199;
		public static final int PIPES_0 					= 163;
		public static final int PIPES_1 					= 164;
		public static final int PIPES_2 					= 165;
		public static final int PIPES_3               		= 166;

		public static final int POSTER_0               		= 167;
		public static final int POSTER_1               		= 168;
		public static final int POSTER_2               		= 169;
		public static final int POSTER_3               		= 170;

		/**
		 * Subtypes for ElementType.EXIT
		 */
		public static final int EXIT_PORTAL          		= 142;

		public static final int GRASS                		= 111;
		public static final int SPIKE_0                		= 146;

		public static final int GRASSY_LEDGE         		= 144;
		public static final int GRASSY_PLATFORM      		= 145;
		public static final int WATER  						= 186;

		public static final int BROWN_STONE_WALL    		= 143;
		public static final int WOOD_DOOR        			= 175;
		public static final int WOOD_DOOR_LEFT      		= 212;

		public static final int SHADOW              		= 150;
		public static final int SHADOW_FADE          		= 151;

		public static final int CLOUDS_0             		= 152;
		public static final int CLOUDS_1             		= 153;
		public static final int CLOUDS_2             		= 154;

		public static final int SANDDUNE             		= 157;
		public static final int SANDDUNE_EGDE_LEFT   		= 158;
		public static final int SANDDUNE_EGDE_RIGHT  		= 159;

		public static final int TOTEM_RUIN       			= 102;
		public static final int TREE_LARGE            		= 100;
		public static final int TREE_SMALL            		= 101;

		public static final int TOTEM_LARGE_RIGHT         	= 103;
		public static final int TOTEM_SMALL_BLUE_RIGHT    	= 104;
		public static final int TOTEM_SMALL_SAND_RIGHT    	= 105;

		public static final int SPIKES                		= 162;
		public static final int SIGN_COLUMN           		= 187;
		public static final int ELLIPSIS           			= 193;
		/**
		 * GIRDER is the only entry in METAL_BOXES.
		 */
		public static final int GIRDER    					= 185;

		public static final int ARROW_SIGN            		= 141;
		public static final int FIELD_SECTION         		= 197;
		public static final int SIGN_WATER 					= 190;
		public static final int SIGN_NOJUMP 				= 191;
		public static final int SIGN_LOOK 					= 192;
		public static final int SIGN_TERMINAL 				= 189;
		public static final int SIGN_ENEMY 					= 188;

		public static final int FLOWERS_0   				= 194;
		public static final int FLOWERS_1 					= 195;
		public static final int FLOWERS_2 					= 196;

		public static final int WEIGHT        				= 184;
		public static final int CHAIN  						= 110;

		public static final int BOOKSHELF 					= 108;
		public static final int CHAIN_LAMP 					= 109;
		public static final int DESK 	  					= 106;
		public static final int BALOON 	  					= 107;

		public static final int SPRING         				= 213;
		public static final int LEAVES         				= 214;
		public static final int ROPE         				= 210;
		public static final int SCENE_STONE_ROOF     		= 211;
		public static final int SCENE_TREE_LARGE_2 			= 218;
		public static final int SCENE_TREE_LARGE_1 			= 217;
		public static final int SCENE_TREE_LARGE_3 			= 219;
		public static final int SCENE_TREE_LARGE_0 			= 216;
		public static final int SHRUB   					= 220;
		public static final int BOULDER   					= 215;
		public static final int BOULDER_LG					= 221;
		public static final int BOULDER_SNOW   				= 244;
		public static final int TREE_SNOW  					= 245;

		public static final int POPUP_BUBBLE    			= 202;

		public static final int PLAYER_PICKUP_LEFT 			= 200;
		public static final int PLAYER_PICKUP_RIGHT 		= 201;

		public static final int DOORWAY  					= 222;
		public static final int DOORWAY2  					= 223;

		public static final int ICE_MAN  					= 249;
		public static final int ICE_BLOCK  					= 246;
		public static final int SNOW  						= 247;
		public static final int SNOWMAN_BODY  				= 253;
		public static final int SNOWMAN_HEAD  				= 252;

		public static final int CRYSTALS_SMALL 				= 250;
		public static final int CRYSTALS_LARGE 				= 251;

		/**
		 * ENEMY_OOG is 224, one below its head at 225, with the torso at 226.
		 */
		public static final int ENEMY_OOG_HEAD  			= 225;
		public static final int ENEMY_OOG   				= 224;
		public static final int ENEMY_OOG_TORSO   			= 226;

		public static final int SPOOKY_BARREL   			= 229;
		public static final int SPOOKY_TREE0   				= 236;
		public static final int SPOOKY_TREE1   				= 237;
		public static final int SPOOKY_TREE2   				= 238;
		public static final int SPOOKY_SIGN     			= 230;
		public static final int SPOOKY_BOX     				= 231;
		public static final int SPOOKY_WALL     			= 232;
		public static final int SPOOKY_KEY     				= 233;

		public static final int SPOOKY_SPIKE     			= 235;
		public static final int SPOOKY_SWITCH   			= 234;
		public static final int SPOOKY_GRASS     			= 240;

		public static final int SPOOKY_ROCK_ROOF 			= 239;

		public static final int SPOOKY_GIRDER 				= 242;

		public static final int CHAIN_SPOOKY   				= 241;

		public static final int WOOD_SNOW     				= 243;

		/**
		 * Keys for ElementType.KEY
		 */
		public static final int KEY_0                      = 172;
		/**
		 * Key subtypes are 172 to 174 and are unrelated to the KEY type code 12.
		 */
		public static final int KEY_1                      = 173;
		public static final int KEY_2                      = 174;
	}

}
