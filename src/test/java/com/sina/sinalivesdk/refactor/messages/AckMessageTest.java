/*
 * Builds live-IM ACK messages for a client with app key key12345. An ACK with no entries builds to
 * empty post data. One with two AckInfo entries builds a request whose header and first field are
 * checked, and the field's value is parsed as JSON.
 */
package com.sina.sinalivesdk.refactor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.sinalivesdk.WBIMLiveClient;
import com.sina.sinalivesdk.protobuf.RequestField;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-IM client's ACK carries the client's user (none is signed in to it in this version) and each acknowledged transaction; an empty one is empty. */
@RunWith(RobolectricTestRunner.class)
public class AckMessageTest {

    @Test
    public void ackCarriesUserAndTransactions() throws Exception {
        WBIMLiveClient client = new WBIMLiveClient(RuntimeEnvironment.getApplication(), "key12345");

        // With no entries added, build yields post data that reports itself empty.
        assertTrue(new AckMessage(client).build(false).isEmpty());
        AckMessage ack = new AckMessage(client);
        ack.addInfo(new AckInfo(11L, 1000L));
        ack.addInfo(new AckInfo(12L, 2000L));
        PostData data = ack.build(false);

        // Masking with 0x10 checks that bit alone, whatever other header flags are set.
        assertEquals(0x10, data.getHeader().getFlags() & 0x10);
        assertEquals("key12345", data.getHeader().getAppKey());
        // Only the first field of the request set is read.
        RequestField<?> field = data.getRequestSet().getFields().get(0);
        assertEquals("ack", field.getName());
        JSONObject json = new JSONObject((String) field.getValue());
        assertEquals(0L, json.getJSONObject("requester_info").getLong("uid"));   // the client's user: none signed in
        assertEquals("", json.getJSONObject("requester_info").getString("nickname"));
        // Index 1 is the second entry added, so entries keep the order they were added in. Each
        // AckInfo's two numbers appear as ack_trans and client_time.
        assertEquals(12L, json.getJSONArray("ack").getJSONObject(1).getLong("ack_trans"));
        assertEquals(2000L, json.getJSONArray("ack").getJSONObject(1).getLong("client_time"));
    }
}
