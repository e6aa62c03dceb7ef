/*
 * Holds a message object together with the task that handles it, so that whichever thread runs
 * this Runnable calls the task's processMessage on that message.
 */
package com.arcsoft.closeli.xmpp;

class XmppMessageRunnable implements Runnable {
  private final Object data;

  final ProcessXmppMessageTask task;

  XmppMessageRunnable(ProcessXmppMessageTask task, Object data) {
    this.task = task;
    this.data = data;
  }

  @Override
  public void run() {
    this.task.processMessage(this.data);
  }
}
