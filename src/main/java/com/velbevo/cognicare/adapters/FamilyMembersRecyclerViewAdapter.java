/*
 * Shows a patient's family members as read-only rows, each with a name, phone, email, a disabled
 * relationship grid and a delete label. The relationship grid reuses AddPatientActivity's
 * GridMenuAdapter over its static gridRelationshipList. getIndex maps a member's relationship text
 * to the grid position that is marked as selected. Tapping a row's delete label removes that
 * member from the held list and redraws all rows. updateList and setProfileMode only change
 * fields, so their effect depends on when rows are next bound or created.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AddPatientActivity;
import com.velbevo.cognicare.models.PatientFamilyModel;
import com.velbevo.cognicare.network.listeners.UpdateListListener;

import java.util.List;

public class FamilyMembersRecyclerViewAdapter extends RecyclerView.Adapter<FamilyMembersRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {
  private List<PatientFamilyModel> patientFamilyModel;
  Context context;
  UpdateListListener onupdateListListener;
  private boolean profileMode;

  public FamilyMembersRecyclerViewAdapter(List<PatientFamilyModel> patientFamilyModel, Context context) {
    this.patientFamilyModel = patientFamilyModel;
    this.context = context;
  }

  /**
   * Only swaps the list reference; the rows change on screen after a notify call from the caller.
   */
  public void updateList(List<PatientFamilyModel> patientFamilyModel) {

    this.patientFamilyModel = patientFamilyModel;

  }
  public void setOnupdateListListener(UpdateListListener onupdateListListener) {
    this.onupdateListListener = onupdateListListener;
  }

  /**
   * This flag is read in the ViewHolder constructor, so it must be set before holders are created
   * for the delete area to be hidden in them.
   */
  public void setProfileMode(boolean profileMode) {
    this.profileMode = profileMode;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false);
    view.setOnClickListener(FamilyMembersRecyclerViewAdapter.this);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.scrSecondFamilyMName.setText(patientFamilyModel.get(position).getName());
    holder.scrSecondFamilyMPhoneNo.setText(patientFamilyModel.get(position).getNumber());
    holder.scrSecondFamilyMEmailId.setText(patientFamilyModel.get(position).getEmail());
    holder.delete_user_name.setText("Delete " +patientFamilyModel.get(position).getName());

    holder.delete_user_name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes the member at the position captured when this row was bound, from the same list
        // getItemCount reads, then rebinds every row.
        patientFamilyModel.remove(position);

          notifyDataSetChanged();

      }
    });
    ((AddPatientActivity.GridMenuAdapter)holder.scrSecondRelationship.getAdapter()).setSelectedPosition(getIndex(patientFamilyModel.get(position).getRelationship()));
    ((AddPatientActivity.GridMenuAdapter)holder.scrSecondRelationship.getAdapter()).notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return patientFamilyModel.size();
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Linear search by equals where the first match wins, so a name listed twice always maps to its
   * first index.
   */
  int getIndex (String relationship) {
    for (int i = 0; i < AddPatientActivity.gridRelationshipList.length; i++) {
      if (AddPatientActivity.gridRelationshipList[i].equals(relationship)) {
        return i;
      }
    }
    return -1;
  }

  public class ViewHolder extends RecyclerView.ViewHolder{

    private EditText scrSecondFamilyMName,scrSecondFamilyMEmailId, scrSecondFamilyMPhoneNo;
    private GridView scrSecondRelationship;
    private TextView tv_desc, tv_api_level;
    LinearLayout familyDelete;
    ImageView thumb;
    private TextView delete_user_name;

     public ViewHolder(View itemView) {
      super(itemView);
       delete_user_name = (TextView) itemView.findViewById(R.id.delete_user_name);

       familyDelete = (LinearLayout) itemView.findViewById(R.id.family_delete);

       scrSecondFamilyMName = (EditText) itemView.findViewById(R.id.familyMName);
       scrSecondRelationship = (GridView) itemView.findViewById(R.id.relationship);
       scrSecondFamilyMPhoneNo = (EditText) itemView.findViewById(R.id.fphn);
       scrSecondFamilyMEmailId = (EditText) itemView.findViewById(R.id.femailid);
       // All input fields and the grid are disabled, so rows only display member data.
       scrSecondFamilyMName.setEnabled(false);
       scrSecondRelationship.setEnabled(false);
       scrSecondFamilyMPhoneNo.setEnabled(false);
       scrSecondFamilyMEmailId.setEnabled(false);
      scrSecondRelationship.setAdapter(new AddPatientActivity().new GridMenuAdapter(AddPatientActivity.gridRelationshipList,false));

      if(profileMode){
        familyDelete.setVisibility(View.GONE);
      }

    }

  }
}
