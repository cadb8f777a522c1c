/*
 * Declares a single poll callback taking and returning nothing.
 */
package peldeVex;

interface Poller {
	void poll();
}
