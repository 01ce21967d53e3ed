package com.calvotro.ro.level;

import android.content.Context;

import com.calvotro.ro.storage.PersistedFloats;
import com.calvotro.ro.log.Logger;

import java.util.Arrays;

/**
 * Some state information about an individual level that will be
 * persisted.
 */
public class LevelData extends PersistedFloats {
  
  /*
   * Persistent data
   */
  final private String fileNamePrefix = "level";
  final private String saveDirectory = "game_data";
  /**
   * Six header values precede the bonus ids: index, score, best score, bonus count, stars and
   * status.
   */
  final private int headerLength = 6;
  int levelIndex = 0;
  int score = 0;
  int bestScore = 0;
  int bonusCount = 0;
  int bonusCursor = 0;
  int stars = 0;
  int status = 0;
  
  int[] bonusIds;
  boolean bonusAllocated = false;
  
  public LevelData(int levelIndex) {
    this.levelIndex = levelIndex;
  }

  @Override
  public int valueCount() {
    // One value per bonus slot follows the header, so four slots give 6 + 4 = 10 values.
    int valueCount = headerLength;
    if (bonusIds != null) {
      valueCount += bonusIds.length;
    }
    return valueCount;
  }
  
  /**
   * @see com.calvotro.ro.storage.PersistedFloats#prepareValues(float[])
   */
  @Override
  public void prepareValues(float[] data) {
    // Ints go through floats here and in applyValues, which hold them exactly only up to
    // 16,777,216.
    data[0] = levelIndex;
    data[1] = score;
    data[2] = bestScore;
    data[3] = bonusCount;
    data[4] = stars;
    data[5] = status;
    if (bonusIds != null) {
      int index = headerLength;
      Arrays.fill(data, headerLength, data.length, -1);
      for (int bonus : bonusIds) {
        if (index >= data.length) {
          break;
        }
        // Empty slots marked -1 are skipped, so stored ids are packed after the header; positions
        // past the last one stay -1.
        if (bonus != -1) {
          data[index] = bonus;
          index++;
        }
      }
    }
  }
  
  /**
   * @see com.calvotro.ro.storage.PersistedFloats#fileName()
   */
  @Override
  public String fileName() {
    return fileNamePrefix + levelIndex;
  }

  /**
   * @see com.calvotro.ro.storage.PersistedFloats#directoryName()
   */
  @Override
  public String directoryName() {
    return saveDirectory;
  }
  
  /**
   * @see com.calvotro.ro.storage.PersistedFloats#applyValues(float[])
   */
  @Override
  public void applyValues(float[] data) {
    levelIndex = (int) data[0];
    score = (int) data[1];
    bestScore = (int) data[2];
    bonusCount = (int) data[3];
    stars = (int) data[4];
    status = (int) data[5];
    // Data shorter than the allocated array fills the remaining slots with -1; extra values beyond
    // the array are ignored.
    if (data.length > headerLength) {
      if (bonusIds == null) {
        Logger.error(getClass(), "Bonus array not initialized prior to " + 
                     "load in setDataFromLoad()!");
        bonusIds = new int[data.length - headerLength];
      }
      for (int i = 0; i < bonusIds.length; i++) {
        if (i + headerLength < data.length) {
          bonusIds[i] = (int) data[i + headerLength];
        } else {
          bonusIds[i] = -1;
        }
      }
    }
  }

  /**
   * @return true if the level has been completed.
   */
  public final boolean isCompleted() {
    return status == 1;
  }

  /**
   * @return the current score.
   */
  public final int getScore() {
    return score;
  }

  /**
   * Set the current score for the level and record this as
   * the best score if it is.
   * 
   * @param score
   * @return true if we have set a new record for the score.
   */
  public final boolean recordScore(int score) {
    this.score = score;
    boolean newRecord = false;
    // A score equal to the best is not a new record.
    if (this.score > bestScore) {
      bestScore = this.score;
      newRecord = true;
    }
    return newRecord;
  }

  /**
   * @return the number of bonuses collected for this level..
   */
  public final int getBonusCount() {
    return bonusCount;
  }

  /**
   * @return the ids for the bonuses collected in this level.
   */
  public final int[] getBonusIds() {
    return bonusIds;
  }
  
  /**
   * @return the number of stars gained on this level.
   */
  public final int getStars() {
    return stars;
  }

  /**
   * @param stars the number of stars gained by the player.
   */
  public final void setStars(int stars) {
    this.stars = stars;
  }

  /**
   * @param levelStatus the status of the completed level.
   */
  public final void setStatus(int levelStatus) {
    this.status = levelStatus;
  }

  /**
   * Allow room for bonuses to be tracked by bonus id.
   * 
   * @param bonusCount is the number of bonus slots to allocate.
   */
  final void allocateBonuses(int bonusCount) {
    bonusIds = new int[bonusCount]; 
    // -1 marks an empty slot
    Arrays.fill(bonusIds, -1);
    bonusAllocated = true;
  }
  
  /**
   * Store information about a bonus that has been collected on this level.
   * 
   * @param bonusId
   */
  public final void recordBonus(int bonusId) {
    if (bonusIds != null) {
      // At most one id per allocated slot; further bonuses are logged and not counted.
      if (bonusCursor < bonusIds.length) {
        bonusCount++;
        bonusIds[bonusCursor] = bonusId;
        bonusCursor++;
      } else {
        Logger.error(getClass(), "Cannot record bonus with id [" + bonusId + "]." +
            "  Maximum number of bonuses [" + bonusIds.length + "] exceeded");
      }
    } else {
      Logger.error(getClass(), "Cannot record bonus with id [" + bonusId + "]. " +
                   "There is no bonus array!");
    }
  }
  
  /**
   * We need to sort the bonuses so we can search the array for ids
   * as we build the level.
   */
  final void sortBonuses() {
    // Empty slots marked -1 sort to the front: {7, -1, 3} becomes {-1, 3, 7}.
    Arrays.sort(bonusIds);
  }
  
  /**
   * Delete the stored data of every level, starting at level 0,
   * until no further level data is found.
   */
  public static final void deleteAll(Context context) {
    LevelData lData = new LevelData(0);
    lData.init(context);
    int index = 1;
    // Deletes level files by index from 0 and stops at the first index with no data, so a gap ends
    // the sweep.
    while (lData.exists()) {
      lData.deleteFile(context);
      lData.levelIndex = index;
      lData.init(context);
      index++;
    }
  }
}
