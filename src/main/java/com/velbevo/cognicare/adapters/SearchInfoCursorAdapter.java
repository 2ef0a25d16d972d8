/*
 * Shows search suggestions from a Cursor, one row per cursor row, by inflating a suggestion layout
 * and filling its title with the row's CONTENT column. CursorAdapter calls newView to create a row
 * and bindView to fill it, and the constructor passes false so the cursor is not auto-requeried.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;

import java.util.ArrayList;

/**
 * this cursor adapter is used for displaying search suggestions
 *
 */
public class SearchInfoCursorAdapter extends CursorAdapter {
   private static final String tag = "SearchInfoCursorAdapter";
   private Context context = null;
   private Context mContext;
   private SearchView searchView;
   ArrayList<String> slist ;
   private LayoutInflater mLayoutInflater;

   public SearchInfoCursorAdapter(Context context, Cursor c, SearchView searchView, ArrayList<String> sList) {
      super(context, c, false);
      this.mContext = context;
      this.searchView = searchView;
      this.slist = sList;

       mLayoutInflater = LayoutInflater.from(context);
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
       return mLayoutInflater.inflate(R.layout.inflat_search_suggestion_item, parent, false);
   }

   @Override
   public void bindView(View view, final Context context, final Cursor cursor) {

       TextView text= (TextView) view.findViewById(R.id.title);
       // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no CONTENT
       // column, so every cursor given to this adapter must include that column.
       final String val = cursor.getString(cursor.getColumnIndexOrThrow("CONTENT"));
       text.setText(val);
   }

}
