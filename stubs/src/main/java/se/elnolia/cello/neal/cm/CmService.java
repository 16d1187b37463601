/*
 * Stand-in for the node access layer (neal): the node's MOs, read from a file with one MO a line,
 * LDN;name=value;name=value, where # starts a comment.
 */
package se.elnolia.cello.neal.cm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration management of one node.
 */
public class CmService {

  private final Map<String, Mo> mos = new LinkedHashMap<String, Mo>();

  /**
   * @param file the node file.
   * @throws IOException when the file can not be read.
   */
  public CmService(final File file) throws IOException {
    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] parts = line.split(";");
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      for (int i = 1; i < parts.length; i++) {
        int equals = parts[i].indexOf('=');
        attributes.put(parts[i].substring(0, equals).trim(), parts[i].substring(equals + 1).trim());
      }
      mos.put(parts[0].trim(), new Mo(parts[0].trim(), attributes));
    }
  }

  /**
   * @param ldn the LDN.
   * @return the MO, or null when absent.
   */
  public synchronized Mo getMo(final String ldn) {
    return mos.get(ldn);
  }

  /**
   * @param ldn the parent LDN; "" for the top-level MOs.
   * @return the children, in file order.
   */
  public synchronized List<Mo> getChildren(final String ldn) {
    List<Mo> children = new ArrayList<Mo>();
    for (Mo mo : mos.values()) {
      int comma = mo.getLdn().lastIndexOf(',');
      if ((comma < 0 ? "" : mo.getLdn().substring(0, comma)).equals(ldn)) {
        children.add(mo);
      }
    }
    return children;
  }

  /**
   * @return all MOs, in file order.
   */
  public synchronized List<Mo> getMos() {
    return new ArrayList<Mo>(mos.values());
  }

  /**
   * Deletes the MO and all below it.
   * 
   * @param ldn the LDN.
   * @throws IOException when there is no such MO.
   */
  public synchronized void deleteMo(final String ldn) throws IOException {
    if (null == mos.remove(ldn)) {
      throw new IOException("No MO " + ldn);
    }
    Iterator<String> ldns = mos.keySet().iterator();
    while (ldns.hasNext()) {
      if (ldns.next().startsWith(ldn + ",")) {
        ldns.remove();
      }
    }
  }
}
