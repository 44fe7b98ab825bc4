package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

class CoroutinesRoom {
    companion object {
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {
            // Inside an open transaction on this thread, run inline; switching to another thread
            // would leave the transaction behind.
            return if (db.isOpen && db.inTransaction()) {
                callable.call()
            } else {
                // A dispatcher from an enclosing transaction takes priority over the inTransaction
                // flag.
                val dispatcher =
                    (
                        coroutineContext[TransactionElement]?.transactionDispatcher
                            ?: if (inTransaction) {
                                db.transactionDispatcher
                            } else {
                                db.queryDispatcher
                            }
                        )

                withContext(context = dispatcher) {
                    callable.call()
                }
            }
        }

    }
}
