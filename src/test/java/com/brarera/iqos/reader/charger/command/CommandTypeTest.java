/*
 * Checks how CommandType maps a 16-bit code and a hop count to a command. resolve joins the two
 * code bytes with ByteUtils.bytesToInt16 and passes the result to fromCodes, and getRequestType
 * ties a reply back to the request it answers.
 */
package com.brarera.iqos.reader.charger.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brarera.iqos.reader.util.ByteUtils;

import org.junit.Test;

public class CommandTypeTest {

    private static CommandType resolve(int h0, int h1, int hop) {
        return CommandType.fromCodes(ByteUtils.bytesToInt16((byte) h0, (byte) h1), hop);
    }

    @Test
    public void everyWriteRequestHasItsOwnCode() {
        for (CommandType type : CommandType.values()) {
            if (type.name().startsWith("WRITE_") && type.name().endsWith("_REQUEST")
                    && type != CommandType.WRITE_DEVICE_AUTHENTICATION_REQUEST) {
                byte[] bytes = type.getBytes();
                // a write request carries the write bit, and its reply sets the reply bit
                assertEquals(type.name(), 0x40, bytes[0] & 0xC0);
                // Every write request must resolve back to itself from its own two bytes at hop
                // count 1, and must be its own request type.
                assertSame(type, resolve(bytes[0], bytes[1], 1));
                assertSame(type.getRequestType(), type);
            }
        }
    }

    @Test
    public void repliesResolveToTheRequestTheyAnswer() {
        // 0xC0 and 0xC2 carry both top bits and resolve to replies to writes; 0x8B and 0x8F carry
        // only the top bit and belong to reads.
        assertSame(CommandType.WRITE_TIME_REQUEST, resolve(0xC0, 0x01, 0).getRequestType());
        assertSame(CommandType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST, resolve(0xC2, 0x21, 0).getRequestType());
        assertSame(CommandType.READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE, resolve(0x8B, 0x20, 0));
        // At hop 1, 0x8F 0x22 still answers the extended read request.
        assertSame(CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST, resolve(0x8F, 0x22, 1).getRequestType());
    }

    @Test
    public void sharedCodesAreToldApartByHopCount() {
        // 0x85 0x20 names two replies: hop 0 gives the charger battery and hop 1 the holder
        // status. 0xC3 0x20 splits the same way.
        assertSame(CommandType.READ_CHARGER_BATTERY_INFORMATION_RESPONSE, resolve(0x85, 0x20, 0));
        assertSame(CommandType.READ_HOLDER_STATUS_RESPONSE, resolve(0x85, 0x20, 1));
        assertSame(CommandType.WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE, resolve(0xC3, 0x20, 0));
        assertSame(CommandType.WRITE_END_PROGRAMMING_RESPONSE, resolve(0xC3, 0x20, 1));
    }
}
