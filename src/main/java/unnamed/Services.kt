package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.util.Log

// The app's services, which SopaApp builds once.

class ServiceRegistry(val flags: Int) {
    @JvmField
    var settings: SettingsStore? = null

    @JvmField
    var resources: ResourceStore? = null

    @JvmField
    var files: FileStore? = null

    @JvmField
    var scores: ScoreStore? = null
}

/** The app's resources: the word lists the games load (WordRepository). */
class ResourceStore(val context: Context) : WordRepository()

/** The app's sounds: the games' feedback tone. */
class FileStore(val context: Context, val separator: Char) : FeedbackPlayer(ToneGenerator(AudioManager.STREAM_MUSIC, 80))

/** The scores SopaApp keeps: the campaign's progress among them. */
class ScoreStore(val context: Context) : ProgressRepository(context)

/** Logs an uncaught exception, then hands it on to the handler that was there before. */
class CrashReporter(private val previous: Thread.UncaughtExceptionHandler?, private val context: Context) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        Log.e(context.packageName, "Uncaught exception in ${thread.name}", error)
        previous?.uncaughtException(thread, error)
    }
}
