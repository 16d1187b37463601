/*
 * Stand-in for the node access layer (neal): one managed object of the node.
 */
package se.elnolia.cello.neal.cm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A managed object: its LDN and attributes.
 */
public class Mo {

  private final String ldn;
  private final Map<String, String> attributes;

  Mo(final String ldn, final Map<String, String> attributes) {
    this.ldn = ldn;
    this.attributes = attributes;
  }

  /**
   * @return the LDN.
   */
  public String getLdn() {
    return ldn;
  }

  /**
   * @return the class of the last RDN.
   */
  public String getType() {
    return ldn.substring(ldn.lastIndexOf(',') + 1, ldn.lastIndexOf('='));
  }

  /**
   * @return the names of the attributes that are set.
   */
  public List<String> getAttributeNames() {
    return new ArrayList<String>(attributes.keySet());
  }

  /**
   * @param name attribute name.
   * @param defaultValue the value when the attribute is unset.
   * @return the attribute.
   */
  public MoAttribute getAttribute(final String name, final String defaultValue) {
    String value = attributes.get(name);
    return new MoAttribute(null == value ? defaultValue : value);
  }
}
