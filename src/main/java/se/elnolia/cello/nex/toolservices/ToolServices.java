/*
 * Keeps the node address from the configuration's superseding properties and the menu lists read
 * from tools.properties, and starts named tools on request. Each menu list comes from one comma
 * separated property, and the public start methods check a name against its list before the
 * private start creates or reuses an EmTool. Tools are kept in an insertion-ordered map, which
 * also serves to list running tools and to stop them all. The node connection is opened on the
 * first getNodeServices call and kept. setUI must be called before exitNex or exitAllTools, since
 * both call destroy on the window.
 */
package se.elnolia.cello.nex.toolservices;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import se.elnolia.cello.emt.helpservice.HelpService;
import se.elnolia.cello.emt.helpservice.HelpServiceI;
import se.elnolia.cello.emt.logservices.LogServices;
import se.elnolia.cello.emt.tools.EmTool;
import se.elnolia.cello.neal.NodeServices;
import se.elnolia.cello.nex.ConfigurationI;
import se.elnolia.cello.nex.NexLog;
import se.elnolia.cello.nex.UI;

/**
 * Reaches the node and starts the tools of the suite named in tools.properties.
 */
public class ToolServices implements ToolServicesI {

  private static final String TOOLS_FILE = "tools.properties";
  /**
   * Key read from the configuration's superseding properties and also written into every tool's
   * start properties, so each tool gets the same node.
   */
  private static final String HOST_ADDRESS = "HOST_ADDRESS";

  private final ConfigurationI configuration;
  private final String hostAddress;
  private final Properties toolsProperties = new Properties();
  private final LogServices emTraceLog = new LogServices("EM Trace Log");
  /**
   * Tools by name in the order first started. The trace log is put here by the constructor, so it
   * is listed and stopped like any other tool.
   */
  private final Map<String, EmTool> tools = new LinkedHashMap<String, EmTool>();
  private final HelpServiceI helpService = new HelpService();
  /**
   * Stays null until the first successful getNodeServices call, which sets it under this object's
   * lock.
   */
  private NodeServices nodeServices = null;
  private UI ui = null;

  /**
   * @param configuration the configuration; its HOST_ADDRESS superseding property is the node.
   */
  public ToolServices(final ConfigurationI configuration) {
    this.configuration = configuration;
    // Read once here, so later changes to the configuration's properties reach neither this object
    // nor the tools it starts.
    hostAddress = configuration.getSupersedingProperties().getProperty(HOST_ADDRESS);
    tools.put(emTraceLog.getName(), emTraceLog);
    // When the read fails, the failure is logged and the properties stay empty, so each menu list
    // becomes a one-element list holding "".
    try (InputStream stream = ToolServices.class.getResourceAsStream(TOOLS_FILE)) {
      toolsProperties.load(stream);
    } catch (IOException e) {
      NexLog.logger().log(Level.SEVERE, "Can not read " + TOOLS_FILE + "\n" + NexLog.stackToString(e));
    }
  }

  /**
   * @param ui the main window.
   */
  public void setUI(final UI ui) {
    this.ui = ui;
  }

  @Override
  public String getHostAddress() {
    return hostAddress;
  }

  @Override
  public String getHostName() {
    try {
      // A reverse lookup is done on each call, with nothing cached. A name that can not be
      // resolved falls back to the address text as given.
      return InetAddress.getByName(hostAddress).getHostName();
    } catch (UnknownHostException e) {
      return hostAddress;
    }
  }

  @Override
  public ConfigurationI getConfiguration() {
    return configuration;
  }

  @Override
  public synchronized NodeServices getNodeServices() throws StartFailureException {
    // Synchronized so callers arriving together share one connection. A failed connect leaves the
    // field null, so the next call tries again.
    if (null == nodeServices) {
      try {
        nodeServices = NodeServices.connect(hostAddress);
      } catch (IOException e) {
        throw new StartFailureException("Can not connect to " + hostAddress, e);
      }
    }
    return nodeServices;
  }

