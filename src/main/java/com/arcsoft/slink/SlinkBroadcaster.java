/*
 * Lazily created singleton that owns one Sender and drives it from a background thread. start()
 * opens the sender and send() passes it content. startBroadcast() runs sender.loopRun() on a
 * thread named BroadcastThread. stopBroadcast() calls loopExit(), waits for that thread, then
 * closes the sender.
 */
package com.arcsoft.slink;

public class SlinkBroadcaster
{
    private static SlinkBroadcaster  instance;

    private final Sender             sender = new Sender();
    private BroadcastLoop            loop;

    private SlinkBroadcaster()
    {
        
    }
    
    public static SlinkBroadcaster getInstance()
    {
        if (instance == null)
        {
            instance = new SlinkBroadcaster();
        }
        return instance;
    }
    
    public boolean send(byte[] value)
    {
        return sender.setContent(value);
    }
    
    public void start()
    {
        sender.open();
    }
    
    public void startBroadcast()
    {
        // The loop object is kept until stopBroadcast() clears it, so a repeated call reaches
        // BroadcastLoop.start() on the same object.
        if (loop == null)
        {
            loop = new BroadcastLoop(sender);
        }
        loop.start();
    }
    
    public void stopBroadcast()
    {
        if(loop != null)
        {
            loop.stop();
            loop = null;
        }
    }
    
    final class BroadcastLoop
    {
        private Thread  thread;
        Sender  sender;
        public BroadcastLoop(Sender sender)
        {
            this.sender = sender;
        }

        public void start()
        {
            if (thread != null)
            {
                // An earlier thread is interrupted and dropped, but not joined, before the new one
                // starts.
                thread.interrupt();
                thread = null;
            }
            thread = new Thread(new BroadcastTask(this), "BroadcastThread");
            thread.start();
        }

        public void stop()
        {
            // loopExit() comes before join() so that loopRun() can return. close() runs only after
            // join() succeeds, so an interrupted wait skips it.
            sender.loopExit();
            if (thread != null)
            {
                try
                {
                    thread.join();
                    sender.close();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                thread = null;
            }
        }
    }

}
