/*
 * Stand-in for org.litepal.crud.LitePalSupport (LitePal ORM), which no registry serves: the base of
 * a model class; save() writes the model's fields to its table (see LitePalDatabase). The row id is
 * transient, so Gson and Java serialization of a model leave it out.
 */
package org.litepal.crud;

/**
 * Only save here; LitePal's LitePalSupport also has delete, update, saveThrows and isSaved.
 */
public class LitePalSupport {

    transient long baseObjId;

    /**
     * Inserts the model (or updates its row when saved before); false if SQLite refused it.
     */
    public boolean save() {
        long id = LitePalDatabase.save(this, baseObjId);
        if (id > 0) {
            baseObjId = id;
            return true;
        }
        return false;
    }
}
