/*
 * Stand-in for the launcher's properties: the keys.
 */
package se.elnolia.security.launcher.eprops;

/**
 * Keys of the launcher's properties.
 */
public enum EKEY {
  /** The configuration version executing on the node. */
  REV_CV_CURRENT
}
