package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local images, loaded from an ImagePathProvider, in which the user checks images; a click
 * toggles the image and tells the OnItemCheckChangeListener.
 */
public class MultiImageChooser extends GridViewCompat implements AdapterView.OnItemClickListener {

   ImagePathProvider pathProvider;
   ImageAdapter adapter;
   int imageWidth;
   int imageHeight;
   private final List<String> selected = new ArrayList<String>();
   private OnItemCheckChangeListener checkListener;
   private LoadImagesTask loadTask;

   public MultiImageChooser(Context context, AttributeSet attrs) {
      super(context, attrs);
      setOnItemClickListener(this);
      imageWidth = imageHeight = getResources().getDisplayMetrics().widthPixels / 3;
   }

   /** Loads the paths of the provider in the background and shows them. */
   public void setup(ImagePathProvider provider) {
      pathProvider = provider;
      adapter = new ImageAdapter(this, getContext(), null);
      setAdapter(adapter);
      refresh();
   }

   /** Loads the paths of the provider again, e.g. after it changed album. */
   public void refresh() {
      release();
      loadTask = new LoadImagesTask(this);
      loadTask.execute(new Void[0]);
   }

   /** The path of the image at position, or null. */
   public String getPath(int position) {
      return adapter != null ? adapter.getPath(position) : null;
   }

   public void setMultiChoiceListener(OnItemCheckChangeListener listener) {
      checkListener = listener;
   }

   public boolean isSelected(int position) {
      return adapter != null && selected.contains(adapter.getPath(position));
   }

   public List<String> getSelectedList() {
      return selected;
   }

   public void setSelectedList(List paths) {
      selected.clear();
      for (Object path : paths) {
         selected.add((String) path);
      }
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   public void clearSelection() {
      selected.clear();
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   /** Stops loading. */
   public void release() {
      if (loadTask != null) {
         loadTask.cancel(true);
         loadTask = null;
      }
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      String path = adapter.getPath(position);
      boolean checked = !selected.remove(path);
      if (checked) {
         selected.add(path);
      }
      adapter.notifyDataSetChanged();
      if (checkListener != null) {
         checkListener.onItemCheckChanged(position, checked);
      }
   }
}
