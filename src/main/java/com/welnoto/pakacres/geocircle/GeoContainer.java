package com.welnoto.pakacres.geocircle;

import java.io.Serializable;
import java.util.List;

/**
 * Implementations must be Serializable, so their fields must be serializable too.
 */
public interface GeoContainer extends Serializable {
  /** Center of container */
  GeoPoint center();

  Float radius();

  /** Returns points forming a container */
  List<GeoPoint> points();

  /*** Rectangle for approximate areas query */
  Double south();

  /**
   * West, north and east complete the query rectangle started by south().
   */
  Double west();

  Double north();

  Double east();

  /** Containment test */
  boolean contains(GeoPoint p);
}
