/*
 * Returned by IThreadManager and Task.start for cancelling the scheduled work.
 */
package com.ralbetec.jalnoren.base.thread;

public interface TaskDisposable {
    void cancel();
}
