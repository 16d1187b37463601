/*
 * Builds the view selector's list and starts views of the node's MOs, keeping a back and forward
 * history like a browser. Predefined views are loaded from resources on first need and cached.
 * Imported views are added from files and take precedence over a predefined view of the same name.
 * startView finds the top MO candidates, asks the user when there are several, drops any forward
 * history, appends a GuiView and shows it. Every public method is synchronized on the instance, so
 * the history and its index change together.
 */
package se.elnolia.cello.nex.viewservices;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import se.elnolia.cello.neal.cm.CmService;
import se.elnolia.cello.neal.cm.Mo;
import se.elnolia.cello.nex.NexLog;
import se.elnolia.cello.nex.UI;
import se.elnolia.cello.nex.gui.view.GuiView;
import se.elnolia.cello.nex.toolservices.StartFailureException;
import se.elnolia.cello.nex.toolservices.ToolServicesI;

/**
 * Starts the containment view, the predefined and the imported views, and keeps the history of the
 * views started.
 */
public class ViewServices implements ViewServicesI {

  private static final String CONTAINMENT_VIEW = "Containment (MOM based)";
  /**
   * Resource names are resolved relative to this class's package. Each file's own name attribute,
   * not its file name, becomes the view name.
   */
  private static final String[] PREDEFINED_VIEW_FILES = { "equipment.xml" };

  private final UI ui;
  private final ToolServicesI toolServices;
  /**
   * Null until getPredefinedViews succeeds once; from then on the same map is returned.
   */
  private Map<String, ViewModel> predefinedViews = null;
  /**
   * Keyed by view name. Importing a second file with the same name replaces the model but keeps
   * the entry's first position.
   */
  private final Map<String, ViewModel> importedViews = new LinkedHashMap<String, ViewModel>();
  private final List<ViewI> history = new ArrayList<ViewI>();
  /**
   * Index of the shown view in history, or -1 while history is empty; it stays between -1 and size
   * minus one.
   */
  private int historyIndex = -1;

  /**
   * @param ui the main window.
   * @param toolServices the tool services.
   */
  public ViewServices(final UI ui, final ToolServicesI toolServices) {
    this.ui = ui;
    this.toolServices = toolServices;
  }

  @Override
  public synchronized Collection<String> getAvailableViewNames() throws IOException {
    List<String> names = new ArrayList<String>();
    names.add(CONTAINMENT_VIEW);
    // Separators are plain entries in the list. Starting one finds no model and gives the "There
    // is no view" message.
    names.add("-------PREDEFINED VIEWS------");
    names.addAll(getPredefinedViews().keySet());
    if (!importedViews.isEmpty()) {
      names.add("-------IMPORTED VIEWS----------");
      names.addAll(importedViews.keySet());
    }
    return names;
  }

  @Override
  public synchronized String getViewDescription(final String viewName) {
    if (CONTAINMENT_VIEW.equals(viewName)) {
      return "All MOs of the node, each under the MO that contains it, as the MOM defines them.";
    }
    try {
      ViewModel model = getViewModel(viewName);
      // Names with no model, such as the separators, get an empty description.
      return null == model ? "" : model.getDescription();
    } catch (IOException e) {
      // A failure to read the predefined views shows its message in place of the description.
      return e.getMessage();
    }
  }

