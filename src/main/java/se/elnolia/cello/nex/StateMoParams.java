package se.elnolia.cello.nex;

/**
 * One MO whose state the main window shows.
 */
public class StateMoParams {

  /**
   * The value of one stateMo.N property, kept as given.
   */
  private final String ldn;

  /**
   * @param ldn the MO's LDN.
   */
  public StateMoParams(final String ldn) {
    this.ldn = ldn;
  }

  /**
   * @return the MO's LDN.
   */
  public String getLdn() {
    return ldn;
  }
}
