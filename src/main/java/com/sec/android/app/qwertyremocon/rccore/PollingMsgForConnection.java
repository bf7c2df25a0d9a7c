/*
 * Background thread that polls the TV's remote-messages HTTP endpoint about once a second and
 * turns each reply into listener callbacks. Each poll sends the device id, plus a session id when
 * encryption is on. When the TV returns a Session-Id header, the body is decrypted with the
 * pairing session key. The comma-separated command is then mapped to keyboard-open, keyboard-sync
 * or remote-mode events. A network failure or null response marks the TV disconnected, reports
 * MSG_TV_DISCONNECT and makes run end its loop.
 */
package com.sec.android.app.qwertyremocon.rccore;

import android.os.Handler;

import com.meltebex.pairingclientapp.PairingLib;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PollingMsgForConnection extends Thread
{
	/**
	 * Volatile so that a stopThread call from another thread is seen by the loop in run.
	 */
	private volatile boolean stopped = false;
	private PairingLib			mPairingObj;
	private Handler				mHandler;
	
	public PollingMsgForConnection()
	{
		mPairingObj = new PairingLib();
	}

	public void KeepConnection()
	{
	}	
	
	public class MessageItem
	{
		public String	message;
		public long		time;

		public MessageItem(String str, long ms_clock)
		{
			message = str;
			time = ms_clock;
		}
	}
		
	/**
	 * Performs one GET poll and returns false only on a timeout, an I/O error or a null response.
	 * Non-200 replies and unrecognised bodies still return true.
	 */
	public boolean runTest(String uuid)
	{
		int status_code = 0;
		String strHttpBody = "";

		String strUri = "http://" + TvRemoconApi.TV_IP + ":" + Integer.toString(TvRemoconApi.TV_PORT) + "/ws/remote/messages/";
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000); // Wait for data, 30 secs
		HttpConnectionParams.setConnectionTimeout(httpParameters, 29 * 1000); // Connection timeout, 29 secs
		HttpClient httpClient = new DefaultHttpClient();
		
		HttpResponse response;
		HttpGet request = new HttpGet(strUri);
		
		// Timeouts are applied per request because the client is created with default parameters.
		request.setParams(httpParameters);
		request.addHeader("SLDeviceID", uuid);
		request.addHeader("User-Agent", "Android-Phone");
		
		if(TvRemoconApi.m_Enc)
		{
			request.addHeader("Session-Id", Integer.toString(TvRemoconApi.getPairingResponse().session_id));
		}
		
		try
		{			
			response = httpClient.execute(request);
			status_code = response.getStatusLine().getStatusCode();
		}
		catch (SocketTimeoutException e)
		{
			// A timeout counts as disconnection: the client is shut down, the listener hears
			// MSG_TV_DISCONNECT and the connected flag is cleared.
			httpClient.getConnectionManager().shutdown();
			TvRemoconEventListener callbackHdr = TvRemoconApi.getinstance().getcallbackHdr();
			if (callbackHdr != null)
				callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_DISCONNECT, 0, 0, "", " ".getBytes());
			TvRemoconApi.setConnection_TV(false);

			return false;
		}
		catch (IOException e)
		{
			TvRemoconEventListener callbackHdr = TvRemoconApi.getinstance().getcallbackHdr();
			TvRemoconApi.setConnection_TV(false);
			if (callbackHdr != null)
				callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_DISCONNECT, 0, 0, "", " ".getBytes());
			httpClient.getConnectionManager().shutdown();
			return false;
		}
		
		TvRemoconEventListener callbackHdr = TvRemoconApi.getinstance().getcallbackHdr();
		byte []Msgtemp;
		if (response != null)
		{
			Boolean Session_check = false;
			// Only the presence of this header matters; its value is not read.
			Header Session_ID[] = response.getAllHeaders();
			for(int i = 0 ; i < Session_ID.length ; i++)
			{
				if("Session-Id".equals(Session_ID[i].getName()))
				{
					Session_check = true;
				}
			}
			if (status_code == 200)
			{
				try
				{
					// The body is encrypted only when the TV answers with a session id
					if(TvRemoconApi.m_Enc && Session_check)
					{
						
						Msgtemp = EntityUtils.toByteArray(response.getEntity());
						strHttpBody = mPairingObj.DecryptHttpBodyMsg(TvRemoconApi.getPairingResponse().session_key.getBytes(),Msgtemp,  Msgtemp.length , 1);
					}
					else
					{
						strHttpBody = EntityUtils.toString(response.getEntity(), "UTF-8");
					}
				}
				catch (IOException e)
				{
					TvRemoconApi.setConnection_TV(false);
					if (callbackHdr != null)
						callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_DISCONNECT, 0, 0, "", " ".getBytes());
					httpClient.getConnectionManager().shutdown();
					return false;
					
				}
				int sendmsg = 0;
				
				// The body is a comma-separated command, for example "keyboardopen,1,2,4". An
				// empty body splits into one empty element and matches no branch.
				String []temp = strHttpBody.split(",");
				int []comb = new int[3];
				if(temp.length > 0)
				{
					if(temp[0].equals("keyboardopen"))
					{
						// Expects three integer fields after the command name. These parses sit
						// outside any try, so a short or non-numeric body throws out of runTest.
						comb[0] = Integer.parseInt(temp[1]);
						comb[1] = Integer.parseInt(temp[2]);
						comb[2] = Integer.parseInt(temp[3]);
						
						// The three values are ORed into one flag word, so 1,2,4 gives 7, which is
						// passed as the callback's first number.
						sendmsg = comb[0] | comb[1] ;
						sendmsg = sendmsg | comb[2];
						
						try
						{
							if (callbackHdr != null)
							{
								callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_STATUS_KEYBOARD, sendmsg, 0, "", " ".getBytes());
								comb[0] = -1;
								comb[1] = -1;
								comb[2] = -1;
							}
						}
						catch (Exception e)
						{
						}
					}
					else if(temp[0].equals("keyboardsync"))
					{
						try
						{
							if (callbackHdr != null)
							{
								// Only the text between the first and second commas is passed as
								// the sync string.
								if(temp.length > 1 && temp[1] != null) 
									callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_KEYBOARD_SYNC, 0, 0, temp[1], " ".getBytes());
								else
									callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_KEYBOARD_SYNC, 0, 0, "", " ".getBytes());
								comb[0] = -1;
								comb[1] = -1;
								comb[2] = -1;
							}
						}
						catch (Exception e)
						{
						}
					}
					else if(temp[0].equals("keyboardclose"))
					{
						try
						{
							if (callbackHdr != null)
							{
								// Closing the keyboard is reported as a return to remote-control
								// status.
								callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_STATUS_REMOCON, 0, 0, "", " ".getBytes());
								comb[0] = -1;
								comb[1] = -1;
								comb[2] = -1;
							}
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
		else
		{
			TvRemoconApi.setConnection_TV(false);
			try
			{
				if (callbackHdr != null)
					callbackHdr.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_DISCONNECT, 0, 0, "",  " ".getBytes());
				httpClient.getConnectionManager().shutdown();
			}
			catch (Exception ex)
			{
			}
			
			return false;
		}
		
		// Each call creates its own client, so a successful poll shuts it down too.
		httpClient.getConnectionManager().shutdown();
		return true;
		
	}

	
	/**
	 * Returns true when the whole string parses as a double, such as "3.5" or "1e3"; a null
	 * argument throws NullPointerException instead of returning false.
	 */
	public static boolean isStringDouble(String s)
	{
		try
		{
			Double.parseDouble(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Set on entering run and cleared after the loop exits, so isRunning reports whether polling
	 * is active.
	 */
	private boolean running = false;

	@Override
	public void run()
	{
		running = true;
		while (!stopped)
		{
			// The stored TV MAC address is what is sent as the SLDeviceID header.
			boolean threadvalue = runTest(TvRemoconApi.m_TVMacaddress);
			
			if(!threadvalue)
			{
				// The loop still sleeps once more before it sees the flag and exits.
				stopThread();
			}
			
			try
			{
				// One-second pause between polls; an interrupt only cuts the pause short and does
				// not stop the thread.
				sleep(1000L);
			}
			catch (Exception e)
			{
				
			}
		}
		
		running = false;
	}

	public void stopThread()
	{
		stopped = true;
	}

	public boolean isRunning()
	{
		return running;
	}

}
