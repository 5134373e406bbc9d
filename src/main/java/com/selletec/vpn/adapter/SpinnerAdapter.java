/*
 * Shows each JSONObject's Name in both the closed spinner and its dropdown.
 */
package com.selletec.vpn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/** Lists config entries (servers or networks) by their name. */
public class SpinnerAdapter extends ArrayAdapter<JSONObject>
{
  public static final String NAME_KEY = "Name";

  public SpinnerAdapter(Context context, int spinnerId, ArrayList<JSONObject> list)
  {
    super(context, android.R.layout.simple_spinner_item, list);
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    return setName(super.getView(position, convertView, parent), position);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    return setName(super.getDropDownView(position, convertView, parent), position);
  }

  /**
   * The standard spinner layouts are TextViews; optString gives an empty string when Name is
   * missing, so unnamed entries show blank.
   */
  private View setName(View view, int position)
  {
    ((TextView) view).setText(getItem(position).optString(NAME_KEY));
    return view;
  }
}
