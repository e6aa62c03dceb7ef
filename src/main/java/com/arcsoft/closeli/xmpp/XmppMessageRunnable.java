package com.arcsoft.closeli.xmpp;

/**
 * Binds one payload to the task so processMessage(data) can be run later as a Runnable.
 */
class XmppMessageRunnable implements Runnable {
  private final Object data;

  final ProcessXmppMessageTask task;

  XmppMessageRunnable(ProcessXmppMessageTask paramProcessXmppMessageTask, Object paramObject) {
    this.task = paramProcessXmppMessageTask;
    this.data = paramObject;
  }

  @Override
  public void run() {
    this.task.processMessage(this.data);
  }
}
