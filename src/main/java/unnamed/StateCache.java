/*
 * Caches one animation entry per instance, held in a state holder that starts empty. The first
 * resolve builds the entry and registers its key with the owner. Every resolve, including the
 * first, refreshes the entry's mapper and spec provider and then updates it with the owner's
 * current snapshot.
 */
package unnamed;

public final class StateCache {

    public final StateOwner owner;
    public final StateSource source;
    public final ProviderImpl stateHolder;

    public StateCache(StateOwner owner, StateSource source, String threadName) {
        this.owner = owner;
        this.source = source;
        this.stateHolder = ProviderResolver.createState(null);
    }

    public final CacheEntry resolve(UnaryFunction providedValues, Object adjustment, AnimationValue decay, UnaryFunction id) {
        CacheEntry entry = (CacheEntry) stateHolder.getValue();

        // An entry is built only while the holder is empty, so the owner receives one new key per
        // build.
        if (entry == null) {
            // The id function runs twice on the current owner state: one result becomes the owner
            // id and the other is converted into the animation spec.
            Object ownerId = id.invoke(owner.state.current());
            Object key = id.invoke(owner.state.current());
            AnimationValue animationSpec = (AnimationValue) source.converter.invoke(key);
            // The spec is prepared before it becomes part of the cache key.
            animationSpec.prepare();

            CacheKey cacheKey = new CacheKey(owner, ownerId, animationSpec, source);
            entry = new CacheEntry(this, cacheKey, providedValues, id);
            stateHolder.setValue(entry);
            owner.entries.add(cacheKey);
        }

        // Replaced on every call, so a later resolve can swap in a new mapper and spec provider
        // for an existing entry.
        entry.mapper = id;
        entry.specProvider = providedValues;
        entry.update(owner.snapshot(), adjustment, decay);

        return entry;
    }
}
