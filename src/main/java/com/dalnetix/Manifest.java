package com.dalnetix;

public final class Manifest {

  public static final class permission {
    /**
     * Custom permission name, namespaced under the application package com.dalnetix.
     */
    public static final String JPUSH_MESSAGE = "com.dalnetix.permission.JPUSH_MESSAGE";
  }
}
