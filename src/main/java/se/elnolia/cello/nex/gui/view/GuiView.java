/*
 * Builds the whole tree from the CM service at once, starting at the top LDN, and derives the
 * table from that tree: one row per tree node in preorder, holding the MO's last RDN, its LDN when
 * shown, and one value per attribute column the user added. The panel, state bar, tree and table
 * are created lazily on first use, and the first build of the tree also selects selectLdn. A
 * refresh rebuilds the tree model and then the table, so both show the node's current MOs. The
 * owner frame must be set before going on or off line or deleting, since those calls use it
 * directly.
 */
package se.elnolia.cello.nex.gui.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.elnolia.cello.emt.utils.guihelper.MessageDialogFactory;
import se.elnolia.cello.neal.cm.CmService;
import se.elnolia.cello.neal.cm.Mo;
import se.elnolia.cello.nex.gui.NodeStateIcon;
import se.elnolia.cello.nex.gui.OwnerFrameI;
import se.elnolia.cello.nex.viewservices.ViewI;
import se.elnolia.cello.nex.viewservices.ViewModel;

/**
 * A view of the node: a state bar over a tree of MOs and a table with a row for each MO in the tree.
 * The containment view (no model) shows every MO under the one that contains it; a model view shows
 * the MO classes its model nests, reached by containment or through a reference attribute.
 */
public class GuiView implements ViewI {

  /**
   * Relation label for MOs reached by containment, shown as the tree-node prefix.
   */
  private static final String CONTAINS = "contains";

  private final String name;
  private final ViewModel model;
  private final String topLdn;
  private final String selectLdn;
  private final CmService cmService;
  /**
   * Attribute columns the user added, in the order added and without duplicates.
   */
  private final List<String> addedColumns = new ArrayList<String>();
  /**
   * Stays null until setOwnerFrameI; until then tree labels show no prefix.
   */
  private OwnerFrameI owner = null;
  private boolean showLdn = false;
  private JPanel viewPanel = null;
  private JPanel stateBar = null;
  private JTree tree = null;
  private JTable table = null;

  /**
   * @param name the view's name.
   * @param model the view model, null for the containment view.
   * @param topLdn the MO at the top of the tree.
   * @param selectLdn the MO to select, if shown.
   * @param cmService the node's MOs.
   */
  public GuiView(final String name, final ViewModel model, final String topLdn, final String selectLdn,
      final CmService cmService) {
    this.name = name;
    this.model = model;
    this.topLdn = topLdn;
    this.selectLdn = selectLdn;
    this.cmService = cmService;
  }

