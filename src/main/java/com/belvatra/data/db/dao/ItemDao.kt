package com.belvatra.data.db.dao

import com.belvatra.data.db.entity.DbRecordImpl

/**
 * The queries on MODEL_DATA_CAL; OpenAccountDaoImpl is the implementation Room would generate.
 */
abstract class ItemDao {

    abstract suspend fun clear()

    abstract suspend fun findByName(name: String): List<DbRecordImpl>

    abstract suspend fun insert(item: DbRecordImpl): Long

    abstract suspend fun update(item: DbRecordImpl): Int
}
