/*
 * Wraps one UDP socket, made in the constructor, and offers three synchronized ways to exchange
 * datagrams with a remote host. SendPacket sends once and waits for a single reply in the shared
 * recvBuf, and SendPacketNoWait sends once without listening. sendData sends and returns a trimmed
 * copy of the reply, resending after each timeout for up to three attempts. The first two target
 * the application's proxy address and port when a proxy is enabled. Synchronization keeps one
 * exchange running at a time, since all three share the socket and its timeout, and the first two
 * also share the packet fields.
 */
package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/*
A class contains socket settings and ways of sending or receiving packets
 */
public class SOLUDPSocket20
{
  /**
   * Created once in the constructor; it stays null if creation fails there, because the exception
   * is dropped.
   */
  DatagramSocket socket;
  InetAddress    saddress = null;
  InetAddress tempaddress = null;
  DatagramPacket s_packet;
  DatagramPacket r_packet;
  /**
   * SendPacket's reply lands here, and receiveByteLength says how many of its bytes are valid;
   * each call overwrites both.
   */
  byte[]         recvBuf = new byte[256];
  int            InSeqNum = 0;
  /**
   * Checked before every send in SendPacket and SendPacketNoWait, which then return false.
   */
  boolean        bClosed = false;
  CSession       session;
  int            receiveByteLength = 0;
  
  /*
  Contructor function
   */  
  public SOLUDPSocket20() 
  {
	try
	{
		socket = new DatagramSocket();		
	}
	catch(IOException e){
	}	
  }
  
  public void initSession(CSession iSession)
  {
	  session = iSession;
  }
  
  /*
  Function for sending packets
   */
  public synchronized boolean SendPacket(String SIP, int port, byte[] InboundSeqNum, byte[] Payload, int datalength)
  {
	// Returns true only when a reply arrives before the receive timeout. loop starts at 1, so any
	// receive failure, timeouts included, brings it to 0 and the method returns false after a
	// single send.
	boolean gotback = false;
	int loop = 1;
	
    int SIPint = 0;
    try 
    {
    	// If use proxy, then the server address will be proxy
    	if(EvriVex_2.getInstance().isProxyEnabled) {
    		saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
    	}
    	else {
    		saddress = InetAddress.getByName(SIP);
    	}
    	SIPint = saddress.hashCode();
    	try {
    		// The local address only seeds r_packet, because receive replaces a packet's address
    		// with the sender's. The fallbacks are the first non-loopback IPv4 address, then
    		// 127.0.0.1.
    		tempaddress = InetAddress.getLocalHost();
    		    		
    	} catch(Exception lae) {

    		boolean isIPv4 = true;
    		try {    			
				tempaddress = getFirstNonLoopbackAddress(isIPv4, !isIPv4);    			
			} catch (Exception e) {
				tempaddress = InetAddress.getByName("127.0.0.1");				
			}
    	}
    	
		if(SIPint == 0)	// Unknown host
        	return false;
    }
    catch(Exception ue) 
    {    	
    	return false;
    }
    
    //Length of send or receive packet
    int slength = datalength;
    // Matches recvBuf's size; a longer datagram is cut to 256 bytes on receipt.
    int rlength = 256; 
    
	// Creating a packet for sending
	if(EvriVex_2.getInstance().isProxyEnabled) {
		// With a proxy, both address and port come from the application settings, and the given
		// port is used only for the receive packet.
		s_packet = new DatagramPacket(Payload, slength, saddress, EvriVex_2.getInstance().proxyPort);
	}		
	else{
		s_packet = new DatagramPacket(Payload, slength, saddress, port);
	}
     
	// receiver packet address
	r_packet = new DatagramPacket(recvBuf, rlength, tempaddress, port);
	
	//Loop for sending packet
	do
	{
		if(bClosed)
			return false;
		
		try 
		{
			socket.send(s_packet);
			gotback = false;
		} 
		catch(SecurityException e) 
		{
			return false;
		}
		catch(IOException ie) 
		{
			return false;
		}
		
		//Receive the packet after sending packet
		try 
		{
			// The wait for the reply ends after 5000 ms, as in sendData.
			socket.setSoTimeout(5000);
			socket.receive(r_packet);			
			gotback = true;			
			receiveByteLength = r_packet.getLength();
		}
		// if cannot send or receive packet
		catch(SecurityException e) 
		{
			Logger.writeLog(SIP + " Receive Security violation.\n");
			e.printStackTrace();
			return false;
		}
		catch(IOException ie) 
		{
			Logger.writeLog("[SOLUDPSocket20] IOException Happened");
			ie.printStackTrace();
			loop--;
			if (loop>0) continue;
		}

		// Got package from server then break
		if(gotback)  
			break;		
	}
	while (loop>0);	
	if(gotback==false)
	{
		return false;
	}
	return true;
  }

  
  /**
   * Same address handling as SendPacket, but with no reply: true means only that the datagram was
   * handed to the socket. loop is 1, so --loop>0 ends the do-while after one send.
   */
  public synchronized boolean SendPacketNoWait(String SIP, int port, byte[] InboundSeqNum, byte[] Payload, int datalength)
  {
	int loop = 1;
    
    int SIPint = 0;
    try 
    {
    	if(EvriVex_2.getInstance().isProxyEnabled) {
    		saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
    	}
    	else {
    		saddress = InetAddress.getByName(SIP);
    	}
    		
    	SIPint = saddress.hashCode();
    	try {
    		tempaddress = InetAddress.getLocalHost();
    		
    	} catch(Exception lae) {

    		boolean isIPv4 = true;
    		try {    			
				tempaddress = getFirstNonLoopbackAddress(isIPv4, !isIPv4);    			
			} catch (Exception e) {
				tempaddress = InetAddress.getByName("127.0.0.1");				
			}
    	}
    	
		if(SIPint == 0)	// Unknown host
        	return false;
    }
    catch(UnknownHostException ue) 
    {
    	return false;
    }
    
    int slength = datalength;
    
	if(EvriVex_2.getInstance().isProxyEnabled) {
		s_packet = new DatagramPacket(Payload, slength, saddress, EvriVex_2.getInstance().proxyPort);
	}		
	else{
		s_packet = new DatagramPacket(Payload, slength, saddress, port);
	}
    
	do
	{
		if(bClosed)
			return false;
		
		try 
		{
			socket.send(s_packet);
		} 
		catch(SecurityException e) 
		{
			return false;
		}
		catch(IOException ie ) 
		{
			return false;
		}
	}
	while (--loop>0);	
	return true;
  }

  
  /**
   * Sends straight to ip, never through the proxy, and returns the reply trimmed to its length.
   * Returns null if resolution, a send, setting the timeout or a non-timeout receive fails.
   */
  public synchronized byte[] sendData(String ip, int port, byte[] data) {
	  
	  	int retry = 3;
		byte[] buffer = new byte[2048];
		InetAddress remoteAddress = null;
		InetAddress localAddress = null;
		
		try {
			remoteAddress = InetAddress.getByName(ip);
			try {
				localAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException lae) {
				// The local address only seeds the receive packet, as in SendPacket.
				localAddress = InetAddress.getByName("127.0.0.1");
			}
		} catch (UnknownHostException ex3) {
			
			return null;
		}
		DatagramPacket sendPacket = new DatagramPacket(data, data.length, remoteAddress, port);		
		// The 256 length caps the reply, even though buffer holds 2048 bytes.
		DatagramPacket receivePacket = new DatagramPacket(buffer, 256, localAddress, port);
		
		do {
			
			try {
				socket.send(sendPacket);	
			} catch (IOException ex) {
	
				return null;
			}
			
			try {
				socket.setSoTimeout(5000);
			} catch (SocketException ex2) {
				
				return null;
			}
			
			try {
				socket.receive(receivePacket);
			} catch (SocketTimeoutException ste) {
				// Each timeout resends: with retry at 3, the first two timeouts leave 2 and 1 and
				// continue, and the third returns null, so there are at most three sends.
				retry--;
				if(retry > 0)
					continue;
				else
					return null;
			}catch (IOException ex1) {
				
				return null;
			}
			
			// Trims the copy to the datagram, so a 20-byte reply gives a 20-byte array.
			byte[] result = new byte[receivePacket.getLength()];
			System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());		
			
			return result;
			
		} while(retry > 0);
		
