/*
 * Runnable that runs its BroadcastLoop's sender.loopRun() on whichever thread executes it.
 */
package com.arcsoft.slink;

class BroadcastTask implements Runnable
{

    final SlinkBroadcaster.BroadcastLoop  owner;

    BroadcastTask(SlinkBroadcaster.BroadcastLoop owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.sender.loopRun();
    }
}
