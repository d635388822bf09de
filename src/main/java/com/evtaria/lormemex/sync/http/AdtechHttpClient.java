/*
 * Static helpers that send app, ad, settings and profile calls to backend servers over the Apache
 * HTTP client. Each public call builds a Request with a method, URI, optional body and headers,
 * hands it to execute, and returns the resulting Response. The public calls catch every exception,
 * so callers get null (or false for pushAdEvent) instead of an HttpException. execute turns a
 * Request into an HttpGet, HttpPut or HttpPost. It applies fixed timeouts, the user agent and the
 * default headers, sends the request through a new client, and copies the status, body and headers
 * into a Response.
 */
package com.evtaria.lormemex.sync.http;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.Utils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * This class will be used to make HTTP calls to backend servers.
 *
 */

public class AdtechHttpClient {
    private final static String USER_AGENT_STRING = "LormeMex/1 (Android)";
    private final static String API_VERSION = "1";
    private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 30000;
    private static final int DEFAULT_HTTP_SOCKET_TIMEOUT = 30000;

    /**
     * Fire and forget ad event callbacks.
     */
    public static Response adCallbackEvent(String callbackUrl) throws HttpException, MalformedURLException {
        // Errors from building or sending the request, including HttpException from execute, are
        // caught here, so the result is null on any failure.
        Response res = null;
        try {
            Request req = new Request().setMethod(Request.Method.GET).setUri(callbackUrl).setHeaders(getHeaders());
            res = execute(req);
        } catch (Exception e) {
        }
        return res;
    }

    public static Response pushSettingLoadEvent() throws HttpException, MalformedURLException {
        Response res = null;
        try {
            String url = Constants.getSettinsURL();
            Request req = new Request().setMethod(Request.Method.GET).setUri(url).setHeaders(getHeaders());
            res = execute(req);
        } catch (Exception e) {
        }
        return res;
    }

    public static Response pushAppActivationEvent(String postData) throws HttpException, MalformedURLException {
        Response res = null;
        try {
            String url = Constants.getAppActivationURL();
            Log.debug("App Activation Request ", url);
            Map<String, String> myHeaders = getHeaders();
            // postData becomes a StringEntity body, and getHeaders labels it application/json.
            Request req = new Request().setMethod(Request.Method.PUT).setUri(url).setData(postData).setHeaders(myHeaders);
            res = execute(req);
        } catch (Exception e) {
            android.util.Log.d("Error", e.getMessage());
        }
        return res;
    }

    public static Response retriveMediationRules(String placementId) throws HttpException, MalformedURLException {
        Response res = null;
        try {
            // A new random id is stored for this placement before each rules request. It is then
            // read back into the sdkrequestid header, so every call carries a fresh id that can be
            // fetched later by placement.
            Utils.saveSdkRequestId(placementId, UUID.randomUUID().toString());
            String url = "https://ads.adnetwork.example/ad/rules/?pid="+placementId;
            Log.debug("Mediation Rules Request ", url);
            Map<String, String> myHeaders = getHeaders();
            // getHeaders builds a new map on every call, so adding a header here does not leak
            // into other requests.
            myHeaders.put("sdkrequestid", Utils.getSdkRequestId(placementId));
            Request req = new Request().setMethod(Request.Method.GET).setUri(url).setHeaders(myHeaders);
            res = execute(req);
        } catch (Exception e) {
            android.util.Log.d("Error", e.getMessage());
        }
        return res;
    }

