/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.galtalor.android.buzz;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.galtalor.android.msa.permission.C2D_MESSAGE";
  }
}
