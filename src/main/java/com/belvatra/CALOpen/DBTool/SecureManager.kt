/*
 * Encrypts and decrypts database text and migrates sensitive preference entries to secure storage.
 * encrypt and decrypt are inverses that wrap and unwrap text in Base64 around AesCipherUtil.
 * encryptTables loads every row of the named tables into models through a caller's decoder, then
 * rewrites each row inside one transaction, using queryTableRecords to read and updateDB to write.
 * Every method except checkDBLastVersion synchronizes on this object, so those calls never
 * overlap.
 */
package com.belvatra.CALOpen.DBTool

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.AesCipherUtil
import com.belvatra.CALOpen.utils.PreferenceStore
import java.io.IOException
import java.security.GeneralSecurityException

object SecureManager {
    private const val tag = "EncryptDB"
    private const val SECURE_PREF_FILE = "encrypted_shared_prefs"

    /**
     * Database version should be between 1-15
     */
    @JvmStatic
    fun checkDBLastVersion(version: Int)= version in 1..15

    /**
     * Null or empty input returns an empty string. Otherwise the UTF-8 bytes are Base64-encoded
     * without line breaks before encryption, so "ab" is passed on as "YWI="; the key and IV names
     * db_aes_k1y and db_aes_iv must match those in decrypt.
     */
    @JvmStatic
    @Synchronized
    fun encrypt(preferencesUtils: PreferenceStore,plainText:String?) :String{
        if (plainText.isNullOrEmpty()) {
            return ""
        }
        val encodedA = AesCipherUtil.encryptWithKeys(
            preferencesUtils,
            "db_aes_k1y",
            "db_aes_iv",
            Base64.encodeToString(plainText.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        )
        return encodedA
    }
    /**
     * Undoes encrypt in reverse order: decrypted characters become a String, which is
     * Base64-decoded and read as UTF-8, turning "YWI=" back into "ab". Null or empty input returns
     * an empty string.
     */
    @JvmStatic
    @Synchronized
    fun decrypt(preferencesUtils: PreferenceStore,cipherText:String?) :String{
        if (cipherText.isNullOrEmpty()) {
            return ""
        }

        val level1 = AesCipherUtil.decryptChars(preferencesUtils, "db_aes_k1y", "db_aes_iv", cipherText)
        val level2 = String(level1)
        val unwrapped = String(Base64.decode(level2, Base64.NO_WRAP), Charsets.UTF_8)
        return unwrapped
    }
    /**
     * Keys that copyData moves out of the plain entries, including the cipher key names used by
     * encrypt and decrypt.
     */
    private val securedKeys =
        arrayOf(
            "name",
            "birthday",
            "sex",
            "idno",
            "issuedate",
            "issueplace",
            "issuetype",
            "father",
            "mother",
            "birthplace",
            "address",
            "sn",
            "state",
            "city",
            "street",
            "is_opening_id",
            "is_opening_phone",
            "is_opening_name",
            "future_is_opening_id",
            "future_is_opening_phone",
            "future_is_opening_name",
            "future_g_is_opening_id",
            "future_g_is_opening_phone",
            "future_g_is_opening_name",
            "invest_g_is_opening_id",
            "invest_g_is_opening_phone",
            "invest_g_is_opening_name",
            "subbroker_g_is_opening_id",
            "subbroker_g_is_opening_phone",
            "subbroker_g_is_opening_name",
            "bidirection_g_is_opening_id",
            "bidirection_g_is_opening_phone",
            "bidirection_g_is_opening_name",
            "otp_tokens",
            "otp_keycode",
            "rate_opening_id",
            "rate_opening_phone",
            "rate_opening_name",
            "login_id",
            "finger_aes_k1y",
            "finger_aes_iv",
            "db_aes_k1y",
            "db_aes_iv",
            "ComToken",
            "fcm_token"
        )

    /**
     * The master key uses AES256_GCM; stored key names are encrypted with AES256_SIV and values
     * with AES256_GCM. Failures reach the caller as IOException or GeneralSecurityException.
     */
    @JvmStatic
    @Synchronized
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getSecurePreference(context: Context): SharedPreferences {
        val builder = MasterKey.Builder(context)
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        return EncryptedSharedPreferences.create(
            context,
            SECURE_PREF_FILE,
            builder.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    // Moves the secured keys out of the plain entries and stores string values through the secure setter
    @Synchronized
    private fun copyData(
        map: Map<String, Any?>,
        prefStore: PreferenceStore
    ) {
        for (entry in map.entries) {
            if (securedKeys.contains(entry.key)) {
                prefStore.remove(entry.key!!)
                // Secured entries whose value is not a String are removed without being rewritten.
                if (entry.value is String) {
                    prefStore.putSecureString(entry.key, entry.value as String)
                }
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun copyDataToSecurePreference(prefUtil: PreferenceStore) {
        // Exceptions are logged and not rethrown, so keys handled before a failure stay moved.
        try {
            val map: Map<String, Any?> = prefUtil.all
            if (map.isNotEmpty()) {
                copyData(map, prefUtil)
            }
        } catch (e: Exception) {
            CommonHelper.logError(tag, "securePreference", e)
        }
    }

    @JvmStatic
    @Synchronized
    fun encryptTables(
        db: SQLiteDatabase,
        modelNames: Array<String>,
        decodeData: (String) -> String,
        encodeData: (String) -> String,
        encryptContentValues: (BaseModel) -> ContentValues
    ) {
        db.beginTransaction()
        try {
            // Every table is read and decoded before any row is rewritten, so no read sees an
            // updated value.
            val models = mutableListOf<BaseModel>()
            for (table in modelNames) {

                val records = queryTableRecords(db, table, decodeData)
                if (records.isNotEmpty()) {
                    models.addAll(records)
                }
            }
            models.forEach {

                logData(it)
                updateDB(db, it, encodeData, encryptContentValues.invoke(it))
            }
            // Reached only when every update succeeded; endTransaction then commits.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // A failure stops the loop and the transaction is rolled back, so no row keeps a new
            // value.
            CommonHelper.logError(
                tag,
                "encryptTables",
                e
            )
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
        private fun queryTableRecords(
        database: SQLiteDatabase,
        table: String?,
        decodeData: (String) -> String
    ): List<BaseModel> {
        // cursor.use closes the cursor even if building a model throws; a table with no rows
        // yields an empty list.
        val cursor: Cursor = database.query(table!!, null, null, null, null, null, null)
        cursor.use { cursor ->
            val items = mutableListOf<BaseModel>()
            if (cursor.moveToFirst()) {
                do {
                    val model = FileModelBuilder.createModel(table)
                    for (i in 0 until cursor.columnCount) {
                        // Column 0 becomes the integer _id and each later column i fills fields[i
                        // - 1], so field order must follow column order; a null cell becomes ""
                        // without calling decodeData. Row (7, "x", null) gives _id 7, fields[0] =
                        // decodeData("x"), fields[1] = "".
                        if (i == 0) {
                            model._id = cursor.getInt(0)
                        } else {
                            cursor.getColumnName(i)
                            val colValue = cursor.getString(i)
                            var rawDatabaseValue = ""
                            if (colValue != null) {
                                rawDatabaseValue = decodeData(colValue)
                            }
                            model.fields[i - 1].value = rawDatabaseValue
                        }
                    }
                    items.add(model)
                } while (cursor.moveToNext())
            }
            return items
        }
    }

    @Synchronized
    fun updateDB(
        db: SQLiteDatabase,
        baseModel: BaseModel,
        encodeData: (String) -> String,
        contentValues: ContentValues
    ) {
        // The table is named after the model's class, and the row is matched on column id against
        // the encoded fields[0] value; the updated-row count is ignored.
        val className: String = baseModel.javaClass.simpleName
        val id = baseModel.fields[0].value
        db.update(className, contentValues, "id = ?", arrayOf(encodeData(id)))
    }

    @Synchronized
    private fun logData(model: BaseModel) {
    }



}
