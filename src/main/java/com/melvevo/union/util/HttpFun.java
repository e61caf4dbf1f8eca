/*
 * Wraps calls to one HTTP API endpoint for user registration, profile and task records, app
 * install and usage reports, notices, feedback and error reports. Each request method builds
 * parallel arrays of parameter names and values, always starting with the "funid" key and a
 * numeric operation code, and sends them through a new NetworkManager's SendAndWaitResponse. It
 * then reads that same instance's reponseCode and the body text to pick its result. Network
 * exceptions are caught and printed, so callers get null, -1 or false instead. Record and list
 * replies are URL-decoded and split on the <count>, <item> and <split> markers declared at the end
 * of the class.
 */
package com.melvevo.union.util;

import android.content.Context;
import android.os.Build;

import com.book.app.TaskInfo;
import com.book.app.UserInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the Context; each request creates its own NetworkManager, so calls share no
 * connection state through this object.
 */
public class HttpFun {
    /**
     * Filled only by getInstance; objects made with the public constructor are separate from this
     * cached one.
     */
    private static HttpFun mInstance = null;
    /**
     * Format string that uploadFile fills with the user id first and the upload type second.
     */
    private static final String Server_File = "http://upload.example/AndoridUpfile.aspx?uid=%s&type=%s";
    /**
     * Parameter name whose value selects the server operation; every SendAndWaitResponse call here
     * passes it as the first name.
     */
    private static final String Server_Action = "funid";
    /**
     * The endpoint that every SendAndWaitResponse call in this class posts to.
     */
    public static final String Server_Api = "http://api.example/api/m.aspx";
    private Context mContext;

    public HttpFun(Context context) {
        mContext = context;
    }

    /**
     * Creates the shared instance with the first Context passed; later calls ignore their argument
     * and return that same object.
     */
    public static HttpFun getInstance(Context context) {
        if (mInstance == null)
            mInstance = new HttpFun(context);
        return mInstance;
    }

