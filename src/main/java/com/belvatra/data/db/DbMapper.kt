package com.belvatra.data.db

import app.fields.FieldSet
import app.fields.account.AccountFields
import com.belvatra.data.db.entity.BaseEntity
import com.belvatra.data.db.entity.DbRecordImpl

/**
 * Maps the slots of AccountFields to the columns of MODEL_DATA_CAL and back. The record's name is
 * the e-mail (slot 22); "seq" (120) and "l_btdp" (121) have no column.
 */
object DbMapper {
    private const val EMAIL = 22

    /** The AccountFields slot of each column of DbRecordImpl.COLUMNS. */
    private fun slotOf(column: Int): Int = when {
        column < 96 -> column
        column == 96 -> 122 // PATH_SP
        column <= 120 -> column - 1
        else -> column + 2
    }

    fun toEntity(item: FieldSet): BaseEntity? {
        if (item !is AccountFields) return null
        val record = DbRecordImpl(if (item.index >= 0) item.index else null, item.fields[EMAIL].value)
        for (column in DbRecordImpl.COLUMNS.indices) {
            record.values[column] = item.fields[slotOf(column)].value
        }
        return record
    }

    fun toFieldSet(record: DbRecordImpl): FieldSet {
        val fields = AccountFields()
        for (column in DbRecordImpl.COLUMNS.indices) {
            fields.fields[slotOf(column)].value = record.values[column] ?: ""
        }
        fields.index = record.id ?: -1
        return fields
    }
}
