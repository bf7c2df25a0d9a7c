/*
 * Drives a TV remote-control session over two paths: native methods for older TVs, and HTTP
 * requests to the TV's /ws/remote endpoints when SetSelectedTV_Year marks the selected TV as new.
 * All state is static and shared: the TV address and port, the mode flags m_NewTV, m_Enc and
 * m_EncP, the last PairingResponse, two AES session keys and a polling thread. ConnectDevice must
 * run first. It sets the mode flags, restores or starts pairing through PairingLib and the saved
 * pairing records, posts /ws/remote/connect, and on HTTP 200 records the current TV and starts
 * polling; Pair finishes the same steps with a user-entered PIN. After that, the key, touch, mouse
 * and keyboard senders post comma-separated text bodies, encrypted with the session key when m_Enc
 * is set.
 */
package com.sec.android.app.qwertyremocon.rccore;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meltebex.pairingclientapp.PairingLib;
import com.meltebex.pairingclientapp.PairingLibEnums;
import com.meltebex.pairingclientapp.PairingResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TvRemoconApi extends Activity
{
	private final static String LOG_TAG = "TvRemoconApi";
	/**
	 * Live-instance counter: the constructor increments it and finalize decrements it.
	 */
	private static int countObjects = 0;
	/**
	 * Singleton read by the static event callbacks through getinstance; it holds whichever
	 * instance was constructed first.
	 */
	private static TvRemoconApi m_gTvRemocon = null;
	/**
	 * Android context set through setDataContext; the Wi-Fi lookup and every private-file read or
	 * write go through it, so it must be set before connecting, pairing or reading saved data.
	 */
	private static Context myctx = null;
	/**
	 * Phone Wi-Fi MAC captured by ConnectDevice and Pair; the input senders send it as the
	 * SLDeviceID header.
	 */
	public static String m_AndroidMAC;
	/**
	 * MAC of the TV being connected; it keys the pairing records and is matched against the
	 * discovery list by SetCurrentTV.
	 */
	public static String m_TVMacaddress;
	/**
	 * Address for every HTTP request and raw socket in the new-TV path, set by ConnectDevice from
	 * its szIpAddress argument.
	 */
	public static String TV_IP = "";
	/**
	 * Port used in the HTTP URLs and sockets; ConnectDevice copies nPort into it, while Pair
	 * resets it to 8080.
	 */
	public static int TV_PORT = 8080;
	/**
	 * Name of the private file that savepConnectionfile overwrites and GetSavedServerInfo reads
	 * back.
	 */
	public static String m_dataSavePath = "smartview_tvinfo";
	/**
	 * Sent as the DeviceName header; only Create assigns it, and only when m_NewTV is already
	 * true.
	 */
	public static String m_phoneName;
	public final static int TV_STATUS_DTV = 0;
	public final static int TV_STATUS_APP = 1;
	/**
	 * Currently connected TV, returned by GetServerInfo in new-TV mode; SetCurrentTV replaces it
	 * with a blank TVINFO when the MAC is not found.
	 */
	private static TVINFO m_currentTVInfo = new TVINFO();
	/**
	 * Connection flag for the new-TV path. ConnectDevice clears it, a 200 reply to
	 * /ws/remote/connect sets it, and CloseConnection clears it again.
	 */
	private static boolean connection_TV;
	/**
	 * Last pairing result. The Session-Id header and the body-encryption key are read from its
	 * session_id and session_key, so encrypted sends need a successful pairing first.
	 */
	private static PairingResponse m_pairResponse = null;
	/**
	 * One PairingLib object shared by connect, pairing and body encryption.
	 */
	public static PairingLib PairingObj = new PairingLib(); 
	/**
	 * Chooses between the HTTP path (true) and the native Old* path (false); only
	 * SetSelectedTV_Year changes it.
	 */
	private static boolean m_NewTV = false;
	/**
	 * When true, request bodies are encrypted with the session key and the Session-Id header is
	 * added.
	 */
	public static boolean m_Enc = false;
	/**
	 * When true, SendMouseEventMove writes a raw HTTP request over a socket in place of the
	 * HttpClient post.
	 */
	public static boolean m_EncP = false;
	/**
	 * PIN loaded from a saved pairing record by getPairInfo. ConnectDevice reuses it to re-pair,
	 * writes it into the refreshed record, and then clears it.
	 */
	private static String SessionChangePIN = "";
	/**
	 * Background poller started after a successful connect and stopped by CloseConnection; a new
	 * object is built on each connect.
	 */
	private static PollingMsgForConnection m_PollingMsgForConnection = new PollingMsgForConnection();

	/**
	 * AES key created by OnRSACallback and used by OnEncryptCallback and OnDecryptCallback; it
	 * stays null until OnRSACallback succeeds.
	 */
	private static byte[] AES128Key;
	/**
	 * Separate AES key created by OnHTTPRSACallback for OnHTTPEncryptCallback; while it is null,
	 * that callback returns -1.
	 */
	private static byte[] AES128HTTPKey;
	/**
	 * Event sink held per instance; the static callbacks reach it only through the singleton, so
	 * it must be registered on getinstance().
	 */
	private TvRemoconEventListener m_CBEvtListener = null;

	public static TvRemoconApi getinstance()
	{
		// Lazily creates the singleton on first use; the constructor then stores the new object in
		// the same field.
		if (m_gTvRemocon == null)
			m_gTvRemocon = new TvRemoconApi();
		return m_gTvRemocon;
	}

	public TvRemoconApi()
	{
		// Only the first instance becomes the singleton; later instances are counted but never
		// replace it.
		countObjects++;

		if (m_gTvRemocon == null)
		{
			m_gTvRemocon = this;
		}
	}

	protected void finalize() throws Throwable
	{
		countObjects--;
		super.finalize();
	}

	public native static float GetCoreLibVersion();

	/**
	 * Register this on the singleton instance, because OnCommandResultCallback,
	 * OnDeviceDiscoveryCallback, ConnectDevice and Pair all look the handler up through
	 * getinstance().
	 */
	public void setcallbackHdr(TvRemoconEventListener cbhdr)
	{
		m_CBEvtListener = cbhdr;
	}

	public TvRemoconEventListener getcallbackHdr()
	{
		return m_CBEvtListener;
	}

	public static void OnCommandResultCallback(int nMsgID, int param1, int param2, String param3, byte[] param4)
	{
		// nMsgID is used as the enum ordinal, so the numbering must match RCEventID's declaration
		// order; an out-of-range value throws ArrayIndexOutOfBoundsException before the
		// null-handler check.
		TvRemoconEventListener.RCEventID evtid = TvRemoconEventListener.RCEventID.values()[nMsgID];
		TvRemoconEventListener callbackHandler = getinstance().getcallbackHdr();

		// Events are silently dropped when no handler is registered.
		if (callbackHandler != null)
		{
			callbackHandler.onCommandResultCallback(evtid, param1, param2, param3, param4);
		}
	}

	public static void OnDeviceDiscoveryCallback(int nMsgID, TVINFO tvinfo)
	{
		// Same ordinal mapping as OnCommandResultCallback; the TVINFO object is passed to the
		// handler as received.
		TvRemoconEventListener.RCEventID evtid = TvRemoconEventListener.RCEventID.values()[nMsgID];
		TvRemoconEventListener callbackHandler = getinstance().getcallbackHdr();

		if (callbackHandler != null)
		{
			callbackHandler.onDeviceDiscoveryCallback(evtid, tvinfo);
		}
	}

	public static int Create(String szPhoneName, String szDataSavePath, String szAreaInfo)
	{
		int ReturnValue;
		// Both branches call OldCreate; the new-TV branch only adds storing the phone name for the
		// DeviceName header. Since m_NewTV starts false, that happens only after a ConnectDevice
		// call has selected a new TV.
		if (m_NewTV)
		{
			m_phoneName = szPhoneName;
			ReturnValue = OldCreate(szPhoneName, szDataSavePath, szAreaInfo);
		} else
		{
			ReturnValue = OldCreate(szPhoneName, szDataSavePath, szAreaInfo);
		}
		return ReturnValue;
	}

	public native static int OldCreate(String szPhoneName, String szDataSavePath, String szAreaInfo);

	public static int OldSendRemocon(REMOCONCODE rccode, int type)
	{
		// Convenience overload that always passes false as the third argument.
		return OldSendRemocon(rccode, type, false);
	}

	public native static int OldSendRemocon(REMOCONCODE rccode, int type, boolean p1);

	public static void SendMultiControlCommand(String command)
	{
		String useridentifer = TvRemoconApi.GetUUID();
		// Appends the persistent identifier as a query-style parameter; for example "a=1" becomes
		// "a=1&user_identifier=<id>", so the command is expected to already contain at least one
		// parameter.
		command += "&user_identifier=" + useridentifer;
		SendInteractiveAction(command);
	}

	public native static void SendRemoconString(String command);

	public static String GetUUID()
	{
		// Reads the identifier kept by native code and falls back to a fresh random UUID. If the
		// native library is not linked, both calls are caught, so each call then returns a
		// different random id.
		String useridentifer = null;
		try
		{
			useridentifer = getUUID();
		} catch (UnsatisfiedLinkError e)
		{

		}

		// The length check catches an empty string that the reference comparison does not.
		if (useridentifer == null || useridentifer == "" || useridentifer.length() == 0)
		{
			UUID uuid = UUID.randomUUID();
			useridentifer = uuid.toString();
			try
			{
				// Persists the generated id so later calls return the same value, provided the
				// native setter is available.
				setUUID(useridentifer);
			} catch (UnsatisfiedLinkError e)
			{

			}
		}
		return useridentifer;
	}

	protected native static String getUUID();

	protected native static boolean setUUID(String useridentifer);

	// callback for rsa
	public static int OnRSACallback(byte[] publicKey, int publicKeyLength, byte[] aes128key)
	{
		// Builds an RSA public key from the supplied bytes with exponent 3, creates a random
		// 16-byte AES session key, RSA-encrypts it with PKCS#1 padding into aes128key, and returns
		// the ciphertext length. Any exception makes it return 0; publicKeyLength is not read.
		int encryptedlength = 0;
		try
		{
			Cipher rsaobj = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			byte[] byteMod = new byte[129];
			// Get the modulus
			System.arraycopy(publicKey, 6, byteMod, 0, 129);
			BigInteger modulus = new BigInteger(byteMod);
			// Set the public exponent
			BigInteger publicExp = new BigInteger("3", 10);
			// Generate the public key
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey rsaPubKey = keyFactory.generatePublic(new RSAPublicKeySpec(modulus, publicExp));

			rsaobj.init(Cipher.ENCRYPT_MODE, rsaPubKey);

			// Random AES-128 session key
			UUID uuid = UUID.randomUUID();
			// A random UUID supplies the 128 key bits; in a version-4 UUID, 6 of those bits are
			// fixed version and variant bits.
			long most = uuid.getMostSignificantBits();
			long least = uuid.getLeastSignificantBits();

			// The session key is replaced before encryption, so a later failure in this method
			// still leaves the new key in place for the AES callbacks.
			AES128Key = new byte[16];
			ByteBuffer.wrap(AES128Key).putLong(most).putLong(least);

			byte[] cipherText = rsaobj.doFinal(AES128Key);
			// RSA output is as long as the modulus in bytes (128 for a 1024-bit key), so aes128key
			// must hold at least that many bytes; a shorter buffer throws and the method returns
			// 0.
			System.arraycopy(cipherText, 0, aes128key, 0, cipherText.length);

			encryptedlength = cipherText.length;

		} catch (Exception e)
		{
			encryptedlength = 0;
		}
		return encryptedlength;
	}

	// callback for AES128EncryptCallback
	public static int OnEncryptCallback(byte[] plain, int plainLength, byte[] cipherData)
	{
		// AES-ECB with PKCS7 padding under AES128Key, which OnRSACallback must have set first; a
		// null key throws and the method returns 0. The whole plain array is encrypted regardless
		// of plainLength, so the caller must pass an exactly sized array. Output is padded to the
		// next multiple of 16: 20 input bytes give 32 output bytes.
		int encryptedlength = 0;
		try
		{
			byte[] tmpcipherData = null;
			Cipher aesobj = Cipher.getInstance("AES/ECB/PKCS7Padding");
			byte[] aesencryptkey = AES128Key;

			SecretKeySpec aesKey = new SecretKeySpec(aesencryptkey, "AES/ECB/PKCS7Padding");

			aesobj.init(Cipher.ENCRYPT_MODE, aesKey);
			tmpcipherData = aesobj.doFinal(plain);

			// cipherData must be large enough for the padded output, otherwise the copy throws and
			// 0 is returned.
			System.arraycopy(tmpcipherData, 0, cipherData, 0, tmpcipherData.length);
			encryptedlength = tmpcipherData.length;

		} catch (Exception e)
		{
			encryptedlength = 0;
		}
		return encryptedlength;
	}

	// callback for AES128Decrypt
	public static int OnDecryptCallback(byte[] cipherData, int cipherLength, byte[] plainData)
	{
		// Reverses OnEncryptCallback with the same key. The whole cipherData array is decrypted,
		// so its length must be a multiple of 16; bad padding or a wrong key throws and the method
		// returns 0.
		int decryptedlength = 0;
		try
		{
			byte[] tmpplainData = null;
			Cipher aesobj = Cipher.getInstance("AES/ECB/PKCS7Padding");
			byte[] aesdecryptkey = AES128Key;

			SecretKeySpec aesKey = new SecretKeySpec(aesdecryptkey, "AES/ECB/PKCS7Padding");

			aesobj.init(Cipher.DECRYPT_MODE, aesKey);
			tmpplainData = aesobj.doFinal(cipherData);

			// The plaintext is shorter than the input by the padding length: for example, 32 input
			// bytes holding 20 data bytes give 20.
			System.arraycopy(tmpplainData, 0, plainData, 0, tmpplainData.length);
			decryptedlength = tmpplainData.length;

		} catch (Exception e)
		{
			decryptedlength = 0;
		}
		return decryptedlength;
	}

	// callback for HTTP RSA callback
	public static int OnHTTPRSACallback(byte[] publicKey, int publicKeyLength)
	{
		// Builds the same kind of RSA key as OnRSACallback from offset 6 of publicKey. It creates
		// a separate HTTP session key, sends its encryption to native code through
		// SendHTTPAES128Key instead of returning it in a buffer, and returns the ciphertext
		// length, or 0 on any exception.
		int encryptedlength = 0;
		try
		{
			Cipher rsaobj = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			byte[] byteMod = new byte[129];
			System.arraycopy(publicKey, 6, byteMod, 0, 129);
			BigInteger modulus = new BigInteger(byteMod);
			BigInteger publicExp = new BigInteger("3", 10);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey rsaPubKey = keyFactory.generatePublic(new RSAPublicKeySpec(modulus, publicExp));

			rsaobj.init(Cipher.ENCRYPT_MODE, rsaPubKey);

			UUID uuid = UUID.randomUUID();
			long most = uuid.getMostSignificantBits();
			long least = uuid.getLeastSignificantBits();

			// Each UUID half becomes the first 8 bytes of its BigInteger two's-complement form,
			// copied into AES128HTTPKey at offsets 0 and 8.
			BigInteger ms = new BigInteger(Long.toString(most));
			BigInteger ls = new BigInteger(Long.toString(least));

			byte[] msbyte = ms.toByteArray();
			byte[] lsbyte = ls.toByteArray();

			AES128HTTPKey = new byte[16];
			System.arraycopy(msbyte, 0, AES128HTTPKey, 0, 8);
			System.arraycopy(lsbyte, 0, AES128HTTPKey, 8, 8);

			byte[] cipherText = rsaobj.doFinal(AES128HTTPKey);
			// The key is handed over before returning; a failure here still leaves AES128HTTPKey
			// set.
			TvRemoconApi.SendHTTPAES128Key(cipherText, cipherText.length);
			encryptedlength = cipherText.length;

		} catch (Exception e)
		{
			encryptedlength = 0;
		}

		return encryptedlength;
	}

	public native static void SendHTTPAES128Key(byte[] key, int keyLength);

	public static int OnHTTPEncryptCallback(byte[] plain, int plainLength, byte[] cipherData)
	{
		// Three outcomes: -1 when no HTTP key has been created yet, 0 when encryption throws,
		// otherwise the padded ciphertext length written into cipherData.
		int encryptedlength = 0;

		if (AES128HTTPKey == null)
		{
			encryptedlength = -1;
		} else
		{
			try
			{
				byte[] tmpcipherData = null;
				Cipher aesobj = Cipher.getInstance("AES/ECB/PKCS7Padding");
				byte[] aesencryptkey = AES128HTTPKey;
				SecretKeySpec aesKey = new SecretKeySpec(aesencryptkey, "AES/CBC/PKCS7Padding");

				aesobj.init(Cipher.ENCRYPT_MODE, aesKey);
				tmpcipherData = aesobj.doFinal(plain);

				System.arraycopy(tmpcipherData, 0, cipherData, 0, tmpcipherData.length);
				encryptedlength = tmpcipherData.length;
			} catch (Exception e)
			{
				encryptedlength = 0;
			}
		}

		return encryptedlength;
	}

	public native static int CloseInteractiveConnection();

	public native static int SendInteractiveAction(String action);

	public native static void RequestInteractiveImage(String param);

	public native static int ConnectInteractiveDevice();

	public static boolean getConnection_TV()
	{
		return connection_TV;
	}

	public static void setConnection_TV(boolean value)
	{
		connection_TV = value;
	}

	public native static int OldConnectDevice(String szTargetDeviceName, String szTargetDeviceModelName, String szIpAddress, String szMadAddress,
			int nPort);

	private static void setPairingResponse(PairingResponse value)
	{
		m_pairResponse = value;
	}

	public static PairingResponse getPairingResponse()
	{
		return m_pairResponse;
	}

	/**
	 * Every new-TV request identifies the phone this way; callers pass the phone Wi-Fi MAC as
	 * uuid, and the device name is whatever Create stored, or null if it never ran in new-TV mode.
	 */
	public static void SetHeaderHttp(HttpPost httpPost, String uuid)
	{
		httpPost.addHeader("SLDeviceID",uuid);
		httpPost.addHeader("DeviceName", m_phoneName);
	}

	public static int ConnectDevice(String szTargetDeviceName, String szTargetDeviceModelName, String szIpAddress, String szMadAddress, int nPort)
	{
		// Return values: 0 connected; -1 no reply, pairing pending or needing a PIN, or TV not
		// found; -2 exception, no session, or non-200 reply with no pairing file; -3 when
		// re-pairing with the saved PIN fails. The old path returns the native result.
		int ConnectDeviceRetValue = -999;
		setConnection_TV(false);

		// The mode flags must be chosen before the branch below, because SetSelectedTV_Year is
		// what decides whether this TV takes the HTTP path.
		SetSelectedTV_Year(szMadAddress);

		if (m_NewTV)
		{
			WifiManager mng = (WifiManager) myctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = mng.getConnectionInfo();
			// The phone's Wi-Fi MAC serves as the device identifier in pairing and in the
			// SLDeviceID header.
			String uuid = info.getMacAddress();
			m_AndroidMAC = uuid;

			m_TVMacaddress = szMadAddress;
			TV_IP = szIpAddress;
			TV_PORT = nPort;

			// This local variable shadows the static field of the same name, so the static value
			// changes only through setPairingResponse.
			PairingResponse m_pairResponse = new PairingResponse();

			try
			{
				if (myctx != null)
				{
					// A saved record for this TV MAC yields NEW_SESSION_CREATED and loads
					// SessionChangePIN; with no record the code goes to the fresh-pairing branch
					// below.
					m_pairResponse = getPairInfo(m_TVMacaddress);
					
					if(m_pairResponse.return_code == PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED)
					{
						// Re-pairs with the PIN from the saved record to obtain a new session id
						// and key.
						m_pairResponse = PairingObj.Pairing(SessionChangePIN, "12345", uuid, TV_IP, Integer.toString(TV_PORT));
						if( m_pairResponse.return_code == PairingLibEnums.PAIRING_LIB_FAIL ){
							
							m_pairResponse.return_code = PairingLibEnums.PAIRING_LIB_FAIL;
							return -3;
						}else if( m_pairResponse.return_code == PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED ){
							
							m_pairResponse.return_code = PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED;
							removepairingdata(m_TVMacaddress);
							PairingObj.Pairing("", "12345", uuid, TV_IP, Integer.toString(TV_PORT));
							return -1;
						}else{
							// Success: the old record is removed and a fresh
							// mac,session_id,session_key,pin line is appended, so the next connect
							// reuses the new session.
							removepairingdata(m_TVMacaddress);
							
							savepairfile( m_TVMacaddress + "," + Integer.toString(m_pairResponse.session_id) + "," + m_pairResponse.session_key + "," + SessionChangePIN);
							SessionChangePIN = "";
							
							// The record is already written at this point; a null code still ends
							// the connect with -1.
							if( m_pairResponse.return_code == null ) return -1;
							setPairingResponse(m_pairResponse);
						}
					}
					else
					{			
						// No saved pairing: a pairing with an empty PIN is started and its
						// response stored, and -1 is returned so that Pair can complete it with
						// the user's PIN.
						setPairingResponse(PairingObj.Pairing("", "12345", uuid, TV_IP, Integer.toString(TV_PORT)));
						return -1;
					}
				}
				else
				{
					// Without a context no pairing is tried; FAIL is stored, and the check after
					// the try block then yields -2.
					m_pairResponse.return_code = PairingLibEnums.PAIRING_LIB_FAIL;
					setPairingResponse(m_pairResponse);
				}
			} catch (Exception e)
			{
				// Any exception, including a malformed saved session id, aborts the connect with
				// -2.
				return -2;

			}

			// Only a session from the saved-record path reaches the HTTP connect; every other
			// pairing result ends with -2.
			if (getPairingResponse().return_code == PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED)
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

				String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/connect";
				HttpPost httpPost = new HttpPost(url);
				if (m_Enc)
					httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
				TvRemoconApi.SetHeaderHttp(httpPost, uuid);

				HttpResponse response = null;
				// 404 is only a placeholder; an IOException leaves response null, and the null
				// check below treats that as a failed connect.
				int status_code = 404;
				try
				{
					response = httpClient.execute(httpPost);

					status_code = response.getStatusLine().getStatusCode();
					httpClient.getConnectionManager().shutdown();

				} catch (IOException e)
				{
				}
				TvRemoconEventListener callbackHandler = getinstance().getcallbackHdr();
				if (response == null)
				{
					if (callbackHandler != null)
						callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_FAIL, 0, 0, "", " ".getBytes());
					ConnectDeviceRetValue = -1;
				} else if (status_code == 200)
				{
					// HTTP 200 sets the connection flag before the handler checks, so it stays set
					// even if SetCurrentTV fails below.
					setConnection_TV(true);
					if (callbackHandler != null)
					{
						// The TV must also appear in the discovery list; only then are its details
						// saved to file and success reported. Without a handler neither step runs,
						// but polling still starts.
						if(SetCurrentTV(m_TVMacaddress) == true)
						{
							savepConnectionfile(m_currentTVInfo);
							try
							{
								callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_SUCCESS, 0, 0,
										"", " ".getBytes());
							} catch (Exception e)
							{
							}
						}
						else
						{
							callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_FAIL, 0, 0, "", " ".getBytes());
							return -1;
						}
					}

					// connection thread run and stop check
					if (m_PollingMsgForConnection.isRunning())
					{
						m_PollingMsgForConnection.stopThread();
						m_PollingMsgForConnection = new PollingMsgForConnection();
					} else
					{
						m_PollingMsgForConnection = new PollingMsgForConnection();
					}

					// Opens the touch and mouse channels on the TV before polling begins.
					TouchMouseCreate();
					m_PollingMsgForConnection.start(); // start logic for check

					ConnectDeviceRetValue = 0;
				} else
				{
					// Any other status discards this TV's saved pairing record;
					// removepairingdata's result picks -1 when the pairing file existed and -2
					// when it did not.
					if(removepairingdata(m_TVMacaddress) == false)
					{
						ConnectDeviceRetValue = -2;
					}
					else
					{
						ConnectDeviceRetValue = -1;
					}
				}
			} else
			{
				ConnectDeviceRetValue = -2;
			}
		} else
		{
			// The native connect always uses port 55000 and ignores nPort.
			ConnectDeviceRetValue = OldConnectDevice(szTargetDeviceName, szTargetDeviceModelName, szIpAddress, szMadAddress, 55000);
		}

		return ConnectDeviceRetValue;
	}

	public static void setDataContext(Context value)
	{
		// Must be called before ConnectDevice or Pair; both use the context to read the Wi-Fi MAC
		// and the private files.
		myctx = value;
	}

	public static int Pair(String PIN)
	{
		// Completes pairing with a user-entered PIN against TV_IP and m_TVMacaddress, which in the
		// shown code ConnectDevice set beforehand. It then posts /ws/remote/connect like
		// ConnectDevice and returns 0 on success or -1 otherwise.
		PairingResponse m_pairResponse = new PairingResponse();
		
		// Pairing always uses port 8080, and the value stays in TV_PORT for later requests.
		TV_PORT = 8080;
		WifiManager mng = (WifiManager) myctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = mng.getConnectionInfo();
		String uuid = info.getMacAddress();
		m_AndroidMAC = uuid;

		try
		{
			m_pairResponse = PairingObj.Pairing(PIN, "12345", uuid, TV_IP, Integer.toString(TV_PORT));
			setPairingResponse(m_pairResponse);
		} catch (Exception e)
		{
			// Any pairing exception is recorded as FAIL, so the check below sends the failure
			// callback and returns -1.
			m_pairResponse.return_code = PairingLibEnums.PAIRING_LIB_FAIL;
			setPairingResponse(m_pairResponse);

		}

		int ConnectDeviceRetValue = -999;
		TvRemoconEventListener callbackHandler = getinstance().getcallbackHdr();
		if (getPairingResponse().return_code == PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED)
		{
			// saving data
			if (myctx != null)
			{
				// Appends a record without removing older ones; getPairfile keeps the last line
				// per MAC, so this newest session wins on the next read.
				savepairfile( m_TVMacaddress + "," + Integer.toString(getPairingResponse().session_id) + "," + getPairingResponse().session_key + "," + PIN);
			}
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			String url = "http://" + TV_IP + ":" + TV_PORT + "/ws/remote/connect";
			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);

			HttpResponse response = null;
			// Placeholder status; as in ConnectDevice, a failed request leaves response null.
			int status_code = 404;
			try
			{
				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e)
			{
			}
			if (response == null)
			{
				if (callbackHandler != null)
					callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_FAIL, 0, 0, "", " ".getBytes());
				ConnectDeviceRetValue = -1;
			} else if (status_code == 200)
			{
				setConnection_TV(true);
				// Unlike ConnectDevice, the touch and mouse channels and the poller start here
				// only when a handler is registered and the TV is found in the discovery list.
				if (callbackHandler != null)
				{
					if(SetCurrentTV(m_TVMacaddress) == true)
					{
						
						savepConnectionfile(m_currentTVInfo);
							
						// connection thread run and stop check
						if(m_PollingMsgForConnection.isRunning())
						{
							m_PollingMsgForConnection.stopThread();
							m_PollingMsgForConnection = new PollingMsgForConnection();
						}
						else
						{
							m_PollingMsgForConnection = new PollingMsgForConnection();
						}
							
						TouchMouseCreate();
						m_PollingMsgForConnection.start(); //start logic for check
						
						try
						{
							callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_SUCCESS, 0, 0, "", " ".getBytes());
						}
						catch (Exception e)
						{
						}		
					}
					else
					{
						// TV missing from the discovery list: failure is reported and -1 returned,
						// although connection_TV is already true.
						callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_FAIL, 0, 0, "", " ".getBytes());
						return -1;
					}
				}

				ConnectDeviceRetValue = 0;
			} else
			{
				// A non-200 reply here returns -1 and keeps the newly saved pairing record.
				ConnectDeviceRetValue = -1;
			}
		} else
		{
			// Pairing did not yield a new session (wrong PIN, failure or exception): failure is
			// reported to the handler.
			if (callbackHandler != null)
				callbackHandler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_FAIL, 0, 0, "", " ".getBytes());
			ConnectDeviceRetValue = -1;
		}

		return ConnectDeviceRetValue;
	}

	public static int CloseConnection()
	{
		int ReturnValue = -999;
		// The new-TV path always returns 0: it deletes the touch and mouse channels, stops the
		// poller and clears the flag without checking any result.
		if (m_NewTV)
		{
			// Touch mouse delete
			TouchMouseDelete();
			// logic for stop thread

			m_PollingMsgForConnection.stopThread();
			setConnection_TV(false);
			ReturnValue = 0;
		} else
		{
			ReturnValue = TvRemoconApi.OldCloseConnection();
		}

		return ReturnValue;
	}

	public native static int OldCloseConnection();

	private static void TouchMouseCreate()
	{
		// Opens a raw socket and writes two PUT requests, for /ws/remote/touch and
		// /ws/remote/mouse, on the same connection. No reply is read and every error is swallowed.
		// The Host header always names port 8080, whatever TV_PORT holds.
		try
		{
			InetAddress addr = InetAddress.getByName(TV_IP);
			Socket socket = new Socket(addr, TV_PORT);

			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));

			String requestMessage = "PUT /ws/remote/touch HTTP/1.1\r\n" + "User-Agent: iApp\r\n" + "Host: " + TV_IP
					+ ":8080\r\n" + "Connection: Keep-Alive\r\n" + "Keep-Alive : timeout=100, max=1000\r\n" + "Accept: */*\r\n\r\n";

			wr.write(requestMessage);
			wr.flush();

			requestMessage = "PUT /ws/remote/mouse HTTP/1.1\r\n" + "User-Agent: iApp\r\n" + "Host: " + TV_IP + ":8080\r\n"
					+ "Connection: Keep-Alive\r\n" + "Keep-Alive : timeout=100, max=1000\r\n" + "Accept: */*\r\n\r\n";

			wr.write(requestMessage);
			wr.flush();

			wr.close();
			socket.close();

		} catch (Exception e)
		{
		}
	}

	private static void TouchMouseDelete()
	{
		// Mirror of TouchMouseCreate using DELETE on the same two paths; it also ignores replies
		// and swallows errors.
		try
		{
			InetAddress addr = InetAddress.getByName(TV_IP);
			Socket socket = new Socket(addr, TV_PORT);

			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));

			String requestMessage = "DELETE /ws/remote/touch HTTP/1.1\r\n" + "User-Agent: iApp\r\n" + "Host: " + TV_IP
					+ ":8080\r\n" + "Connection: Keep-Alive\r\n" + "Keep-Alive : timeout=100, max=1000\r\n" + "Accept: */*\r\n\r\n";

			wr.write(requestMessage);
			wr.flush();

			requestMessage = "DELETE /ws/remote/mouse HTTP/1.1\r\n" + "User-Agent: iApp\r\n" + "Host: " + TV_IP + ":8080\r\n"
					+ "Connection: Keep-Alive\r\n" + "Keep-Alive : timeout=100, max=1000\r\n" + "Accept: */*\r\n\r\n";

			wr.write(requestMessage);
			wr.flush();

			wr.close();
			socket.close();

		} catch (Exception e)
		{
		}
	}

	

	public native static boolean IsInteractiveConnect();

	public native static boolean OldIsConnect();

	public static boolean IsConnect()
	{
		// In new-TV mode this only reports the flag set by ConnectDevice, Pair and
		// CloseConnection; the TV is not contacted.
		boolean IsConnected = false;

		if (m_NewTV)
		{
			IsConnected = TvRemoconApi.getConnection_TV();
		} else
		{
			IsConnected = TvRemoconApi.OldIsConnect();
		}
		return IsConnected;
	}

	public native static int GetDeviceStatus();

	public native static int RequestDeviceStatus();

	public static TVINFO GetServerInfo()
	{
		if (m_NewTV)
		{
			// m_currentTVInfo starts non-null and SetCurrentTV always assigns a non-null value, so
			// the null branch only guards against other assignments.
			if (m_currentTVInfo == null)
			{
				return new TVINFO();
			} else
			{
				return m_currentTVInfo;
			}
		} else
		{
			return OldGetServerInfo();
		}
	}

	public native static TVINFO OldGetServerInfo();

	public native static int OldSendData(String data);

	public native static int OldSendData(int data);

	public static int SendRemocon(REMOCONCODE rccode, int type)
	{
		// The new-TV path posts "<type>,<key token>,false" to /ws/remote/keys. For example, type 2
		// with REMOCON_VOLUP sends "press,KEY_VOLUP,false". It returns 0 on HTTP 200 and -1
		// otherwise.
		int ReturnValue = -999;

		if (m_NewTV)
		{
			String url = "";
			String uuid = "";

			// setting http timeout
			int timeoutConnection = 5000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			uuid = m_AndroidMAC;

			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpParams params = httpClient.getParams();

			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));
			String Message = MakeRemoconSendMsg(type) + "," + remotecodefind(rccode) + "," + "false";
			byte[] result;
			if (m_Enc)
			{
				// Encryption needs a stored pairing response with a non-null session_key, from
				// ConnectDevice or Pair.
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/keys";

			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);

			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");

			HttpResponse response = null;
			int status_code = 404;
			httpPost.setEntity(entity);
			try
			{
				response = httpClient.execute(httpPost);
				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e)
			{
				e.printStackTrace();
			}

			if (response == null)
				ReturnValue = -1;
			else if (status_code == 200)
				ReturnValue = 0;
			else
				ReturnValue = -1;
		} else
		{
			// The old path always passes false as the native third argument.
			ReturnValue = OldSendRemocon(rccode, type, false);
		}
		return ReturnValue;
	}

	public static String MakeRemoconSendMsg(int type)
	{
		// Maps the send type to the action word: 0 is "normal", 2 is "press", and every other
		// value, including 1, is "release".
		String typevalue = "";
		switch (type)
		{
		case 0:
			typevalue = "normal";
			break;
		case 2:
			typevalue = "press";
			break;
		case 3:
			typevalue = "release";
			break;
		case 4:
			typevalue = "release";
			break;
		default:
			typevalue = "release";
			break;
		};
		return typevalue;
	}

	public native static void SendTouchPress(short x, short y);

	public native static void SendTouchRelease(short x, short y);

	public native static void SendTouchMove(short offsetX, short offsetY, short radiusX, short radiusY);

	public native static void SendTouchFlick(short offsetX, short offsetY, short fingerID, short vx, short vy, short speed);

	public native static void SendStretch(short x1, short y1, short x2, short y2);

	public native static void SendPinch(short x1, short y1, short x2, short y2);

	public native static int SendSpeakerAction(String toolname,String frequency, String accel, String soundplay);

	public native static void SendMultiTouchBegin(int offsetX, int offsetY, int radiusX, int radiusY);

	public native static void SendMultiTouchMove(int offsetX, int offsetY, int radiusX, int radiusY);

	public native static void SendMultiTouchEnd(int offsetX, int offsetY, int radiusX, int radiusY);

	public native static void SendAccelerometer(float x, float y, float z);

	public static void SendTouchEventPress(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel)
	{
		// Posts "press,x,y,radiusX,radiusY,fingerID,accelLevel" to /ws/remote/touch; for example,
		// (10,20,5,5,0,1) sends "press,10,20,5,5,0,1". The status is read but never returned, and
		// with m_NewTV false the native call is used.
		if (m_NewTV)
		{
			String uuid = "";
			uuid = m_AndroidMAC;

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			// setting message
			String Message = "press," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + ","
					+ Integer.toString(radiusY) + "," + Integer.toString(fingerID) + "," + Integer.toString(accelLevel);


			byte[] result;
			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/touch";
			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			HttpResponse response = null;
			int status_code = 404;
			try
			{
				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				// The connection manager is shut down only when execute succeeds.
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e)
			{
			}
		}
		else
		{
			OldSendTouchEventPress(offsetX,offsetY,radiusX,radiusY,fingerID,accelLevel);
		}
	}

	public native static void OldSendTouchEventPress(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel);

	public static void SendTouchEventRelease(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel)
	{
		// Same request as SendTouchEventPress with the action word "release"; the result is not
		// reported.
		if (m_NewTV)
		{
			String uuid = "";
			uuid = m_AndroidMAC;

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			// setting message
			String Message = "release," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + ","
					+ Integer.toString(radiusY) + "," + Integer.toString(fingerID) + "," + Integer.toString(accelLevel);


			byte[] result;
			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/touch";
			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			HttpResponse response = null;
			int status_code = 404;
			try
			{
				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e)
			{
			}
		}
		else
		{
			OldSendTouchEventRelease(offsetX,offsetY,radiusX,radiusY,fingerID,accelLevel);
		}
	}

	public native static void OldSendTouchEventRelease(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel);

	public static void SendTouchEventMove(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel)
	{
		// Same request shape with "move"; the response is discarded, and the client is shut down
		// whether or not execute failed.
		if (m_NewTV)
		{
			String uuid = "";
			uuid = m_AndroidMAC;

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			// setting message
			String Message = "move," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + ","
					+ Integer.toString(radiusY) + "," + Integer.toString(fingerID) + "," + Integer.toString(accelLevel);


			byte[] result;
			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/touch";
			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			try
			{
				httpClient.execute(httpPost);

			} catch (IOException e)
			{
			}
			httpClient.getConnectionManager().shutdown();
		}
		else
		{
			OldSendTouchEventMove(offsetX,offsetY,radiusX,radiusY,fingerID,accelLevel);
		}
	}

	public native static void OldSendTouchEventMove(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID,int accelLevel);

	public static void SendTouchEventKeyPress(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel)
	{
		
		// Same touch request with "keypress" posted to /ws/remote/touch; the response is ignored
		// and the client is always shut down.
		if (m_NewTV)
		{
			String uuid = "";
			uuid = m_AndroidMAC;

				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

				// setting message
				String Message = "keypress," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + ","
						+ Integer.toString(radiusY) + "," + Integer.toString(fingerID) + "," + Integer.toString(accelLevel);

				byte[] result;
				if (m_Enc)
				{
					result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
				} else
				{
					result = Message.getBytes();
				}
				String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/touch";
				HttpPost httpPost = new HttpPost(url);
				if (m_Enc)
					httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
				TvRemoconApi.SetHeaderHttp(httpPost, uuid);
				AbstractHttpEntity entity = new ByteArrayEntity(result);
				entity.setContentType("text/plain");
				httpPost.setEntity(entity);

				try
				{
					httpClient.execute(httpPost);

				} catch (IOException e)
				{
				}
				httpClient.getConnectionManager().shutdown();

			
		}
		else
		{
			OldSendTouchEventKeyPress(offsetX,offsetY,radiusX,radiusY,fingerID,accelLevel);
		}
	}

	public native static void OldSendTouchEventKeyPress(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID,int accelLevel);

	public static void SendTouchEventKeyRelease(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID, int accelLevel)
	{
		// Same touch request with "keyrelease"; the response is ignored and the client is always
		// shut down.
		if (m_NewTV)
		{
			String uuid = "";
			uuid = m_AndroidMAC;

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));
			// setting message
			String Message = "keyrelease," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + ","
					+ Integer.toString(radiusY) + "," + Integer.toString(fingerID) + "," + Integer.toString(accelLevel);

			byte[] result;
			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/touch";
			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			try
			{
				httpClient.execute(httpPost);

			} catch (IOException e)
			{
			}
			httpClient.getConnectionManager().shutdown();
		}
		else
		{
			OldSendTouchEventKeyRelease(offsetX,offsetY,radiusX,radiusY,fingerID,accelLevel);
		}
	}

	public native static void OldSendTouchEventKeyRelease(int offsetX, int offsetY, int radiusX, int radiusY, int fingerID,int accelLevel);

	public static void SendMouseEventPress(int offsetX, int offsetY, int radiusX, int radiusY,MOUSECODE mCode )
	{
		// Posts "press,x,y,radiusX,radiusY,<button>" to /ws/remote/mouse. There is no native
		// branch, so it does nothing when m_NewTV is false.
		if (m_NewTV)
		{
			String Message = "";
			byte[] result;
			String uuid = "";

			String mouseActionString = "";
			uuid = m_AndroidMAC;
			mouseActionString = "press";

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			// setting message

			Message = mouseActionString + "," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX)
					+ "," + Integer.toString(radiusY) + "," + MouseCodeConverter(mCode);

			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/mouse";

			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			HttpResponse response = null;
			int status_code = 404;
			try
			{
				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e)
			{
			}
		}
	}

	public static void SendMouseEventRelease(int offsetX, int offsetY, int radiusX, int radiusY,MOUSECODE mCode )
	{
		// Same as SendMouseEventPress with "release"; it has no old-TV branch either.
		if (m_NewTV)
		{
			String Message = "";
			byte[] result;
			String uuid = "";
			uuid = m_AndroidMAC;

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			// setting message
			Message = "release" + "," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + "," + Integer.toString(radiusY)
					+ ","  + MouseCodeConverter(mCode);

			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/mouse";

			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			HttpResponse response = null;
			int status_code = 404;
			try
			{
				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e)
			{
			}
		}
	}

	public static void SendMouseEventMove(int offsetX, int offsetY, int radiusX, int radiusY,MOUSECODE mCode)
	{
		// Like the other mouse senders, it does nothing when m_NewTV is false.
		if (m_NewTV)
		{
			// SetSelectedTV_Year sets m_EncP only together with m_Enc. On this branch the move is
			// written as a plain POST over a raw socket, without encryption or the Session-Id,
			// SLDeviceID and DeviceName headers.
			if(m_EncP)
			{
				try
				{
					InetAddress addr = InetAddress.getByName(TV_IP);
					Socket socket = new Socket(addr, TV_PORT);
					BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
					// setting message
					String Message = "move," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + "," + Integer.toString(radiusY)
							+ "," + MouseCodeConverter(mCode);
					
					 // Content-Length uses the character count, which matches the byte count here
					 // because the body holds only ASCII letters, digits, commas and minus signs:
					 // "move,10,-3,5,5,none" is 19 characters and 19 bytes.
					 String requestMessage = "POST /ws/remote/mouse HTTP/1.1\r\n"
							+ "User-Agent: iApp\r\n"
							+ "Host: " + TV_IP + ":8080\r\n"
							+ "Connection: Keep-Alive\r\n"
							+ "Content-Length: " + Message.length()+ "\r\n"
							+ "Accept: */*\r\n\r\n" +Message;
					 wr.write(requestMessage);
					 wr.flush();
					 wr.close();
					 socket.close();
				}
				catch(Exception e)
				{
					
				}
			}
			else
			{
				// Without m_EncP the move goes through HttpClient like the other mouse events,
				// encrypted when m_Enc is set.
				String Message = "";
				byte[] result;
				String uuid = "";
				uuid = m_AndroidMAC;

				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

				// setting message
				Message = "move" + "," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(radiusX) + "," + Integer.toString(radiusY)
						+ ","  + MouseCodeConverter(mCode);


				if (m_Enc)
				{
					result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
				} else
				{
					result = Message.getBytes();
				}
				String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/mouse";

				HttpPost httpPost = new HttpPost(url);
				if (m_Enc)
					httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
				TvRemoconApi.SetHeaderHttp(httpPost, uuid);
				AbstractHttpEntity entity = new ByteArrayEntity(result);
				entity.setContentType("text/plain");
				httpPost.setEntity(entity);

				try
				{
					httpClient.execute(httpPost);

				} catch (IOException e)
				{
				}
				httpClient.getConnectionManager().shutdown();
			}
			
		}
	}

	public static void SendMouseEventWheel(int offsetX, int offsetY, int delta, int nothing,MOUSECODE mCode)
	{
		// Posts "wheel,x,y,delta,nothing,<button>" to /ws/remote/mouse, with the fourth value
		// passed through unchanged; there is no old-TV branch.
		if (m_NewTV)
		{
			String Message = "";
			byte[] result;
			String uuid = "";

			uuid = m_AndroidMAC;
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			// setting message
			Message = "wheel" + "," + Integer.toString(offsetX) + "," + Integer.toString(offsetY) + "," + Integer.toString(delta) + "," + Integer.toString(nothing)
					+ "," + MouseCodeConverter(mCode);

			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			String url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/mouse";
			HttpPost httpPost = new HttpPost(url);
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			try
			{
				httpClient.execute(httpPost);

			} catch (IOException e)
			{
			}
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static int SendData(String keyValue)
	{
		// Starts at -1, so both a missing response and a non-200 status return -1; only HTTP 200
		// returns 0.
		int ReturnValue=-1;
		if (m_NewTV)
		{
			HttpResponse response = null;
			int status_code = 404;
			String Message = "";
			byte[] result;
			// keyValue is posted as the whole body to /ws/remote/keyboard, encrypted when m_Enc is
			// set.
			Message = keyValue;
			String url = "";
			String uuid = "";

			uuid = m_AndroidMAC;
			HttpClient httpClient = new DefaultHttpClient();

			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/keyboard";
			HttpPost httpPost = new HttpPost(url);

			if (m_Enc)
			{
				result = PairingObj.EncryptHttpBodyMsg(getPairingResponse().session_key.getBytes(), Message.getBytes(), Message.getBytes().length);
			} else
			{
				result = Message.getBytes();
			}
			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));
			TvRemoconApi.SetHeaderHttp(httpPost, uuid);
			AbstractHttpEntity entity = new ByteArrayEntity(result);
			entity.setContentType("text/plain");
			httpPost.setEntity(entity);

			try
			{

				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();
			} catch (IOException e)
			{
			}
			if (response == null)
				ReturnValue = -1;
			else{
				if (status_code == 200)
					ReturnValue = 0;
			}
		} else
		{
			ReturnValue =  OldSendData(keyValue);
		}
		return ReturnValue;
	}

	public static int SendData(int keyValue)
	{
		if (m_NewTV)
		{
			// New TVs receive the decimal text of the number, for example 65 becomes "65"; old TVs
			// get the int through the native overload.
			return SendData(Integer.toString(keyValue));
		} else
		{
			return OldSendData(keyValue);
		}
	}

	public native static void RequestBluetoothMAC(String szIPAddress);

	public static String MouseCodeConverter(MOUSECODE mCode) {
		
		String str="";
		// Maps each button code to the lowercase token the TV's mouse endpoint expects. A null
		// mCode makes the enum switch throw NullPointerException.
		switch(mCode)
		{
			case MOUSE_NONE :
				str = "none";
				break;
			case MOUSE_LBUTTON : 
				str = "lbutton";
				break;
			case MOUSE_MBUTTON :
				str = "mbutton";
				break;
			case MOUSE_RBUTTON :
				str = "rbutton";
				break;
			case MOUSE_SLBUTTON :
				str = "slbutton";
				break;
			case MOUSE_SRBUTTON :
				str = "srbutton";
				break;
			case MOUSE_WHEEL_FORWARD :
				str = "wheelforward";
				break;
			case MOUSE_WHEEL_BACKWARD :
				str = "wheelbackward";
				break;
			default :
				str = "none";
				break;
		}	
		return str;
	}
	
	public native static void SetAreaInfo(String InfoString);

	public native static TVINFO[] GetServerInfoArray();

	public static int SendKeyInputEnd()
	{
		// In new-TV mode it posts an empty-bodied request to /ws/remote/keyboardend and returns 0
		// on HTTP 200 or -1 with no response.
		if (m_NewTV)
		{
			String uuid = "";

			HttpResponse response = null;
			uuid = m_AndroidMAC;
			String url = "";

			HttpClient httpClient = new DefaultHttpClient();

			HttpParams params = httpClient.getParams();
			params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));

			url = "http://" + TV_IP + ":" + Integer.toString(TV_PORT) + "/ws/remote/keyboardend";
			HttpPost httpPost = new HttpPost(url);

			if (m_Enc)
				httpPost.setHeader("Session-Id", Integer.toString(getPairingResponse().session_id));

			TvRemoconApi.SetHeaderHttp(httpPost, uuid);

			int status_code = 404;
			try
			{

				response = httpClient.execute(httpPost);

				status_code = response.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();
			} catch (IOException e)
			{
			}
			if (response == null)
				return -1;
			if (status_code == 200)
				return 0;
		}

		// also reached by a new TV that answered with a status other than 200
		return OldSendKeyInputEnd();
	}
	
    public native static int OldSendKeyInputEnd();

    /**
     * Overwrites the file with 11 lines in a fixed order (name, MAC, model, MHP, device type, TTX,
     * model year, port, support function, type, IP). GetSavedServerInfo parses that same order, so
     * both must change together. Errors are swallowed.
     */
    private static void savepConnectionfile(TVINFO tvdata)
	{

		String temp = "";

		try
		{
			if (myctx != null)
			{
				FileOutputStream fos = myctx.openFileOutput(m_dataSavePath, Context.MODE_PRIVATE);
				if (fos != null)
				{
					temp = tvdata.m_szName + System.getProperty("line.separator");
					temp += tvdata.m_szMAC + System.getProperty("line.separator");
					temp += tvdata.m_szModelName + System.getProperty("line.separator");
					temp += tvdata.m_bMHP + System.getProperty("line.separator");
					temp += tvdata.m_nDeviceType + System.getProperty("line.separator");
					temp += tvdata.m_bTTX + System.getProperty("line.separator");
					temp += tvdata.m_nModelYear + System.getProperty("line.separator");
					temp += tvdata.m_nPort + System.getProperty("line.separator");
					temp += tvdata.m_nSupportFunction + System.getProperty("line.separator");
					temp += tvdata.m_nType + System.getProperty("line.separator");
					temp += tvdata.m_szIP + System.getProperty("line.separator");
					fos.write(temp.getBytes());
					fos.close();
				}
			}

		} catch (Exception e)
		{
		}
	}
    
    /**
     * Linear search of the discovery list for an exact, case-sensitive MAC match. On a match it
     * makes that entry current and returns true; a null list, an empty list or no match leaves a
     * blank TVINFO and returns false.
     */
    private static boolean SetCurrentTV(String tv_mac)
	{
		TVINFO[] TVinfo_temp = GetServerInfoArray();
		int info_length = 0;
		int info_count = 0;
		if (TVinfo_temp == null)
		{
			m_currentTVInfo = new TVINFO("", "", "", "", 0, 0, false, false, 0, 0, 0, "");
			return false;
		}
		else
		{
			info_length = TVinfo_temp.length;
			if (info_length != 0)
			{
				for (info_count = 0; info_count < info_length; info_count++)
				{
					if (TVinfo_temp[info_count] != null)
					{
						if ((TVinfo_temp[info_count].m_szMAC.equals(tv_mac)) == true)
						{
							m_currentTVInfo = TVinfo_temp[info_count];
							return true;
						}
					}
				}
				m_currentTVInfo = new TVINFO("", "", "", "", 0, 0, false, false, 0, 0, 0, "");
				return false;
			}
			else
			{
				m_currentTVInfo = new TVINFO("", "", "", "", 0, 0, false, false, 0, 0, 0, "");
				return false;
			}
		}
	}
    
    /**
     * Sets the three mode flags from the discovery entry whose MAC matches. Model year 4 turns on
     * the HTTP path, and support function 4 adds encryption while 5 adds encryption plus the
     * raw-socket mouse move. With no match, the flags end up all false. For example, year 4 with
     * function 5 gives m_NewTV, m_Enc and m_EncP all true.
     */
    private static void SetSelectedTV_Year(String tv_mac)
	{
		TVINFO[] TVinfo_temp = GetServerInfoArray();
		int info_length = 0;
		int info_count = 0;
		if (TVinfo_temp == null)
		{
			m_NewTV = false;
			m_Enc = false;
			m_EncP = false;
		}
		else
		{
			info_length = TVinfo_temp.length;
			if (info_length != 0)
			{
				for (info_count = 0; info_count < info_length; info_count++)
				{
					if (TVinfo_temp[info_count] != null)
					{
						if ((TVinfo_temp[info_count].m_szMAC.equals(tv_mac)) == true)
						{
							m_NewTV = false;
							m_Enc = false;
							m_EncP = false;
							if(TVinfo_temp[info_count].m_nModelYear == 4)
							{
								m_NewTV = true;
								if(TVinfo_temp[info_count].m_nSupportFunction == 4)
								{
									m_Enc = true;
								}
								if(TVinfo_temp[info_count].m_nSupportFunction == 5)
								{
									m_Enc = true;
									m_EncP = true;
								}
							}
							break;
						}
						else
						{
							// The flags are reset for each non-matching entry, and the break on a
							// match keeps later entries from overwriting the result.
							m_NewTV = false;
							m_Enc = false;
							m_EncP = false;
						}
					}
				}
			}
			else
			{
				m_NewTV = false;
				m_Enc = false;
				m_EncP = false;
			}
		}
	}
    
    /***************************************************************/
    /*****************savedTVInfo************************************/
    /****************************************************************/

	public static TVINFO GetSavedServerInfo()
	{
		// New-TV mode reads the file written by savepConnectionfile and returns a blank TVINFO
		// when the context or file is missing. A parse error is caught, and the partly filled
		// object read so far is returned.
		TVINFO tvinfo;
		if (m_NewTV)
		{
			tvinfo = new TVINFO();
			try
			{
				if (myctx != null)
				{
					File file = myctx.getFileStreamPath(m_dataSavePath);
					if (file.exists())
					{
						FileInputStream in = myctx.openFileInput(m_dataSavePath);
						InputStreamReader inputStreamReader = new InputStreamReader(in);
						BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

						// one field per line, in the order written by savepConnectionfile
						int valuecount = 0;
						String line;
						while ((line = bufferedReader.readLine()) != null)
						{
							switch (valuecount)
							{
							case 0:
								tvinfo.m_szName = line;
								break;
							case 1:
								tvinfo.m_szMAC = line;
								break;
							case 2:
								tvinfo.m_szModelName = line;
								break;
							case 3:
								tvinfo.m_bMHP = Boolean.valueOf(line);
								break;
							case 4:
								tvinfo.m_nDeviceType = Integer.parseInt(line);
								break;
							case 5:
								tvinfo.m_bTTX = Boolean.valueOf(line);
								break;
							case 6:
								tvinfo.m_nModelYear = Integer.parseInt(line);
								break;
							case 7:
								tvinfo.m_nPort = Integer.parseInt(line);
								break;
							case 8:
								tvinfo.m_nSupportFunction = Integer.parseInt(line);
								break;
							case 9:
								tvinfo.m_nType = Integer.parseInt(line);
								break;
							case 10:
								tvinfo.m_szIP = line;
								break;
							default:
								break;
							}
							// Lines after the eleventh fall to the default case and are ignored.
							valuecount++;
						}
						in.close();
						return tvinfo;
					}
					tvinfo = new TVINFO();
				}
				else
				{
					tvinfo = new TVINFO();
				}
			} catch (Exception e)
			{
			}
		}
		else
		{
			tvinfo = OldGetSavedServerInfo();
		}
		return tvinfo;
	}

	public static String remotecodefind(REMOCONCODE rccode)
	{
		// Any code without a case keeps this initial token, so unmapped codes send it.
		String buffer = "KEY_MTS";

		// Several remote codes share one token, for example REMOCON_CHUP, REMOCON_BD_CHUP,
		// REMOCON_TTX_PAGEUP and REMOCON_BD_TTX_PAGEUP all send KEY_CHUP. A null rccode throws
		// NullPointerException at the switch.
		switch (rccode)
		{
		case REMOCON_1:
		case REMOCON_BD_1:
			buffer = "KEY_1";
			break;
		case REMOCON_2:
		case REMOCON_BD_2:
			buffer = "KEY_2";
			break;
		case REMOCON_3:
		case REMOCON_BD_3:
			buffer = "KEY_3";
			break;
		case REMOCON_4:
		case REMOCON_BD_4:
			buffer = "KEY_4";
			break;
		case REMOCON_5:
		case REMOCON_BD_5:
			buffer = "KEY_5";
			break;
		case REMOCON_6:
		case REMOCON_BD_6:
			buffer = "KEY_6";
			break;
		case REMOCON_7:
		case REMOCON_BD_7:
			buffer = "KEY_7";
			break;
		case REMOCON_8:
		case REMOCON_BD_8:
			buffer = "KEY_8";
			break;
		case REMOCON_9:
		case REMOCON_BD_9:
			buffer = "KEY_9";
			break;
		case REMOCON_0:
		case REMOCON_10:
		case REMOCON_BD_0:
			buffer = "KEY_0";
			break;
		case REMOCON_DASH:
		case REMOCON_3DIGIT:
			buffer = "KEY_PLUS100";
			break;
		case REMOCON_CHUP:
		case REMOCON_BD_CHUP:
			buffer = "KEY_CHUP";
			break;
		case REMOCON_CHDOWN:
		case REMOCON_BD_CHDOWN:
			buffer = "KEY_CHDOWN";
			break;
		case REMOCON_VOLUP:
		case REMOCON_BD_VOLUP:
			buffer = "KEY_VOLUP";
			break;
		case REMOCON_VOLDOWN:
		case REMOCON_BD_VOLDOWN:
			buffer = "KEY_VOLDOWN";
			break;
		case REMOCON_PRECH:
			buffer = "KEY_PRECH";
			break;
		case REMOCON_ENTER:
		case REMOCON_BD_ENTER:
			buffer = "KEY_ENTER";
			break;
		case REMOCON_RETURN:
		case REMOCON_BD_RETURN:
			buffer = "KEY_RETURN";
			break;
		case REMOCON_MUTE:
		case REMOCON_BD_MUTE:
			buffer = "KEY_MUTE";
			break;
		case REMOCON_TOOLS:
		case REMOCON_BD_TOOLS:
			buffer = "KEY_TOOLS";
			break;
		case REMOCON_MENU:
			buffer = "KEY_MENU";
			break;
		case REMOCON_UP:
		case REMOCON_BD_UP:
			buffer = "KEY_UP";
			break;
		case REMOCON_DOWN:
		case REMOCON_BD_DOWN:
			buffer = "KEY_DOWN";
			break;
		case REMOCON_LEFT:
		case REMOCON_BD_LEFT:
			buffer = "KEY_LEFT";
			break;
		case REMOCON_RIGHT:
		case REMOCON_BD_RIGHT:
			buffer = "KEY_RIGHT";
			break;
		case REMOCON_APP:
		case REMOCON_BD_INTERNET_TV:
			buffer = "KEY_RSS";
			break;
		case REMOCON_EXIT:
		case REMOCON_BD_EXIT:
			buffer = "KEY_EXIT";
			break;
		case REMOCON_RED:
		case REMOCON_BD_A:
			buffer = "KEY_RED";
			break;
		case REMOCON_GREEN:
		case REMOCON_BD_B:
			buffer = "KEY_GREEN";
			break;
		case REMOCON_BLUE:
		case REMOCON_BD_D:
			buffer = "KEY_CYAN";
			break;
		case REMOCON_YELLOW:
		case REMOCON_BD_C:
			buffer = "KEY_YELLOW";
			break;
		case REMOCON_SOURCE:
			buffer = "KEY_SOURCE";
			break;
		case REMOCON_CHLIST:
		case REMOCON_BD_CHLIST:
			buffer = "KEY_CH_LIST";
			break;
		case REMOCON_FAVCH:
			buffer = "KEY_FAVCH";
			break;
		case REMOCON_REW:
		case REMOCON_BD_REW:
			buffer = "KEY_REWIND";
			break;
		case REMOCON_FF:
		case REMOCON_BD_FF:
			buffer = "KEY_FF";
			break;
		case REMOCON_PLAY:
		case REMOCON_BD_PLAY:
			buffer = "KEY_PLAY";
			break;
		case REMOCON_PAUSE:
		case REMOCON_BD_PAUSE:
			buffer = "KEY_PAUSE";
			break;
		case REMOCON_REC:
		case REMOCON_BD_REC:
			buffer = "KEY_REC";
			break;
		case REMOCON_POWER:
			buffer = "KEY_POWEROFF";
			break;
		case REMOCON_STOP:
		case REMOCON_BD_STOP:
			buffer = "KEY_STOP";
			break;
		case REMOCON_INFO:
		case REMOCON_BD_INFO:
			buffer = "KEY_INFO";
			break;
		case REMOCON_CONTENTS:
			buffer = "KEY_CONTENTS";
			break;
		case REMOCON_GUIDE:
		case REMOCON_BD_GUIDE:
			buffer = "KEY_GUIDE";
			break;
		case REMOCON_TV:
			buffer = "KEY_TV";
			break;
		case REMOCON_SOUND_MODE:
			buffer = "KEY_VAL_43";
			break;
		case REMOCON_PICTURE_MODE:
			buffer = "KEY_PMODE";
			break;
		case REMOCON_PSIZE:
			buffer = "KEY_PICTURE_SIZE";
			break;
		case REMOCON_MTS:
			buffer = "KEY_MTS";
			break;
		case REMOCON_CAPTION:
			buffer = "KEY_CAPTION";
			break;
		case REMOCON_YAHOO:
			buffer = "KEY_ZOOM1";
			break;
		case REMOCON_MEDIA:
			buffer = "KEY_W_LINK";
			break;
		case REMOCON_SRS:
			buffer = "KEY_SRS";
			break;
		case REMOCON_3D:
			buffer = "KEY_PANNEL_CHDOWN";
			break;
		case REMOCON_D:
			buffer = "KEY_APP_LIST";
			break;
		case REMOCON_DUAL:
			buffer = "KEY_MTS";
			break;
		case REMOCON_AD:
			buffer = "KEY_AD";
			break;
		case REMOCON_HDMI:
			buffer = "KEY_HDMI";
			break;
		case REMOCON_SLEEP:
		case REMOCON_BD_SLEEP:
			buffer = "KEY_SLEEP";
			break;
		case REMOCON_ESAVING:
			buffer = "KEY_ESAVING";
			break;
		case REMOCON_SUBTITLE:
			buffer = "KEY_CAPTION";
			break;
		case REMOCON_ANTENA:
			buffer = "KEY_ANTENA";
			break;
		case REMOCON_HOTAPPS:
			buffer = "KEY_ZOOM1";
			break;
		case REMOCON_INTERACTIVE:
			buffer = "KEY_RSS";
			break;
		case REMOCON_REWIND_RE:
			buffer = "KEY_REWIND_";
			break;
		case REMOCON_FORWARD_RE:
			buffer = "KEY_FF_";
			break;
		case REMOCON_E_MANUAL:
			buffer = "KEY_TOPMENU";
			break;
		case REMOCON_SEARCH:
		case REMOCON_BD_SEARCH:
			buffer = "KEY_DTV_SIGNAL";
			break;
		case REMOCON_11:
		case REMOCON_BD_FUNCTION:
		case REMOCON_BD_HMDIIN:
			buffer = "KEY_11";
			break;
		case REMOCON_12:
		case REMOCON_BD_POPUPMENU:
			buffer = "KEY_12";
			break;
		case REMOCON_BS:
			buffer = "KEY_CUSTOM";
			break;
		case REMOCON_CS:
			buffer = "KEY_AUTO_ARC_RESET";
			break;
		case REMOCON_QUICK_REPLAY:
			buffer = "KEY_QUICK_REPLAY";
			break;
		case REMOCON_MHP:
			buffer = "KEY_TTX_MIX";
			break;
		case REMOCON_TTX:
		case REMOCON_BD_TTX:
			buffer = "KEY_TTX_MIX";
			break;
		case REMOCON_TTX_MIX:
		case REMOCON_BD_TTX_MIX:
			buffer = "KEY_TTX_MIX";
			break;
		case REMOCON_TTX_INDEX:
			buffer = "KEY_MENU";
			break;
		case REMOCON_TTX_PAGEDOWN:
		case REMOCON_BD_TTX_PAGEDOWN:
			buffer = "KEY_CHDOWN";
			break;
		case REMOCON_TTX_SUBPAGE:
			buffer = "KEY_PRECH";
			break;
		case REMOCON_TTX_PAGEUP:
		case REMOCON_BD_TTX_PAGEUP:
			buffer = "KEY_CHUP";
			break;
		case REMOCON_TTX_HOLD:
		case REMOCON_BD_TTX_HOLD:
			buffer = "KEY_RETURN";
			break;
		case REMOCON_TTX_DOUBLESIZE:
		case REMOCON_BD_TTX_DOUBLESIZE:
			buffer = "KEY_TOOLS";
			break;
		case REMOCON_TTX_STORE:
		case REMOCON_BD_TTX_STORE:
			buffer = "KEY_CH_LIST";
			break;
		case REMOCON_TTX_REVEAL:
		case REMOCON_BD_TTX_REVEAL:
			buffer = "KEY_INFO";
			break;
		case REMOCON_TTX_FLOFLIST:
			buffer = "KEY_SOURCE";
			break;
		case REMOCON_TTX_CANCEL:
		case REMOCON_BD_TTX_CANCEL:
			buffer = "KEY_EXIT";
			break;
		case REMOCON_BD_EJECT:
			buffer = "KEY_OPEN";
			break;
		case REMOCON_BD_MENU:
		case REMOCON_BD_TTX_INDEX:
			buffer = "KEY_W_LINK";
			break;
		case REMOCON_BD_DISCMENU:
			buffer = "KEY_DISC_MENU";
			break;
		case REMOCON_BD_TITLEMENU:
			buffer = "BD_KEY_TITLEMENU";
			break;
		case REMOCON_BD_PREV:
			buffer = "KEY_REWIND_";
			break;
		case REMOCON_BD_NEXT:
			buffer = "KEY_FF_";
			break;
		case REMOCON_BD_FULLSCREEN:
			buffer = "BD_KEY_FULLSCREEN";
			break;
		case REMOCON_BD_REPEAT:
			buffer = "KEY_REPEAT";
			break;
		case REMOCON_BD_SUBTITLE:
			buffer = "KEY_SUB_TITLE";
			break;
		case REMOCON_BD_AUDIO:
			buffer = "KEY_MTS";
			break;
		case REMOCON_BD_BONUSVIEW:
			buffer = "BD_KEY_BONUSVIEW";
			break;
		case REMOCON_BD_3D:
			buffer = "KEY_PANNEL_CHDOWN";
			break;
		case REMOCON_BD_3DAUDIO:
			buffer = "KEY_DOOR";
			break;
		case REMOCON_BD_NETFLIX:
			buffer = "KEY_DEVICE_CONNECT";
			break;
		case REMOCON_BD_CINEMANOW:
			buffer = "KEY_DVR_MENU";
			break;
		case REMOCON_BD_PLII:
			buffer = "KEY_LIVE";
			break;
		case REMOCON_BD_SFE:
			buffer = "D_KEY_SCROLL_LEFT";
			break;
		case REMOCON_BD_DSP:
			buffer = "KEY_LINK";
			break;
		case REMOCON_BD_TUNERMEMORY:
			buffer = "KEY_SEFFECT";
			break;
		case REMOCON_BD_MO_ST:
			buffer = "KEY_FM_RADIO";
			break;
		case REMOCON_BD_VSOUND:
			buffer = "D_KEY_SCROLL_DOWN";
			break;
		case REMOCON_BD_IPODSYNC:
			buffer = "KEY_VAL_30";
			break;
		case REMOCON_BD_TONE:
			buffer = "BDRX_TONE";
			break;
		case REMOCON_BD_SDIRECT:
			buffer = "KEY_CONVERT_AUDIO_MAINSUB";
			break;
		case REMOCON_BD_AUDIOASSIGN:
			buffer = "BDRX_AUDIO_ASSIGN";
			break;
		case REMOCON_BD_POWER:
			buffer = "BD_KEY_POWER";
			break;
		case REMOCON_BD_TTX_SUBPAGE:
			buffer = "KEY_RSS";
			break;
		case REMOCON_BD_TTX_FLOFLIST:
			buffer = "KEY_GUIDE";
			break;
		case REMOCON_BD_VTUNER:
			buffer = "KEY_PIP_SCAN";
			break;
		case REMOCON_BD_NEO6:
			buffer = "BDRX_NEO6";
			break;
		case REMOCON_BD_RECPAUSE:
			buffer = "KEY_VAL_23";
			break;
		case REMOCON_SNS:
			buffer = "KEY_TURBO";
			break;
		case REMOCON_SETUP:
			buffer = "KEY_AUTO_ARC_JACK_IDENT";
			break;
		case REMOCON_WATCH_TV:
			buffer = "KEY_NINE_SEPERATE";
			break;
		case REMOCON_DEVICE:
			buffer = "KEY_HDMI2";
			break;
		case REMOCON_HISTORY_BAR:
			buffer = "KEY_AUTO_ARC_CAPTION_ENG";
			break;
		case REMOCON_FAMILY_HAB:
			buffer = "KEY_AUTO_ARC_C_FORCE_AGING";
			break;
		case REMOCON_BD_MICVOL_UP:
			buffer = "MICVOL_UP_KEY";
			break;
		case REMOCON_BD_MICVOL_DOWN:
			buffer = "MICVOL_DN_KEY";
			break;
		case REMOCON_BD_RDS_DISPLAY:
			buffer = "RDS_DSIPLAY";
			break;
		case REMOCON_BD_RDS_TA:
			buffer = "RDS_TA";
			break;
		case REMOCON_BD_RDS_PTYPLUS:
			buffer = "RDS_PTYPLUS";
			break;
		case REMOCON_BD_RDS_PTYMINUS:
			buffer = "RDS_PTYMINUS";
			break;
		case REMOCON_BD_RDS_PTYSEARCH:
			buffer = "RDS_PTYSEARCH";
			break;
		case REMOCON_SMART_NUMBER:
			buffer = "KEY_HDMI4";
			break;
		case REMOCON_BD_PANDORA:
			buffer = "KEY_DSS_MODE";
			break;
		case REMOCON_BD_DISC2DIGITAL:
			buffer = "KEY_MAGIC_BRIGHT";
			break;
		case REMOCON_BD_KARAOKE:
			buffer = "KEY_STILL_PICTURE";
			break;
		case REMOCON_BD_DIMMER:
			buffer = "KEY_VAL_24";
			break;
		case REMOCON_BD_PIP:
			buffer = "BD_KEY_BONUSVIEW";
			break;
		case REMOCON_BD_WWW:
			buffer = "KEY_DVR";
			break;
		case REMOCON_BD_SOCIALTV:
			buffer = "KEY_TURBO";
			break;
		case REMOCON_BD_REPEAT_AB:
			buffer = "KEY_RSURF";
			break;
		case REMOCON_BD_VUDU:
			buffer = "KEY_ID_INPUT";
			break;
		case REMOCON_BD_SW_LEVEL:
			buffer = "KEY_VCHIP";
			break;
		case REMOCON_USB_HUB:
			buffer = "KEY_PANNEL_SOURCE";
			break;
		case REMOCON_CAMERA:
			buffer = "KEY_AUTO_ARC_USBJACK_INSPECT";
			break;
		case REMOCON_SMART_DUALVIEW:
			buffer = "KEY_AUTO_ARC_LNA_OFF";
			break;
		case REMOCON_STATUS:
			buffer = "KEY_AUTO_ARC_ANTENNA_SATELLITE";
			break;
		case REMOCON_RECOMMEND:
			buffer = "KEY_AUTO_ARC_ANTENNA_AIR";
			break;
		case REMOCON_BD_VOD:
			buffer = "KEY_DTV";
			break;
		case REMOCON_BD_DASH:
			buffer = "KEY_GAME";
			break;
		default:
			break;
		};
		
		return buffer;
	}
	private static void savepairfile(String value)
	{
		// Appends one record line, normally mac,session_id,session_key,pin, to the pairing file.
		// Any error, including a null context, is swallowed and nothing is written.
		try
		{
			
			FileOutputStream fos = myctx.openFileOutput( "securedata_qorrnjsrl",	Context.MODE_APPEND);
			String temp = "";	
			temp = value + System.getProperty("line.separator");
			fos.write(temp.getBytes());
			fos.close();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Must name the same file that savepairfile opens by literal, or the removal and lookup would
	 * miss the appended records.
	 */
	private static final String REMOTEAPP_PAIR_DATA_DOMAIN = "securedata_qorrnjsrl";
	private static boolean removepairingdata(String uuid)
	{
		// Deletes the file and rewrites every remaining record. It returns true whenever the
		// pairing file existed, even if the key was absent, and false when there is no file.
		// Rewritten lines follow HashMap iteration order, not the original order.
		HashMap<String, String> pairinfo = getPairfile();
		if(pairinfo != null)
		{
			pairinfo.remove(uuid);
			Collection<String> itr = pairinfo.values();
			Iterator<String> pair_iterator = itr.iterator();
			File file = myctx.getFileStreamPath(REMOTEAPP_PAIR_DATA_DOMAIN);
			if (file.exists())
			{
				// The file is deleted before reopening in append mode, so the rewrite starts empty
				// and no removed line survives.
				myctx.deleteFile(REMOTEAPP_PAIR_DATA_DOMAIN);
				try
				{
					if (myctx == null)
						return false;
					FileOutputStream fos = myctx.openFileOutput(
							REMOTEAPP_PAIR_DATA_DOMAIN, Context.MODE_APPEND);
					if (fos == null)
						return false;
					fos.flush();
					while(pair_iterator.hasNext())
					{
						String temp = "";
						temp = pair_iterator.next() + System.getProperty("line.separator");
						fos.write(temp.getBytes());
					}
					fos.close();
				} catch (Exception e)
				{	
				}
				return true;
			}
		}
		return false;
	}
	
	public static PairingResponse getPairInfo(String uuid)
	{
		// Any saved record for the key returns NEW_SESSION_CREATED. session_id, session_key and
		// SessionChangePIN are filled only when the line has at least four comma-separated fields,
		// and a non-numeric id throws to the caller.
		HashMap<String, String> pairinfo = getPairfile();
		PairingResponse returnvalue = new PairingResponse();
		if(pairinfo == null)
		{			
			returnvalue.return_code = PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED;
		}
		else if(pairinfo.get(uuid) == null)
		{
			returnvalue.return_code = PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED;
		}
		else
		{
			// saved record: mac,session_id,session_key,pin
			String[] temp = pairinfo.get(uuid).split(",");
			if(temp.length > 3)
			{
				returnvalue.session_id = Integer.parseInt(temp[1]);
				returnvalue.session_key = temp[2];
				// Side effect on shared state: ConnectDevice uses this PIN to re-pair and then
				// clears it.
				SessionChangePIN = temp[3];
			}
			returnvalue.return_code = PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED;	
		}
		return returnvalue;
	}
	
	private static HashMap<String, String> getPairfile() // saved pairing records keyed by TV MAC
	{
		// Each line is keyed by the text before its first comma, so a later line for the same MAC
		// replaces an earlier one. Returns null when the file does not exist.
		HashMap<String, String> pairdataMap = new HashMap<String, String>();
		try
		{
			File file = myctx.getFileStreamPath(REMOTEAPP_PAIR_DATA_DOMAIN);
			if (file.exists())
			{
				FileInputStream in = myctx.openFileInput(REMOTEAPP_PAIR_DATA_DOMAIN);
				InputStreamReader inputStreamReader = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					String value = line;
					// The whole line is kept as the value, so getPairInfo splits it again to read
					// the session fields.
					pairdataMap.put(value.split(",")[0], value);
				}
				in.close();
				return pairdataMap;
			}
			else
			{
				pairdataMap = null;
			}
		} catch (Exception e)
		{
		}
		return pairdataMap;
	}
    
	// saved TV information
    public native static TVINFO OldGetSavedServerInfo();
	
 	public native static int Destroy();
    
 	public native static int OnPowerSuspendModeChange(boolean bPowerSaveMode);

 	public native static int RefreshDiscovery();
 	
 	
 	
}
