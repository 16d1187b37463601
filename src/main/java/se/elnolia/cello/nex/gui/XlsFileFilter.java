package se.elnolia.cello.nex.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and Excel (.xls) files.
 */
public class XlsFileFilter extends FileFilter {

  @Override
  public boolean accept(final File file) {
    // Accepts directories, so the user can browse, and names ending in .xls in any letter case.
    return file.isDirectory() || file.getName().toLowerCase().endsWith(".xls");
  }

  @Override
  public String getDescription() {
    return "Excel files (.xls)";
  }
}
