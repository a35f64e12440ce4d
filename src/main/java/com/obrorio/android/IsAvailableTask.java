/*
 * Asks the event's core whether it is available, labelling the query "api call", and then posts an
 * IsAvailableResultTask to the event's handler. That task carries this task and the boolean
 * result.
 */
package com.obrorio.android;

final class IsAvailableTask implements Runnable {

    private ObrorioEvent event;
    final ObrorioEvent.IsAvailableCallback callback;

    IsAvailableTask(ObrorioEvent event, ObrorioEvent.IsAvailableCallback callback) {
    	this.event = event;
    	this.callback = callback;
    }

    @Override
    public final void run() {
        final boolean isAvailable = event.core.isAvailable("api call");
        // post the result back through the event's handler
        event.handler.post(new IsAvailableResultTask(this, isAvailable));
    }
}
