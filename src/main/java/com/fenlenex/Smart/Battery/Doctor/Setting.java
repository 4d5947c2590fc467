/*
 * Runs the settings screen: a RecyclerView of rows backed by Setting_Adaptor.settingList, where
 * RecyclerTouchListener turns a tap into a row position and a switch in onCreate acts on it,
 * usually by flipping the row's checkbox, committing a boolean to the default shared preferences
 * and starting or stopping a matching service. onCreate also loads a banner and an interstitial ad
 * and binds to the Play Store billing service. The remove-ads row launches a purchase whose result
 * returns through onActivityResult under request code 10001; a parsed purchase removes that row
 * and sets the "addview" flag. That flag then hides the banner, skips the interstitial in
 * onBackPressed and shifts the switch mapping for the rows after the removed one. Two dialogs, one
 * for the low-battery threshold and one for the theme color, finish the screen.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import constants.Util;
import constants.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

/**
 * Row taps are handled by the anonymous ClickListener built in onCreate, not by this activity's
 * own onClick, which has an empty body.
 */
public class Setting extends ActionBarActivity  implements View.OnClickListener {
    /**
     * Billing proxy set in onServiceConnected and reset to null in onServiceDisconnected, so it
     * holds a value only between those two callbacks.
     */
    IInAppBillingService mService;
    ServiceConnection connection;
    public NotificationManager myNotificationManager;
    /**
     * Product id sent in the SKU details query when the remove-ads row is tapped.
     */
    String InappId = "smart.battery.doctor.remove.ad";
    Intent serviceIntent;
    Context context;
    private AdView adview;
    private RecyclerView SettingList;
    public Setting_Adaptor madaptor;
    private ImageView shadowImg;
    /**
     * Default shared preferences: every toggle written by the row handlers, the low-battery
     * threshold and the "addview" purchase flag live here.
     */
    SharedPreferences pref;
    SharedPreferences prefs; // 0 - for private mode
    /**
     * One editor shared by all handlers; each put is followed by commit, which writes to disk
     * before returning.
     */
    SharedPreferences.Editor editor;
    private RelativeLayout parentLay;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applying the theme before super.onCreate and setContentView lets the views inflated
        // below use it.
        Util.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);

        // Lollipop and later get their own layout; older versions use the other layout and also
        // make shadowImg visible further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_setting2);
        }
        else {
            setContentView(R.layout.activity_setting);
        }


        context = this;
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Setting");
        toolbar.setNavigationIcon(R.drawable.arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Named private file, separate from pref, that themechangeFunction reads the "THEME" index
        // from.
        prefs=this.getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", Context.MODE_PRIVATE);
        editor = pref.edit();
        SettingList = (RecyclerView) findViewById(R.id.SettingList);
        shadowImg = (ImageView) findViewById(R.id.shadowimg);
        parentLay = (RelativeLayout) findViewById(R.id.parentlay);
        SettingList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter's static settingList is what the click handlers index by position; changes
        // to its items appear only after notifyDataSetChanged.
        madaptor = new Setting_Adaptor(context);
        SettingList.setAdapter(madaptor);
        myNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        adview = (AdView) findViewById(R.id.Ads);

        // The banner request is still made, but on load the banner is hidden when "addview" is
        // set, so a buyer never sees it.
        adview.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (pref.getBoolean("addview", false)) {
                    adview.setVisibility(View.GONE);
                } else {
                    adview.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
        //interstitialad

        interstitialad=new InterstitialAd(context);
        interstitialad.setAdUnitId(getString(R.string.interserial_id));
        AdRequest adRequest1=new AdRequest.Builder().build();
        interstitialad.loadAd(adRequest1);
//inapp purchas
        connection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);

            }
        };
        // Setting the package makes the intent explicit, which bindService requires from Android
        // 5.0 on.
        serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shadowImg.setVisibility(View.VISIBLE);
        }
        // The background follows the "themechange" flag, the same flag that case 11 toggles while
        // the screen is open.
        if(pref.getBoolean("themechange",false)){
            parentLay.setBackgroundColor(getResources().getColor(R.color.blackcolor));
        }else{
            parentLay.setBackgroundColor(getResources().getColor(R.color.listitem));
        }
        myNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // RecyclerTouchListener reports the adapter position of the row under the finger to the
        // onClick below.
        SettingList.addOnItemTouchListener(new RecyclerTouchListener(context, SettingList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // item is read at the raw position, so even after the shift below it is the row
                // that was actually tapped.
                SettingItem item = Setting_Adaptor.settingList.get(position);
                // Without the remove-ads row (after the purchase) the rows from 10 on sit one place earlier.
                switch (position >= 10 && pref.getBoolean("addview", false) ? position + 1 : position) {
                    // Example: after the purchase, tapping row 10 runs case 11 (dark background)
                    // and row 14 runs case 15 (theme picker); before it, row 10 runs case 10, the
                    // purchase.
                    case 0:
                        // Opens the threshold dialog, which also rewrites this row's description
                        // text.
                        dialogforLowNotification(context);
                        break;
                    case 1:
                        startActivity(new Intent(context,IgnorList.class));
                        break;
                    case 2:
                        // The toggles all follow this pattern: flip chbox on the list item, store
                        // the new value under the row's key and commit; the redraw happens once,
                        // after the switch.
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("openchargeconect", false);
                            editor.commit();
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("openchargeconect", true);
                            editor.commit();
                        }
                        break;

                    case 3:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("presistantnofi", false);
                            editor.commit();
                            // Besides the flag, this row stops or starts NotificationService so
                            // the service state follows the checkbox.
                            context.stopService(new Intent(context,
                                    NotificationService.class));
                        } else {
                            context.startService(new Intent(context,
                                    NotificationService.class));
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("presistantnofi", true);
                            editor.commit();
                        }

                        break;
                    case 4:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean(
                                    "plugin", false);
                            editor.commit();
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean(
                                    "plugin", true);
                            editor.commit();
                        }
                        break;

                    case 5:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("chargecomplete", false);
                            editor.commit();
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("chargecomplete", true);
                            editor.commit();
                        }

                        break;
                    case 6:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("highestdrain", false);
                            editor.commit();
                            // Turning drain alerts off also calls Utils.reminder with false,
                            // cancels notification id 3 and stops Heavy_drainService; turning them
                            // on only starts the service.
                            Utils.reminder(
                                    context,false);
                            myNotificationManager
                                    .cancel(3);
                            context.stopService(new Intent(context,
                                    Heavy_drainService.class));
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("highestdrain", true);
                            editor.commit();
                            context.startService(new Intent(context,
                                    Heavy_drainService.class));
                        }
                        break;
                    case 7:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("killtaskatscreen", false);
                            editor.commit();
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("killtaskatscreen", true);
                            editor.commit();
                        }
                        break;
                    case 8:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("showchargetoast", false);
                            editor.commit();
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("showchargetoast", true);
                            editor.commit();
                        }
                        break;
                    case 9:
                        if (item.chbox) {
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("batteryfullreminder", false);
                            editor.commit();
                        } else {
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("batteryfullreminder", true);
                            editor.commit();
                        }
                        break;
                    case 10:

                        // Purchase flow: query the details of InappId through billing API version
                        // 3, then for each product returned request a buy intent and launch it
                        // with request code 10001, which onActivityResult checks for.
                        ArrayList<String> skuList = new ArrayList<String>();
                        skuList.add(InappId);
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                        try {
                            Bundle skuDetails = mService.getSkuDetails(3,
                                    context.getPackageName(), "inapp", querySkus);

                            int response = skuDetails.getInt("RESPONSE_CODE");
                            // A response code of 0 means the query succeeded; any other code ends
                            // this case with no message to the user.
                            if (response == 0) {
                                ArrayList<String> responseList = skuDetails
                                        .getStringArrayList("DETAILS_LIST");
                                for (String thisResponse : responseList) {
                                    JSONObject object = new JSONObject(
                                            thisResponse);
                                    String sku = object.getString("productId");
                                    String price = object.getString("price");
                                    sku.equals("premiumUpgrade");
                                    System.out.println("price :" + price);
                                    // The last argument is the developer payload handed to the
                                    // billing service along with the purchase request.
                                    Bundle buyIntentBundle = mService
                                            .getBuyIntent(
                                                    3,
                                                    getPackageName(),
                                                    sku,
                                                    "inapp",
                                                    "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                                    PendingIntent pendingIntent = buyIntentBundle
                                            .getParcelable("BUY_INTENT");
                                    startIntentSenderForResult(
                                            pendingIntent.getIntentSender(),
                                            10001, new Intent(), 0, 0, 0);
                                }
                            }
                        } catch (RemoteException e) {
                            // Each failure is only printed; the row list and preferences stay as
                            // they were.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 11:

                        if (item.chbox) {
                            // Recolors the open screen at once and stores the flag that onCreate
                            // reads the next time the screen opens.
                            parentLay.setBackgroundColor(getResources().getColor(R.color.listitem));
                            Setting_Adaptor.settingList.get(position).chbox = false;
                            editor.putBoolean("themechange", false);
                            editor.commit();

                        } else {
                            parentLay.setBackgroundColor(getResources().getColor(R.color.blackcolor));
                            Setting_Adaptor.settingList.get(position).chbox = true;
                            editor.putBoolean("themechange", true);
                            editor.commit();

                        }
                        break;
                    case 12:
                        Intent intent = new Intent(Setting.this, About.class);
                        startActivity(intent);
                        break;
                    case 13:

                        Utils.rateUsDialog(context);
                        break;

                    case 14:
                        feedback();
                        break;
                    case 15:
                        // Opens the color picker; a chosen color may switch the whole app theme.
                        themechangeFunction();
                        break;

                }
                // A single redraw after any branch makes flipped checkboxes and changed
                // descriptions visible.
                madaptor.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));
    }

    /**
     * Radio and row fields are reassigned from a freshly inflated layout every time the threshold
     * dialog opens.
     */
    private RadioButton radio10;
    private RadioButton radio15;
    private RadioButton radio20;
    private RadioButton radio25;
    private RadioButton radio30;
    private RadioButton radiononne;
    private RelativeLayout tenPercentlay, fifteenPercentlay, twentyPercentlay, twentyfivePercentlay, thirtyperclay, nonelay;

    /**
     * Builds a six-row threshold dialog and preselects the stored value. Each percent row saves
     * its value under "lowchrgedia", writes a matching text into row 0's description, starts
     * BackService, redraws the list and closes. The None row saves 100, stops BackService and
     * cancels notification 6 instead.
     */
    public void dialogforLowNotification(
            final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.activity_low_chargedialog, null);
        // These locals shadow the activity's fields of the same names but point to the same
        // default preferences.
        final SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = pref.edit();
        tenPercentlay = (RelativeLayout) view.findViewById(R.id.rllowchrgedialog10);
        fifteenPercentlay = (RelativeLayout) view.findViewById(R.id.rllowchrgedialog15);
        twentyPercentlay = (RelativeLayout) view.findViewById(R.id.rllowchrgedialog20);
        twentyfivePercentlay = (RelativeLayout) view.findViewById(R.id.rllowchrgedialog25);
        thirtyperclay = (RelativeLayout) view.findViewById(R.id.rllowchrgedialog30);
        nonelay = (RelativeLayout) view.findViewById(R.id.rllowchrgedialogNone);

        radio10 = (RadioButton) view.findViewById(R.id.tblow10);
        radio15 = (RadioButton) view.findViewById(R.id.tblow15);
        radio20 = (RadioButton) view.findViewById(R.id.tblow20);
        radio25 = (RadioButton) view.findViewById(R.id.tblow25);
        radio30 = (RadioButton) view.findViewById(R.id.tblow30);
        radiononne = (RadioButton) view.findViewById(R.id.tbnone);

        // Any stored value other than 10, 15, 20, 25 or 30 checks None: both the default 0, used
        // when nothing was saved, and the 100 that None writes land there.
        int lastpref = pref.getInt("lowchrgedia", 0);
        if (lastpref == 10) {
            radio10.setChecked(true);
        } else if (lastpref == 15) {
            radio15.setChecked(true);
        } else if (lastpref == 20) {
            radio20.setChecked(true);
        } else if (lastpref == 25) {
            radio25.setChecked(true);
        } else if (lastpref == 30) {
            radio30.setChecked(true);
        } else {
            radiononne.setChecked(true);
        }
        tenPercentlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radio10.setChecked(true);
                editor.putInt("lowchrgedia", 10);
                editor.commit();
                Setting_Adaptor.settingList.get(0).disc = context
                        .getString(R.string.b10);
                // Calling startService on a service that is already running delivers another start
                // request rather than creating a second instance, so changing the threshold reuses
                // it.
                startService(new Intent(Setting.this,
                        BackService.class));
                madaptor.notifyDataSetChanged();
                dialog.cancel();

            }
        });
        fifteenPercentlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radio15.setChecked(true);
                editor.putInt("lowchrgedia", 15);
                editor.commit();
                Setting_Adaptor.settingList.get(0).disc = context
                        .getString(R.string.b15);
                startService(new Intent(Setting.this,
                        BackService.class));
                madaptor.notifyDataSetChanged();
                dialog.cancel();

            }
        });
        twentyPercentlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radio20.setChecked(true);
                editor.putInt("lowchrgedia", 20);
                editor.commit();
                Setting_Adaptor.settingList.get(0).disc = context
                        .getString(R.string.b20);
                startService(new Intent(Setting.this,
                        BackService.class));
                madaptor.notifyDataSetChanged();
                dialog.cancel();

            }
        });
        twentyfivePercentlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radio25.setChecked(true);
                editor.putInt("lowchrgedia", 25);
                editor.commit();
                Setting_Adaptor.settingList.get(0).disc = context
                        .getString(R.string.b25);
                startService(new Intent(Setting.this,
                        BackService.class));
                madaptor.notifyDataSetChanged();
                dialog.cancel();

            }
        });
        thirtyperclay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radio30.setChecked(true);
                editor.putInt("lowchrgedia", 30);
                editor.commit();
                Setting_Adaptor.settingList.get(0).disc = context
                        .getString(R.string.b30);
                startService(new Intent(Setting.this,
                        BackService.class));
                madaptor.notifyDataSetChanged();
                dialog.cancel();

            }
        });
        nonelay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radiononne.setChecked(true);
                // None is stored as 100, not 0; the check above reads either value back as None.
                editor.putInt("lowchrgedia", 100);
                editor.commit();
                Setting_Adaptor.settingList.get(0).disc = context
                        .getString(R.string.none);
                stopService(new Intent(Setting.this,
                        BackService.class));
                // Also clears notification 6 along with stopping BackService.
                myNotificationManager
                        .cancel(6);
                madaptor.notifyDataSetChanged();
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }
private InterstitialAd interstitialad;
    /**
     * Shows the interstitial only when "addview" is not set and the ad has finished loading;
     * otherwise it is skipped without waiting. MainActivity is then started, and
     * super.onBackPressed finishes this screen.
     */
    @Override public void onBackPressed() {
        if (!pref.getBoolean("addview", false)) {
            if (interstitialad!=null && interstitialad.isLoaded()) {
                interstitialad.show();
            }
        }

        startActivity(new Intent(this, MainActivity.class));

        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code that case 10 uses when it launches the buy intent.
        if (requestCode == 10001) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                try {
                    // If the purchase data parses, the remove-ads row is dropped, the banner
                    // hidden and "addview" stored as true; a JSONException instead shows a toast
                    // and stores "addview" as false.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                adview.setVisibility(View.GONE);
                // Index 10 is the remove-ads row; removing it is what shifts the later rows that
                // the click switch compensates for.
                Setting_Adaptor.settingList.remove(10);
                madaptor.notifyDataSetChanged();
                editor.putBoolean("addview", true);
                editor.commit();

                Toast.makeText(getApplicationContext(),getString(R.string.afteradperchasedToast), Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            "Failed to parse Purchase data ", Toast.LENGTH_LONG)
                            .show();
                    editor.putBoolean("addview", false);
                    editor.commit();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Callback that RecyclerTouchListener uses to report a tap or a long press with the row's view
     * and adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
    /**
     * Watches touches on the list without consuming them and turns them into row clicks and long
     * presses.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true on the
            // finger-up event of a tap, and that is the signal onInterceptTouchEvent waits for.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // onLongPress has no row argument, so the row is looked up again from the
                    // press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Short-circuit order means the detector is fed only events that land on a row;
            // touches in the empty space below the last row never reach it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the touch stream, so the list still scrolls and the
            // rows receive their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * These lifecycle overrides only defer to the superclass.
     */
    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onStart() {
        super.onStart();
    }


    private String osVersion;
    private String model;


    /**
     * Opens an email app with a feedback subject; if no app can take the intent, startActivity
     * throws ActivityNotFoundException, which is caught here and turned into a toast.
     */
    public void feedback() {
        try {
            osVersion = Build.VERSION.RELEASE;
            model = Build.MODEL;
            Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the apps offered to those that handle email.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
            // Subject example: the fixed version string followed by "[<model>-<release>]" from the
            // Build fields read just above.
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Smart Battery Saver " + "2.1.3" + " [" + model + "-" + osVersion + "]");
            i.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(i);
        } catch (Exception ise) {
            Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG).show();
        }
    }
    private int mSelectedColor;

    /**
     * Shows a color picker with the current theme's color preselected; picking one of ten known
     * colors switches the theme through Util.changeToTheme.
     */
    public void themechangeFunction() {

        Log.d("id", "" + prefs.getInt("THEME", 0));

        // Maps the stored index 0 to 9 to its primary color; any other index leaves mSelectedColor
        // as it was, which is 0 on the first call.
        if (prefs.getInt("THEME", 0) == 0) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        } else if (prefs.getInt("THEME", 0) == 1) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary1);

        } else if (prefs.getInt("THEME", 0) == 2) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary2);
        } else if (prefs.getInt("THEME", 0) == 3) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary3);

        } else if (prefs.getInt("THEME", 0) == 4) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary4);
        } else if (prefs.getInt("THEME", 0) == 5) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary5);

        } else if (prefs.getInt("THEME", 0) == 6) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary6);
        } else if (prefs.getInt("THEME", 0) == 7) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary7);

        } else if (prefs.getInt("THEME", 0) == 8) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary8);
        } else if (prefs.getInt("THEME", 0) == 9) {
            mSelectedColor = ContextCompat.getColor(getApplicationContext(), R.color.primary9);

        }
        // The palette comes from the default_rainbow1 array, with the current color marked as
        // selected.
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.select_theme,
                getResources().getIntArray(R.array.default_rainbow1),
                mSelectedColor, 3, 2);
        dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six uppercase
                // digits, e.g. 0xFF009688 becomes "#009688" and selects theme 0; a color not
                // listed below changes nothing.
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                switch (hexColor) {
                    case "#009688":
                        // Indexes passed here follow the same order as the lookup above, where
                        // index 0 preselects colorPrimary.
                        Util.changeToTheme(Setting.this, 0);
                        break;

                    case "#7A1EA1":
                        Util.changeToTheme(Setting.this, 1);
                        break;

                    case "#00796B":
                        Util.changeToTheme(Setting.this, 2);
                        break;
                    case "#1976D2":
                        Util.changeToTheme(Setting.this, 3);
                        break;

                    case "#009698":
                        Util.changeToTheme(Setting.this, 4);
                        break;

                    case "#795548":
                        Util.changeToTheme(Setting.this, 5);
                        break;

                    case "#4CAF50":
                        Util.changeToTheme(Setting.this, 6);
                        break;
                    case "#03A9F4":
                        Util.changeToTheme(Setting.this, 7);
                        break;

                    case "#3F51B5":
                        Util.changeToTheme(Setting.this, 8);
                        break;
                    case "#536DFE":
                        Util.changeToTheme(Setting.this, 9);
                        break;

                }
            }


        });
        // Shown through the platform fragment manager, not the support one.
        dialog.show(Setting.this.getFragmentManager(), "color_dialog_test");

    }
}
