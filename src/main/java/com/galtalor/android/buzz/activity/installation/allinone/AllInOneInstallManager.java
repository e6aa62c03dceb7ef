/*
 * Declares a public class that has no members of its own.
 */
package com.galtalor.android.buzz.activity.installation.allinone;

public class AllInOneInstallManager {

}
