/*
 * A block of views shown in a ListView header or footer, with its own load and lifecycle. A
 * manager attaches the context and listener, calls attachView to build the view, and then calls
 * load. The section reports back through onLoadFinished, which notifies the listener.
 */
package com.rallano.kk.lib.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

public abstract class ListSection {

    private ListSectionListener listener = null;

    private Context context = null;
    public Context getContext() {
        return context;
    }
    protected void attachContext(Context context) {
        this.context = context;
    }

    public void setListener(ListSectionListener listener) {
        this.listener = listener;
    }

    /**
     * Becomes true on the first load and decides whether showAll makes the view visible.
     */
    private boolean enabled = false;
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private View view = null;

    public View attachView(Context context, ListView listView) {
        view = buildView(context, listView);
        return view;
    }

    protected abstract View buildView(Context context, ListView listView);

    public View getView() {
        return view;
    }

    /**
     * Marks the section enabled even if the load later fails. When needsLoad is false, the finish
     * callback fires at once, inside this call.
     */
    public void load(boolean forceRefresh) {
        enabled = true;

        if(needsLoad()){
            loading = true;
            onLoad(forceRefresh);
        }else{
            onLoadFinished(true);
        }
    }

    public View findViewById(int id){
        return view!=null? view.findViewById(id):null;
    }

    /**
     * Subclasses return false to skip loading, and the section then counts as an immediate
     * success.
     */
    protected boolean needsLoad(){
        return true;
    }

    /**
     * Subclasses start their work here and must call onLoadFinished, now or later, or the manager
     * never completes the round.
     */
    protected void onLoad(boolean forceRefresh){

    }

    // call by subclass when onLoad finished..
    public void onLoadFinished(boolean success) {
        loading = false;

        if (listener != null) {
            listener.onSectionLoaded(this, success);
        }
    }

    protected void onResume(){

    }

    protected void onPause(){

    }

    protected void onStop(){

    }

    protected void onDestroy(){

    }

    /**
     * Returning true tells the manager the result was consumed, so later sections are not offered
     * it.
     */
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data){
        return false;
    }

    private boolean loading = false;
}
