/*
 * Runnable that replays a failed request's lifecycle: onStart, then onError with the stored code
 * and message, then onFinish. ActionManager.handleError posts it through TaskRunner.
 */
package com.rallano.kk.common.action;

class ActionErrorTask implements Runnable {

    final ActionManager manager;
    final ActionRequest request;
    final int code;
    final String message;

    ActionErrorTask(ActionManager manager, ActionRequest request, int code, String message) {
        this.manager = manager;
        this.request = request;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        request.onStart();
        request.onError(code, message);
        request.onFinish();
    }
}