  /**
   * @return the panel that shows the view.
   */
  public JPanel getViewPanel() {
    if (null == viewPanel) {
      viewPanel = new JPanel(new BorderLayout());
      viewPanel.add(getStateBar(), BorderLayout.NORTH);
      viewPanel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(getTree()),
          new JScrollPane(getTable())), BorderLayout.CENTER);
    }
    return viewPanel;
  }

  /**
   * @param ownerFrame the window that shows the view.
   */
  public void setOwnerFrameI(final OwnerFrameI ownerFrame) {
    owner = ownerFrame;
  }

  /**
   * Redraws the tree labels, with or without the relation prefix.
   */
  public void updatePrefix() {
    // nodeChanged makes the tree re-read each label, which MoNode.toString computes from the
    // owner's current prefix setting.
    Enumeration<TreeNode> nodes = getRoot().preorderEnumeration();
    while (nodes.hasMoreElements()) {
      ((DefaultTreeModel) getTree().getModel()).nodeChanged(nodes.nextElement());
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public ViewModel getViewModel() {
    return model;
  }

  @Override
  public void offLine() {
    setToAccessible(false);
    owner.viewIsListening(false);
  }

  @Override
  public void onLine() {
    setToAccessible(true);
    owner.viewIsListening(true);
  }

  @Override
  public void setToAccessible(final boolean accessible) {
    getTree().setEnabled(accessible);
    getTable().setEnabled(accessible);
  }

  @Override
  public boolean getShowLDN() {
    return showLdn;
  }

  @Override
  public void setShowLdnColumn(final boolean show) {
    showLdn = show;
    updateTable();
  }

  @Override
  public String getSelectedLDN() {
    // The lead path is the one chosen last; with nothing selected the result is "".
    TreePath path = getTree().getLeadSelectionPath();
    return null == path ? "" : ldnOf(path);
  }

  @Override
  public String getSelectedLDNs() {
    TreePath[] paths = getTree().getSelectionPaths();
    if (null == paths) {
      // Unlike getSelectedLDN, no selection gives null; otherwise the LDNs are joined with ';',
      // e.g. "A=1;A=1,B=2".
      return null;
    }
    List<String> ldns = new ArrayList<String>();
    for (TreePath path : paths) {
      ldns.add(ldnOf(path));
    }
    return String.join(";", ldns);
  }

  @Override
  public List<String> getColumnNamesAddedByUser() {
    // A copy, so columns only change through the add and remove methods, which rebuild the table.
    return new ArrayList<String>(addedColumns);
  }

  @Override
  public void addColumnByClient(final String columnName) {
    if (!addedColumns.contains(columnName)) {
      addedColumns.add(columnName);
      updateTable();
    }
  }

  @Override
  public void removeColumnByClient(final String columnName) {
    // remove gives false for a name not in the list, so the table is rebuilt only when a column
    // really went.
    if (addedColumns.remove(columnName)) {
      updateTable();
    }
  }

  @Override
  public void expandAll() {
    TreePath path = getTree().getLeadSelectionPath();
    // Expands from the lead selection, or from the root when nothing is selected; leaves are
    // skipped since they have nothing to expand.
    DefaultMutableTreeNode start = null == path ? getRoot() : (DefaultMutableTreeNode) path.getLastPathComponent();
    Enumeration<TreeNode> nodes = start.preorderEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
      if (!node.isLeaf()) {
        getTree().expandPath(new TreePath(node.getPath()));
      }
    }
  }

  @Override
  public void deleteSelectedMOs() {
    String ldns = getSelectedLDNs();
    if (null == ldns) {
      return;
    }
    // The confirmation lists one LDN per line by turning the ';' separators into newlines.
    int answer = JOptionPane.showConfirmDialog(owner.getFrame(),
        "Delete\n" + ldns.replace(';', '\n') + "\non " + owner.getHostName() + "?",
        owner.getToolTitle() + " - Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    if (JOptionPane.YES_OPTION != answer) {
      return;
    }
    try {
      for (String ldn : ldns.split(";")) {
        // An MO below another selected one is gone with it.
        if (null != cmService.getMo(ldn)) {
          cmService.deleteMo(ldn);
        }
      }
    } catch (IOException e) {
      // An IOException ends the loop, so MOs after the failing one are not deleted; the refresh
      // below still runs and shows what is left.
      MessageDialogFactory.createMessageDialog("Can not delete the MOs", e, true, owner.getFrame()).setVisible(true);
    }
    refreshRequested();
  }

  @Override
  public void refreshRequested() {
    // Tree first, then table, because the table's rows are read from the tree's current root.
    getTree().setModel(buildTreeModel());
    updateTable();
  }

  @Override
  public void setNodeStateIcons(final NodeStateIcon[] icons) {
    // Old icons are removed first so each call replaces the bar; null icons leave it empty.
    getStateBar().removeAll();
    if (null != icons) {
      for (NodeStateIcon icon : icons) {
        getStateBar().add(icon);
      }
    }
    // The panel's children changed, so layout and painting must be redone for them to show.
    getStateBar().revalidate();
    getStateBar().repaint();
  }

  @Override
  public String getExportString() {
    TableModel tableModel = getTable().getModel();
    StringBuilder text = new StringBuilder();
    // Row -1 writes the column names as a header line; cells are tab-separated and every line ends
    // in a newline, e.g. "MO\tuserLabel\nB=2\tx\n".
    for (int row = -1; row < tableModel.getRowCount(); row++) {
      for (int column = 0; column < tableModel.getColumnCount(); column++) {
        if (column > 0) {
          text.append('\t');
        }
        text.append(row < 0 ? tableModel.getColumnName(column) : tableModel.getValueAt(row, column));
      }
      text.append('\n');
    }
    return text.toString();
  }

  private JPanel getStateBar() {
    if (null == stateBar) {
      stateBar = new JPanel(new FlowLayout(FlowLayout.LEADING));
    }
    return stateBar;
  }

  private JTree getTree() {
    if (null == tree) {
      // Assigned before getRoot is called below, so getRoot's call to getTree returns this tree
      // instead of building again.
      tree = new JTree(buildTreeModel());
      Enumeration<TreeNode> nodes = getRoot().preorderEnumeration();
      while (nodes.hasMoreElements()) {
        TreePath path = new TreePath(((DefaultMutableTreeNode) nodes.nextElement()).getPath());
        if (ldnOf(path).equals(selectLdn)) {
          // Every node whose LDN equals selectLdn is selected in turn, so when several match, the
          // last in preorder stays selected.
          tree.setSelectionPath(path);
          tree.scrollPathToVisible(path);
        }
      }
    }
    return tree;
  }

  private JTable getTable() {
    if (null == table) {
      table = new JTable();
      // updateTable calls getTable, which now returns this table; it also builds the tree if that
      // isn't built yet.
      updateTable();
    }
    return table;
  }

  private DefaultMutableTreeNode getRoot() {
    return (DefaultMutableTreeNode) getTree().getModel().getRoot();
  }

  private DefaultTreeModel buildTreeModel() {
    // The top node has no relation, so it is never prefixed.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new MoNode(topLdn, null));
    addChildren(root, null == model ? null : model.getTopElement());
    return new DefaultTreeModel(root);
  }

  /**
   * Adds the MOs below a tree node: all its children when element is null (containment view), else
   * those of the classes nested in element.
   */
  private void addChildren(final DefaultMutableTreeNode parent, final Element element) {
    String parentLdn = ((MoNode) parent.getUserObject()).ldn;
    // A null element means the containment view: every child MO is added, recursively with a null
    // element as well.
    if (null == element) {
      for (Mo child : cmService.getChildren(parentLdn)) {
        addChild(parent, child.getLdn(), CONTAINS, null);
      }
      return;
    }
    for (Node node = element.getFirstChild(); null != node; node = node.getNextSibling()) {
      if (!(node instanceof Element)) {
        continue;
      }
      Element childElement = (Element) node;
      // An empty or missing reference attribute means containment, so the parent's children are
      // the candidates.
      String reference = childElement.getAttribute("reference");
      List<Mo> candidates = new ArrayList<Mo>();
      if (reference.isEmpty()) {
        candidates = cmService.getChildren(parentLdn);
      } else {
        // Otherwise the parent's reference attribute is read as space-separated LDNs, e.g.
        // "A=1,B=2 A=1,B=3" gives two lookups, and LDNs naming no MO are skipped.
        for (String ldn : valueOf(parentLdn, reference).split(" ")) {
          Mo mo = cmService.getMo(ldn);
          if (null != mo) {
            candidates.add(mo);
          }
        }
      }
      for (Mo child : candidates) {
        // Only candidates whose type equals the element's class attribute are added, labelled with
        // the reference name or contains.
        if (child.getType().equals(childElement.getAttribute("class"))) {
          addChild(parent, child.getLdn(), reference.isEmpty() ? CONTAINS : reference, childElement);
        }
      }
    }
  }

  private void addChild(final DefaultMutableTreeNode parent, final String ldn, final String relation,
      final Element element) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(new MoNode(ldn, relation));
    parent.add(node);
    // Recursing with the child element looks for the classes nested in it under this MO, so the
    // whole subtree is built now.
    addChildren(node, element);
  }

  private void updateTable() {
    // Columns are MO, then LDN when shown, then the added columns in order; each row is filled in
    // the same order.
    Vector<String> columns = new Vector<String>();
    columns.add("MO");
    if (showLdn) {
      columns.add("LDN");
    }
    columns.addAll(addedColumns);
    Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
    Enumeration<TreeNode> nodes = getRoot().preorderEnumeration();
    while (nodes.hasMoreElements()) {
      String ldn = ((MoNode) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject()).ldn;
      Vector<Object> row = new Vector<Object>();
      row.add(rdnOf(ldn));
      if (showLdn) {
        row.add(ldn);
      }
      for (String column : addedColumns) {
        row.add(valueOf(ldn, column));
      }
      rows.add(row);
    }
    // Each rebuild installs a new model whose cells can't be edited.
    getTable().setModel(new DefaultTableModel(rows, columns) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(final int row, final int column) {
        return false;
      }
    });
  }

  private String valueOf(final String ldn, final String attribute) {
    Mo mo = cmService.getMo(ldn);
    // A missing MO gives an empty cell instead of failing the row.
    return null == mo ? "" : mo.getAttribute(attribute, "").valueToString();
  }

  private static String ldnOf(final TreePath path) {
    return ((MoNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).ldn;
  }

  private static String rdnOf(final String ldn) {
    // Keeps the text after the last comma, e.g. "A=1,B=2" gives "B=2"; an LDN with no comma comes
    // back whole, since lastIndexOf gives -1.
    return ldn.substring(ldn.lastIndexOf(',') + 1);
  }

  /**
   * An MO in the tree, with its relation to the MO above it (null for the top).
   */
  private final class MoNode {
    private final String ldn;
    private final String relation;

    private MoNode(final String ldn, final String relation) {
      this.ldn = ldn;
      this.relation = relation;
    }

    @Override
    public String toString() {
      // The prefix needs a relation, an owner and the owner's setting, e.g. "contains: B=2";
      // otherwise only the RDN shows.
      boolean prefix = null != relation && null != owner && owner.showTreeNodePrefix();
      return prefix ? relation + ": " + rdnOf(ldn) : rdnOf(ldn);
    }
  }
}
