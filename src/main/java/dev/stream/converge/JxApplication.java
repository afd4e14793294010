package dev.stream.converge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.design.internal.BaseLineLayouts;
import android.support.v7.app.AppCompatDelegate;

import dev.stream.converge.activity.MainActivity;
import dev.stream.converge.utils.KenInf;
import dev.stream.converge.utils.SharedPrefsInf;
import dev.stream.converge.utils.VPNUtils;
import dev.stream.converge.view.styles.f;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JxApplication {
    private static final String TAG = "SampleCrashingApp";
    public static final String color_bar = "#FF0F00";
    public static final String color_download_graph = "#ffff00";
    public static final String color_graph_text = "#ffffff";
    public static final String color_upload_graph = "#00FFFF";
    public static String deviceID = "C6180C87CB3A7620";
    public static final String information = "INFORMATION";
    private static JxApplication sInstance;
    private static KenInf utils;
    private static JxApplication nthis = null;
    public static Context context = null;
    private static PackageManager pmanager = null;
    static SharedPreferences sp = MainActivity.sp;
    private static SharedPreferences sharedPreferences = null;
    private static JxApplication instance = null;
    public static final String update_msg = "UPDATE_MESSAGE";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void initialize(Context ctx) {
        context = ctx;
        pmanager = ctx.getPackageManager();
        nthis = this;
        VPNUtils.init(context);
        sInstance = this;
        instance = this;
        utils = new SharedPrefsInf();
        sharedPreferences = utils.getSecurePreferences(context);
    }

    public static Context getAppContext() {
        return context;
    }

    private void finish() {
        finish();
    }

    public static JxApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static KenInf getUtils() {
        return utils;
    }

    public static Context getContext() {
        return context;
    }

    public static String vb() {
        String version = "-";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = pi.versionName + " Build " + pi.versionCode;
        } catch (Exception e) {
        }
        return version;
    }

    public static boolean deleteFile(File dirnya) {
        boolean ret = true;
        if (dirnya != null) {
            if (dirnya.isDirectory()) {
                String[] files = dirnya.list();
                for (int i = 0; files != null && i < files.length; i++) {
                    File d = new File(dirnya, files[i]);
                    ret = deleteFile(d) && ret;
                }
                return dirnya.delete() && ret;
            }
            return dirnya.delete();
        }
        return true;
    }

    public static String resString(int resID) {
        return context.getString(resID);
    }

    public static JxApplication getThis() {
        return nthis;
    }

    public static PackageManager getPackManager() {
        return pmanager;
    }

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public static String getInfo() {
        return getString(information, "");
    }

    public static void setInfo(String value) {
        setString(information, value);
    }

    public static String getString(String key, String s) {
        return getPrefs().getString(key, s);
    }

    public static void setString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    public static void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getHttpTcpMode() {
        return getBoolean("use_http_tcp", false);
    }

    public static void setHttpTcpMode(boolean b) {
        setBoolean("use_http_tcp", b);
    }

    public static boolean getDirectMode() {
        return getBoolean("use_direct_method", false);
    }

    public static void setDirectMode(boolean b) {
        setBoolean("use_direct_method", b);
    }

    public static boolean getSslTlsMode() {
        return getBoolean("use_ssl_tls", false);
    }

    public static void setSslTlsMode(boolean b) {
        setBoolean("use_ssl_tls", b);
    }

    public static final StringBuffer getOvpnSetup(String headers) {
        return new StringBuffer().append(headers);
    }

    public static final String getConfiguration() {
        return getOvpnConfig(getRemoteServer(), getSquidPort());
    }

    private static final String getRemoteConfig(String RSERVER) {
        StringBuffer config = new StringBuffer();
        if (!getUDPmode()) {
            if (getSslTlsMode()) {
                config.append(getHostServer() + " " + getOvpnSslPort());
            } else if (getHttpTcpMode() || getDirectMode()) {
                config.append(RSERVER + " " + getOvpnPortTCP());
            } else {
                config.append(getRemoteServer() + " " + getOvpnPortTCP());
            }
        } else {
            config.append(getHostServer() + " " + getOvpnPortUDP());
        }
        return config.toString();
    }

    public static final String getOvpnConfig(String RSERVER, int port) {
        return setOvpnConfig(getRemoteConfig(RSERVER), port);
    }

    public static final String setOvpnConfig(String config, int port) {
        StringBuffer buff = new StringBuffer();
        StringBuffer proxy = new StringBuffer();
        buff.append("remote " + config + " \n");
        proxy.append(getProxyConfig(config.split(" ")[0], port));
        proxy.append(f.c());
        proxy.append(getCertClient());
        return buff.toString() + proxy.toString();
    }

    private static final StringBuffer getProxyConfig(String HOST, int PORT) {
        StringBuffer buff = new StringBuffer();
        if (getUDPmode()) {
            buff.append("client\n");
            buff.append("dev tun\n");
            buff.append("proto udp\n");
            buff.append("keepalive 1 180\n");
            buff.append("resolv-retry infinite\n");
            buff.append("nobind\n");
            buff.append("cipher AES-128-CBC\n");
            buff.append("tun-mtu 1400\n");
            buff.append("mssfix 1360\n");
            buff.append("auth-user-pass\n");
            buff.append("verb 2\n");
            buff.append("script-security 2\n");
            buff.append("setenv CLIENT_CERT 0\n");
        } else {
            if (getDirectMode()) {
                buff.append("client\n");
                buff.append("dev tun\n");
                buff.append("proto tcp\n");
                buff.append("keepalive 1 180\n");
                buff.append("resolv-retry infinite\n");
                buff.append("nobind\n");
                buff.append("cipher AES-128-CBC\n");
                buff.append("tun-mtu 1400\n");
                buff.append("mssfix 1360\n");
                buff.append("auth-user-pass\n");
                buff.append("verb 2\n");
                buff.append("script-security 2\n");
                buff.append("setenv CLIENT_CERT 0\n");
                buff.append(getOvpnAddLine() + "\n");
                buff.append("http-proxy " + getSquidAddress() + " " + getSquidPort() + "\n");
                buff.append("http-proxy-retry\n");
                buff.append("http-proxy-timeout 5\n");
                buff.append("http-proxy-option CUSTOM-HEADER " + BaseLineLayouts.u("\u76bc\u76bc\u76bc\u76bc") + "\n");
                buff.append("http-proxy-option CUSTOM-HEADER " + BaseLineLayouts.u("\u76bc\u76bc") + getDirectHost() + BaseLineLayouts.u("\u76bc\u76bc") + "\n");
                buff.append("http-proxy-option CUSTOM-HEADER CONNECT HTTP/1.0\n");
                buff.append("http-proxy-option CUSTOM-HEADER Host " + getDirectHost() + "\n");
                buff.append("http-proxy-option CUSTOM-HEADER X-Online-Host " + getDirectHost() + "\n");
                buff.append("http-proxy-option CUSTOM-HEADER X-Forward-Host " + getDirectHost() + "\n");
                buff.append("http-proxy-option CUSTOM-HEADER Connection Keep-Alive\n");
                buff.append("http-proxy-option CUSTOM-HEADER Proxy-Connection Keep-Alive\n");
            } else {
                if (getSslTlsMode() || getHttpTcpMode()) {
                    buff.append("http-proxy 127.0.0.1 1697\n");
                    buff.append("client\n");
                    buff.append("dev tun\n");
                    buff.append("proto tcp\n");
                    buff.append("keepalive 1 180\n");
                    buff.append("resolv-retry infinite\n");
                    buff.append("nobind\n");
                    buff.append("cipher AES-128-CBC\n");
                    buff.append("tun-mtu 1400\n");
                    buff.append("mssfix 1360\n");
                    buff.append("auth-user-pass\n");
                    buff.append("verb 2\n");
                    buff.append("script-security 2\n");
                    buff.append("setenv CLIENT_CERT 0\n");
                } else {
                    buff.append("client\n");
                    buff.append("dev tun\n");
                    buff.append("proto tcp\n");
                    buff.append("keepalive 1 180\n");
                    buff.append("resolv-retry infinite\n");
                    buff.append("nobind\n");
                    buff.append("cipher AES-128-CBC\n");
                    buff.append("tun-mtu 1400\n");
                    buff.append("mssfix 1360\n");
                    buff.append("auth-user-pass\n");
                    buff.append("verb 2\n");
                    buff.append("script-security 2\n");
                    buff.append("setenv CLIENT_CERT 0\n");
                    buff.append(getOvpnAddLine() + "\n");
                    buff.append("http-proxy " + getSquidAddress() + " " + getSquidPort() + "\n");
                    buff.append("http-proxy-retry\n");
                    buff.append("http-proxy-timeout 5\n");
                    buff.append("http-proxy-option CUSTOM-HEADER " + BaseLineLayouts.u("\u76bc\u76bc\u76bc\u76bc") + "\n");
                    buff.append("http-proxy-option CUSTOM-HEADER " + BaseLineLayouts.u("\u76bc\u76bc") + getDirectHost() + BaseLineLayouts.u("\u76bc\u76bc") + "\n");
                    buff.append("http-proxy-option CUSTOM-HEADER CONNECT HTTP/1.0\n");
                    buff.append("http-proxy-option CUSTOM-HEADER Host " + getDirectHost() + "\n");
                    buff.append("http-proxy-option CUSTOM-HEADER X-Online-Host " + getDirectHost() + "\n");
                    buff.append("http-proxy-option CUSTOM-HEADER X-Forward-Host " + getDirectHost() + "\n");
                    buff.append("http-proxy-option CUSTOM-HEADER Connection Keep-Alive\n");
                    buff.append("http-proxy-option CUSTOM-HEADER Proxy-Connection Keep-Alive\n");
                }
            }
        }
        return buff;
    }

    public static boolean getUDPmode() {
        return getBoolean("use_udp_method", false);
    }

    public static void setUDPmode(boolean b) {
        setBoolean("use_udp_method", b);
    }

    public static String getSquidAddress() {
        return getSquidProxy().split(":")[0];
    }

    public static int getSquidPort() {
        return Integer.parseInt(getSquidProxy().split(":")[1]);
    }

    public static String getSquidProxy() {
        return getString("SQUID_PROXY", "");
    }

    public static void setSquidProxy(String value) {
        setString("SQUID_PROXY", value);
    }

    public static String getHostServer() {
        return getString("HOST_SERVER", "");
    }

    public static void setHostServer(String host) {
        setString("HOST_SERVER", host);
    }

    public static final StringBuffer getCertClient() {
        StringBuffer cc = new StringBuffer();
        cc.append(BaseLineLayouts.x(sp.getString("CertData", "")));
        return cc;
    }

    public static String getDefHost() {
        return getString("DEF_HOST", "");
    }

    public static void setDefHost(String host) {
        setString("DEF_HOST", host);
    }

    public static String getSpoofHost() {
        return getSniHost().split(":")[0];
    }

    public static int getSpoofPort() {
        return 443;
    }

    public static String getSniHost() {
        return getString("SNI_HOST", "");
    }

    public static void setSniHost(String host) {
        setString("SNI_HOST", host);
    }

    public static String getDirectHost() {
        return getString("DIRECT_HOST", "");
    }

    public static void setDirectHost(String host) {
        setString("DIRECT_HOST", host);
    }

    public static String getPayload() {
        return getString("PAYLOAD", "");
    }

    public static void setPayload(String value) {
        setString("PAYLOAD", value);
    }

    public static String getEncPayload() {
        return getString("ENCPAYLOAD", "");
    }

    public static void setEncPayload(String value) {
        setString("ENCPAYLOAD", value);
    }

    public static int getListenPort() {
        return 1697;
    }

    public static int getSendBuffer() {
        return 1024;
    }

    public static int getReceiveBuffer() {
        return 4092;
    }

    public static String getRemoteAddress() {
        return getRemoteServer();
    }

    public static String getRemoteServer() {
        return getString("REMOTE_SERVER", "");
    }

    public static void setRemoteServer(String host) {
        setString("REMOTE_SERVER", host);
    }

    public static boolean getAutoResponse() {
        return getBoolean("AUTO_RESPONSE", false);
    }

    public static void setAutoResponse(boolean b) {
        setBoolean("AUTO_RESPONSE", b);
    }

    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        return userAgent != null ? userAgent : "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.130 Safari/537.36";
    }

    public static String getRawData(String datas) {
        try {
            String[] request = datas.split("\r\n")[0].split(" ");
            String[] hostPort = request[1].split(":");
            String payload = getPayload();
            if (payload.isEmpty()) {
                return payload;
            }
            String payload2 = payload.replace("[real_raw]", datas).replace("[raw]", request[0]).replace("[netData]", request[0]).replace("[realData]", datas).replace("[method]", request[0]).replace("[host_port]", request[1]).replace("[protocol]", request[2]).replace("[host]", hostPort[0]).replace("[port]", hostPort[1]).replace("[crlf]", "\r\n").replace("[cr]", "\r").replace("[lf]", "\n").replace("[lfcr]", "\n\r").replace("[ua]", getUserAgent()).replace("\\r", "\r").replace("\\n", "\n");
            // expands repeat tokens such as [crlf*3]
            String regex = "\\[(cr|lf|lfcr|crlf)\\*(.*?[0-9])\\]";
            Matcher m = Pattern.compile(regex).matcher(payload2);
            while (m.find()) {
                String text = m.group(1);
                String count = m.group(2);
                int loop = Integer.parseInt(count);
                StringBuilder data = new StringBuilder();
                for (int i = 0; i < loop; i++) {
                    data.append(text.replace("cr", "\r").replace("lf", "\n"));
                }
                payload2 = payload2.replace("[" + text + "*" + count + "]", data.toString());
            }
            return payload2;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getJxGuard() {
        return getBoolean("JX_GUARD", false);
    }

    public static void setJxGuard(boolean b) {
        setBoolean("JX_GUARD", b);
    }

    public static String getDevMsg() {
        return getString("DEVMSG", "");
    }

    public static void setDevMsg(String value) {
        setString("DEVMSG", value);
    }

    public static boolean getVirus() {
        return getBoolean("JX_VIRUS", false);
    }

    public static void setVirus(boolean b) {
        setBoolean("JX_VIRUS", b);
    }

    public static boolean getStopVPN() {
        return getBoolean("JX_STOPVPN", false);
    }

    public static void setStopVPN(boolean b) {
        setBoolean("JX_STOPVPN", b);
    }

    public static String getGenPayload() {
        return getString("GEN_PAYLOAD", "");
    }

    public static void setGenPayload(String value) {
        setString("GEN_PAYLOAD", value);
    }

    public static boolean getCustom() {
        return getBoolean("JX_CUSTOM", false);
    }

    public static void setCustom(boolean b) {
        setBoolean("JX_CUSTOM", b);
    }

    public static String getPortSquid() {
        return getString("SQUID", "");
    }

    public static void setPortSquid(String value) {
        setString("SQUID", value);
    }

    public static String getOvpnPortTCP() {
        return getString("OVPN_TCP", "");
    }

    public static void setOvpnPortTCP(String value) {
        setString("OVPN_TCP", value);
    }

    public static String getOvpnPortUDP() {
        return getString("OVPN_UDP", "");
    }

    public static void setOvpnPortUDP(String value) {
        setString("OVPN_UDP", value);
    }

    public static String getOvpnSslPort() {
        return getString("OVPN_SSL", "");
    }

    public static void setOvpnSslPort(String value) {
        setString("OVPN_SSL", value);
    }

    public static String getOvpnAddLine() {
        return getString("OVPN_ADD", "");
    }

    public static void setOvpnAddLine(String value) {
        setString("OVPN_ADD", value);
    }

    public static String getOvpnCustomPort() {
        return getString("OVPN_CUSTOM", "");
    }

    public static void setOvpnCustomPort(String value) {
        setString("OVPN_CUSTOM", value);
    }
}
