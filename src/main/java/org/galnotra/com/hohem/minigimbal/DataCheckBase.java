/*
 * Parses gimbal packets received over USB serial and forwards their contents to the app's screens
 * as Android Messages. updateReceivedDataHG picks a packet checker by product: dataCheckHGSOK for
 * "HGS", dataCheckHGOK otherwise. The checker's payload is stored in the static getData list, and
 * the command byte at payload index 1 selects a switch branch. Each branch decodes fields with the
 * recvToGimbal helpers, writes them into static fields of the target activity, and posts a message
 * to that activity's handler. All parsing state is static, so packets must be handled one at a
 * time and in arrival order.
 */
package org.galnotra.com.hohem.minigimbal;

import android.os.Bundle;
import android.os.Message;

import com.hoho.android.usbserial.util.HexDump;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataCheckBase implements Constants{
	public static String TAG = "ll/DataCheckBase--" ;

	/**
	 * Offsets into the payload, not the raw packet: the HG checker drops two header bytes and the
	 * HGS checker drops four, so IDIndex is raw byte 2 or raw byte 4.
	 */
	private static final int IDIndex = 0;
  private static final int CMDIndex = 1;
	private static final int CONTENT1 = 2;
	private static final int CONTENT2 = 3;
	private static final int CONTENT3 = 4;
	private static final int CONTENT4 = 5;
	private static final int CONTENT5 = 6;
	private static final int CONTENT6 = 7;
	private static final int CONTENT7 = 8;
	private static final int CONTENT8 = 9;
	
	private static int id;
	/**
	 * Command byte of the last accepted packet, kept signed, so a byte of 0x85 reads as -123.
	 */
	static byte CMD = (byte) 0x00;

	static int dataRecvNo0_head = 0;
	static int dataRecvNo1_head = 1; 
	static int dataRecvNo2_length_L = 2;
	static int dataRecvNo3_length_H = 3;

	/**
	 * Bytes of an HGS packet whose checksum failed, kept until the next chunk arrives.
	 */
	static List<Byte> listData = new ArrayList<Byte>();
	/**
	 * Payload currently being decoded, shared by every recvToGimbal helper, which must only run
	 * after a checker has filled it.
	 */
	static List<Byte> getData;

	static boolean End = false;

	private static byte[] longData;
	/**
	 * HGS reassembly state: 1 while listData holds an unfinished packet, otherwise 0.
	 */
	static int isDataOK = 0;
	static int dataPointer = 0;
	static byte temp = 0;
	static int listDataSize = 0;

	/**
	 * Any exception while checking, including get on a null result from dataCheckHGOK, is caught
	 * here and the packet is dropped before dispatch.
	 */
	public static void updateReceivedDataHG(byte[] data) {
        Message msg = new Message();
        int cmd;
        try {
			if ("HGS".equals(DataUtils.getProduct())) {
				if ((getData = dataCheckHGSOK(data)) == null){
					return;
				} else {
					CMD = getData.get(CMDIndex);
					System.out.println(TAG+"HGS CMD = "+" "+CMD);
				}
			} else {
				getData = dataCheckHGOK(data);
				CMD = getData.get(CMDIndex);
				System.out.println(TAG+"HG5  CMD = "+" "+CMD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		System.out.println(TAG+"CMD = "+" "+CMD);

		// Widening the signed byte keeps negative case labels matching bytes 0x80 and above, e.g.
		// 0x84 becomes -124.
		cmd = CMD;

		switch (cmd) {
          case -13:
              msg.what = -13;
              CalibAttActivity.uIViewHandler.sendMessage(msg);
              break;
          case 1:
          	  msg.what = 1;
          	  CalibAttActivity.uIViewHandler.sendMessage(msg);
          	  break;
          case 2:
          	msg.what = 2;   
                CalibAttActivity.uIViewHandler.sendMessage(msg);
                break;
			case 64:
				// Each pair is a signed little-endian 16-bit value, e.g. low 0x10 and high 0xFF
				// give 65296, which becomes -240.
				int gc1 = (int) recvToGimbal(CONTENT1,CONTENT2);
				int gc2 = (int) recvToGimbal(CONTENT3,CONTENT4);
				int gc3 = (int) recvToGimbal(CONTENT5,CONTENT6);
				int [] gc = {gc1,gc2,gc3};
				CalibAttActivity.gyroCalib1 = gc[0];
				CalibAttActivity.gyroCalib2 = gc[1];
				CalibAttActivity.gyroCalib3 = gc[2];
				msg.what = 0x40;
				CalibAttActivity.uIViewHandler.sendMessage(msg);
				break;
			case 65:
				int ac1 = (int) recvToGimbal(CONTENT1,CONTENT2);
				int ac2 = (int) recvToGimbal(CONTENT3,CONTENT4);
				int ac3 = (int) recvToGimbal(CONTENT5,CONTENT6);
				int [] ac = {ac1,ac2,ac3};
				CalibAttActivity.attCalib1 = ac[0];
				CalibAttActivity.attCalib2 = ac[1];
				CalibAttActivity.attCalib3 = ac[2];
				msg.what = 0x41;
				CalibAttActivity.uIViewHandler.sendMessage(msg);
				break; 
				
		case -123:
			msg.what = -123;
			// Ids with the high bit set (129 to 131) select the same axis as 1 to 3; for an id
			// matching no test, arg1 stays 0.
			id = recvToGimbal(IDIndex);
			if (id == 1 || id == 129) {
				msg.arg1 = 851;
				SettingActivity.followPitch = recvToGimbal(CONTENT1);
				SettingActivity.rockerPitch = recvToGimbal(CONTENT2);
				SettingActivity.deadPitch = recvToGimbal(CONTENT3);
			}
			if (id == 2 || id == 130) {
				msg.arg1 = 852;
				SettingActivity.followRoll = recvToGimbal(CONTENT1);
				SettingActivity.rockerRoll = recvToGimbal(CONTENT2);
				SettingActivity.deadRoll = recvToGimbal(CONTENT3);
			}
			if (id == 128 || id == 3 || id == 131) {
				msg.arg1 = 853;
				SettingActivity.followYaw = recvToGimbal(CONTENT1);
				SettingActivity.rockerYaw = recvToGimbal(CONTENT2);
				SettingActivity.deadYaw = recvToGimbal(CONTENT3);
				SettingActivity.joysDire = recvToGimbal(CONTENT4);
				if (SettingActivity.hasCharging) {
					// The fifth content byte is read only when SettingActivity.hasCharging is set.
					SettingActivity.chargingFun = recvToGimbal(CONTENT5);
				}
			}
			System.out.println(TAG+"CMD = "+" "+CMD+"arg1 = "+msg.arg1+"data = "+recvToGimbal(CONTENT1)+" "+recvToGimbal(CONTENT2)+" "+recvToGimbal(CONTENT3)+" "+"chargingFun = "+SettingActivity.chargingFun);
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;

		case -124:
        msg.what = -124;
        // Angles come as raw counts divided by 182, e.g. low 0x6C and high 0x01 give 364, which is
        // 2.0 degrees.
        ControlActivity.pitch = recvToGimbalDegree(CONTENT1, CONTENT2);
        ControlActivity.roll = recvToGimbalDegree(CONTENT3, CONTENT4);
        ControlActivity.yaw = recvToGimbalDegree(CONTENT5, CONTENT6);
        ControlActivity.batteryPercent = recvToGimbal(CONTENT7);
       	ControlActivity.gimbalState = recvToGimbal(CONTENT8);
        System.out.println(TAG+"--- ControlActivity.batteryPercent:"+ControlActivity.batteryPercent);
        ControlActivity.uIViewHandler.sendMessage(msg);
        break;
		case 72:
			msg.what = 72;
			// recvToGimbalInt keeps the byte signed, so 0xFF arrives here as -1, unlike
			// recvToGimbal, which would return 255.
			msg.arg1 = recvToGimbalInt(CONTENT1);
			double[] param = new double[3];
			Bundle bundle = new Bundle();

			param[0] = recvToGimbalDegree(CONTENT2, CONTENT3);
			param[1] = recvToGimbalDegree(CONTENT4, CONTENT5);
			param[2] = recvToGimbalDegree(CONTENT6, CONTENT7);
			// The three angles reach the handler in the Bundle under the key "param".
			bundle.putDoubleArray("param", param);
			msg.setData(bundle);
			ControlActivity.uIViewHandler.sendMessage(msg);
			break;
		
		case -125:
        	msg.what = -125;
        	id = recvToGimbal(IDIndex);
        	if (id == 1 || id == 129) {
        		msg.arg1 = 831;
	        	SettingMotorActivity.motorPitch = recvToGimbal(CONTENT1);
	        	if (SettingMotorActivity.hasCoeffients) {
					// The coefficient byte is read only when SettingMotorActivity.hasCoeffients is
					// set.
					SettingMotorActivity.coefficientPitch = recvToGimbal(CONTENT2);
				}
			}
        	if (id == 2 || id == 130) {
        		msg.arg1 = 832;
	        	SettingMotorActivity.motorRoll = recvToGimbal(CONTENT1);
	        	if (SettingMotorActivity.hasCoeffients) {
	        		SettingMotorActivity.coefficientRoll = recvToGimbal(CONTENT2);
				}
			}
        	if (id == 3 || id == 131) {
        		msg.arg1 = 833;
	        	SettingMotorActivity.motorYaw = recvToGimbal(CONTENT1);
	        	if (SettingMotorActivity.hasCoeffients) {
	        		SettingMotorActivity.coefficientYaw = recvToGimbal(CONTENT2);
				}
			}
        	SettingMotorActivity.uIViewHandler.sendMessage(msg);
		   break;
		case -127:
        	msg.what = -127; 
        	id = recvToGimbal(IDIndex);
        	if (id == 1 || id == 129) {
        		msg.arg1 = 811;
        	}
        	if (id == 2 || id == 130) {
        		msg.arg1 = 812;
        	}
        	if (id == 3 || id == 131) {
        		msg.arg1 = 813;
        	}
        	SettingMotorActivity.uIViewHandler.sendMessage(msg); 
		    break;
                
		case -111:
        	msg.what = -111;
        	msg.arg1 = 911;
        	SettingActivity.pitchTrim = recvToGimbalInt(CONTENT1);
        	SettingActivity.rollTrim = recvToGimbalInt(CONTENT2);
        	System.out.println(TAG+"CMD =  arg1 = "+msg.arg1+"data = "+"\n"+ recvToGimbal(CONTENT1)+" "+recvToGimbal(CONTENT2));
        	SettingActivity.uIViewHandler.sendMessage(msg);
			break;

		case -110:
			msg.what = -110;
			id = recvToGimbal(IDIndex);
			if (id == 1 || id == 129) {
				msg.arg1 = 921;
			}
			if (id == 2 || id == 130) {
				msg.arg1 = 922;
			}
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;
                
		case -106:
			msg.what = -106;
			Utils.isBackground(SettingActivity.context);
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;
                
		case 76:
			msg.what = 76;
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;

		case -100:
			// Leaves without sending a message or resetting the received data
			msg.what = -100;
			return;
             
		case -29:
			msg.what = -29; 
			int type = recvToGimbal(IDIndex);
			int update_data = recvToGimbal(CONTENT1);
			if(type == 1){
				msg.arg1 = 1;
				// update_data is forwarded only when type is 1, 2 or 3; any other type leaves arg1
				// and arg2 at 0.
				msg.arg2 = update_data;
			}
			if(type == 2){
				msg.arg1 = 2;
				msg.arg2 = update_data;
			}
			if(type == 3){
				msg.arg1 = 3;
				msg.arg2 = update_data;
			}
			UpgradeHelper.uIViewHandler.sendMessage(msg);
			break;
                
        case -104:
        	msg.what = -104;
        	ControlActivity.uIViewHandler.sendMessage(msg);
			break;
                
        case -32:
        	// A first content byte of 255 reports with -32; any other value reports with -17.
        	if (recvToGimbal(CONTENT1) == 255) {
        		msg.what = -32;
			} else {
				msg.what = -17;
			}
			UpgradeHelper.uIViewHandler.sendMessage(msg);
			break;
                
       	case -15:
       		msg.what = -15;
       		SettingActivity.uIViewHandler.sendMessage(msg);
       		break;
       		
      case 52:
	      msg.what = 52;
	      int number = recvToGimbal(CONTENT3);
	      int numberd = recvToGimbal(CONTENT4);
	      msg.what = 52;
	      msg.arg1 = number;
	      msg.arg2 = numberd;
	      SettingActivity.uIViewHandler.sendMessage(msg);
     	  System.out.println(TAG+ "--- GET_IMG_VERSION :"+number+" "+numberd);
		  break;
		
		case -128:
			msg.what = -128;
			// Masking with 0x7f folds the high-bit ids onto 1 to 3, e.g. id 0x81 gives arg1 801.
			msg.arg1 = (recvToGimbal(IDIndex)&0x7f)+800;
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;
			
		case 48:
			msg.what=48;
			msg.arg1=(recvToGimbal(IDIndex)&0x7f)+300;
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;

		case 73:
			msg.what = 73;
			msg.arg1 = (recvToGimbal(IDIndex)&0x7f)+490;
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;

		case 69:
			msg.what = 69;
			int msgNum = recvToGimbal(CONTENT1);
			System.out.println(TAG+"--- msgNum:"+msgNum);
			// Each accepted value is a single bit; any other value, including a combination of
			// bits, maps to 4500.
			if (msgNum == 1) {
				msg.arg1 = 451;
			} else if (msgNum == 2) {
				msg.arg1 = 452;
			} else if (msgNum == 4) {
				msg.arg1 = 454;
			} else if (msgNum == 8) {
				msg.arg1 = 458;
			} else if (msgNum == 16) {
				msg.arg1 = 4510;
			} else if (msgNum == 32) {
				msg.arg1 = 4520;
			} else {
				msg.arg1 = 4500;
			}
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;
			
		case 74:
			msg.what = 74;
			msg.arg1 = recvToGimbalInt(CONTENT1);
			ControlActivity.uIViewHandler.sendMessage(msg);
			break;

		case -126:
			msg.what = -126;
			msg.arg1 = (recvToGimbal(IDIndex)&0x7f)+820;
			SettingActivity.uIViewHandler.sendMessage(msg);
			break;

		default:
			break;
		}
		// The payload is replaced by an empty list after every dispatched packet; the early
		// returns skip this step.
		getData = new ArrayList<Byte>();
	}

	/**
	 * Returns null for a null or empty buffer, a negative offset, a count of zero or less, or a
	 * range past the end. ISO8859-1 maps each byte to one char, so count bytes give count chars.
	 */
	public  static String bytesToAscii(byte[] buffer, int offset, int count) {
		if (buffer == null || buffer.length == 0) return null;
		if (offset < 0 || count <= 0) return null;
		if (offset >= buffer.length || (buffer.length - offset) < count) return null;
		
		byte[] bytes = new byte[count];
		System.arraycopy(buffer, offset, bytes, 0, count);
		String str = null;
		try {
			str = new String(bytes, "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
		}
		
		return str;
	}

	/**
	 * Empties the list in place through its iterator, so the list must support Iterator.remove.
	 */
	public static void removeList(List<Byte> list) {
		Iterator<Byte> it = list.iterator();
		while (it.hasNext()) {
			it.next();
			it.remove();
		}
	}

	public static void handleData(byte[] data) {
		updateReceivedDataHG(data);
	}

	/**
	 * Reads a byte as unsigned through its hex text, e.g. (byte) 0xF0 gives 240.
	 */
	public static int hex2Int(byte data) {
		return Integer.parseInt(HexDump.toHexString(data), 16);

	}

	/**
	 * Accepts a packet that starts with 0xbb 0x66 and returns every byte after those two. A packet
	 * of only the header gives null because no payload byte set the flag. A too-short array
	 * throws, the outer catch logs it, and the result is null.
	 */
	public static List<Byte> dataCheckHGOK(byte[] data) {
		List<Byte> getData = new ArrayList<Byte>();
		// This local shadows the static HGS reassembly flag and does not change it.
		boolean isDataOK = false;
		try {
			if (HexDump.toHexString(data[dataRecvNo0_head]).equals(
					HexDump.toHexString((byte) 0xbb))) {
				if (HexDump.toHexString(data[dataRecvNo1_head]).equals(HexDump
						.toHexString((byte) 0x66))) {
					System.out.println("data:2");
					try {
						for (int i = 2; i < data.length; i++) {
							getData.add(data[i]);
							// Only a packet carrying payload bytes is accepted
							isDataOK = true;
						}
					} catch (Exception e) {
						return null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isDataOK == true) {
			return getData;
		}
		return null;

	}

	/**
	 * Accepts packets that start with 0xaa 0x55 and returns bytes 4 to length-3, which leaves out
	 * the final two bytes. Only 20-byte packets are checksummed. When a 20-byte packet fails the
	 * checksum, it is buffered and null is returned. The next call then joins it with the
	 * following chunk without checking the sum again.
	 */
	public static List<Byte> dataCheckHGSOK(byte[] data) {
		int length = data.length;
		int checkSum = 0;
		byte sum = 0;

		if (isDataOK == 1) {
			// While a packet is buffered, another 20-byte chunk is dropped and the flag stays set.
			if (length == 20) {
				return null;
			}
			for (dataPointer = 0; dataPointer < length; dataPointer++) {
				listData.add(data[dataPointer]);
			}
			List<Byte> getData = new ArrayList<Byte>();
			// Example: a buffered 20-byte packet plus a 6-byte chunk makes 26 bytes, and indices 4
			// to 23 give a 20-byte payload.
			for (dataPointer = 4; dataPointer < listData.size() - 2; dataPointer++) {
				getData.add(listData.get(dataPointer));
			}
			listData = new ArrayList<Byte>();
			isDataOK = 0;
			return getData;

		}
		if (HexDump.toHexString(data[dataRecvNo0_head]).equals(
				HexDump.toHexString((byte) 0xaa))) {
			if (HexDump.toHexString(data[dataRecvNo1_head]).equals(
					HexDump.toHexString((byte) 0x55))) {
				if (length == 20) {
					// Sums bytes 2 to length-3 in a byte, so the sum wraps modulo 256 before it is
					// compared with the second-to-last byte.
					for (checkSum = 2; checkSum <= length - 3; checkSum++) {
						sum += data[checkSum];
					}
					if (data[length - 2] == sum) {
						List<Byte> getData = new ArrayList<Byte>();
						for (dataPointer = 4; dataPointer < length - 2; dataPointer++) {
							getData.add(data[dataPointer]);
						}
						return getData;
					}
					else {
						// Checksum mismatch: keep the packet and wait for its continuation
						isDataOK = 1;
						for (dataPointer = 0; dataPointer < length; dataPointer++) {
							listData.add(data[dataPointer]);
						}
						longData = new byte[data.length];
						System.arraycopy(data, 0, longData, 0, data.length);

						return null;
					}

				} else {
					// Packets of any length other than 20 are taken without a checksum.
					List<Byte> getData = new ArrayList<Byte>();
					for (dataPointer = 4; dataPointer < length - 2; dataPointer++) {
						getData.add(data[dataPointer]);
					}
					return getData;
				}
			}
		}
		return null;
	}

	/**
	 * Adds every byte with wraparound, e.g. 0x80 plus 0x90 gives 0x10.
	 */
	public static byte getCheckSum(List<Byte> list) {
		byte result = 0;
		Iterator<Byte> it = list.iterator();
		for (; it.hasNext();) {
			result += it.next();
		}
		return result;
	}

	/**
	 * Index 1 is the command byte of a checked payload; a null list yields 0.
	 */
	public static byte dataCheckStateHG(List<Byte> list) {
		if (list == null) {
			return (byte) 0;
		} else {
			return list.get(1);
		}
	}

	public static int recvToGimbalInt(int index) {
		int result = (int) getData.get(index);
		return result;
	}
	
	/**
	 * Returns the byte as unsigned, 0 to 255, through its hex text.
	 */
	public static int recvToGimbal(int index) {
		int result = -1;
		int value = getData.get(index);
		String header = HexDump.toHexString((byte) value);
		result = Integer.parseInt(header, 16);
		return result;
	}

	/**
	 * Joins the two unsigned bytes into 0 to 65535 and divides by 182. Results above 180 are
	 * shifted down by 360, e.g. raw 65156 gives 358.0 and then -2.0.
	 */
	public static float recvToGimbalDegree(int indexL, int indexH) {
		int offset = 256;
		int temp = (Integer.parseInt(
				HexDump.toHexString(getData.get(indexL)), 16) | Integer
				.parseInt(HexDump.toHexString(getData.get(indexH)), 16)
				* offset);
		float result = (float) (temp / 182.0);
		
		if (result > 180) {
			result -= 360;
		}
		
		return result;
	}
	
	/**
	 * Treats the two unsigned bytes as a little-endian value and, when it is above 32768,
	 * subtracts 65536, e.g. 0xFFFF becomes -1.
	 */
	public static float recvToGimbal(int indexL, int indexH) {
		float result = 0;
		int offset = 256;
		result = (Integer.parseInt(
				HexDump.toHexString(getData.get(indexL)), 16))
				+ (Integer.parseInt(
				HexDump.toHexString(getData.get(indexH)), 16))
				* offset;
		if (result > 32768) {
			result -= 65536;
		}
		System.out.println(TAG + "result " + result);
		return result;
	}
}
