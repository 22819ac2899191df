/*
 * Checks what Initialization does at start: the loading dialog's text, the signed activate request
 * CenterServer received with aid A1001 sent as 1001, the dialog data kept in Play800Context, and
 * that the loading dialog is no longer showing.
 */
package com.jalralio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalralio.sdk.common.Play800Context;

import java.util.Map;

import org.junit.Test;

import standin.CenterServer;

public class Play800InitTest extends Play800Harness {

	@Test
	public void initializationActivatesSignedAndStoresTheDialogData() {
		assertEquals("初始化中...", ((TextView) initDialog.findViewById(
				activity.getResources().getIdentifier("tv_dialog", "id", activity.getPackageName()))).getText().toString());
		Map<String, String> activate = CenterServer.last("/api/activate");
		assertEquals("true", activate.get("signed"));
		assertEquals("1001", activate.get("aid"));
		// The dialog data may be set after init success was reported, so it is waited for rather
		// than read at once.
		waitFor(() -> Play800Context.mDialogData != null);
		assertEquals("yes", Play800Context.mDialogData.iconshow);
		assertEquals(3, Play800Context.mDialogData.iconinfo.size());
		assertTrue(!initDialog.isShowing());
	}
}
