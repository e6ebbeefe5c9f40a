/*
 * Runs a game's licence and billing front screen: it shows a splash, reads SIM and network
 * identity, decides from stored licence data and connectivity whether to fetch licences or
 * products, then builds a menu of playable, purchasable and utility entries. A menu tap either
 * launches the configured game activity, starts operator or SMS billing, opens a link, or exits.
 * Asynchronous tasks call back into process, setResult, statusMsg, updatePermnentLicence and
 * updateLicence through the static powerCapActivity reference. The appState and androidAppState
 * strings, together with four SharedPreferences files keyed by game id, carry state between these
 * steps and decide which screen is shown next.
 */
package com.pelrolor.powercap.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.powercap.asynctask.EnableConnectivityAsyncTask;
import com.pelrolor.powercap.asynctask.InitAsyncTask;
import com.pelrolor.powercap.asynctask.OfflineUpdateAsyncTask;
import com.pelrolor.powercap.asynctask.OperatorBillingAsyncTask;
import com.pelrolor.powercap.asynctask.PermLicenceAsyncTask;
import com.pelrolor.powercap.asynctask.ProductAsyncTask;
import com.pelrolor.powercap.asynctask.SwitchNetworkAsyncTask;
import com.pelrolor.powercap.model.LicenceBean;
import com.pelrolor.powercap.model.NetworkBean;
import com.pelrolor.powercap.model.PowerCapModel;
import com.pelrolor.powercap.model.Product;
import com.pelrolor.powercap.utils.Encryption;
import com.pelrolor.powercap.utils.LicenseManager;
import com.pelrolor.powercap.utils.NetworkChangeReceiver;
import com.pelrolor.powercap.utils.NetworkUtility;
import com.pelrolor.powercap.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

public class PowerCapActivity extends Activity
{
    private static final String TAG = "PowerCapActivity";
    
    /**
     * Request code for the launched game activity; onActivityResult sends every code other than
     * WEB_VIEW_ID down the re-initialisation path, and runTimerToExit uses this code to close the
     * game when a trial's time runs out.
     */
    static final int CHILD_ID = 1000;
    /**
     * Request code for the in-app WebView; onActivityResult reads a "res" extra only for this
     * code.
     */
    static final int WEB_VIEW_ID = 1001;
    
    /**
     * The live activity instance, assigned in onCreate, so that static methods such as
     * updatePermnentLicence and the background tasks can reach instance state.
     */
    public static PowerCapActivity powerCapActivity = null;
    public static NetworkBean networkBean = null;
    /**
     * Set together with isMobileDataForceblyEnabled when connectivity has been changed for
     * billing; switchConnectivty reads both flags to decide what to restore.
     */
    public static boolean isWIFIForceblyDisabled = false;
    /**
     * Counter that switchConnectivty waits on before restoring connectivity; it is volatile so
     * that its polling loop sees changes made from other threads.
     */
    public static volatile int mobileDataCount = 0;
    /**
     * Application flow state such as "SPLASH", "INIT", "PROCESS", "DISPLAY", "BILL" or
     * "UPDATE_PERM"; process checks for "UPDATE_PERM" to decide whether to redraw the menu at
     * once.
     */
    public static String appState = "NONE";
    /**
     * Mirrors the Android lifecycle callback last seen ("CREATE", "RESUME", "PAUSE" and so on);
     * the code compares it with "CREATE" to decide whether to draw immediately or to defer.
     */
    public static String androidAppState = "NONE";
    public static boolean NETWORK_CHANGE_BY_APP = false;
    
    
    /**
     * Source of game id, proxy URL, styling and other configuration read throughout; its values
     * feed request parameters, preference file names and colours.
     */
    public PowerCapModel powerCapModel = new PowerCapModel();
    /**
     * Screen size in pixels, filled in onCreate after the splash is drawn; id is a running counter
     * that gives each created view a distinct id for RelativeLayout rules.
     */
    int width = 0,height=0,id=0;
    String url = "";
    
    /**
     * Holds the permanent, temporary and update preferences in that order (indices 0, 1, 2) and is
     * handed to LicenseManager and Utils.
     */
    Object[] ObjArray = new Object[3];
    
    /**
     * Products saved for the current operator, used in place of live products when offline or when
     * the model requests caching.
     */
    public Product[] cacheProducts = null;
    /**
     * Set when a menu draw was requested but deferred; display resets it to false after drawing.
     */
    public boolean isDisplay = false;
    /**
     * checkSwitchNetwork asks the next display call to start one SwitchNetworkAsyncTask after a
     * billing result, and display clears it before doing so.
     */
    boolean isPlayStarted = false,checkSwitchNetwork = false;
    
    Utils utils = null;
    public boolean isConnected = false;
    
    /**
     * Current and previous network type strings, held as public fields for code outside this
     * class.
     */
    public String networkType = null, prevNetworkType = null;
    String macAddress = "";

    boolean isReloadByApp = false;
    
    /**
     * Status label on the splash screen, which init updates while currentScreen is still "SPLASH".
     */
    public TextView statusView = null;
    /**
     * Static because the static updatePermnentLicence writes to it; it is assigned in onCreate
     * before any licence update can run.
     */
    static SharedPreferences Permsharedpreferences = null;
    SharedPreferences Tempsharedpreferences,Updatesharedpreferences;
    /**
     * Holds a pending SMS purchase under isInitiated, pid, validity, noOfPlays, orderId and
     * randomPIN, as written by updateSMSStatus.
     */
    public SharedPreferences SMSsharedpreferences = null;
    
