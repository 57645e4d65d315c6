/*
 * Callback reporting bytes read against total content length, plus a done flag.
 */
package cn.seldenor.elhcsfc.client.apublic.update.listener;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
