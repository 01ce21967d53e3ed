/*
 * A two-level table maps an element type to an IndexedTable of subtype to sprite. Subtype -1 is
 * stored at index 0, and negative element subtypes are read from index 0.
 */
package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.util.IndexedTable;

public class SpriteTypeMap extends IndexedTable {

    public SpriteTypeMap(final int levelCapacity) {
        super(levelCapacity);
    }

    public final void addSprite(final int id, final Sprite sprite) {
        addSprite(id, -1, sprite, 1);
    }

    /**
     * levelSize applies only when the type's inner table is first created; later calls add to the
     * existing table.
     */
    public final void addSprite(final int id, final int subType, final Sprite sprite, final int levelSize) {
        IndexedTable levelMap = (IndexedTable) get(id);
        if (levelMap == null) {
            levelMap = new IndexedTable(levelSize);
        }
        levelMap.put((subType == -1) ? 0 : subType, sprite);
        put(id, levelMap);
    }

    /**
     * Null when the type was never added.
     */
    public final Sprite getSprite(final Element element) {
        final IndexedTable levelMap = (IndexedTable) get(element.elementType);
        return levelMap != null ? (element.subType < 0 ? (Sprite) levelMap.get(0) : (Sprite) levelMap
                    .get(element.subType)) : null;
    }

}