    public static boolean pushAdEvent(String postData) throws HttpException, MalformedURLException {
        boolean result = false;
        try {
            String eventUrl = Constants.getEventURL();
            Request req = new Request().setMethod(Request.Method.POST).setUri(eventUrl).setData(postData).setHeaders(getHeaders());
            Response res = execute(req);
            // Only the success flag reaches the caller. It is false when execute throws, and the
            // Response body is discarded.
            result = res.isSuccessful();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds a new client for each request: plain sockets on port 80 for http, and the default SSL
     * factory with the browser-compatible hostname verifier on port 443 for https. The
     * single-connection manager shares the request's params, so connections are not reused between
     * calls.
     */
    private static HttpClient getHttpClient(HttpRequestBase req) {
        HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        SingleClientConnManager cm = new SingleClientConnManager(req.getParams(), schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(cm, req.getParams());
        return client;
    }

    private static Response execute(Request request) throws HttpException {
        Response response = new Response();
        try {
            HttpEntity entity = null;
            // Form params take precedence: if any are set, the raw data is ignored. For example,
            // params {a=1} plus data "x" sends the form body a=1.
            if (!request.getParams().isEmpty()) {
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                    nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                entity = new UrlEncodedFormEntity(nvps);
            } else if (request.getData() != null) {
                entity = new StringEntity(request.getData());
            }

            HttpRequestBase httpRequestBase = null;
            // Only PUT and POST attach the body. A GET builds the entity and then drops it.
            switch (request.getMethod()) {
                case GET:
                    httpRequestBase = new HttpGet(request.getUri());
                    break;
                case PUT:
                    httpRequestBase = new HttpPut(request.getUri());
                    if (entity != null)
                        ((HttpPut) httpRequestBase).setEntity(entity);
                    break;
                case POST:
                    httpRequestBase = new HttpPost(request.getUri());
                    if (entity != null)
                        ((HttpPost) httpRequestBase).setEntity(entity);
                    break;
                default:
                    // Any other method returns the empty Response without sending anything.
                    return response;
            }
            HttpParams params = httpRequestBase.getParams();
            // Both timeouts are 30000 ms: one for opening the connection, one for waiting on data.
            HttpConnectionParams.setConnectionTimeout(params, DEFAULT_HTTP_CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, DEFAULT_HTTP_SOCKET_TIMEOUT);
            params.setParameter("http.useragent", USER_AGENT_STRING);
            // These defaults are set before the caller's headers, so a caller header with the same
            // name replaces them through setHeader.
            httpRequestBase.setHeader("Accept", "application/json");
            httpRequestBase.setHeader("X-API-Version", API_VERSION);

            for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                httpRequestBase.setHeader(e.getKey(), e.getValue());
            }

            // The client reuses the request's params, so the timeouts and user agent set above
            // apply to the connection as well.
            HttpResponse httpResponse = getHttpClient(httpRequestBase).execute(httpRequestBase);
            // Non-2xx statuses do not throw. They come back in the code and status, with the body
            // and headers still copied.
            response.setCode(httpResponse.getStatusLine().getStatusCode());
            response.setStatus(httpResponse.getStatusLine().getReasonPhrase());
            HttpEntity responseEntity = httpResponse.getEntity();
            if (responseEntity != null) {
                response.setData(EntityUtils.toString(responseEntity));
            }
            HeaderIterator headerIterator = httpResponse.headerIterator();
            if (headerIterator != null) {
                while (headerIterator.hasNext()) {
                    Header header = headerIterator.nextHeader();
                    response.addHeader(header.getName(), header.getValue());
                }
            }
        } catch (Exception e) {
            // Any failure, whether building the entity, connecting, or reading the body, is
            // wrapped in one HttpException.
            throw new HttpException(e);
        }
        return response;
    }

    /**
     * appId comes from the global Config, and the JSON content type applies to every caller that
     * does not override it.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appId", Config.getConfig().getAppId());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Unlike getHeaders, these carry no appId and declare a base64 transfer encoding with a UTF-8
     * JSON body.
     */
    public static Map<String, String> getUserProfileHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Transfer-Encoding", "base64");
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    public static Response retriveUserProfileData(String userProfJson) throws HttpException, MalformedURLException {
        Response res = null;
        try {
            String url = Constants.getUserProfileRetrivalURL();
            Request req = new Request().setMethod(Request.Method.POST).setUri(url).setData(userProfJson).setHeaders(getUserProfileHeaders());
            res = execute(req);
        } catch (Exception e) {
            android.util.Log.d("Error", e.getMessage());
        }
        return res;
    }

    public static Response retriveAd(AdHelper adHelper) {
        Response res = null;
        try {
            // The parameter is appended with "&", so the ad request URL must already contain a
            // query string.
            String url = adHelper.getRequestUrl()+"&adNetwork=SMT";
            Map<String, String> myHeaders = getHeaders();
            // Overrides the JSON content type in this request's own copy of the headers.
            myHeaders.put("Content-Type", "text/html");
            Request req = new Request().setMethod(Request.Method.GET).setUri(url).setHeaders(myHeaders);
            // An unsuccessful status still comes back as a Response, so the caller has to check
            // the code itself.
            res = execute(req);
            res.isSuccessful();
        } catch (Exception e) {
            android.util.Log.d("Error", e.getMessage());
        }
        return res;
    }

    public static Response getConsoleConfiguration() {
        Response res=null;
        try{
            String url = Constants.getConsoleConfigurationURL();
            Log.debug("Console Configuration Request ", url);
            Map<String, String> myHeaders = getHeaders();
            Request req = new Request().setMethod(Request.Method.GET).setUri(url).setHeaders(myHeaders);
            // Returns null if building or sending the configuration request fails.
            res = execute(req);
        } catch(Exception e){
            android.util.Log.d("Error", e.getMessage());
        }
        return res;
    }


    /**
     * Requests the user's persona information using the configured access token.
     */
    public static Response pushPGUserInfoRetrivalEvent() {
        Response res = null;
        try {
            String url = "https://api.adnetwork.example/pg/userlogin?access_token=" + Config.getConfig().getAccessToken();
            Request req = new Request().setMethod(Request.Method.GET).setUri(url).setHeaders(AdtechHttpClient.getHeaders());
            // The access token is taken from Config each time, so a token updated there applies to
            // the next call.
            res = AdtechHttpClient.execute(req);
        } catch (Exception e) {
            android.util.Log.d("Error", e.getMessage());
        }
        return res;
    }

}