  @Override
  public synchronized boolean startView(final String viewName, final String ldn) {
    try {
      CmService cmService = toolServices.getNodeServices().getNode().getCmService();
      ViewModel model = null;
      List<Mo> candidates;
      if (CONTAINMENT_VIEW.equals(viewName)) {
        // For the containment view the candidates are the MOs directly below "", and model stays
        // null, as the view model of the containment view is.
        candidates = cmService.getChildren("");
      } else {
        model = getViewModel(viewName);
        if (null == model) {
          ui.setMessage("There is no view " + viewName, "", true);
          return false;
        }
        candidates = new ArrayList<Mo>();
        // Every MO of the node is scanned, and those whose type equals the view's top class are
        // kept. For example, two such MOs make the user choose between them.
        for (Mo mo : cmService.getMos()) {
          if (mo.getType().equals(model.getTopMoClass())) {
            candidates.add(mo);
          }
        }
      }
      Mo topMo;
      if (candidates.isEmpty()) {
        ui.setMessage("The node has no MO to show at the top of the view " + viewName, "", false);
        return false;
      } else if (1 == candidates.size()) {
        topMo = candidates.get(0);
      } else {
        // Null means the user made no choice, so the history is left as it was.
        topMo = ui.askForTopMo(candidates);
        if (null == topMo) {
          return false;
        }
      }
      // Views after the current one are dropped. For example, with [A, B, C] at index 0, starting
      // D gives [A, D] at index 1; with an empty history at -1, nothing is cleared.
      history.subList(historyIndex + 1, history.size()).clear();
      history.add(new GuiView(viewName, model, topMo.getLdn(), ldn, cmService));
      historyIndex = history.size() - 1;
      showHistoryView();
      return true;
    } catch (StartFailureException | IOException e) {
      ui.setMessage("Can not start the view " + viewName, e, true);
      return false;
    }
  }

  @Override
  public synchronized void importView(final File file) {
    try {
      ViewModel model = new ViewModel(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
          getSchema());
      // An imported view with the name of a predefined one shadows it in getViewModel, since
      // imported views are looked up first.
      importedViews.put(model.getName(), model);
      ui.updateViewNames(getAvailableViewNames());
    } catch (IOException e) {
      ui.setMessage("Can not import view file " + file.getName(), e, true);
    }
  }

  @Override
  public synchronized void setPreviousView() {
    // At index 0, or with an empty history, nothing changes.
    if (historyIndex > 0) {
      historyIndex--;
      showHistoryView();
    }
  }

  @Override
  public synchronized void setNextView() {
    // With an empty history, -1 is not less than -1, so nothing changes.
    if (historyIndex < history.size() - 1) {
      historyIndex++;
      showHistoryView();
    }
  }

  @Override
  public synchronized Collection<String> getMomAttributes() {
    // The TreeSet sorts the names and merges those shared by several MOs.
    Set<String> names = new TreeSet<String>();
    try {
      for (Mo mo : toolServices.getNodeServices().getNode().getCmService().getMos()) {
        names.addAll(mo.getAttributeNames());
      }
    } catch (StartFailureException e) {
      // On failure the set returned holds whatever names were collected, often none.
      NexLog.logger().log(Level.WARNING, "Can not read the attribute names\n" + NexLog.stackToString(e));
    }
    return names;
  }

  private void showHistoryView() {
    ui.setView(history.get(historyIndex));
    // Back is enabled when a view lies behind, and forward when one lies ahead.
    ui.enableBackwardView(historyIndex > 0);
    ui.enableForwardView(historyIndex < history.size() - 1);
  }

  private ViewModel getViewModel(final String viewName) throws IOException {
    ViewModel model = importedViews.get(viewName);
    return null == model ? getPredefinedViews().get(viewName) : model;
  }

  private Map<String, ViewModel> getPredefinedViews() throws IOException {
    if (null == predefinedViews) {
      Map<String, ViewModel> views = new LinkedHashMap<String, ViewModel>();
      for (String fileName : PREDEFINED_VIEW_FILES) {
        // An exception here leaves predefinedViews null, so the next call reads every file again.
        try (InputStream stream = ViewServices.class.getResourceAsStream(fileName)) {
          ViewModel model = new ViewModel(new String(stream.readAllBytes(), StandardCharsets.UTF_8), getSchema());
          views.put(model.getName(), model);
        }
      }
      predefinedViews = views;
    }
    return predefinedViews;
  }

  private URL getSchema() {
    // The configured XSD name is resolved relative to this class, as the view files are.
    return ViewServices.class.getResource(toolServices.getConfiguration().getXsdFileName());
  }
}