    /**
     * Draws the splash first so something is visible, then gathers the device and SIM identity
     * into networkBean, measures the screen, opens the four preference files named after the game
     * id, loads cached products and builds the LicenseManager. The LicenseManager must exist
     * before startApp, because startApp reads lm.licenceBean.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        androidAppState = "CREATE";
        Log.d(TAG, "onCreate()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "Starting the application...");
        displaySplashScreen();
        
        powerCapActivity = this;
        int currentapiVersion = Build.VERSION.SDK_INT;
        Log.d(TAG,"Android OS Version:"+currentapiVersion);
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP)
        {
            Log.d(TAG, "Lollipop");
            isHigherOSVersion = true;
        } else
        {
            Log.d(TAG, "before Lollipop");
        }
        
        // Built with the activity so that onResume can replay a network change missed while the
        // activity was not in the foreground.
        networkChangeReceiver = new NetworkChangeReceiver(powerCapActivity);
        
        TelephonyManager tel = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        
        // A fresh bean on every create; other classes reach it through this static field.
        networkBean = new NetworkBean();
        networkBean.setNetworkOperator(tel.getNetworkOperator());
        networkBean.setImei(tel.getDeviceId());
        networkBean.setNetworkOperatorName(tel.getNetworkOperatorName());
        networkBean.setSimOperator(tel.getSimOperator());
        networkBean.setSimOperatorName(tel.getSimOperatorName());
        networkBean.setSimSerialNumber(tel.getSimSerialNumber());
        networkBean.setImsi(tel.getSubscriberId());
        networkBean.setNetworkRoaming(tel.isNetworkRoaming());
        Log.d(TAG, "NetworkBean:"+networkBean);
        
        try
        {
            // Prefers the SIM operator code and falls back to the network operator code only when
            // the SIM code is empty; a JSON "name" found for that code replaces the operator name
            // reported by the platform.
            JSONObject operatorJSONObj = Product.getOperatorFromIMSI(!networkBean.getSimOperator().isEmpty()?networkBean.getSimOperator():networkBean.getNetworkOperator());
            
            if(operatorJSONObj!=null && operatorJSONObj.has("name"))
            {
                networkBean.setNetworkOperatorName(operatorJSONObj.getString("name"));
            }
            
        } catch (Exception e)
        {
            Log.e(TAG, "Error at getOperatorFromIMSI:"+e);
        }
        
        Log.d(TAG,"MCC_MNC|Operator:"+networkBean.getNetworkOperator()+"|"+networkBean.getNetworkOperatorName());
        
        Context applicationContext = getApplicationContext();
        WindowManager wm = (WindowManager)applicationContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        Log.d(TAG,"width|height:"+width+"|"+height);
        
        // Preference files are named by game id plus a suffix; for game id 12 they are
        // "12_PermLicence", "12_TempLicence", "12_Update" and "12_SMS", opened in private mode
        // (0).
        Permsharedpreferences = getSharedPreferences(powerCapModel.getGameId()+"_PermLicence", 0);
        Tempsharedpreferences = getSharedPreferences(powerCapModel.getGameId()+"_TempLicence", 0);
        Updatesharedpreferences = getSharedPreferences(powerCapModel.getGameId()+"_Update", 0);
        SMSsharedpreferences = getSharedPreferences(powerCapModel.getGameId()+"_SMS", 0);
        ObjArray[0] = Permsharedpreferences;
        ObjArray[1] = Tempsharedpreferences;
        ObjArray[2] = Updatesharedpreferences;
        // Cached products are keyed by the operator name resolved above, so a SIM from another
        // operator gets a different cache.
        cacheProducts = Product.getCacheProducts(networkBean.getNetworkOperatorName(),Tempsharedpreferences);
        Log.d(TAG, "cacheProducts:"+cacheProducts);
        lm = new LicenseManager(powerCapActivity, powerCapModel, ObjArray);       
        startApp();
    }
    
    /**
     * Re-enters the start-up decision in startApp after marking the state "PREINIT".
     */
    public void preInit()
    {
        appState = "PREINIT";
        Log.d(TAG, "preInit()->AppState:"+androidAppState+"|"+appState);
        startApp();
    }
    
