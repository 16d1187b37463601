/*
 * Stand-in for the node access layer (neal): the value of one attribute of an MO.
 */
package se.elnolia.cello.neal.cm;

/**
 * An attribute value, or the default given when the attribute is unset.
 */
public class MoAttribute {

  private final String value;

  MoAttribute(final String value) {
    this.value = value;
  }

  /**
   * @return the value as text.
   */
  public String valueToString() {
    return value;
  }
}
