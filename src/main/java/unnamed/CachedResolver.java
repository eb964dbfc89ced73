package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

/**
 * Memoizes the delegate by the last call's second, third and fourth arguments and recomputes
 * whenever any of them differs.
 */
public final class CachedResolver implements DelegatingPopupPositioner
{
    /**
     * The delegate used when the cached result cannot be reused.
     */
    public final PopupPositioner delegate;
    /**
     * The most recent second argument passed to the delegate.
     */
    public fh0 lastFirstTime;
    /**
     * The most recent third argument passed to the delegate.
     */
    public LayoutDirection lastSource;
    /**
     * The most recent fourth argument passed to the delegate.
     */
    public fh0 lastSecondTime;
    /**
     * The most recent result returned from the delegate.
     */
    public PackedIntOffset cachedResult;

    /** Creates a new CachedResolver instance. */
    public CachedResolver(final PopupPositioner delegate)
    {
        super();
        this.delegate = delegate;
    }

    @Override
    public long a(final PopupAnchorBounds maximumSize, final long firstTime,
            final LayoutDirection layoutSource, final long secondTime)
    {
        // The first argument is not part of the cache key.
        if (cachedResult != null && lastFirstTime != null
                && fh0.a(lastFirstTime.a, firstTime)
                && lastSource == layoutSource && lastSecondTime != null
                && fh0.a(lastSecondTime.a, secondTime))
        {
            return cachedResult.a;
        }

        final long resolved = delegate.a(maximumSize, firstTime,
                layoutSource, secondTime);
        // All fields are replaced together after a delegate call, so the cache holds only the most
        // recent call.
        lastFirstTime = new fh0(firstTime);
        lastSource = layoutSource;
        lastSecondTime = new fh0(secondTime);
        cachedResult = new PackedIntOffset(resolved);
        return resolved;
    }
}
