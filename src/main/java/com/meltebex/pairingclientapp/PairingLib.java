/*
 * Runs a pairing handshake with a TV-side HTTP service under /ws/pairing by mixing HTTP requests
 * with native JNI steps. Pairing picks the path: empty challenge data sends a step-0 launch GET,
 * and otherwise PairingRequestNewSession interleaves three native client steps with two POSTs
 * (step=1, step=2), feeding each server reply body into the next native step. Both paths return a
 * string, either a fixed status word or the native step-3 output, and Pairing maps it to a
 * PairingResponse, parsing JSON for the session key and id. EncryptHttpBodyMsg and
 * DecryptHttpBodyMsg forward to native body routines, and RemovePairing sends a removal GET. Each
 * network method creates its own DefaultHttpClient and shuts down its connection manager
 * afterward.
 */
package com.meltebex.pairingclientapp;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PairingLib
{
    //JNI API
    public native String clientstep1(String challenge_data);
    /**
     * Receives the server's step-1 reply with backslashes stripped, plus the same challenge data
     * that was given to clientstep1.
     */
    public native String clientstep2(String clientstep1Response, String temp_challenge_data);
    /**
     * Receives the server's step-2 reply with backslashes stripped; a non-empty result is handed
     * back to Pairing and parsed there as JSON.
     */
    public native String clientstep3(String clientstep2Response); 
    public static int mykye=0;
    public static String myvalue = "";
    /**
     * Native counterpart of EncryptHttpBodyMsg, which forwards its arguments unchanged.
     */
    public native byte[] encryptbody1(byte[] session_key, byte[] message,  int message_size);
    /**
     * Native counterpart of DecryptHttpBodyMsg, which forwards its arguments, including
     * chunked_tv, unchanged.
     */
    public native String decryptbody1(byte[] session_key, byte[] encrypted_message, int encrypted_message_size, int chunked_tv);
	PairingLibEnums returnCodes;

	// Load the library
	static
	{
	    // Runs once when the class is loaded, so the native methods above can resolve against
	    // these libraries; pairinglib-jni is loaded before crypto.
	    try {
	        System.loadLibrary("pairinglib-jni");    
	    } catch (Exception e) {       
	    }
	    try {
	        System.loadLibrary("crypto");   
	    } catch (Exception e) {
	        
	    }
	    
	}
	
	/**
	 * PairingRequest: Performs a Hand-shake with TV  
	 * @param challengeData   may be empty
	 * @param app_id
	 * @param device_id
	 * @param addr
	 * @param port
	 * @return PairingResponse
	 * @throws IOException 
	 */
	public PairingResponse Pairing(String challengeData, String app_id, String device_id, String addr , String port) throws IOException 
	{
	    String response;
		// Result starts as FAIL and keeps it unless a branch below sets another code. "DEVICE
		// PAIRED" (the step-0 launch) asks for a new pairing; JSON errors leave it as FAIL.
		PairingResponse Result = new PairingResponse();
	    Result.return_code = PairingLibEnums.PAIRING_LIB_FAIL;

        // The challenge data chooses the path: empty means launch a new pairing on the TV, while
        // any other text starts the three-step session handshake with it.
        if (challengeData.contentEquals("")) {
            response = PairingRequestNewPairing(app_id, device_id, addr, port); //Pairing LaunchWebApp()
        } else {
            response = PairingRequestNewSession(challengeData, app_id, device_id, addr,  port);
        }

        // Maps the status words produced by the two request methods, e.g. a 403 on either POST
        // yields "DEVICE NOT PAIRED" and so PAIRING_LIB_DEVICE_NOT_PAIRED.
        if (response.contentEquals("DEVICE NOT PAIRED"))
        {
        	Result.return_code = PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED;
        } 
        else if (response.contentEquals("NOT LAUNCHED")) 
        {
        	Result.return_code = PairingLibEnums.PAIRING_LIB_FAIL;
        } 
        else if (response.contentEquals("DEVICE PAIRED")) 
        {
        	Result.return_code = PairingLibEnums.PAIRING_LIB_NEW_PAIRING_REQUESTED;
        }
        else 
        {
            // JSON Parsing
            try {
            	String session_key;
            	int session_id;
                // Any other string is the native step-3 output; it must be JSON with a string
                // "session_key" and an int "session_id", and a missing or mistyped key throws
                // JSONException, leaving session_key null and session_id 0.
                JSONObject jObj = new JSONObject(response);
                session_key = jObj.getString("session_key");
                session_id = jObj.getInt("session_id");
                
                Result.return_code = PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED;
                Result.session_id = session_id; 
                Result.session_key = session_key;
            } 
            catch (JSONException e) 
            {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
        }
        return Result;
	}
	
	/**
	 * PairingRequestNewPairing:  Used to for remote to send a launch command with the app_id specified
	 * @param app_id
	 * @return String message
	 */
	private String PairingRequestNewPairing(String app_id, String device_id, String ip, String port ) 
	{
	    // Sends one step-0 GET. A 200 reply gives "DEVICE PAIRED"; any other reply or a network
	    // error gives "NOT LAUNCHED".
	    HttpClient httpclient;
	    httpclient = new DefaultHttpClient();
	    
	    // Launch App
	    URL address = null;
        // Values are URL-encoded so spaces or ampersands in the ids cannot split the query, e.g.
        // "my app" is sent as "my+app".
        String urlPathStage1 = "/ws/pairing?step=0&app_id=" + encodeParam(app_id) + "&device_id=" + encodeParam(device_id);
        try {
            // The port arrives as text; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            address = new URL("http", ip,
                    Integer.parseInt(port), urlPathStage1);
        } catch (MalformedURLException e) {

        }
        URI addressURI = null;
        try {
            addressURI = address.toURI();
        } catch (URISyntaxException e) {

        }
        
        HttpGet get = new HttpGet(addressURI);

        String result = "NOT LAUNCHED";
        try {
            // Only the status code is checked; the response body is never read.
            if (httpclient.execute(get).getStatusLine().getStatusCode() == 200) {
                result = "DEVICE PAIRED";
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        httpclient.getConnectionManager().shutdown();

        return result;
	}

	/**
	 * PairingRequestNewSession: 
	 * @param RK
	 * @param app_id
	 * @param device_id
	 * @param addr
	 * @param port
	 * @return
	 * @throws IOException
	 */
	@SuppressLint("NewApi")
    private String PairingRequestNewSession(String RK, String app_id, String device_id, String addr, String port) throws IOException 
	{  
	    HttpClient httpclient;
 
	    String serverStep1Response = "";
	    String serverStep2Response = "";
	    
	    // Returned as is when the step-1 POST itself throws, and Pairing then maps it to
	    // PAIRING_LIB_FAIL.
	    String clientStep3Response = "NOT LAUNCHED";
	    
	    String clientStep1response = "";
	    
        try 
        {
            // Any exception from the native step leaves the empty string, which returns "DEVICE
            // NOT PAIRED" before any network request is made.
            clientStep1response = clientstep1(RK);   //client step 1 - JNI call
        } 
        catch (Exception e) 
        {
            
        } 

        
        // Step 1
        if ( clientStep1response.contentEquals("") ) {
            // Error occured in Client Step 1 JNI function
            serverStep1Response = "DEVICE NOT PAIRED"; 
            
            return serverStep1Response;
        } else { // clientStep1response != ""
    	    
    	    // One client serves both POSTs; the finally block below shuts it down on every return
    	    // or exception inside the try.
    	    httpclient = new DefaultHttpClient();
    	    try {
            URL address = null;
            String urlPathStage2 = "/ws/pairing?step=1&app_id=" + encodeParam(app_id) +
                    "&device_id=" + encodeParam(device_id);            
            address = new URL("http", addr, Integer.parseInt(port), urlPathStage2);
            
            URI addressURI = null;
            try {
                addressURI = address.toURI();
            } catch (URISyntaxException e) {
    
            }
    
	        HttpPost post = new HttpPost(addressURI);
	        post.setHeader("Content-Type","application/json");
	        // The native step-1 output becomes the JSON body of the step-1 POST.
	        StringEntity ent1 = new StringEntity(clientStep1response);
	        post.setEntity(ent1); 
	        HttpResponse response;
	        
	        // A network failure on this first POST returns "NOT LAUNCHED" instead of throwing.
	        try {
	            response = httpclient.execute(post);
	        } catch (Exception e) {
	            return clientStep3Response;
	        }
	        
	        int temp = response.getStatusLine().getStatusCode();
            
            // A 403, any other non-200 status, or a 200 with an empty body all end the handshake
            // as "DEVICE NOT PAIRED".
            switch(temp)
            {
                case 403: //Forbidden - device currently not paired
                    
                    Log.d("Key Debug", "STEP 2 - Device has not been paired!\n" );
                   
                    clientStep3Response = "DEVICE NOT PAIRED";
                    return clientStep3Response;
                    
                case 200:  //Ok
                    
                    // Reads the whole reply body as text for the next native step.
                    serverStep1Response = EntityUtils.toString(response.getEntity());
                    
                    if(serverStep1Response.length()==0)
                    {
                        clientStep3Response = "DEVICE NOT PAIRED";
                        return clientStep3Response;
                    }
                    
                    break;

                default:
                    clientStep3Response = "DEVICE NOT PAIRED";
                    return clientStep3Response;
            }
    
            // Step 2
            String parsedString = serverStep1Response.replace("\\", "");
            
            String clientStep2Response = "";
            // The reply has every backslash removed first, e.g. the text {\"k\":\"v\"} becomes
            // {"k":"v"}, and the original challenge data is passed again.
            clientStep2Response = clientstep2(parsedString, RK);   //client step 2 - JNI call
    
            // The step-2 request carries a fixed request_id of 0 in addition to the ids.
            String urlPathStage3 = "/ws/pairing?step=2&app_id=" + encodeParam(app_id) +
                    "&device_id=" + encodeParam(device_id) + "&request_id=0";
            address = null;
            address = new URL("http", addr, Integer.parseInt(port), urlPathStage3);
            
            addressURI = null;
            try {
                addressURI = address.toURI();
            } catch (URISyntaxException e) {
    
            }
        	
        	HttpPost post2 = new HttpPost(addressURI);

        	post2.setHeader("Content-Type","application/json");	
        
        	StringEntity ent2 = new StringEntity(clientStep2Response);
            
            post2.setEntity(ent2);
            
            // Unlike the step-1 POST, an IOException here is not caught; it leaves the method, and
            // Pairing, after the finally block shuts the client down.
            HttpResponse response2 = httpclient.execute(post2);
            
            temp = response2.getStatusLine().getStatusCode();
            
            switch(temp)
            {
                case 403: //Forbidden - device currently not paired
                    clientStep3Response = "DEVICE NOT PAIRED";
                    return clientStep3Response;
                    
                case 200:  //Ok
                    
                    serverStep2Response = EntityUtils.toString(response2.getEntity());
                    
                    if(serverStep2Response.length()==0)  
                    {
                        clientStep3Response = "DEVICE NOT PAIRED";
                        return clientStep3Response;
                    }
                    
                    break;

                default:
                    clientStep3Response = "DEVICE NOT PAIRED";
                    return clientStep3Response;
                    
            }
            
            // Step 3
            parsedString = serverStep2Response.replace("\\", "");
        	clientStep3Response = "";
            // An empty native result is turned into "DEVICE NOT PAIRED"; any other result is
            // returned raw for Pairing to parse.
            clientStep3Response = clientstep3(parsedString);   //client step 3 - JNI call
            
            if (clientStep3Response.contentEquals("") )
            {
                // Error occured in Client Step 3 JNI function
                clientStep3Response = "DEVICE NOT PAIRED";
            }
            
            return clientStep3Response;            
    	    } finally {
    	        httpclient.getConnectionManager().shutdown();
    	    }
        }
	}
	
    
	/**
	 * encryption  
	 * @param session_key
	 * @param message
	 * @param message_size
	 * @return byte[]
	 */
	private static String encodeParam(String value) {
	    try {
	        // String.valueOf turns a null argument into the text "null", which is then sent as
	        // that literal value.
	        return URLEncoder.encode(String.valueOf(value), "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	        // UTF-8 is a charset every Java platform must support, so this wraps a checked
	        // exception that is not expected to occur.
	        throw new RuntimeException(e);
	    }
	}

	/**
	 * Passes all three arguments to the native routine and returns its bytes unchanged.
	 */
	public byte[] EncryptHttpBodyMsg(byte[] session_key, byte[] message, int message_size){
		byte[] encrypted_result = encryptbody1(session_key, message, message_size);  
		return encrypted_result;
	}
	
	/**
	 * decryption  
	 * @param session_key
	 * @param encrypted_message
	 * @param encrypted_message_size
	 * @param chunked_tv
	 * @return String
	 */
	public String DecryptHttpBodyMsg(byte[] session_key, byte[] encrypted_message, int encrypted_message_size, int chunked_tv){
	     // Passes the key, ciphertext, size and chunked_tv flag to the native routine and returns
	     // its string unchanged.
	     String decrypted_result = decryptbody1(session_key, encrypted_message,  encrypted_message_size, chunked_tv);
	     return decrypted_result;
	}
	  
	/**
	 * RemovePairing: Used to remove a especial APP of a Remote Device from the TV
	 * @param app_id
	 * @param device_id
	 * @param addr
	 * @param port
	 */
	public void RemovePairing(String app_id, String device_id, String addr, String port){
			    
	    HttpClient httpclient;
	    httpclient = new DefaultHttpClient();
 
	    // Delete App       
        URL address = null;
       
        // The removal request is a GET on a separate path with the same encoded app and device
        // ids.
        String urlPathStage1 = "/ws/pairing/remove?" + "app_id=" + encodeParam(app_id) + "&device_id=" + encodeParam(device_id);

        try 
        {
        	address = new URL("http", addr, Integer.parseInt(port), urlPathStage1);
        } 
        catch (MalformedURLException e) 
        {

        }
        URI addressURI = null;
        try {
            addressURI = address.toURI();
        } catch (URISyntaxException e) {

        }

        HttpGet get = new HttpGet(addressURI);
        try {
            // The response and any network error are discarded, so the caller gets no indication
            // of whether the removal succeeded.
            httpclient.execute(get);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        httpclient.getConnectionManager().shutdown();

	}

}
