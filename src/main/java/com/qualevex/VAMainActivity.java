/*
 * Builds a search form from four inputs with hard-coded choices and checks them in a fixed order
 * on Submit. Each spinner's first entry is a placeholder, so leaving it selected counts as no
 * choice; the reference field is free text with suggestions. The first failed check shows a toast
 * naming the missing input and stops. When all pass, a toast lists the four values one per line,
 * and nothing is sent or stored.
 */
package com.qualevex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class VAMainActivity extends Activity {

 ArrayList<String> searchtype,Votingsts;
 ArrayList<String> selectcenter,AutoReference;
 Context mContext;
 Spinner mSpinnerSearchType,mSpinnerSelectCenter, mVotingSts;
 AutoCompleteTextView mAutoReference;
 Button mButtonSumbit;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_main);
  mContext = this;
  mSpinnerSearchType = (Spinner)findViewById(R.id.spinner1);
  mSpinnerSelectCenter = (Spinner)findViewById(R.id.spinner2);
  mAutoReference = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
  mVotingSts = (Spinner)findViewById(R.id.spinner3);
  mButtonSumbit = (Button)findViewById(R.id.Sumbit);

  // The first entry is the placeholder the click handler rejects; the rest are the real choices.
  searchtype = new ArrayList<String>();
  searchtype.add("Member From No");
  searchtype.add("amit");
  searchtype.add("karan");
  searchtype.add("Vikram");
  searchtype.add("rohan");

  ArrayAdapter<String> adaptersearch = new ArrayAdapter<String>(this,
		  android.R.layout.simple_dropdown_item_1line, searchtype);
  mSpinnerSearchType.setAdapter(adaptersearch);

  selectcenter = new ArrayList<String>();
  selectcenter.add("-Select-");
  selectcenter.add("Rajapark");
  selectcenter.add("TalikaNagar");

  ArrayAdapter<String> adaptercentername = new ArrayAdapter<String>(this,
		  android.R.layout.simple_dropdown_item_1line, selectcenter);
  mSpinnerSelectCenter.setAdapter(adaptercentername);

  // "All" acts as the placeholder here: choosing it fails validation, so only "0" or "1" passes.
  Votingsts = new ArrayList<String>();
  Votingsts.add("All");
  Votingsts.add("0");
  Votingsts.add("1");

  ArrayAdapter<String> adaptervotingsts = new ArrayAdapter<String>(this,
		  android.R.layout.simple_dropdown_item_1line, Votingsts);
  mVotingSts.setAdapter(adaptervotingsts);

  AutoReference = new ArrayList<String>();
  AutoReference.add("amit");
  AutoReference.add("karan");
  AutoReference.add("Vikram");
  AutoReference.add("rohan");

  ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
		  android.R.layout.simple_dropdown_item_1line, AutoReference);
  // Suggestions appear after one typed character; any non-empty text passes the check, whether it
  // is listed or not.
  mAutoReference.setThreshold(1);
  mAutoReference.setAdapter(adp);

  mButtonSumbit.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    String serchtype = mSpinnerSearchType.getSelectedItem().toString();
    // This local shadows the selectcenter list field inside the handler.
    String selectcenter = mSpinnerSelectCenter.getSelectedItem().toString();
    String selectreference=mAutoReference.getText().toString();
    String votingsts = mVotingSts.getSelectedItem().toString();

    // Checks run top to bottom and stop at the first failure: with a search type and center
    // chosen, an empty reference and "All", only the reference message appears.
    if (serchtype.equals("Member From No")) {
     Toast.makeText(mContext,"please Select SerchType", Toast.LENGTH_SHORT).show();}

    else if (selectcenter.equals("-Select-")) {
     Toast.makeText(mContext,"please Select Center", Toast.LENGTH_SHORT).show();}

    else if (selectreference.equals("")) {
     Toast.makeText(mContext,"please Select Reference",Toast.LENGTH_SHORT).show();}

    else if (votingsts.equals("All")) {
     Toast.makeText(mContext,"please Select Votingsts", Toast.LENGTH_SHORT).show();}

    else {
     Toast.makeText(mContext,serchtype+ "\n" + selectcenter +"\n"+ selectreference +"\n" + votingsts,Toast.LENGTH_SHORT).show();
    }

   }
  });
 }
}
