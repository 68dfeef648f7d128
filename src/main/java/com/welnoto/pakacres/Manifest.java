/*
 * Holds the application's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.welnoto.pakacres;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.welnoto.deshacres.permission.C2D_MESSAGE";
  }
}
