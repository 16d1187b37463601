/*
 * File chooser filter that accepts directories, so the user can browse, and names ending in .txt
 * in any letter case.
 */
package se.elnolia.cello.nex.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and Text (.txt) files.
 */
public class TxtFileFilter extends FileFilter {

  @Override
  public boolean accept(final File file) {
    return file.isDirectory() || file.getName().toLowerCase().endsWith(".txt");
  }

  @Override
  public String getDescription() {
    return "Text files (.txt)";
  }
}
