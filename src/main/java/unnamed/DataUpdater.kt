package unnamed

/**
 * Runs a transform on the current data while holding the lock. Fails once initialization is
 * complete, and only writes the data when the transform changed it.
 */
class DataUpdater(
    val dataStore: DataStoreImpl<Any?>,
    val initializer: Initializer<Any?>,
    val dataProvider: ValueState.Data<Any?>,
    val migrationActions: Migration<Any?>,
) {

    suspend fun runUpdate(
        transform: suspend (t: Any?) -> Any?
    ): Any? {
        dataStore.lock()
        try {
            // The check failure is thrown inside the try, so the finally block still unlocks.
            check(!initializer.isInitialized) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }
            val currentDataAndInit = dataProvider

            val newData = transform(currentDataAndInit.value)

            // Only write and store the data if the transform changed it. An unchanged value
            // skips the extra work and the write.
            if (newData != currentDataAndInit.value) {
                // Runs before the value is stored; if it throws, the provider keeps the old value
                // and the lock is still released.
                migrationActions.migrate(newData, false)

                dataProvider.value = newData
            }

            return dataProvider.value
        } finally {
            dataStore.unlock(null)
        }
    }
}