  @Override
  public List<String> getAvailableTools() {
    // For example, "tools=A,B" gives [A, B]. Spaces are kept, so "A, B" gives "A" and " B".
    return names("tools");
  }

  @Override
  public List<String> getAvailableAlarmTools() {
    return names("alarmTools");
  }

  @Override
  public List<String> getAvailableHyperTools() {
    return names("hyperTools");
  }

  @Override
  public void startTool(final String name, final Properties props) throws StartFailureException {
    // The list is read again on each start, and the name must match an entry exactly.
    start(getAvailableTools(), name, props);
  }

  @Override
  public void startAlarmTool(final String name, final Properties props) throws StartFailureException {
    start(getAvailableAlarmTools(), name, props);
  }

  @Override
  public void startHyperTool(final String name, final Properties props) throws StartFailureException {
    start(getAvailableHyperTools(), name, props);
  }

  @Override
  public void startMoPropsTool(final Properties props) throws StartFailureException {
    // These fixed names skip any menu list and go straight to the private start.
    start("MO Properties", props);
  }

  @Override
  public void startSearchTool(final Properties props) throws StartFailureException {
    start("Search MO", props);
  }

  @Override
  public void startAddMoTool(final Properties props) throws StartFailureException {
    start("Add MO", props);
  }

  @Override
  public void startHelpTool(final Properties props) throws StartFailureException {
    start("Help", props);
  }

  @Override
  public LogServices getEmTraceLog() {
    return emTraceLog;
  }

  @Override
  public LogServices startEmTraceLogTool(final Properties props) throws StartFailureException {
    // The trace log is already in the map under its own name, so this start reuses emTraceLog
    // rather than creating an EmTool.
    start(emTraceLog.getName(), props);
    return emTraceLog;
  }

  @Override
  public HelpServiceI getHelpService() {
    return helpService;
  }

  @Override
  public List<String> getConfigurationFiles() {
    return Collections.singletonList(TOOLS_FILE);
  }

  @Override
  public synchronized Collection<String> getStartedTools() {
    List<String> started = new ArrayList<String>();
    // The title comes first, so the list holds at least one entry; exitNex reads a size of one as
    // no tool running.
    started.add(configuration.getTitle());
    for (EmTool tool : tools.values()) {
      if (tool.isRunning()) {
        started.add(tool.getName());
      }
    }
    return started;
  }

  @Override
  public void exitNex() {
    ui.destroy();
    // The process ends only when no tool runs; otherwise it keeps running for the tools that do.
    if (getStartedTools().size() == 1) {
      System.exit(0);
    }
  }

  @Override
  public synchronized void exitAllTools() {
    // Stop is called on every tool in the map, running or not, before the window closes and the
    // process exits.
    for (EmTool tool : tools.values()) {
      tool.stop();
    }
    ui.destroy();
    System.exit(0);
  }

  private List<String> names(final String key) {
    // A missing key gives the default "", which splits to a one-element list holding "".
    return Arrays.asList(toolsProperties.getProperty(key, "").split(","));
  }

  private void start(final List<String> names, final String name, final Properties props)
      throws StartFailureException {
    if (!names.contains(name)) {
      throw new StartFailureException("No tool " + name);
    }
    start(name, props);
  }

  private synchronized void start(final String name, final Properties props) {
    // A name started once keeps its EmTool, so a later start calls start again on the same object.
    EmTool tool = tools.get(name);
    if (null == tool) {
      tool = new EmTool(name);
      tools.put(name, tool);
    }
    // The caller's properties are copied, so they stay unchanged, and the host address set next
    // replaces any value the caller gave under that key.
    Properties toolProps = new Properties();
    toolProps.putAll(props);
    toolProps.setProperty(HOST_ADDRESS, hostAddress);
    tool.start(toolProps);
  }
}
