/*
 * Runs a Room callable for a suspending caller: inline when the open database is already in a
 * transaction, otherwise on the transaction or query executor, chosen by inTransaction.
 */
package androidx.room

import java.util.concurrent.Callable
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class CoroutinesRoom {
    companion object {
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {
            return if (db.isOpen && db.inTransaction()) {
                callable.call()
            } else {
                val dispatcher =
                    if (inTransaction) {
                        db.transactionExecutor.asCoroutineDispatcher()
                    } else {
                        db.queryExecutor.asCoroutineDispatcher()
                    }

                // withContext suspends until the callable returns or throws.
                withContext(context = dispatcher) {
                    callable.call()
                }
            }
        }

    }
}
