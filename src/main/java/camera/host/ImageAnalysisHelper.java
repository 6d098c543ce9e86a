/*
 * Keeps a two-way map between objects and Long ids, keyed by identity on the object side, so equal
 * but distinct objects get separate ids.
 */
package camera.host;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The instance manager: objects by identity to the Long ids that both sides use, and back.
 */
public final class ImageAnalysisHelper {
   // Ids made here start above those that the Dart side chooses.
   private long nextIdentifier = 65536;
   private final IdentityHashMap<Object, Long> identifiers = new IdentityHashMap<>();
   private final HashMap<Long, Object> instances = new HashMap<>();

   public boolean containsInstance(Object instance) {
      return identifiers.containsKey(instance);
   }

   public Long addHostCreatedInstance(Object instance) {
      // Post-increment: the first host id is 65536, the next 65537.
      long identifier = nextIdentifier++;
      addDartCreatedInstance(instance, identifier);
      return identifier;
   }

   public void addDartCreatedInstance(Object instance, long identifier) {
      // A repeated object or id replaces that map's entry, while the other map keeps its earlier
      // entry.
      identifiers.put(instance, identifier);
      instances.put(identifier, instance);
   }

   public Long getIdentifier(Object instance) {
      return identifiers.get(instance);
   }

   public Object getInstance(Long identifier) {
      return instances.get(identifier);
   }
}
