/*
 * Backs the "mine" tab. It inflates one layout and wires each entry row either to an activity or
 * to a server check of the user's authentication state, and it refreshes the user's name, score
 * and avatar on every resume. The wallet, share and VIP rows go through CreatIsauthentication2,
 * whose returned code chooses the target screen, a wait toast or the authentication dialog. The
 * authentication label chains CreatIsauthentication() into its two-argument overload. An avatar
 * change runs from a permission check to a pick-or-capture dialog, then through onActivityResult
 * on a worker thread to a multipart upload and replaceheadSculpture.
 */
package com.evmerex.huozhu.Ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.Normal;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.FileUtil;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.MultipartRequest;
import com.evmerex.huozhu.Utils.MymessageDialog;
import com.evmerex.huozhu.Utils.RenZhengDialog;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.MLImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one root view and one set of bound listeners for the life of the fragment instance, even
 * when the framework asks for the view again.
 */
public class TabMine extends Fragment {
    /**
     * Cached by onCreateView, which inflates only when this is null, so later calls return the
     * same view whose children findView already bound.
     */
    private View rootView;
    /**
     * Starts true and is cleared after the first findView/setListener pass, so a repeated
     * onActivityCreated on the same instance does not look up the views or attach listeners again.
     */
    private boolean isInit = true;
    private TextView tvAuthentication,tvName,tvScore;
    private MLImageView imgICon;
    private LinearLayout llayoutWallet,llayoutHistory,llayoutAccount,llayoutSet,llayoutShare,llayoutVip,llayoutComplain,llayoutSign,llayoutPoints,llayoutShareList;
    private ImageView imgSign;
    /**
     * code holds the last code read by CreatIsauthentication2. imagePath first holds the source
     * image path and then the path of the saved copy that doUploadTest sends.
     */
    private String code,imagePath;
    /**
     * Assigned in findView, so every request builder and onResume depend on findView having run
     * first; it supplies the keys userID, name, vip, renzheng and idcard.
     */
    SharedPreferences mySharedPreferences;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used only by doUploadTest; the other requests are queued through VolleyRequestUtil.
     */
    RequestQueue mQueue = MyApplication.getHttpQueue();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied against the container.
            rootView = inflater.inflate(R.layout.fragment_mine2, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard ensures views are found before listeners are set, because setListener
        // dereferences the fields that findView fills.
        if (isInit) {
            findView();
            setListener();
            isInit = false;
        }
    }

    private void findView() {
        // A private preference file shared with the other screens that read the login state; its
        // "userID" value is sent with every VolleyRequestUtil post here.
        mySharedPreferences = getActivity()
                .getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        tvAuthentication = (TextView) rootView.findViewById(R.id.tv_mine_authentication);
        llayoutWallet = (LinearLayout) rootView.findViewById(R.id.llayout_mine_wallet);
        llayoutHistory = (LinearLayout) rootView.findViewById(R.id.llayout_mine_history);
        llayoutAccount = (LinearLayout) rootView.findViewById(R.id.llayout_mine_account);
        llayoutSet = (LinearLayout) rootView.findViewById(R.id.llayout_mine_set);
        llayoutShare = (LinearLayout) rootView.findViewById(R.id.llayout_mine_share);
        llayoutSign = (LinearLayout) rootView.findViewById(R.id.llayout_mine_sign);
        llayoutVip = (LinearLayout) rootView.findViewById(R.id.llayout_mine_vip);
        llayoutComplain = (LinearLayout) rootView.findViewById(R.id.llayout_mine_complain);
        llayoutShareList = (LinearLayout) rootView.findViewById(R.id.llayout_mine_sharelist);
        imgICon = (MLImageView) rootView.findViewById(R.id.img_mine_icon);
        imgSign = (ImageView) rootView.findViewById(R.id.img_mine_sign);
        tvName = (TextView) rootView.findViewById(R.id.tv_mine_name);
        tvName = (TextView) rootView.findViewById(R.id.tv_mine_name);
        tvScore = (TextView) rootView.findViewById(R.id.tv_mine_score);
    }

