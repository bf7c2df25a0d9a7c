/*
 * Fetches and processes the description of a discovered UPnP device. getHttpRequest builds a GET
 * request to the device's location, and processAfterSend parses the reply with
 * UPnPDeviceDescriptionXmlParser, which receives this object. addService attaches services to the
 * device, giving well-known service IDs their specialised wrapper and dropping duplicate IDs.
 * After parsing, the device is marked ready and reported to the registry. For a gateway this
 * happens at once; otherwise it happens after every remote service's info retrieval has counted
 * down a shared latch.
 */
package com.samsung.smartview.dlna.upnp.description.device;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.connection.ConnectionManagerService;
import com.samsung.smartview.dlna.upnp.description.service.committee.directory.ContentDirectoryService;
import com.samsung.smartview.dlna.upnp.description.service.committee.rendering.RenderingControlService;
import com.samsung.smartview.dlna.upnp.description.service.vendor.maintv.MainTVAgentService;
import com.samsung.smartview.dlna.upnp.description.service.vendor.queue.QueueService;
import com.samsung.smartview.dlna.upnp.discovery.register.DLNADeviceRegistryImpl;
import com.samsung.smartview.dlna.upnp.http.HttpConstants;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;
import com.samsung.smartview.dlna.upnp.thread.UpdateServiceInfoThread;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class UPnPDeviceDescription implements HttpRequestSendHandler
{
	private static final String CLASS_NAME = UPnPDeviceDescription.class
			.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * The registry whose deviceReady is called once the device and its services are fully
	 * prepared.
	 */
	private final DLNADeviceRegistryImpl deviceManager;
	private final UPnPDevice device;

	public UPnPDeviceDescription(UPnPDevice upnpDevice,
			DLNADeviceRegistryImpl manager)
	{
		deviceManager = manager;
		device = upnpDevice;
	}

	public UPnPDevice getDevice()
	{
		return device;
	}

	/**
	 * Yields an empty body, so the GET request carries a zero-length UTF-8 byte array.
	 */
	@SuppressWarnings("static-method")
	private String getRequestBody()
	{
		return "";
	}

	@Override
	public UPnPHttpRequest getHttpRequest() throws Exception
	{
		UPnPHttpRequest httpRequest = new UPnPHttpRequest();
		httpRequest.setHttpVer("HTTP/1.1");
		httpRequest.setUrlPath("*");
		httpRequest.setCommand("GET");
		// The request targets the location URL that discovery stored for the device.
		httpRequest.setUrlPath(device.getUPnPInfo().getLocation());
		httpRequest.setBodyArray(getRequestBody().getBytes("utf-8"));

		// The stored string is placed after "Basic " exactly as it is, so it must already be in
		// the encoded credential form.
		if(device.getUPnPInfo().getAuthorizationStr() != null)
		{
			httpRequest.addHeader("AUTHORIZATION",
					"Basic " + device.getUPnPInfo().getAuthorizationStr());
		}

		return httpRequest;
	}

	/**
	 * Does nothing when the device is null. A new service whose ID matches one already on the
	 * device is dropped. For example, a second ContentDirectory entry is not added, but setDevice
	 * has still been called on it.
	 */
	public void addService(UPnPDeviceService newUPnPService)
	{
		if(device != null)
		{

			UPnPDeviceService newDefaultService = getDefaultUPnPService(newUPnPService);
			String newServiceId = newDefaultService.getServiceId();
			boolean needAdd = true;
			List<UPnPDeviceService> services = device.getServices();
			// A null service ID ends the loop at once, so services without an ID are always added,
			// even when repeated.
			for(int i = 0; (newServiceId != null) && i < services.size(); i++)
			{
				if(newServiceId.equals(services.get(i).getServiceId()))
				{
					needAdd = false;
					break;
				}
			}
			if(needAdd)
			{
				device.addService(newDefaultService);
			}
		}
	}

	/**
	 * Maps four standard and two vendor service IDs to their specialised service classes, each
	 * built from the generic object. Any other ID, or a null ID, returns the object passed in
	 * unchanged.
	 */
	private UPnPDeviceService getDefaultUPnPService(
			UPnPDeviceService upnpService)
	{
		UPnPDeviceService result = upnpService;
		// Called before any wrapping, so the incoming object always has its device set.
		upnpService.setDevice(device);
		if(upnpService.getServiceId() == null)
		{
			return result;
		}
		if(upnpService
				.getServiceId()
				.equals("urn:upnp-org:serviceId:ContentDirectory"))
		{
			result = new ContentDirectoryService(upnpService);
		}
		else if(upnpService
				.getServiceId()
				.equals("urn:upnp-org:serviceId:ConnectionManager"))
		{
			result = new ConnectionManagerService(upnpService);
		}
		else if(upnpService
				.getServiceId()
				.equals("urn:upnp-org:serviceId:RenderingControl"))
		{
			result = new RenderingControlService(upnpService);
		}
		else if(upnpService
				.getServiceId()
				.equals("urn:upnp-org:serviceId:AVTransport"))
		{
			result = new AVTransportService(upnpService);
		}
		else if(upnpService
				.getServiceId()
				.equals("urn:samsung.com:serviceId:QueueManager"))
		{
			result = new QueueService(upnpService);
		}
		else if(upnpService
				.getServiceId()
				.equals("urn:samsung.com:serviceId:MainTVAgent2"))
		{
			result = new MainTVAgentService(upnpService);
		}
		return result;
	}

	/**
	 * Runs with the response to the GET built by getHttpRequest.
	 */
	@Override
	public void processAfterSend(UPnPHttpResponse response)
	{
		try
		{
			if(response.getStatusCode().equals(
					HttpConstants.UPNP_HTTP_RESPONSE_STATUS_200))
			{

				// Every response header is copied into the device's info before parsing starts.
				for(String headerName : response.getHeaderNames())
				{
					device.getUPnPInfo().setAdditionalHeaderValue(headerName,
							response.getHeaderValue(headerName));
				}
				// Trimming drops whitespace before the XML declaration, which a parser rejects
				// when it does not come first. Both this conversion and getBytes() use the
				// platform default charset.
				String trimmedContents = new String(response.getBodyArray())
						.trim();
				ByteArrayInputStream ais = new ByteArrayInputStream(
						trimmedContents.getBytes());
				UPnPDeviceDescriptionXmlParser parser = new UPnPDeviceDescriptionXmlParser(
						this, ais);
				parser.execute();
				// Gateway services are marked ready as they stand, with no further requests.
				if(UPnPDeviceHelper.isDeviceGateway(device))
				{
					List<UPnPDeviceService> services = device
							.getServices();
					for(UPnPDeviceService service : services)
					{
						service.setReadyToUse(true);
					}
					device.setReadyToUse(true);
					deviceManager.deviceReady(device);
				}
				else
				{
					List<UPnPDeviceService> services = device
							.getServices();
					// The latch counts every service. Services that need no fetch count down at
					// once, so with no services await returns straight away.
					CountDownLatch countDownLatch = new CountDownLatch(
							services.size());

					for(UPnPDeviceService service : services)
					{
						if(service.isRemote() && !service.isReadyToUse()
								&& !service.isProgressingToRetrieve())
						{
							// Each remote service still to be fetched gets its own single-thread
							// executor. shutdown() lets the submitted task finish but accepts no
							// new work.
							ExecutorService executor = Executors.newSingleThreadExecutor();
							executor.submit(
									new UpdateServiceInfoThread(service,
											countDownLatch));
							executor.shutdown();
						}
						else
						{
							countDownLatch.countDown();
						}
					}
					try
					{
						// Blocks the calling thread until the count reaches zero. For submitted
						// services this depends on UpdateServiceInfoThread counting down the latch
						// it was given.
						countDownLatch.await();
						device.setReadyToUse(true);
						deviceManager.deviceReady(device);
						logger.config("Device description process finished for: ip="
								+ device.getUPnPInfo()
										.getBaseHost()
								+ " deviceType="
								+ device.getUPnPInfo().getDeviceType());
					}
					catch(InterruptedException e)
					{
						// On interruption the device is neither marked ready nor reported to the
						// registry.
						logger.severe("Interruption cause: " + e.getMessage());
					}
				}
			}
			else
			{
				logger.severe("Received error response after device description request from: location: "
						+ device.getUPnPInfo().getLocation());
				// For a non-200 status, the body is logged line by line to help diagnose the
				// failure.
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getBodyInputStream()));
				String line = null;
				while((line = br.readLine()) != null)
				{
					logger.severe("Error line: " + line);
				}
			}
		}
		catch(Exception e)
		{
			// Parse errors and I/O errors from either branch end here, and only their message is
			// logged.
			logger.severe(e.getMessage());

		}
		// Runs after either branch or any caught Exception, so the retrieval-in-progress flag is
		// cleared whether the description succeeded or failed.
		device.setProcessingRetrieve(false);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Lists fields declared by the runtime class, static ones included, as name:value lines. A
		// field whose read fails is logged and left out.
		Field[] fields = this.getClass().getDeclaredFields();
		for(Field field : fields)
		{
			try
			{
				sb.append(field.getName())
						.append(":")
						.append(field.get(this) != null ? field.get(this)
								.toString() : "null").append("\n");
			}
			catch(Exception e)
			{
				logger.severe(e.getMessage());
			}
		}
		return sb.toString();
	}

	/**
	 * Returns information about device context in string format on base of
	 * device data.
	 * <p>
	 * The format of returned string is equal as one has in response message of
	 * UPnP Device Description Process.
	 * </p>
	 * 
	 * @return string representation of UPnP Device data
	 */
	public String getDeviceDescription()
	{
		// The result is built from the parsed device data through the template, not copied from
		// the XML the device sent.
		return DeviceDescriptionTemplate.getDeviceDescription(device);
	}
}
