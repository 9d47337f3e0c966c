/*
 * Lets the user view and edit a stored fee for each pair of game operator and denomination.
 * onCreate fills the operator spinner from property resources. Picking an operator loads that
 * operator's denomination list and preselects the denomination named in the launching intent's
 * formData JSON. Picking a denomination reads the fee for the operator key and denomination key
 * through DatabaseHelper, and seeds it from the denomination's selling price when the stored value
 * is "0". The button writes the edited text back for the same key pair and reports the outcome in
 * a dialog.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.FeeSetting;
import com.calbevel.lotte.menu.PropertiesAdapter;
import com.calbevel.lotte.properties.Property;
import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SettingGameActivity extends Activity {

Spinner listDenom;
Spinner listOperator;
EditText txtSetFee;
Button updateFee;
FeeSetting fee;




@Override
public void onCreate(Bundle savedInstanceState) {
//------ code no title -------------//
requestWindowFeature(Window.FEATURE_NO_TITLE);

super.onCreate(savedInstanceState);
//--- mematikan keyboard android
getWindow().setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
//---- code animation intent ----//
overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
  setContentView(R.layout.setting_fee);
//---- menghandel menu ----//
listOperator = (Spinner) findViewById(R.id.listOperatorSet);
listDenom = (Spinner) findViewById(R.id.listDenomSet);
txtSetFee = (EditText) findViewById(R.id.txtSetFee);
updateFee = (Button) findViewById(R.id.btnSetFee);



// The operator list comes from the GameOperatorFC property resources. If building it throws, the
// error is logged and the spinner is left without an adapter, so the operator listener below has
// nothing to react to.
try {
  PropertiesAdapter opAdapter = new PropertiesAdapter(this,
  android.R.layout.simple_spinner_dropdown_item,
  PropertyUtils.generateProperties(getResources(),
  PropertyType.GameOperatorFC));
   listOperator.setAdapter(opAdapter);
   } catch (Exception e) {
   Logger.getLogger(TopUpPulsaActivity.class.getName()).log(Level.SEVERE,
   null, e);
}

listOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


  @Override
  public void onItemSelected(AdapterView<?> av, View view, int index, long id) {
      PropertyType type = null;
      // Maps the operator's position to its denomination property type, so this order must match
      // the order of the GameOperatorFC entries. For example, position 2 loads DenomGameLyto. A
      // position above 5 leaves type null, and it is passed on unchanged.
      switch(index){
          case 0:
              type = PropertyType.DenomGameAngellove;
              break;
          case 1:
              type = PropertyType.DenomGameKreon;
              break;
          case 2:
              type = PropertyType.DenomGameLyto;
              break;
          case 3:
              type = PropertyType.DenomGameMegaxus;
              break;
          case 4:
              type = PropertyType.DenomGameNusol;
              break;
          case 5:
              type = PropertyType.DenomGameZynga;
              break;
      }
    // Any exception in this try, including one from parsing formData, goes to the catch below,
    // which only prints a message. The denomination adapter is set before the parsing, so the list
    // stays usable even if formData is missing or malformed.
    try {
        PropertiesAdapter denomAdapter = new PropertiesAdapter(SettingGameActivity.this,
                android.R.layout.simple_spinner_dropdown_item,
                PropertyUtils.generateProperties(getResources(),
                type));
                
        System.out.println("ADAPTER DENOMNYA ADALAH : "+denomAdapter);
        listDenom.setAdapter(denomAdapter);

        //---- Menghandle combobox nilai denom-----//
            String formData = getIntent().getStringExtra("formData");
            // Scans the adapter positions in order and selects the first denomination whose full
            // value equals the denomTopUp field of the formData extra. If no entry matches, the
            // spinner keeps its default position.
            String valueDenom = new JSONObject(formData)
                    .getString("denomTopUp");
            if (valueDenom != null) {

                for (int j = 0; j < denomAdapter.getCount(); j++) {
                    Property prop = denomAdapter.getItem(j);
                    if (prop.getValue().equals(valueDenom)) {
                        listDenom.setSelection(j);
                        break;
                    }
                }
            }
    } catch (Exception e) {
            System.out.print("Tidak mendapatkan jenis operator");
    }

  }

  @Override
  public void onNothingSelected(AdapterView<?> av) {
  }
});

listDenom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

  @Override
  public void onItemSelected(AdapterView<?> av, View view, int i, long l) {

      // Runs each time the denomination selection changes, including the selection that follows a
      // newly set adapter. The fee is read for the currently selected operator key and
      // denomination key, and the helper is closed after either branch.
      DatabaseHelper dba = new DatabaseHelper(SettingGameActivity.this);
        fee = dba.getSettingFee(((Property) listOperator.getSelectedItem())
                .getKey(), ((Property) listDenom.getSelectedItem()).getKey());
        if (fee.getValues().equals("0")){
    // no fee stored yet: use the selling price after the "/" in the denom value
    String [] hargaJual = ((Property) listDenom.getSelectedItem())
            .getValue().split("/");
                // The denomination value must contain a "/", since index 1 is read. For example,
                // "10000/10500" shows and stores "10500", trimmed, so the next selection finds a
                // non-zero fee.
                txtSetFee.setText(hargaJual[1].trim());
                dba.updateSettingFee(hargaJual[1].trim(), ((Property) listOperator.getSelectedItem())
                        .getKey(), ((Property) listDenom.getSelectedItem()).getKey());
        }else
        {
                 // A stored fee other than "0" is shown as is and replaces any unsaved text in the
                 // field.
                 txtSetFee.setText(fee.getValues());
        }
        dba.close();

  }

  @Override
  public void onNothingSelected(AdapterView<?> av) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
});

updateFee.setOnClickListener(new View.OnClickListener() {

  @Override
  public void onClick(View v) {

  DatabaseHelper dba  = new DatabaseHelper(SettingGameActivity.this);
   // Stores the field text exactly as typed, even when empty, for the selected operator and
   // denomination keys. Any update count above zero is reported as success.
   int update  = dba.updateSettingFee(txtSetFee.getText().toString(),((Property) listOperator.getSelectedItem())
                    .getKey(), ((Property) listDenom.getSelectedItem()).getKey());
   dba.close();
   if (update > 0){
          final AlertDialog alertDialog = new AlertDialog.Builder(SettingGameActivity.this).create();
     alertDialog.setTitle("INFO");
     alertDialog.setMessage("Update Fee Berhasil");
  
     // atur tombol OK  
     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
         public void onClick(DialogInterface dialog, int which) {  
            alertDialog.dismiss();
         }
     });  
     // tampilkan dialog  
     alertDialog.show();
     
    }else{
     final AlertDialog alertDialog = new AlertDialog.Builder(SettingGameActivity.this).create();
     alertDialog.setTitle("INFO");
     alertDialog.setMessage("Update Fee GAGAL !!!!");
  
     // atur tombol OK  
     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
         public void onClick(DialogInterface dialog, int which) {  
            alertDialog.dismiss();
         }
     });  
     // tampilkan dialog  
     alertDialog.show();
        }
  }
});

}
}