		return null;
  }
  
//-----------------------------------------------------------------------------------------
// Parser Functions
//-----------------------------------------------------------------------------------------

  private int ByteToInt(byte[] bytesrc, int offset, int length)
  {
	    // Reads length bytes as little-endian, starting from the last one; bytes 0x01, 0x02 at
	    // offset 0 with length 2 give 0x0201, which is 513. With more than 4 bytes, the
	    // highest-index bytes are shifted out.
	    int intdes=0;
	    int i;
	    for(i=offset+length-1; i>=offset; i--)
	         intdes=(intdes<<8)+(0x000000ff&bytesrc[i]);    	
    	return intdes;
  }
  
  /**
   * Writes intsrc little-endian into offset through offset+3, so 513 becomes 01 02 00 00.
   */
  private void IntToByte(byte[] bytedest, int offset, int intsrc)
  {
        bytedest[offset+0] =(byte)((intsrc));
        bytedest[offset+1] =(byte)((intsrc>>8));
        bytedest[offset+2] =(byte)((intsrc>>16));
        bytedest[offset+3] =(byte)((intsrc>>24));
  }
  
  public InetAddress getFirstNonLoopbackAddress(boolean preferIpv4, boolean preferIPv6) throws Exception {
      Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
      while (en.hasMoreElements()) {
          NetworkInterface i = en.nextElement();
          for (Enumeration<InetAddress> en2 = i.getInetAddresses(); en2.hasMoreElements(); ) {
              InetAddress addr = en2.nextElement();
              if (!addr.isLoopbackAddress()) {
                  if (addr instanceof Inet4Address) {
                      if (preferIPv6) {
                          continue;
                      }
                      return addr;
                  }
                  if (addr instanceof Inet6Address) {
                      if (preferIpv4) {
                          continue;
                      }
                      return addr;
                  }
              }
          }
      }
      return InetAddress.getByName("127.0.0.1");
  }

}
