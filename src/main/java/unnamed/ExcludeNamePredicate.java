/*
 * Returns true when the input, cast to String, is absent from the provider's current names and
 * false when present. Both mode branches run the same contains check, so mode never changes the
 * result.
 */
package unnamed;

public final class ExcludeNamePredicate implements ConfigBlock {
   public final NameSource provider;
   public final byte mode;

   public ExcludeNamePredicate(NameSource provider, byte mode) {
      this.mode = mode;
      this.provider = provider;
   }

   @Override
   public final Object invoke(Object input) {
      NameSource provider = this.provider;
      String name = (String) input;
      boolean contains;
      switch (this.mode) {
         case 0:
            contains = provider.names().contains(name);
            break;
         default:
            contains = provider.names().contains(name);
            break;
      }
      return !contains;
   }
}
