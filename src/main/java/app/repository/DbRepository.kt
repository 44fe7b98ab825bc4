package app.repository

import app.fields.FieldSet

/** The applications kept on the device (Room, DBRepoImpl). */
interface DbRepository : BaseRepository {
    suspend fun insert(item: FieldSet): Long

    suspend fun update(item: FieldSet): Int

    suspend fun deleteAll()

    suspend fun searchByID(chid: String): List<FieldSet>
}