    /**
     * Returns the server's path for the upload. It returns null when the stored user id is 0 or
     * below, data is null or empty, the upload throws, or the reply is empty or "250".
     */
    public String uploadFile(int type, byte[] data, String filename) {
        int uid = PrefUtil.getUserID(mContext);
        String mPath = null;
        if (uid > 0 && data != null && data.length > 0)
            try {
                String url = String.format(Server_File, uid, type);
                String path = NetworkManager.uploadFile(mContext, url, data,
                        filename);
                if (path != null && path.length() > 0) {
                    // A "250" reply is treated as no path, so mPath stays null and the caller sees
                    // the same result as a failed upload.
                    if (!path.equals("250"))
                        mPath = path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mPath;
    }

    /**
     * Uses the ctx argument rather than the stored context; a malformed url or a failed download
     * is printed and null is returned.
     */
    public byte[] downImage(Context ctx, String url) {
        byte[] bs = null;

        try {
            bs = NetworkManager.downByte(ctx, new URL(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Sends operation 2 with the caller's identifiers and the current time in milliseconds. It
     * returns true only when the body equals "ok" ignoring case and the status is 200.
     */
    public boolean postUData(int id, String orderid, String imei, String appid,
            int pt) {
        int uid = PrefUtil.getUserID(mContext);
        boolean boo_success = false;
        String response = null;
        // The status is read from this instance after the call, so the code and the body always
        // come from the same request.
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "id", "order", "uid", "mid", "apid",
                        "pt", "time" },
                        new String[] { "2", "" + id, orderid, uid + "", imei,
                                appid, "" + pt, System.currentTimeMillis() + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (response.equalsIgnoreCase("ok")) {
                if (nM.reponseCode == 200)
                    boo_success = true;
            }

        }
        return boo_success;
    }

    /**
     * Sends operation 7 with the user id in string form, app name, package, version name and
     * version code. Success needs status 200 and the body "success" ignoring case.
     */
    public boolean saveApp(String name, String pkg, String vername, int vercode) {
        boolean boo_success = false;
        String uid = PrefUtil.getUserID(mContext, "");
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u", "n", "p", "vn", "vc" }, new String[] {
                        "7", "" + uid, name, pkg, vername, vercode + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (nM.reponseCode == 200) {
                if (response.equalsIgnoreCase("success"))
                    boo_success = true;
            }
        }
        return boo_success;
    }

    /**
     * Sends operation 13 with the user id and package. Unlike saveApp, it expects "ok" rather than
     * "success".
     */
    public boolean delApp(String pkg) {
        boolean boo_success = false;
        String uid = PrefUtil.getUserID(mContext, "");
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u", "p" }, new String[] { "13", "" + uid,
                        pkg });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (nM.reponseCode == 200) {
                if (response.equalsIgnoreCase("ok"))
                    boo_success = true;
            }
        }
        return boo_success;
    }

    /**
     * Sends operation 10 with the package name and expects "success" ignoring case, matching
     * saveApp rather than delApp.
     */
    public boolean saveUseTime(String pkgName) {
        boolean boo_success = false;
        String uid = PrefUtil.getUserID(mContext, "");
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u", "pk" }, new String[] { "10",
                        "" + uid, pkgName });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (nM.reponseCode == 200) {
                if (response.equalsIgnoreCase("success"))
                    boo_success = true;
            }
        }
        return boo_success;
    }

    /**
     * Sends operation 8 with the channel id from a new appConfig and the stored notify id. Any 200
     * reply is decoded and returned, including an empty or "error" body, because this method does
     * not check the prefix.
     */
    public String getNotify() {
        int id = PrefUtil.getNotifyID(mContext, 0);
        String notify = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "h", "i" }, new String[] { "8",
                        new appConfig().ChannelID + "", id + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && nM.reponseCode == 200)
            notify = URLDecoder.decode(response);
        return notify;
    }

    /**
     * Sends operation 1 with the caller's identifier, number and time, plus the invite and channel
     * values read from assets. It returns the parsed id, or -1 when the request throws, the body
     * is empty or starts with "error", or the status isn't 200.
     */
    public int getUserID(String imei, String mobile, int time) {
        int UserID = -1;
        String response = null;
        // These defaults are sent when channel.txt or u.txt is missing or empty; asset read errors
        // are swallowed so the request still goes out.
        String ChannelID = "0";
        String Invite = "";
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                try {
                    InputStream is = mContext.getResources().getAssets()
                            .open("channel.txt");
                    // One read into a buffer sized by available() is taken as the whole file, and
                    // the text is not trimmed, so a trailing newline in the asset is sent with the
                    // value.
                    byte[] by = new byte[is.available()];
                    is.read(by);
                    is.close();
                    if (by != null && by.length > 0)
                        ChannelID = new String(by, "utf-8");
                } catch (Exception e1) {
                }
                try {
                    InputStream is = mContext.getResources().getAssets()
                            .open("u.txt");
                    byte[] by = new byte[is.available()];
                    is.read(by);
                    is.close();
                    if (by != null && by.length > 0)
                        Invite = new String(by, "utf-8");
                } catch (Exception e2) {
                }
                // The caller supplies imei and mobile here; the no-argument overload derives both
                // itself and sends no ti parameter.
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "i", "u", "ch", "mo", "ti" }, new String[] {
                        "1", imei + "", Invite, ChannelID + "", mobile, time + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    String uids = URLDecoder.decode(response);
                    UserID = MyUtil.parseInt(uids);
                }
            }
        }
        return UserID;
    }

    /**
     * Same asset reads, request and parsing as the overload above. The identifier comes from
     * Mobile.getSerial(), the model from getMobile(), and no time parameter is sent.
     */
    public int getUserID() {
        int UserID = -1;
        String response = null;
        String ChannelID = "0";
        String Invite = "";
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                try {
                    InputStream is = mContext.getResources().getAssets()
                            .open("channel.txt");
                    byte[] by = new byte[is.available()];
                    is.read(by);
                    is.close();
                    if (by != null && by.length > 0)
                        ChannelID = new String(by, "utf-8");
                } catch (Exception e1) {
                }
                try {
                    InputStream is = mContext.getResources().getAssets()
                            .open("u.txt");
                    byte[] by = new byte[is.available()];
                    is.read(by);
                    is.close();
                    if (by != null && by.length > 0)
                        Invite = new String(by, "utf-8");
                } catch (Exception e2) {
                }
                Mobile m = new Mobile(mContext);
                String imei = m.getSerial();
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "i", "u", "ch", "mo" }, new String[] { "1",
                        imei + "", Invite, ChannelID + "", getMobile() });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    String uids = URLDecoder.decode(response);
                    UserID = MyUtil.parseInt(uids);
                }
            }
        }
        return UserID;
    }

    /**
     * Sends operation 3. The decoded body must hold at least six comma-separated fields, mapped in
     * order to id, point, invite count, exchange count, WealthOrder and sharing. For example,
     * "12,300,4,1,7,x" fills those six and leaves apkFile empty; fewer fields return null.
     */
    public UserInfo getUserInfo(String uid) {
        UserInfo user = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u" }, new String[] { "3", uid });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    String info = URLDecoder.decode(response);
                    String[] us = info.split(",");
                    if (us != null && us.length >= 6) {
                        user = new UserInfo();
                        user.setUserID(us[0]);
                        user.setPoint(us[1]);
                        user.setInviteNum(us[2]);
                        user.setExchangeNum(us[3]);
                        user.WealthOrder = us[4];
                        user.setSharing(us[5]);

                        // The seventh field is optional and any fields after it are ignored.
                        String apk = us.length > 6 ? us[6] : "";
                        user.apkFile = apk;
                    }
                }
            }
        }
        return user;
    }

    /**
     * Sends operation 4 and returns the decoded body, or null on failure, an empty body, an
     * "error" prefix or a status other than 200.
     */
    public String getUserLink(String uid) {
        String link = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u" }, new String[] { "4", uid });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    link = URLDecoder.decode(response);
                }
            }
        }
        return link;
    }

    /**
     * Sends operation 14 with the id; it has the same null rules as getUserLink.
     */
    public String getTaskMemo(int id) {
        String memo = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "id" }, new String[] { "14", id + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    memo = URLDecoder.decode(response);
                }
            }
        }
        return memo;
    }

    /**
     * A null name sends nothing and returns false. Otherwise the name is encoded with the
     * single-argument URLEncoder, which uses the platform default charset, and sent under
     * operation 15 with the device serial and stored user id.
     */
    public boolean setUserName(String uName) {
        boolean boo_success = false;
        if (uName != null) {
            String response = null;
            NetworkManager nM = new NetworkManager(mContext);
            try {
                Mobile m = new Mobile(mContext);
                String imei = m.getSerial();
                String name = URLEncoder.encode(uName);
                synchronized (nM) {
                    response = nM.SendAndWaitResponse(Server_Api, new String[] {
                            Server_Action, "i", "u", "n" }, new String[] { "15",
                            imei, PrefUtil.getUserID(mContext) + "", name });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                if (response.length() > 0 && nM.reponseCode == 200) {
                    // The comparison is case-sensitive here, unlike postUData and delApp.
                    if (response.equals("ok"))
                        boo_success = true;
                }
            }
        }
        return boo_success;
    }

    /**
     * Mirrors setUserName with operation 16 and the s parameter: null returns false, and success
     * needs exactly "ok".
     */
    public boolean setUserSex(String sex) {
        boolean boo_success = false;
        if (sex != null) {
            String response = null;
            NetworkManager nM = new NetworkManager(mContext);
            try {
                Mobile m = new Mobile(mContext);
                String imei = m.getSerial();
                String s = URLEncoder.encode(sex);
                synchronized (nM) {
                    response = nM.SendAndWaitResponse(Server_Api, new String[] {
                            Server_Action, "i", "u", "s" }, new String[] { "16",
                            imei, PrefUtil.getUserID(mContext) + "", s });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                if (response.length() > 0 && nM.reponseCode == 200) {
                    if (response.equals("ok"))
                        boo_success = true;
                }
            }
        }
        return boo_success;
    }

    /**
     * Sends operation 11 with fixed ver and sid values and the channel id. Any non-empty 200 body
     * is decoded and returned without an "error" check, so callers must interpret the text
     * themselves.
     */
    public String checkUpdate() {
        String Url = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "ver", "sid", "chn" }, new String[] {
                        "11", "4", "1", new appConfig().ChannelID + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && nM.reponseCode == 200) {
                Url = URLDecoder.decode(response);
            }
        }
        return Url;
    }

    /**
     * Sends operation 12 with the user id, channel id, manufacturer and model, and the time. Any
     * non-empty body with status 200 counts as success; its content is not inspected.
     */
    public boolean sendUseTime(long time) {
        boolean boo_success = false;
        String uid = PrefUtil.getUserID(mContext, "");
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "ui", "ch", "mo", "ti" }, new String[] {
                        "12", uid, new appConfig().ChannelID + "",
                        Mobile.FactoryModel(), time + "" });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (nM.reponseCode == 200) {
                boo_success = true;
            }
        }
        return boo_success;
    }

    /**
     * Sends operation 5 and splits the decoded body on <item>. A body without the marker yields a
     * one-element list, and failure yields null rather than an empty list.
     */
    public List<String> getExchangeList(String uid) {
        List<String> list = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u" }, new String[] { "5", uid });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    String item = URLDecoder.decode(response);
                    // split takes a regex, but the markers contain no special characters and so
                    // match literally. Trailing empty pieces are dropped, so "a<item>b<item>"
                    // gives [a, b].
                    String[] items = item.split(ITEM);
                    if (items != null && items.length > 0) {
                        list = new ArrayList<String>();
                        for (int i = 0; i < items.length; i++) {
                            list.add(items[i]);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same as getExchangeList but with operation 9 and entries separated by <split>.
     */
    public List<String> getInstallPkg(String uid) {
        List<String> list = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u" }, new String[] { "9", uid });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    String item = URLDecoder.decode(response);
                    String[] items = item.split(SPLIT);
                    if (items != null && items.length > 0) {
                        list = new ArrayList<String>();
                        for (int i = 0; i < items.length; i++) {
                            list.add(items[i]);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sends operation 6 with the page index and size. The body has the form
     * list<count>income<count>expend, and each list item has the form
     * id<split>name<split>point<split>time. For example,
     * "7<split>Read<split>10<split>t<count>50<count>20" gives income 50, expend 20 and one task.
     */
    public UserInfo getMyTaskList(String uid, int index, int size) {
        UserInfo user = null;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "u", "p", "s" }, new String[] { "6",
                        uid, "" + index, "" + size });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            if (response.length() > 0 && !response.startsWith("error")) {
                if (nM.reponseCode == 200) {
                    String value = URLDecoder.decode(response);
                    String[] valus = value.split(COUNT);
                    if (valus != null && valus.length >= 3) {
                        user = new UserInfo();
                        user.setIncome(valus[1]);
                        user.setExpend(valus[2]);
                        String list = valus[0];
                        String[] items = null;
                        // An empty list section leaves items null, so mList stays unset instead of
                        // becoming an empty list.
                        if (list.length() > 0)
                            items = list.split(ITEM);

                        if (items != null) {
                            user.mList = new ArrayList<>();
                            for (int i = 0; i < items.length; i++) {
                                String[] splits = items[i].split(SPLIT);
                                // Items with fewer than four fields are skipped, not reported.
                                if (splits.length >= 4) {
                                    TaskInfo task = new TaskInfo();
                                    task.setID(splits[0]);
                                    task.Name = splits[1];
                                    task.Point = splits[2];
                                    task.Time = splits[3];
                                    user.mList.add(task);
                                }
                            }
                        }
                    }
                }
            }
        }
        return user;
    }

    /**
     * Sends operation 36 with the text encoded explicitly as UTF-8. The reply is decoded before
     * the exact "ok" check, and null text throws inside the try, which yields false.
     */
    public boolean submitFeedBack(String text) {
        boolean boo_success = false;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                int uid = PrefUtil.getUserID(mContext);
                String s = URLEncoder.encode(text, "utf-8");
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "uid", "con" }, new String[] { "36",
                        "" + uid, s });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (nM.reponseCode == 200) {
                response = URLDecoder.decode(response);
                if (response.equals("ok"))
                    boo_success = true;
            }
        }

        return boo_success;
    }

    /**
     * Same flow as submitFeedBack under operation 33, with the level sent as an extra parameter.
     */
    public boolean reportError(String text, int level) {
        boolean boo_success = false;
        String response = null;
        NetworkManager nM = new NetworkManager(mContext);
        try {
            synchronized (nM) {
                int uid = PrefUtil.getUserID(mContext);
                String s = URLEncoder.encode(text, "utf-8");
                response = nM.SendAndWaitResponse(Server_Api, new String[] {
                        Server_Action, "uid", "level", "con" }, new String[] { "33",
                        "" + uid, level + "", s });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.length() > 0) {
            if (nM.reponseCode == 200) {
                response = URLDecoder.decode(response);
                if (response.equals("ok"))
                    boo_success = true;
            }
        }

        return boo_success;
    }

    /**
     * Returns null when Url is malformed or the fetch throws.
     */
    public String doGet(String Url) {
        String value = null;
        try {
            URL url = new URL(Url);
            value = NetworkManager.doGet(mContext, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Exceptions are dropped without printing, so any failure simply reads as false.
     */
    public boolean doRequest(String Url) {
        boolean boo_success = false;
        try {
            boo_success = NetworkManager.doRequest(mContext, Url);
        } catch (Exception e) {
        }
        return boo_success;
    }

    /**
     * Returns the same Build.MODEL value as Mobile.MobileModel; getUserID sends it as mo.
     */
    public static String getMobile() {
        return android.os.Build.MODEL;
    }

    /**
     * Separates the task list, income and expend sections in getMyTaskList replies.
     */
    private static final String COUNT = "<count>";
    /**
     * Separates fields in getMyTaskList items and entries in getInstallPkg replies.
     */
    public static final String SPLIT = "<split>";
    /**
     * Separates entries in getExchangeList replies and tasks in getMyTaskList.
     */
    public static final String ITEM = "<item>";

    /**
     * 1800 and 86400, which are thirty minutes and one day when counted in seconds.
     */
    public static final int TimeSign = 30 * 60;
    public static final int TimeSignMax = 24 * 60 * 60;
}
