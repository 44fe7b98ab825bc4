/*
 * Stores and reads FieldSet items through the item DAO of AppDatabase, mapping each one to and
 * from database entities with DbMapper.
 */
package app.data.repository

import app.fields.FieldSet
import app.repository.DbRepository
import com.belvatra.data.db.AppDatabase
import com.belvatra.data.db.DbMapper
import com.belvatra.data.db.entity.DbRecordImpl

class DBRepoImpl(private val db: AppDatabase) : DbRepository {

    /**
     * Only entities mapped as DbRecordImpl reach the DAO; any other mapping returns -1 without
     * touching the database.
     */
    override suspend fun insert(item: FieldSet): Long {
        val entity = DbMapper.toEntity(item)
        if (entity is DbRecordImpl) {
            return db.getItemDao().insert(entity)
        }

        return -1
    }

    /**
     * Returns -1 when the mapper yields null or a non-DbRecordImpl entity, otherwise the DAO's
     * update result.
     */
    override suspend fun update(item: FieldSet): Int {
        val entity = DbMapper.toEntity(item) ?: return -1
        return when (entity) {
            is DbRecordImpl -> db.getItemDao().update(entity)
            else -> -1
        }
    }

    override suspend fun deleteAll() {
        db.getItemDao().clear()
    }

    /**
     * Looks up rows through the DAO's findByName using chid and converts each row back to a
     * FieldSet, so an empty DAO result gives an empty list.
     */
    override suspend fun searchByID(chid: String): List<FieldSet> {
        return db.getItemDao().findByName(chid).map {DbMapper.toFieldSet(it)}
    }
}
