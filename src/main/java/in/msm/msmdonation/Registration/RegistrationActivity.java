/*
 * Collects a registrant's details on a form, checks them in onSubmitButtonClicked, and passes them
 * as a JSON string to RegSummaryActivity. On creation it fills fixed state and district lists,
 * starts a Volley request that fills the country list, and preloads the Checkout library. Country,
 * state, district and category are chosen through SpinnerDialog popups whose handlers write the
 * choice into a TextView and show or hide the matching inputs. INDIA gets a state picker and a pin
 * field, and other countries get a typed state; Kerala gets a district picker, and other states
 * get a typed district. The placeholder texts of the picker TextViews double as the "nothing
 * chosen" markers that validation compares against.
 */
package in.msm.msmdonation.Registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.razorpay.Checkout;

import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.R;
import in.msm.msmdonation.SpinnerDialog.OnSpinerItemClick;
import in.msm.msmdonation.SpinnerDialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * The picker TextViews hold either the chosen item or a placeholder text, and
     * onSubmitButtonClicked relies on those exact placeholder strings to spot a missing choice.
     */
    TextView txt_category, txt_country, txt_state, txt_dist;
    /**
     * edt_dob holds an age in whole years, not a date, since the category logic parses it with
     * Integer.parseInt. edt_state and edt_district are the typed alternatives to the state and
     * district pickers.
     */
    EditText edt_name, edt_dob, edt_mob, edt_whtsp, edt_address, edt_place, edt_pin, edt_email, edt_state, edt_district;
    /**
     * The rel_*_main layouts wrap the whole state and district rows. rel_state and rel_dist hold
     * the picker variants, which are swapped against edt_state and edt_district.
     */
    RelativeLayout rel_dist, rel_state, rel_dist_main, rel_state_main;
    /**
     * Filled asynchronously by invokeGetAllCountries, so the country picker is given an empty list
     * if it opens before the response arrives or after the request fails.
     */
    ArrayList<String> countryArrayList = new ArrayList<>();
    ArrayList<String> statesArrayList = new ArrayList<>();
    ArrayList<String> districtsArrayList = new ArrayList<>();
    /**
     * A new dialog is built on every click, so each one shows the list as it is at that moment.
     */
    SpinnerDialog countrySpinnerDialog, stateSpinnerDialog, districtSpinnerDialog, categorySpinnerDialog;
    ProgressDialog progressDialog;
    String amount;
    int userId;

    /**
     * Compiled by the constructor and kept in a static field. validateEmail reuses it and stores
     * the latest matcher in the instance field.
     */
    private static Pattern pattern;
    private Matcher matcher;

    private static final String EMAIL_REGEX = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";

    public RegistrationActivity() {
        pattern = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init so that its findViewById calls find the views.
        setContentView(R.layout.activity_registration);

        init();
    }

    void init() {
        txt_category = findViewById(R.id.txt_category);
        txt_country = findViewById(R.id.txt_country);
        txt_state = findViewById(R.id.txt_state);
        rel_state = findViewById(R.id.rel_state);
        edt_district = findViewById(R.id.edt_district);
        rel_dist_main = findViewById(R.id.rel_dist_main);
        rel_state_main = findViewById(R.id.rel_state_main);
        edt_email = findViewById(R.id.edt_email);
        edt_pin = findViewById(R.id.edt_pin);
        edt_place = findViewById(R.id.edt_place);
        edt_address = findViewById(R.id.edt_address);
        edt_whtsp = findViewById(R.id.edt_whtsp);
        edt_mob = findViewById(R.id.edt_mob);
        edt_dob = findViewById(R.id.edt_dob);
        edt_name = findViewById(R.id.edt_name);
        edt_state = findViewById(R.id.edt_state);
        txt_dist = findViewById(R.id.txt_dist);
        rel_dist = findViewById(R.id.rel_dist);

        // The state row, district row and pin stay hidden until a country is picked, and
        // onCountriesClicked and onStatesClicked reveal them.
        rel_dist_main.setVisibility(View.GONE);
        rel_state_main.setVisibility(View.GONE);
        edt_pin.setVisibility(View.GONE);

        // Shared by showProgressDialog and dismissDialog. Because it is not cancelable, every path
        // of the country request has to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        // The static lists are filled before the fetch starts. init runs once per onCreate, so the
        // lists are not appended twice for one instance.
        appendStates();
        appendDistricts();
        invokeGetAllCountries();
        // Loads the Checkout payment library's resources using the application context.
        Checkout.preload(getApplicationContext());

        // Keeps the category in line with the typed age. For example, "15" sets Junior and "16"
        // sets General.
        edt_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is skipped, so clearing the age leaves the current category
                // unchanged.
                if (!s.toString().equals("")) {
                    if (Integer.parseInt(s.toString()) <= 15) {
                        txt_category.setText("Junior");
                    } else {
                        txt_category.setText("General");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fetches the country names and appends them to countryArrayList. The progress dialog is shown
     * for as long as the request is in flight.
     */
    public void invokeGetAllCountries() {
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://registration.example/api/countries.php",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status other than the string "true" leaves the country list
                            // empty; the progress dialog, which is not cancelable, is dismissed
                            // either way.
                            if (response.getString("status").equals("true")) {
                                // Each element of "data" is an object with a "country" string, and
                                // the names are appended in the order the response gives.
                                JSONArray jsonArray = response.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    countryArrayList.add(jsonObject.getString("country"));
                                }

                                dismissDialog();
                            } else {
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                            showAlertWithMessage("Something went wrong!");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves the list as it was and shows the same generic
                // alert.
                dismissDialog();
                showAlertWithMessage("Something went wrong!");
            }
        });

        // Queued on the shared BackendVolley instance. Volley delivers the listener callbacks on
        // the main thread, so they can touch views directly.
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    void showProgressDialog() {
        progressDialog.show();
    }

    void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * Makes no request of its own. It only picks the state and district values, builds the JSON
     * payload and opens RegSummaryActivity with it.
     */
    private void invokeRegisterAPI() {
        String state, district;
        // India with Kerala sends the picked district, India with another state sends the typed
        // district, and any other country sends the typed state with an empty district.
        if (txt_country.getText().equals("INDIA")) {
            state = txt_state.getText().toString();
            if (state.equals("Kerala")) {
                district = txt_dist.getText().toString();
            } else {
                district = edt_district.getText().toString();
            }
        } else {
            state = edt_state.getText().toString();
            district = "";
        }

        // "type" carries the category text and "dob" carries the age text, both unchanged from the
        // form.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", txt_category.getText().toString());
            jsonObject.put("name", edt_name.getText().toString());
            jsonObject.put("dob", edt_dob.getText().toString());
            jsonObject.put("mnumber", edt_mob.getText().toString());
            jsonObject.put("wnumber", edt_whtsp.getText().toString());
            jsonObject.put("country", txt_country.getText().toString());
            jsonObject.put("state", state);
            jsonObject.put("district", district);
            jsonObject.put("address", edt_address.getText().toString());
            jsonObject.put("place", edt_place.getText().toString());
            jsonObject.put("pin", edt_pin.getText().toString());
            jsonObject.put("emailid", edt_email.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload travels as a string extra under "paramVal", so the receiver has to parse it
        // back into JSON.
        startActivity(new Intent(getApplicationContext(), RegSummaryActivity.class)
                .putExtra("paramVal", jsonObject.toString()));
    }

    /**
     * Checks the fields in a fixed order and alerts on the first one that fails, then stops.
     * invokeRegisterAPI runs only after every check in the branch passes. The branches follow the
     * same country and state rules that the picker handlers use to show or hide fields.
     */
    public void onSubmitButtonClicked(View view) {
        if (txt_category.getText().toString().equals("Select Category")) {
            showAlertWithMessage("Please select a category");
        } else if (edt_name.getText().toString().equals("")) {
            showAlertWithMessage("Please enter name");
        } else if (edt_dob.getText().toString().equals("")) {
            showAlertWithMessage("Please enter your age");
        } else if (edt_mob.getText().toString().equals("")) {
            showAlertWithMessage("Please enter a mobile number");
        } else if (edt_whtsp.getText().toString().equals("")) {
            showAlertWithMessage("Please enter your whatsapp number");
        } else if (txt_country.getText().toString().equals("Choose Country *")) {
            showAlertWithMessage("Please choose your country");
        } else if (txt_country.getText().toString().equals("INDIA")) {
            if (txt_state.getText().toString().equals("Choose State / Province *")) {
                showAlertWithMessage("Please choose your state / province");
            } else {
                // Under Kerala the district must be picked from the list; under any other Indian
                // state it must be typed.
                if (txt_state.getText().toString().equals("Kerala")) {
                    if (txt_dist.getText().toString().equals("Choose District *")) {
                        showAlertWithMessage("Please choose your district");
                    } else if (edt_address.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your address");
                    } else if (edt_place.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your place");
                    } else if (edt_pin.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your pin");
                    } else if (edt_email.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your email");
                    } else if (!validateEmail(edt_email.getText().toString())) {
                        showAlertWithMessage("Please enter valid email");
                    } else {
                        invokeRegisterAPI();
                    }
                } else {
                    if (edt_district.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your district");
                    } else if (edt_address.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your address");
                    } else if (edt_place.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your place");
                    } else if (edt_pin.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your pin");
                    } else if (edt_email.getText().toString().equals("")) {
                        showAlertWithMessage("Please enter your email");
                    } else if (!validateEmail(edt_email.getText().toString())) {
                        showAlertWithMessage("Please enter valid email");
                    } else {
                        invokeRegisterAPI();
                    }
                }
            }
        } else {
            if (edt_state.getText().toString().equals("")) {
                showAlertWithMessage("Please enter state / province");
            } else if (edt_address.getText().toString().equals("")) {
                showAlertWithMessage("Please enter your address");
            } else if (edt_place.getText().toString().equals("")) {
                showAlertWithMessage("Please enter your place");
            } else if (edt_email.getText().toString().equals("")) {
                showAlertWithMessage("Please enter your email");
            } else if (!validateEmail(edt_email.getText().toString())) {
                showAlertWithMessage("Please enter valid email");
            } else {
                invokeRegisterAPI();
            }
        }
    }

    /**
     * The picked category is written first and then overridden by the age rule whenever an age is
     * entered. For example, with age "20", picking Junior still ends as General.
     */
    public void onSelectCategoryClicked(View view) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("General");
        arrayList.add("Junior");
        categorySpinnerDialog = new SpinnerDialog(this, arrayList, "Select Category");
        categorySpinnerDialog.showSpinerDialog();
        categorySpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                txt_category.setText(item);
                if (!edt_dob.getText().toString().equals("")) {
                    if (Integer.parseInt(edt_dob.getText().toString()) <= 15) {
                        txt_category.setText("Junior");
                    } else {
                        txt_category.setText("General");
                    }
                }
            }
        });
    }

    public void onCountriesClicked(View view) {
        countrySpinnerDialog = new SpinnerDialog(this, countryArrayList, "Select Country");
        countrySpinnerDialog.showSpinerDialog();
        countrySpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Changing the country clears the state and district (and, outside India, the pin)
                // so a value from the previous country cannot be submitted.
                txt_country.setText(item);
                txt_state.setText("Choose State / Province *");
                edt_state.setText("");
                txt_dist.setText("Choose District *");
                edt_district.setText("");
                // For India the district row is left as it was; onStatesClicked decides whether it
                // shows the picker or the typed field.
                if (item.equals("INDIA")) {
                    rel_state_main.setVisibility(View.VISIBLE);
                    rel_state.setVisibility(View.VISIBLE);
                    edt_state.setVisibility(View.GONE);
                    edt_pin.setVisibility(View.VISIBLE);
                } else {
                    rel_state_main.setVisibility(View.VISIBLE);
                    rel_state.setVisibility(View.GONE);
                    edt_state.setVisibility(View.VISIBLE);
                    rel_dist_main.setVisibility(View.GONE);
                    edt_pin.setVisibility(View.GONE);
                    edt_pin.setText("");
                }
            }
        });
    }

    /**
     * Used for every validation and network message. It is not cancelable, so only its OK button
     * closes it.
     */
    public void showAlertWithMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    public boolean validateEmail(final String email) {
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * "Kerala" must be spelled exactly as the handlers and validation compare it, because that
     * entry switches the district to the picker.
     */
    private void appendStates() {
        statesArrayList.add("Kerala");
        statesArrayList.add("Tamil Nadu");
        statesArrayList.add("Utter Pradesh");
        statesArrayList.add("Delhi");
        statesArrayList.add("Others");
    }

    /**
     * These are offered only through the district picker, which is shown only when Kerala is the
     * chosen state.
     */
    private void appendDistricts() {
        districtsArrayList.add("Kasaragod");
        districtsArrayList.add("Kannur");
        districtsArrayList.add("Kozhikode");
        districtsArrayList.add("Wayanad");
        districtsArrayList.add("Malappuram");
        districtsArrayList.add("Thrissur");
        districtsArrayList.add("Palakkad");
        districtsArrayList.add("Eranakulam");
        districtsArrayList.add("Alapuzha");
        districtsArrayList.add("Pathanamthitta");
        districtsArrayList.add("Idukki");
        districtsArrayList.add("Kottayam");
        districtsArrayList.add("Kollam");
        districtsArrayList.add("Thiruvananthapuram");
    }

    /**
     * Choosing a state resets the district, so a district picked under one state cannot carry over
     * to another.
     */
    public void onStatesClicked(View view) {
        stateSpinnerDialog = new SpinnerDialog(this, statesArrayList, "Select State");
        stateSpinnerDialog.showSpinerDialog();
        stateSpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                txt_state.setText(item);
                txt_dist.setText("Choose District *");
                edt_district.setText("");
                if (item.equals("Kerala")) {
                    rel_dist_main.setVisibility(View.VISIBLE);
                    rel_dist.setVisibility(View.VISIBLE);
                    edt_district.setVisibility(View.GONE);
                } else {
                    rel_dist_main.setVisibility(View.VISIBLE);
                    rel_dist.setVisibility(View.GONE);
                    edt_district.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onDistrictsClicked(View view) {
        districtSpinnerDialog = new SpinnerDialog(this, districtsArrayList, "Select District");
        districtSpinnerDialog.showSpinerDialog();
        districtSpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Only the picker text is set here; edt_district stays empty while Kerala is
                // chosen.
                txt_dist.setText(item);
            }
        });
    }
}
