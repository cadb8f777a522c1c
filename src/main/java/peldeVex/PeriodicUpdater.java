/*
 * Polls the target, then sleeps ten seconds, forever; every exception is swallowed, so a failed
 * poll or interrupted sleep never ends the thread.
 */
package peldeVex;

final class PeriodicUpdater implements Runnable
{
    private final Poller target;

    PeriodicUpdater(final Poller m_target)
    {
        this.target = m_target;
    }

    public final void run()
    {

        while (true)
        {
            try
            {
                this.target.poll();
                Thread.sleep(10000);
            }
            catch (Exception e)
            {
                /* ignore */
            }
        }
    }
}
