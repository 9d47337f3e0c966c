/*
 * Lets a user view and edit a stored fee for each operator and denomination pair. The operator
 * spinner is filled from PropertyType.CellularOperatorFC. Picking an operator maps its position to
 * a denomination PropertyType, refills the denomination spinner and preselects the entry whose
 * value equals "denomTopUp" from the intent's formData JSON. Picking a denomination loads the
 * stored fee through DatabaseHelper. A stored "0" is replaced by a price taken from the
 * denomination's value and saved at once. The button writes the edited text back and reports
 * success or failure by the updated row count.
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

public class SettingFeeActivity extends Activity {

    Spinner listOperator, listDenom;
    EditText txtSetFee;
    Button updateFee;
    FeeSetting fee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        
        // Keeps the soft keyboard hidden when the screen opens, even though txtSetFee is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.setting_fee);
        listOperator = (Spinner) findViewById(R.id.listOperatorSet);
        listDenom = (Spinner) findViewById(R.id.listDenomSet);
        txtSetFee = (EditText) findViewById(R.id.txtSetFee);
        updateFee = (Button) findViewById(R.id.btnSetFee);



        try {


            // If building the list fails, the error is only logged and the operator spinner stays
            // without an adapter.
            PropertiesAdapter opAdapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(),
                    PropertyType.CellularOperatorFC));
            listOperator.setAdapter(opAdapter);
        } catch (Exception e) {
            Logger.getLogger(TopUpPulsaActivity.class.getName()).log(Level.SEVERE, null, e);
        }

        // Spinner also fires onItemSelected for its first item once laid out, so the denomination
        // list fills without user action.
        listOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                PropertyType type = null;

                // The mapping depends on the order of the operator list in resources. Any position
                // above 11 leaves type null, and that null is passed to generateProperties.
                switch (position) {
                    case 0:
                        type = PropertyType.DenomCellAs;
                        break;
                    case 1:
                        type = PropertyType.DenomCellAxis;
                        break;
                    case 2:
                        type = PropertyType.DenomCellEsia;
                        break;
                    case 3:
                        type = PropertyType.DenomCellFlexi;
                        break;
                    case 4:
                        type = PropertyType.DenomCellHepi;
                        break;
                    case 5:
                        type = PropertyType.DenomCellIm3;
                        break;
                    case 6:
                        type = PropertyType.DenomCellMentari;
                        break;
                    case 7:
                        type = PropertyType.DenomCellSmart;
                        break;
                    case 8:
                        type = PropertyType.DenomCellStarone;
                        break;
                    case 9:
                        type = PropertyType.DenomCellSimpati;
                        break;
                    case 10:
                        type = PropertyType.DenomCellThree;
                        break;
                    case 11:
                        type = PropertyType.DenomCellXl;
                        break;
                    default:
                        break;
                }
                try {
                    PropertiesAdapter denomAdapter = new PropertiesAdapter(SettingFeeActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            PropertyUtils.generateProperties(getResources(), type));
                    System.out.println("ADAPTER DENOMNYA ADALAH : " + denomAdapter);
                    // The adapter is set before formData is parsed, so a parse failure below only
                    // skips the preselection.
                    listDenom.setAdapter(denomAdapter);

                    String formData = getIntent().getStringExtra("formData");
                    // getString throws when the key is missing, and the catch then just prints a
                    // message.
                    String valueDenom = new JSONObject(formData).getString("denomTopUp");
                    if (valueDenom != null) {
                        // This is a linear search on the exact Property value, and the first match
                        // wins.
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
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listDenom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                DatabaseHelper dba = new DatabaseHelper(SettingFeeActivity.this);
                // The fee row is looked up by the operator key and the denomination key, not by
                // their displayed values.
                fee = dba.getSettingFee(((Property) listOperator.getSelectedItem()).getKey(), ((Property) listDenom.getSelectedItem()).getKey());
                // "0" marks a fee as not yet set. For a value such as "10000 / 10500", split gives
                // " 10500", trimmed to "10500", which is shown and stored. A value without "/"
                // yields a one-element array, and index 1 then throws.
                if (fee.getValues().equals("0")) {
                    String[] hargaJual = ((Property) listDenom.getSelectedItem()).getValue().split("/");
                    txtSetFee.setText(hargaJual[1].trim());
                    dba.updateSettingFee(hargaJual[1].trim(), ((Property) listOperator.getSelectedItem()).getKey(), ((Property) listDenom.getSelectedItem()).getKey());

                } else {
                    txtSetFee.setText(fee.getValues());

                }
                // A new helper is opened per selection and closed here once both read and write
                // are done.
                dba.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });


        // Saves whatever text is in the field for the currently selected pair. The row count from
        // updateSettingFee decides which dialog appears: above zero means success, zero means
        // failure.
        updateFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper dba = new DatabaseHelper(SettingFeeActivity.this);
                int update = dba.updateSettingFee(txtSetFee.getText().toString(), ((Property) listOperator.getSelectedItem()).getKey(), ((Property) listDenom.getSelectedItem()).getKey());
                dba.close();
                if (update > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(SettingFeeActivity.this).create();
                    alertDialog.setTitle("INFO");
                    alertDialog.setMessage("Update Fee Berhasil");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(SettingFeeActivity.this).create();
                    alertDialog.setTitle("INFO");
                    alertDialog.setMessage("Update Fee GAGAL !!!!");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }

            }
        });

    }
}
