/*
 * Robolectric tests exercise navigation helpers against real Android classes: a Bundle key filter,
 * a navigation value type for arrays of one Parcelable class, an activity-hosted navigator, and a
 * cache that builds a state entry once and refreshes it on later calls. Robolectric supplies
 * Bundle, Activity and the application context, so these tests run on the JVM.
 */
package unnamed

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.snapshots.Snapshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibNavigationTest {
    @Test
    fun bundleKeyFilterKeepsAbsentKeys() {
        val bundle = Bundle().apply { putInt("size", 8) }
        // A key present in the bundle gives false and an absent key gives true, for either variant
        // argument.
        assertEquals(false, BundleKeyFilter(bundle, 0).invoke("size"))
        assertEquals(true, BundleKeyFilter(bundle, 1).invoke("level"))
        // A null key throws NullPointerException rather than being treated as absent.
        assertThrows(NullPointerException::class.java) { BundleKeyFilter(bundle, 0).invoke(null) }
    }

    @Test
    fun parcelableArrayValueTypeStoresAndComparesArrays() {
        // Only Parcelable component classes are accepted; String is rejected at construction.
        assertThrows(IllegalArgumentException::class.java) { ParcelableArrayValueType(String::class.java) }
        val type = ParcelableArrayValueType(Bundle::class.java)
        // The name is the JVM binary name of the array class.
        assertEquals("[Landroid.os.Bundle;", type.name)
        val value = arrayOf(Bundle().apply { putInt("n", 1) })
        val bundle = Bundle()
        type.put(bundle, "list", value)
        assertSame(value, type[bundle, "list"])
        // An array created as Parcelable[] is not a Bundle[], so storing it fails the cast even
        // though its only element is a Bundle.
        assertThrows(ClassCastException::class.java) { type.put(bundle, "other", arrayOf<Parcelable>(Bundle())) }
        // Two types built for the same component class are equal and have equal hashes; a
        // different component class makes them unequal.
        assertEquals(type, ParcelableArrayValueType(Bundle::class.java))
        assertEquals(type.hashCode(), ParcelableArrayValueType(Bundle::class.java).hashCode())
        assertNotEquals(type, ParcelableArrayValueType(android.content.Intent::class.java))
        // valueEquals compares contents, so a copy that holds the same Bundle instance matches,
        // while a fresh empty Bundle does not.
        assertTrue(type.valueEquals(value, value.copyOf()))
        assertFalse(type.valueEquals(value, arrayOf(Bundle())))
    }

    @Test
    fun activityHostNavigatorFindsItsActivityAndFinishesItOnPop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two layers of ContextWrapper are unwrapped to reach the activity.
        val navigator = ActivityHostNavigator(ContextWrapper(ContextWrapper(activity)))
        assertSame(activity, navigator.activity)
        assertEquals("activity", navigator.name)
        assertTrue(navigator.popBackStack())
        assertTrue(activity.isFinishing)
        // The application context has no activity, so pop reports false.
        assertFalse(ActivityHostNavigator(RuntimeEnvironment.getApplication()).pop())
        val destination = ActivityDestination().apply { details.label = "campaign" }
        // Navigating to a destination without an Intent fails, and the message names the
        // destination by its label.
        val e = assertThrows(IllegalStateException::class.java) { navigator.navigate(destination, null, null, null) }
        assertEquals("Destination campaign does not have an Intent set.", e.message)
    }

    @Test
    fun stateCacheBuildsItsEntryOnceAndRefreshesIt() {
        var current = "a"
        val owner = object : StateOwner({ current }) {
            override fun snapshot(): Any? = "segment $current"
        }
        var prepared = 0
        val vector = object : AnimationValue { override fun prepare() { prepared++ } }
        val cache = StateCache(owner, StateSource(object : UnaryFunction { override fun invoke(p: Any?) = vector }), "label")
        val id = object : UnaryFunction { override fun invoke(p: Any?) = "$p!" }
        val spec = object : UnaryFunction { override fun invoke(p: Any?) = "spec of $p" }
        // The first resolve prepares the vector once and registers the entry key with the owner.
        // The key's initial value is the mapper applied to the current value, "a" giving "a!".
        // Target and spec come from the owner's snapshot: "segment a!" and "spec of segment a".
        val entry = cache.resolve(spec, 1, null, id)
        assertEquals(1, prepared)
        assertEquals(listOf(entry.key), owner.entries)
        assertEquals("a!", entry.key.initialValue)
        assertEquals("segment a!", entry.target)
        assertEquals("spec of segment a", entry.spec)
        current = "b"
        val upper = object : UnaryFunction { override fun invoke(p: Any?) = p.toString().uppercase() }
        // A later resolve returns the same entry without registering another key. It recomputes
        // the target with the new mapper and stores the given decay vector and adjustment.
        assertSame(entry, cache.resolve(spec, 2, vector, upper))
        assertEquals(1, owner.entries.size)
        assertEquals("SEGMENT B", entry.target)
        assertSame(vector, entry.decay)
        assertEquals(2, entry.adjustment)
        // Reading without observation checks the holder's value without recording a snapshot read.
        assertSame(entry, Snapshot.withoutReadObservation { cache.stateHolder.value })
    }
}
