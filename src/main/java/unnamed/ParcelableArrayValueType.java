/*
 * Describes a bundle value type for arrays of one Parcelable class. It stores values with
 * putParcelableArray and compares arrays by their contents. The exact array class is built by name
 * when the type is constructed, and it drives the type name, the type check on put, equality and
 * hashing.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

public final class ParcelableArrayValueType extends BundleValueType {
    public final Class arrayClass;

    public ParcelableArrayValueType(Class clazz) {
        super(true);
        // Classes that do not implement Parcelable are rejected through Failure.fail before any
        // array class is built.
        if (!Parcelable.class.isAssignableFrom(clazz)) {
            Failure.fail(clazz, " does not implement Parcelable.");
            throw null;
        }
        try {
            // Builds the JVM array descriptor for the class: a class named a.B gives "[La.B;",
            // which is the class of B[]. A failed lookup is rethrown as an unchecked
            // RuntimeException.
            this.arrayClass = Class.forName("[L" + clazz.getName() + ";");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String typeName() {
        // Returns the descriptor form, such as "[La.B;", not "a.B[]".
        return this.arrayClass.getName();
    }

    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        Parcelable[] parcelableArr = (Parcelable[]) obj;
        // A null key throws NullPointerException before anything is stored.
        str.getClass();
        // Throws ClassCastException unless the array's runtime class fits the stored array class;
        // an array created as a plain Parcelable[] does not fit a B[] type.
        this.arrayClass.cast(parcelableArr);
        bundle.putParcelableArray(str, parcelableArr);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality requires exactly this class, not a subclass, plus the same array class.
        if (obj == null || !ParcelableArrayValueType.class.equals(obj.getClass())) {
            return false;
        }
        return ValueUtils.equal(this.arrayClass, ((ParcelableArrayValueType) obj).arrayClass);
    }

    @Override
    public final boolean valueEquals(Object obj, Object obj2) {
        // Compares two arrays element by element rather than by reference.
        return ArrayHelpers.contentEquals((Parcelable[]) obj, (Parcelable[]) obj2);
    }

    @Override
    public final int hashCode() {
        // Hashes only the array class, which matches what equals compares.
        return this.arrayClass.hashCode();
    }
}
