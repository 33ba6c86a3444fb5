/*
 * Plain ViewHolder base that the adapters extend and use as their type parameter.
 */
package com.ralnerio.meiriyiwen.alladapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {
   public BaseHolder(View itemView) {
      super(itemView);
   }
}
