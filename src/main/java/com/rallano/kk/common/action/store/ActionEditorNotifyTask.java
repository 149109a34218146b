/*
 * notifyListeners posts this to the store's main-thread handler when a commit finishes on another
 * thread.
 */
package com.rallano.kk.common.action.store;

class ActionEditorNotifyTask implements Runnable {

    final ActionFileEditor editor;
    final ActionCommitState state;

    ActionEditorNotifyTask(ActionFileEditor editor, ActionCommitState state) {
        this.editor = editor;
        this.state = state;
    }

    @Override
    public void run() {
        editor.notifyListeners(state);
    }
}