    /**
     * Licence values loaded from permanent preferences by startApp and reused by init; param is
     * the shared query string built in init.
     */
    String param = "";int noOfPlays = 0;long validity = 0,orderId = 0;
    /**
     * Chooses the next step after start-up. It builds the common query string, then, if a
     * permanent licence file exists and is still valid, it optionally posts an offline play-count
     * update and goes straight to process. Otherwise it asks the server for a permanent licence
     * when connected, or falls back to drawing the menu. The isDisplay argument decides whether
     * that offline fallback draws now or only sets the field for a later draw.
     */
    public void init(final boolean isDisplay)
    {
        appState = "INIT";
        Log.d(TAG, "init()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "Display Here:"+isDisplay);
        // The splash status text is only touched while the splash is the current screen and the
        // state is not "NCR"; a RuntimeException from the view is logged rather than propagated.
        if(currentScreen.equals("SPLASH") && !androidAppState.equals("NCR"))
        {
            try
            {
                statusView.setText("Loading...");
            }
            catch (RuntimeException re)
            {
                Log.e(TAG, "init():"+re);
            }
        }
        
        // Every server call appends to this string; for example
        // "gameid=12&title=T&sp_id=3&ws_id=5&ch_id=7&typeParam=A".
        param = "gameid="+powerCapModel.getGameId()+"&title="+powerCapModel.getTitle()+"&sp_id="+powerCapModel.getServiceProvider()+"&ws_id="+powerCapModel.getSessionId()+"&ch_id="+powerCapModel.getChannelId()+"&typeParam=A";
        Log.d(TAG, "param:"+param);
        // A new Utils is created on each init so that it sees the current param.
        utils = new Utils(powerCapActivity, ObjArray, powerCapModel, param);
        String offLineParams = null;
        if(isPermExist)
        {
            // An offline update URL is built only when online and the update preferences hold
            // license=false, and it carries the stored order id and remaining play count.
            if(isConnected && !Updatesharedpreferences.getBoolean("license", true))
            {
                offLineParams = powerCapModel.getProxy()+"/pcw/api/offlineUpdation?"+param+"&order_id="+orderId+"&no_of_plays="+noOfPlays;
            }
            // A licence counts as valid when plays remain or are unlimited (-1) and the expiry
            // time in milliseconds is in the future or unlimited (-1); noOfPlays=-1 with
            // validity=-1 never expires.
            if( (noOfPlays > 0 || noOfPlays == -1) && (validity > (new Date().getTime()) || validity == -1) )
            {
                if(offLineParams!=null)
                {
                    new OfflineUpdateAsyncTask(powerCapActivity,Updatesharedpreferences).execute(offLineParams);
                }
                process();
            }
            else if(isConnected)
            {
                // offLineParams may be null here; both URLs go to the same task, which reports its
                // result through updatePermnentLicence.
                new PermLicenceAsyncTask(lm.licenceBean).execute(offLineParams,powerCapModel.getProxy()+"/pcw/api/getPermLicense?"+param);
            }
            else
            {
                if(isDisplay)
                {
                    display();
                }
                else
                {
                    this.isDisplay = true;
                }
            }
        }
        else
        {
            // With no permanent licence file, the server is the only source of a licence, so
            // offline start-up can only show the menu.
            if(isConnected)
            {
                new PermLicenceAsyncTask(lm.licenceBean).execute(offLineParams,powerCapModel.getProxy()+"/pcw/api/getPermLicense?"+param);
            }
            else
            {
                if(isDisplay)
                {
                    display();
                }
                else
                {
                    this.isDisplay = true;
                }
            }
        }
    }
    
    boolean isPermExist = false;
    /**
     * Marks the destroy state and zeroes mobileDataCount before switchConnectivty, so that the
     * connectivity wait loop skips its sleeps and restores the network at once.
     */
    @Override
    protected void onDestroy()
    {
        androidAppState = "DESTROY";
        Log.d(TAG, "onDestroy()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "Application destroy...");
        mobileDataCount = 0;
        switchConnectivty();
        super.onDestroy();
        finish();
        
    }
    
    /**
     * Decides which menu to build once the licence state is known. A bought licence becomes a
     * single "Play" entry of licence type P, drawn now when first created or right after a
     * permanent licence update, and otherwise deferred through isDisplay. An unbought licence
     * triggers a product fetch whose result is expected through setResult.
     */
    public void process()
    {
        
        Log.d(TAG, "process()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "process...");
        Log.d(TAG, "bought:"+lm.licenceBean.isBought());
        if(lm.licenceBean.isBought())
        {
            // The Play entry is only built when a permanent licence is stored or the device is
            // online; otherwise products keeps its previous value.
            if(isPermExist || isConnected)
            {
                products = new Product[1];
                products[0] = new Product();
                products[0].setProduct_type("P");
                products[0].setCommand("Play");
                products[0].setLicence_type("P");
            }
            if(androidAppState.equals("CREATE") || appState.equals("UPDATE_PERM"))
            {
                display();
            }
            else
            {
                isDisplay = true;
            }
        }
        else
        {
            new ProductAsyncTask(this).execute(powerCapModel.getProxy()+"/pcw/api/getLicense?"+param);
        }
        // Assigned last, so appState reads "PROCESS" after either branch has returned.
        appState = "PROCESS";
    }
    
    /**
     * Products received from the server or set by process; display may replace them with
     * cacheProducts.
     */
    public Product[] products = null;
    /**
     * Callback for the product fetch: a null response keeps the previous products, and the menu is
     * redrawn in either case.
     */
    public void setResult(final JSONObject jsonObject)
    {
        Log.d(TAG, "setResult()->AppState:"+androidAppState+"|"+appState);
        if(jsonObject!=null)
        {
            products = utils.getProducts(jsonObject);
        }
        display();
    }
    
    LicenseManager lm = null;
    static TextView descView = null;
    Product[] finalProducts = null;
    Product smsProduct = null;
    public static String descText = "";
    /**
     * isHigherOSVersion is true on Lollipop (API 21) and above, where billing asks the user to
     * enable mobile data instead of running EnableConnectivityAsyncTask.
     */
    public static boolean isMobileDataForceblyEnabled = false,isHigherOSVersion = false;
    /**
     * Starts true and is cleared by several display branches; both it and the static descText
     * persist across display calls, because only some branches assign them.
     */
    boolean isDescView = true;
    ProgressDialog pg = null;
    Handler handler = null;
    Runnable trailTimer = null;
    boolean isTimerRunning = false;
    
    /**
     * currentScreen is either "SPLASH" or "DISPLAY"; the progress dialog helpers and init check it
     * to avoid drawing over the splash.
     */
    public static String deviceParam = "",currentScreen = "NONE"; //Splash|Display
    /**
     * Rebuilds the whole menu screen. It decides whether to use cached products, chooses the
     * description text, then assembles finalProducts in order: an optional Unlock entry for a
     * pending SMS purchase, the products, an optional More link, and Exit last. It then builds
     * header, description, list and footer views and wires the list taps to play, billing, links
     * and exit. Finally it dismisses any progress dialog and runs a pending network switch.
     */
    public void display()
    {
        currentScreen = "DISPLAY";
        boolean isCache = false;
        appState = "DISPLAY";
        // Cached products are used only when nothing has been bought and either the model requests
        // caching or the device is offline with a cache available.
        if((powerCapModel.isCache() || (cacheProducts!=null && !isConnected)) && !lm.licenceBean.isBought())
        {
            products = null;
            products = cacheProducts;
            isCache = true;
        }
        Log.d(TAG, "display()->AppState:"+androidAppState+"|"+appState+"|"+isCache);
        // A missing SIM takes priority over the connectivity messages.
        if(!NetworkUtility.isSimActive())
        {
            descText = "No SIM card found!";
        }
        else if(!isConnected && !isCache)
        {
            if(isHigherOSVersion)
            {
                descText = "Please enable Mobile Data on your device";
            }
            else
            {
                descText = "Please check your Network Connections";
            }
            if(isCache)
            {
                isDescView = false;
            }
        }
        // Counts the Exit entry; Unlock and More each add one, and the product count is added
        // below.
        int finalProdLen = 1;
        Product unlockProduct = null;
        if(lm.licenceBean.isBought())
        {
            if(isPermExist || isConnected || isCache)
            {
                // For a bought licence, the remaining play count is shown only when it is above
                // zero, so unlimited (-1) or used-up plays hide the description.
                if(lm.getNoOfPlays()>0)
                {
                    descText = "You have "+lm.getNoOfPlays()+" play(s) left";
                    isDescView = true;
                }
                else
                {
                    isDescView = false;
                }
            }
        }
        else 
        {
            if(isConnected || isCache)
            {
                Log.d(TAG, products+" && "+lm.getNoOfTrails()+" && "+Tempsharedpreferences.getBoolean("Free", false));
                // The free-trial message needs products, a trial count of at least 0, and the
                // "Free" flag in the temporary preferences; otherwise the description is hidden.
                if(products!=null && lm.getNoOfTrails() > -1 && Tempsharedpreferences.getBoolean("Free", false))
                {
                    if(lm.getNoOfTrails()>0)
                    {
                        descText = "You have "+lm.getNoOfTrails()+" free trial(s) left";
                    }
                    else
                    {
                        descText = "Free Trials are over.";
                    }
                }
                else
                {
                    isDescView = false;
                }
            }
            
            // A pending SMS purchase saved by updateSMSStatus is restored as smsProduct and
            // offered through an Unlock entry at the top of the list.
            if(SMSsharedpreferences.getBoolean("isInitiated", false))
            {
                Log.d(TAG, "SMS initiated...");
                unlockProduct = new Product();
                unlockProduct.setCommand("Unlock");
                unlockProduct.setProduct_type("U");
                unlockProduct.setLicence_type("U"); 
                smsProduct = null;
                smsProduct = new Product();
                smsProduct.setProduct_id(SMSsharedpreferences.getString("pid", "0"));
                smsProduct.setValidity(SMSsharedpreferences.getInt("validity", 0));
                smsProduct.setNo_of_plays(SMSsharedpreferences.getInt("noOfPlays", 0));
                smsProduct.setOrder_id(SMSsharedpreferences.getString("orderId", "0"));
                smsProduct.setRandomPIN(SMSsharedpreferences.getInt("randomPIN", 0));
                // The verification dialog opens automatically only during the first draw after
                // onCreate; later draws leave it to the Unlock entry.
                if(androidAppState.equals("CREATE"))
                {
                    Utils.smsBillingVerificationDialog(smsProduct);
                }
                finalProdLen++;
            }
        }
        Log.d(TAG, "isDescView|descText:"+isDescView+"|"+descText);
        
        Product moreProduct = null;
        // The More entry appears only when both the link and its label are non-empty.
        if(!lm.licenceBean.getMore_link().equals("") && !lm.licenceBean.getMore_link_name().equals(""))
        {
            moreProduct = new Product();
            moreProduct.setCommand(lm.licenceBean.getMore_link_name());
            moreProduct.setMore_link_url(lm.licenceBean.getMore_link());
            moreProduct.setProduct_type("M");
            moreProduct.setLicence_type("M");
            finalProdLen++;
        }
        
        Product exitProduct = new Product();
        exitProduct.setCommand("Exit");
        exitProduct.setProduct_type("X");
        exitProduct.setLicence_type("X");
        Log.d(TAG, "products:"+products);
        // With cached products, a null cache adds nothing; with no live products the list holds
        // only the utility entries.
        if(isCache)
        {
            appState = "DISPLAY_CACHE_PRODUCTS";
            if(products!=null)
            {
                finalProdLen += products.length;
            }
        }
        else if(products==null)
        {
            appState = "DISPLAY_NO_PRODUCTS";
        }
        else
        {
            finalProdLen += products.length;
        }
        Log.d(TAG, "appState|products.length|finalProdLen:"+appState+"|"+products+"|"+finalProdLen);
        // Example with three products, an Unlock entry and a More link: length 6, Unlock at 0,
        // products at 1 to 3, More at 4 and Exit at 5. Without Unlock the products start at index
        // 0.
        finalProducts = null;
        finalProducts = new Product[finalProdLen];
        if(products!=null)
        {
            if(unlockProduct!=null)
            {
                System.arraycopy(products, 0, finalProducts, 1, products.length);
            }
            else
            {
                System.arraycopy(products, 0, finalProducts, 0, products.length);
            }
        }
        if(unlockProduct!=null)
        {
            finalProducts[0] = unlockProduct;
        }
        if(moreProduct!=null)
        {
            finalProducts[finalProdLen-2] = moreProduct;
        }
        finalProducts[finalProdLen-1] = exitProduct;
        
        // Each draw replaces the whole content view, so the views below are rebuilt from scratch
        // every time.
        RelativeLayout mainlayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams mainlayoutparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Colour values from the model are hex digits without "#", so the prefix is added before
        // parsing.
        mainlayout.setBackgroundColor(Color.parseColor("#"+powerCapModel.getCanvasbgc()));
        setContentView(mainlayout);
       
        TextView headerView = new TextView(getApplicationContext());
        headerView.setText(powerCapModel.getHeaderText());
        headerView.setWidth(width);
        headerView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getHeaderbgclr()));
        headerView.setTextColor(Color.parseColor("#"+powerCapModel.getHeadfontcolor()));
        headerView.setEllipsize(TruncateAt.MARQUEE);
        headerView.setGravity(Gravity.CENTER);
        headerView.setMarqueeRepeatLimit(-1);
        headerView.setHorizontallyScrolling(true);
        
        headerView.setSingleLine(true);
        // The model's style number is used directly as the typeface style, and the value 4
        // additionally turns on underlining.
        int headerStyle = Integer.parseInt(powerCapModel.getHeader_style_font());
        headerView.setTypeface(Utils.getFont(powerCapModel.getHeader_face_font()),headerStyle);
        if(headerStyle==4)
        {
            headerView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        headerView.setTextSize(Integer.parseInt(powerCapModel.getHeader_size_font()));
        
        headerView.setSelected(true);
        RelativeLayout.LayoutParams headerlayoutparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // When a header image asset loads, it replaces the text header; both views get the same
        // id, so the BELOW rules that name headerView's id anchor to the image.
        ImageView headerImgView = getImageView(powerCapModel.getHeaderImg());
        if(headerImgView!=null)
        {
            headerImgView.setId(id);
            headerView.setId(id++);
            headerImgView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getHeaderbgclr()));
            mainlayout.addView(headerImgView,headerlayoutparams);
        }
        else
        {
            headerView.setId(id++);
            mainlayout.addView(headerView, headerlayoutparams);
        }
        // Font size, style and colours come from the model's description settings, mirroring the
        // header.
        descView = new TextView(getApplicationContext());
        descView.setId(id++);
        descView.setText(descText);
        descView.setWidth(width);
        descView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getDescr_bgclr()));
        descView.setTextColor(Color.parseColor("#"+powerCapModel.getDescr_fontcolor()));
        int descStyle = Integer.parseInt(powerCapModel.getDescr_style_font());
        descView.setTypeface(Utils.getFont(powerCapModel.getDescr_face_font()),descStyle);
        if(descStyle==4)
        {
            descView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        descView.setEllipsize(TruncateAt.MARQUEE);
        descView.setGravity(Gravity.CENTER);
        descView.setMarqueeRepeatLimit(-1);
        descView.setHorizontallyScrolling(true);
        descView.setSingleLine(true);
        descView.setTextSize(Integer.parseInt(powerCapModel.getDescr_size_font()));
        descView.setSelected(true);
        
        RelativeLayout.LayoutParams desclayoutparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        desclayoutparams.addRule(RelativeLayout.BELOW, headerView.getId());
        // The description is only added when it is enabled and non-empty.
        if(isDescView && !descText.equals(""))
        {
         mainlayout.addView(descView, desclayoutparams);
        }
        
        final ListView lv = new ListView(getApplicationContext());
        lv.setId(id++);
        lv.setPadding(0, 10, 0, 0);
        lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lv.setClipToPadding(false);
        lv.setDividerHeight(10);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listParams.setMargins(5, 5, 5, 5);
        // The list sits under the description when that is enabled, otherwise directly under the
        // header.
        if(isDescView)
        {
            listParams.addRule(RelativeLayout.BELOW, descView.getId());
        }
        else
        {
            listParams.addRule(RelativeLayout.BELOW, headerView.getId());
        }
        
        mainlayout.addView(lv, listParams);
        
        // The labels shown are each entry's command text, kept index-aligned with finalProducts so
        // that a tap position maps straight to its product.
        final String[] productstr = new String[finalProducts.length];
        int temp = 0;
        for (Product p : finalProducts)
        {
            productstr[temp] = p.getCommand();
            temp++;
        } 
        lv.setAdapter(new MenuAdapter(this,productstr,finalProducts,powerCapModel,width));
        
        lv.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
            {
                // Guards against a tap arriving while finalProducts is not populated.
                if(finalProducts==null)
                {
                    showDialog("Please wait...");
                    return;
                }
                
                final Product product = finalProducts[position];
                // The billing task is created for every tap but only executed in the "E" and "S"
                // branch.
                final OperatorBillingAsyncTask bill = new OperatorBillingAsyncTask(powerCapModel, product, lm, powerCapActivity);
                // Licence types: F free trial, P paid play, E and S billable, M more link, X exit,
                // SMS no action, U SMS purchase verification.
                switch(product.getLicence_type())
                {
                    case "F":
                        appState = "FREE";
                        Log.d(TAG,"'F' Event:NoOfTrails:"+lm.getNoOfTrails());
                        // A trial is consumed before the game starts; when getTimePerTrail is
                        // positive (in seconds) a timer is armed, for example 60 gives 60000 ms
                        // before forced exit.
                        if(lm.getNoOfTrails()>0)
                        {
                            lm.incrementTrails(product);
                            Log.d(TAG,"'F' Event:NoOfTrails:"+lm.getNoOfTrails());
                            descText = "You have "+lm.getNoOfTrails()+" free trial(s) left";
                            descView.setText(descText);
                            if(product.getTimePerTrail()>0)
                            {
                                runTimerToExit(product.getTimePerTrail()*1000);
                            }
                            
                            play();
                        }
                        else
                        {
                            showDialog("Free Trials are over.");
                        }
                        break;
                    case "P":
                        appState = "PLAY";
                        // Only exactly zero blocks play, so an unlimited licence (-1) always
                        // launches the game.
                        if(lm.getNoOfPlays()==0)
                        {
                            
                            showDialog("Plays are over.");
                        }
                        else
                        {
                            // The play is counted before launch, and the online state is passed
                            // along to LicenseManager.
                            lm.incrementPlays(product,isConnected);
                            Log.d(TAG,"'P' Event:NoOfPlays:"+lm.getNoOfPlays());
                            descText = "You have "+lm.getNoOfPlays()+" play(s) left";
                            descView.setText(descText);
                            play();
                        }
                        break;
                    case "E":
                    case "S":
                        appState = "BILL";
                        final boolean isMobileDataEnabled;
                        boolean isSMSBilling = false;
                        // Mobile data counts as active only when online and networkBean reports
                        // the type "mobile".
                        if(isConnected && networkBean.getNetworkType() != null && networkBean.getNetworkType().equalsIgnoreCase("mobile"))
                        {
                            isMobileDataEnabled = true;
                        }
                        else
                        {
                            isMobileDataEnabled = false;
                        }
                        final String billingURL = product.getUrl().trim();
                        final String smsBillingURL = product.getSmsBillingURL().trim();
                        Log.d(TAG,billingURL+"|"+smsBillingURL);
                        // SMS billing is chosen when an SMS target exists and there is either no
                        // web billing URL or no mobile data; for example, with both URLs present
                        // on WiFi the SMS path is taken.
                        if(!smsBillingURL.isEmpty())
                        {
                            //if Billing URL is empty or if Billing URL is not empty && Mobile Data is not enabled
                            if(billingURL.isEmpty() || !isMobileDataEnabled)
                            {
                                isSMSBilling = true;
                            }
                        }
                        Log.d(TAG,"SMS Billing:"+isSMSBilling);
                        if(isSMSBilling)
                        {
                            appState = "SMS";
                            final String destination = smsBillingURL.replaceFirst("^(?i)(sms://)", "");
                            // The message layout is keyword and integer price, "#", ref id, a
                            // space, the order id, then PIN, game id, product id, IMEI, MAC
                            // address and IMSI separated by "|".
                            final StringBuffer msg = new StringBuffer();
                            msg.append(product.getSmsKeyWord());
                            msg.append((int) product.getPrice());
                            msg.append("#");
                            msg.append(product.getRefId());
                            msg.append(" ");
                            msg.append(product.getOrder_id());
                            
                            msg.append("|");
                            // The PIN input is a numeric sum of service provider, channel, product
                            // id, game id and session id; for example 3+7+30+12+5 gives 50.
                            long inputNumber = powerCapActivity.powerCapModel.getServiceProvider() + powerCapActivity.powerCapModel.getChannelId() + Integer.parseInt(product.getProduct_id()) + powerCapActivity.powerCapModel.getGameId() + powerCapActivity.powerCapModel.getSessionId();
                            // The PIN is stored on the product so that it can be saved with the
                            // pending SMS purchase and checked at verification.
                            product.setRandomPIN(Encryption.generatePIN(inputNumber));
                            msg.append(product.getRandomPIN());
                            msg.append("|");
                            msg.append(powerCapModel.getGameId());
                            msg.append("|");
                            msg.append(product.getProduct_id());
                            msg.append("|");
                            msg.append(networkBean.getImei());
                            msg.append("|");
                            msg.append(networkBean.getMacAddress());
                            msg.append("|");
                            msg.append(networkBean.getImsi());
                           
                            String msgStr = "";
                            // If UTF-8 encoding throws, msgStr stays empty and the dialog still
                            // opens with an empty message.
                            try
                            {
                                msgStr = URLEncoder.encode(msg.toString(), "UTF-8");
                            } catch (UnsupportedEncodingException uee)
                            {
                                Log.e(TAG, "Error while encoding msg:"+uee);
                            }
                            Utils.smsBillingDialog(destination,msgStr, product);
                        }
                        else if(isHigherOSVersion)
                        {
                            // On Lollipop and above, operator billing runs only over mobile data;
                            // otherwise the user is told to enable mobile data, and also to
                            // disable WiFi when WiFi is the active type.
                            if(isMobileDataEnabled)
                            {
                                bill.execute();
                            }
                            else
                            {
                            String txt = "In order to complete this transaction, please enable your mobile data";
                            if(networkBean.getNetworkType() != null && networkBean.getNetworkType().equalsIgnoreCase("wifi"))
                            {
                                txt += " and disable Wifi";
                            }
                            showDialog(txt+".");
                            }
                        }
                        else
                        {
                            // Below Lollipop the connectivity task receives the billing task, so
                            // billing can run after the connection has been changed.
                            new EnableConnectivityAsyncTask(powerCapActivity).execute(bill);
                        }
                        break;
                    case "M":
                        appState = "MORE";
                        fireURL(product.getMore_link_url(), false);
                        break;
                    // Exit only finishes this activity; onDestroy then restores any connectivity
                    // that was changed.
                    case "X":
                        appState = "EXIT";
                        finish();
                        break;
                    case "SMS":
                        appState = "SMS";
                        break;
                    case "U":
                        Log.d(TAG,"smsProduct:"+smsProduct);
                        Utils.smsBillingVerificationDialog(smsProduct);
                        break;
                }
            }
        });
        
        // The footer mirrors the header's styling and is pinned to the bottom centre of the
        // layout.
        TextView footerView = new TextView(getApplicationContext());
        footerView.setText(powerCapModel.getFooterText());
        footerView.setWidth(width);
        footerView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getFooterbgclr()));
        footerView.setTextColor(Color.parseColor("#"+powerCapModel.getFootfontcolor()));
        int footerStyle = Integer.parseInt(powerCapModel.getFooter_style_font());
        footerView.setTypeface(Utils.getFont(powerCapModel.getFooter_face_font()),footerStyle);
        if(footerStyle==4)
        {
            footerView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        footerView.setEllipsize(TruncateAt.MARQUEE);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMarqueeRepeatLimit(-1);
        footerView.setHorizontallyScrolling(true);
        footerView.setSingleLine(true);
        footerView.setTextSize(Integer.parseInt(powerCapModel.getFooter_size_font()));
        footerView.setSelected(true);
        
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        // A footer image replaces the text footer, with a minimum height of one twentieth of the
        // screen height, which overrides the one tenth set by getImageView.
        ImageView footerImgView = getImageView(powerCapModel.getFooterImg());
        if(footerImgView!=null)
        {
            footerImgView.setId(id++);
            footerImgView.setMinimumHeight(height/20);
            footerImgView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getFooterbgclr()));
            mainlayout.addView(footerImgView,footerParams);
        }
        else
        {
            footerView.setId(id++);
            mainlayout.addView(footerView, footerParams);
        }
        // Any progress dialog left by a background task is dismissed once the menu is built.
        afterProcess();
        // Runs at most one network switch per billing result, since the flag is cleared before the
        // task starts.
        if(checkSwitchNetwork)
        {
            checkSwitchNetwork = false;
            new SwitchNetworkAsyncTask(powerCapActivity,false).execute();
        }
        this.isDisplay = false;
    }
    
    /**
     * Launches the game activity named in the model for a result, so that returning from it
     * re-initialises the licence state in onActivityResult; a missing class or a failed start is
     * only logged.
     */
    public void play()
    {
        appState = "PLAY";
        Log.d(TAG, "play()->AppState:"+androidAppState+"|"+appState);
        try
        {
            isPlayStarted = true;
            Intent intent = new Intent(this, Class.forName(powerCapModel.getTargetActivityName()));
            startActivityForResult(intent, CHILD_ID);
        }
        catch (Exception e)
        {
           Log.e(TAG, "Error:"+e);
        }
    }
    
    /**
     * Handles a billing result table with "code" and "msg". "R" opens msg as a URL in the WebView.
     * "OK" marks the licence as bought, re-initialises and defers the network switch to the next
     * display. Any other code switches the network back at once. Except for "R", the message is
     * URL-decoded, and left as it is if decoding fails, before it is shown in a dialog.
     */
    public void statusMsg(final Hashtable ht)
    {
        Log.d(TAG, "statusMsg()->AppState:"+androidAppState+"|"+appState);
        String code = (String)ht.get("code");
        String msg = (String)ht.get("msg");
        if(code.equalsIgnoreCase("R"))
        {
            fireURL(msg, true);
        }
        else
        {
            if(code.equalsIgnoreCase("OK"))
            {
                lm.licenceBean.setBought(true);
                new InitAsyncTask(powerCapActivity).execute();
                checkSwitchNetwork = true;
            }
            else
            {
                new SwitchNetworkAsyncTask(powerCapActivity,false).execute();
            }
            try  
            {
                msg = URLDecoder.decode(msg, "UTF-8");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            showDialog(msg);
        }
    }
    
    /**
     * Restores connectivity that was changed for billing. While mobileDataCount is above zero it
     * sleeps 2 seconds per round for up to five rounds, at most 10 seconds on the calling thread,
     * and it gives up without restoring if the count is still positive. Otherwise it calls
     * NetworkUtility.setDataConnectivity with the argument pair that matches which of the two
     * flags are set, then clears those flags.
     */
    public void switchConnectivty()
    {
        appState = "SWITCH_CONN";
        Log.d(TAG, "switchConnectivty()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "switchConnectivty:mobileDataForceblyEnabled|networkType|mobileDataCount=>"+isMobileDataForceblyEnabled+"|"+networkBean.getNetworkType()+"|"+mobileDataCount);
        if(isMobileDataForceblyEnabled || isWIFIForceblyDisabled)
        {
            int count = 1;
           while(true)
            {
                Log.d(TAG, count+".mobileDataCount:"+mobileDataCount);
                try
                {
                    if(mobileDataCount>0)
                    {
                        Thread.sleep(2000);
                    }
                } catch (InterruptedException ie)
                {
                    Log.e(TAG, "Error:"+ie);
                }
                // Trace with a count stuck above zero: rounds 1 to 4 increment count, and round 5
                // sleeps and then breaks because count is no longer below 5.
                if(mobileDataCount > 0 && count < 5)
                {
                    count++;
                }
                else
                {
                    break;
                }
            }
            if(mobileDataCount > 0)
            {
                return;
            }
            mobileDataCount = 0;
            if(isMobileDataForceblyEnabled && isWIFIForceblyDisabled)
            {
                NetworkUtility.setDataConnectivity(false,true);
                isMobileDataForceblyEnabled = false;
                isWIFIForceblyDisabled = false;
            }
            else if(isMobileDataForceblyEnabled)
            {
                NetworkUtility.setDataConnectivity(false,false);
                isMobileDataForceblyEnabled = false;
            }
            else if(isWIFIForceblyDisabled)
            {
                NetworkUtility.setDataConnectivity(true,true);
                isWIFIForceblyDisabled = false;
            }
            isMobileDataForceblyEnabled = false;
        }
    }
    AlertDialog alertDialog = null;
    /**
     * Shows a plain OK dialog, first dismissing any progress dialog so the two do not overlap; the
     * dialog is kept in alertDialog.
     */
    public void showDialog(final String msg)
    {
        Log.d(TAG, "showDialog()->AppState:"+androidAppState+"|"+appState);
        afterProcess();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(powerCapActivity);
        // set dialog message
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    
    /**
     * Like showDialog, but closing the dialog by OK or by cancel starts InitAsyncTask, so the
     * licence state is reloaded after a purchase message.
     */
    public void showDialogPostBill(final String msg)
    {
        Log.d(TAG, "showDialog()->AppState:"+androidAppState+"|"+appState);
        afterProcess();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(powerCapActivity);
        // set dialog message
        alertDialogBuilder.setMessage(msg);
        
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                new InitAsyncTask(powerCapActivity).execute();
                dialog.cancel();
            }
        });
        alertDialogBuilder.setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                new InitAsyncTask(powerCapActivity).execute();
                dialog.dismiss();
            }
        });
        
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        
    }
    
    private static int dialogCount = 0;
    
    /**
     * Static callback for the permanent-licence request. A non-empty response whose plays and
     * expiry pass the validity rule is written to the permanent preferences, marks the licence
     * bought and clears any pending SMS purchase; a failing response marks it not bought. process
     * always runs afterwards, even after a parse error, so the screen moves on either way.
     */
    public static void updatePermnentLicence(final JSONObject jsonObject,final LicenceBean licenceBean)
    {
        appState = "UPDATE_PERM";
        Log.d(TAG, "updatePermnentLicence()->AppState:"+androidAppState+"|"+appState);
        try
        {
            Log.d(TAG, "updatePermnentLicence:jsonObject=>"+jsonObject);
            // A null or empty JSON object leaves the bought flag unchanged.
            if(jsonObject!=null && jsonObject.length() >0)
             {
                 final int noOfPlays = Integer.parseInt(jsonObject.get("no_of_plays").toString());
                 final long validity = Long.parseLong(jsonObject.get("validity").toString());
                 // The same validity rule as init: plays above zero or -1, and an expiry in the
                 // future or -1.
                 if( (noOfPlays > 0 || noOfPlays == -1) && (validity > (new Date().getTime()) || validity == -1) )
                 {
                     Editor editor = Permsharedpreferences.edit();
                     editor.putInt("gameId", Integer.parseInt(jsonObject.get("gameid").toString()));
                     editor.putLong("validity", validity);
                     editor.putInt("noOfPlays", noOfPlays);
                     editor.putLong("wsId", Long.parseLong(jsonObject.get("ws_id").toString()));
                     editor.putInt("chId", Integer.parseInt(jsonObject.get("ws_ch_id").toString()));
                     editor.putLong("orderId", Long.parseLong(jsonObject.get("order_id").toString()));
                     editor.commit();
                     Log.d(TAG, "updatePermnentLicence:Edited");
                     licenceBean.setBought(true);
                     powerCapActivity.updateSMSStatus(null, true);
                 }
                 else
                 {
                     licenceBean.setBought(false);
                 }
             }
        } catch (Exception e)
        {
            Log.e(TAG, "updatePermnentLicence:"+e);
        }
        // appState is "UPDATE_PERM" at this point, which makes process draw the menu immediately
        // when bought.
        powerCapActivity.process();
    }
    
    /**
     * Stores a licence taken from a purchased product, with game, session and channel ids from the
     * model, marks it bought, and re-initialises through InitAsyncTask. A non-numeric order id
     * stops the write before commit and before setBought, but InitAsyncTask still runs.
     */
    public void updateLicence(final Product product)
    {
        appState = "UPDATE_LIC";
        Log.d(TAG, "updateLicence()->AppState:"+androidAppState+"|"+appState);
        try
        {
             Editor editor = Permsharedpreferences.edit();
             editor.putInt("gameId", powerCapModel.getGameId());
             editor.putLong("validity", product.getValidity());
             editor.putInt("noOfPlays",product.getNo_of_plays());
             editor.putLong("wsId",powerCapModel.getSessionId());
             editor.putInt("chId", powerCapModel.getChannelId());
             editor.putLong("orderId",Long.parseLong(product.getOrder_id()));
             editor.commit();
             Log.d(TAG, "updatePermnentLicence:Edited");
             lm.licenceBean.setBought(true);
        } catch (Exception e)
        {
            Log.e(TAG, "updatePermnentLicence:"+e);
        }
        new InitAsyncTask(powerCapActivity).execute();
    }
    
    /**
     * Opens a URL either in the in-app WebView for a result (billing redirects) or through an
     * external chooser that returns nothing (the More link).
     */
    public void fireURL(final String url,final boolean isWebView)
    {
        appState = "FIRE_URL";
        Log.d(TAG, "fireURL()->AppState:"+androidAppState+"|"+appState);
        if(isWebView)
        {
            Intent intent = new Intent(powerCapActivity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            startActivityForResult(intent, WEB_VIEW_ID);
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            powerCapActivity.startActivity(Intent.createChooser(intent, "Chose browser"));
        }
    }
    
    /**
     * Arms a one-shot timer on a Handler for the main looper, in milliseconds. When it fires it
     * records TimeExpired in the temporary preferences, closes the game activity and ends the
     * process; onActivityResult cancels it if the game returns first.
     */
    public void runTimerToExit(final int time)
    {
        appState = "TIMER";
        Log.d(TAG, "runTimerToExit()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "TimeperTrail:"+time);
        trailTimer = new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "TimeperTrail:Finish");
                Editor editor = Tempsharedpreferences.edit();
                editor.putBoolean("TimeExpired", true);
                editor.commit();
                powerCapActivity.finishActivity(CHILD_ID);
                System.exit(0);
            }
        };
        handler = new Handler();
        // postDelayed returns true only when the runnable was queued, so isTimerRunning reflects
        // whether there is anything to cancel.
        isTimerRunning = handler.postDelayed(trailTimer, time);
    }
    
    /**
     * Runs when the game or WebView returns: it cancels any pending trial timer, then handles the
     * WebView result (show it, re-initialise, and switch the network on the next display) or a
     * closed WebView (switch the network back now), and re-initialises after the game. A
     * TimeExpired flag left by the timer produces a toast and is reset.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        androidAppState = "ONACTIVITYRESULT";
        Log.d(TAG, "onActivityResult()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG, "After Child Closed:"+data);
        if(isTimerRunning)
        {
            handler.removeCallbacks(trailTimer);
            trailTimer = null;
            handler = null;
            isTimerRunning = false;
        }
        if(requestCode == WEB_VIEW_ID)
        {
            // A null intent means the WebView closed without a result, so only the network is
            // switched back.
            if(data!=null)
            {
                String res = data.getStringExtra("res");
                Log.d(TAG, "onActivityResult:WebView:res:"+res);
                showDialog(res);
                appState = "POST_BILL";
                new InitAsyncTask(powerCapActivity).execute();
                checkSwitchNetwork = true;
            }
            else
            {
                new SwitchNetworkAsyncTask(powerCapActivity,false).execute();
            }
        }
        else
        {
            
            new InitAsyncTask(powerCapActivity).execute();
        }
        if(Tempsharedpreferences.getBoolean("TimeExpired", false))
        {
            Log.d(TAG, "onActivityResult:TimeExpired:true");
            Toast.makeText(powerCapActivity, "Game Trial time has expired!", Toast.LENGTH_LONG).show();
            Editor editor = Tempsharedpreferences.edit();
            editor.putBoolean("TimeExpired", false);
            editor.commit();
        }
    }
    
    /**
     * Restarts the start-up decision; isReloadByApp records that the app, not the lifecycle,
     * triggered it.
     */
    public void reload()
    {
        Log.d(TAG, "reload()->AppState:"+androidAppState+"|"+appState);
        isReloadByApp = true;
        startApp();
    }
    
    NetworkChangeReceiver networkChangeReceiver = null;
    /**
     * Shows a "Loading..." progress dialog, except on the splash where the status label serves
     * that purpose; any existing dialog is dismissed first so only one is open, and creation
     * errors are ignored.
     */
    public void beforeProcess()
    {
        Log.d(TAG, "beforeProcess()->AppState:"+androidAppState+"|"+appState);
        if(currentScreen.equals("SPLASH"))
        {
            return;
        }
        
        if(pg!=null)
        {
            afterProcess();
        }
        try
        {
            pg = new ProgressDialog(powerCapActivity);
            Utils.progressDialog(pg,"Loading...");
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Same as beforeProcess but with a caller-supplied message.
     */
    public void beforeProcess(String msg)
    {
        Log.d(TAG, "beforeProcess()->AppState:"+androidAppState+"|"+appState);
        if(currentScreen.equals("SPLASH"))
        {
            return;
        }
        if(pg!=null)
        {
            afterProcess();
        }
        try
        {
            pg = new ProgressDialog(powerCapActivity);
            Utils.progressDialog(pg,msg);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Dismisses the current progress dialog if one exists; pg keeps its reference afterwards.
     */
    public void afterProcess()
    {
        Log.d(TAG, "afterProcess()->AppState:"+androidAppState+"|"+appState);
        if(pg!=null)
        {
            pg.dismiss();
        }
    }
    
    /**
     * Builds the splash: a centred block with the app label, a status line and a spinner, all
     * using the header colours. It runs in onCreate before the display metrics are read, so width
     * is still 0 here and the MATCH_PARENT layout parameters decide the widths.
     */
    public void displaySplashScreen()
    {
        appState = "SPLASH";
        currentScreen = "SPLASH";
        Log.d(TAG, "displaySplashScreen()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG,"Splash Screen...");
        RelativeLayout mainlayout = new RelativeLayout(getApplicationContext());
        
        mainlayout.setId(id++);
        mainlayout.setBackgroundColor(Color.parseColor("#"+powerCapModel.getHeaderbgclr()));
        setContentView(mainlayout);
       
        RelativeLayout mainlayout1 = new RelativeLayout(getApplicationContext());
        mainlayout1.setId(id++);
        RelativeLayout.LayoutParams mainlayoutparams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainlayout1.setBackgroundColor(Color.parseColor("#"+powerCapModel.getHeaderbgclr()));
        mainlayoutparams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainlayout.addView(mainlayout1, mainlayoutparams1);
        
        TextView titleView = new TextView(getApplicationContext());
        titleView.setId(id++);
        String appName = "";
        try
        {
            // The app name comes from the manifest label resource; if that lookup throws, the
            // title stays empty.
            int stringId = getApplicationContext().getApplicationInfo().labelRes;
            appName = getApplicationContext().getString(stringId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Erorr at appName:"+e);
        }
        titleView.setText(appName);
        titleView.setWidth(width);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getHeaderbgclr()));
        titleView.setTextColor(Color.parseColor("#"+powerCapModel.getHeadfontcolor()));
        int titleStyle = Integer.parseInt(powerCapModel.getHeader_style_font());
        titleView.setTypeface(Utils.getFont(powerCapModel.getHeader_face_font()),titleStyle);
        titleView.setTextSize(Integer.parseInt(powerCapModel.getHeader_size_font()));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mainlayout1.addView(titleView, titleParams);
        
        statusView = new TextView(getApplicationContext());
        statusView.setId(id++);
        statusView.setText("Loading...");
        statusView.setWidth(width);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundColor(Color.parseColor("#"+powerCapModel.getHeaderbgclr()));
        statusView.setTextColor(Color.parseColor("#"+powerCapModel.getHeadfontcolor()));
        int statusStyle = Integer.parseInt(powerCapModel.getHeader_style_font());
        statusView.setTypeface(Utils.getFont(powerCapModel.getHeader_face_font()),statusStyle);
        // The status text is two thirds of the header size, rounded; a header size of 18 gives 12.
        statusView.setTextSize (Math.round((Integer.parseInt(powerCapModel.getHeader_size_font())/1.5)));
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);       
        statusParams.addRule(RelativeLayout.BELOW, titleView.getId());
        mainlayout1.addView(statusView, statusParams);
        
        ProgressBar progressBar = new ProgressBar(getApplicationContext());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.BELOW, statusView.getId());
        mainlayout1.addView(progressBar, progressBarParams);
    }
    
    /**
     * Central start-up decision. It checks for a stored permanent licence file and its validity,
     * reads the pending-SMS flag, then picks the next step. A valid licence or no active SIM goes
     * to init(true). Otherwise, when offline with nothing cached and no SMS pending, it shows a
     * connection dialog on older Android while on the splash, or calls init(true). With cache or
     * SMS pending it draws the menu at once on first create or calls init(false). When online it
     * calls init(false).
     */
    public void startApp()
    {
        appState = "STARTAPP";
        Log.d(TAG, "startApp()->AppState:"+androidAppState+"|"+appState);
        // Tests the backing XML file rather than the preferences object, because onCreate has
        // already opened that object whether or not anything was ever saved.
        File f = new File("/data/data/" + getPackageName() + "/shared_prefs/"+powerCapModel.getGameId()+"_PermLicence"+".xml");
        
        isPermExist = f.exists();
        Log.d(TAG, "Perm. license Exist:"+isPermExist);
        
        if(isPermExist)
        {
            noOfPlays = Permsharedpreferences.getInt("noOfPlays", 0);
            validity = Permsharedpreferences.getLong("validity", 0);
            orderId = Permsharedpreferences.getLong("orderId", 0);
            Log.d(TAG, "noOfPlays|validity:"+noOfPlays+"|"+validity);
            // isValid is only updated when the file exists, so it keeps its previous value
            // otherwise.
            if((noOfPlays > 0 || noOfPlays == -1) && (validity > (new Date().getTime()) || validity == -1))
            {
                isValid = true;
                lm.licenceBean.setBought(true);
            }
            else
            {
                isValid = false;
                lm.licenceBean.setBought(false);
            }
            Log.d(TAG, "Perm. license validity:"+isValid);
        }
        
        isSMSInit = SMSsharedpreferences.getBoolean("isInitiated", false);
        
        if(!isValid && NetworkUtility.isSimActive())
        {
            
                // Connectivity is only checked in this branch, so a valid licence leaves
                // isConnected as it was.
                isConnected = NetworkUtility.isConnected();
            
             if(!isConnected)
             {
                 if(!powerCapModel.isCache() && cacheProducts == null && !isSMSInit)
                     {
                         if(!isHigherOSVersion && currentScreen.equals("SPLASH"))
                         {
                             Utils.connectionDialog();
                         }
                         else
                         {
                             init(true);
                         }
                     }
                     else
                     {
                         if(androidAppState.equals("CREATE"))
                         {
                             display();
                         }
                         else
                         {
                             init(false);
                         }
                     }
             }
             else
             {
                 init(false);
             }
        }
        else
        {
            init(true);   
        }
        
    }
    
    boolean isSMSInit = false,isValid = false;
    
    /**
     * Either clears every pending-SMS entry (after a licence is confirmed) or saves the given
     * product's id, validity, plays, order id and PIN with isInitiated=true; display reads these
     * back to build the Unlock entry.
     */
    public void updateSMSStatus(final Product product,final boolean isClear)
    {
        Log.d(TAG, "updateSMSStatus()->AppState:"+androidAppState+"|"+appState);
        Editor editor = SMSsharedpreferences.edit();
        if(isClear)
        {
            editor.clear();
        }
        else
        {
            editor.putBoolean("isInitiated", true);
            editor.putString("pid", product.getProduct_id());
            editor.putInt("validity", product.getValidity());
            editor.putInt("noOfPlays", product.getNo_of_plays());
            editor.putString("orderId",product.getOrder_id());
            editor.putInt("randomPIN",product.getRandomPIN());
        }
        editor.commit();
    }
    
    /**
     * Loads an image from the app's assets into a new ImageView sized to the screen width and one
     * tenth of the height. A null name or an IOException returns null, and callers then fall back
     * to a text view; a leading separator is removed, so "/img/h.png" opens "img/h.png".
     */
    public ImageView getImageView(final String imageName)
    {
        ImageView imageView = null;
        try
        {
            if(imageName!=null)
            {
                imageView = new ImageView(powerCapActivity);
                 String s = imageName.startsWith(File.separator)?imageName.substring(1):imageName;
                 InputStream in = getAssets().open(s);
                 Drawable d = Drawable.createFromStream(in, null);
                 in.close();
                 imageView.setImageDrawable(d);
                 imageView.setMinimumWidth(width);
                 imageView.setMinimumHeight(height/10);
            }
        } catch (IOException e)
        {
            imageView = null;
            Log.e(TAG, "Error:"+e);
        }
        return imageView;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        androidAppState = "PAUSE";
        Log.d(TAG, "onPause()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG,"onPause...");
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        androidAppState = "START";
        Log.d(TAG, "onStart()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG,"onStart...");
    }

    /**
     * Besides recording the lifecycle state, it replays a network change that happened while the
     * activity was inactive by calling the receiver directly with a null intent.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        androidAppState = "RESUME";
        Log.d(TAG, "onResume()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG,"onResume...");
        if(NetworkChangeReceiver.changedWhileInactive)
        {
            networkChangeReceiver.onReceive(this, null);
        }
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        androidAppState = "STOP";
        Log.d(TAG, "onStop()->AppState:"+androidAppState+"|"+appState);
        Log.d(TAG,"onStop...");
    }
    
}
