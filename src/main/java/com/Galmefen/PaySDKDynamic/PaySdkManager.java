/*
 * Holds the state behind the Unity-facing calls: one instance with the current purchase and the
 * product list, the Activity, and a handler on the main Looper. InitSDK must run before the other
 * entry points, since it creates the instance and handler they dereference. It checks the game
 * assembly against a digest kept in assets and ends the process on a mismatch. It then reads
 * version info, posts the SDK init message, loads products from MyPayConfig.xml and may start
 * TetrisService. Later calls only set fields and post codes that PayMessageHandler carries out.
 */
package com.Galmefen.PaySDKDynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class PaySdkManager {
    /**
     * Created by the first InitSDK call; setExitPromptEnabled, GameExit and MiPaySdk dereference
     * it directly.
     */
    static PaySdkManager instance = null;
    static Activity activity;
    static String logTag = "MySDK";
    private static String versionName = "1.0.0";
    private static int versionCode = 1;
    /**
     * Read by PayMessageHandler case 1 to choose the local confirm dialog (true) or the EgamePay
     * exit flow (false).
     */
    boolean exitPromptEnabled = false;
    /**
     * Holds HashMaps with "key", "feeCode", "name" and "price" strings, appended in file order by
     * loadProducts; a value is null when its element lacks that child.
     */
    private ArrayList products = new ArrayList();
    static Handler handler;
    private HashMap currentProduct;
    /**
     * Last PosNum passed to MiPaySdk; it is reported to Unity with each payment result.
     */
    String currentKey;
    String currentFeeCode;
    private String currentName, currentExtra;
    public static boolean isMusicEnabled() {
        return true;
    }

    public static int GetVersionCode() {
        return versionCode;
    }

    public static String GetVersionName() {
        return versionName;
    }



    public static void setExitPromptEnabled(Boolean isEnabled)
    {
        PaySdkManager.instance.exitPromptEnabled = isEnabled ;
        handler.sendEmptyMessage(1);
    }

    /**
     * Gates every UnitySendMessage call in the exit and payment listeners.
     */
    static boolean unityCallbackEnabled = true;

    public static void MoreGames() {
        handler.sendEmptyMessage(2);
    }

    public static void GameExit() {
        PaySdkManager.instance.exitPromptEnabled = false;
        handler.sendEmptyMessage(1);
    }


    public static void InitSDK(Activity act) {
        if (PaySdkManager.instance == null) {
            PaySdkManager.instance = new PaySdkManager();
        }

        activity = act;



        {

            try {

                // The digest covers the whole managed game assembly as packaged in assets, so any
                // change to that file changes the hex string compared below.
                InputStream open = activity.getResources().getAssets().open("bin/Data/Managed/Assembly-CSharp.dll");
                String md5 = PaySdkManager.instance.computeMd5(open);


                InputStream am = activity.getResources().getAssets().open("BinText.dat");
                // BinText.dat is read as 32 four-byte little-endian integers; each one is negated
                // and narrowed to one char, giving 32 chars, the length of an MD5 hex string.
                byte[] buf = new byte[4];
                StringBuffer str = new StringBuffer();
                for (int i = 0; i < 32; i++) {
                    am.read(buf);

                    char one = (char) -(buf[0] & 0xff | buf[1] << 8 & 0xff00 | buf[2] << 16 & 0xff0000 | buf[3] << 24 & 0xff000000);
                    str.append(one);

                }

                am.close();

                // The stored string is rotated before comparison: its last four chars go to the
                // front and its first four to the end, so "ABCDmidWXYZ" becomes "WXYZmidABCD".
                String start = str.substring(0, 4);
                String end1 = str.substring(str.length() - 4, str.length());
                String end2 = str.substring(4, str.length() - 4);

                String end = end1 + end2 + start;
                // A null digest from computeMd5 also fails this comparison, so a read error on the
                // assembly ends the process too.
                if (!end.equals(md5)) {
                    android.os.Process.killProcess(android.os.Process
                            .myPid());
                    System.exit(0);
                }


            } catch (IOException e) {
                // A missing or unreadable asset ends the process the same way as a mismatch.
                e.printStackTrace();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        }


        // Package data replaces the defaults returned by GetVersionCode and GetVersionName; if the
        // lookup throws, the defaults stay.
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            PaySdkManager.versionName = packageInfo.versionName;
            PaySdkManager.versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);

        }

        // Created once and kept across repeated InitSDK calls.
        if (handler == null) {
            handler = new PayMessageHandler(Looper.getMainLooper());
        }

        // Messages run on the main thread in the order they are posted, so SDK init comes before
        // any exit, more-games or pay message sent later.
        handler.sendEmptyMessage(0);

        Log.e(PaySdkManager.logTag, "MainActivity ShowInit");
        PaySdkManager.instance.loadProducts("MyPayConfig.xml");
        Log.e(PaySdkManager.logTag, "MainActivity init OK");

        // Config.properties key UseService: any nonzero integer starts TetrisService, and 0 leaves
        // it off.
        if (Integer.parseInt(readConfigValue(activity, "UseService")) != 0) {
            Log.e("MyService", "onstart ");
            Intent serviceIntent = new Intent(activity, TetrisService.class);

            activity.startService(serviceIntent);
        }


    }

    /**
     * Stores the request, then searches products linearly for the first entry whose "key" equals
     * PosNum. A match posts 10000, so PayMessageHandler pays with that entry's fee code. No match
     * posts 40000, which only shows the failure toast and logs, with no Unity callback.
     */
    public static void MiPaySdk(String PosNum, String name, String extra) {

        PaySdkManager.instance.currentKey = PosNum;
        PaySdkManager.instance.currentName = name;
        PaySdkManager.instance.currentExtra = extra;



        // Cleared first so a failed search cannot reuse the product from an earlier call.
        PaySdkManager.instance.currentProduct = null;

        for (int i = 0; i < PaySdkManager.instance.products.size(); i++) {

            if (PosNum.equals(((HashMap) PaySdkManager.instance.products.get(i)).get("key"))) {

                PaySdkManager.instance.currentProduct = (HashMap) PaySdkManager.instance.products.get(i);

                break;
            }
        }


        if (PaySdkManager.instance.currentProduct != null) {


            PaySdkManager.instance.currentFeeCode = (String) PaySdkManager.instance.currentProduct.get("feeCode");
            Log.e(PaySdkManager.logTag, "key:" + PaySdkManager.instance.currentProduct.get("key"));
            Log.e(PaySdkManager.logTag, "name:" + PaySdkManager.instance.currentProduct.get("name"));

            Log.e(PaySdkManager.logTag, "price:" + PaySdkManager.instance.currentProduct.get("price"));

            handler.sendEmptyMessage(10000);

        } else {

            Log.e(PaySdkManager.logTag, "ProduceCode not Exist");
            handler.sendEmptyMessage(40000);

        }


    }

    /**
     * Loads assets/Config.properties on every call and returns the named value: null when the key
     * is absent, "" when the file cannot be read.
     */
    private static String readConfigValue(Context context, String paramName) {
        Properties props = new Properties();
        // 读取assets下的Config.properties文件
        try (InputStream in = context.getAssets()
                .open("Config.properties")) {

            props.load(in);
            // 获取相应键的值
            return props.getProperty(paramName);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";


    }

    /**
     * Streams the input through MD5 in 1024-byte chunks, closes it and returns the 16-byte digest
     * as 32 lowercase hex chars; any exception yields null.
     */
    private static String computeMd5(InputStream in) {
        byte[] buffer = new byte[1024];
        int temp = -1;
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");

            while ((temp = in.read(buffer, 0, 1024)) != -1) {
                digester.update(buffer, 0, temp);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] digest = digester.digest();
        StringBuilder builder = new StringBuilder(digest.length * 2);
        // 把每个字节转化为十六进制
        for (byte b : digest) {
            // Integer.toHexString drops a leading zero, so byte 0x0a would give "a"; the padding
            // keeps two chars per byte, giving "0a".
            if ((b & 0xFF) < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Parses the asset as DOM and treats every descendant element named "id" as one product,
     * copying the text of its "key", "feeCode", "name" and "price" children into a map. Parse or
     * read errors are printed and leave the list as filled so far.
     */
    private void loadProducts(String configFileName) {
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder domBuilder = domfac.newDocumentBuilder();

            Document doc = domBuilder.parse(activity.getResources().getAssets()
                    .open(configFileName));

            Element root = doc.getDocumentElement();

            NodeList items = root.getElementsByTagName("id");


            for (int i = 0; i < items.getLength(); i++) {

                Element productNode = (Element) items.item(i);


                NodeList childNodes = productNode.getChildNodes();
                String key = null;
                String name = null;
                String price = null;
                String feeCode = null;
                HashMap product = new HashMap();

                int count = 0;
                while (count < childNodes.getLength()) {

                    Node node = childNodes.item(count);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element childNode = (Element) node;
                        if ("key".equals(childNode.getNodeName())) {
                            // getFirstChild takes only the first text node, so each of these
                            // elements needs its value as non-empty plain text.
                            key = childNode.getFirstChild().getNodeValue();
                        } else if ("feeCode".equals(childNode.getNodeName())) {
                            feeCode = childNode.getFirstChild().getNodeValue();

                        } else if ("name".equals(childNode.getNodeName())) {
                            name = childNode.getFirstChild().getNodeValue();

                        }
                        else if ("price".equals(childNode.getNodeName())) {
                            price = childNode.getFirstChild().getNodeValue();

                        }
                    }
                    count++;
                }
                product.put("key", key);
                product.put("feeCode", feeCode);
                product.put("name", name);
                product.put("price", price);
                products.add(product);

            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
