/*
 * Shared spring presets built once at class load. They pair a first argument of 0.9 or 1.0 with
 * differing second arguments, and the names group them by bounce and speed.
 */
package unnamed;

public final class SpringSpecs {
    public static final SpringSpecs INSTANCE = new SpringSpecs();
    public static final SpringConfig mediumBouncy = AnimationSpecs.spring(0.9f, 700.0f, null, 4);
    public static final SpringConfig fastBouncy = AnimationSpecs.spring(0.9f, 1400.0f, null, 4);
    public static final SpringConfig slowBouncy = AnimationSpecs.spring(0.9f, 300.0f, null, 4);
    public static final SpringConfig fastNoBounce = AnimationSpecs.spring(1.0f, 1600.0f, null, 4);
    public static final SpringConfig ultraFastNoBounce = AnimationSpecs.spring(1.0f, 3800.0f, null, 4);
    public static final SpringConfig mediumNoBounce = AnimationSpecs.spring(1.0f, 800.0f, null, 4);
}