    /**
     * Sign, history, account, settings, complaint, share list and tool open their activity
     * directly. Wallet, share and VIP first ask the server for the authentication state through
     * CreatIsauthentication2 with types 1, 4 and 3. The authentication label and the avatar have
     * their own flows.
     */
    private void setListener() {

        llayoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),SignActivity.class);
                startActivity(intent);
            }
        });
        llayoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),HistoryActivity.class);
                startActivity(intent);
            }
        });
       llayoutWallet.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                // Type 1: if the code is 301 or 302, the chain continues into
                // CreatIsauthentication("1", 1), whose status 1 ends at MineWalletActivity instead
                // of the personal form.
                CreatIsauthentication2(1);
            }
        });
        llayoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),AccountActivity.class);
                startActivity(intent);
            }
        });
        llayoutSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),SetActivity.class);
                startActivity(intent);
            }
        });
        llayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 4 matches none of the explicit branches in CreatIsauthentication2, so once
                // the user is verified it reaches the final else and opens ShareActivity.
                CreatIsauthentication2(4);
            }
        });
        llayoutVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 chooses between TeQuanActivity and VipActivity according to the cached
                // "vip" preference once the user is verified.
                CreatIsauthentication2(3);
            }
        });
        llayoutComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),ComplainActivity.class);
                startActivity(intent);
            }
        });
        llayoutShareList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ShareListActivity.class);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.llayout_mine_tool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ToolActivity.class);
                startActivity(intent);
            }
        });
        tvAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatIsauthentication();
            }
        });
        imgICon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The decision rests on the camera permission alone. When it is missing, all
                    // three permissions are requested under code 200, and the dialog is shown
                    // later from onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},200);
                    }else {
                        showDialog();
                    }

            }
        });
    }
    /**
     * Lets the user choose the avatar source. The right button opens the gallery with request code
     * 2, the left one opens the camera with request code 1000, and onActivityResult tells the two
     * apart by these codes.
     */
    public void showDialog(){
        final MymessageDialog dialog = new MymessageDialog(getActivity());
        dialog.show();
        dialog.setOnDialogClickRight(new MymessageDialog.OnDialogClickRight() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Dismissing after startActivityForResult closes the dialog while the picker
                // opens; the result arrives in onActivityResult.
                startActivityForResult(pickIntent, 2);
                dialog.dismiss();
            }
        });
        dialog.setOnDialogClickLeft(new MymessageDialog.OnDialogClickLeft() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                // A fixed file in the external storage root. onActivityResult reads the same path
                // back for code 1000, and each capture overwrites the previous one.
                File file = new File(Environment.getExternalStorageDirectory(),"lhwh.jpg");
                Uri uri;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), "com.evmerex.huozhu.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                startActivityForResult(i, 1000);
                dialog.dismiss();
            }
        });
    }
    /**
     * Posts the stored user id and fills the name, score and avatar from the "data" object of the
     * response. onResume calls it, so the values refresh each time the tab becomes visible.
     */
    private void findbyuser(){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userLoginId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(getActivity(), Constants.Urlfindbyuser,
                "findbyuser", hashMap, new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String response) {
                            System.out.println("findbyuser = "+response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // These are substring tests on the raw text, not key lookups. If
                                // "realName" appears but "evaluateRate" is absent, the name is
                                // already set when getString throws, the JSONException is caught,
                                // and the name is not saved to preferences.
                                if(response.contains("realName")) {
                                    // Strips two fixed substrings from the displayed name only;
                                    // the preference at the next lines keeps the full value, and
                                    // onResume strips it again when it shows the cached copy.
                                    tvName.setText(jsonObject.getJSONObject("data").getString("realName").replace("有限公司","").replace("科技",""));
                                    tvScore.setText(jsonObject.getJSONObject("data").getString("evaluateRate")+"分");
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                                    editor.putString("name", jsonObject.getJSONObject("data").getString("realName"));
                                    // commit writes synchronously, so the next onResume reads this
                                    // name even if it runs before the following response arrives.
                                    editor.commit();
                                }
                                if(response.contains("headSculpture")) {
                                    imageLoader.displayImage(jsonObject.getJSONObject("data").getString("headSculpture"),
                                            imgICon, Constants.optionsImageLoader);
                                }else {
                                    // Hands ImageLoader an empty URI, which it resolves through
                                    // the empty-URI setting of optionsImageLoader.
                                    imageLoader.displayImage("",imgICon, Constants.optionsImageLoader);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }
    /**
     * type selects the destination once the server reports code 301 or 302: 1 wallet, 2 points, 3
     * VIP or privileges, anything else share. Codes 303 and 304 show a wait toast, and any other
     * code opens the authentication dialog. For example, type 3, code "302" and a cached vip of
     * "1" open TeQuanActivity.
     */
    private void CreatIsauthentication2(final int type){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(getActivity(), Constants.Urlisauthentication,
                "CreatIsauthentication2", hashMap, new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String response) {
                        System.out.println("CreatIsauthentication = "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Reading through get().toString() accepts either a numeric or a
                            // string code. The same code is also cached under "renzheng" for other
                            // screens.
                            code = jsonObject.get("code").toString();
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("renzheng",jsonObject.getString("code"));
                            editor.commit();
                            if(code.equals("301")||code.equals("302")) {
                                if (type == 1) {
                                    CreatIsauthentication("1", 1);
                                } else if (type == 2) {
                                    Intent intent = new Intent(getContext(), PointsActivity.class);
                                    startActivity(intent);
                                } else if(type==3){
                                    if(mySharedPreferences.getString("vip","0").equals("1")) {
                                        Intent intent = new Intent(getContext(), TeQuanActivity.class);
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(getContext(), VipActivity.class);
                                        startActivity(intent);
                                    }
                                }else {
                                    Intent intent = new Intent(getContext(), ShareActivity.class);
                                    startActivity(intent);
                                }
                            }else if(code.equals("303")||code.equals("304")){
                                // A code of 303 or 304 only shows the toast; no screen is opened.
                                Toast.makeText(getActivity(),"请等待认证通过！",Toast.LENGTH_SHORT).show();
                            }else {
                                RenZhengDialog.setRenZheng(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }
    /**
     * Maps the server code to a role before the second request: 301, 303 and 305 give role "1",
     * 302, 304 and 306 give role "2", and anything else gives "1". Status is always 0, so role "1"
     * ends in PersonalActivity rather than the wallet.
     */
    private void CreatIsauthentication(){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(getActivity(), Constants.Urlisauthentication,
                "CreatIsauthentication", hashMap, new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String response) {
                        System.out.println("CreatIsauthentication = "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("renzheng",jsonObject.getString("code"));
                            editor.commit();
                            // get returns an Object compared with String literals, so a code
                            // parsed as a JSON number never matches any of these and takes the
                            // default role "1".
                            if(jsonObject.get("code").equals("301")||jsonObject.get("code").equals("303")||jsonObject.get("code").equals("305")) {
                                CreatIsauthentication("1",0);
                            }else if(jsonObject.get("code").equals("302")||jsonObject.get("code").equals("304")||jsonObject.get("code").equals("306")){
                                CreatIsauthentication("2",0);
                            }else {
                                CreatIsauthentication("1",0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * Sends the role as strRole. Code 300 opens a new form: RealRenZhengActivity for role "1",
     * CompanyActivity otherwise. Code 200 carries an existing record. For role "1", status 0 opens
     * PersonalActivity and status 1 goes to the wallet; role "2" reopens CompanyActivity. Any
     * other code does nothing.
     */
    private void CreatIsauthentication(final String type,final int status){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("strRole",type);
        hashMap.put("userID",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(getActivity(), Constants.Urlisauthentication,
                "CreatIsauthentication", hashMap, new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String response) {
                        System.out.println("CreatIsauthentication = "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.get("code").equals("300")){
                                if(type.equals("1")) {
                                    Intent intent = new Intent(getContext(), RealRenZhengActivity.class);
                                    startActivityForResult(intent, 1);
                                }else {
                                    Intent intent = new Intent(getContext(), CompanyActivity.class);
                                    startActivityForResult(intent, 2);
                                }
                            }else if(jsonObject.get("code").equals("200")){
                                if(type.equals("1")) {
                                    if(status==0) {
                                        Intent intent = new Intent(getContext(), PersonalActivity.class);
                                        // Passes the isAuthentication integer and the whole raw
                                        // response, so the opened screen can show the existing
                                        // record without its own request.
                                        intent.putExtra("code", jsonObject.getJSONObject("data").getInt("isAuthentication"));
                                        intent.putExtra("data", response);
                                        startActivityForResult(intent, 1);
                                    }else {
                                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                                        // The wallet path caches peopleCard as "idcard" before
                                        // opening MineWalletActivity. If data lacks that field,
                                        // the JSONException stops the flow before the wallet
                                        // opens.
                                        editor.putString("idcard",jsonObject.getJSONObject("data").getString("peopleCard"));
                                        editor.commit();
                                        Intent intent = new Intent(getActivity(), MineWalletActivity.class);
                                        startActivity(intent);
                                    }
                               }else {
                                    Intent intent = new Intent(getContext(), CompanyActivity.class);
                                    intent.putExtra("code",jsonObject.getJSONObject("data").getInt("isAuthentication"));
                                    intent.putExtra("data",response);
                                    startActivityForResult(intent, 2);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }


    /**
     * Uploads the file at imagePath as a multipart part named by name. On code 200 it stores the
     * returned URL on the server through replaceheadSculpture and shows it in the avatar. It is
     * called from a worker thread, but Volley delivers the listeners on the main thread.
     */
    private void doUploadTest(String name)//上传图片
    {

        final String url = Constants.Urlupload;
        // imagePath must already point at the saved copy; both branches of onActivityResult set it
        // just before calling here.
        File file = new File(imagePath);
        MultipartRequest profileUpdateRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("volleyError= " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("resopnse= " + response);
                Normal normal = JsonParser.parserNormal(response);
                // Any other code leaves the avatar and the server record unchanged; the error
                // listener only logs.
                if (normal.getCode() == 200) {
                    replaceheadSculpture(normal.getData().imageUrl);
                    imageLoader.displayImage(normal.getData().imageUrl, imgICon, Constants.optionsImageLoader);
                }
            }
        }, name, file, null) {
        };
        mQueue.add(profileUpdateRequest);
    }

    /**
     * Links the uploaded image URL to the user on the server. The response is only logged, so a
     * failed save is not shown to the user.
     */
    private void replaceheadSculpture(String url){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("headSculpture", url);
        hashMap.put("userLoginId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(getActivity(), Constants.UrlreplaceheadSculpture,
                "replaceheadSculpture", hashMap, new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String response) {
                        System.out.println("replaceheadSculpture = "+response);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick returns its Uri in data. The camera, given EXTRA_OUTPUT, may return data or
        // none, so its request code sends its result to the else branch below.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode != 1000) {
            final Uri uri = data.getData();
            // A one-element array because the anonymous Runnable can only capture effectively
            // final locals but still needs to assign the decoded bitmap.
            final Bitmap[] photo = {null};
            if (requestCode == 2) {
                // The query, decode, save and upload start run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The MediaStore DATA column gives a file path for the picked Uri. That
                        // path is decoded with FileUtil.getimage and re-saved through saveBitmap,
                        // whose returned path replaces imagePath before the upload.
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContext().getContentResolver().query(uri, filePathColumns, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);

                        imagePath = c.getString(columnIndex);
                        photo[0] = FileUtil.getimage(imagePath);
                        imagePath = FileUtil.saveBitmap(getContext(), photo[0], "lhw");

                        // The cursor is closed after its single row has been read and before the
                        // upload is queued.
                        c.close();
                        doUploadTest("head-sculpture");
                    }
                }).start();
            }
        }else if(resultCode == Activity.RESULT_OK && requestCode==1000){
            // camera result: the photo was written to the file passed as EXTRA_OUTPUT
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The same file that showDialog passed as EXTRA_OUTPUT; it goes through the
                    // same decode, save and upload steps as the gallery branch.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/lhwh.jpg");
                    imagePath = temp.getAbsolutePath();
                    Bitmap photo = FileUtil.getimage(imagePath);
                    imagePath = FileUtil.saveBitmap(getContext(), photo, "lhw");
                    System.out.println("imagePath = "+imagePath);
                    doUploadTest("head-sculpture");
                }
            }).start();

        }

    }

    @Override
    public void onResume(){
        super.onResume();
        // findbyuser is asynchronous, so the cached name is shown at once and is overwritten when
        // the response arrives.
        findbyuser();
        tvName.setText(mySharedPreferences.getString("name","").replace("有限公司","").replace("科技",""));
        // Paired with onPageEnd in onPause under the same page name, so the analytics session
        // covers the time the tab is visible.
        MobclickAgent.onPageStart("tabmine");
    }
    @Override
    public void onPause(){
        super.onPause();

        MobclickAgent.onPageEnd("tabmine");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 comes only from the avatar click. grantResults[0] corresponds to
        // READ_EXTERNAL_STORAGE, the first entry in that request, so that result alone decides
        // whether the dialog opens.
        switch (requestCode){
            case 200:
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    showDialog();
                }else {
                    Toast.makeText(getContext(), "未开启文件获取权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
