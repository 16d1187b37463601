/*
 * Loads nex.properties from the class path next to this class once, in the constructor, and
 * answers every getter of the interface from it. The superseding properties passed in are kept
 * apart and are only ever handed out as copies. An IOException while reading is logged as severe
 * and leaves the loaded properties empty, so the string getters then return null and no state MOs
 * are listed.
 */
package se.elnolia.cello.nex;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

/**
 * The configuration read from nex.properties.
 */
public class Configuration implements ConfigurationI {

  private final Properties nexProperties = new Properties();
  private final Properties supersedingProperties;

  /**
   * @param supersedingProperties properties that supersede the tools' own, such as HOST_ADDRESS.
   */
  public Configuration(final Properties supersedingProperties) {
    this.supersedingProperties = supersedingProperties;
    try (InputStream stream = Configuration.class.getResourceAsStream("nex.properties")) {
      nexProperties.load(stream);
    } catch (IOException e) {
      NexLog.logger().log(Level.SEVERE, "Can not read nex.properties\n" + NexLog.stackToString(e));
    }
  }

  @Override
  public String getTitle() {
    return nexProperties.getProperty("title");
  }

  @Override
  public String getManagerName() {
    return nexProperties.getProperty("managerName");
  }

  @Override
  public String getXsdFileName() {
    return nexProperties.getProperty("xsdFileName");
  }

  @Override
  public Image getIconImage() {
    // getResource resolves the iconImage value relative to this class's package.
    return Toolkit.getDefaultToolkit().getImage(Configuration.class.getResource(nexProperties.getProperty("iconImage")));
  }

  @Override
  public Properties getSupersedingProperties() {
    // Callers get a fresh copy, so changing it leaves the kept superseding properties as they
    // were.
    Properties copy = new Properties();
    copy.putAll(supersedingProperties);
    return copy;
  }

  @Override
  public StateMoParams[] getStateMoParams() {
    List<StateMoParams> params = new ArrayList<StateMoParams>();
    // Keys are read as stateMo.1, stateMo.2 and so on, stopping at the first missing number; with
    // only stateMo.1 and stateMo.3 set, one entry is returned.
    for (int i = 1; null != nexProperties.getProperty("stateMo." + i); i++) {
      params.add(new StateMoParams(nexProperties.getProperty("stateMo." + i)));
    }
    return params.toArray(new StateMoParams[0]);
  }
}
