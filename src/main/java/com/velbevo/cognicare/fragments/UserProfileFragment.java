/*
 * An Android profile screen that shows the stored user's name, email, picture and address, and
 * lets the user pick a country and a language and edit city, region and postal code. onCreateView
 * reads the stored login data, pre-fills the fields, shows a loading dialog and starts a country
 * lookup. That lookup's callback starts the language lookup, and the language callback closes the
 * dialog once both spinners are filled. Spinner callbacks set currentCountry and currentLanguage,
 * which Save sends as a JSON update. On success the stored user, country and shop/event codes are
 * refreshed and the screen navigates back; Clear confirms in a dialog and then asks the server to
 * clear usage data.
 */
package com.velbevo.cognicare.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.LanguageCodeListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.services.Catalogue;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends Fragment {

    private static final String TAG = "UserProfileFragment";

    private CircularImageView mProfileImage;
    private TextView mUsername, mEmailID;

    private Button updateChanges, clearDataChanges;
    private Spinner myCountrySpinner, myLanguageSpinner;

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so onButtonPressed forwards
     * only while attached.
     */
    private OnUserProfileFragmentListener mListener;
    private Context mContext;

    /**
     * Shared loading dialog for the country and language lookups; both lookups' callbacks and
     * clearUsageData dismiss it through this field.
     */
    private ProgressDialog progressDialog;

    /**
     * Rows for the country spinner: index 0 is a "Select Country" placeholder whose subtitle is
     * "unknown", and rows 1..n are countries with their code as subtitle. Spinner positions index
     * straight into this list.
     */
    private ArrayList<DefaultInfo> allCountryInfo = new ArrayList<>();
    /**
     * Collects the shop-supporting countries from the country lookup before they are saved with
     * StorageManager.setAllShopCountryDetail.
     */
    private ArrayList<CountryInfo> countryCode = new ArrayList<>();
    /**
     * selectedCountry and selectedLanguage are the codes in effect when the view opened.
     * currentCountry and currentLanguage come from spinner picks and are null while the
     * placeholder row is chosen.
     */
    private String selectedCountry, currentCountry, selectedLanguage, currentLanguage;

    private ArrayList<DefaultInfo> allLanguageInfo = new ArrayList<>();
    private ArrayList<CountryInfo> LanguageCode = new ArrayList<>();

    private EditText etCity, etRegion, etPostal;

    /**
     * city, region and postal keep the address as loaded, never null after onCreateView; the curr
     * values are read from the edit fields at submit time and compared against them.
     */
    private String currCity = "", currRegion = "", currPostal = "", city="", region="", postal="";

    /**
     * Kept in a field so the Yes and No click handlers can check and dismiss the dialog that
     * ConfirmMsg created.
     */
    private Dialog dialog;

    /**
     * Required public constructor
     */
    public UserProfileFragment() {
    }


    /**
     * Stores the application context, which later Toasts, Glide and startService calls use instead
     * of the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
    }

    /**
     * Order matters here: the fields are bound first, then the loading dialog is shown, then
     * stored values are read, then the country lookup starts. The spinner listeners and the Save
     * and Clear handlers are attached before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        mProfileImage = (CircularImageView) view.findViewById(R.id.edittProfileImage);
        mUsername = (TextView) view.findViewById(R.id.editProfileUserName);
        mEmailID = (TextView) view.findViewById(R.id.editProfileUserEmail);
        updateChanges = view.findViewById(R.id.saveBtn);
        clearDataChanges = view.findViewById(R.id.clearBtn);
        myCountrySpinner = view.findViewById(R.id.spinner);
        myLanguageSpinner = view.findViewById(R.id.langspinner);

        etCity = view.findViewById(R.id.city);
        etRegion = view.findViewById(R.id.region);
        etPostal = view.findViewById(R.id.postal);

        // The dialog instance lives in a field, so a later onCreateView on the same fragment shows
        // the existing dialog instead of building a new one. It is not cancelable and stays up
        // until a lookup callback dismisses it.
        try
        {
            if (progressDialog != null)
            {
                progressDialog.show();
            }
            else
            {
                progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        // The stored user detail must be non-null, because its getters are called below without a
        // check.
        LoginInfo loginInfo = StorageManager.getUserDetail();

        LogUtils.i(TAG, "Name: "+loginInfo.getFirstName()+", imgPath: "+loginInfo.getImagePath());
        LogUtils.i(TAG,"Id: "+loginInfo.getId() + " ,  countryCode: "+loginInfo.getCountryCode());

        String selectedCountry1 = StorageManager.getCountryCode();
        LogUtils.e(TAG, "selectedCountry: "+selectedCountry);

        String languageCode = StorageManager.getLanguageCode();
        LogUtils.e(TAG, "languageCode: "+languageCode);


        // Each address part overwrites the empty default only when present, so a missing part
        // leaves "" in the edit field.
        if( loginInfo.getAddress() != null )
        {
            if( loginInfo.getAddress().getCity() != null )
                city = (loginInfo.getAddress().getCity());

            if( loginInfo.getAddress().getRegion() != null )
                region = (loginInfo.getAddress().getRegion());

            if( loginInfo.getAddress().getPostal()  != null )
                postal = (loginInfo.getAddress().getPostal());
        }

        if(city == null) city = "";
        if(region == null) region = "";
        if(postal == null) postal = "";

        etCity.setText(city);
        etRegion.setText(region);
        etPostal.setText(postal);

        // A code saved in StorageManager takes priority over the one in the login data. The
        // spinner preselection and the "has the country changed" test after an update both use
        // this value.
        if( selectedCountry1 != null )
            selectedCountry = selectedCountry1;
        else
            selectedCountry = loginInfo.getCountryCode();

        // Language falls back to the first entry of the login data's languages. If that array is
        // null or empty, selectedLanguage stays null and no language row gets preselected.
        if( languageCode != null )
            selectedLanguage = languageCode;
        else
        {
            String[] language = loginInfo.getLanguages();

            if (language != null && language.length > 0)
                selectedLanguage = language[0];
        }


        // Starts the lookup chain; the language lookup is launched from inside this request's
        // callback, not from here.
        getAllCountryInfoRequest(selectedCountry);

        // Keeps currentCountry in step with the selected row. A real row stores its code; the
        // placeholder, subtitle "unknown", resets it to null, so picking "Select Country" blocks
        // Save.
        myCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String subTitle = allCountryInfo.get(i).getSubTitle();

                if( subTitle != null && !subTitle.equalsIgnoreCase("unknown"))
                    currentCountry = allCountryInfo.get(i).getSubTitle();

                if( subTitle != null && subTitle.equalsIgnoreCase("unknown"))
                    currentCountry = null;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same rule for languages: a real row stores its code in currentLanguage, and the
        // placeholder row clears it to null.
        myLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String subTitle = allLanguageInfo.get(i).getSubTitle();

                if( subTitle != null && !subTitle.equalsIgnoreCase("unknown"))
                    currentLanguage = allLanguageInfo.get(i).getSubTitle();

                if( subTitle != null && subTitle.equalsIgnoreCase("unknown"))
                    currentLanguage = null;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The name is shown only when non-empty, so the layout's default text stays otherwise.
        if( loginInfo.getFirstName() != null && !loginInfo.getFirstName().equalsIgnoreCase("") )
            mUsername.setText(loginInfo.getFirstName());

        // The picture URL is built from the member id, for example DOMAIN +
        // "member/42/profilepicture" for id "42". It is loaded through
        // CommonUtils.getUrlWithHeaders into the circular image view.
        if( loginInfo.getId() != null && !loginInfo.getId().equalsIgnoreCase("") )
        {
            String imgPath = WebDomain.DOMAIN + "member/"+loginInfo.getId()+"/profilepicture";


            LogUtils.d(TAG, "imgPath: "+ imgPath);

            Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(mProfileImage);

        }

        mEmailID.setText(loginInfo.getEmailId());


        // Save sends an update only when both spinners have a real row. An address edit alone is
        // not sent while either spinner shows its placeholder or no row was ever selected; a toast
        // reports no change instead.
        updateChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(currentCountry == null || currentCountry.equalsIgnoreCase("unknown") || currentLanguage == null || currentLanguage.equalsIgnoreCase("unknown"))
                {
                    Toast.makeText(mContext, "No Changes", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    ayncUpdateUserInfoRequest(loginInfo.getId(), currentLanguage, currentCountry);
                    LogUtils.d(TAG, "selectedCountry: "+selectedCountry +", currentCountry: "+currentCountry);
                }
            }
        });

        // Clear only opens the confirmation dialog; the server call happens from its Yes button.
        clearDataChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmMsg();
            }
        });


        return view;
    }

    /**
     * Builds the update body from the user id, one language code and the country code. An address
     * object is added only when an edited field differs from its loaded value, ignoring case. The
     * request is then sent through ReUseComponets with a callback that stores the result.
     */
    private void ayncUpdateUserInfoRequest(final String id, String currentLanguage, final String countryCode)
    {
        currCity = etCity.getText().toString();
        currRegion = etRegion.getText().toString();
        currPostal = etPostal.getText().toString();

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("id", id);
        jsonBody.addProperty("languages", currentLanguage);
        jsonBody.addProperty("countryCode", countryCode);


        // && binds tighter than ||, so each field is tested as its own pair. For example, loaded
        // city "Pune" and typed "pune" count as unchanged, while "Mumbai" adds all three address
        // fields, not only the changed one. The getText().toString() values are never null, so
        // only the inequality decides.
        if( currCity != null && !currCity.equalsIgnoreCase(city) ||
                currRegion != null && !currRegion.equalsIgnoreCase(region) ||
                currPostal != null && !currPostal.equalsIgnoreCase(postal))
        {
            JsonObject address = new JsonObject();
            address.addProperty("city", currCity);
            address.addProperty("region", currRegion);
            address.addProperty("postal", currPostal);

            jsonBody.add("address", address);
        }

        LogUtils.e(TAG, "jsonBody: "+jsonBody.toString());

        // This local dialog shadows the field, so the callbacks below dismiss the update dialog,
        // not the lookup dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        ReUseComponets reUseComponets = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo result) {
                LogUtils.e(TAG,"Code "+code);

                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());

                    // On 200 the returned user, its country code and its first language become the
                    // stored defaults. The result's languages array must hold at least one entry
                    // here.
                    StorageManager.setUserDetail(result);
                    StorageManager.setCountryCode(result.getCountryCode());
                    StorageManager.setLanguageCode(result.getLanguages()[0]);

                    // Walks the country list cached by getAllCountryInfoRequest. For the entry
                    // whose code matches the returned one, it stores that entry as the country
                    // detail. Its code becomes the shop or event code when supported, or "" when
                    // not; non-matching entries change nothing.
                    ArrayList<CountryInfo> countryInfos = (ArrayList<CountryInfo>) StorageManager.getAllCountryDetail();

                    for(int i=0; i<countryInfos.size(); i++) {
                        if( countryInfos.get(i).getCountryCode().equalsIgnoreCase(result.getCountryCode()) )
                            StorageManager.setCountryDetail(countryInfos.get(i));

                        if(countryInfos.get(i).isShopSupport() && countryInfos.get(i).getCountryCode().equalsIgnoreCase(result.getCountryCode()))
                            StorageManager.setShopCountryCode(countryInfos.get(i).getCountryCode());
                        else if (!countryInfos.get(i).isShopSupport() && countryInfos.get(i).getCountryCode().equalsIgnoreCase(result.getCountryCode())){
                            StorageManager.setShopCountryCode("");
                        }

                        if(countryInfos.get(i).isEventSupport() && countryInfos.get(i).getCountryCode().equalsIgnoreCase(result.getCountryCode())){
                            StorageManager.setEventCountryCode(countryInfos.get(i).getCountryCode());
                        }else  if (!countryInfos.get(i).isEventSupport() && countryInfos.get(i).getCountryCode().equalsIgnoreCase(result.getCountryCode())){
                            StorageManager.setEventCountryCode("");
                        }

                    }


                    // countryCode here is the parameter, the code just submitted, not the list
                    // field. When it differs from the code the screen opened with, the Catalogue
                    // service is started with "deleteShopCart" and the old code. Example: opened
                    // with "US", saved "IN" starts the service with "US".
                    if (!countryCode.equalsIgnoreCase(selectedCountry)) {
                        Intent fetchShopCart = new Intent(mContext, Catalogue.class);
                        fetchShopCart.putExtra("Title", "deleteShopCart");
                        fetchShopCart.putExtra("code", selectedCountry);
                        mContext.startService(fetchShopCart);
                    }

                    if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                }

                // For 403, 404 and 409 only the dialog is closed and the server message logged; no
                // stored data changes.
                if( code == 403 || code == 404 || code == 409){

                    if( progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                    LogUtils.d(TAG, "result " + result.getMessage());
                }

                // Back navigation runs after any result code, as long as the fragment is still
                // attached.
                if (getActivity() != null) getActivity().onBackPressed();
            }

            // On a transport error the update dialog closes and a toast appears, but the screen
            // stays open so the user can retry.
            @Override
            public void showError(Throwable error) {
                if( progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                Toast.makeText(mContext, mContext.getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });

        reUseComponets.asynUserDataUpdate(jsonBody);
    }


    /**
     * Forwards a message to the host activity only while a listener is attached.
     */
    public void onButtonPressed(String Message) {
        if (mListener != null) {
            mListener.OnUserProfileFragmentListener(Message);
        }
    }


    /**
     * The host activity must implement OnUserProfileFragmentListener; any other context makes
     * attach fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUserProfileFragmentListener) {
            mListener = (OnUserProfileFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Callback the host activity implements to receive the string passed to onButtonPressed.
     */
    public interface OnUserProfileFragmentListener {
        void OnUserProfileFragmentListener(String s);
    }


    /**
     * Fetches all countries, rebuilds the country spinner and preselects selectedCountry. It saves
     * the full, shop and event lists and stores the detail and shop/event codes for
     * selectedCountryCode. The language lookup is started from this callback.
     */
    private void getAllCountryInfoRequest(final String selectedCountryCode) {
        ReUseComponets reUseComponets = new ReUseComponets(new CountryCodeListener() {
            @Override
            public void showCountryResult(int code, List<CountryInfo> result) {

                LogUtils.e(TAG,"Code "+code);
                // Called before the code check, so the language lookup follows every country
                // response. It does not run when showError fires, and that path dismisses the
                // dialog itself.
                getAllLanguageInfoRequest(selectedLanguage);

                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());

                    // The cast requires the listener to deliver an ArrayList. The list is saved
                    // whole so the update callback can search it later.
                    ArrayList<CountryInfo> countryInfos = (ArrayList<CountryInfo>) result;
                    StorageManager.setAllCountryDetail(countryInfos);

                    // Cleared first so a repeated response replaces the rows instead of appending
                    // to them.
                    allCountryInfo.clear();

                    for(int i=0; i <countryInfos.size(); i++ ){

                        allCountryInfo.add(new DefaultInfo(countryInfos.get(i).getCountryName(),
                                countryInfos.get(i).getCountryCode()));
                    }

                    // The placeholder goes in after filling, shifting countries to 1..n. For
                    // example, [India, Japan] becomes [Select Country, India, Japan], and position
                    // 0 maps to a null currentCountry.
                    allCountryInfo.add(0, new DefaultInfo("Select Country","unknown"));

                    myCountrySpinner.setAdapter(new MyAdapter(getActivity(), allCountryInfo));

                    // Selects the first row whose code matches selectedCountry, ignoring case,
                    // which also fires the spinner listener. With no match, or a null
                    // selectedCountry, the spinner stays on the placeholder.
                    for(int i = 0; i<allCountryInfo.size(); i++)
                    {
                        if( selectedCountry != null && allCountryInfo.get(i).getSubTitle().equalsIgnoreCase(selectedCountry) )
                        {
                            myCountrySpinner.setSelection(i);
                            break;
                        }
                        else
                            LogUtils.d(TAG, "Display: TEXT BLANK");
                    }

                    //Set Shop Country Info
                    for(int i=0; i <countryInfos.size(); i++ )
                    {
                        // Only countries flagged for shop support are saved as the shop country
                        // list.
                        if(countryInfos.get(i).isShopSupport()){
                            countryCode.add(countryInfos.get(i));
                        }
                    }

                    StorageManager.setAllShopCountryDetail(countryCode);



                    //Set Event Country Info

                    ArrayList<CountryInfo> eventCountryCode = new ArrayList<>();
                    // Built fresh on each response, then saved as the event country list.
                    for (int i = 0; i < countryInfos.size(); i++){
                        if (countryInfos.get(i).isEventSupport()){
                            eventCountryCode.add(countryInfos.get(i));
                        }
                    }

                    StorageManager.setAllEventCountryDetail(eventCountryCode);

                    // The response codes are trimmed before comparing; selectedCountryCode is not.
                    // For the matching entry, the country detail is always stored, but shop and
                    // event codes only when supported. Unsupported flags leave any earlier stored
                    // code as it was.
                    for( int i=0; i < countryInfos.size(); i++)
                    {
                        LogUtils.e(TAG,"getAllCountryInfoRequest().Code "+ countryInfos.get(i).getCountryCode()+", Name "+countryInfos.get(i).getCountryName());
                        if( countryInfos.get(i).getCountryCode().trim().equalsIgnoreCase(selectedCountryCode) )
                            StorageManager.setCountryDetail(countryInfos.get(i));

                        if (countryInfos.get(i).getCountryCode().trim().equalsIgnoreCase(selectedCountryCode) && countryInfos.get(i).isShopSupport() ){
                            StorageManager.setShopCountryCode(countryInfos.get(i).getCountryCode());
                        }

                        if (countryInfos.get(i).getCountryCode().trim().equalsIgnoreCase(selectedCountryCode) && countryInfos.get(i).isEventSupport() ){
                            StorageManager.setEventCountryCode(countryInfos.get(i).getCountryCode());
                        }

                    }


                    // Reads the saved shop and event lists back from storage only to log them.
                    ArrayList<CountryInfo> shopCountryCode = (ArrayList<CountryInfo>) StorageManager.getAllShopCountryDetail();
                    for (int i = 0; i < shopCountryCode.size(); i++){
                        LogUtils.e(TAG, "getAllShopCountryInfoRequest().StorageManager CountryCode "+ shopCountryCode.get(i).getCountryCode()+", StorageManager CountryName "+shopCountryCode.get(i).getCountryName());
                    }

                    ArrayList<CountryInfo> eventenCountryCode = (ArrayList<CountryInfo>) StorageManager.getAllEventCountryDetail();
                    for (int i = 0; i < eventenCountryCode.size(); i++){
                        LogUtils.e(TAG, "getAllEventCountryInfoRequest().StorageManager CountryCode "+ eventenCountryCode.get(i).getCountryCode()+", StorageManager CountryName "+eventenCountryCode.get(i).getCountryName());
                    }


                    CountryInfo selectCountryInfo = StorageManager.getCountryDetail();
                    if( selectCountryInfo != null )
                        LogUtils.d(TAG, "getAllCountryInfoRequest().Selected Country "+ selectCountryInfo.getCountryCode());

                }
                else
                    LogUtils.d(TAG, "result null");
            }

            // Because the language lookup will not run after this error, the shared loading dialog
            // is closed here.
            @Override
            public void showError(Throwable error) {
                if( progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                Toast.makeText(mContext, mContext.getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });

        reUseComponets.asynGetCountryData();
    }


    /**
     * Fetches all languages, fills the language spinner with a placeholder at row 0 and preselects
     * selectedLanguage. It also stores the detail for the matching language code.
     */
    private void getAllLanguageInfoRequest(final String selectedLanguageCode) {
        ReUseComponets reUseComponets = new ReUseComponets(new LanguageCodeListener() {
            @Override
            public void showLanguageResult(int code, List<LanguageInfo> result) {
                LogUtils.e(TAG,"Code "+code);
                // The loading dialog shown in onCreateView is dismissed here, after both lookups,
                // and in both requests' error paths.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());

                    ArrayList<LanguageInfo> languageInfos = (ArrayList<LanguageInfo>) result;
                    StorageManager.setAllLanguageDetail(languageInfos);

                    allLanguageInfo.clear();

                    for(int i=0; i <languageInfos.size(); i++ ){

                        allLanguageInfo.add(new DefaultInfo(languageInfos.get(i).getLanguageName(),
                                languageInfos.get(i).getLanguageCode()));
                    }

                    // Same placeholder scheme as the countries: row 0 maps to a null
                    // currentLanguage.
                    allLanguageInfo.add(0, new DefaultInfo("Select Language","unknown"));

                    myLanguageSpinner.setAdapter(new MyAdapter(getActivity(), allLanguageInfo));


                    // Selects the first row whose code equals selectedLanguage, ignoring case.
                    // With none found, the placeholder stays and Save is blocked until the user
                    // picks a language.
                    for(int i = 0; i<allLanguageInfo.size(); i++)
                    {
                        if( selectedLanguage != null && allLanguageInfo.get(i).getSubTitle().equalsIgnoreCase(selectedLanguage) )
                        {
                            myLanguageSpinner.setSelection(i);
                            break;
                        }
                        else
                            LogUtils.d(TAG, "Display: TEXT BLANK");
                    }


                    // The trimmed response code is compared with the code passed in, which is
                    // selectedLanguage as it stood when the country callback ran.
                    for( int i=0; i < languageInfos.size(); i++)
                    {
                        LogUtils.e(TAG,"getAllLanguageInfoRequest().Code "+ languageInfos.get(i).getLanguageCode()+", Name "+languageInfos.get(i).getLanguageName());
                        if( languageInfos.get(i).getLanguageCode().trim().equalsIgnoreCase(selectedLanguageCode) )
                            StorageManager.setLanguageDetail(languageInfos.get(i));
                    }


                    LanguageInfo selectLanguageInfo = StorageManager.getLanguageDetail();
                    if( selectLanguageInfo != null )
                        LogUtils.d(TAG, "getAllLanguageInfoRequest().Selected Language "+ selectLanguageInfo.getLanguageCode());

                }
                else
                    LogUtils.d(TAG, "result null");
            }

            // Only logs and closes the loading dialog; unlike the country error path, no toast is
            // shown.
            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG,"getAllLanguageInfoRequest Error");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

        reUseComponets.asynGetLanguageData();
    }

    /**
     * Spinner adapter that renders the title of each DefaultInfo in the same row layout for both
     * the closed and the dropdown view.
     */
    public class MyAdapter extends ArrayAdapter<DefaultInfo> {

        /**
         * Holds the same list instance passed to the constructor, so rows reflect the fragment's
         * country or language list.
         */
        List<DefaultInfo> object;

        public MyAdapter(Context ctx, List<DefaultInfo> txt) {

            super(ctx, R.layout.inflat_country_item, txt);
            this.object = txt;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, and needs the fragment
         * to be attached for getActivity().
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mySpinner = inflater.inflate(R.layout.inflat_country_item, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.title);
            main_text.setText(object.get(position).getTitle());
            return mySpinner;
        }
    }


    /**
     * Builds the confirmation dialog from a custom layout. Yes runs clearUsageData and closes it,
     * No only closes it, and a tap outside cancels it.
     */
    private void ConfirmMsg()
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setCanceledOnTouchOutside(true);
        final View dialogView = inflater.inflate(R.layout.custom_alert_dialog, null);

        if (dialog != null)
        {
            CSTextView confirmationMsg = (CSTextView) dialogView.findViewById(R.id.title);
            CSButton yesButton = (CSButton) dialogView.findViewById(R.id.delete_button);
            CSButton noButton = (CSButton) dialogView.findViewById(R.id.cancel_button);


            yesButton.setText("Yes");
            noButton.setText("No");
            confirmationMsg.setText("CogniCare tracks your usage information to suggest relevant resources, tips and assistive products. Are you sure to clear your usage information?");

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clear call runs only while this dialog is showing, so a tap arriving
                    // after dismissal sends nothing.
                    if (dialog != null && dialog.isShowing())
                    {
                        clearUsageData();
                        dialog.dismiss();
                    }
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }

                }
            });

        }

        // The content view is set after the buttons are wired, and then the dialog is shown.
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Asks the server to clear the user's usage information. Only a 200 or an error gives
     * feedback; other codes are just logged.
     */
    private void clearUsageData()
    {
        ReUseComponets reUseComponets = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo result) {

                LogUtils.e(TAG, "Code " + code);

                // No dialog of its own is shown; on success the shared lookup dialog is closed if
                // still up.
                if (code == 200) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The success toast needs an attached activity; when detached, only a log line
                    // is written.
                    if (getActivity() == null) {
                        LogUtils.d(TAG, "Activity context is null");
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Successfully clean usage info", Toast.LENGTH_SHORT).show();
                    }

                    LogUtils.d(TAG, "result " + result.toString());

                }
            }

            // A failed request closes the shared dialog and shows the generic error toast through
            // the application context.
            @Override
            public void showError(Throwable error) {
                if( progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                Toast.makeText(mContext, mContext.getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });

        reUseComponets.asynCallClearUserUsageInfo();
    }

}
