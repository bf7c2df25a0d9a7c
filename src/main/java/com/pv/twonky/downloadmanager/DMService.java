/*
 * Memberless service class; behaviour comes entirely from AnyDownloadManagerService.
 */
package com.pv.twonky.downloadmanager;

import com.pv.download.AnyDownloadManagerService;

public class DMService extends AnyDownloadManagerService
{

}
