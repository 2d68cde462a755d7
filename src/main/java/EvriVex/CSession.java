/*
 * Per-connection IPMI session state. It holds the authentication type, session ID, outbound and
 * inbound sequence numbers, challenge data, password, cipher-suite keys and RC4 encrypt/decrypt
 * contexts, plus flags that describe the remote BMC. lockout and releaselock bracket use of the
 * session and share this object's monitor with checkbusy and IncreaseSessionSeq. Sequence counters
 * are 4-byte little-endian arrays that advance together. The SOL sequence is a separate 4-bit
 * counter that skips zero.
 */
package EvriVex;

import EvriVex.algo.XRC4_128;
import EvriVex.algo.XRC4_40;

public class CSession {
    String SIP = null;
    byte[] AuthType = new byte[]{0x00};
    byte[] SessionID = new byte[]{0x00, 0x00, 0x00, 0x00};
    /**
     * Outbound and inbound sequence numbers are stored low byte first, which is the order
     * ByteToInt and IntToByte use.
     */
    byte[] SessionSeq = new byte[]{0x00, 0x00, 0x00, 0x00};
    byte[] ChallengeStringData = new byte[]{0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00};
    byte[] MaxLevel = new byte[]{0x00};
    byte[] UserPassword = new byte[16];
    int PasswordLength;
    boolean SessionActivated = false, RebootFlag = false;
    byte[] InboundSessionSeq = new byte[]{0x00, 0x00, 0x00, 0x00};
    boolean inUse = false;
    int Loading = -1;
    public int IPMIVersion = -1;

    long lastsessiontime = System.currentTimeMillis();

    EvriVex_2 TopMost;
    IPMISession ipmiSession;

    public byte SOLSeq = 1;
    int SOLLocalPort = 0;

    String userID = "";
    String hostName = "";
    public CipherSuite cipherSuite = new CipherSuite();
    byte[] SIK = null;
    byte[] K1 = null;
    byte[] K2 = null;

    public boolean isPeppercon = false;

    byte[] originalEncryptedpayLoadWithoutAuthcode;

    boolean isSupportStandardGracefulShutdownForOSA = false;

    byte lanType = (byte) 0x63;
    byte lanDriver = 0;

    boolean isPowerSupplyFailureReverseForOSA = false;

    boolean noVMAndWebSupported = false;

    boolean isVLANSupported = false;

    boolean isAMI = false;

    boolean isOSA = false;
    boolean isATEN = false;
    boolean isAMIX9 = false;
    boolean isATEN_ASPD = false;
    boolean isAMI_ASPD = false;
    boolean isCB3 = false;

    boolean isRemoveChassisIntrusionClearFlag = false;

    XRC4_128 xrc4_128_encrypt = null;
    XRC4_40 xrc4_40_encrypt = null;
    int dataOffsetForEncrypt = 0;
    byte[] dataOffsetBytes = new byte[4];
    byte[] keyRcForEncrypt = null;
    byte[] ivForEncrypt = null;

    XRC4_128 xrc4_128_decrypt = null;
    XRC4_40 xrc4_40_decrypt = null;
    int dataOffsetForDecrypt = 0;
    byte[] keyRcForDecrypt = null;
    byte[] ivForDecrypt = null;

    public byte bmcManufactory = (byte) 0x7F;
    public byte bios = (byte) 0x7F;
    public byte nic = (byte) 0x7F;
    public byte[] productID = null;
    public byte[] guid;

    public synchronized boolean checkbusy() {
        long currtime = System.currentTimeMillis();

        if (inUse) return (true);

        if ((currtime < 10000))
            return (true);
        return (false);
    }

    public synchronized boolean lockout() {
        // Marks the session as taken and stamps lastsessiontime; the result is always true.
        inUse = true;
        lastsessiontime = System.currentTimeMillis();
        return (true);
    }

    public synchronized void releaselock() {
        inUse = false;
    }

    public synchronized void IncreaseSessionSeq() {
        // The counters stay untouched until the session is activated. Example:
        // {0xFF,0x00,0x00,0x00} reads as 255 and becomes {0x00,0x01,0x00,0x00}. Four 0xFF bytes
        // read as -1, and adding one wraps them to four zero bytes.
        if (SessionActivated) {
            int SeqNum;

            SeqNum = ByteToInt(SessionSeq, 0, 4) + 1;
            IntToByte(SessionSeq, 0, SeqNum);

            SeqNum = ByteToInt(InboundSessionSeq, 0, 4) + 1;
            IntToByte(InboundSessionSeq, 0, SeqNum);

        }
    }

    private int ByteToInt(byte[] bytesrc, int offset, int length) {
        int intdes = 0;

        // The loop walks from the highest index down, so the last byte becomes the most
        // significant: {0x01,0x02,0x00,0x00} yields 0x0201 = 513. The 0xFF mask drops the sign
        // extension of negative bytes.
        for (int i = offset + length - 1; i >= offset; i--)
            intdes = (intdes << 8) + ((int) bytesrc[i] & 0x000000FF);

        return (intdes);
    }

    private void IntToByte(byte[] bytedest, int offset, int intsrc) {
        // Writes four bytes starting at offset, least significant first, which is the inverse of
        // ByteToInt.
        bytedest[offset + 0] = (byte) intsrc;
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }

    public void incSOLSeq() {
        // Keeps SOLSeq within 1..15. From 15 it goes to 16, whose low nibble is 0, so it steps on
        // to 17 and masks down to 1.
        SOLSeq++;
        if ((SOLSeq & 0x0F) == 0) {
            SOLSeq++;
        }
        SOLSeq = (byte) (SOLSeq & 0x0F);
    }

    public byte getPreviousSOLSeq() {
        byte seq = (byte) (SOLSeq - 1);
        // Steps back with the same zero skip: SOLSeq 1 gives 0, which is reported as 15, and
        // SOLSeq 5 gives 4.
        if ((seq & 0x0F) == 0) {
            seq = (byte) 0xf;
        }
        return seq;
    }

}
