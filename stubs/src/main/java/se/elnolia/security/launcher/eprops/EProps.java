/*
 * Stand-in for the launcher's properties: one set of revision properties for each JVM, in memory.
 */
package se.elnolia.security.launcher.eprops;

import java.util.EnumMap;
import java.util.Map;

/**
 * The launcher's revision properties.
 */
public final class EProps {

  private static final EProps REVISION_PROPERTIES = new EProps();

  private final Map<EKEY, String> values = new EnumMap<EKEY, String>(EKEY.class);

  private EProps() {
  }

  /**
   * @return the revision properties.
   */
  public static EProps getRevisionProperties() {
    return REVISION_PROPERTIES;
  }

  /**
   * @param key key.
   * @param value value.
   */
  public synchronized void set(final EKEY key, final String value) {
    values.put(key, value);
  }

  /**
   * @param key key.
   * @return the value, or null.
   */
  public synchronized String get(final EKEY key) {
    return values.get(key);
  }
}
