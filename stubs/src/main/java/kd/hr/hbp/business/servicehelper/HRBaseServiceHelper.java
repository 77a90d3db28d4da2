// Stand-in for the host HR platform's entity service helper: reads and writes one entity's rows in kd.bos.orm.EntityStore.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * Reads return copies of the stored rows (whole rows; fields selected as {@code a.b c} or
 * {@code a.b as c} are also set under the alias); {@code queryOriginalArray} returns flat rows of
 * the selected fields only. Saves store copies typed by this entity and give rows without id a
 * new one (set on the caller's row too).
 */
public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return generateEmptyDynamicObject(entityName);
    }

    public DynamicObject generateEmptyDynamicObject(String entityNumber) {
        return new DynamicObject(MetadataServiceHelper.getDataEntityType(entityNumber));
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return query(selectFields, filters, null);
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters, String orderBy) {
        return EntityStore.select(entityName, selectFields, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOne(String selectFields, Object pk) {
        return queryOne(selectFields, new QFilter[]{new QFilter("id", "=", pk)});
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = EntityStore.select(entityName, selectFields, filters, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
        return EntityStore.selectFlat(entityName, selectFields, filters, null).toArray(new DynamicObject[0]);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return query(null, filters);
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        return queryOne(null, filters);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return queryOne(null, new QFilter[]{filter});
    }

    /** Saves one row; returns it (with its id). */
    public Object saveOne(DynamicObject row) {
        return save(new DynamicObject[]{row})[0];
    }

    public Object[] save(DynamicObjectCollection rows) {
        return save(rows.toArray(new DynamicObject[0]));
    }

    /** Adds the rows, or replaces the stored rows with their ids; returns the rows given. */
    public Object[] save(DynamicObject[] rows) {
        MainEntityType type = MetadataServiceHelper.getDataEntityType(entityName);
        List<DynamicObject> copies = new ArrayList<>(rows.length);
        for (DynamicObject row : rows) {
            if (row == null) {
                continue;
            }
            EntityStore.assignIds(row);
            copies.add(row.copyAs(type));
        }
        EntityStore.saveAll(entityName, copies);
        return rows;
    }

    /** Writes the rows over the stored rows with their ids. */
    public Object[] update(DynamicObject[] rows) {
        return save(rows);
    }

    /** Deletes rows by id; takes rows or ids. */
    public void delete(Object[] rowsOrIds) {
        EntityStore.deleteByIds(entityName, Arrays.asList(rowsOrIds));
    }

    public void deleteByFilter(QFilter[] filters) {
        EntityStore.delete(entityName, filters);
    }
}
