/*
 * Builds and resets one level from its stored definitions. build creates the world from
 * worldDefinition, adds the built element of each definition while skipping bonuses recorded as
 * collected in the given LevelData, and records each added element's id back on its definition.
 * resetLevel later uses those ids to find and restore simulated elements while the game is paused.
 * setDebug must be called before build to affect the world's debug drawing.
 */
package com.calvotro.ro.level;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.odyssey.core.template.WorldDefinition;
import com.calvotro.ro.debug.DebugDraw;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.ElementBuilder;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.WorldBuilder;
import com.calvotro.ro.sync.TickGate;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.ui.TouchControls;

import java.util.Arrays;

/**
 * Represents a single level in the game.
 */
public class Level {
  
  public ElementDefinition[] elementDefinitions;
  public WorldDefinition worldDefinition;
  public World world;
  public String levelName;
  public float version;
  public int backgroundId = -1;

  /*
   * Level state.
   */
  public boolean backgroundTiled = false;
  public boolean finished = false;
  public boolean failed = false;
  private boolean debug = false;
    
  public int bonusCount = 0;
  
  public int musicId = AudioTrack.LEVEL_MUSIC;
  
  /**
   * Instantiate the level objects from its stored definition.
   */
  protected final void build(LevelData levelData) {
    world = WorldBuilder.getInstance().buildWorld(worldDefinition);
    if (elementDefinitions != null) {
      // Arrays.binarySearch below needs a sorted array, so this must run first; the bonus array
      // must already be allocated or the sort throws.
      levelData.sortBonuses();
      for (ElementDefinition ed : elementDefinitions) {
        Element element = ElementBuilder.getInstance().buildElement(world, this, ed);
        if (element != null) {
          // Bonuses already collected on this level are not added again.
          if (element.elementType != ElementType.BONUS || 
              Arrays.binarySearch(levelData.getBonusIds(), element.defId) < 0) {
            if (element.elementType == ElementType.SWITCH) {
              world.switchCount++;
            }
            world.addElement(element);
            // resetLevel finds the element through this id and skips definitions whose id is -1.
            ed.elementId = element.id;
          }
        } else {
          Logger.error(getClass(), "Empty element");
        }
      }
    }
    world.debug = debug;
    if (debug) {
      world.debugDraw = new DebugDraw();
    }
    world.setElements();
  }
  
  /**
   * Reset the level back to its initial state.
   */
  protected final void resetLevel() {
    // The finally block always leaves the tick gate and resumes the game, even when a reset
    // throws.
    try {
      TickGate.enter();
      GameController.instance.pause();
      TouchControls.INSTANCE.releaseAll();
      if (elementDefinitions != null) {
        for (ElementDefinition ed : elementDefinitions) {
          if (ed.elementId != -1) {
            Element element = world.find(ed.elementId);
            // A missing element or one that is not simulated keeps its current state.
            if (element != null && element.simulated) {
              if (Logger.isInfo()) {
                Logger.info(getClass(), "Resetting element [" + ed.elementId + "] " +
                    "of type [" + ed.getElementType() + "]");
              }
              ElementBuilder.getInstance().resetElement(world, this, ed, element);
            }
          }
        }
        // The world-level reset runs only when there are element definitions.
        world.reset();
      }
    } finally {
      TickGate.leave();
      GameController.instance.resume();
    }
  }
  
  /**
   * Enable or disable debug mode that gives access to debug
   * drawing and more.
   * 
   * @param debug
   */
  public final void setDebug(boolean debug) {
    this.debug = debug;
  }
}
