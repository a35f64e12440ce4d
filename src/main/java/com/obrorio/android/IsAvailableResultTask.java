/*
 * Carries one availability answer to the callback stored in an IsAvailableTask; the callback runs
 * on whatever thread runs this task.
 */
package com.obrorio.android;

final class IsAvailableResultTask implements Runnable {
    private IsAvailableTask task;
    private boolean isAvailable;
    IsAvailableResultTask(IsAvailableTask task, boolean isAvailable) {
        this.task = task;
        this.isAvailable = isAvailable;
    }
    @Override
    public final void run() {
        task.callback.onResult(isAvailable);
    }
}
