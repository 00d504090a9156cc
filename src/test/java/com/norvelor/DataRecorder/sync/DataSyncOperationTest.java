package com.norvelor.DataRecorder.sync;

import static org.junit.Assert.assertEquals;

import com.norvelor.PersonCenter.api.operation.UserOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/**
 * A restore returns the records the server holds for that user and type, and no others.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncOperationTest {

	@Test
	public void returnsTheRecordsOfThatUserAndType() throws Exception {
		AppServer.start(0);
		String user = "sync" + System.nanoTime();
		new UserOperation(UserOperation.REGISTER, null, "username", user, "password", "pw").execute();
		AppServer.putRecord(user, "heartRate", "2024-03-01", "72");
		AppServer.putRecord(user, "heartRate", "2024-03-02", "75");
		AppServer.putRecord(user, "weight", "2024-03-02", "65kg");

		DataSyncOperation.DataSyncResult r = (DataSyncOperation.DataSyncResult)
				new DataSyncOperation("heartRate", user, null).execute().getData();
		assertEquals("success", r.status);
		assertEquals("heartRate", r.type);
		assertEquals(2, r.list.size());
		assertEquals("2024-03-02", r.list.get(1).getDay());
		assertEquals("75", r.list.get(1).getValue());
	}
}
