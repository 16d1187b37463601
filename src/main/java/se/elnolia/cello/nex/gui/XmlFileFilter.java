package se.elnolia.cello.nex.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and XML (.xml) files.
 */
public class XmlFileFilter extends FileFilter {

  @Override
  public boolean accept(final File file) {
    // Accepts directories, so the user can browse, and names ending in .xml in any letter case.
    return file.isDirectory() || file.getName().toLowerCase().endsWith(".xml");
  }

  @Override
  public String getDescription() {
    return "XML files (.xml)";
  }
}
