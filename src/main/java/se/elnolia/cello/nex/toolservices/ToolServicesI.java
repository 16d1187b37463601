package se.elnolia.cello.nex.toolservices;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import se.elnolia.cello.emt.helpservice.HelpServiceI;
import se.elnolia.cello.emt.logservices.LogServices;
import se.elnolia.cello.neal.NodeServices;
import se.elnolia.cello.nex.ConfigurationI;

/**
 * The node and the other tools of the suite, as the main window reaches them.
 */
public interface ToolServicesI {

  /**
   * @return the node's address.
   */
  String getHostAddress();

  /**
   * @return the node's host name, or its address when it can not be resolved.
   */
  String getHostName();

  /**
   * @return the configuration.
   */
  ConfigurationI getConfiguration();

  /**
   * @return the services of the connected node.
   * @throws StartFailureException when the node can not be reached.
   */
  NodeServices getNodeServices() throws StartFailureException;

  /**
   * @return the names of the Tools menu.
   */
  List<String> getAvailableTools();

  /**
   * @return the names of the Alarm menu.
   */
  List<String> getAvailableAlarmTools();

  /**
   * @return the names of the Open In menu.
   */
  List<String> getAvailableHyperTools();

  /**
   * @param name a name of the Tools menu.
   * @param props start properties.
   * @throws StartFailureException when the name is not listed.
   */
  void startTool(String name, Properties props) throws StartFailureException;

  /**
   * @param name a name of the Alarm menu.
   * @param props start properties.
   * @throws StartFailureException when the name is not listed.
   */
  void startAlarmTool(String name, Properties props) throws StartFailureException;

  /**
   * @param name a name of the Open In menu.
   * @param props start properties.
   * @throws StartFailureException when the name is not listed.
   */
  void startHyperTool(String name, Properties props) throws StartFailureException;

  /**
   * @param props start properties.
   * @throws StartFailureException when the tool can not start.
   */
  void startMoPropsTool(Properties props) throws StartFailureException;

  /**
   * @param props start properties.
   * @throws StartFailureException when the tool can not start.
   */
  void startSearchTool(Properties props) throws StartFailureException;

  /**
   * @param props start properties.
   * @throws StartFailureException when the tool can not start.
   */
  void startAddMoTool(Properties props) throws StartFailureException;

  /**
   * @param props start properties.
   * @throws StartFailureException when the tool can not start.
   */
  void startHelpTool(Properties props) throws StartFailureException;

  /**
   * @return the trace log tool.
   */
  LogServices getEmTraceLog();

  /**
   * @param props start properties.
   * @return the started trace log tool.
   * @throws StartFailureException when the tool can not start.
   */
  LogServices startEmTraceLogTool(Properties props) throws StartFailureException;

  /**
   * @return the help service.
   */
  HelpServiceI getHelpService();

  /**
   * @return the configuration files in use.
   */
  List<String> getConfigurationFiles();

  /**
   * @return the main window's title, then every tool still running.
   */
  Collection<String> getStartedTools();

  /**
   * Closes the main window; exits when no tool runs.
   */
  void exitNex();

  /**
   * Stops every tool, closes the main window and exits.
   */
  void exitAllTools();
}
