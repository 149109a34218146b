/*
 * Fetches image paths from the chooser's path provider on a background thread and passes them to
 * the chooser's adapter on the main thread. A null provider or a null result leaves the adapter
 * untouched.
 */
package com.rallano.kk.lib.ui;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class LoadImagesTask extends AsyncTask {
   final MultiImageChooser chooser;

   LoadImagesTask(MultiImageChooser chooser) {
      this.chooser = chooser;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return loadImages((Void[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      onImagesLoaded((List) result);
   }

   protected List loadImages(Void... params) {
      return (null != chooser.pathProvider) ? chooser.pathProvider.getPaths() : null;
   }

   protected void onImagesLoaded(List paths) {
      if (null != paths) {
         // An empty result hides the first child of the empty view when that view is a ViewGroup.
         if (paths.size() == 0 && chooser.getEmptyView() instanceof ViewGroup) {
            ViewGroup ll = (ViewGroup) chooser.getEmptyView();
            if (ll.getChildAt(0) != null) {
               ll.getChildAt(0).setVisibility(View.GONE);
            }
         }
         
         if (null != chooser.adapter)
            chooser.adapter.setPaths(paths);
      }
   }
}
